/*
 * Runnable that, chosen by actionType, either opens a payment dialog or sends a finish_tutorial
 * tracking event carrying the server id and name. Type 0 builds the dialog from the SDK's current
 * activity and payment listener. Every other value sends the tracking event.
 */
package unnamed;

import android.os.Bundle;

import com.melsano.sdk.PrivateSDK;

/**
 * Opens the payment dialog or tracks the finished tutorial, depending on the action type.
 */
public final class PaymentTutorialTask implements Runnable {
    @Override
    public void run() {
        switch (actionType) {
            default:
                Bundle bundle = new Bundle();
                bundle.putString("serverId", this.serverId);
                bundle.putString("serverName", this.serverName);
                PrivateSDK.trackingEventWithData("finish_tutorial", bundle);
                break;
            case 0:
                new PaymentDialog(PrivateSDK.mActivity, this.serverId, this.serverName, PrivateSDK.onPaymentListener);
                break;
        }
    }
    
    /**
     * Constructor
     */
    public PaymentTutorialTask(String serverId, String serverName, int actionType) {
        // Both branches store the same values, so actionType only matters in run.
        this.actionType = actionType;
        if(this.actionType != 1) {
            this.serverId = serverId;
            this.serverName = serverName;
        } else {
            this.serverId = serverId;
            this.serverName = serverName;
        }
    }
    
    public final int actionType;
    public final String serverId;
    public final String serverName;
}
