/*
 * Wraps an int type and a list of user entries, each with avatar URL, enterprise id, phone,
 * numeric cloud uid, stream user id, name and number. The entries define equality on their id and
 * number fields, so two entries with matching values compare equal even when the display fields
 * differ.
 */
package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class UserVepalBean implements Serializable {

    public int type;
    /**
     * Null until assigned through the field or setUser_vepal_dto_list; the setter stores the given
     * list reference as is.
     */
    public List<UserVepalDtoListBean> user_vepal_dto_list;

    public List<UserVepalDtoListBean> getUser_vepal_dto_list() {
        return user_vepal_dto_list;
    }

    public void setUser_vepal_dto_list(List<UserVepalDtoListBean> user_vepal_dto_list) {
        this.user_vepal_dto_list = user_vepal_dto_list;
    }

    public static class UserVepalDtoListBean implements Serializable{

        public String avatar_url;
        public String enterprise_user_id;
        public String phonenum;
        public int sl_cloud_uid;
        public String stream_user_id;
        public String user_name;
        public String user_number;

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getEnterprise_user_id() {
            return enterprise_user_id;
        }

        public String getPhonenum() {
            return phonenum;
        }

        public int getSl_cloud_uid() {
            return sl_cloud_uid;
        }

        public String getStream_user_id() {
            return stream_user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_number() {
            return user_number;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setEnterprise_user_id(String enterprise_user_id) {
            this.enterprise_user_id = enterprise_user_id;
        }

        public void setPhonenum(String phonenum) {
            this.phonenum = phonenum;
        }

        public void setSl_cloud_uid(int sl_cloud_uid) {
            this.sl_cloud_uid = sl_cloud_uid;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setUser_number(String user_number) {
            this.user_number = user_number;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || UserVepalDtoListBean.class != o.getClass()) return false;
            UserVepalDtoListBean that = (UserVepalDtoListBean) o;
            return sl_cloud_uid == that.sl_cloud_uid &&
                    Objects.equals(enterprise_user_id, that.enterprise_user_id) &&
                    Objects.equals(user_number, that.user_number) &&
                    Objects.equals(phonenum, that.phonenum);
        }

        @Override
        public int hashCode() {
            return Objects.hash(sl_cloud_uid, enterprise_user_id, user_number, phonenum);
        }

    }
}
