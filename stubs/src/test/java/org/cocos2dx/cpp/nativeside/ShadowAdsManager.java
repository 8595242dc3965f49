// Stand-in for the game's C++ side: receives AdsManager's native callbacks.
package org.cocos2dx.cpp.nativeside;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric, these bodies replace AdsManager's native methods, so calls are only recorded.
 */
@Implements(className = "org.cocos2dx.cpp.AdsManager")
public class ShadowAdsManager {
    @Implementation
    public static void nativeInterstitialCallback(int param) {
        NativeCalls.record("nativeInterstitialCallback(" + param + ")");
    }

    @Implementation
    public static void nativeUpdateBanner() {
        NativeCalls.record("nativeUpdateBanner()");
    }

    @Implementation
    public static void nativeUpdateNative() {
        NativeCalls.record("nativeUpdateNative()");
    }

    @Implementation
    public static void nativeVideoCallback(int param) {
        NativeCalls.record("nativeVideoCallback(" + param + ")");
    }
}
