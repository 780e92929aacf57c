/*
 * Robolectric tests drive MainActivity through its menu and by calling the billing manager's
 * callbacks directly. They check when the Premium item is offered and that a lost connection
 * closes the purchase dialog. The settings tests reach SettingsActivity from the menu, then call
 * its preferences' listeners for the version summary, dark theme, licences and privacy policy.
 */
package com.eldelia.myposition;

import static androidx.appcompat.app.AppCompatDelegate.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.Preference;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyPositionTest {

    /**
     * JUnit builds a new test instance per test, so each test gets a freshly created activity.
     */
    private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

    private boolean offersPremium() {
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        return menu.findItem(2) != null;
    }

    /**
     * Checks that menu item 1 targets SettingsActivity, then builds a separate settings activity
     * instead of using the started intent.
     */
    private SettingsActivity settings() {
        shadowOf(main).clickMenuItem(1);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        return Robolectric.setupActivity(SettingsActivity.class);
    }

    @Test
    public void onlyPremiumPurchaseMakesPremium() {
        // Premium must still be offered before each update, so the other SKU leaves it in place
        // and only the premium SKU removes it.
        for (String sku : new String[] {"com.eldelia.other", "com.eldelia.mypositionpremium"}) {
            assertTrue(offersPremium());
            main.billingManager.onPurchasesUpdated(0, Collections.singletonList(new Purchase(sku)));
        }
        assertFalse(offersPremium());
        assertEquals("Jane2017", PreferenceManager.getDefaultSharedPreferences(main).getString("pref_premiumCustomer", null));
    }

    @Test
    public void buyingEndsUnpaidAndLostConnectionDismissesDialog() {
        shadowOf(main).clickMenuItem(2);
        // Button -1 is the positive Buy button. The purchase ends without code 0, so nothing
        // reaches the listener and Premium stays offered.
        main.purchaseDialog.getButton(-1).performClick();
        assertTrue(offersPremium());
        // Reopening replaces purchaseDialog, so the disconnect must close this second dialog.
        shadowOf(main).clickMenuItem(2);
        main.billingManager.onBillingServiceDisconnected();
        assertFalse(main.purchaseDialog.isShowing());
    }

    @Test
    public void settingsShowsVersionAndSwitchesDarkTheme() {
        SettingsActivity settings = settings();
        assertEquals("Version 1.0", settings.findPreference("pref_buildversion").getSummary());
        Preference theme = settings.findPreference("pref_dark_theme");
        for (boolean on : new boolean[] {true, false}) {
            theme.getOnPreferenceChangeListener().onPreferenceChange(theme, on);
            assertEquals(on ? MODE_NIGHT_YES : MODE_NIGHT_NO, getDefaultNightMode());
            // The default is the opposite of the expected value, so the check fails unless the
            // change was actually stored.
            assertEquals(on, PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("pref_darktheme_selection", !on));
        }
    }

    @Test
    public void settingsOpensLicencesAndPrivacyPolicy() {
        SettingsActivity settings = settings();
        for (String key : new String[] {"pref_openSourceNotice", "privacy"}) {
            Preference preference = settings.findPreference(key);
            preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        }
        assertTrue(shadowOf(settings).getNextStartedActivity().getComponent().getClassName().endsWith("OssLicensesMenuActivity"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button1).performClick();
        // Runs queued main-looper work so the dismissal from the positive button takes effect
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
