// Stand-in for Firebase Analytics (it needs a Firebase project and Google's service, neither here):
// each event is logged with its parameters under the tag "Analytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseAnalytics {
    public static final String TAG = "Analytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs e.g. "event_day_3 pass_lvl=5 unlock_lvl=4", the parameters in key order. */
    public void logEvent(String name, Bundle params) {
        StringBuilder event = new StringBuilder(name);
        // A null params throws here, though Firebase's logEvent accepts null for an event without
        // parameters.
        for (String key : new TreeSet<>(params.keySet())) {
            event.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i(TAG, event.toString());
    }
}
