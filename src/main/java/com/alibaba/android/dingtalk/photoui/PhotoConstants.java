/*
 * String constants for a photo album page: tracking module and page codes, the page code built by
 * extending the module code, plus an event name and a key.
 */
package com.alibaba.android.dingtalk.photoui;

public class PhotoConstants {
    /**
     * spm 定义
     */
    public static final String SPM_MODULE_CODE = "a21hs";

    public static final String ALBUM_ACTIVITY_NAME = "Meetings_Room_Coversation_AlbumActivity";
    public static final String SPM_PAGE_CODE = SPM_MODULE_CODE + ".b74303800";

    public static final String CLICK_SEND_PHOTO_EVENT = "clickSendPhoto";

    public static final String LONG_CLICK_DISABLE_KEY = "long_click_disable";

}
