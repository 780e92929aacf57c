/*
 * Builds the settings screen from the general preferences XML. It wires the licenses and privacy
 * entries to click handlers and shows the installed version name as a summary. It also applies the
 * dark theme choice. When the theme toggle changes, AppCompat's default night mode switches at
 * once, and the choice is copied as a boolean under a separate key in default shared preferences.
 */
package com.eldelia.myposition;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

public class SettingsActivity extends PreferenceActivity {

    //for the dark theme --------------------------------
    private void saveDarkThemePref(boolean val) {
        // Writes a key distinct from the toggle's own pref_dark_theme key; the framework stores
        // the toggle's value itself when the change listener returns true.
        SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pref_darktheme_selection", val);
        editor.apply();
    }

    private void showPrivacyPolicy() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Privacy Policy");

        WebView mWebView = new WebView(SettingsActivity.this);
        mWebView.loadUrl("https://policies.example/privacy/privacy_policy.html");
        // Keeps every followed link inside the same WebView instead of handing it to an external
        // browser; returning true marks the URL as handled here.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        builder.setView(mWebView);
        builder.setPositiveButton("Close", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    private String getAppVersion() {
        String pkName = this.getApplicationContext().getPackageName();
        String versionName;
        try {
            // Flags 0 requests no extra package details, since only versionName is read.
            versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The fallback text still fills the version summary, so the screen shows something
            // when the lookup fails.
            versionName = "Cannot load Version!";
        }
        return versionName;
    }

    /**
     * Returns true when run in FTL
     */
    private boolean isTestLabRun() {
        // Putting the constant first makes a missing setting, which reads as null, return false
        // instead of throwing.
        return "true".equals(Settings.System.getString(getContentResolver(), "firebase.test.lab"));
    }

    private boolean onOpenSourceClicked(Preference preference) {
        // On Test Lab runs the licenses screen is not opened, but the click is still reported as
        // handled.
        if (!isTestLabRun()) {
            startActivity(new Intent(getApplicationContext(), OssLicensesMenuActivity.class));
        }
        return true;
    }

    private boolean onPrivacyClicked(Preference preference) {
        showPrivacyPolicy();
        // Returning false reports the click as not handled, leaving any default handling of the
        // preference in place.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);

        findPreference("pref_openSourceNotice").setOnPreferenceClickListener(preference -> onOpenSourceClicked(preference));

        findPreference("privacy").setOnPreferenceClickListener(preference -> onPrivacyClicked(preference));

        // The resource string is joined directly to the version name, so any separator must come
        // from the resource text.
        findPreference("pref_buildversion").setSummary(getString(R.string.tx_version) + getAppVersion());

        //for the dark theme
        findPreference("pref_dark_theme").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Log.d("Setting", "Dark Theme Changed: " + newValue.toString());
                // Comparing the string form accepts either a Boolean or the String "true"; any
                // other value selects light mode.
                if (newValue.toString().equals("true")) { //on=true, off=false
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    saveDarkThemePref(true);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    saveDarkThemePref(false);
                }
                // Returning true lets the framework save the new toggle value.
                return true;
            }
        });

    }

}
