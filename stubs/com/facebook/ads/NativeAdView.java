// Stand-in for the ad service's SDK (not part of this project): no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_100
    }

    /** An empty view: there is never an ad to draw. */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        // The ad and type are ignored here.
        return new View(context);
    }
}
