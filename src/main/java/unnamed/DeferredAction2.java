/*
 * Base class for actions that run later. Subclasses supply run, and the constructor flag sets
 * whether the action starts enabled.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DeferredAction2
{
  public boolean enabled;
  public ResultCallback host;
  public CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();

  public abstract void run();

  public DeferredAction2( boolean startActive )
  {
    enabled = startActive;
  }
}
