/*
 * Supplies Firebase component factories chosen by an integer kind. Kind 0 builds through the
 * messaging registrar, and every other kind builds through the default user-agent publisher. Two
 * shared constants hold kinds 0 and 1.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class ComponentFactories implements ComponentFactory {
    public static final ComponentFactories MESSAGING_REGISTRAR = new ComponentFactories(0);
    public static final ComponentFactories USER_AGENT_PUBLISHER = new ComponentFactories(1);
    public final int kind;

    public ComponentFactories(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // Kind 0 falls through its empty case to the final return, while any other kind, including
        // values above 1, takes the default branch.
        switch (this.kind) {
            default:
                return DefaultUserAgentPublisher.mOpS(componentContainer);
            case 0:
        }
        return FirebaseMessagingRegistrar.mOpS(componentContainer);
    }

}
