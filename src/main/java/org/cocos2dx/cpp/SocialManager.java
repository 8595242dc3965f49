/*
 * Bridges login between native code and Java, and its lifecycle hooks only log. jniLogin moves to
 * the UI thread and calls onLogin. A result enters through onLoginCallback, which queues a
 * LOGIN_CALLBACK message through sendDelayMsg, and onHandlerLoginCallback hands a result to native
 * on the GL thread.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Message;

public class SocialManager extends ManagerHelper{

    public static final String TAG = "SocialManager";

    private static SocialManager m_instance;

    public static synchronized SocialManager Instance() {
        if (m_instance == null)
            m_instance = new SocialManager();
        return m_instance;
    }

    public static void jniLogin(){
        Instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Instance().onLogin();
            }
        });
    }

    /**
     * Always reports not logged in, since this class keeps no login state.
     */
    public static boolean jniIsLogin(){
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        onLog(TAG,"onActivityResult::"+resultCode);

    }

    @Override
    protected void onDestroy() {
        onLog(TAG,"onDestroy");

    }

    @Override
    protected void onPause() {
        onLog(TAG,"onPause");

    }

    @Override
    protected void onResume() {
        onLog(TAG,"onResume");

    }

    @Override
    public void onInit(AppActivity activity) {
        super.onInit(activity);
        onLog(TAG,"onInit");

    }


    /**
     * Empty, so jniLogin does nothing beyond reaching the UI thread.
     */
    public void onLogin(){

    }

    protected void onLoginCallback(int ret){
        onLog(TAG,"onLoginCallback:::"+ret);
        // LOGIN_CALLBACK tags the message as a login result and arg1 carries ret. It is sent
        // through sendDelayMsg with a delay of 200.
        Message msg = new Message();
        msg.what = Config.Msg.LOGIN_CALLBACK;
        msg.arg1 = ret;
        sendDelayMsg(msg,200);

    }

    /**
     * Passes ret to native unchanged. It is final so the Runnable can capture it.
     */
    public void onHandlerLoginCallback(final  int ret){
        onLog(TAG,"onHandlerLoginCallback::"+ret);
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeLoginCallback(ret);
            }
        });
    }

    public static native  void nativeLoginCallback(int ret);
}
