/*
 * Base for feature managers attached to the game activity. onInit stores the AppActivity, the
 * lifecycle hooks are left to subclasses, and the helpers forward work to the activity's UI
 * thread, GL thread and message handler. Every forwarder checks mActivity first, so calls made
 * before onInit are dropped silently.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Message;

public abstract class ManagerHelper {
    public void onInit(AppActivity activity){
        mActivity = activity;
    }
    AppActivity mActivity = null;

    protected abstract void onActivityResult(int requestCode, int resultCode,Intent data);
    protected abstract void onPause();

    protected abstract void onResume();

    protected abstract void onDestroy();


    public void runOnUiThread(Runnable r) {
        if(mActivity != null) {
            mActivity.runOnUiThread(r);
        }
    }

    public void runOnGLThread(Runnable r) {
        if(mActivity != null) {
            mActivity.runOnGLThread(r);
        }
    }

    /**
     * Any exception from the handler is swallowed, and false is returned, the same as when there
     * is no activity.
     */
    public boolean hasMsg(int what)
    {
        try{
            if(mActivity != null) {
                return mActivity.mainHandler.hasMessages(what);
            }
        }catch (Exception e){

        }
        return false;
    }

    /**
     * Does nothing without an activity, and handler exceptions are swallowed.
     */
    public void removeMsg(int what)
    {
        try{
            if(mActivity != null) {
                mActivity.mainHandler.removeMessages(what);
            }
        }catch (Exception e){

        }
    }

    /**
     * Hands on to Config.onLog, so the Config.IsLog switch decides whether it is logged.
     */
    public void onLog(String tag,String msg)
    {
        Config.onLog(tag, msg);
    }

    public void sendDelayMsg(int what,long delayMillis)
    {
        if(mActivity != null) {
            mActivity.sendDelayMsg(what,delayMillis );
        }
    }

    public void sendMsg(int what)
    {
        if(mActivity != null) {
            mActivity.sendMsg(what);
        }
    }

    public void sendDelayMsg(Message message, long delayMillis)
    {
        if(mActivity != null) {
            mActivity.sendDelayMsg( message,delayMillis );
        }
    }

    public void sendMsg(Message message)
    {
        if(mActivity != null) {
            mActivity.sendMsg(message );
        }

    }
}
