// Stand-in for the Play Billing Library's client, with no store: setup reports OK (0),
// nothing is owned, and every purchase ends unpaid (1, canceled).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface Listener {
        void onBillingSetupFinished(int responseCode);

        void onBillingServiceDisconnected();

        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    private final Listener listener;

    public BillingClient(Listener listener) {
        this.listener = listener;
    }

    public void startConnection() {
        // Calls back at once, unlike the library's asynchronous setup.
        listener.onBillingSetupFinished(0);
    }

    public List<Purchase> queryPurchases() {
        return new ArrayList<>();
    }

    public void launchBillingFlow(String sku) {
        listener.onPurchasesUpdated(1, null);
    }
}
