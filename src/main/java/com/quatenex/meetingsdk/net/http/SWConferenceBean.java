/*
 * Holds one conference as public mutable fields: number, id, title, order_name and order_phonenum,
 * the password flag and password, the creator flag, a join count, and creation, start and end
 * times. It is Serializable and is the base of SWConferenceDetailByNumberBean, which adds detail
 * fields and overrides getId and setId. The getters and setters only read and write fields, with
 * no checks.
 */
package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;

public class SWConferenceBean implements Serializable {

    public int conference_number;
    public long end_time;
    public long createtime;
    /**
     * A String next to the long createtime, start_time and end_time; no method here derives one
     * from the others.
     */
    public String meet_time;
    /**
     * An int here, while MeetingLytBean.Content uses a String id, so moving a value between them
     * needs parsing or formatting.
     */
    public int id;
    public boolean is_creator;
    public boolean is_password;
    /**
     * Defaults to 0, so an unset count cannot be told apart from a real zero.
     */
    public int join_amount;
    public String order_name;
    public String order_phonenum;
    public String password;
    public long start_time;
    public String title;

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

    public int getJoin_amount() {
        return join_amount;
    }

    public String getMeet_time() {
        return meet_time;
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

    public boolean isIs_creator() {
        return is_creator;
    }

    public boolean isIs_password() {
        return is_password;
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

    public void setIs_creator(boolean is_creator) {
        this.is_creator = is_creator;
    }

    public void setIs_password(boolean is_password) {
        this.is_password = is_password;
    }

    public void setJoin_amount(int join_amount) {
        this.join_amount = join_amount;
    }

    public void setMeet_time(String meet_time) {
        this.meet_time = meet_time;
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
