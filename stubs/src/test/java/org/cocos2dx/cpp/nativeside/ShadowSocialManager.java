// Stand-in for the game's C++ side: receives SocialManager's native callback.
package org.cocos2dx.cpp.nativeside;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "org.cocos2dx.cpp.SocialManager")
public class ShadowSocialManager {
    @Implementation
    public static void nativeLoginCallback(int ret) {
        NativeCalls.record("nativeLoginCallback(" + ret + ")");
    }
}
