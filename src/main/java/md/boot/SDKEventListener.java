/*
 * Declares the SDK operations: login, logout, account deletion and payment, each answering through
 * its own callback interface, plus a captcha call, tracking events keyed by user, server and
 * character, and a sandbox switch.
 */
package md.boot;

public interface SDKEventListener {
  void callLogIn(LoginCallback callback);

  void callDellAcc(DellAccCallback callback);

  void callLogOut(LogoutCallback callback);

  void callPayment(String productId, String extraData, PaymentCallback callback);

  void callCapcha(String accountId, String token);

  void trackingFinishTutorial(String userId, String serverId);

  void trackingCreateChar(String userId, String serverId, String charId, String charName);

  void trackingLevelUp(String userId, String serverId, String charId, String charName, String level);

  void trackingSelectChar(String userId, String serverId, String charId, String charName, String level);

  void trackingOpenPayment(String userId, String serverId, String charId, String charName, String level);

  void enableSandbox();
}
