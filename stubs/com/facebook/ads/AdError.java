// Stand-in for the ad service's SDK (not part of this project): no ad is ever loaded or shown.
package com.facebook.ads;

public class AdError {
    /**
     * This stub's AdError has no code or message, unlike the SDK's getErrorCode and
     * getErrorMessage.
     */
    public static final AdError NO_FILL = new AdError();
}
