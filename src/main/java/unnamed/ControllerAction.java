/*
 * Runs a deferred step that activates the host, then either resumes it when its state is resumed
 * or clears its pending work.
 */
package unnamed;

public class ControllerAction extends DeferredAction2
{
  public final FragmentHost controller;

  public ControllerAction( FragmentHost controller, boolean startActive )
  {
    super( startActive );
    this.controller = controller;
  }

  @Override
  public void run()
  {
    controller.setActive( true );
    if( controller.state.resumed )
    {
      controller.resume();
    }
    else
    {
      controller.pending.clear();
    }
  }
}
