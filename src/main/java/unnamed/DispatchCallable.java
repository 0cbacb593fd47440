/*
 * Wraps one payload with a kind tag fixed by the constructor chosen, so a single Callable type can
 * run one of three static calls; call switches on that tag.
 */
package unnamed;

import com.facebook.FacebookSdk;
import com.google.common.util.concurrent.Callables;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsException;

import java.util.concurrent.Callable;

public final class DispatchCallable implements Callable {

    public final Object payload;
    public final int kind;

    public DispatchCallable(FacebookSdk.InitializeCallback payload) {
        this.kind = 0;
        this.payload = payload;
    }

    /**
     * Overloads are chosen by the argument's static type, so a callback or FirebaseInstallations
     * passed as a plain Object lands here with kind 1.
     */
    public DispatchCallable(Object payload) {
        this.kind = 1;
        this.payload = payload;
    }

    public DispatchCallable(FirebaseInstallations payload) {
        this.kind = 2;
        this.payload = payload;
    }

    @Override
    public final Object call() throws FirebaseInstallationsException {
        switch (this.kind) {
            case 0:
                return FacebookSdk.EXXVSPG((FacebookSdk.InitializeCallback) payload);
            case 1:
                return Callables.Nvuq(payload);
            // Constructors only ever set kinds 0 to 2, so this branch serves kind 2.
            default:
                return FirebaseInstallations.EXXVSPG((FirebaseInstallations) payload);
        }
    }

}
