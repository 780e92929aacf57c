/*
 * Shows an options menu with a settings entry and, while the billing controller does not report
 * premium, a Premium entry whose dialog starts a purchase through the billing manager. Billing
 * results return through the controller's listener, and the two public methods rebuild the menu or
 * close the open purchase dialog.
 */
package com.eldelia.myposition;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.eldelia.myposition.billing.BillingManager;

public class MainActivity extends AppCompatActivity {

    private BillingController billingController;
    BillingManager billingManager;
    AlertDialog purchaseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller must exist first, because the manager takes its listener and starts
        // connecting as soon as it is built.
        billingController = new BillingController(this);
        billingManager = new BillingManager(billingController.getPurchaseListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "Settings");
        if (!billingController.isPremium()) {
            menu.add(0, 2, 0, "Premium");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else {
            // Any item other than 1 lands here. Each click replaces the stored dialog, so
            // dismissPurchaseDialog closes only the latest one.
            purchaseDialog = new AlertDialog.Builder(this).setTitle("Premium")
                    .setPositiveButton("Buy", (dialog, which) -> billingManager.launchPurchaseFlow("com.eldelia.mypositionpremium")).show();
        }
        return true;
    }

    public void onBillingRefreshed() {
        // Makes onCreateOptionsMenu run again, so the Premium entry appears or disappears
        // according to isPremium.
        invalidateOptionsMenu();
    }

    public void dismissPurchaseDialog() {
        if (purchaseDialog != null) {
            purchaseDialog.dismiss();
        }
    }
}
