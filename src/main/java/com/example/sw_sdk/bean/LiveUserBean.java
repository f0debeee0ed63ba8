/*
 * Describes one user of a live session with string ids. Getters and setters exist only for uid,
 * sub_uid and upscreen_uid, not for the other two fields.
 */
package com.example.sw_sdk.bean;

public class LiveUserBean {

    private String uid; //用户主uid
    private String user_name; //用户名称
    private String sub_uid;
    private String head_portrait; //用户头像
    private String upscreen_uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSub_uid() {
        return sub_uid;
    }

    public void setSub_uid(String sub_uid) {
        this.sub_uid = sub_uid;
    }

    public String getUpscreen_uid() {
        return upscreen_uid;
    }

    public void setUpscreen_uid(String upscreen_uid) {
        this.upscreen_uid = upscreen_uid;
    }
}
