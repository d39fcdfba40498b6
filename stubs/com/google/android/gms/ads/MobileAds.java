/*
 * Stand-in for the AdMob ad service, which is not served here: only the members that the app
 * calls, and no ads are fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
