package com.alibaba.taurus.avmeeting.api.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting;
import com.alibaba.taurus.avmeeting.api.model.MeetingListModel;

/**
 * What VideoMeetingActivity is opened for (extra "avmeeting_action"): to create a meeting (the
 * pre-create page, with the screen it came from as avmeetingType) or to join one (the pre-join
 * page, with the meeting as JSON).
 */
public class VideoMeetingAction implements Parcelable {
    public static final int AVMEETING_TYPE_SINGLE = 1;
    public static final int AVMEETING_TYPE_GROUPS = 2;
    public static final int AVMEETING_TYPE_PROFILE = 3;
    public static final int AVMEETING_TYPE_MEETING_LIST = 4;
    public static final int AVMEETING_TYPE_MEETING_LIST_ITEM = 5;
    public static final int AVMEETING_TYPE_HOME = 6;

    public static final int AVMEETING_JOIN_TYPE_IMBANNER = 101;
    public static final int AVMEETING_JOIN_TYPE_MEETING_LIST = 102;
    public static final int AVMEETING_JOIN_TYPE_INTERACTIVE_CARD_RESERVE = 103;

    public int avmeetingType;
    public boolean needPreCreateView;
    public boolean needPreJoinView;
    public CreateMeetingSetting createMeetingSetting;
    public String conversationId;
    public String meetingModelJson;

    public VideoMeetingAction() {
    }

    public static VideoMeetingAction generateCreateAction(int type, CreateMeetingSetting setting) {
        return generateCreateAction(type, setting, null);
    }

    /**
     * A meeting to create from that screen; conversationId names the group chat it starts from.
     */
    public static VideoMeetingAction generateCreateAction(int type, CreateMeetingSetting setting, String conversationId) {
        VideoMeetingAction action = new VideoMeetingAction();
        action.avmeetingType = type;
        action.needPreCreateView = true;
        action.createMeetingSetting = setting;
        action.conversationId = conversationId;
        return action;
    }

    /**
     * The meeting to join, from that screen.
     */
    public static VideoMeetingAction generateJoinAction(int type, MeetingListModel meeting) {
        VideoMeetingAction action = new VideoMeetingAction();
        action.avmeetingType = type;
        action.needPreJoinView = true;
        action.createMeetingSetting = CreateMeetingSetting.createSetting(meeting == null ? null : meeting.meetingCode);
        action.meetingModelJson = meeting == null ? null : JSON.toJSONString(meeting);
        return action;
    }

    protected VideoMeetingAction(Parcel in) {
        avmeetingType = in.readInt();
        needPreCreateView = in.readByte() != 0;
        needPreJoinView = in.readByte() != 0;
        createMeetingSetting = (CreateMeetingSetting) in.readSerializable();
        conversationId = in.readString();
        meetingModelJson = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(avmeetingType);
        dest.writeByte((byte) (needPreCreateView ? 1 : 0));
        dest.writeByte((byte) (needPreJoinView ? 1 : 0));
        dest.writeSerializable(createMeetingSetting);
        dest.writeString(conversationId);
        dest.writeString(meetingModelJson);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoMeetingAction> CREATOR = new Creator<VideoMeetingAction>() {
        @Override
        public VideoMeetingAction createFromParcel(Parcel in) {
            return new VideoMeetingAction(in);
        }

        @Override
        public VideoMeetingAction[] newArray(int size) {
            return new VideoMeetingAction[size];
        }
    };
}
