/*
 * An entry in a chat's add menu, with an id from ChatAddMenuId, display resources and a click
 * handler. The three constructors cover three display forms: an icon resource with a description
 * resource, a text resource with a title, or an icon URL with a title. Fields a constructor does
 * not set stay 0 or null, and enabled stays false in all three.
 */
package com.alibaba.taurus.im.base.plugin;

import android.content.Context;

import com.alibaba.wukong.im.Conversation;

/**
 * This represents a add menu displayed in the related conversation.
 */
public class ChatAddMenu {
    public int menuId;
    public int iconResId;
    public String iconUrl;
    public int descriptionResId;
    public ChatAddMenuHandler handler;
    public boolean enabled;
    public int textResId;
    public String title;

    /**
     * Ids run from 0 for CLOUD_DOC up to 7 with no gaps or repeats. Declared as an annotation with
     * constant members, so code refers to them as ChatAddMenuId.GEO and so on.
     */
    public @interface ChatAddMenuId {
        /**
         * 会议
         */
        int EI_MEETING = 1;
        /**
         * 电话会议
         */
        int DT_TELECONF = 2;
        /**
         * 位置
         */
        int GEO = 3;
        /**
         * 文件
         */
        int CLOUD_DOC = 0;
        /**
         * 空间
         */
        int SPACE = 4;
        /**
         * 日程
         */
        int SCHEDULE = 5;

        /**
         * Ding
         */
        int DING = 6;

        /**
         * 待办
         */
        int TODO = 7;

    }

    public ChatAddMenu(int menuId, int iconResId, int descriptionResId, ChatAddMenuHandler handler) {
        this.menuId = menuId;
        this.iconResId = iconResId;
        this.descriptionResId = descriptionResId;
        this.handler = handler;
    }

    public ChatAddMenu(int menuId, int textResId, String title, ChatAddMenuHandler handler) {
        this.menuId = menuId;
        this.textResId = textResId;
        this.title = title;
        this.handler = handler;
    }

    public ChatAddMenu(int menuId, String iconUrl, String title, ChatAddMenuHandler handler) {
        this.menuId = menuId;
        this.iconUrl = iconUrl;
        this.title = title;
        this.handler = handler;
    }


    /**
     * Returns true here, so every conversation qualifies unless a subclass overrides this.
     */
    public boolean isAvailable(Conversation conversation){
        return true;
    }

    /**
     * Receives the clicked menu itself, so one handler can serve several menus by checking menuId.
     */
    public interface ChatAddMenuHandler{
        void onMenuClick(Context context, ChatAddMenu menu, Conversation conversation);
    }
}
