/*
 * Holds one conference's details: start and end times as longs, title, join count, number,
 * password with an is_password flag, group, order contact, super password, creator and calendar
 * flags, and a nested enterprise user record.
 */
package com.quatenex.meetingsdk.net.http;

public class VVClassConferenceDetailBean {

    public String id;
    public long start_time;
    public long end_time;
    public String title;
    public int join_amount;
    /**
     * A String here, unlike the int mtNumber in SWShareInfo.
     */
    public String number;
    public String password;
    public String group_id;
    public String group_name;
    public boolean is_password;
    public boolean is_creator;
    public String order_name;
    public String order_phonenum;
    public String super_password;
    public boolean is_calendar_enable;
    /**
     * Null until assigned; EnterpriseUserInfoBean carries an image URL, a name and an id, all of
     * them strings.
     */
    public EnterpriseUserInfoBean enterprise_user_info;

    public EnterpriseUserInfoBean getEnterprise_user_info() {
        return enterprise_user_info;
    }

    public void setEnterprise_user_info(EnterpriseUserInfoBean enterprise_user_info) {
        this.enterprise_user_info = enterprise_user_info;
    }

    public static class EnterpriseUserInfoBean {

        public String enterprise_user_image_url;
        public String name;
        public String id;

        public String getEnterprise_user_image_url() {
            return enterprise_user_image_url;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public void setEnterprise_user_image_url(String enterprise_user_image_url) {
            this.enterprise_user_image_url = enterprise_user_image_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

}
