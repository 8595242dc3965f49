/*
 * Application subclass that installs MultiDex as soon as the base context is attached, then at
 * creation initialises the Umeng SDK for phone devices on the GooglePlay channel with its logging
 * turned off.
 */
package org.cocos2dx.cpp;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.umeng.commonsdk.UMConfigure;

public class IApplication extends Application {
    public final static String UM_KEY = "YOUR_UMENG_APP_KEY";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UMConfigure.init(this, UM_KEY, "GooglePlay", UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
    }
}
