/*
 * Holds a user's token data: group, permission flags, a token of the imported
 * LoginUserBean.TokenBean type, user profile and enterprise with its region path, plus a module
 * flag and a server code. All the nested holders implement Serializable, so the graph can go
 * through Java serialization provided TokenBean does too.
 */
package com.quatenex.meetingsdk.net.http;

import com.quatenex.meetingsdk.net.http.LoginUserBean.TokenBean;
import java.io.Serializable;
import java.util.List;

public class UserTokenBean implements Serializable {
    /**
     * Role name constants; nothing in this class reads them.
     */
    public static final String ENTERPRISE_SUPER_ADMIN = "ENTERPRISE_SUPER_ADMIN";//超级管理员
    public static final String ENTERPRISE_DISTRICT_ADMIN = "ENTERPRISE_DISTRICT_ADMIN";//区域管理员
    public static final String NORMAL = "NORMAL";//普通用户
    public static final String POLICEMAN = "POLICEMAN";//政务用户
    public EnterpriseUserGroupBean enterprise_user_group;
    public EnterpriseUserPermissionBean enterprise_user_permission;
    public TokenBean token;
    public UserBeanInfo user;
    public EnterpriseBean enterprise;
    public boolean exist_module;
    public String terminal_bridge_server_code;

    public static class EnterpriseUserGroupBean implements Serializable {
        public String enterprise_group_id;
        public String enterprise_id;
        public String enterprise_group_name;
    }

    /**
     * Each permission flag is false until set, so an unset permission reads as false.
     */
    public static class EnterpriseUserPermissionBean implements Serializable {
        public boolean fun_video_conference_record;
        public boolean fun_video_conference;
        public boolean fun_video_live;
        /**
         * 点名
         */
        public boolean fun_click_to_alert;
        /**
         * 接收指挥调度
         */
        public boolean fun_receive_live;
        /**
         * 是否推流
         */
        public boolean fun_transmit_live;
        /**
         * 视频呼叫
         */
        public boolean fun_video_call;
        /**
         * 视频监控
         */
        public boolean fun_monitoring;
        /**
         * 是否可以使用终端柜
         */
        public boolean fun_terminal;
    }

    public static class UserBeanInfo implements Serializable {
        public String enterprise_user_id;
        public String nickname;
        public String sex;
        public String region_code;
        public String phonenum;
        public String email;
        public String enterprise_user_images;
        public String enterprise_user_identity;
        public String realname;
        public String enterprise_user_other_identity;
        public String enterprise_user_image_url;

        public String app_theme;
        public boolean beauty;
        /**
         * classified_grades and weight are ints that read 0 until set.
         */
        public int classified_grades;
        public int weight;
        /**
         * Starts as "" rather than null, so it stays non-null unless a null is assigned.
         */
        public String user_number = "";
        public boolean isAutoUploadInfo;//是否自动上传巡检信息
    }

    public static class EnterpriseBean implements Serializable {

        public String name;
        public String enterprise_id;
        public boolean fun_auto_check_user;
        /**
         * Null until assigned; each RegionPathBean entry carries a String id and a String name.
         */
        public List<RegionPathBean> region_path;

        public static class RegionPathBean implements Serializable {

            public String id;
            public String name;
        }
    }

}
