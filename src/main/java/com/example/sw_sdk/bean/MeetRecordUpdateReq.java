/*
 * Mirrors MeetRecordReq for updating a meeting record, but has no channelId. Its setters return
 * this so that calls chain, and users starts as an empty list that appendUser fills while skipping
 * null. In the nested UserDTO all four ids are int, so any id that is never set reads as 0 rather
 * than null.
 */
package com.example.sw_sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class MeetRecordUpdateReq {

    private int conferenceId;
    private int conferenceNumber;
    private int hostId;
    private String hostName;
    private String resolutionRatio;
    /**
     * Initialised to an empty list, so getUsers never returns null and appendUser can add entries
     * straight away.
     */
    private List<UserDTO> users = new ArrayList<>();

    public int getConferenceId() {
        return conferenceId;
    }

    public MeetRecordUpdateReq setConferenceId(int conferenceId) {
        this.conferenceId = conferenceId;
        return this;
    }

    public int getConferenceNumber() {
        return conferenceNumber;
    }

    public MeetRecordUpdateReq setConferenceNumber(int conferenceNumber) {
        this.conferenceNumber = conferenceNumber;
        return this;
    }

    public int getHostId() {
        return hostId;
    }

    public MeetRecordUpdateReq setHostId(int hostId) {
        this.hostId = hostId;
        return this;
    }

    public String getHostName() {
        return hostName;
    }

    public MeetRecordUpdateReq setHostName(String hostName) {
        this.hostName = hostName;
        return this;
    }

    public String getResolutionRatio() {
        return resolutionRatio;
    }

    public MeetRecordUpdateReq setResolutionRatio(String resolutionRatio) {
        this.resolutionRatio = resolutionRatio;
        return this;
    }

    /**
     * Null entries are dropped and duplicates are kept. For example,
     * appendUser(a).appendUser(null).appendUser(a) leaves two entries.
     */
    public MeetRecordUpdateReq appendUser(UserDTO user) {
        if (user != null) {
            users.add(user);
        }
        return this;
    }

    /**
     * Returns the internal list itself, so changes made through it alter this request directly.
     */
    public List<UserDTO> getUsers() {
        return users;
    }

    /**
     * A separate type from MeetRecordReq.UserDTO, so an instance of one cannot be appended to the
     * other's list.
     */
    public static class UserDTO {
        private int uid;
        private int index;
        /**
         * Held as int, so an id that is never set is 0, unlike the null String in
         * MeetRecordReq.UserDTO.
         */
        private int sub_uid;
        private int upscreen_uid;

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

        public int getSub_uid() {
            return sub_uid;
        }

        public UserDTO setSub_uid(int sub_uid) {
            this.sub_uid = sub_uid;
            return this;
        }

        public int getUpscreen_uid() {
            return upscreen_uid;
        }

        public UserDTO setUpscreen_uid(int upscreen_uid) {
            this.upscreen_uid = upscreen_uid;
            return this;
        }
    }
}
