package com.alibaba.dingtalk.conference.openapi.model;

import java.io.Serializable;

/** The video meeting that an open API call created: its join code and its id. */
public class ConferenceInfoObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public String meetingCode;
    public String meetingId;
}
