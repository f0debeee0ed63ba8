package com.alibaba.taurus.im.sync.model;

/** A push of the open sync channel: its topic and its data, JSON. */
public class OpenPushMessage {
    public String topic;
    public String data;
}
