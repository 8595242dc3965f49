// Stand-in for AdMob's native ad (an ad service, not rebuilt here): a blank ad.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public void destroy() {
        // A blank ad holds nothing to release.
    }
}
