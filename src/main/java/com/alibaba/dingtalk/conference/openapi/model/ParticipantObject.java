package com.alibaba.dingtalk.conference.openapi.model;

import java.io.Serializable;

/** One participant of a video meeting, as the open API hands it to a light app. */
public class ParticipantObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public String userId;
    public String userName;
}
