// Stand-in for Play Billing's ProductDetails.
package com.android.billingclient.api;

public final class ProductDetails {
    /**
     * Holds only the product id; Play Billing's ProductDetails also gives title, type and offers.
     */
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
