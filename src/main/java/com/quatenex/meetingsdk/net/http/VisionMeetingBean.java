package com.quatenex.meetingsdk.net.http;

/**
 * A meeting as the scan and quick-create flows hand it on: the same record as
 * VVClassConferenceDetailBean, built from a scanned meeting's content.
 */
public class VisionMeetingBean extends VVClassConferenceDetailBean {

    public VisionMeetingBean(long end_time, String id, boolean is_creator, boolean is_password, int join_amount,
                             String number, String order_name, String order_phonenum, String password,
                             long start_time, String super_password, String title) {
        this.end_time = end_time;
        this.id = id;
        this.is_creator = is_creator;
        this.is_password = is_password;
        this.join_amount = join_amount;
        this.number = number;
        this.order_name = order_name;
        this.order_phonenum = order_phonenum;
        this.password = password;
        this.start_time = start_time;
        this.super_password = super_password;
        this.title = title;
    }
}
