/*
 * Forwards game analytics from native code to two back ends: Firebase Analytics gets named events
 * with Bundle parameters, and the Umeng game agent gets level, item and currency calls. Each
 * jniStats entry calls the matching instance method directly on the caller's thread, with no move
 * to the UI or GL thread. onInit must run before any Firebase-based method because it creates
 * mFirebaseAnalytics, and only statsRemoteConfig checks for null. Several methods build event
 * names from numbers, and switch-based methods map Config.State codes to event names, skipping
 * codes they do not list. onPause and onResume feed the Umeng session.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

public class StatsManager extends ManagerHelper {
    public static final String TAG = "StatsManager";
    private static StatsManager m_instance;
    /**
     * Null until onInit. Every logEvent call except the one in statsRemoteConfig uses it without a
     * check, so calling those methods earlier throws NullPointerException.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Bundle keys for the Firebase events below. The first group carries a z_ prefix, and the last
     * three are used only by statsGameInfo.
     */
    public  final  class  Param{
        public final static String NAME = "z_name";
        public final static String TYPE = "z_type";
        public final static String LEVEL = "z_lvl";
        public final static String ID = "z_id";
        public final static String MSG = "z_msg";
        public final static String STATE = "z_state";
        public final static String VALUE = "z_value";

        public final static String SCORE = "score";
        public final static String STAR = "star";
        public final static String AMOUNT = "amount";
    }
    /**
     * Firebase event names. These strings are what reach analytics, so changing a value changes
     * the reported event even if the constant name stays.
     */
    public final  class Event{
        public final static String Ads = "event_ads";
        public final static String CLICK_REWARDEDVIDO = "click_rewardedvido";
        public final static String CLICK_INTERSTITIAL = "click_interstitial";
        public final static String Supply_Buy = "supply_buy";
        public final static String Supply_Refresh = "supply_refresh";

        public final static String IAP_REQUEST = "iap_request";
        public final static String GAME_LEVEL = "game_level";
        public final static String USER_LV = "user_lv";
        public final static String IAP_FAILED = "iap_failed";
        public final static String IAP_CANCLE = "iap_cancle";
        public final static String IAP_SUCCESS = "iap_success";
        public final static String IAP_PROCESS = "iap_process";

        public final static String HAVE_PLANE = "have_plane";
        public final static String HAVE_ARMOR = "have_armor";
        public final static String HAVE_WINGMAN = "have_wingman";
        public final static String HAVE_MISSILE = "have_missile";

        public final static String DAILY = "daily";
        public final static String RATE_GAME = "rate_game";
        public final static String MORE_GAME = "more_game";

        public final static String VIDEO = "video";
        public final static String ADS = "ads";
        public final static String REMOTE = "remote";
        public final static String WISH = "wish";

        public final static String ADS_CLICK = "ads_click";

        public final static String VIDEO_FAILED ="video_failed";
        public final static String VIDEO_CANCLE ="video_cancle";
        public final static String VIDEO_SUCCESS ="video_success";
        public final static String VIDEO_WATCH ="video_watch";

        public final static String BOX ="box";
        public final static String BOX_SPEED ="box_speed";
        public final static String BOX_OPEN ="box_open";

    }

    public static synchronized StatsManager Instance() {
        if (m_instance == null)
            m_instance = new StatsManager();
        return m_instance;
    }

    public static void jniStatsZUser(final int day,final int unlock,final int pass){
        Instance().statsZUser(day,unlock,pass);
    }
    /**
     * The integer name here and in jniStatsBuyItem becomes a prop_ item name for Umeng.
     */
    public static void jniStatsUseItem(final int name,final int level,final int type){
        Instance().statsUseItem(name,level,type);
    }
    public static void jniStatsBuyItem(final int name,final int level,final int type){
        Instance().statsBuyItem(name,level,type);
    }
    public static void jniStatsDaily(final int type){
        Instance().statsDaily(type);
    }
    public static void jniStatsLevelState(final int state,final int level){
        Instance().statsLevelState(state,level);
    }
    public static void jniStatsUserLv(final int level){
        Instance().statsUserLevel(level);
    }
    public static void jniStatsGameInfo(final int level,final int score,final int star,final int amount){
        Instance().statsGameInfo(level,score,star,amount);
    }
    public static void jniStatsUnlockEquip(final String type,final int id){
        Instance().statsUnlockEquip(type,id);
    }
    public static void jniStatsRate(final String type){
        Instance().statsRate(type);
    }
    /**
     * money stays a double all the way to Umeng pay, unlike the integer coin and source.
     */
    public static void jniStatsPayGold(final double money,final int coin ,final int source){
            Instance().statsPayGold(money,coin,source);
    }
    public static void jniStatsBonusGold(final int coin,final int source){
        Instance().statsBonusGold(coin,source);
    }
    public static void jniStatsMoreGame(final String type){
        Instance().statsMoreGame(type);
    }
    public static void jniStatsBonusItem(final int propID,final int num,final int cost,final int source){
        Instance().statsBonusItem(propID,num,cost,source);
    }
    public static void jniStatsIapFailed(final String sku,final String msg){
        Instance().statsIapFailed(sku,msg);
    }
    public static void jniStatsIapSuccess(final String sku,final int level){
        Instance().statsIapSuccess(sku,level);
    }
    public static void jniStatsIapPurchase(final String sku,final int level){
        Instance().statsIapPurchase(sku,level);
    }
    public static void jniStatsVideo(final int state,final String msg){
        Instance().statsVideo(state,msg);
    }
    public static void jniStatsWish(final String msg ){
        Instance().statsWish(msg);
    }
    /**
     * Only a state of SPEED, OPEN or GET leads to an event.
     */
    public static void jniStatsBox(final int state,final int level){
        Instance().statsBox(state,level);
    }

    /**
     * msg goes under z_name, not z_msg, in the wish event.
     */
    public void statsWish(final String msg){
        onLog(TAG,"statsWish::"+msg);
        Bundle p = new Bundle();
        p.putString(StatsManager.Param.NAME,msg);
        mFirebaseAnalytics.logEvent(Event.WISH,p);
    }
    public void statsZUser(final int day ,final int unlock,final int pass){
        onLog(TAG,"statsZUser::"+day+"-unlock_lvl::"+unlock+"-pass_lvl::"+pass);
        // Each day gets its own event name: day 3 logs event_day_3, with the two level numbers as
        // int parameters.
        String event = "event_day_" + day;
        Bundle bundle=new Bundle();
        bundle.putInt("unlock_lvl",unlock);
        bundle.putInt("pass_lvl",pass);
        mFirebaseAnalytics.logEvent(event,bundle);
    }
    public void statsBuyItem(final int name ,final int level,final int type){
        onLog(TAG,"statsBuyItem::"+name);
        // The item id becomes the Umeng item name, for example name 12 gives prop_12. level and
        // type are passed as Umeng's second and third arguments.
        UMGameAgent.buy("prop_"+name,level,type);
    }

    public void statsUseItem(final int name ,final int level,final int type){
        onLog(TAG,"statsUseItem::"+name+"price::"+type);
        UMGameAgent.use("prop_"+name,level,type);
    }
    public void statsDaily(final int type){
        onLog(TAG,"statsDaily::"+type);
        Bundle p = new Bundle();
        // type is stored as a string under z_value, for example 2 becomes "2".
        p.putString(StatsManager.Param.VALUE,""+type);
        mFirebaseAnalytics.logEvent(Event.DAILY,p);
    }
    public void statsLevelState(final int state,final  int level){
        onLog(TAG,"statsLevelState::"+state+"-level::"+level);
        // For example, level 7 gives the Umeng level name level_7, so the start, finish and fail
        // calls for one level share a name.
        String levelStr = "level_"+level;
        // Only FAILED (fail), SUCCESS (finish) and PROCESS (start) are recorded. Any other state is
        // only written to the log.
        switch (state){
            case Config.State.FAILED:
                //失败事件统计
                UMGameAgent.failLevel(levelStr);
                break;
            case Config.State.SUCCESS:
                //成功关卡事件统计。

                UMGameAgent.finishLevel(levelStr);
                break;
            case Config.State.PROCESS:
                UMGameAgent.startLevel(levelStr);
                break;
        }
    }
    public void statsUserLevel(final int level){
        onLog(TAG,"statsUserLevel::"+level);
        Bundle p = new Bundle();
        // Uses a literal "level" key rather than Param.LEVEL (z_lvl), so it differs from the IAP
        // events.
        p.putInt("level",level);
        mFirebaseAnalytics.logEvent(StatsManager.Event.USER_LV,p);
    }

    public void statsGameInfo(final int level,final int score,final int star,final int amount){
        onLog(TAG,"statsGameInfo::"+level+"-score::"+score+"-star::"+star+"-shoot::"+amount);
        // The level itself is the event name: level 12 logs an event named level_12 with score,
        // star and amount as ints. This is the same string that statsLevelState sends to Umeng.
        String levelStr = "level_"+level;
        Bundle p = new Bundle();
        p.putInt(Param.SCORE,score);
        p.putInt(Param.STAR,star);
        p.putInt(Param.AMOUNT,amount);
        mFirebaseAnalytics.logEvent(levelStr,p);
    }

    /**
     * Logs game_level with the level under a plain "level" key.
     */
    public void statsGameLevel(final  int level){
        onLog(TAG,"statsGameLevel::"+level);
        Bundle p = new Bundle();
        p.putInt("level",level);
        mFirebaseAnalytics.logEvent(Event.GAME_LEVEL,p);
    }
    public void statsUnlockEquip(final String type,final int id){
        onLog(TAG,"statsUnlockEquip::"+type+"--id:::"+id);
        Bundle p = new Bundle();
        // The id is logged one higher, for example id 0 becomes 1, and type is used as the event
        // name itself.
        p.putInt(Param.ID,(id+1));
        mFirebaseAnalytics.logEvent(type,p);
    }
    public void statsRate(final String type){
        onLog(TAG,"statsRate::"+type);
        Bundle p = new Bundle();
        p.putString(Param.MSG,type);
        mFirebaseAnalytics.logEvent(Event.RATE_GAME,p);
    }

    /**
     * Passes all three values straight to Umeng pay, although the log shows only coin.
     */
    public void statsPayGold(final double money,final int coin,final int source){
        onLog(TAG,"statsPayGold::"+coin);
        UMGameAgent.pay(money,coin,source);
    }
    public void statsBonusGold( final int coin,final int source){
        onLog(TAG,"statsBonusGold::"+coin);
        // Currency form of Umeng bonus: the coin amount and source code are passed as given.
        UMGameAgent.bonus(coin,source);
    }
    public void statsMoreGame(final  String type){
        onLog(TAG,"statsMoreGame::"+type);
        Bundle p = new Bundle();
        p.putString(Param.NAME,type);
        mFirebaseAnalytics.logEvent(Event.MORE_GAME,p);
    }
    public void statsBonusItem (final int propID,final int num,final int cost,final int source){
        onLog(TAG,"statsBonusItem::"+propID);
        // Item form of Umeng bonus. It names the item prop_ plus propID, as statsBuyItem does.
        UMGameAgent.bonus("prop_"+propID,num,cost,source);
    }

    /**
     * type holds the SKU from jniStatsIapFailed. It goes under z_name, and the failure text goes
     * under z_msg.
     */
    public void statsIapFailed(final String type,final String msg){
        onLog(TAG,"statsIapPurchase::"+type+"-msg::"+msg);
        Bundle p = new Bundle();
        p.putString(StatsManager.Param.NAME,type);
        p.putString(StatsManager.Param.MSG,msg);
        mFirebaseAnalytics.logEvent(StatsManager.Event.IAP_FAILED,p);
    }

    /**
     * level is an int under z_lvl here, unlike statsPurchase, which stores it as a string.
     */
    public void statsIapSuccess(final String type,final int level){
        onLog(TAG,"statsIapPurchase::"+type+"-level::"+level);
        Bundle p = new Bundle();
        p.putString(StatsManager.Param.NAME,type);
        p.putInt(StatsManager.Param.LEVEL,level);
        mFirebaseAnalytics.logEvent(Event.IAP_SUCCESS,p);
    }
    /**
     * Same bundle as statsIapSuccess, but logged as iap_process, so the two events line up per
     * SKU.
     */
    public void statsIapPurchase(final String type,final int level){
        onLog(TAG,"statsIapPurchase::"+type+"-level::"+level);
        Bundle p = new Bundle();
        p.putString(StatsManager.Param.NAME,type);
        p.putInt(StatsManager.Param.LEVEL,level);
        mFirebaseAnalytics.logEvent(StatsManager.Event.IAP_PROCESS,p);
    }

    public void statsPurchase(final int result,final String sku ,final String msg,final int level){
        onLog(TAG,"statsPurchase::"+result+"-sku::"+sku+"--"+msg+"--"+level);
        Bundle p = new Bundle();
        p.putString(StatsManager.Param.NAME,sku);
        p.putString(StatsManager.Param.MSG,msg);
        // level is stored as a string with a prefix, for example 4 gives "lvl_4", under the same
        // z_lvl key that the IAP methods above fill with an int.
        p.putString(StatsManager.Param.LEVEL,"lvl_"+level);
        // Only SUCCESS counts as success. FAILED, CANCLE and every other value are logged as
        // IAP_FAILED.
        switch (result){
            case Config.State.SUCCESS://成功
                mFirebaseAnalytics.logEvent(StatsManager.Event.IAP_SUCCESS,p);

                break;

            case Config.State.FAILED://失败
            case Config.State.CANCLE://取消
            default:

                mFirebaseAnalytics.logEvent(StatsManager.Event.IAP_FAILED,p);
                break;

        }
    }
    /**
     * msg goes under z_name as the video's name.
     */
    public void statsVideo(final int state,final String msg){
        onLog(TAG,"statsVideo::"+state+"-name::"+msg);
        Bundle p = new Bundle();
        p.putString(StatsManager.Param.NAME,msg);
        // SHOW means watch. Besides it only SUCCESS, CANCLE and FAILED log to analytics.
        switch (state){

            case Config.State.SHOW:
                mFirebaseAnalytics.logEvent(StatsManager.Event.VIDEO_WATCH,p);
                break;
            case Config.State.SUCCESS:
                mFirebaseAnalytics.logEvent(StatsManager.Event.VIDEO_SUCCESS,p);
                break;
            case Config.State.CANCLE:
                mFirebaseAnalytics.logEvent(StatsManager.Event.VIDEO_CANCLE,p);
                break;
            case Config.State.FAILED:
                mFirebaseAnalytics.logEvent(StatsManager.Event.VIDEO_FAILED,p);
                break;
        }


    }

    /**
     * The caller chooses the event name, for example Event.CLICK_INTERSTITIAL, and msg goes under
     * z_name.
     */
    public void statsClickAds(final String event,final String msg){
        onLog(TAG,"statsClickAds::"+event);
        Bundle p = new Bundle();
        p.putString(StatsManager.Param.NAME,msg);
        mFirebaseAnalytics.logEvent(event,p);
    }

    /**
     * Every call logs the one event_ads event, with msg under z_name.
     */
    public void statsAds(final String msg){
        onLog(TAG,"statsAds::"+msg);
        Bundle p = new Bundle();
        p.putString(StatsManager.Param.NAME,msg);
        mFirebaseAnalytics.logEvent(StatsManager.Event.Ads,p);
    }
    public void statsRemoteConfig(final String msg){
        // A call that arrives before this manager's onInit, such as one from RemoteManager's
        // startup, is dropped instead of throwing.
        if(mFirebaseAnalytics == null){
            return;
        }
        onLog(TAG,"statsRemoteConfig-msg::"+msg);
        Bundle p = new Bundle();
        p.putString(StatsManager.Param.MSG,msg);
        mFirebaseAnalytics.logEvent(StatsManager.Event.REMOTE,p);
    }

    public void statsBox(final int state,final int level){
        onLog(TAG,"statsBox::"+state+"---"+level);
        Bundle p = new Bundle();
        // level goes under z_value, not z_lvl.
        p.putInt(Param.VALUE,level);

        // OPEN means open, SPEED speed-up and GET the box itself. Any other state sends nothing,
        // and the bundle is dropped.
        switch (state){
            case Config.State.SPEED:
                mFirebaseAnalytics.logEvent(Event.BOX_SPEED,p);
                break;
            case Config.State.OPEN:
                mFirebaseAnalytics.logEvent(Event.BOX_OPEN,p);
                break;

            case Config.State.GET:
                mFirebaseAnalytics.logEvent(Event.BOX,p);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        onLog(TAG,"onActivityResult");

    }

    @Override
    protected void onDestroy() {
        onLog(TAG,"onDestroy");

    }

    @Override
    protected void onPause() {
        // Reports the pause to Umeng so session time is tracked. onResume below is its pair and
        // must be called in step with it.
        MobclickAgent.onPause(mActivity);
        onLog(TAG,"onPause");

    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(mActivity);
        onLog(TAG,"onResume");

    }

    @Override
    public void onInit(AppActivity activity) {
        super.onInit(activity);
        // Umeng's game agent is started before Firebase, and both are given the activity.
        UMGameAgent.init(activity);
        onLog(TAG,"onInit");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }
}
