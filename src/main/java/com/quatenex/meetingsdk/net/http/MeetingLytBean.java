/*
 * Models a meeting record as an outer envelope (type, share_id, enterprise_id and a string
 * createtime) wrapping a Content object. Content holds the meeting's times, number, passwords,
 * title, counts and an Enterprise_UserInfo id and name pair. All state is public and mutable, with
 * plain getters and setters and no checks, so each field reads as null, false or 0 until set.
 * getVisionMeetingBean turns a Content into a VisionMeetingBean by passing its scalar fields to
 * that type's constructor.
 */
package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;

public class MeetingLytBean implements Serializable {
    /**
     * May be null; toString prints it, but getVisionMeetingBean reads its argument instead of this
     * field.
     */
    public Content content;
    /**
     * A String here, while Content keeps start_time and end_time as long values; nothing in this
     * class converts between them.
     */
    public String createtime;
    public String enterprise_id;
    public String share_id;
    public String type;

    public MeetingLytBean() {
    }

    public Content getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getEnterprise_id() {
        return enterprise_id;
    }

    public String getShare_id() {
        return share_id;
    }

    public String getType() {
        return type;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setEnterprise_id(String enterprise_id) {
        this.enterprise_id = enterprise_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class Content {
        public long end_time;
        public Enterprise_UserInfo enterprise_user_info;
        public String id;
        public boolean is_creator;
        public boolean is_password;// 是否需要密码
        public int join_amount;
        public String number;
        public String order_name;
        public String order_phonenum;
        /**
         * password and super_password are separate strings, and nothing here ties either one to
         * the is_password flag.
         */
        public String password;
        public long start_time;
        public String super_password;//主持密码
        public String title;

        public Content() {
        }


        public long getEnd_time() {
            return end_time;
        }

        public Enterprise_UserInfo getEnterprise_user_info() {
            return enterprise_user_info;
        }

        public String getId() {
            return id;
        }

        public int getJoin_amount() {
            return join_amount;
        }

        public String getNumber() {
            return number;
        }

        public String getOrder_name() {
            return order_name;
        }

        public String getOrder_phonenum() {
            return order_phonenum;
        }

        public String getPassword() {
            return password;
        }

        public long getStart_time() {
            return start_time;
        }

        public String getSuper_password() {
            return super_password;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Boolean getters use the is + field-name pattern, which gives isIs_creator and
         * isIs_password, so renaming a field means renaming its accessor too.
         */
        public boolean isIs_creator() {
            return is_creator;
        }

        public boolean isIs_password() {
            return is_password;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public void setEnterprise_user_info(Enterprise_UserInfo enterprise_user_info) {
            this.enterprise_user_info = enterprise_user_info;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_creator(boolean is_creator) {
            this.is_creator = is_creator;
        }

        public void setIs_password(boolean is_password) {
            this.is_password = is_password;
        }

        public void setJoin_amount(int join_amount) {
            this.join_amount = join_amount;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setOrder_name(String order_name) {
            this.order_name = order_name;
        }

        public void setOrder_phonenum(String order_phonenum) {
            this.order_phonenum = order_phonenum;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public void setSuper_password(String super_password) {
            this.super_password = super_password;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Static and nested two levels deep, so it is referred to as
         * MeetingLytBean.Content.Enterprise_UserInfo; its id is a String, unlike the int ids in
         * SWConferenceBean.
         */
        public static class Enterprise_UserInfo {
            public String id;
            public String name;

            public Enterprise_UserInfo() {
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    @Override
    public String toString() {
        // Content has no toString of its own, so the content part prints as the class name and
        // hash code rather than the meeting fields.
        return "MeetingLytBean{" +
                "content=" + content +
                ", createtime='" + createtime + '\'' +
                ", enterprise_id='" + enterprise_id + '\'' +
                ", share_id='" + share_id + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Works from the argument, so any Content can be passed; a null argument throws
     * NullPointerException on the first field read.
     */
    public VisionMeetingBean getVisionMeetingBean(Content content) {
        // Twelve values go to the constructor in a fixed order, end_time first and title last;
        // swapping two same-typed neighbours such as order_name and order_phonenum would still
        // compile but would mix up the data.
        VisionMeetingBean bean = new VisionMeetingBean(content.end_time, content.id, content.is_creator, content.is_password, content.join_amount, content.number, content.order_name, content.order_phonenum, content.password, content.start_time, content.super_password, content.title);

        // A new, empty EnterpriseUserInfoBean is attached; no values are read from
        // content.enterprise_user_info.
        VisionMeetingBean.EnterpriseUserInfoBean userInfoBean = new VisionMeetingBean.EnterpriseUserInfoBean();
        bean.setEnterprise_user_info(userInfoBean);
        return bean;

    }
}
