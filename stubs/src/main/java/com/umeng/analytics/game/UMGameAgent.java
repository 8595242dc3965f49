// Stand-in for Umeng's game analytics module (not served as a package): each call is logged like
// the Firebase Analytics stand-in, under the tag "Analytics".
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Unlike Umeng's agent, these events are never stored or uploaded.
 */
public class UMGameAgent {
    private static final String TAG = "Analytics";

    private static void log(String event, String params) {
        Log.i(TAG, event + " " + params);
    }

    /**
     * The Context is ignored, and no session is set up.
     */
    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void buy(String item, int number, double price) {
        log("buy", "item=" + item + " number=" + number + " price=" + price);
    }

    public static void use(String item, int number, double price) {
        log("use", "item=" + item + " number=" + number + " price=" + price);
    }

    public static void pay(double money, double coin, int source) {
        log("pay", "money=" + money + " coin=" + coin + " source=" + source);
    }

    public static void bonus(double coin, int source) {
        log("bonus", "coin=" + coin + " source=" + source);
    }

    public static void bonus(String item, int number, double price, int source) {
        log("bonus", "item=" + item + " number=" + number + " price=" + price + " source=" + source);
    }

    public static void startLevel(String level) {
        log("startLevel", "level=" + level);
    }

    public static void finishLevel(String level) {
        log("finishLevel", "level=" + level);
    }

    public static void failLevel(String level) {
        log("failLevel", "level=" + level);
    }
}
