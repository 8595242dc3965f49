/*
 * Calls AdsManager's static jni entry points the way the native side would, then checks the views
 * in the activity's frame and the calls recorded in NativeCalls. Each native callback is posted to
 * the main looper, so an assertion on NativeCalls comes only after idle or idleFor. The numbers in
 * the recorded calls are the result codes the manager reports, such as 1 after a show and 0 for a
 * refused one.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.zangames.paopaolong2017.R;

import org.cocos2dx.cpp.nativeside.NativeCalls;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class AdsManagerTest extends ActivityTestBase {
    /**
     * These tests rely on this being long enough for a shown ad to end and its result to reach
     * NativeCalls: IronSource.SHOW_MILLIS plus 500 ms.
     */
    private static final long SHOWN_AND_REPORTED = IronSource.SHOW_MILLIS + 500;

    /**
     * Returns the only IronSourceBannerLayout among the frame's children, or null if there is
     * none. Finding a second one fails the test, which catches a show that adds a layout instead
     * of reusing the first.
     */
    private IronSourceBannerLayout shownBanner() {
        FrameLayout frame = activity.getFrameLayout();
        IronSourceBannerLayout banner = null;
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof IronSourceBannerLayout) {
                assertNull("one banner at most", banner);
                banner = (IronSourceBannerLayout) frame.getChildAt(i);
            }
        }
        return banner;
    }

    @Test
    public void bannerShowsAtTheBottomAndHidesAndIsReused() {
        AdsManager.jniShowBannerAds();
        IronSourceBannerLayout banner = shownBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0.8f, banner.getScaleX(), 0f);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        idle();
        assertEquals(Arrays.asList("nativeUpdateBanner()"), NativeCalls.calls);

        AdsManager.jniHideBannerAds();
        assertEquals(View.GONE, banner.getVisibility());
        AdsManager.jniShowBannerAds();
        assertSame(banner, shownBanner());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialShowsReportsAndLoadsTheNext() {
        AdsManager.jniShowInterstitialAds(0);
        idleFor(SHOWN_AND_REPORTED);
        assertEquals(Arrays.asList("nativeInterstitialCallback(1)"), NativeCalls.calls);
        // Ready again right after the result is reported, so the next interstitial has already
        // been loaded by then.
        assertTrue(AdsManager.Instance().isInterstitialReady());
    }

    @Test
    public void rewardedVideoIsNotReadyWhileShowingAndRewards() {
        assertTrue(AdsManager.jniIsRewardedVideoReady());
        AdsManager.jniShowRewardedVideoAds(0);
        idle();
        // Once the show is posted, the video stops counting as ready. It becomes ready again only
        // after its result, 1, is reported.
        assertFalse(AdsManager.jniIsRewardedVideoReady());
        idleFor(SHOWN_AND_REPORTED);
        assertEquals(Arrays.asList("nativeVideoCallback(1)"), NativeCalls.calls);
        assertTrue(AdsManager.jniIsRewardedVideoReady());
    }

    @Test
    public void nativeAdLoadsOnFirstCallAndShowsOnTheNext() {
        AdsManager.jniShowNativeAds();
        View nativeView = activity.findViewById(R.id.my_template);
        assertEquals(View.GONE, nativeView.getVisibility());
        // The first call only starts the load, so the template view stays hidden until a later
        // call finds the loaded ad.
        assertTrue(AdsManager.Instance().adLoader.isLoading());
        idle();
        AdsManager.jniShowNativeAds();
        assertEquals(View.VISIBLE, nativeView.getVisibility());
        NativeAd ad = AdsManager.Instance().mNativeAds;
        assertNotNull(ad);
        // Reads TemplateView's private nativeAd field to check that the view shows the same ad the
        // manager holds.
        assertSame(ad, ReflectionHelpers.getField((TemplateView) nativeView, "nativeAd"));
    }

    @Test
    public void refusedAdsReportFailureAndAVideoClosedUnrewardedIsCanceled() {
        // Marking a rewarded video as shown and then closed without reward is what yields the
        // leading nativeVideoCallback(2).
        AdsManager.Instance().handleRewardedState(Config.State.SHOW);
        AdsManager.Instance().handleRewardedState(Config.State.CLOSED);
        // Shown while another is open: none is ready, none is available.
        AdsManager.jniShowInterstitialAds(0);
        AdsManager.jniShowInterstitialAds(0);
        AdsManager.jniShowRewardedVideoAds(0);
        AdsManager.jniShowRewardedVideoAds(0);
        // 500 ms is shorter than a show lasts, so only refusals and that 2 can have arrived: one 0
        // each for the second interstitial and the second video, while the first of each is still
        // open.
        idleFor(500);
        assertEquals(Arrays.asList("nativeVideoCallback(2)", "nativeInterstitialCallback(0)",
                "nativeVideoCallback(0)"), NativeCalls.calls);
    }

    @Test
    public void failedBannerLoadRemovesItSoTheNextShowBuildsANewOne() {
        AdsManager.jniShowBannerAds();
        IronSourceBannerLayout banner = shownBanner();
        // Takes the banner's private listener to fake a load failure, which removes the layout
        // from the frame.
        LevelPlayBannerListener listener = ReflectionHelpers.getField(banner, "listener");
        listener.onAdLoadFailed(new IronSourceError());
        assertNull(shownBanner());
        AdsManager.jniShowBannerAds();
        assertNotSame(banner, shownBanner());
        assertNotNull(shownBanner());
    }

    @Test
    public void hidingTheNativeAdKeepsItUnlessCleared() {
        AdsManager.jniShowNativeAds();
        idle();
        AdsManager.jniShowNativeAds();
        NativeAd ad = AdsManager.Instance().mNativeAds;
        View nativeView = activity.findViewById(R.id.my_template);

        // Hiding with false keeps the loaded ad for the next show. Hiding with true drops it and
        // starts loading another, which after idle is a different ad.
        AdsManager.jniHideNativeAds(false);
        assertEquals(View.GONE, nativeView.getVisibility());
        assertSame(ad, AdsManager.Instance().mNativeAds);

        AdsManager.jniHideNativeAds(true);
        assertNull(AdsManager.Instance().mNativeAds);
        assertTrue(AdsManager.Instance().adLoader.isLoading());
        idle();
        assertNotSame(ad, AdsManager.Instance().mNativeAds);
    }

    @Test
    public void pauseAndResumeReachTheAdService() {
        // controller.pause and resume reach the manager through the activity's onPause and
        // onResume loops.
        controller.pause();
        assertTrue(AdsManager.Instance().mPaused);
        controller.resume();
        assertFalse(AdsManager.Instance().mPaused);
    }
}
