/*
 * Checks what starting the activity leaves behind: init is the first analytics event, ads log init
 * before success, the remote fetch succeeded, billing is connected, an interstitial is ready and
 * SocialManager holds the activity.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends ActivityTestBase {
    @Test
    public void startingTheActivityInitsEveryManager() {
        assertEquals("init", analyticsEvents().get(0));
        assertTrue(analyticsEvents().indexOf("event_ads z_name=init")
                < analyticsEvents().indexOf("event_ads z_name=suc"));
        assertTrue(analyticsEvents().contains("remote z_msg=success"));
        assertTrue(IapManager.Instance().isConnected());
        assertTrue(AdsManager.Instance().isInterstitialReady());
        assertEquals(activity, SocialManager.Instance().mActivity);
    }
}
