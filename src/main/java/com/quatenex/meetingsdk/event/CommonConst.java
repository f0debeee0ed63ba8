/*
 * Holds string key constants grouped into nested interfaces: app values, video chat, keys under
 * LiveData, and web view. Every value is the same text as its constant's name, and no two
 * constants in the class share a value.
 */
package com.quatenex.meetingsdk.event;

public class CommonConst {

    /**
     * Fields declared in an interface are implicitly public static final, so each key is a
     * compile-time constant inlined into the classes that use it; a changed value reaches those
     * classes only after they are recompiled.
     */
    public interface  APP{
        /** 传递视频流url **/
        String INTENT_BASE_URL = "INTENT_BASE_URL";
        String TYPE="TYPE";
        String MEET_IMG_BEAN="MEET_IMG_BEAN";/** 区分视频流 **/
        String  ROOM_ID="ROOM_ID";/** 房间ID 视频流 **/
       String  P_SERVER_ID="P_SERVER_ID";/** 视频流 **/
        String  AVATAR_URL="AVATAR_URL";/** 视频流 **/
    }


    /**
     * Not the same interface as LiveData.V_CHAT below; code that imports both must qualify the
     * name.
     */
    public interface V_CHAT{
        /**流编号**/
        String STREAM_NUM="STREAM_NUM";
        /** 手机号**/
        String MOBILE="MOBILE";
        /** 手机视频 **/
        String MOBILE_VIDEO="MOBILE_VIDEO";
        /** 头像**/
        String CALL_PEOPLE_AVATAR="CALL_PEOPLE_AVATAR";
        /** 姓名 **/
        String CALL_REAL_NAME="CALL_REAL_NAME";
       /** 视频流 **/
        String STREAM_VIDEO="STREAM_VIDEO";
        /**实时视频 **/
        String SESSION_KEY="SESSION_KEY";
        /** 会议号码**/
        String CONFERENCE_NUMBER="CONFERENCE_NUMBER";
        /** 新建群聊 **/
        String GROUP_CHAT_PAGE="GROUP_CHAT_PAGE";
        String GROUP_CHAT_SHARE="GROUP_CHAT_SHARE";
        /** 请选择至少一项 **/
        String CHOOSE_LEAST="CHOOSE_LEAST";
    }


    /**
     * Member interfaces of an interface are implicitly public and static, so Base, App and V_CHAT
     * need no modifiers to be reached from other packages.
     */
    public interface LiveData{

        interface  Base{

            /**
             * 重新登录
             */
            String BASE_RE_LOGIN = "BASE_RE_LOGIN";
            String BASE_RE_LOGIN_CLICK = "BASE_RE_LOGIN_CLICK";


            /**
             * 申请视频权限
             */
            String CODE_GET_VIDEO_PERMISSION = "CODE_GET_VIDEO_PERMISSION";


            String START_GROUP_MEETING = "START_GROUP_MEETING";
            String INVITATION_JOIN_PARTICIPANTS = "INVITATION_JOIN_PARTICIPANTS";

            String GET_STREAM_NUM = "GET_STREAM_NUM";



        }

        interface App{
            String VISIONVEPAL_USER_JOURNAL = "VISIONVEPAL_USER_JOURNAL";/** 通话中本机退出**/

            String APP_CALL_CANCEL = "APP_CALL_CANCEL";/** 呼叫人终止呼叫 **/

        }

        interface  V_CHAT {
            String MEETING_MEMBERS_JSON = "MEETING_MEMBERS_JSON";
            String JOIN_MEETING = "JOIN_MEETING";/**加入会议（视频选扫码）**/
            String SHARE_MEETING = "SHARE_MEETING";/** 分享会议 **/
            String SEND_MEETING_GROUP_CARD="SEND_MEETING_GROUP_CARD";/** 分享会议 **/
        }

    }
    /**
     * When adding a key anywhere in this class, keep its value distinct, because equal strings
     * compare equal no matter which constant they came from.
     */
    public interface  WEB_VIE{
        String INTENT_CONTENT = "INTENT_CONTENT";
        String INTENT_TITLE = "INTENT_TITLE";
        String INTENT_URL = "INTENT_URL";
        String INTENT_TYPE = "INTENT_TYPE";
        String INTENT_KEY = "INTENT_KEY";
        String INTENT_USER_AVATAR = "INTENT_USER_AVATAR";/** 用户头像 **/
        String INTENT_USER_ID = "INTENT_USER_ID";/** 用户ID **/

    }
}
