/*
 * Firebase ComponentFactory with three shared instances. create passes the container to the
 * builder chosen by kind: 0 for transport, 1 for the heartbeat controller and 2 for installations.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

public final class RegistrarFactory implements ComponentFactory {
  public static final RegistrarFactory TRANSPORT = new RegistrarFactory(0);
  public static final RegistrarFactory HEARTBEAT = new RegistrarFactory(1);
  public static final RegistrarFactory INSTALLATIONS = new RegistrarFactory(2);
  public final int kind;

  public RegistrarFactory(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object create(ComponentContainer cont) {
    switch (this.kind) {
      case 0:
        return TransportRegistrar.mOpS(cont);
      case 1:
        return DefaultHeartBeatController.kVApbxjl(cont);
      // Any kind other than 0 or 1, not only 2, builds the installations component.
      default:
        return FirebaseInstallationsRegistrar.mOpS(cont);
    }
  }
}
