// Stand-in for the ad service's interstitial ad (com.google.android.gms.ads, not served here): it
// fetches nothing and shows a plain placeholder dialog, only once a request was loaded.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private AdRequest request;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id, which the stand-in needs for nothing since it fetches nothing. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Loads a request. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** Shows the interstitial, if a request was loaded. */
    public void show() {
        if (request != null) {
            // Shows a plain dialog, unlike the library's full-screen ad that needs a finished
            // load.
            new AlertDialog.Builder(context).setTitle("Ad").setMessage("Interstitial ad").show();
        }
    }
}
