/*
 * Bridges native game code to IronSource interstitial, rewarded video and banner ads, and to an
 * AdMob native ad shown through a template view. Native code calls the static jni methods, which
 * move to the UI thread and run the matching show or hide method; jniIsRewardedVideoReady reads
 * state directly instead. IronSource and AdMob listener callbacks update int fields that hold
 * Config.State codes, and interstitial or rewarded results are posted as delayed Config.Msg
 * messages. The onHandler methods call the matching native method on the GL thread, and
 * onHandlerInterstitialCallback also requests the next interstitial. onInit must run before any
 * show call, because it registers the listeners and starts IronSource with mActivity.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.zangames.paopaolong2017.R;

/**
 * Singleton that bridges native game code to IronSource and AdMob ads. The state fields hold
 * Config.State codes and start as Config.State.NONE.
 */
public class AdsManager extends ManagerHelper {
    public final static String TAG = "AdsManager";
    /**
     * App key passed to IronSource.init in initAdsConfig.
     */
    public final static String IS_APP_KEY = "YOUR_IRONSOURCE_APP_KEY";
    public static final int ADMOB = 0;
    public static final int UNITY = 1;
    public static final int FB = 2;
    /**
     * AdMob ad unit ID that initNativeAds uses to build adLoader.
     */
    public final static String NATIVE_ID = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";

    /**
     * Created lazily by Instance(); the private constructor means no other instance can be made.
     */
    private static AdsManager m_instance;
    protected void doResume() {}

    private AdsManager() {}

    /**
     * Synchronized so that two concurrent first calls cannot each create an instance.
     */
    public static synchronized AdsManager Instance() {
        if (m_instance == null) {
            m_instance = new AdsManager();
        }
        return m_instance;
    }

    boolean mPaused = false;
    /**
     * Inflated native_ads layout, added hidden to the activity's frame layout; it is null until
     * initNativeAds succeeds, and set back to null if initNativeAds fails.
     */
    View mNativeView;
    /**
     * Ad currently bound to the template. It is destroyed before being replaced, or when
     * hideNativeAds clears it, and showNativeAds reveals the view only while it is non-null.
     */
    NativeAd mNativeAds;
    /**
     * Built once by initNativeAds; showNativeAds checks it for null to decide whether setup still
     * has to run.
     */
    AdLoader adLoader;
    /**
     * Stays attached while hidden, so showBanner can make the same banner visible again.
     */
    IronSourceBannerLayout mBanner;

    /**
     * Routes IronSource rewarded-video events into handleRewardedState; the order SHOW, REWARDED,
     * CLOSED decides the result reported to native code.
     */
    LevelPlayRewardedVideoListener videoListener = new LevelPlayRewardedVideoListener() {
        @Override
        public void onAdAvailable(AdInfo adInfo) {
            handleRewardedState(Config.State.LOADED);
        }

        @Override
        public void onAdUnavailable() {
            // Only a LOADED state is downgraded, so an unavailability notice during playback (SHOW
            // or REWARDED) keeps the state that the later close depends on.
            if (mRewardedState == Config.State.LOADED) {
                handleRewardedState(Config.State.NOTLOADED);
            }
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            handleRewardedState(Config.State.SHOW);
        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            handleRewardedState(Config.State.ERROR);
        }

        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {

        }

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            handleRewardedState(Config.State.REWARDED);
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            handleRewardedState(Config.State.CLOSED);
        }
    };

    /**
     * Maps IronSource interstitial events onto handleInterstitialState; only CLOSED and ERROR
     * produce a result for native code.
     */
    LevelPlayInterstitialListener interListener = new LevelPlayInterstitialListener() {
        @Override
        public void onAdReady(AdInfo adInfo) {
            handleInterstitialState(Config.State.LOADED);
        }

        @Override
        public void onAdLoadFailed(IronSourceError error) {
            // NOTLOADED is not one of the states loadInterstitial skips, so the next
            // loadInterstitial call sends a new request.
            handleInterstitialState(Config.State.NOTLOADED);
            onLog(TAG, "onInterstitialAdLoadFailed:::" + error);
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            handleInterstitialState(Config.State.SHOW);
        }

        @Override
        public void onAdShowSucceeded(AdInfo adInfo) {

        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            handleInterstitialState(Config.State.ERROR);
            onLog(TAG, "onInterstitialAdShowFailed::" + ironSourceError);
        }

        @Override
        public void onAdClicked(AdInfo adInfo) {

        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            handleInterstitialState(Config.State.CLOSED);
        }
    };

    /**
     * Current interstitial stage; loadInterstitial uses it to avoid duplicate requests, and
     * isInterstitialReady compares it with LOADED.
     */
    private int mInterstitialState = Config.State.NONE;

    /**
     * Holds the previous rewarded stage until handleRewardedState finishes, which is how a close
     * is classed as rewarded or cancelled.
     */
    private int mRewardedState = Config.State.NONE;

    /**
     * Guards initBanner: only NONE or NOTLOADED allow a new banner to be created.
     */
    private int mBannerState = Config.State.NONE;

    private int mNativeState = Config.State.NONE;

    /**
     * These entry points are static so native code can call them without an instance; view work is
     * posted to the UI thread because Android views may only be changed on that thread.
     */
    public static void jniHideBannerAds() {
        Instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Instance().hideBanner();
            }
        });
    }

    public static void jniHideNativeAds(final boolean enable) {
        Instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Instance().hideNativeAds(enable);
            }
        });
    }

    /**
     * Answers on the caller's thread with no UI hop; it is true only while mRewardedState is
     * LOADED, so it turns false as soon as the video opens.
     */
    public static boolean jniIsRewardedVideoReady() {
        return Instance().isRewardedReady();
    }

    public static void jniShowBannerAds() {
        Instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Instance().showBanner();
            }
        });
    }

    /**
     * showInterstitial(int) only logs type; it does not change which ad is shown.
     */
    public static void jniShowInterstitialAds(final int type) {
        Instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Instance().showInterstitial(type);
            }
        });
    }

    public static void jniShowNativeAds() {
        Instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Instance().showNativeAds();
            }
        });
    }

    /**
     * showRewardedVideoAd ignores type; if no video is available, FAILED goes back to native code.
     */
    public static void jniShowRewardedVideoAds(final int type) {
        Instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Instance().showRewardedVideoAd(type);
            }
        });
    }

    public void handleBannerState(int state) {
        mBannerState = state;
    }

    /**
     * Stores the state before acting on it. CLOSED and ERROR become SUCCESS and FAILED results
     * sent to native code after a delay; other states only record progress.
     */
    public void handleInterstitialState(int state) {
        mInterstitialState = state;
        switch (state) {
            case Config.State.LOADED:
                break;
            case Config.State.CLOSED:
                onInterstitialCallback(Config.State.SUCCESS);
                break;
            case Config.State.ERROR:
                onInterstitialCallback(Config.State.FAILED);
                break;
            default:
                break;
        }
    }

    public void handleNativeState(int state) {
        mNativeState = state;
    }

    /**
     * Switches on the new state while mRewardedState still holds the previous one. Example:
     * onAdRewarded stores REWARDED, then onAdClosed arrives with CLOSED; the previous state is
     * REWARDED, so SUCCESS is reported. A close that follows SHOW reports CANCLE instead.
     */
    public void handleRewardedState(int state) {
        onLog(TAG, "handleRewardedState:::" + state);
        switch (state) {
            case Config.State.CACHE:

                break;
            case Config.State.SHOW:

                break;
            case Config.State.LOADED:
                break;
            // FAILED comes from showRewardedVideoAd when no video is available, and ERROR comes
            // from a failed show; both report FAILED.
            case Config.State.FAILED:
                onVideoCallback(Config.State.FAILED);
                break;
            case Config.State.REWARDED:
                break;
            case Config.State.CLOSED:
                if (mRewardedState != Config.State.REWARDED) {
                    onVideoCallback(Config.State.CANCLE);
                } else {
                    onVideoCallback(Config.State.SUCCESS);
                }
                break;
            case Config.State.ERROR:
                onVideoCallback(Config.State.FAILED);
                break;
            default:

                break;
        }
        // Must stay after the switch: assigning first would make the CLOSED check compare against
        // CLOSED, and every close would report CANCLE.
        mRewardedState = state;
    }

    /**
     * Only hides the view; the banner keeps its state, so showBanner shows it again without
     * reloading.
     */
    protected void hideBanner() {
        onLog(TAG, "hideBanner::");
        if (mBanner != null) {
            mBanner.setVisibility(View.GONE);
        }
    }

    /**
     * With clear true, the bound ad is destroyed and a new load starts, so the next showNativeAds
     * displays a fresh ad; with false, the current ad is kept for reuse.
     */
    protected void hideNativeAds(boolean clear) {
        if (mNativeView != null) {
            mNativeView.setVisibility(View.GONE);
        }

        if(clear) {
            onLog(TAG, "hideNativeAds show");
            if (null != mNativeAds) {
                mNativeAds.destroy();
                mNativeAds = null;
            }
            // loadNativeAds skips this if a load is already running or adLoader was never built.
            loadNativeAds();

        } else {
            onLog(TAG, "hideNativeAds false");
        }

    }

    /**
     * Listeners are set before IronSource.init, so events raised after initialisation reach this
     * class; the interstitial and rewarded states both move to INIT.
     */
    void initAdsConfig() {
        IronSource.setLevelPlayRewardedVideoListener(videoListener);
        IronSource.setLevelPlayInterstitialListener(interListener);
        mInterstitialState = mRewardedState = Config.State.INIT;
        IronSource.shouldTrackNetworkState(mActivity, true);
        StatsManager.Instance().statsAds("init");
        // init the Iron Source SDK
        IronSource.init(mActivity, IS_APP_KEY, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                onLog(TAG, "onInitializationComplete");
                StatsManager.Instance().statsAds("suc");
                // Loading starts only after initialisation completes; initInterstitial sets INIT
                // and then requests the first interstitial.
                initInterstitial();
                initRewardedAd();
            }
        });
    }

    /**
     * Returns false and does nothing unless the state is NONE or NOTLOADED. Otherwise it marks
     * CACHE, attaches the banner and starts loading, and returns true even when no frame layout
     * was available.
     */
    boolean initBanner() {
        switch (mBannerState) {
            case Config.State.NONE:
            case Config.State.NOTLOADED:
                break;
            default:
                return false;
        }
        handleBannerState(Config.State.CACHE);
        if (mActivity != null && mActivity.getFrameLayout() != null) {
            //这里以320*50广告为例
            mBanner = IronSource.createBanner(mActivity, ISBannerSize.BANNER);
            // Full width and pinned to the bottom; the 0.8 scale shrinks the banner toward its
            // centre and the -20 margin pushes it 20 pixels below the bottom edge.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.bottomMargin = -20;
            mActivity.getFrameLayout().addView(mBanner, layoutParams);
            mBanner.setScaleX(0.8f);
            mBanner.setScaleY(0.8f);
            // Keeps key focus from moving into the ad's child views.
            mBanner.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mBanner.setLevelPlayBannerListener(new LevelPlayBannerListener() {
                @Override
                public void onAdLoaded(AdInfo adInfo) {
                    onLog(TAG, "onBannerAdLoaded");
                    sendMsg(Config.Msg.UPDATE_BANNER);
                    handleBannerState(Config.State.LOADED);
                }

                @Override
                public void onAdLoadFailed(IronSourceError error) {
                    // Removal and destroy run on the UI thread. Clearing mBanner and setting
                    // NOTLOADED lets the next showBanner build a fresh banner.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.getFrameLayout().removeView(mBanner);
                            IronSource.destroyBanner(mBanner);
                            mBanner = null;
                            handleBannerState(Config.State.NOTLOADED);
                        }
                    });
                    onLog(TAG, "onBannerAdLoadFailed::" + error);
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                }

                @Override
                public void onAdScreenPresented(AdInfo adInfo) {
                }

                @Override
                public void onAdScreenDismissed(AdInfo adInfo) {
                }

                @Override
                public void onAdLeftApplication(AdInfo adInfo) {
                }

            });
            IronSource.loadBanner(mBanner);
        }
        return true;
    }

    protected void initInterstitial() {
        handleInterstitialState(Config.State.INIT);
        loadInterstitial();
    }

    /**
     * Builds the hidden native view and adLoader once, then starts the first load; an exception at
     * any step leaves mNativeView null.
     */
    void initNativeAds() {

        try {
            mNativeView = LayoutInflater.from(mActivity).inflate(R.layout.native_ads, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            mNativeView.setVisibility(View.GONE);
            mActivity.getFrameLayout().addView(mNativeView, layoutParams);
            adLoader = new AdLoader.Builder(mActivity, NATIVE_ID)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {

                            try {
                                // Release the previously loaded ad before replacing it.
                                if (null != mNativeAds) {
                                    mNativeAds.destroy();
                                    mNativeAds = null;
                                }

                                if (null != nativeAd) {
                                    mNativeAds = nativeAd;
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                    // Lookup goes through the activity, so my_template must be
                                    // inside the attached native_ads layout. If it is not found,
                                    // the calls below throw, and the catch leaves mNativeAds null,
                                    // so showNativeAds keeps the view hidden.
                                    TemplateView template = mActivity.findViewById(R.id.my_template);
                                    template.setStyles(styles);
                                    template.setNativeAd(mNativeAds);
                                    onLog(TAG, "NativeAd onNativeAdLoaded");
                                }

                            } catch (Exception e) {
                                mNativeAds = null;
                            }
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            onLog(TAG, "NativeAd onAdClosed");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // Failures are only logged; another load starts only when
                            // hideNativeAds is called with clear true.
                            onLog(TAG, "NativeAd" + adError.getMessage());
                        }

                        @Override
                        public void onAdOpened() {
                            onLog(TAG, "NativeAd onAdOpened");
                        }
                    })
                    .build();
            loadNativeAds();
        } catch (Exception e) {
            mNativeView = null;
        }
    }

    void initRewardedAd() {
        loadRewardedAd();
    }

    public boolean isInterstitialReady() {
        return mInterstitialState == Config.State.LOADED;
    }

    public boolean isRewardedReady() {
        return mRewardedState == Config.State.LOADED;
    }

    void loadBanner() {
        onLog(TAG, "loadBanner:::" + mBannerState);
    }

    /**
     * Skips when a request is running, an ad is showing or one is already loaded. Any other state
     * (NONE, INIT, NOTLOADED, CLOSED, ERROR) marks CACHE and asks IronSource for a new ad.
     */
    protected void loadInterstitial() {
        onLog(TAG, "loadInterstitial:::" + mInterstitialState);
        switch (mInterstitialState) {
            case Config.State.CACHE:
            case Config.State.SHOW:
            case Config.State.LOADED:
                return;
            default:
                break;
        }
        handleInterstitialState(Config.State.CACHE);
        IronSource.loadInterstitial();
    }

    void loadNativeAds() {
        // isLoading prevents overlapping requests on the same loader.
        if ((null == adLoader) || (adLoader.isLoading())) {
            onLog(TAG, "loadNativeAds no");
            return;
        }
        onLog(TAG, "loadNativeAds");
        adLoader.loadAd(createAdRequest());
    }

    void loadRewardedAd() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        onLog(TAG, "onActivityResult");
    }

    @Override
    protected void onDestroy() {
        onLog(TAG, "onDestroy");
    }

    /**
     * Implemented in native code and called from the onHandler methods below, always on the GL
     * thread.
     */
    public static native void nativeInterstitialCallback(int param);

    public static native void nativeUpdateBanner();

    public static native void nativeUpdateNative();

    public static native void nativeVideoCallback(int param);

    /**
     * Requests the next interstitial before reporting param, so a new ad is already loading while
     * the game handles the result; the state check in loadInterstitial prevents a duplicate
     * request.
     */
    public void onHandlerInterstitialCallback(final int param) {
        onLog(TAG, "onHandlerInterstitialCallback::" + param);
        loadInterstitial();
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeInterstitialCallback(param);
            }
        });
    }

    public void onHandlerUpdateBanner() {
        onLog(TAG, "onHandlerUpdateBanner::");
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeUpdateBanner();
            }
        });
    }

    public void onHandlerUpdateNative() {
        onLog(TAG, "onHandlerUpdateNative::");
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeUpdateNative();
            }
        });
    }

    public void onHandlerVideoCallback(final int param) {
        onLog(TAG, "onHandlerVideoCallback::" + param);
        loadRewardedAd();
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeVideoCallback(param);
            }
        });
    }

    /**
     * Base setup runs first, then initAdsConfig hands mActivity to IronSource.
     */
    @Override
    public void onInit(AppActivity activity) {
        super.onInit(activity);
        initAdsConfig();
    }

    /**
     * Wraps the result code in an INTERSTITIAL_CALLBACK message and posts it with a delay of 500
     * through sendDelayMsg, rather than calling native code from inside the SDK callback.
     */
    protected void onInterstitialCallback(int param) {
        Message message = new Message();
        message.what = Config.Msg.INTERSTITIAL_CALLBACK;
        message.arg1 = param;
        sendDelayMsg(message, 500);
    }

    /**
     * IronSource is told of the pause only when an activity is attached.
     */
    @Override
    protected void onPause() {
        mPaused = true;
        if (mActivity != null) {
            IronSource.onPause(mActivity);
        }
        onLog(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        if (mActivity != null) {
            IronSource.onResume(mActivity);
        }
        mPaused = false;
        doResume();
    }

    protected void onVideoCallback(int param) {
        Message message = new Message();
        message.what = Config.Msg.VIDEO_CALLBACK;
        message.arg1 = param;
        sendDelayMsg(message, 500);
    }

    /**
     * Builds the banner on first use. The view is made visible even before its ad has loaded, and
     * any exception while showing it is swallowed.
     */
    protected void showBanner() {
        onLog(TAG, "showBanner::");
        if (null == mBanner) {
            initBanner();
        }
        try {
            if (null != mBanner) {
                mBanner.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Readiness comes from IronSource.isInterstitialReady, not from mInterstitialState.
     */
    protected boolean showInterstitial() {
        if (!IronSource.isInterstitialReady()) {
            return false;
        }
        IronSource.showInterstitial(mActivity);
        return true;
    }

    /**
     * A failed show is reported as FAILED through the same delayed callback used for a finished
     * ad.
     */
    protected void showInterstitial(int type) {
        onLog(TAG, "showInterstitial:type::" + type);
        if (!showInterstitial()) {
            onInterstitialCallback(Config.State.FAILED);
        }
    }

    /**
     * The first call only creates the loader and starts an asynchronous load, so the view stays
     * hidden until a later call finds mNativeAds set.
     */
    protected void showNativeAds() {
        if (adLoader == null) {
            initNativeAds();
        }

        if(null != mNativeAds) {
            if (mNativeView != null) {
                mNativeView.setVisibility(View.VISIBLE);
            }
            onLog(TAG, "showNativeAds");
        } else {
            onLog(TAG, "showNativeAds null");
        }

    }

    /**
     * Availability is checked with IronSource, not mRewardedState; false means nothing was shown.
     */
    protected boolean showRewardedVideo() {
        onLog(TAG, "showRewardedVideo:::" + mRewardedState);
        if (!IronSource.isRewardedVideoAvailable()) {
            return false;
        }
        IronSource.showRewardedVideo(mActivity);
        return true;
    }

    protected void showRewardedVideoAd(int type) {
        if (!showRewardedVideo()) {
            handleRewardedState(Config.State.FAILED);
        }
    }

    /**
     * A plain request with no extra targeting, built fresh for each native load.
     */
    protected AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }
}
