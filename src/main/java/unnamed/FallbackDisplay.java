/*
 * Final subclass of BaseDisplay that adds nothing and keeps all of its behavior.
 */
package unnamed;

public final class FallbackDisplay extends BaseDisplay {

}
