/*
 * Tests RemoteManager's remote config entry and its purchase gate. A fetch is answered through
 * nativeFetchCallback with the key and, here, an empty value. A request made while another is
 * pending gets no answer of its own.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.cpp.nativeside.NativeCalls;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

public class RemoteManagerTest extends ActivityTestBase {
    @Test
    public void fetchAnswersOneRequestAtATime() {
        assertTrue(analyticsEvents().contains("remote z_msg=success"));
        RemoteManager.jniFetchRemoteConfig("ads_config");
        RemoteManager.jniFetchRemoteConfig("ads_config");
        idle();
        assertEquals(Arrays.asList("nativeFetchCallback(ads_config, )"), NativeCalls.calls);
    }

    @Test
    public void aRequestAfterTheAnswerIsAnsweredToo() {
        RemoteManager.jniFetchRemoteConfig("ads_config");
        idle();
        RemoteManager.jniFetchRemoteConfig("level_config");
        idle();
        assertEquals(Arrays.asList("nativeFetchCallback(ads_config, )",
                "nativeFetchCallback(level_config, )"), NativeCalls.calls);
    }

    @Test
    public void purchasesAreAllowedOutsideBrazil() {
        assertTrue(RemoteManager.jniAllowIap());
    }

    /**
     * Config here is Robolectric's annotation, which hides the app's Config class within this
     * file. pt-rBR runs the test in the Portuguese (Brazil) locale.
     */
    @Test
    @Config(qualifiers = "pt-rBR")
    public void purchasesAreRefusedInBrazil() {
        assertFalse(RemoteManager.jniAllowIap());
    }
}
