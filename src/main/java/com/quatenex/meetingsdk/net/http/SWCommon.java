/*
 * Groups four short message-type codes with payload classes for two of them: LoginNotify for the
 * two-device login notice and InvitationJoinParticipants for an invitation to join. The code does
 * not link the codes to the classes, so a caller has to compare a received code with these
 * constants and then fill the matching class. Both payload classes are public mutable fields with
 * getters and setters and no checks.
 */
package com.quatenex.meetingsdk.net.http;

public class SWCommon {
    /**
     * Declared as short. Comparing one with an int code still works through widening, so an int
     * code of 785 equals meet_update, but putting an int into a short variable needs a cast.
     */
    public static final short  meet_update = 785;//会议内容修改通知
    public static final short  meeting_end_notify = 787;//会议结束通知
    public static final short  invitationJoinParticipants = 788;//受邀参会
    public static final short  loginNotify = 789; //双端登录通知


    /**
     * Three strings that are null until set; nothing here checks the token or the device type.
     */
    public static class LoginNotify {
       public String token;
       public String msg;
       public String deviceType;

        public String getDeviceType() {
            return deviceType;
        }

        public String getMsg() {
            return msg;
        }

        public String getToken() {
            return token;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * Unlike MeetingLytBean.Content, conference_number and id are ints and createtime is a long,
     * so values move between the two types only through conversion.
     */
    public static class InvitationJoinParticipants{

        public String avatar;
        public int conference_number;
        public long createtime;
        public long end_time;
        public int id;
        public String invite_name;
        /**
         * Only a flag; password is a separate string, and it can be set whatever the flag says.
         */
        public boolean is_password;
        public String order_name;
        public String order_phonenum;
        public String password;
        public long start_time;
        public String title;

        public String getAvatar() {
            return avatar;
        }

        public int getConference_number() {
            return conference_number;
        }

        public long getCreatetime() {
            return createtime;
        }

        public long getEnd_time() {
            return end_time;
        }

        public int getId() {
            return id;
        }

        public String getInvite_name() {
            return invite_name;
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

        public String getTitle() {
            return title;
        }

        public boolean isIs_password() {
            return is_password;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setConference_number(int conference_number) {
            this.conference_number = conference_number;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInvite_name(String invite_name) {
            this.invite_name = invite_name;
        }

        public void setIs_password(boolean is_password) {
            this.is_password = is_password;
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

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
