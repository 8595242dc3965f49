// Stand-in for the game's C++ side: receives RemoteManager's native callback.
package org.cocos2dx.cpp.nativeside;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "org.cocos2dx.cpp.RemoteManager")
public class ShadowRemoteManager {
    @Implementation
    public static void nativeFetchCallback(String tag, String json) {
        NativeCalls.record("nativeFetchCallback(" + tag + ", " + json + ")");
    }
}
