/*
 * Holds the fields of a call creation record. Most fields are untyped Object; only channel_id,
 * rtc_token and the long rtc_token_expire have concrete types.
 */
package com.example.sw_sdk.bean;

public class CallCreateBean {
    public    Object  add_watermark;
    public   Object   audio_meet;
    public  Object    beauty;
    public   String   channel_id;
    private  Object  createtime;
    public  Object    dispatcher_id;
    public  Object    end_time;
    public  Object    enterprise_id;
    public  Object    conference_id;
    public  Object    conference_number;

    public  Object   is_calendar_enable;
    public  Object   is_creator;
    public  Object   is_password;
    public  Object   join_amount;
    public  Object   join_mute;


    public  Object   order_name;
    public  Object   order_phonenum;
    public  Object   password;
    public  Object   start_time;
    public  Object   title;
    public  long     rtc_token_expire;

    public    String  rtc_token;
}
