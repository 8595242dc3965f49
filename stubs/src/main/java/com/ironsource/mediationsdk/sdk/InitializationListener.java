// Stand-in for IronSource's init listener (ad service, not rebuilt here).
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
