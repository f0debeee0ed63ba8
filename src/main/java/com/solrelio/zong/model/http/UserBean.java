/*
 * Describes user records in a response, with constants for audit status, role level and watch mode
 * that the int fields of each record are compared against. ItemsBean is built from a name,
 * account, password and phone. check, reject and watch then overwrite status or watch directly.
 */
package com.solrelio.zong.model.http;

import java.io.Serializable;
import java.util.List;

public class UserBean implements Serializable {

    public static final int STATUS_UNHANDLED = 0; // 未处理
    public static final int STATUS_CHECKED = 1; // 已审核
    /**
     * The status values are 0, 1 and 9, and reject uses 9, so the values 2 to 8 have no constant
     * here.
     */
    public static final int STATUS_REJECTED = 9; // 已拒绝

    public static final int SUPER_MANAGER = 0; // 超级管理员
    public static final int PROVINCE_MANAGER = 1; // 省
    public static final int CITY_MANAGER = 2; // 市
    public static final int NORMAL_USER = 3; // 普通用户
    public static final int COUNTRY_MANAGER = 4; // 县
    /**
     * Shares the value 0 with SUPER_MANAGER, so a role of 0 matches both constants.
     */
    public static final int ROLE_SU = 0; // 系统管理员

    /**
     * These values, 0 to 3, are meant for the watch field, but watch(int) does not limit its
     * argument to them.
     */
    public static final int WATCH_UNKNOWN = 0;
    public static final int WATCH_ALL = 1;
    public static final int WATCH_PART = 2;
    public static final int WATCH_NONE = 3;

    public Object extra;
    public List<ItemsBean> items;

    public static class ItemsBean implements Serializable {

        /**
         * userID is an int and userId is a String. They are separate fields, and neither is
         * derived from the other.
         */
        public int userID;
        public String imei;
        public String userId;
        public String mediaId;
        public Object mediaIp;
        public Object mediaPort;
        public String adminName;
        public String adminPhone;
        public String message;
        public Object verifyCode;
        public Object searchText;
        public String account;
        public String password;
        public String phone;
        public String name;
        public int id;
        public int adminId;
        public String job;
        public String idNum;
        public String auditorName;
        public String dept;
        public String deptName;
        public int role; //用户等级
        public int status; //审核状态
        public Object ids;
        public Object linkPeople;
        public String app_token;
        public String sdkUrl;
        public String avatarUrl;
        public String screen;
        public String phoneModel;
        public String phoneBrand;
        public String phoneOS;
        public boolean useNearbyStreamServer;  // 是否使用离我最近的媒体服务器
        public String dept_id;
        public String deptId;
        public int watch;
        public int county; // 县级
        public int city;  // 地级市
        public int province; // 省级
        public int prov;
        public int pageNum;
        public int pageSize;
        public String newProv;
        public String newCounty;
        public String newCity;
        public String cityName;
        public String countyName;
        public String provinceName;
        public String Master;
        public String pass_time;
        public String create_time;
        public String provName;
        public String myip;
        public String appVersionCode;

        /**
         * This is the only constructor, so new records need these four values. Every other field
         * starts at 0, false or null.
         */
        public ItemsBean(String name, String account, String password, String phone) {
            this.name = name;
            this.account = account;
            this.password = password;
            this.phone = phone;
        }

        /**
         * Sets status to 1 whatever it held before, including a rejected 9.
         */
        public void check() {
            status = STATUS_CHECKED;
        }

        public void reject() {
            status = STATUS_REJECTED;
        }

        public void watch(int watch) {
            this.watch = watch;
        }
    }
}
