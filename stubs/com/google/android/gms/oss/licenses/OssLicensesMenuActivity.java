// Stand-in for Play services' screen of open source licences.
package com.google.android.gms.oss.licenses;

/**
 * Empty, unlike the real licence list.
 */
public class OssLicensesMenuActivity extends android.app.Activity {
}
