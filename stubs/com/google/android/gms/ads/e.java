// Stand-in for the ad service's ad request builder (com.google.android.gms.ads, not served here).
package com.google.android.gms.ads;

public class e {

    /** Builds the request. */
    public d a() {
        return new d();
    }
}
