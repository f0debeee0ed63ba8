/*
 * Tells whether an id belongs to the signed-in user by comparing it with the enterprise_user_id of
 * VisionApp's user bean, and gives false when no bean or user is loaded.
 */
package com.quatenex.meetingsdk.utils;

import com.quatenex.meetingsdk.VisionApp;

public class InviteUtil {


    /**
     * 是否是本地用户
     */
    public static boolean isMySelf(String id){
        if (VisionApp.getUserBean() != null
                && VisionApp.getUserBean().user != null
                && TextUtil2.equals(id ,VisionApp.getUserBean().user.enterprise_user_id)) {
            return true;
        }
        return false;
    }
}
