/*
 * Calls several jni entries in a row, as the native side would, and prints the analytics log they
 * leave behind.
 */
package org.cocos2dx.cpp;

import org.junit.Test;

/**
 * The start example: Android (Robolectric) starts AppActivity, then this stands in for the game's
 * C++ side, calls a few jni* entries and prints what came back. Run it with
 * mvn -B test -Dtest=StartExample
 */
public class StartExample extends ActivityTestBase {
    @Test
    public void start() {
        System.out.println("AppActivity started; the C++ side calls the jni* entries:");
        AdsManager.jniShowBannerAds();
        AdsManager.jniShowInterstitialAds(0);
        AdsManager.jniShowRewardedVideoAds(0);
        IapManager.jniOnPay(IapManager.SKU_GOLD5000);
        RemoteManager.jniFetchRemoteConfig("ads_config");
        StatsManager.jniStatsDaily(2);
        // Gives delayed results time to run before the log is printed.
        idleFor(3000);
        for (String event : analyticsEvents()) {
            System.out.println("analytics: " + event);
        }
    }
}
