/*
 * Wraps an AbstractContextHost and, on shutdown, calls release on that host's helper field.
 */
package unnamed;

public class ActionHandler {
   public final AbstractContextHost service;

   public ActionHandler(AbstractContextHost service) {
      this.service = service;
   }

   public void shutdown() {
      this.service.helper.release();
   }
}
