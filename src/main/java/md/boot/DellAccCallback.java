/*
 * Single notification fired once an account deletion has succeeded.
 */
package md.boot;

public interface DellAccCallback {
  void onSuccessful();
}
