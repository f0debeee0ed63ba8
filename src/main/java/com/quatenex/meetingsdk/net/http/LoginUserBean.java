/*
 * Models a login result as plain mutable objects. The outer object groups a phone number, a module
 * flag and three nested parts for the enterprise, the issued token and the user. There is no
 * logic: each field is public and mirrored by a getter and setter with no checks or copying, so
 * any nested object may be null until set. Some values appear twice, such as phonenum at the top
 * level and on the user, and region_code on both the enterprise and the user, and nothing keeps
 * these pairs in step.
 */
package com.quatenex.meetingsdk.net.http;

import java.util.List;

public class LoginUserBean {

    public EnterpriseBean enterprise;
    /**
     * Primitive, so it reads false both when set false and when never set; the getter is
     * isExist_module.
     */
    public boolean exist_module;
    public String phonenum;
    public TokenBean token;
    public UserBean user;

    public EnterpriseBean getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(EnterpriseBean enterprise) {
        this.enterprise = enterprise;
    }

    public boolean isExist_module() {
        return exist_module;
    }

    public void setExist_module(boolean exist_module) {
        this.exist_module = exist_module;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public TokenBean getToken() {
        return token;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * The enterprise the user belongs to. region_path is a list of id and name pairs kept in the
     * order stored, since nothing here sorts it.
     */
    public static class EnterpriseBean {

        public String enterprise_id;
        public boolean fun_auto_check_user;
        public String name;
        public String region_code;
        public List<RegionPathBean> region_path;

        public String getEnterprise_id() {
            return enterprise_id;
        }

        public void setEnterprise_id(String enterprise_id) {
            this.enterprise_id = enterprise_id;
        }

        public boolean isFun_auto_check_user() {
            return fun_auto_check_user;
        }

        public void setFun_auto_check_user(boolean fun_auto_check_user) {
            this.fun_auto_check_user = fun_auto_check_user;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRegion_code() {
            return region_code;
        }

        public void setRegion_code(String region_code) {
            this.region_code = region_code;
        }

        /**
         * Returns the stored list itself, not a copy, and returns null when no path was set.
         */
        public List<RegionPathBean> getRegion_path() {
            return region_path;
        }

        public void setRegion_path(List<RegionPathBean> region_path) {
            this.region_path = region_path;
        }

        public static class RegionPathBean {

            public String id;
            public String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * Token data. value and token_type are kept as separate strings and nothing here combines
     * them, while expiration is a raw long whose unit this class does not define.
     */
    public static class TokenBean {

        public AdditionalInformationBean additional_information;
        public long expiration;
        public RefreshTokenBean refresh_token;
        public String token_type;
        public String value;
        /**
         * May be null or empty; nothing here checks it.
         */
        public List<String> scope;

        public AdditionalInformationBean getAdditional_information() {
            return additional_information;
        }

        public void setAdditional_information(AdditionalInformationBean additional_information) {
            this.additional_information = additional_information;
        }

        public long getExpiration() {
            return expiration;
        }

        public void setExpiration(long expiration) {
            this.expiration = expiration;
        }

        public RefreshTokenBean getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(RefreshTokenBean refresh_token) {
            this.refresh_token = refresh_token;
        }

        public String getToken_type() {
            return token_type;
        }

        public void setToken_type(String token_type) {
            this.token_type = token_type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<String> getScope() {
            return scope;
        }

        public void setScope(List<String> scope) {
            this.scope = scope;
        }

        /**
         * Declares no fields, so an instance holds no data. A mapper that fills fields by name
         * finds nothing here, and any keys under additional_information are dropped; only null
         * versus non-null carries meaning.
         */
        public static class AdditionalInformationBean {
        }

        /**
         * Also empty, so refresh_token keeps no refresh data of its own; only whether the object
         * is present can be checked.
         */
        public static class RefreshTokenBean {
        }
    }

    /**
     * Profile of the logged-in user. Every field is a String, including status and colour, so no
     * value is parsed or range-checked here.
     */
    public static class UserBean {

        public String app_user_status;
        public String bg_color;
        public String enterprise_user_id;
        public String enterprise_user_identity;
        public String enterprise_user_other_identity;
        /**
         * Separate from the top-level LoginUserBean.phonenum; setting one does not change the
         * other.
         */
        public String phonenum;
        public String realname;
        public String region_code;

        public String getApp_user_status() {
            return app_user_status;
        }

        public void setApp_user_status(String app_user_status) {
            this.app_user_status = app_user_status;
        }

        public String getBg_color() {
            return bg_color;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public String getEnterprise_user_id() {
            return enterprise_user_id;
        }

        public void setEnterprise_user_id(String enterprise_user_id) {
            this.enterprise_user_id = enterprise_user_id;
        }

        public String getEnterprise_user_identity() {
            return enterprise_user_identity;
        }

        public void setEnterprise_user_identity(String enterprise_user_identity) {
            this.enterprise_user_identity = enterprise_user_identity;
        }

        public String getEnterprise_user_other_identity() {
            return enterprise_user_other_identity;
        }

        public void setEnterprise_user_other_identity(String enterprise_user_other_identity) {
            this.enterprise_user_other_identity = enterprise_user_other_identity;
        }

        public String getPhonenum() {
            return phonenum;
        }

        public void setPhonenum(String phonenum) {
            this.phonenum = phonenum;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getRegion_code() {
            return region_code;
        }

        public void setRegion_code(String region_code) {
            this.region_code = region_code;
        }
    }
}
