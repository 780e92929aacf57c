/*
 * Tracks whether the user owns the premium item by listening for billing updates and passing them
 * on to MainActivity. The billing manager gets the inner handler through getPurchaseListener. On
 * each update the handler scans the purchases. If the premium SKU appears, it sets the flag and
 * stores a marker string in default shared preferences. It then tells the activity to refresh.
 */
package com.eldelia.myposition;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.eldelia.myposition.billing.BillingManager;

import java.util.List;

public class BillingController {

    private final PurchaseUpdateHandler purchaseListener = new PurchaseUpdateHandler();
    private MainActivity activity;
    /**
     * Starts false and is only ever set to true, so a later update without the premium purchase
     * leaves it true.
     */
    private boolean premium;

    public BillingController(MainActivity main) {
        this.activity = main;
    }

    private void savePremiumStatus(String val) {
        // Skips the write when no application context is available, so the stored status can lag
        // behind the in-memory flag.
        if (activity.getApplicationContext() != null) {
            SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_premiumCustomer", val);
            editor.apply();
        }
    }

    public PurchaseUpdateHandler getPurchaseListener() {
        return purchaseListener;
    }

    public boolean isPremium() {
        return premium;
    }


    class PurchaseUpdateHandler implements BillingManager.PurchaseListener {

        private PurchaseUpdateHandler() {}

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            Log.d("BillingController", "Purchase Update");
            for (Purchase purchase : purchases) {
                // Check if it is our SKU
                switch (purchase.getSku()) {
                    case "com.eldelia.mypositionpremium":
                        Log.d("BillingController", "You are Premium! Congratulations!!!");
                        premium = true;
                        savePremiumStatus("Jane2017");
                        break;
                }
            }
            Log.d("BillingController", "Purchase Update finished");

            // Runs after the loop even for an empty list, so the activity refreshes on every
            // update.
            activity.onBillingRefreshed();
        }

        @Override
        public void onBillingDisconnected() {
            activity.dismissPurchaseDialog();
        }
    }
}
