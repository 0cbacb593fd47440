/*
 * Builds a Play Billing BillingResult carrying the given response code and debug message through
 * the library's builder.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;

public final class BillingResults {
    public static BillingResult buildResult( int code,  String message) {
        BillingResult.Builder builder = BillingResult.newBuilder();
        builder.setResponseCode(code);
        builder.setDebugMessage(message);
        return builder.build();
    }
}
