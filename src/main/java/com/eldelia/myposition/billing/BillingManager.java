/*
 * Turns billing client callbacks into a narrower PurchaseListener. Connecting begins in the
 * constructor, and setup completion queries owned purchases and sends them through the same check
 * as live updates. A lost connection is passed straight on.
 */
package com.eldelia.myposition.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

public class BillingManager implements BillingClient.Listener {

    public interface PurchaseListener {
        void onPurchasesUpdated(List<Purchase> purchases);

        void onBillingDisconnected();
    }

    private final BillingClient billingClient = new BillingClient(this);
    private final PurchaseListener listener;

    public BillingManager(PurchaseListener listener) {
        // Set before connecting, so a setup callback fired during startConnection already has a
        // listener.
        this.listener = listener;
        billingClient.startConnection();
    }

    public void launchPurchaseFlow(String sku) {
        billingClient.launchBillingFlow(sku);
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        onPurchasesUpdated(responseCode, billingClient.queryPurchases());
    }

    @Override
    public void onBillingServiceDisconnected() {
        listener.onBillingDisconnected();
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Only code 0 with a list gets through; for example, code 1 with a null list is dropped
        // without telling the listener.
        if (responseCode == 0 && purchases != null) {
            listener.onPurchasesUpdated(purchases);
        }
    }
}
