/*
 * Login result: login data, account ID and token, or a failure message.
 */
package md.boot;

public interface LoginCallback {
  void onLoginSuccessful(String loginData, String accountId, String accessToken);

  void onLoginFailed(String message);
}
