package com.alibaba.dingtalk.call.openapi.model;

import java.io.Serializable;

/** The voice or video call that an open API call created: its join code and its id. */
public class CallInfoObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public String meetingCode;
    public String meetingId;
}
