// Stand-in for the Play Billing Library's Purchase.
package com.android.billingclient.api;

public class Purchase {

    private final String sku;

    /**
     * The real constructor takes purchase JSON and signature.
     */
    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
