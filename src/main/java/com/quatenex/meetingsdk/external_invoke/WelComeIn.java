/*
 * Singleton holding one pending launch request parsed from a URI query. It stores the type, the
 * parse time and, for type "4", the number parameter or, for type "6", the liveRecordId parameter.
 * The getters hand that value out once: they reset all state on every call and return null after
 * 10 seconds. Check typeIsSwMeet or typeIsMeetLive before calling a getter, since the getter
 * clears the type.
 */
package com.quatenex.meetingsdk.external_invoke;

import android.net.Uri;

import com.quatenex.meetingsdk.utils.TextUtil2;

/**
 * 进入app的入口类，包括手机的启动等
 */
public class WelComeIn {
    public static final String TYPE_SW_MEET = "4";      // 面视会议
    public static final String TYPE_MEET_LIVE = "6";    // 会议直播

    public final long threshold = 10 * 1000;

    public String welcomeType;
    public Object obj;
    public long timestamp;

    /**
     * Class initialization of the holder creates the single instance on the first getInstance
     * call; the fields themselves are not synchronized.
     */
    public static class InstanceHolder {
        public static WelComeIn instance = new WelComeIn();
    }

    public static WelComeIn getInstance() {
        return InstanceHolder.instance;
    }

    private WelComeIn() {}

    public void parseUri(Uri uri){
        // Clears first so a null or unrecognized URI never leaves an earlier request in place.
        reset();
        if(uri == null){
            return;
        }

        welcomeType = uri.getQueryParameter("type");

        // Any other type keeps welcomeType but leaves timestamp at 0, so timeValid returns false.
        if(TYPE_SW_MEET.equals(welcomeType)){
            timestamp = System.currentTimeMillis();
            String number = uri.getQueryParameter("number");
            if(!TextUtil2.isEmpty(number)){
                obj = number;
            }
        }else if(TYPE_MEET_LIVE.equals(welcomeType)){
            timestamp = System.currentTimeMillis();
            String liveRecordId = uri.getQueryParameter("liveRecordId");
            if(!TextUtil2.isEmpty(liveRecordId)){
                obj = liveRecordId;
            }
        }
    }

    /**
     * Reads obj without checking welcomeType; a second call returns null.
     */
    public String getSwMeetNumber(){
        if(!timeValid()){
            reset();
            return null;
        }else {
            String result = this.getObj(String.class);
            reset();
            return result;
        }
    }

    public String getMeetLiveRecordId(){
        if(!timeValid()){
            reset();
            return null;
        }else {
            String result = this.getObj(String.class);
            reset();
            return result;
        }
    }

    public boolean typeIsSwMeet(){
        return TYPE_SW_MEET.equals(welcomeType);
    }

    public boolean typeIsMeetLive(){
        return TYPE_MEET_LIVE.equals(welcomeType);
    }

    public void reset(){
        timestamp = 0;
        welcomeType = null;
        obj = null;
    }

    public boolean timeValid(){
        long currentTimeMillis = System.currentTimeMillis();
        // Example: parsed at 1,000 ms, a call at 10,999 ms gives 9,999 and passes, while a call at
        // 11,000 fails.
        if((currentTimeMillis - timestamp) < threshold){
            return true;
        }
        return false;
    }

    private <T> T getObj(Class<T> clazz){
        T result = null;
        if(clazz != null && obj != null && clazz.isAssignableFrom(obj.getClass())){
            result = clazz.cast(obj);
            return result;
        }
        return result;
    }

}
