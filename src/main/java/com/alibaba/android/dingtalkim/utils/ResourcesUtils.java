/*
 * Formats a string resource from the application context with the given arguments. If lookup or
 * formatting throws, for example on an unknown id, it prints the stack trace and returns null.
 */
package com.alibaba.android.dingtalkim.utils;

import com.alibaba.android.dingtalkbase.DingtalkBase;

public class ResourcesUtils {
    public static String getString(int resId,Object... args){
        try{
            return  DingtalkBase.getInstance()
                    .getApplication().getString(resId, args);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  null;

    }

}
