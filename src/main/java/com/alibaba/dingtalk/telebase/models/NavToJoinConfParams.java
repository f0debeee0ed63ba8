/*
 * Holds a conference id and room code, plus a string key constant.
 */
package com.alibaba.dingtalk.telebase.models;

public class NavToJoinConfParams {

    /**
     * 密码
     */
    public static final String KEY_DING_PASSWORD = "dingPassword";

    public String confId;

    public String roomCode;
}
