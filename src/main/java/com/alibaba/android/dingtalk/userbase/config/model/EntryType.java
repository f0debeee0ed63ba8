/*
 * Maps each entry constant to a JSON key string, and from performs the reverse lookup. Keys must
 * stay unique, because from returns the first constant whose key matches.
 */
package com.alibaba.android.dingtalk.userbase.config.model;

import android.text.TextUtils;

public enum EntryType {
    STATE_USER_INFO("my_profile"),
    STATE_CREATE_TEAM("create_team"),
    STATE_CARD("my_card"),
    STATE_WALLET("wallet"),
    STATE_HELP("help"),
    STATE_MY_SERVICE("service"),
    STATE_FAVORITE("favorite"),
    STATE_INVITATION("invitation"),
    STATE_HEALTHY_CODE("my_health"),
    STATE_SETTING("settings"),
    STATE_DARK_MODE("dark_mode"),
    STATE_SECURITY_HINT("account_safe_tip"),
    STATE_CIRCLE("circle"),
    STATE_WORK_CIRCLE("work_circle"),
    STATE_MARKETING("market"),
    STATE_SMART_DEVICE("smart_device"),
    STATE_SCAN("scan"),
    STATE_STUDY("study"),
    STATE_PROMOTION("welfare"),
    STATE_E_APP("mini_app"),
    STATE_WORK_SUMMARY("work_summary"),
    STATE_MORE("more"),
    STATE_EXCLUSIVE("exclusive"),
    STATE_WORKPLACE_CLASSES("work_class"),
    STATE_SMALL_GOAL("goal"),
    STATE_GRATITUDE("heart_to_heart"),
    STATE_MEDAL("medal"),
    STATE_ORG_DICTIONARY("org_dic"),
    STATE_ORG_SQUARE("home_square"),
    STATE_DING_CARD("ding_card"),
    STATE_SCHOOL_RECRUITMENT("recruitment"),
    STATE_SCHOOL_RECRUITMENT_V2("recruitment_v2"),
    STATE_COMMUNITY("community"),
    STATE_LIVE("live_study"),
    STATE_DING_DING_INDEX("ding_index"),
    STATE_PERSONAL_NET_SPACE("personal_net_space"),
    STATE_MY_FAMILY("my_family"),
    STATE_GLOBAL_TAG("global_tag"),
    STATE_EXERCISE("exercise"),
    STATE_DIGITAL_SHOW_CASE("digital_show_case"),
    STATE_CARBON_EMISSIONS("carbon_emissions"),
    STATE_MY_CARD("name_card"),
    STATE_DIVIDER("divider");
    
    /**
     * Set once by the constructor and read back only through getJsonKey.
     */
    private String jsonKey;

    EntryType(String jsonKey) {
        this.jsonKey = jsonKey;
    }

    public String getJsonKey() {
        return this.jsonKey;
    }

    /**
     * Scans the constants in declaration order and compares with TextUtils.equals, which accepts
     * null. For example, "my_profile" returns STATE_USER_INFO, while an unknown key such as
     * "profile" or a null key returns null, so callers must handle null.
     */
    public static EntryType from(String type) {
        EntryType[] types = values();
        for (EntryType temp : types) {
            if (temp != null && TextUtils.equals(type, temp.getJsonKey())) {
                return temp;
            }
        }
        return null;
    }
}
