// Stand-in for the IronSource ad SDK (an ad service, not rebuilt here): a network that fills every
// request with a blank ad. Every callback arrives on the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSource {
    /** How long a shown ad stays open before it closes. */
    public static final long SHOW_MILLIS = 1000;

    private static LevelPlayRewardedVideoListener rewardedListener;
    private static LevelPlayInterstitialListener interstitialListener;
    private static boolean interstitialReady;
    private static boolean rewardedAvailable;

    static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        // The blank network is always reachable: there is no network state to track.
    }

    /** Completes at once; rewarded video then becomes available by itself. */
    public static void init(Activity activity, String appKey, InitializationListener listener) {
        // The app key is not checked: any key initialises.
        interstitialReady = false;
        rewardedAvailable = false;
        post(() -> {
            listener.onInitializationComplete();
            makeRewardedAvailable();
        }, 0);
    }

    private static void makeRewardedAvailable() {
        rewardedAvailable = true;
        rewardedListener.onAdAvailable(new AdInfo());
    }

    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = true;
            interstitialListener.onAdReady(new AdInfo());
        }, 0);
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(Activity activity) {
        interstitialReady = false;
        // Opens even when no interstitial is ready and never calls onAdShowSucceeded, both unlike
        // the SDK, which reports onAdShowFailed when none is ready.
        post(() -> interstitialListener.onAdOpened(new AdInfo()), 0);
        post(() -> interstitialListener.onAdClosed(new AdInfo()), SHOW_MILLIS);
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    /** Opens, rewards, closes; the next video is then available again. */
    public static void showRewardedVideo(Activity activity) {
        rewardedAvailable = false;
        // Shows even when no video is available, where the SDK would call onAdShowFailed.
        post(() -> rewardedListener.onAdOpened(new AdInfo()), 0);
        post(() -> {
            rewardedListener.onAdRewarded(new Placement(), new AdInfo());
            rewardedListener.onAdClosed(new AdInfo());
            makeRewardedAvailable();
        }, SHOW_MILLIS);
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        // The size argument is ignored.
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        post(() -> banner.listener.onAdLoaded(new AdInfo()), 0);
    }

    /** Releases the banner: it gets no more callbacks. */
    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.listener = null;
    }

    public static void onPause(Activity activity) {
        // Blank ads hold no playback to pause.
    }

    public static void onResume(Activity activity) {
        // Blank ads hold no playback to resume.
    }
}
