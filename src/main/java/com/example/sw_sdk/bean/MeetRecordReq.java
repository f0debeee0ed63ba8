/*
 * Builds a request for one meeting record through setters that return this, so calls can be
 * chained. The users list starts empty. appendUser adds entries but skips null ones, and getUsers
 * hands back the same list object. The nested UserDTO chains its setters the same way, holding uid
 * and index as int and the two extra ids as strings.
 */
package com.example.sw_sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class MeetRecordReq {

    private String channelId;
    private int conferenceId;
    private int conferenceNumber;
    private int hostId;
    private String hostName;
    private String resolutionRatio;
    /**
     * Starting with an empty ArrayList means appendUser never hits a null list, and a request with
     * no users appended still returns an empty list.
     */
    private List<UserDTO> users = new ArrayList<>();

    public String getChannelId() {
        return channelId;
    }

    /**
     * Returns this so that calls chain, for example new
     * MeetRecordReq().setChannelId(c).setHostId(7).
     */
    public MeetRecordReq setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public int getConferenceId() {
        return conferenceId;
    }

    public MeetRecordReq setConferenceId(int conferenceId) {
        this.conferenceId = conferenceId;
        return this;
    }

    public int getConferenceNumber() {
        return conferenceNumber;
    }

    public MeetRecordReq setConferenceNumber(int conferenceNumber) {
        this.conferenceNumber = conferenceNumber;
        return this;
    }

    public int getHostId() {
        return hostId;
    }

    public MeetRecordReq setHostId(int hostId) {
        this.hostId = hostId;
        return this;
    }

    public String getHostName() {
        return hostName;
    }

    public MeetRecordReq setHostName(String hostName) {
        this.hostName = hostName;
        return this;
    }

    public String getResolutionRatio() {
        return resolutionRatio;
    }

    public MeetRecordReq setResolutionRatio(String resolutionRatio) {
        this.resolutionRatio = resolutionRatio;
        return this;
    }

    /**
     * Null is ignored, so appendUser(null).appendUser(u) leaves one entry. The same user added
     * twice is stored twice, in the order added.
     */
    public MeetRecordReq appendUser(UserDTO user) {
        if (user != null) {
            users.add(user);
        }
        return this;
    }

    /**
     * Returns the internal list itself, so items added through it skip appendUser's null check.
     */
    public List<UserDTO> getUsers() {
        return users;
    }

    /**
     * sub_uid and upscreen_uid are strings here, while MeetRecordUpdateReq.UserDTO holds them as
     * int.
     */
    public static class UserDTO {
        private int uid;
        private int index;
        private String sub_uid;
        private String upscreen_uid;

        public int getUid() {
            return uid;
        }

        public UserDTO setUid(int uid) {
            this.uid = uid;
            return this;
        }

        public int getIndex() {
            return index;
        }

        public UserDTO setIndex(int index) {
            this.index = index;
            return this;
        }

        public String getSub_uid() {
            return sub_uid;
        }

        public UserDTO setSub_uid(String sub_uid) {
            this.sub_uid = sub_uid;
            return this;
        }

        public String getUpscreen_uid() {
            return upscreen_uid;
        }

        public UserDTO setUpscreen_uid(String upscreen_uid) {
            this.upscreen_uid = upscreen_uid;
            return this;
        }
    }
}
