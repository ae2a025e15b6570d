// Stand-in for the ad service's SDK (not part of this project): no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Always answers that no ad is to be had. */
    public void loadAd() {
        Log.i("ads", "no ad for " + placementId);
        // The failure arrives before loadAd returns, whereas the SDK answers later, after a
        // network request.
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }
}
