/*
 * Implements the TelConfInterface hooks for this meeting module. getVoipStateType translates AV
 * signalling error codes into VoipStateType categories. The three on-going checks all report the
 * same meeting-busy flag from MeetingSessionManager, so any active meeting counts as a video
 * conference, a conference and a VoIP call at once. The helper URI points at a notify-guide route.
 */
package com.alibaba.taurus.avmeeting.impl.dingtalk;

import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.dingtalk.telebase.TeleConfCommonConsts;
import com.alibaba.taurus.avmeeting.impl.openav.AVError;

public class TaurusTelConfInterfaceImpl extends TelConfInterface {
    @Override
    public TeleConfCommonConsts.VoipStateType getVoipStateType(int errCode) {
        return getVoIPStateType(errCode);
    }

    private TeleConfCommonConsts.VoipStateType getVoIPStateType(int errCode) {
        // Codes are tested in order. Signal timeout and calling timeout give
        // STATE_CALLING_TIMEOUT. Being locally in PSTN, conference, business, video or VoIP calls,
        // or busy, gives STATE_BUSY. Reject, in live, remote do-not-disturb, inconvenience,
        // arrive-immediately and call-back-later give STATE_REJECTED. Cancel gives STATE_CANCELED.
        // Any other code returns null, which callers must handle.
        return  errCode == AVError.ErrorCode.Err_SignalTimeout.Value()
                || errCode == AVError.ErrorCode.Err_SignalCallingTimeout.Value() ? TeleConfCommonConsts.VoipStateType.STATE_CALLING_TIMEOUT : (
                        errCode == AVError.ErrorCode.Err_SignalLocalInPSTN.Value()
                                || errCode == AVError.ErrorCode.Err_SignalLocalInConference.Value()
                                || errCode == AVError.ErrorCode.Err_SignalLocalInBusinessConf.Value()
                                || errCode == AVError.ErrorCode.Err_SignalLocalInVideoConf.Value()
                                || errCode == AVError.ErrorCode.Err_SignalLocalInVoIP.Value()
                                || errCode == AVError.ErrorCode.Err_SignalBusy.Value() ? TeleConfCommonConsts.VoipStateType.STATE_BUSY : (
                                        errCode == AVError.ErrorCode.Err_SignalReject.Value()
                                                || errCode == AVError.ErrorCode.Err_SignalLocalInLive.Value()
                                                || errCode == AVError.ErrorCode.Err_SignalRemoteDoNotDisturb.Value() ? TeleConfCommonConsts.VoipStateType.STATE_REJECTED : (
                                                        errCode == AVError.ErrorCode.Err_SignalTimeout.Value()
                                                                || errCode == AVError.ErrorCode.Err_SignalCallingTimeout.Value()
                                                                || errCode == AVError.ErrorCode.Err_SignalInconvenience.Value()
                                                                || errCode == AVError.ErrorCode.Err_SignalArriveImmediately.Value()
                                                                || errCode == AVError.ErrorCode.Err_SignalCallbackLater.Value() ? TeleConfCommonConsts.VoipStateType.STATE_REJECTED : (errCode == AVError.ErrorCode.Err_SignalCancel.Value() ? TeleConfCommonConsts.VoipStateType.STATE_CANCELED : null))));
    }

    @Override
    public boolean isVideoConfOnGoing() {
        return MeetingSessionManager.INSTANCE.isMeetingBusy();
    }

    @Override
    public boolean isConfOnGoing() {
        return MeetingSessionManager.INSTANCE.isMeetingBusy();
    }

    @Override
    public boolean isVoIPOnGoing() {
        return MeetingSessionManager.INSTANCE.isMeetingBusy();
    }

    @Override
    public String getTelConfHelperUri() {
        return "taurus://taurusclient/action/avmeeting/to_notify_guide";
    }
}
