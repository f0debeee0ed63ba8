/*
 * Mutable parameter holder for creating a conference. The two string constants name conference
 * kinds that can be placed in bizType; every field starts null.
 */
package com.alibaba.dingtalk.telebase.models;

import java.util.List;

public class CreateConfParams {

    public static final String VIDEO_CONF_TYPE = "video_conf";
    public static final String AUDIO_CONF_TYPE = "audio_conf";

    public String bizType;
    public String callerId;
    public String callerNick;
    public String title;
    public List<Long> memberIds;

    public ConfRoomObject roomObject;
    public String extInfo;
}
