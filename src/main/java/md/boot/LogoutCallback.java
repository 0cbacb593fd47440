/*
 * Logout result: success, or failure with a message describing it.
 */
package md.boot;

public interface LogoutCallback {
  void onLogoutSuccessful();

  void onLogoutFailed(String message);
}
