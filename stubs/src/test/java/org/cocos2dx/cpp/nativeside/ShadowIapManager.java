// Stand-in for the game's C++ side: receives IapManager's native callback.
package org.cocos2dx.cpp.nativeside;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "org.cocos2dx.cpp.IapManager")
public class ShadowIapManager {
    @Implementation
    public static void nativePurchaseCallback(String sku, int state, String msg) {
        NativeCalls.record("nativePurchaseCallback(" + sku + ", " + state + ", " + msg + ")");
    }
}
