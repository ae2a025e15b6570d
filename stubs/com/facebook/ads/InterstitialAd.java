// Stand-in for the ad service's SDK (not part of this project): no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Always answers that no ad is to be had. */
    public void loadAd() {
        Log.i("ads", "no ad for " + placementId);
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /**
     * Always false here; the SDK's show returns whether an ad was shown.
     */
    public boolean show() {
        return false;
    }
}
