/*
 * Shared constants and a logging switch. Msg holds message codes and State holds stage and result
 * codes; the ad code stores State values in its fields and passes FAILED, SUCCESS or CANCLE back
 * as results.
 */
package org.cocos2dx.cpp;

import android.util.Log;

public class Config {
    public static final boolean IsLog = false;

    /**
     * Writes nothing while IsLog is false; when it is true, every message goes to Log.e at error
     * level.
     */
    public static void onLog(String tag, String msg) {
        if (IsLog) {
            Log.e(tag, msg);
        }
    }

    public class Ads {
        public static final int ADMOB = 0;
        public static final int UNITY = 1;
    }

    /**
     * Message kinds for the helper's sendMsg and sendDelayMsg; AdsManager uses VIDEO_CALLBACK,
     * INTERSTITIAL_CALLBACK and UPDATE_BANNER.
     */
    public class Msg {
        public static final int LOAD_INTERSTITIAL = 0;
        public static final int LOAD_REWARDEDVIDEO = 1;
        public static final int VIDEO_CALLBACK = 2;
        public static final int INTERSTITIAL_CALLBACK = 3;
        public static final int UPDATE_BANNER = 4;
        public static final int LOGIN_CALLBACK = 5;
        public static final int LOAD_BANNER = 6;
        public static final int UPDATE_NATIVE = 7;
        public static final int LOAD_FB_REWARDEDVIDEO = 8;
        public static final int AD_TIMEOUT = 9;
    }

    /**
     * Every code is distinct, and NONE is -1, so the not-yet-started value cannot clash with any
     * stage from 0 to 18.
     */
    public class State {
        public static final int FAILED = 0;
        public static final int SUCCESS = 1;
        public static final int CANCLE = 2;
        public static final int ERROR = 3;
        public static final int CACHE = 4;
        public static final int SHOW = 5;
        public static final int HIDE = 6;
        public static final int LOADED = 7;
        public static final int RECEIVED = 8;
        public static final int PROCESS = 9;
        public static final int CLOSED = 10;
        public static final int REWARDED = 11;
        public static final int NOTLOADED = 12;
        public static final int OPEN = 13;
        public static final int SPEED = 14;
        public static final int GET = 15;
        public static final int RESPONE = 16;
        public static final int REQUEST = 17;
        public static final int INIT = 18;
        public static final int NONE = -1;
    }

    public static final String BASE64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
}
