// Stand-in for the ad service's ad request (com.google.android.gms.ads, not served here).
package com.google.android.gms.ads;

public class d {
}
