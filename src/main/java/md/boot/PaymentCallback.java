/*
 * Payment result: success with a data string, or failure with a message.
 */
package md.boot;

public interface PaymentCallback {
  void onSuccessful(String data);

  void onFail(String message);
}
