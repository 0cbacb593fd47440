package unnamed;

/**
 * A dialog window of a screen (owner): centred, with its close label and a content area below its
 * title strip, as BaseWidget lays them out.
 */
public abstract class BaseScreen2 extends BaseWidget {
}
