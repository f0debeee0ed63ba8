/*
 * Holds a lazily created shared instance for meeting-state checks. Every check method here returns
 * false, and isExistMainActivity asks VisionApp whether an activity of the given class is running.
 */
package com.quatenex.meetingsdk.utils;

import android.app.Activity;

import com.quatenex.meetingsdk.VisionApp;

public class MeetingStateUtil {

    public static MeetingStateUtil instance;
    public static MeetingStateUtil getInstance(){
        if (instance == null) {
            instance = new MeetingStateUtil();
        }
        return instance;
    }

    public boolean check(){
        String msg = "当前正在会议中,无法进行该业务。";
        return check(msg);
    }

    /**
     * Returns false for any msg, and the message is not shown.
     */
    public boolean check(String msg){
        return false;
    }

    public boolean iosCheck(){
        return false;
    }


    public <T extends Activity> boolean isExistMainActivity(Class<T> cls) {
        return VisionApp.getInstance().getRunningActivity(cls) != null;
    }

    public boolean iosIsExistMainActivity() {
        return false;
    }
}
