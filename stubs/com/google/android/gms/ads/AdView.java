// Stand-in for the ad service's banner view (com.google.android.gms.ads, not served here): it
// fetches nothing and only shows a plain placeholder once a request is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the request into the banner: shows the placeholder. */
    public void loadAd(AdRequest request) {
        // Shows fixed text at once, unlike the library, which fetches an ad.
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText("Ad");
    }
}
