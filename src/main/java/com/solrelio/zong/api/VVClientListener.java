/*
 * Abstract set of notification methods that the client implements. Every method is abstract and
 * returns void, so a concrete subclass must implement all of them, even with empty bodies. Data
 * reaches the implementer only through parameters: PBSignal packets, CallModel or CallRecordBean
 * objects, strings, flags, numbers, lists or an Activity. Methods that take a VVCallback get their
 * reply through that callback, since nothing is returned.
 */
package com.solrelio.zong.api;

import android.app.Activity;

import com.solrelio.zong.av.api.VVCallback;
import com.solrelio.zong.av.bean.PBSignal;
import com.solrelio.zong.event.ScreenEvent;
import com.solrelio.zong.model.http.CallRecordBean;
import com.solrelio.zong.model.socket.CallModel;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * 客户端交互所需接口
 *
 */
public abstract class VVClientListener {
    public abstract void returnCallRecord(CallRecordBean callRecordBean);

    public abstract void noticeGISLeader(PBSignal recMsg);

    public abstract void callCancelByMyself();

    public abstract void callCancel(PBSignal pbSignal);

    public abstract void callMyCancel();

    public abstract void audioFocusOther(boolean focusA);

    public abstract void callRequestModel(CallModel recMsg);

    public abstract void callClose();

    public abstract void timeout();

    public abstract void screenOritation(int direction);

    public abstract void transferUserAlarm(PBSignal pbSignal);

    public abstract void getTransmitData(String msg);

    /**
     * Nothing is returned; any reply goes back through the supplied callback's onResult or
     * onMessage.
     */
    public abstract void getAkeyStatusRequest(VVCallback socketRsq);

    public abstract void showLowDecodeRate(String userid, boolean lowDecode);

    public abstract void getPhoneUserRequest(String telPhone, VVCallback callback);

    public abstract void handsUpToSpeaker(PBSignal pbSignal);

    public abstract void raiseHandsRsqEvent(int priority);

    public abstract void getVideoPermission();

    public abstract void monitorDefaultQuality(String urn);

    public abstract void onAnswerCall();

    public abstract void stopLastPamirMeeting();

    /**
     * The time, alarm, area and unit values all arrive as plain strings; the result is delivered
     * through callback rather than returned.
     */
    public abstract void recordRequest(int type, String userId, String alarm_startTime, String alarm_endTime, String alarm_id, String area_id, String unit_id, int time, VVCallback callback);

    public abstract void swCallMsg(PBSignal pbSignal);

    public abstract void meetingJoinEvent(PBSignal pbSignal);

    public abstract void reLogin(String user);

    public abstract void showIncomeDialog(CallModel callBean);

    public abstract void livePublishFailed();

    public abstract void livePublishSuccess();

    public abstract void swapFeeds();

    public abstract void overLoadNotify(String liveId);

    public abstract void livePublishStop();

    public abstract void currentIdle();

    public abstract void meetingChat(PBSignal meetingChat);

    public abstract void currentBusy();

    public abstract void loginSuccess();

    public abstract void mediaSocketState(boolean isConnect);

    public abstract void resumeAct(Activity context);

    public abstract void destroyAct(Activity context);

    public abstract void weakNetStatus(boolean isVideoStart);

    public abstract void beRemovedInWatchLive();

    public abstract void livePublishMsg(String user);

    /**
     * The parameter type is ArrayList specifically, so callers must pass that class rather than
     * any List.
     */
    public abstract void screenChange(ArrayList<ScreenEvent.DeviceModel> deviceModels);

    public abstract void onSecondFrameRendered(int second);

    public abstract void onFirstFrameRendered(int resid);

    public abstract void liveTerminalPublishStop(String user);

    public abstract void onCallComeStreamEvent();

    public abstract void onCallSurfaceSwitched(boolean mIsSwappedFeeds);

    /**
     * Takes a BigInteger together with an int, unlike the String user ids used by other methods
     * here; the two detach and remote variants share this shape.
     */
    public abstract void localHandId(BigInteger bigInteger, int integer);

    public abstract void remoteHandId(BigInteger bigInteger, int integer);

    public abstract void detachHandId(BigInteger bigInteger, int p_id);

    public abstract void meetMessage(PBSignal pbSignal);

    public abstract void swRoomMsg(String alarmId, PBSignal pbSignal);
}
