/*
 * Abstract subclass of BaseWidget that adds no members of its own.
 */
package unnamed;

public abstract class BaseWidgetImpl extends BaseWidget {
}
