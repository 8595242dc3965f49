/*
 * Starts the game's managers when the activity is created, then passes every later lifecycle
 * callback and activity result to each of them in the array's order. Managers send work back to
 * the main thread by posting messages through sendMsg or sendDelayMsg. mainHandler then picks the
 * AdsManager or SocialManager method by the message's what code and passes arg1 on where a
 * callback takes a result. The manager singletons and this handler are the state shared across the
 * activity; a code the switch does not list is dropped.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It starts every manager and owns the handler through which the managers'
 * delayed messages come back to them on the main thread.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Starts empty rather than null until onCreate fills it, so any lifecycle loop that runs
     * before then does nothing.
     */
    private ManagerHelper[] managers = {};

    /**
     * Bound to the main looper, so a message sent from any thread is handled on the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the callback's result code. A message sent with no arguments has arg1
            // set to 0.
            switch (msg.what) {
                case Config.Msg.VIDEO_CALLBACK:
                    AdsManager.Instance().onHandlerVideoCallback(msg.arg1);
                    break;
                case Config.Msg.INTERSTITIAL_CALLBACK:
                    AdsManager.Instance().onHandlerInterstitialCallback(msg.arg1);
                    break;
                case Config.Msg.UPDATE_BANNER:
                    AdsManager.Instance().onHandlerUpdateBanner();
                    break;
                case Config.Msg.UPDATE_NATIVE:
                    AdsManager.Instance().onHandlerUpdateNative();
                    break;
                case Config.Msg.LOGIN_CALLBACK:
                    SocialManager.Instance().onHandlerLoginCallback(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stats first: Remote and Ads report to it from their own onInit.
        managers = new ManagerHelper[]{StatsManager.Instance(), RemoteManager.Instance(),
                AdsManager.Instance(), IapManager.Instance(), SocialManager.Instance()};
        for (ManagerHelper manager : managers) {
            manager.onInit(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ManagerHelper manager : managers) {
            manager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ManagerHelper manager : managers) {
            manager.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ManagerHelper manager : managers) {
            manager.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ManagerHelper manager : managers) {
            manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An empty message has arg1 0, so a callback code sent this way reaches its handler with
     * result 0. To pass another result, send a Message instead.
     */
    public void sendMsg(int what) {
        mainHandler.sendEmptyMessage(what);
    }

    public void sendDelayMsg(int what, long delayMillis) {
        mainHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendMsg(Message message) {
        mainHandler.sendMessage(message);
    }

    public void sendDelayMsg(Message message, long delayMillis) {
        mainHandler.sendMessageDelayed(message, delayMillis);
    }
}
