/*
 * Holds a registered user's enterprise user id, identity, phone number and real name as four
 * public String fields. Each field is null until set, and no setter checks format or emptiness.
 */
package com.quatenex.meetingsdk.net.http;

public class RegisterUserBean {

    /**
     * A String id, as in AppointUserBean.
     */
    public String enterprise_user_id;
    public String enterprise_user_identity;
    public String phonenum;
    public String realname;

    public String getEnterprise_user_id() {
        return enterprise_user_id;
    }

    public String getEnterprise_user_identity() {
        return enterprise_user_identity;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getRealname() {
        return realname;
    }

    public void setEnterprise_user_id(String enterprise_user_id) {
        this.enterprise_user_id = enterprise_user_id;
    }

    public void setEnterprise_user_identity(String enterprise_user_identity) {
        this.enterprise_user_identity = enterprise_user_identity;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
