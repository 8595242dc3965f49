/*
 * Before each test, nulls every manager's m_instance field, empties the recorded native calls and
 * the queued purchase, builds AppActivity through Robolectric's setup, then drains the main
 * looper. Every manager is therefore created by that start, and everything its onInit posted has
 * run before the test body. Queued messages run only when idle or idleFor is called.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;

import org.cocos2dx.cpp.nativeside.NativeCalls;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts AppActivity as Android would, on fresh managers: their singletons live on across tests
 * in one Robolectric sandbox, so each test drops them first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startActivity() {
        for (Class<?> manager : new Class<?>[]{StatsManager.class, RemoteManager.class,
                AdsManager.class, IapManager.class, SocialManager.class}) {
            // Set by name through reflection, so all five classes must keep a static field named
            // exactly m_instance.
            ReflectionHelpers.setStaticField(manager, "m_instance", null);
        }
        NativeCalls.calls.clear();
        // Drops any purchase an earlier test queued that no billing flow took.
        BillingClient.setPurchaseToDeliver(null);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Advances the looper clock by millis and runs every message due in that time, delayed ones
     * included.
     */
    static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the analytics stand-ins logged, oldest first. */
    static List<String> analyticsEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            events.add(item.msg);
        }
        return events;
    }
}
