/*
 * Sends one tracking event through PrivateSDK.trackingEventWithData when run is called, so the
 * caller chooses when and on which thread the event is sent. The constructor stores five server
 * and character strings, and run copies them into a Bundle under keys named after the fields. The
 * eventType value chooses the event name: 0 sends "select_char", 1 sends "open_payment", and every
 * other value sends "level_up".
 */
package unnamed;

import android.os.Bundle;

import com.melsano.sdk.PrivateSDK;

public final class TrackingEventTask implements Runnable {
    public final String serverId;
    public final String serverName;
    public final String charId;
    public final String charName;
    public final String charLevel;
    public final int eventType;

    public TrackingEventTask(
            String serverId,
            String serverName,
            String charId,
            String charName,
            String charLevel,
            int eventType
    ) {
        this.eventType = eventType;
        // Every branch assigns all five final fields in the same way, so the stored values do not
        // depend on eventType.
        switch (this.eventType) {
            case 0:
                this.serverId = serverId;
                this.serverName = serverName;
                this.charId = charId;
                this.charName = charName;
                this.charLevel = charLevel;
                break;
            case 1:
                this.serverId = serverId;
                this.serverName = serverName;
                this.charId = charId;
                this.charName = charName;
                this.charLevel = charLevel;
                break;
            case 2:
                this.serverId = serverId;
                this.serverName = serverName;
                this.charId = charId;
                this.charName = charName;
                this.charLevel = charLevel;
                break;
            default:
                this.serverId = serverId;
                this.serverName = serverName;
                this.charId = charId;
                this.charName = charName;
                this.charLevel = charLevel;
                break;
        }
    }

    @Override
    public void run() {
        // Each branch builds a fresh Bundle, so no data is shared between runs or between tasks.
        final Bundle bundle;
        switch (this.eventType) {
            case 0:
                bundle = new Bundle();
                bundle.putString("serverId", this.serverId);
                bundle.putString("serverName", this.serverName);
                bundle.putString("charId", this.charId);
                bundle.putString("charName", this.charName);
                bundle.putString("charLevel", this.charLevel);
                // Type 0 reports a character selection along with the same five fields as the
                // other event types.
                PrivateSDK.trackingEventWithData("select_char", bundle);
                break;
            case 1:
                bundle = new Bundle();
                bundle.putString("serverId", this.serverId);
                bundle.putString("serverName", this.serverName);
                bundle.putString("charId", this.charId);
                bundle.putString("charName", this.charName);
                bundle.putString("charLevel", this.charLevel);
                // Type 1 uses the same payload as the other types and differs only in its event
                // name.
                PrivateSDK.trackingEventWithData("open_payment", bundle);
                break;
            // The default branch covers type 2 and every other value, negative ones included, so
            // any unknown type is reported as "level_up".
            default:
                bundle = new Bundle();
                bundle.putString("serverId", this.serverId);
                bundle.putString("serverName", this.serverName);
                bundle.putString("charId", this.charId);
                bundle.putString("charName", this.charName);
                bundle.putString("charLevel", this.charLevel);
                PrivateSDK.trackingEventWithData("level_up", bundle);
                break;
        }
    }
}
