package com.zenraria.umid;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

/**
 * Resolves the native id and hashes it. Loading is tried once, when the class is first used.
 */
public class NativeHelper {
    
    private final static String TAG = "NativeHelper";
    /**
     * Set only by the static block. When true, getUmidString returns null without calling native
     * code.
     */
    private static boolean mSoLoadFailed = false;
    
    static {
        try {
            System.loadLibrary("sxumid");
        } catch (Throwable e) {
            mSoLoadFailed = true;
            NsLog.e(TAG,"load so err:"+e);
        }
    }
    
    
    /**
     * 获取 native 层 UMID
     */
    public static String getUmidString(Context context) {
        String result = null;
        if (!mSoLoadFailed) {
            String s = getUmid();
            NsLog.d(TAG,"n id = "+s);
            result = HashUtil.hash(s);
        } else {
            NsLog.e(TAG,"so load err !! ");
        }
        return result;
    }
    
    /**
     * so call invoke
     * @param level 日志级别
     * @param tag 日志标签
     * @param msg 日志内容
     */
    public static void nativeLog(int level, String tag, String msg) {
        NsLog.i(tag, msg);
    }
    
    
    /**
     * get umid in native so
     */
    native private static String getUmid();
}
