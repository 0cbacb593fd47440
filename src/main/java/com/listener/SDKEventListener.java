/*
 * Calls into an external SDK: login, logout, payment and account deletion take this package's
 * callback interfaces for their results, while the tracking methods send server and character
 * details and return nothing.
 */
package com.listener;

public interface SDKEventListener {
    void callLogIn(LoginCallback callback);

    void callLogOut(LogoutCallback callback);

    void callPayment(String serverId, String charId, PaymentCallback callback);

    void callDellAcc(DellAccCallback callback);

    void trackingCreateChar(String serverId, String serverName, String charId, String charName);

    /**
     * Level is passed as a String here, not a number.
     */
    void trackingOpenPayment(String serverId, String serverName, String charId, String charName, String level);

    void trackingSelectChar(String serverId, String serverName, String charId, String charName, String level);

    void trackingLevelUp(String serverId, String serverName, String charId, String charName, String level);

    void trackingFinishTutorial(String serverId, String serverName);

    void enableSandbox();
}
