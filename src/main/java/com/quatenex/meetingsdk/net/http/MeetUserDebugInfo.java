package com.quatenex.meetingsdk.net.http;

import com.quatenex.meetingsdk.utils.TextUtil2;

import java.util.List;

/**
 * 会议环境 用户自定义 （仅供测试）
 */
public class MeetUserDebugInfo {

    public String vision_serverip;
    public String h5_test;
    public String https;
    public String build;
    public List<String> user_ids;


    /**
     * The base URL accessors read and write vision_serverip.
     */
    public String getBaseUrl() {
        return vision_serverip;
    }

    public void setBaseUrl(String baseUrl) {
        this.vision_serverip = baseUrl;
    }

    public String getTestH5() {
        return h5_test;
    }

    public void setTestH5(String h5_test) {
        this.h5_test = h5_test;
    }

    public String getHttps() {
        return https;
    }

    public void setHttps(String https) {
        this.https = https;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public List<String> getUserIds() {
        return user_ids;
    }

    public void setUserIds(List<String> user_ids) {
        this.user_ids = user_ids;
    }

    /**
     * False when the list is null or empty, or when TextUtil2.isEmpty rejects the id. Otherwise the
     * id must match a list entry exactly, case included.
     */
    public  boolean isDebugUser(String id){
        if (user_ids == null || user_ids.isEmpty() || TextUtil2.isEmpty(id)){
            return  false;
        }
        return  user_ids.contains(id);
    }


    /**
     * Copies only values that TextUtil2.isEmpty does not reject, so the target keeps its own value
     * for the rest. user_ids are never copied, and a null target is ignored.
     */
    public  void  setMeetUserInfo(MeetUserInfo meetUserInfo){
        if (meetUserInfo == null ){
            return;
        }
        if (!TextUtil2.isEmpty(vision_serverip)){
            meetUserInfo.setBaseUrl(vision_serverip);
        }
        if (!TextUtil2.isEmpty(h5_test)){
            meetUserInfo.setTestH5(h5_test);
        }
        if (!TextUtil2.isEmpty(https)){
            meetUserInfo.setHttps(https);
        }
        if (!TextUtil2.isEmpty(build)){
            meetUserInfo.setBuild(build);

        }
    }
}
