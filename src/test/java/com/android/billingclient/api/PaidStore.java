package com.android.billingclient.api;

/** Test code alone sets the Play Billing stand-in to paid. */
public final class PaidStore {
    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }

    public static int ownedPurchases() {
        return BillingClient.owned.size();
    }
}
