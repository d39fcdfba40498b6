/*
 * Stand-in for the AdMob ad service, which is not served here: only the members that the app
 * calls, and no ads are fetched or shown.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
