/*
 * Defines a meeting-scheduling message protocol: numeric result codes in errorType, short command
 * codes for requests and notifications, and one plain data class per message body. A body such as
 * ChangeHostReq is placed inside CommonBean, which adds a sequence index, the command code, a
 * command type, a creation timestamp, version 0 and service type 1. Replies carry code, msg and
 * data in CommonResBean or CommonBeanUserListRsp. Request classes are filled through constructors.
 * Most notification and response classes have only the implicit no-argument constructor and
 * setters, so their fields hold 0, false or null until set.
 */
package com.example.sw_sdk.init;

import com.example.sw_sdk.bean.MeetingUserInfo;

import java.util.List;

/**
 * Several short constants below share a name with a nested class, for example ChangeSpeakerReq,
 * HandsDownReq and V2VMeetStateNotify. Java keeps fields and types in separate namespaces.
 * SchedulingMessage.ChangeSpeakerReq therefore means the short code in an expression, and the
 * class after new or in a declaration. Renaming one of the pair does not rename the other.
 */
public class SchedulingMessage {
    /**
     * Fields of an interface are implicitly public static final, so each code here is a
     * compile-time constant usable as a switch case label. The values fall into separate bands: 0
     * to 16, 101 to 106, 1001 and 1002, and 7000 to 7002. No constant takes 13, and 1002 is
     * declared before 1001. Compare received codes against these names rather than assuming the
     * values run in order.
     */
    public static interface errorType {
        /**
         * Zero is the only value here named for success, so a check for success can test equality
         * with SUCCEED.
         */
        int SUCCEED = 0;

        /**
         * 当前会议不存在或者已经结束
         */
        int CURRENT_MEETING_NOT_FOUND_OR_MEETING_ENDED = 1;
        /**
         * 当前用户不在会议中
         */
        int CURRENT_USER_IS_NOT_IN_MEETING = 2;
        /**
         * 创建会议失败
         */
        int MEETING_CREATION_FAILURE = 3;
        //删除失败
        int FAILED_DELETE_MEETING = 4;
        /**
         * 打开视频数量上限
         */
        int OPEN_VIDEO_UPPER_LIMIT = 5;
        /**
         * 当前不是主持人
         */
        int NOT_CURRENTLY_THE_HOST = 6;
        /**
         * 没有权限执行此操作
         */
        int NOT_PERMISSION_PERFORM_OPERATION = 7;
        //当前有人正在共享
        int CURRENTLY_SHARING = 8;
        //有人正在共享
        int SOMEONE_CURRENTLY_SHARING = 9;
        //不能关闭别人正在共享屏幕
        int CANNOT_TURN_OFF_OTHER_PEOPLE_SHARING = 10;
        //调度等待响应超时
        int SCHEDULING_WAITING_RESPONSE_TIMEOUT = 11;
        //当前已经加入会议
        int YOU_HAVE_JOINED_MEETING = 12;
        //取消向所有人共享时传递了错误的成员
        int CANCEL_SHOW_TO_ALL_WITH_WRONG_MEMBER = 14;
        //成员数量已满
        int MEMBER_COUNT_FULL = 15;
        //联席主持人数量已达上限
        int MAX_CO_HOST = 16;
        //ai服务未启用
        int AI_SERVICE_NOT_ENABLED_SYSTEM = 101;
        //人工智能服务资源紧缺
        int AI_SERVICES_ARE_CURRENTLY_UNDER_RESOURCED = 102;
        //ai网关未初始化
        int AI_GATEWAY_IS_NOT_INITIALIZED = 103;
        //用户未参与ai
        int USER_IS_NOT_PROCESSED_BY_AI = 104;
        //AI网关未回复(网络异常)
        int AI_GATEWAY_DOES_NOT_REPLY = 105;
        //未知错误
        int UNKNOWN_ERROR = 106;
        //Json参数错误
        int JSON_PARAMETER_ERROR = 1002;
        //调度服务内部错误
        int XMCU_INTERNAL_ERROR = 1001;
        //人工智能能力不足(未启用相关能力)
        int INSUFFICIENT_AI_CAPABILITIES = 7000;
        //agora频道已存在
        int AI_CHANNEL_ALREADY_EXIST = 7001;
        //连接agora频道服务失败
        int FAILED_CONNECT_AGORA_NETWORK = 7002;
    }

    /**
     * This one is a plain int, not a final short like the codes below. It is not a compile-time
     * constant, so it cannot appear as a switch case label, and it can be reassigned at run time.
     * The short codes widen unchanged when passed where an int is expected, such as CommonBean's
     * cmd; changeHostReq 0x0107, for example, arrives as 263.
     */
    public static int pServerSendInvitationsToParticipants = 0x0201;
    public static final short pServerSendMeetingModificationSucceeded = 0x0202;
    public static final short pServerSendMeetingAdjourned = 0x0204;
    /**
     * The codes are written in hexadecimal, so neighbouring names differ by one in hex.
     * deviceStatusChangedNotify 0x0103 and openOrCloseLocalDeviceReq 0x0104 are 259 and 260 in
     * decimal.
     */
    public static final short openOrCloseLocalDeviceReq = 0x0104;
    public static final short deviceStatusChangedNotify = 0x0103;
    public static final short inviteUserOpenOrCloseDevice = 0x0102;
    public static final short shareScreenNotify = 0x0110;
    public static final short meetingOverNotify = 0x0101;
    public static final short closeAllUserDeviceReq = 0x0105;
    public static final short closeAllUserDeviceNotify = 0x0106;
    public static final short changeHostReq = 0x0107;
    public static final short changeHostedNotify = 0x0108;
    public static final short shareScreenReq = 0x0109;
    public static final short meetStateReq = 0x0111;
    public static final short userListReq = 0x0112;
    public static final short userMsgReq = 0x0113;
    public static final short userOnlineMsg = 0x0114;
    public static final short userOffline = 0x0115;
    public static final short userAttrReq = 0x0116;
    public static final short userAttrPub = 0x0117;
    public static final short kickOutUserReq = 0x0118;
    /**
     * 0x0119 is 281 and the next line's 0x0120 is 288, so the two codes are not adjacent numbers
     * even though they are written side by side.
     */
    public static final short changeMeetParamReq = 0x0119;
    public static final short changeMeetParamNotify = 0x0120;
    public static final short userKeepReq = 0x0121;
    /**
     * Codes from here on are declared out of numeric order, for example 0x0227 before 0x0226.
     * Search by name rather than by position when looking for a value.
     */
    public static final short ChangeUserToBigScreenReq = 0x0227;
    public static final short ChangeUserToBigScreenNotify = 0x0228;
    public static final short usersOnlineMsg = 0x0226;
    /**
     * P_DISK_FULL and P_ATTENDANCE use upper-case names, unlike the camel-case codes around them.
     * PDiskFull and PAttendance further down hold bodies with matching field sets.
     */
    public static final short P_DISK_FULL = 0x0418;
    public static final short P_ATTENDANCE = 0x0430;
    /**
     * 0x0316 is 790 in decimal. VoteReq further down is the body class with the closest name, but
     * this constant and that class have different names and so do not collide.
     */
    public static final short VotePushUserMsg = 0x0316;
    public static final short V2VMeetStateNotify = 0x0318;
    public static final short setCohostMsgReq = 0x0319;
    public static final short setCohostManReqNotify = 0x0320;
    /**
     * HandUpUserListReq here is the short code. The class of the same name further down takes only
     * a conference id in its constructor.
     */
    public static final short HandUpUserListReq = 0x0329;

    /**
     * UserHandUpReq and UserHandDownReq are also class names below. In an expression these names
     * refer to 0x0327 and 0x0328, which are 807 and 808 in decimal.
     */
    public static final short UserHandUpReq = 0x0327;
    public static final short UserHandDownReq = 0x0328;
    public static final short TerminalOnlineNotify = 0x0325;
    public static final short TerminalsOnlineNotify = 0x0326;
    /**
     * The add and delete terminal codes pair with classes named DynamicAddTerminal and
     * DynamicDelTerminal. Those class names lack the Req suffix, so they do not collide with these
     * fields.
     */
    public static final short DynamicDelTerminalReq = 0x0236;
    public static final short DynamicAddTerminalReq = 0x0235;
    public static final short ChangeSpeakerNotify = 0x0234;
    /**
     * The annotation marks only this constant. Compilers warn where it is used, but the
     * ZGChangeSpeakerNotify class further down is not marked, so using the class draws no warning.
     */
    @Deprecated
    public static final short ZGChangeSpeakerNotify = (short) 0x3190;
    public static final short ChangeSpeakerReq = 0x0233;
    public static final short HandsUpReq = 0x0306;
    public static final short HandsDownReq = 0x0307;
    /**
     * The 0x07xx codes are grouped together. AudienceApply and LiveAudience further down carry the
     * per-user fields used around these operations: id, name and a boolean status.
     */
    public static final short AudienceAppliesforReq = 0x0701;
    public static final short HostAppliesforReq = 0x0702;
    public static final short OneClickAgreeOrRefuseforReq = 0x0703;

    public static final short inOrLeaveLiveNotify = 0x0710;
    /**
     * 0x0921 is 2337. The (short) casts from here down keep each value within range, since every
     * literal shown is below 0x7FFF.
     */
    public static final short LiveUserMsgNotify = (short) 0x0921;


    /**
     * In the 0x04xx group, requests and notifications alternate as odd and even values: 0x0401 and
     * 0x0402, 0x0403 and 0x0404, 0x0405 and 0x0406.
     */
    public static final short aiToAllUserDeviceReq = (short) 0x0401;
    public static final short aiToAllUserDeviceNotify = (short) 0x0402;
    public static final short aiUserMsgRsp = (short) 0x0124;
    public static final short ZGHandsUpReq = (short) 0x0403;
    public static final short ZGHandsUpNotify = (short) 0x0404;
    public static final short HandsDownForAll = (short) 0x0405;
    public static final short ZGHandsDownForAllNotify = (short) 0x0406;


    /**
     * 0x5199 is 20889, the largest code in this class that needs no cast.
     */
    public static final short stopV2vMeet = 0x5199;


    /**
     * Body holding a conference id and a user id. The constructor sets both, and the setters allow
     * either to be changed afterwards.
     */
    public static class HandsDownReq {
        private int conference_id;
        private int userid;

        public HandsDownReq(int conference_id, int userid) {
            this.conference_id = conference_id;
            this.userid = userid;
        }

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }

    /**
     * Has no getters or setters. Once constructed, conference_id cannot be read through a method
     * from outside. meetId has no access modifier, so code in com.example.sw_sdk.init can read it
     * directly.
     */
    public static class StopV2vMeetReq {
        private int conference_id;
        String meetId;

        public StopV2vMeetReq(int conference_id, String meetId) {
            this.conference_id = conference_id;
            this.meetId = meetId;
        }
    }

    /**
     * Has no constructor, so a fresh instance holds conference_id 0 and v2v_meet_state false until
     * the setters run.
     */
    public static class V2VMeetStateNotify {
        /**
         * v2v_meet_state : true
         * conference_id : 5001
         */

        private int conference_id;
        /**
         * A boolean, matching the sample value true in the comment above. A reader of this object
         * sees false whenever the field was never set.
         */
        private boolean v2v_meet_state;

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public boolean isV2v_meet_state() {
            return v2v_meet_state;
        }

        public void setV2v_meet_state(boolean v2v_meet_state) {
            this.v2v_meet_state = v2v_meet_state;
        }
    }

    /**
     * Has no constructor. A new instance starts with every int at 0 and status false, the same
     * values shown in the sample comment, so a default object cannot be told apart from one filled
     * with those values.
     */
    public static class ChangeSpeakerNotify {


        /**
         * conference_id : 5029
         * userid : 0
         * index : 0
         * status : false
         * rtcid :
         */
        private int conference_id;
        private int userid;
        private int index;
        private boolean status;
        /**
         * Declared as int. Before setRtcid is called it reads as 0.
         */
        private int rtcid;

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getRtcid() {
            return rtcid;
        }

        public void setRtcid(int rtcid) {
            this.rtcid = rtcid;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    /**
     * Final with no accessors, so fields are fixed at construction and cannot be read through
     * methods. The constructor's region argument is stored in index. For example, new
     * ChangeSpeakerReq(5029, 0, 2, 1, true) gives index 2, devtype 1 and status true.
     */
    public static final class ChangeSpeakerReq {
        private int conference_id;
        private int userid;
        //第几个区域
        private int index;
        //0为web，1为移动端
        private int devtype;
        //是设置还是取消
        private boolean status;

        public ChangeSpeakerReq(int conference_id, int userid, int region, int devtype, boolean status) {
            this.conference_id = conference_id;
            this.userid = userid;
            this.index = region;
            this.devtype = devtype;
            this.status = status;
        }
    }

    /**
     * Carries the conference id, whether the terminals are in the meeting, and the list of
     * terminals.
     */
    public static final class DynamicAddTerminal {
        private int conference_id;
        private List<Terminal> devs;
        private boolean inmeet;

        /**
         * The arguments come in the order conference id, inmeet, devs, which differs from the
         * field order. A call such as (id, true, list) must pass the boolean second.
         */
        public DynamicAddTerminal(int conference_id, boolean inmeet, List<Terminal> devs) {
            this.conference_id = conference_id;
            this.inmeet = inmeet;
            // The caller's list object is stored as is. Adding to or removing from that list after
            // construction changes what this object holds, and a null list stays null.
            this.devs = devs;
        }

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public List<Terminal> getDevs() {
            return devs;
        }


        public void setDevs(List<Terminal> devs) {
            this.devs = devs;
        }

        public boolean isInmeet() {
            return inmeet;
        }

        public void setInmeet(boolean inmeet) {
            this.inmeet = inmeet;
        }

        /**
         * Describes one terminal by name, number and hardware type. It has no constructor, so
         * dev_name and dev_no stay null and hw_type stays 0 until set.
         */
        public static class Terminal {
            private String dev_name;
            private String dev_no;
            private int hw_type;

            public String getDev_no() {
                return dev_no;
            }

            public void setDev_no(String dev_no) {
                this.dev_no = dev_no;
            }

            public String getDev_name() {
                return dev_name;
            }

            public void setDev_name(String dev_name) {
                this.dev_name = dev_name;
            }

            public int getHw_type() {
                return hw_type;
            }

            public void setHw_type(int hw_type) {
                this.hw_type = hw_type;
            }
        }
    }

    /**
     * Names a single terminal by a String dev. There are no accessors, so the values are fixed at
     * construction.
     */
    public static class DynamicDelTerminal {
        private int conference_id;
        private String dev;

        public DynamicDelTerminal(int conference_id, String dev) {
            this.conference_id = conference_id;
            this.dev = dev;
        }
    }

    /**
     * terminals is null until setTerminals is called. Code that loops over getTerminals() must
     * allow for null as well as an empty list.
     */
    public static class TerminalsOnline {

        private List<TerminalOnline> terminals;

        public List<TerminalOnline> getTerminals() {
            return terminals;
        }

        public void setTerminals(List<TerminalOnline> terminals) {
            this.terminals = terminals;
        }
    }

    /**
     * Per-terminal presence record. avatar and box_number are Strings even though the sample shows
     * numeric-looking values such as 637 and 1. dev_no may arrive empty, as in the sample.
     */
    public static class TerminalOnline {

        /**
         * conference_id : 5029
         * userId : 1739047
         * userName : VRM
         * avatar : 637
         * devType : 0
         * audio : true
         * video : false
         * isShare : false
         * dev_no :
         * index : 1
         * box_number : 1
         * weight : 0
         * terminal_status : 0
         */
        private int conference_id;
        private int userId;
        private String userName;
        private String avatar;
        private int devType;
        private boolean audio;
        private boolean video;
        /**
         * The boolean field is named isShare, but its accessors are isShare() and setShare(), so
         * the bean property name is share.
         */
        private boolean isShare;
        private String dev_no;
        private int index;
        private String box_number;
        private int weight;
        /**
         * terminal_status is an int, 0 in the sample. This class does not interpret it; readers
         * compare the raw value.
         */
        private int terminal_status;

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getDevType() {
            return devType;
        }

        public void setDevType(int devType) {
            this.devType = devType;
        }

        public boolean isAudio() {
            return audio;
        }

        public void setAudio(boolean audio) {
            this.audio = audio;
        }

        public boolean isVideo() {
            return video;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }

        public boolean isShare() {
            return isShare;
        }

        public void setShare(boolean share) {
            isShare = share;
        }

        public String getDev_no() {
            return dev_no;
        }

        public void setDev_no(String dev_no) {
            this.dev_no = dev_no;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getBox_number() {
            return box_number;
        }

        public void setBox_number(String box_number) {
            this.box_number = box_number;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getTerminal_status() {
            return terminal_status;
        }

        public void setTerminal_status(int terminal_status) {
            this.terminal_status = terminal_status;
        }
    }

    /**
     * conference_id is a long here, while most bodies use int. There are only getters, so the
     * three values are fixed once built.
     */
    public static class UserHandUpReq {
        /**
         * conference_id : 5071
         * userId : 1688086
         * state : true
         */

        private long conference_id;
        private int userId;
        private boolean state;

        /**
         * Conference ids are passed as long, so an int argument such as 5071 widens to 5071L
         * without loss.
         */
        public UserHandUpReq(long conference_id, int userId, boolean state) {
            this.conference_id = conference_id;
            this.userId = userId;
            this.state = state;
        }

        public long getConference_id() {
            return conference_id;
        }

        public int getUserId() {
            return userId;
        }

        public boolean isState() {
            return state;
        }
    }

    //1列表  2其他 单点或者批量user_id状态变为0 (失败)第一个是true,第二个是false
    public static final class UserHandDownReq {

        /**
         * conference_id : 5071
         */

        private long conference_id;
        /**
         * The list passed to the constructor is kept by reference, so later changes to it show
         * here. There are no getters.
         */
        private List<Integer> userIds;

        public UserHandDownReq(long conference_id, List<Integer> userIds) {
            this.conference_id = conference_id;
            this.userIds = userIds;
        }

    }

    //user_id列表(1列表  2其他  (成功,失败..)第一个是true,第二个是false) (1列表 多个user_id状态变成0,失败true,失败false)
    public static class HandUpUserListReq {
        /**
         * The constructor stands before the field declaration; Java member order has no effect on
         * initialisation here. The field is package-private, so code in this package can read it
         * without a getter.
         */
        public HandUpUserListReq(long conference_id) {
            this.conference_id = conference_id;
        }

        long conference_id;
    }

    /**
     * Holds a long conference id and a list of user ids, both null or 0 until set.
     */
    public static class HandUpUserListRsp {
        private long conference_id;
        private List<Integer> userIds;

        public long getConference_id() {
            return conference_id;
        }

        /**
         * The setter takes an int that widens to long. setConference_id(5071) stores 5071L, and
         * ids above Integer.MAX_VALUE cannot be set through this method.
         */
        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public List<Integer> getUserIds() {
            return userIds;
        }

        public void setUserIds(List<Integer> userIds) {
            this.userIds = userIds;
        }
    }

    /**
     * Co-host request body. The constructor fills conference id, user id and status in that order,
     * and setters allow later edits.
     */
    public static class SetCohostManReq {
        private int conference_id;
        private int userId;
        private boolean status;

        public SetCohostManReq(int conference_id, int userId, boolean status) {
            this.conference_id = conference_id;
            this.userId = userId;
            this.status = status;
        }

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    /**
     * conference_id is an int while start_time and fqr_user_id are Strings. The constructor takes
     * them in field order, and nothing checks the format of start_time.
     */
    public static class VoteReq {
        private int conference_id;
        private String start_time;
        private String name;
        private String fqr_user_id;// 发起人用户id


        public VoteReq(int conference_id, String start_time, String name, String fqr_user_id) {
            this.conference_id = conference_id;
            this.start_time = start_time;
            this.name = name;
            this.fqr_user_id = fqr_user_id;
        }

        public String getFqr_user_id() {
            return fqr_user_id;
        }

        public void setFqr_user_id(String fqr_user_id) {
            this.fqr_user_id = fqr_user_id;
        }

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * Has an explicit empty constructor and package-private fields. data stays null until setData
     * is called, and getData returns that same list object, not a copy.
     */
    public static final class UsersOnlineMsg {
        int conference_id;
        List<UserOnlineMsg> data;

        public UsersOnlineMsg() {
        }

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public List<UserOnlineMsg> getData() {
            return data;
        }

        public void setData(List<UserOnlineMsg> data) {
            this.data = data;
        }
    }

    /**
     * Live participant with id and name. Equality depends on userid alone, so two entries with the
     * same id and different names count as equal.
     */
    public static class LiveUser {
        private int userid;
        private String username;

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String name) {
            this.username = name;
        }

        /**
         * Returns true for the same instance. Otherwise it requires an object of exactly this
         * class and compares userid. For example, {67768, "a"} equals {67768, "b"}, while {67768}
         * and {67769} differ. List methods such as contains, indexOf and remove use this method,
         * so they match on id only.
         */
        @Override
        public boolean equals(Object obj) {
            // 同一个对象直接返回true，否则按userid比较
            if (this == obj) {
                return true;
            }
            // getClass() is compared rather than instanceof, so an instance of a subclass of
            // LiveUser never equals a plain LiveUser, even with the same userid. A null argument
            // returns false here, not an exception.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            LiveUser user = (LiveUser) obj;
            return userid == user.userid;

        }
    }

    /**
     * Describes a live session: conference id, start time text, a list of LiveUser and an int
     * live_state. Because LiveUser equality uses userid only, looking up or removing a user in
     * live_users matches by id whatever the name.
     */
    public static class LiveUserMsgNotify {
        /* "conference_id":63638,
            "live_time":"2019-10-14 14:19:57",
            live_state: true
            "live_users": [
              {"userid":67768,"username":"昵称1123","status":1},
              {"userid":67768,"username":"昵称1123","status":0}
             ]
         */
        private int conference_id;
        private String live_time;
        private List<LiveUser> live_users;
        /**
         * An int, not a boolean, so a reader compares it with a number.
         */
        private int live_state;


        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public String getLive_time() {
            return live_time;
        }

        public void setLive_time(String live_time) {
            this.live_time = live_time;
        }

        public List<LiveUser> getLive_users() {
            return live_users;
        }

        public void setLive_users(List<LiveUser> live_users) {
            this.live_users = live_users;
        }

        public int getLive_state() {
            return live_state;
        }

        public void setLive_state(int live_state) {
            this.live_state = live_state;
        }
    }


    /**
     * Mixes public fields, such as userId, audio and video, with private ones reached only through
     * methods. Assigning a public field directly bypasses the setter and has the same effect.
     */
    public static class UserOnlineMsg {
        private boolean isRaiseHand;//true举手中，false未举手
        /**
         * isAI is written only through setAl, further down. It stays false until that method is
         * called.
         */
        private boolean isAI;
        private int aiFromId;
        public int conference_id;
        public int userId;
        public String userName;
        public String avatar;
        public int devType;
        public boolean audio;
        public boolean video;
        public int index;
        public String dev_no;
        public String box_number;
        private int weight;
        /**
         * rtcid starts at 0 until setRtcid is called.
         */
        private int rtcid;//showList的ID
        private int terminal_status;
        public boolean status;

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public int getDevType() {
            return devType;
        }

        public void setDevType(int devType) {
            this.devType = devType;
        }

        public boolean isAudio() {
            return audio;
        }

        public void setAudio(boolean audio) {
            this.audio = audio;
        }

        public boolean isVideo() {
            return video;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }

        public boolean isAI() {
            return isAI;
        }

        /**
         * This is the setter for isAI even though it is named setAl. Search for setAl when tracing
         * where isAI changes.
         */
        public void setAl(boolean al) {
            this.isAI = al;
        }

        public int getAiFromId() {
            return aiFromId;
        }

        public void setAiFromId(int aiFromId) {
            this.aiFromId = aiFromId;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        /**
         * 必须保证在三方的手举接口调用之后再调用！！！
         */
        public boolean isRaiseHand() {
            // Returns whatever setRaiseHand last stored, or false if it was never called.
            return isRaiseHand;
        }

        public void setRaiseHand(boolean raiseHand) {
            this.isRaiseHand = raiseHand;
        }

        public int getRtcid() {
            return rtcid;
        }

        public void setRtcid(int rtcid) {
            this.rtcid = rtcid;
        }

        public int getTerminal_status() {
            return terminal_status;
        }

        public void setTerminal_status(int terminal_status) {
            this.terminal_status = terminal_status;
        }
    }

    /**
     * Three constructors fill different subsets of fields. Any field a given constructor skips
     * keeps its default: false for booleans, 0 for ints.
     */
    public static class UserMsgReq {
        private boolean audio;
        private boolean video;
        private int weight;
        private int conference_id;
        private int userId;
        private String userName;
        private int devType;
        private String avatar;
        private boolean isAI;
        private int aiFromId;

        /**
         * Leaves isAI false and aiFromId 0. The arguments end with weight, then video, then audio,
         * so passing (…, 2, true, false) sets video true and audio false.
         */
        public UserMsgReq(int conference_id, int userId, String userName, String avatar, int devType, int weight, boolean video, boolean audio) {
            this.conference_id = conference_id;
            this.userId = userId;
            this.userName = userName;
            this.avatar = avatar;
            this.devType = devType;
            this.weight = weight;
            this.audio = audio;
            this.video = video;
        }

        /**
         * Leaves audio and video false and weight 0. The order of the assignments has no effect
         * because each writes a different field.
         */
        public UserMsgReq(int conference_id, int userId, String userName, String avatar, int devType, boolean isAI, int aiFromId) {
            this.avatar = avatar;
            this.devType = devType;
            this.isAI = isAI;
            this.aiFromId = aiFromId;

            this.conference_id = conference_id;
            this.userId = userId;
            this.userName = userName;
        }

        /**
         * Fills everything except weight, which stays 0. Compared with the first constructor, it
         * swaps weight for isAI and aiFromId.
         */
        public UserMsgReq(int conference_id, int userId, String userName, String avatar,int devType, boolean isAI, int aiFromId, boolean video, boolean audio) {
            this.avatar = avatar;
            this.devType = devType;
            this.isAI = isAI;
            this.aiFromId = aiFromId;
            this.conference_id = conference_id;
            this.userId = userId;
            this.userName = userName;
            this.video = video;
            this.audio = audio;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public boolean isVideo() {
            return video;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }

        public boolean isAudio() {
            return audio;
        }

        public void setAudio(boolean audio) {
            this.audio = audio;
        }

        public int getDevType() {
            return devType;
        }

        public void setDevType(int devType) {
            this.devType = devType;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public boolean isAI() {
            return isAI;
        }

        /**
         * Writes isAI; the same naming as UserOnlineMsg.setAl applies.
         */
        public void setAl(boolean al) {
            isAI = al;
        }

        public int getAiFromId() {
            return aiFromId;
        }

        public void setAiFromId(int aiFromId) {
            this.aiFromId = aiFromId;
        }

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Prints only conference_id, userId and userName. The media, weight, avatar and AI fields
         * do not show in logs built from this string.
         */
        @Override
        public String toString() {
            return "UserMsgReq{" +
                    "conference_id=" + conference_id +
                    ", userId=" + userId +
                    ", userName='" + userName + '\'' +
                    '}';
        }
    }

    /**
     * Body holding a conference id and a user id. The constructor sets both, and setters allow
     * later change.
     */
    public static class UserKeepReq {
        private int conference_id;
        private int userId;

        public UserKeepReq(int conference_id, int userId) {
            this.conference_id = conference_id;
            this.userId = userId;
        }

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }


    /**
     * Notification form of a meeting parameter change. type is a raw int and status a boolean,
     * both at defaults until set.
     */
    public static class ChangeMeetParamNotify {
        private int conference_id;
        private int type;
        private boolean status;

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    public static class ChangeMeetParamReq {
        private int conference_id;
        //0为禁音，1为加入禁音，2为消息水印，3为禁止聊天，4为允许视频主持人控制
        private int type;
        //是设置成静音还是取消静音
        private boolean status;

        /**
         * The key argument is stored in type. For example, new ChangeMeetParamReq(5001, 3, true)
         * yields type 3 and status true.
         */
        public ChangeMeetParamReq(int conference_id, int key, boolean status) {
            this.conference_id = conference_id;
            this.type = key;
            this.status = status;
        }

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    public static class KickOutUserReq {
        /**
         * Fields are declared below the methods; Java resolves them by name, so the order changes
         * nothing. The string includes all three fields.
         */
        @Override
        public String toString() {
            return "KickOutUserReq{" +
                    "vvcloud_uid_peer=" + vvcloud_uid_peer +
                    ", conference_id=" + conference_id +
                    ", type=" + type +
                    '}';
        }

        /**
         * Leaves type at 0 because the constructor does not set it. Call setType to give it any
         * other value.
         */
        public KickOutUserReq(int vvcloud_uid_peer, int conference_id) {
            this.vvcloud_uid_peer = vvcloud_uid_peer;
            this.conference_id = conference_id;
        }

        public int getVvcloud_uid_peer() {
            return vvcloud_uid_peer;
        }

        public void setVvcloud_uid_peer(int vvcloud_uid_peer) {
            this.vvcloud_uid_peer = vvcloud_uid_peer;
        }

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        //        表示被踢用户的vvcloondId
        int vvcloud_uid_peer;
        int conference_id;

        public int getType() {
            return type;
        }

        /**
         * Returns this so it can be chained. For example, new KickOutUserReq(peer,
         * conf).setType(1) builds a request whose type is 1 in one expression.
         */
        public KickOutUserReq setType(int type) {
            this.type = type;
            return this;
        }

        //0表示踢出用户,1=结束调度，调度端发的时候默认填零就行了，其他不需要填
        int type;
    }

    /**
     * Exposes public fields alongside getters and setters, so a value can be changed by either
     * route.
     */
    public static class UserAttrReq {
        public UserAttrReq(int conference_id, int userId, String userName, String avatar) {
            this.conference_id = conference_id;
            this.userId = userId;
            this.userName = userName;
            this.avatar = avatar;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int conference_id;
        public int userId;
        public String userName;
        public String avatar;


        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * The string starts with "userAttrReq{" in lower case, unlike the class name, and prints
         * name and avatar without quotes. A null avatar shows as avatar=null.
         */
        @Override
        public String toString() {
            return "userAttrReq{" +
                    "conference_id=" + conference_id +
                    ", userId=" + userId +
                    ", userName=" + userName +
                    ", avatar=" + avatar +
                    '}';
        }
    }

    public static class UserOfflineReq {
        /**
         * Public fields plus accessors; the constructor sets both values at once.
         */
        public UserOfflineReq(int conference_id, int userId) {
            this.conference_id = conference_id;
            this.userId = userId;
        }

        public int conference_id;
        public int userId;

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    public static class UserOfflineRsp {
        /**
         * Has only this two-argument constructor and no no-argument one. Code that builds an
         * instance must supply both values.
         */
        public UserOfflineRsp(int conference_id, int userId) {
            this.conference_id = conference_id;
            this.userId = userId;
        }

        public int conference_id;
        public int userId;

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    public static class UserListReq {
        private long conference_id;
        private long page_index;
        private long page_size;

        /**
         * Pagination values are longs taken in the order conference, page index, page size. For
         * example, (5001, 1, 20) asks for page 1 of size 20 as far as these fields go.
         */
        public UserListReq(long conference_id, long page_index, long page_size) {
            this.conference_id = conference_id;
            this.page_index = page_index;
            this.page_size = page_size;
        }

        public long getConference_id() {
            return conference_id;
        }

        public void setConference_id(long conference_id) {
            this.conference_id = conference_id;
        }

        public long getPage_index() {
            return page_index;
        }

        public void setPage_index(long page_index) {
            this.page_index = page_index;
        }

        public long getPage_size() {
            return page_size;
        }

        public void setPage_size(long page_size) {
            this.page_size = page_size;
        }

        /**
         * Prints only conference_id, so page_index and page_size do not appear in logs built from
         * this string.
         */
        @Override
        public String toString() {
            return "UserListReq{" +
                    "conference_id=" + conference_id +
                    '}';
        }
    }

    public static class UserListRsp {
        /**
         * data is null until setData is called. toString then prints data=null.
         */
        private List<MeetingUserInfo> data;

        public UserListRsp() {
        }


        public List<MeetingUserInfo> getData() {
            return data;
        }

        public void setData(List<MeetingUserInfo> data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "UserListRsp{" +
                    "data=" + data +
                    '}';
        }
    }

    /**
     * Constructed with a long id.
     */
    public static class MeetStateReq {
        private long conference_id;

        public MeetStateReq(long conference_id) {
            this.conference_id = conference_id;
        }

        public long getConference_id() {
            return conference_id;
        }

        /**
         * The setter takes an int while the field and getter are long, so only values within int
         * range can be set after construction.
         */
        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        @Override
        public String toString() {
            return "MeetStateReq{" +
                    "conference_id=" + conference_id +
                    '}';
        }
    }

    /**
     * Holds the meeting state returned to the client. It has no constructor, so each flag starts
     * false, each id 0 and each list or string null until set. Fields and accessors are
     * interleaved, which has no effect on behaviour.
     */
    public static class MeetStateRsp {
        private boolean ForbitChat;//禁止聊天  false正常 true禁止聊天
        private boolean ForbitHandsup;//禁止举手 false正常 true禁止举手
        private boolean forbitAudio;
        private String fileServerIP;
        private String fileServerPath;
        private boolean JoinForbitAudio;
        private boolean WaterMark;
        private boolean live_state;
        private boolean v2v_meet_state;
        private int firstSpeaker;
        private boolean HideChatHistory;//true 应该隐藏聊天

        private int bigScreenSpeaker;
        private int hostId;
        /**
         * cohostId and the cohostIds list further down are separate fields. Setting one leaves the
         * other unchanged, so a reader must choose which to use.
         */
        private int cohostId;
        private int source;//0 普通通话＞手机号

        public int getHostId() {
            return hostId;
        }

        public void setHostId(int hostId) {
            this.hostId = hostId;
        }

        public int getCohostId() {
            return cohostId;
        }

        public void setCohostId(int cohostId) {
            this.cohostId = cohostId;
        }

        public List<Integer> getCohostIds() {
            return cohostIds;
        }

        public void setCohostIds(List<Integer> cohostIds) {
            this.cohostIds = cohostIds;
        }

        /**
         * Null until setCohostIds is called.
         */
        private List<Integer> cohostIds;

        public int getShareScreenId() {
            return shareScreenId;
        }

        public void setShareScreenId(int shareScreenId) {
            this.shareScreenId = shareScreenId;
        }

        /**
         * shareScreenId starts at 0 until set.
         */
        private int shareScreenId;
        private String live_time;
        private List<LiveUser> live_users;

        private int vvcloud_sub_uid;//共享子流id

        public int getVvcloud_sub_uid() {
            return vvcloud_sub_uid;
        }

        public void setVvcloud_sub_uid(int vvcloud_sub_uid) {
            this.vvcloud_sub_uid = vvcloud_sub_uid;
        }


        public boolean isForbitAudio() {
            return forbitAudio;
        }

        public void setForbitAudio(boolean forbitAudio) {
            this.forbitAudio = forbitAudio;
        }

        public boolean isJoinForbitAudio() {
            return JoinForbitAudio;
        }

        public void setJoinForbitAudio(boolean joinForbitAudio) {
            JoinForbitAudio = joinForbitAudio;
        }

        public boolean isWaterMark() {
            return WaterMark;
        }

        public void setWaterMark(boolean waterMark) {
            WaterMark = waterMark;
        }

        public boolean isForbitChat() {
            return ForbitChat;
        }

        public void setForbitChat(boolean forbitChat) {
            ForbitChat = forbitChat;
        }

        public boolean isForbitHandsup() {
            return ForbitHandsup;
        }

        public void setForbitHandsup(boolean forbitHandsup) {
            ForbitHandsup = forbitHandsup;
        }

        public boolean isLive_state() {
            return live_state;
        }

        public void setLive_state(boolean live_state) {
            this.live_state = live_state;
        }

        public String getLive_time() {
            return live_time;
        }

        public void setLive_time(String live_time) {
            this.live_time = live_time;
        }

        public List<LiveUser> getLive_users() {
            return live_users;
        }

        public void setLive_users(List<LiveUser> live_users) {
            this.live_users = live_users;
        }

        public int getBigScreenSpeaker() {
            return bigScreenSpeaker;
        }

        public void setBigScreenSpeaker(int bigScreenSpeaker) {
            this.bigScreenSpeaker = bigScreenSpeaker;
        }

        public boolean isV2v_meet_state() {
            return v2v_meet_state;
        }

        public void setV2v_meet_state(boolean v2v_meet_state) {
            this.v2v_meet_state = v2v_meet_state;
        }

        public int getFirstSpeaker() {
            return firstSpeaker;
        }

        public void setFirstSpeaker(int firstSpeaker) {
            this.firstSpeaker = firstSpeaker;
        }

        /**
         * firstSpeaker, secondSpeaker and thirdSpeaker are independent ints; secondSpeaker and
         * thirdSpeaker are declared further down, after their accessors.
         */
        public int getSecondSpeaker() {
            return secondSpeaker;
        }

        public void setSecondSpeaker(int secondSpeaker) {
            this.secondSpeaker = secondSpeaker;
        }

        public int getThirdSpeaker() {
            return thirdSpeaker;
        }

        public void setThirdSpeaker(int thirdSpeaker) {
            this.thirdSpeaker = thirdSpeaker;
        }

        private int secondSpeaker;
        private int thirdSpeaker;

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        /**
         * Derived from source, with no field of its own. source 0 gives true and any other value,
         * such as 1, gives false. A default object therefore reports true.
         */
        public boolean isV2v() {
            return source == 0;
        }

        public String getFileServerIP() {
            return fileServerIP;
        }

        public void setFileServerIP(String fileServerIP) {
            this.fileServerIP = fileServerIP;
        }

        public String getFileServerPath() {
            return fileServerPath;
        }

        public void setFileServerPath(String fileServerPath) {
            this.fileServerPath = fileServerPath;
        }

        public boolean isHideChatHistory() {
            return HideChatHistory;
        }

        public void setHideChatHistory(boolean hideChatHistory) {
            HideChatHistory = hideChatHistory;
        }

    }

    /**
     * Carries who is sharing, whether sharing is on, and the sub-stream id, all at defaults until
     * set.
     */
    public static class ShareScreenNotify {
        private int vvcloud_uid;
        private boolean status;
        private int vvcloud_sub_uid;  //共享子流id

        public int getVvcloud_uid() {
            return vvcloud_uid;
        }

        public void setVvcloud_uid(int vvcloud_uid) {
            this.vvcloud_uid = vvcloud_uid;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public int getVvcloud_sub_uid() {
            return vvcloud_sub_uid;
        }

        public void setVvcloud_sub_uid(int vvcloud_sub_uid) {
            this.vvcloud_sub_uid = vvcloud_sub_uid;
        }

        /**
         * Leaves vvcloud_sub_uid out of the output, so logs show only the user id and status.
         */
        @Override
        public String toString() {
            return "ShareScreenNotify{" +
                    "vvcloud_uid=" + vvcloud_uid +
                    ", status=" + status +
                    '}';
        }
    }

    public static class ShareScreenReq {
        private int conference_id;
        private int vvcloud_uid;
        private int vvcloud_sub_uid;  //共享子流uid
        private boolean status;
        private boolean forced;

        /**
         * The arguments follow the field order: conference, user id, sub-stream id, status,
         * forced.
         */
        public ShareScreenReq(int conference_id, int vvcloud_uid, int vvcloud_sub_uid, boolean status, boolean forced) {
            this.conference_id = conference_id;
            this.vvcloud_uid = vvcloud_uid;
            this.vvcloud_sub_uid = vvcloud_sub_uid;
            this.status = status;
            this.forced = forced;
        }

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getVvcloud_uid() {
            return vvcloud_uid;
        }

        public void setVvcloud_uid(int vvcloud_uid) {
            this.vvcloud_uid = vvcloud_uid;
        }

        public int getVvcloud_sub_uid() {
            return vvcloud_sub_uid;
        }

        public void setVvcloud_sub_uid(int vvcloud_sub_uid) {
            this.vvcloud_sub_uid = vvcloud_sub_uid;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public boolean isForced() {
            return forced;
        }

        public void setForced(boolean forced) {
            this.forced = forced;
        }

        /**
         * Prints conference_id, vvcloud_uid, status and forced, but not vvcloud_sub_uid.
         */
        @Override
        public String toString() {
            return "ShareScreenReq{" +
                    "conference_id=" + conference_id +
                    ", vvcloud_uid=" + vvcloud_uid +
                    ", status=" + status +
                    ", forced=" + forced +
                    '}';
        }
    }

    /**
     * Holds the previous and new host ids. Both read as 0 until set.
     */
    public static class ChangeHostedNotify {
        private int older_vvcloud_uid;
        private int newer_vvcloud_uid;

        public int getOlder_vvcloud_uid() {
            return older_vvcloud_uid;
        }

        public void setOlder_vvcloud_uid(int older_vvcloud_uid) {
            this.older_vvcloud_uid = older_vvcloud_uid;
        }

        public int getNewer_vvcloud_uid() {
            return newer_vvcloud_uid;
        }

        public void setNewer_vvcloud_uid(int newer_vvcloud_uid) {
            this.newer_vvcloud_uid = newer_vvcloud_uid;
        }

        @Override
        public String toString() {
            return "ChangeHostedNotify{" +
                    "older_vvcloud_uid=" + older_vvcloud_uid +
                    ", newer_vvcloud_uid=" + newer_vvcloud_uid +
                    '}';
        }
    }

    public static class ChangeHostReq {
        private int conference_id;
        private int older_vvcloud_uid;
        private int newer_vvcloud_uid;

        /**
         * Takes the conference, then the old host id, then the new one. Swapping the two ids is
         * not detected here.
         */
        public ChangeHostReq(int conference_id, int older_vvcloud_uid, int newer_vvcloud_uid) {
            this.conference_id = conference_id;
            this.older_vvcloud_uid = older_vvcloud_uid;
            this.newer_vvcloud_uid = newer_vvcloud_uid;
        }

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getOlder_vvcloud_uid() {
            return older_vvcloud_uid;
        }

        public void setOlder_vvcloud_uid(int older_vvcloud_uid) {
            this.older_vvcloud_uid = older_vvcloud_uid;
        }

        public int getNewer_vvcloud_uid() {
            return newer_vvcloud_uid;
        }

        public void setNewer_vvcloud_uid(int newer_vvcloud_uid) {
            this.newer_vvcloud_uid = newer_vvcloud_uid;
        }

        @Override
        public String toString() {
            return "ChangeHostReq{" +
                    "conference_id=" + conference_id +
                    ", older_vvcloud_uid=" + older_vvcloud_uid +
                    ", newer_vvcloud_uid=" + newer_vvcloud_uid +
                    '}';
        }
    }

    /**
     * type is a String here, not an int.
     */
    public static class CloseAllUserDeviceNotify {
        private int conference_id;
        private String type;

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class CloseAllUserDeviceReq {
        private int conference_id;
        private String type;
        private boolean status;

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * The constructor appears after the getters; it sets conference id, type and status
         * together.
         */
        public CloseAllUserDeviceReq(int conference_id, String type, boolean status) {
            this.conference_id = conference_id;
            this.type = type;
            this.status = status;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "CloseAllUserDeviceReq{" +
                    "conference_id=" + conference_id +
                    ", type='" + type + '\'' +
                    ", status=" + status +
                    '}';
        }
    }

    public static class OpenOrCloseLocalDeviceReq {
        private int conference_id;
        private String type;
        private boolean status;

        /**
         * The arguments are conference id, a String type and a boolean status, in that order.
         */
        public OpenOrCloseLocalDeviceReq(int conference_id, String type, boolean status) {
            this.conference_id = conference_id;
            this.type = type;
            this.status = status;
        }

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "OpenOrCloseLocalDeviceReq{" +
                    "conference_id=" + conference_id +
                    ", type='" + type + '\'' +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * The user id, type and status start at defaults until set.
     */
    public static class DeviceStatusChangedNotify {
        private boolean status;
        private String type;
        private int vvcloud_uid;

        public int getVvcloud_uid() {
            return vvcloud_uid;
        }

        public void setVvcloud_uid(int vvcloud_uid) {
            this.vvcloud_uid = vvcloud_uid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    public static class InviteUserOpenOrCloseDeviceReq {
        private int vvcloud_uid_peer;

        /**
         * The peer user id comes first, ahead of the conference id. Passing them in the other
         * order compiles without error because both are int.
         */
        public InviteUserOpenOrCloseDeviceReq(int vvcloud_uid_peer, int conference_id, String type, boolean status) {

            this.vvcloud_uid_peer = vvcloud_uid_peer;
            this.conference_id = conference_id;
            this.type = type;
            this.status = status;
        }

        public int getVvcloud_uid_peer() {
            return vvcloud_uid_peer;
        }

        public void setVvcloud_uid_peer(int vvcloud_uid_peer) {
            this.vvcloud_uid_peer = vvcloud_uid_peer;
        }

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "InviteUserOpenOrCloseDeviceReq{" +
                    "vvcloud_uid_peer=" + vvcloud_uid_peer +
                    ", conference_id=" + conference_id +
                    ", type='" + type + '\'' +
                    ", status=" + status +
                    '}';
        }

        /**
         * These fields are declared after the methods that use them; Java member order does not
         * change behaviour.
         */
        private int conference_id;
        private String type;
        private boolean status;


    }

    /**
     * Holds only the conference id, which is 0 until setConference_id is called.
     */
    public static class MeetingOverNotify {
        private int conference_id;

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        @Override
        public String toString() {
            return "MeetingOverNotify{" +
                    "conference_id=" + conference_id +
                    '}';
        }
    }

    /**
     * Reply with a result code, a message, a list of users and a total. data is null and total is
     * 0 until set.
     */
    public static class CommonBeanUserListRsp {
        private List<MeetingUserInfo> data;

        public CommonBeanUserListRsp(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        /**
         * The field initializer runs before the constructor body, which then replaces -1 with the
         * code argument. An instance built through this constructor never shows -1.
         */
        private int code = -1;
        private String msg;
        private int total;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<MeetingUserInfo> getData() {
            return data;
        }

        public void setData(List<MeetingUserInfo> data) {
            this.data = data;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * Generic reply whose data type is chosen by the caller. For example,
     * CommonResBean<UserListRsp> holds a UserListRsp in data. data is null until setData is
     * called.
     */
    public static class CommonResBean<T> {
        private T data;

        /**
         * The only constructor. It overwrites the -1 default of code with its argument and leaves
         * data null.
         */
        public CommonResBean(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        //        协议返回码 0 成功，1未登录失败，2参数格式错误，3 nonce重复
        private int code = -1;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        /**
         * Concatenation calls toString on data, or prints null. Nested bodies print as their own
         * toString or as the default Object form.
         */
        @Override
        public String toString() {
            return "CommonResBean{" +
                    "code=" + code +
                    ", msg='" + msg + '\'' +
                    ", data=" + data +
                    '}';
        }
    }

    /**
     * Envelope around any request or response body. The fields have getters and no setters, so an
     * instance cannot be changed once built.
     */
    public static class CommonBean<T> {
        private int version; // 协议版本号
        private int index; // 请求序列号
        private int cmd; // 请求、响应的协议号
        private int cmd_type;
        private T body; // 请求、响应 协议体
        private long timestamp;
        private int service_type;//默认1

        /**
         * Sets cmd_type from the argument. version is fixed at 0 and service_type at 1.
         */
        public CommonBean(int index, int cmd, int cmd_type, T body) {
            this.index = index;
            this.cmd = cmd;
            this.body = body;
            version = 0;
            // The timestamp is taken once, when the envelope is constructed. Reusing the same
            // instance later resends the original time.
            timestamp = System.currentTimeMillis();
            service_type = 1;
            this.cmd_type = cmd_type;
        }

        /**
         * Same as the four-argument constructor with cmd_type 0. For example, new CommonBean<>(7,
         * changeHostReq, body) gives index 7, cmd 263, cmd_type 0, version 0 and service_type 1.
         */
        public CommonBean(int index, int cmd, T body) {
            this.index = index;
            this.cmd = cmd;
            this.body = body;
            version = 0;
            timestamp = System.currentTimeMillis();
            service_type = 1;
            cmd_type = 0;
        }

        public int getVersion() {
            return version;
        }

        public int getIndex() {
            return index;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getService_type() {
            return service_type;
        }

        public int getCmd_type() {
            return cmd_type;
        }

        public int getCmd() {
            return cmd;
        }

        public T getBody() {
            return body;
        }
    }

    /**
     * Result body with the conference id, conference number and a boolean result, at defaults
     * until set.
     */
    public static class PServerSendMeetingModificationSucceededBean {
        /**
         * conference_id : 2125345
         * conference_number : 58032531
         * result : true
         */

        private int conference_id;
        private int conference_number;
        private boolean result;

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getConference_number() {
            return conference_number;
        }

        public void setConference_number(int conference_number) {
            this.conference_number = conference_number;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }

    /**
     * Has the same three fields as the modification result body above. The class name differs from
     * the constant pServerSendMeetingAdjourned only in the case of its first letter, so the two do
     * not collide.
     */
    public static class PServerSendMeetingAdjourned {
        /**
         * conference_id : 1740240
         * conference_number : 85147404
         * result : true
         */

        private int conference_id;
        private int conference_number;
        private boolean result;

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getConference_number() {
            return conference_number;
        }

        public void setConference_number(int conference_number) {
            this.conference_number = conference_number;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }

    /**
     * Invitation details. The times are longs, the names and phone number are Strings, and the
     * rest are booleans or ints.
     */
    public static class PServerSendInvitationsToParticipantsBean {
        /**
         * conference_number : 88630044
         * title : 会议名称不为空
         * start_time : 1058536515345
         * end_time : 1058536515344
         * createtime : 1535360839433
         * order_name : 创建人姓名
         * order_phonenum : 创建人手机号
         * join_amount : 10
         * join_mute : true
         * beauty : true
         * audio_meet : true
         * is_creator : true
         * is_password : true
         * password : 密码
         * is_calendar_enable : true
         */

        private int conference_number;
        private String title;
        private long start_time;
        private long end_time;
        private long createtime;
        private String order_name;
        private String order_phonenum;
        private int join_amount;
        private boolean join_mute;
        private boolean beauty;
        private boolean audio_meet;
        private boolean is_creator;
        private boolean is_password;
        private String password;
        private boolean is_calendar_enable;

        public int getConference_number() {
            return conference_number;
        }

        public void setConference_number(int conference_number) {
            this.conference_number = conference_number;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public String getOrder_name() {
            return order_name;
        }

        public void setOrder_name(String order_name) {
            this.order_name = order_name;
        }

        public String getOrder_phonenum() {
            return order_phonenum;
        }

        public void setOrder_phonenum(String order_phonenum) {
            this.order_phonenum = order_phonenum;
        }

        public int getJoin_amount() {
            return join_amount;
        }

        public void setJoin_amount(int join_amount) {
            this.join_amount = join_amount;
        }

        public boolean isJoin_mute() {
            return join_mute;
        }

        public void setJoin_mute(boolean join_mute) {
            this.join_mute = join_mute;
        }

        public boolean isBeauty() {
            return beauty;
        }

        public void setBeauty(boolean beauty) {
            this.beauty = beauty;
        }

        public boolean isAudio_meet() {
            return audio_meet;
        }

        public void setAudio_meet(boolean audio_meet) {
            this.audio_meet = audio_meet;
        }

        public boolean isIs_creator() {
            return is_creator;
        }

        public void setIs_creator(boolean is_creator) {
            this.is_creator = is_creator;
        }

        public boolean isIs_password() {
            return is_password;
        }

        public void setIs_password(boolean is_password) {
            this.is_password = is_password;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public boolean isIs_calendar_enable() {
            return is_calendar_enable;
        }

        public void setIs_calendar_enable(boolean is_calendar_enable) {
            this.is_calendar_enable = is_calendar_enable;
        }

        /**
         * Prints all fifteen fields in declaration order, quoting the String values.
         */
        @Override
        public String toString() {
            return "PServerSendInvitationsToParticipantsBean{" +
                    "conference_number=" + conference_number +
                    ", title='" + title + '\'' +
                    ", start_time=" + start_time +
                    ", end_time=" + end_time +
                    ", createtime=" + createtime +
                    ", order_name='" + order_name + '\'' +
                    ", order_phonenum='" + order_phonenum + '\'' +
                    ", join_amount=" + join_amount +
                    ", join_mute=" + join_mute +
                    ", beauty=" + beauty +
                    ", audio_meet=" + audio_meet +
                    ", is_creator=" + is_creator +
                    ", is_password=" + is_password +
                    ", password='" + password + '\'' +
                    ", is_calendar_enable=" + is_calendar_enable +
                    '}';
        }
    }


    /**
     * Holds the code and message reported with the disk-full notice, at defaults until set.
     */
    public static class PDiskFull {
        /**
         * code : 3002
         * msg : 云存空间不足

         */

        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Holds an attendance id and an int state.
     */
    public static class PAttendance {
        /**
         * attendanceId : 13123
         * state : 2
         */

        private int attendanceId;
        private int state;

        public int getAttendanceId() {
            return attendanceId;
        }

        public void setAttendanceId(int attendanceId) {
            this.attendanceId = attendanceId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * Returns true only when state is 2. For example, state 2 gives true, while 0 or 1 gives
         * false.
         */
        public boolean isFinish() {
            return state == 2;
        }
    }

    /**
     * Carries a speaker index with helpers that test for positions 1, 2 and 3.
     */
    public static class ZGChangeSpeakerNotify {


        /**
         * conference_id : 5029
         * userId : 0
         * index : 0
         */
        private int conference_id;
        private int userId;
        private int index;

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * Each helper tests one exact index. With index 0, as in the sample, all three return
         * false, and an index of 4 or more also returns false from all three.
         */
        public boolean isSpeaker1() {
            return index == 1;
        }

        public boolean isSpeaker2() {
            return index == 2;
        }

        public boolean isSpeaker3() {
            return index == 3;
        }
    }

    /** A participant asks to speak (apply) or withdraws the request, in meeting conference_id. */
    public static class HandsUpReq {
        private int conference_id;
        private int userId;
        private boolean apply;

        /**
         * Only a constructor and no accessors, so the values are fixed when the object is built.
         */
        public HandsUpReq(int conference_id, int userId, boolean apply) {
            this.conference_id = conference_id;
            this.userId = userId;
            this.apply = apply;
        }
    }

    public static class ZGHandsUpReq {

        /**
         * conference_id : 1740641
         * userId : 1723530
         * state : true
         */

        private int conference_id;
        private int userId;
        private boolean state;

        /**
         * The arguments are conference id, user id and state, in that order; the setters allow
         * later change.
         */
        public ZGHandsUpReq(int conference_id, int userId, boolean state) {
            this.conference_id = conference_id;
            this.userId = userId;
            this.state = state;
        }

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }
    }

    /**
     * Reports a conference id and bigScreenSpeaker as ints, both 0 until set.
     */
    public static class ChangeUserToBigScreenError {

        /**
         * conference_id : 1739042
         * bigScreenSpeaker : 0
         */

        private int conference_id;
        private int bigScreenSpeaker;

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getBigScreenSpeaker() {
            return bigScreenSpeaker;
        }

        public void setBigScreenSpeaker(int bigScreenSpeaker) {
            this.bigScreenSpeaker = bigScreenSpeaker;
        }
    }

    public static class ChangeUserToBigScreenReq {
        /**
         * conference_id : 1739047
         * vvcloud_uid_peer : 1739045
         * status : true
         */

        private int conference_id;
        private int vvcloud_uid_peer;
        private boolean status;

        /**
         * The peerUserId argument goes into vvcloud_uid_peer and openOrClose into status.
         */
        public ChangeUserToBigScreenReq(int conference_id, int peerUserId, boolean openOrClose) {
            this.conference_id = conference_id;
            this.vvcloud_uid_peer = peerUserId;
            this.status = openOrClose;
        }

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getVvcloud_uid_peer() {
            return vvcloud_uid_peer;
        }

        public void setVvcloud_uid_peer(int vvcloud_uid_peer) {
            this.vvcloud_uid_peer = vvcloud_uid_peer;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    public static class HandsDownAllReq {
        /**
         * conference_id : 1739047
         * userId : 1739045
         */

        private int conference_id;
        private int userId;

        /**
         * Body holding a conference id and a user id. The constructor sets both, and the setters
         * allow later change.
         */
        public HandsDownAllReq(int conference_id, int userId) {
            this.conference_id = conference_id;
            this.userId = userId;
        }

        public int getConference_id() {
            return conference_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    public static class AudienceApply {
        private int userId;
        private String userName;
        private boolean status;

        /**
         * Sets only status, leaving userId 0 and userName null.
         */
        public AudienceApply(boolean isApply) {
            this.status = isApply;
        }

        public AudienceApply(int userId, String userName, boolean status) {
            this.userId = userId;
            this.userName = userName;
            this.status = status;
        }

        /**
         * The getter and setter are named with Userid, but the field is userId. Search for both
         * spellings when tracing this value.
         */
        public int getUserid() {
            return userId;
        }

        public void setUserid(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String realName) {
            this.userName = realName;
        }

        //true为取消申请
        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    /**
     * deviceType is a String, and imageMiddlePath may be empty, as in the sample.
     */
    public static class LiveAudience {
        /**
         * vvcloudUid : 1727414
         * deviceType : 2
         * realName : HHH
         * imageMiddlePath :
         * status : true
         */

        private int vvcloudUid;
        private String deviceType;
        private String realName;
        private String imageMiddlePath;
        private boolean status;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public int getVvcloudUid() {
            return vvcloudUid;
        }

        public void setVvcloudUid(int vvcloudUid) {
            this.vvcloudUid = vvcloudUid;
        }

        public String getImageMiddlePath() {
            return imageMiddlePath;
        }

        public void setImageMiddlePath(String imageMiddlePath) {
            this.imageMiddlePath = imageMiddlePath;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }
    }

    public static class AiToAllUserDeviceReq {
        private int conference_id;
        private int picture_id;
        private boolean opened;
        private int toUserid;

        public boolean isOpened() {
            return opened;
        }

        public void setOpened(boolean opened) {
            this.opened = opened;
        }

        public int getConference_id() {
            return conference_id;
        }

        public int getToUserid() {
            return toUserid;
        }

        public void setToUserid(int toUserid) {
            this.toUserid = toUserid;
        }

        public int getPicture_id() {
            return picture_id;
        }

        public void setConference_id(int conference_id) {
            this.conference_id = conference_id;
        }

        public void setPicture_id(int picture_id) {
            this.picture_id = picture_id;
        }

        /**
         * The arguments are conference id, picture id, target user id, then opened. The boolean
         * comes last here even though the opened field is declared before toUserid.
         */
        public AiToAllUserDeviceReq(int conference_id, int picture_id, int toUserid, boolean opened) {
            this.conference_id = conference_id;
            this.picture_id = picture_id;
            this.opened = opened;
            this.toUserid = toUserid;
        }

        @Override
        public String toString() {
            return "AiToAllUserDeviceReq{" +
                    "conference_id=" + conference_id +
                    ", picture_id=" + picture_id +
                    ", opened=" + opened +
                    ", toUserid=" + toUserid +
                    '}';
        }
    }

    /**
     * Public fields with no accessors. conference_id is a String here, unlike the int used in most
     * bodies above, so comparing it with an int id needs a conversion.
     */
    public static class AiToAllUserDeviceNotify {
        public String conference_id;
        public int ai_vvcloud_uid_real;
        public int ai_vvcloud_uid_virtual;
        public int picture_id;
        public boolean opened;

        @Override
        public String toString() {
            return "AiToAllUserDeviceNotify{" +
                    "conference_id='" + conference_id + '\'' +
                    ", ai_vvcloud_uid_real=" + ai_vvcloud_uid_real +
                    ", ai_vvcloud_uid_virtual=" + ai_vvcloud_uid_virtual +
                    ", picture_id=" + picture_id +
                    ", opened=" + opened +
                    '}';
        }
    }
}
