// Stand-in for the AppLovin MAX banner: an empty view, as no ad ever fills it.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {

    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    /**
     * Empty here; real banners fetch ads.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
