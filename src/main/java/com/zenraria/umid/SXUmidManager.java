package com.zenraria.umid;

import android.content.Context;

public class SXUmidManager {
    
    
    /**
     * 获取 UMID
     *
     * @param context          应用上下文
     * @return 获取到的字符串
     */
    public static String getUmid(Context context) {
        // A null context yields null and never reaches storage.
        if (context == null) {
            return null;
        }
        return UmidStore.getUmid(context);
    }
}
