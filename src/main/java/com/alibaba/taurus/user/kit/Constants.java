/*
 * String key constants for the user kit; DG_FAULT_NOTICE_ANDROID is the config entry
 * UserKitActivator scans for alarm notices.
 */
package com.alibaba.taurus.user.kit;

public class Constants {
    public static final String SHARE_DOWNLOAD_URL = "shareDownloadUrl";
    public static final String INTENT_RECENT_LIST = "INTENT_RECENT_LIST";
    public static final String VIEWEE_USER_INFO = "VIEWEE_USER_INFO";
    public static final String DG_FAULT_NOTICE_ANDROID = "dg_fault_notice_android";

}
