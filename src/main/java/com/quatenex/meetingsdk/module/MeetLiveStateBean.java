/*
 * Holds one message envelope as a tree of plain objects: the outer numeric fields, a BodyDTO with
 * addressing and event strings, a PayLoadDTO nested inside the body, and a ParameterDTO beside it.
 * Every field is public and also has a getter and setter, so callers may use either form
 * interchangeably. getLiveState is the only method with logic: it walks from body to payLoad and
 * falls back to 0 wherever a link in that chain is null.
 */
package com.quatenex.meetingsdk.module;

public class MeetLiveStateBean {

    /**
     * Numeric fields start at 0 and object fields at null until assigned. A freshly built instance
     * is therefore an empty envelope that getLiveState reports as 0.
     */
    public int cmd_type;
    public int cmd;
    public int service_type;
    public int index;
    public int version;
    /**
     * May be null. getLiveState checks for that instead of assuming a body was set.
     */
    public BodyDTO body;
    public ParameterDTO parameter;
    /**
     * Typed as Object, so it accepts a value of any shape. Callers must check its type before
     * casting it.
     */
    public Object ext_data;
    /**
     * Separate from BodyDTO.timestamp; setting one never changes the other.
     */
    public long timestamp;

    /**
     * Getters return the fields as they stand, with no checks or defaults. A reader gets exactly
     * what was last assigned, including null references.
     */
    public int getCmd_type() {
        return cmd_type;
    }

    public int getCmd() {
        return cmd;
    }

    public int getService_type() {
        return service_type;
    }

    public int getIndex() {
        return index;
    }

    public int getVersion() {
        return version;
    }

    public BodyDTO getBody() {
        return body;
    }

    public ParameterDTO getParameter() {
        return parameter;
    }

    public Object getExt_data() {
        return ext_data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Setters assign without validation. Any int, and any reference including null, is stored as
     * given.
     */
    public void setCmd_type(int cmd_type) {
        this.cmd_type = cmd_type;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setBody(BodyDTO body) {
        this.body = body;
    }

    public void setParameter(ParameterDTO parameter) {
        this.parameter = parameter;
    }

    public void setExt_data(Object ext_data) {
        this.ext_data = ext_data;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Static nested class, so it can be created and filled without an outer MeetLiveStateBean
     * instance.
     */
    public static class BodyDTO {

        /**
         * The addressing and event strings are stored as given. Nothing here checks their format
         * or that they are non-null.
         */
        public String from;
        public String to;
        public String msgId;
        public String roomId;
        public String eventType;
        /**
         * A long, like the outer timestamp, whereas PayLoadDTO keeps its times as strings.
         */
        public long timestamp;
        /**
         * getLiveState reads the state from this object. While it is null, the live state reads as
         * 0.
         */
        public PayLoadDTO payLoad;

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getEventType() {
            return eventType;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public PayLoadDTO getPayLoad() {
            return payLoad;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setPayLoad(PayLoadDTO payLoad) {
            this.payLoad = payLoad;
        }

        /**
         * Static nested class holding the event's record. Its ints default to 0 and its strings to
         * null until set.
         */
        public static class PayLoadDTO {

            public int id;
            public String enterpriseId;
            public String userId;
            public String hostName;
            public String liveAddress;
            public String theme;
            public int conferenceNumber;
            /**
             * createTime, startTime and endTime are kept as raw strings with no parsing. Ordering,
             * comparing or formatting them is left to whoever reads them.
             */
            public String createTime;
            public String startTime;
            public String endTime;
            /**
             * Read by getLiveState. Because a missing body or payload also yields 0, a stored
             * state of 0 cannot be told apart from an absent payload.
             */
            public int state;
            public int chatCount;
            public int watchCount;
            /**
             * deleteFlag, chatSwitch and transcribeSwitch are plain ints with no range check, so
             * any int value can be stored in them.
             */
            public int deleteFlag;
            public int chatSwitch;
            public int transcribeSwitch;
            /**
             * A single String rather than a list. Any splitting or parsing of it happens outside
             * this class.
             */
            public String users;
            /**
             * conferenceId and hostId are ints, while enterpriseId and userId above are strings.
             * Matching ids across these fields needs a conversion.
             */
            public int conferenceId;
            public int hostId;
            public int personnelCount;
            public String conferenceName;

            public int getId() {
                return id;
            }

            public String getEnterpriseId() {
                return enterpriseId;
            }

            public String getUserId() {
                return userId;
            }

            public String getHostName() {
                return hostName;
            }

            public String getLiveAddress() {
                return liveAddress;
            }

            public String getTheme() {
                return theme;
            }

            public int getConferenceNumber() {
                return conferenceNumber;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getState() {
                return state;
            }

            public int getChatCount() {
                return chatCount;
            }

            public int getWatchCount() {
                return watchCount;
            }

            public int getDeleteFlag() {
                return deleteFlag;
            }

            public int getChatSwitch() {
                return chatSwitch;
            }

            public int getTranscribeSwitch() {
                return transcribeSwitch;
            }

            public String getUsers() {
                return users;
            }

            public int getConferenceId() {
                return conferenceId;
            }

            public int getHostId() {
                return hostId;
            }

            public int getPersonnelCount() {
                return personnelCount;
            }

            public String getConferenceName() {
                return conferenceName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setEnterpriseId(String enterpriseId) {
                this.enterpriseId = enterpriseId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setHostName(String hostName) {
                this.hostName = hostName;
            }

            public void setLiveAddress(String liveAddress) {
                this.liveAddress = liveAddress;
            }

            public void setTheme(String theme) {
                this.theme = theme;
            }

            public void setConferenceNumber(int conferenceNumber) {
                this.conferenceNumber = conferenceNumber;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setChatCount(int chatCount) {
                this.chatCount = chatCount;
            }

            public void setWatchCount(int watchCount) {
                this.watchCount = watchCount;
            }

            public void setDeleteFlag(int deleteFlag) {
                this.deleteFlag = deleteFlag;
            }

            public void setChatSwitch(int chatSwitch) {
                this.chatSwitch = chatSwitch;
            }

            public void setTranscribeSwitch(int transcribeSwitch) {
                this.transcribeSwitch = transcribeSwitch;
            }

            public void setUsers(String users) {
                this.users = users;
            }

            public void setConferenceId(int conferenceId) {
                this.conferenceId = conferenceId;
            }

            public void setHostId(int hostId) {
                this.hostId = hostId;
            }

            public void setPersonnelCount(int personnelCount) {
                this.personnelCount = personnelCount;
            }

            public void setConferenceName(String conferenceName) {
                this.conferenceName = conferenceName;
            }
        }
    }

    /**
     * Static nested class with one string field. It sits beside body in the envelope, not inside
     * it, so getLiveState never reads it.
     */
    public static class ParameterDTO {
        /**
         * type : http
         */

        public String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * 直播状态，body 或 payLoad 为空时返回 0
     */
    public int getLiveState() {
        // The checks run in order, body first and then payLoad, so getPayLoad is never reached on
        // a null body. Example: with a payload whose state is 2, the method returns 2.
        if (body == null) {
            return 0;
        } else {
            if (body.getPayLoad() != null) {
                return body.getPayLoad().getState();
            } else {
                return 0;
            }
        }
    }
}
