/*
 * Declares the server requests the SDK asks its host app to make: meeting config, virtual
 * backgrounds, recording, live streaming, sign-in and live audience. Every request method has an
 * empty default body, so an implementer overrides only the ones it supports. Results come back
 * through OnReceiveJsonListener, either as a raw JSON string or as a code and message. The
 * listener's helpers turn that JSON into objects through GsonUtil. OnReceiveJsonLifecycleListener
 * adds a discard() gate in front of delivery.
 */
package com.example.sw_sdk.init;

import com.example.sw_sdk.bean.LiveModelReq;
import com.example.sw_sdk.bean.MeetRecordReq;
import com.example.sw_sdk.bean.MeetRecordUpdateReq;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.util.GsonUtil;

import java.util.List;

/**
 * A request that is not overridden does nothing, so its listener never gets onSuccess or onFail.
 */
public interface SwRequestPserverCallback {
    default void getUserMeetConfig(OnReceiveJsonListener listener) {
    }

    default void onVirtualBgList(OnReceiveJsonListener listener) {

    }

    default void saveVirtualBg(int virtual_id, OnReceiveJsonListener listener) {

    }


    /**
     * 开始会议录制接口
     */
    default void startMeetRecord(MeetRecordReq id, OnReceiveJsonListener listener) {
    }

    /**
     * 停止录制
     */
    default void stopMeetRecord(int meeting_id, int record_id, OnReceiveJsonListener listener) {
    }

    /**
     * 更新录制
     */
    default void updateMeetRecord(MeetRecordUpdateReq id, OnReceiveJsonListener listener) {
    }


    //回调接口
    interface OnReceiveJsonListener {
        /**
         * Receives the response body as a JSON string, which getObject or getObjectList can parse.
         */
        void onSuccess(String json);

        void onFail(int code, String msg);

        /**
         * Returns null when TextUtils.isEmpty treats json as empty, and otherwise the result of
         * GsonUtil.fromJson.
         */
        default <T> T getObject(String json, Class<T> tClass) {
            return TextUtils.isEmpty(json) ? null : GsonUtil.fromJson(json, tClass);
        }

        /**
         * Same empty check as getObject, but it parses a JSON array into a list of tClass.
         */
        default <T> List<T> getObjectList(String json, Class<T> tClass) {
            return TextUtils.isEmpty(json) ? null : GsonUtil.fromJsonList(json, tClass);
        }
    }

    /**
     * discard() is checked when a result arrives, not when the request starts, so a listener can
     * begin dropping results after its request was sent.
     */
    abstract class OnReceiveJsonLifecycleListener implements OnReceiveJsonListener {
        @Override
        public void onSuccess(String json) {
            if (discard()) return;
            success(json);
        }

        @Override
        public void onFail(int errno, String errmsg) {
            if (discard()) return;
            fail(errno, errmsg);
        }

        abstract public void success(String json);

        abstract public void fail(int errno, String errmsg);

        /**
         * While this returns true, both success and failure results are dropped with no callback.
         */
        abstract public boolean discard();
    }

    default void stopLive(LiveModelReq normalLiveReq, OnReceiveJsonListener listener) {
    }

    default void updateLiveUsers(LiveModelReq normalLiveReq, OnReceiveJsonListener listener) {
    }

    default void setupLive(LiveModelReq normalLiveReq, OnReceiveJsonListener listener) {
    }

    default void getLiveAddress(LiveModelReq normalLiveReq, OnReceiveJsonListener listener) {
    }

    default void liveDetail(LiveModelReq normalLiveReq, OnReceiveJsonListener listener) {
    }

    /**
     * 创建签到
     */
    default void createSignIn(int meet_id, int type, int valid, String title, OnReceiveJsonListener listener) {
    }

    /**
     * 结束签到
     */
    default void finishSignIn(int signId, OnReceiveJsonListener listener) {
    }

    /**
     * 获取签到详情
     */
    default void getSignDetail(int signId, OnReceiveJsonListener listener) {
    }

    /**
     * 获取当前签到
     */
    default void getSignIn(int meetId, int signId, OnReceiveJsonListener listener) {
    }

    /**
     * 签到
     */
    default void signed(int signId, OnReceiveJsonListener listener) {
    }

    /**
     * 获取签到记录
     */
    default void getSignRecord(int signId, OnReceiveJsonListener listener) {
    }

    /**
     * 导出签到记录
     */
    default void exportSign(String url, int signId, int format, OnReceiveJsonListener listener) {
    }


    default void getLiveAudience(int meetingId, OnReceiveJsonListener listener) {

    }


}
