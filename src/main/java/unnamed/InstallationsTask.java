/*
 * Runnable that passes its stored installations instance and force flag to one of two static
 * FirebaseInstallations methods. Mode 0 selects Nvuq and any other mode selects mOpS; all three
 * values are fixed at construction.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallations;

public final class InstallationsTask implements Runnable {
   public final int mode;
   public final FirebaseInstallations installations;
   public final boolean force;

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         FirebaseInstallations.Nvuq(this.installations, this.force);
         return;
      default:
         FirebaseInstallations.mOpS(this.installations, this.force);
      }
   }

   public InstallationsTask(FirebaseInstallations installations, boolean force, int mode) {
      this.mode = mode;
      this.installations = installations;
      this.force = force;
   }
}
