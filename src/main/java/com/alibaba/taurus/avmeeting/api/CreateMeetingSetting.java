package com.alibaba.taurus.avmeeting.api;

import java.io.Serializable;

/**
 * What a meeting is created or joined with: the meeting's code (to join), its name and type
 * ("video", "voice", "videoCall", "voiceCall"), the members to invite (user ids, comma
 * separated), the screen it was started from (bizScene), whether the camera starts on, and
 * whether a running meeting may be taken over (force).
 */
public class CreateMeetingSetting implements Serializable {
    public String meetingCode;
    public String meetingName;
    public String meetingType;
    public String members;
    public String bizScene;
    public boolean openCameraDefault;
    public boolean force;

    /**
     * Joins the meeting with that code.
     */
    public static CreateMeetingSetting createSetting(String meetingCode) {
        return createSetting(meetingCode, null);
    }

    public static CreateMeetingSetting createSetting(String meetingCode, String bizScene) {
        CreateMeetingSetting setting = new CreateMeetingSetting();
        setting.meetingCode = meetingCode;
        setting.bizScene = bizScene;
        return setting;
    }

    /**
     * Creates a meeting of that name and type.
     */
    public static CreateMeetingSetting createSetting(String meetingName, String meetingType, String bizScene) {
        CreateMeetingSetting setting = new CreateMeetingSetting();
        setting.meetingName = meetingName;
        setting.meetingType = meetingType;
        setting.bizScene = bizScene;
        setting.openCameraDefault = !"voice".equals(meetingType) && !"voiceCall".equals(meetingType);
        return setting;
    }

    /**
     * Creates a meeting, with the camera on or off, a video or a voice one.
     */
    public static CreateMeetingSetting createSetting(boolean openCamera) {
        return createSetting(openCamera, null, null, null);
    }

    public static CreateMeetingSetting createSetting(boolean openCamera, String meetingName) {
        return createSetting(openCamera, meetingName, null, null);
    }

    public static CreateMeetingSetting createSetting(boolean openCamera, String meetingName, String members) {
        return createSetting(openCamera, meetingName, members, null);
    }

    public static CreateMeetingSetting createSetting(boolean openCamera, String meetingName, String members, String bizScene) {
        CreateMeetingSetting setting = new CreateMeetingSetting();
        setting.openCameraDefault = openCamera;
        setting.meetingType = openCamera ? "video" : "voice";
        setting.meetingName = meetingName;
        setting.members = members;
        setting.bizScene = bizScene;
        return setting;
    }
}
