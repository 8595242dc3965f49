/*
 * Checks that a login result waits 200 ms on the main looper before nativeLoginCallback carries it
 * to the native side. Starting a login does not by itself mark the user as logged in.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.cpp.nativeside.NativeCalls;
import org.junit.Test;

import java.util.Arrays;

public class SocialManagerTest extends ActivityTestBase {
    @Test
    public void loginCallbackReachesTheNativeSide200MillisLater() {
        SocialManager.jniLogin();
        assertFalse(SocialManager.jniIsLogin());
        SocialManager.Instance().onLoginCallback(1);
        idleFor(199);
        assertTrue(NativeCalls.calls.isEmpty());
        idleFor(1);
        assertEquals(Arrays.asList("nativeLoginCallback(1)"), NativeCalls.calls);
    }
}
