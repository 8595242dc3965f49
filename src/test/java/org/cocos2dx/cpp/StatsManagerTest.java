/*
 * Checks the exact text StatsManager logs under the Analytics tag for its jni calls. Each test
 * clears the log first so that events logged at startup do not count.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class StatsManagerTest extends ActivityTestBase {
    @Test
    public void statsCallsLogTheirEvents() {
        ShadowLog.clear();
        // jniStatsZUser(3, 4, 5) puts 3 in the event name, 5 in pass_lvl and 4 in unlock_lvl. A
        // price of 30 is logged as 30.0, and index 0 for unlock equip is logged as z_id=1.
        StatsManager.jniStatsZUser(3, 4, 5);
        StatsManager.jniStatsBuyItem(7, 2, 30);
        StatsManager.jniStatsUnlockEquip("have_plane", 0);
        assertEquals(Arrays.asList("event_day_3 pass_lvl=5 unlock_lvl=4",
                "buy item=prop_7 number=2 price=30.0", "have_plane z_id=1"), analyticsEvents());
    }

    @Test
    public void eachStateLogsItsOwnEventAndOthersNothing() {
        ShadowLog.clear();
        // Five video states give four events, and four box states and four level states give three
        // each, so one state in each group logs nothing. Events appear in call order.
        for (int state : new int[]{5, 1, 2, 0, 3}) {
            StatsManager.jniStatsVideo(state, "v");
        }
        for (int state : new int[]{13, 14, 15, 16}) {
            StatsManager.jniStatsBox(state, 6);
        }
        for (int state : new int[]{0, 1, 9, 2}) {
            StatsManager.jniStatsLevelState(state, 8);
        }
        StatsManager.Instance().statsPurchase(1, "sku", "ok", 5);
        StatsManager.Instance().statsPurchase(2, "sku", "User Canceled", 5);
        assertEquals(Arrays.asList("video_watch z_name=v", "video_success z_name=v",
                "video_cancle z_name=v", "video_failed z_name=v",
                "box_open z_value=6", "box_speed z_value=6", "box z_value=6",
                "failLevel level=level_8", "finishLevel level=level_8", "startLevel level=level_8",
                "iap_success z_lvl=lvl_5 z_msg=ok z_name=sku",
                "iap_failed z_lvl=lvl_5 z_msg=User Canceled z_name=sku"), analyticsEvents());
    }
}
