/*
 * Groups string constants for call signalling and for app events, each value spelled the same as
 * its constant name, together with a callType enum. A string match on received text therefore
 * lines up with the constant name directly. CALL_RING_OFF exists three times: as an outer String,
 * as an enum value and as a liveData String. Code has to qualify which one it means.
 */
package com.example.sw_sdk.init;

/**
 * Description: sw server rtm 提示信息发送
 */
public interface SWRtmAdvices {

    String CALL_REQUEST = "CALL_REQUEST"; //呼叫

    String CALL_RING_OFF = "CALL_RING_OFF"; //呼叫挂断

    String CALL_CANCEL = "CALL_CANCEL"; //主叫取消呼叫

    String CALLED_ANSWERED = "CALLED_ANSWERED"; //被叫已接听

    String CALLED_REFUSED = "CALLED_REFUSED"; //被叫拒绝

    String ANSWER_CALL_SUCCESSFULLY = "ANSWER_CALL_SUCCESSFULLY"; //呼叫成功并已接听

    String CALL_CLOSED = "CALL_CLOSED"; //挂断

    String OTHER_PARTY_NOT_ONLINE = "OTHER_PARTY_NOT_ONLINE"; //对方未在线

    String SOURCE_CANCEL_CALL = "SOURCE_CANCEL_CALL";//外呼方取消呼叫

    String OPPOSITE_SIDE_HANG_UP = "OPPOSITE_SIDE_HANG_UP";//对侧端挂断

    /**
     * Unlike the String fields, these values compare by identity and cannot be built from text
     * without valueOf.
     */
    enum callType {
        MAKING_CALL, ANSWER_CALLS, CANCEL_CALL, REJECT_ANSWER, CALL_RING_OFF
    }

    /**
     * These keys are kept apart from the outer signalling strings, and each value again equals its
     * name.
     */
    interface liveData {

        String CLOSE_MEMBER_FRAGMENT = "CLOSE_MEMBER_FRAGMENT"; //关闭会议成员列表框

        String SET_ALL_AUDIO_OFF = "SET_ALL_AUDIO_OFF"; //设置所有人音频开关
        String SET_ALL_VIDEO_OFF = "SET_ALL_VIDEO_OFF"; //设置所有人视频开关

        String SET_MEMBER_WEIGHT = "SET_MEMBER_WEIGHT"; //设置所有会议成员权重

        String SCREEN4_STOP_VIDEO_STREAM = "SCREEN4_STOP_VIDEO_STREAM"; //停止直播间视频流

        String HOME_STOP_VIDEO_STREAM = "HOME_STOP_VIDEO_STREAM"; //停止首页视频流渲染与加载

        String REFRESH_SW_STATS = "REFRESH_SW_STATS";

        String SINGLE_CLICK_SCREEN = "SINGLE_CLICK_SCREEN";

        String SINGLE_VIDEO_EVENT = "SINGLE_VIDEO_EVENT";

        String SINGLE_VIDEO_ITEM_CLICK = "SINGLE_VIDEO_ITEM_CLICK";

        String SCREEN_ORIENTATION_CHANGE = "SCREEN_ORIENTATION_CHANGE";

        String SCREEN_NAVIGATOR_BAR_CHANGE = "SCREEN_NAVIGATOR_BAR_CHANGE";

        /**
         * This has the same text as the outer CALL_RING_OFF, so code that matches only on the
         * string value cannot tell which group the message came from.
         */
        String CALL_RING_OFF = "CALL_RING_OFF";

        String CALL_RING_OFF_SUCCESS = "CALL_RING_OFF_SUCCESS";

        String UPDATE_LOCAL_VIDEO = "UPDATE_LOCAL_VIDEO";

        String UPDATE_LOCAL_AUDIO = "UPDATE_LOCAL_AUDIO";

        String SET_WATER_MARK = "SET_WATER_MARK";

        String LAST_PAGE_RELEASE_FINISH = "LAST_PAGE_RELEASE_FINISH";

        String FINISH_PAGE = "FINISH_PAGE";

        String MEET_PAGE_FRAGMENT_BACK = "MEET_PAGE_FRAGMENT_BACK";
    }
}
