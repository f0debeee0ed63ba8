/*
 * Lists the scene context kinds and maps an event-type string to one of them.
 */
package com.alibaba.android.dingtalkim.context;

import android.text.TextUtils;

public enum SceneContextType {
    TOP_INTERACTION,
    ENTRANCE_TIP,
    GLOBAL_CHAT_CONFIG,
    CUSTOM_ROLE,
    GROUP_TAG,
    CHAT_CONFIG,
    CHAT_NAV_BAR,
    MEDIA_MESSAGE_LIFE_CYCLE;

    /**
     * Compares the input case-sensitively with each constant's name in turn: "GROUP_TAG" gives
     * GROUP_TAG, while "group_tag", null or an unknown string gives null instead of the exception
     * valueOf would throw, so callers must handle null. A new constant needs its own branch here
     * to be recognised.
     */
    public static SceneContextType getType(String eventType){
        if(TextUtils.equals(eventType , SceneContextType.TOP_INTERACTION.name())){
            return SceneContextType.TOP_INTERACTION;
        }else if(TextUtils.equals(eventType , SceneContextType.ENTRANCE_TIP.name())){
            return SceneContextType.ENTRANCE_TIP;
        }else if(TextUtils.equals(eventType , SceneContextType.GLOBAL_CHAT_CONFIG.name())){
            return SceneContextType.GLOBAL_CHAT_CONFIG;
        }else if(TextUtils.equals(eventType , SceneContextType.CUSTOM_ROLE.name())){
            return SceneContextType.CUSTOM_ROLE;
        }else if(TextUtils.equals(eventType , SceneContextType.GROUP_TAG.name())){
            return SceneContextType.GROUP_TAG;
        } else if(TextUtils.equals(eventType , SceneContextType.CHAT_CONFIG.name())){
            return SceneContextType.CHAT_CONFIG;
        } else if(TextUtils.equals(eventType , SceneContextType.CHAT_NAV_BAR.name())){
            return SceneContextType.CHAT_NAV_BAR;
        } else if(TextUtils.equals(eventType , SceneContextType.MEDIA_MESSAGE_LIFE_CYCLE.name())){
            return SceneContextType.MEDIA_MESSAGE_LIFE_CYCLE;
        }
        return null;
    }
}
