// Stand-in for the ad service's ad request and its builder (com.google.android.gms.ads, not served
// here).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
