/*
 * Defines the numeric status codes for audio/video calls as an enum nested in AVError, and each
 * constant carries a fixed int that Value() returns. 200 means no error. The others fall into
 * ranges separated by blank lines: 612xx to 614xx for call signalling outcomes, 617xx and 620xx to
 * 627xx for network conditions, 63001 for media setup, and 640xx for device problems. 66666 is the
 * catch-all for an unknown reason.
 */
package com.alibaba.taurus.avmeeting.impl.openav;

public class AVError {


    public static enum ErrorCode {

        Err_NoErr(200),

        Err_SignalLocalToPSTN(61203),
        Err_SignalLocalInConference(61204),
        Err_SignalLocalInVoIP(61205),
        Err_SignalLocalInPSTN(61206),
        Err_SignalLocalInBusinessConf(61207),
        Err_SignalArriveImmediately(61208),
        Err_SignalCallbackLater(61209),
        Err_SignalInconvenience(61210),
        Err_SignalTopManagementModel(61211),
        Err_SignalLocalInVideoConf(61212),
        Err_SignalHidenInAddressList(61213),
        Err_SignalNoAuthorization(61214),
        Err_SignalNonFriend(61215),
        Err_SignalNoMicAuth(61216),
        Err_SignalLocalInLive(61217),
        Err_SignalSpeakerMuted(61311),
        Err_SignalRemoteCloseNotify(61312),
        Err_SignalRemoteDoNotDisturb(61313),
        Err_SignalTimeout(61480),
        Err_SignalCallNoExist(61481),
        Err_SignalCallingTimeout(61482),
        Err_SignalBusy(61486),
        Err_SignalCancel(61487),
        Err_SignalReject(61488),

        Err_NetLocalDisconnect(61701),
        Err_NetDisconnect(61704),
        Err_NetRemoteRecvDataTimeout(61705),

        Err_NetConnectFailed(62001),
        Err_RecvDataTimeoutWarning(62704),

        Err_NetRecvDataTimeout(62705),
        Err_NetRemoteMediaTimeout(62706),
        Err_MediaInitFailed(63001),

        Err_DeviceInitFailed(64001),
        Err_CameraInitFailed(64002),
        Err_DeviceInterruption(64010),
        Err_PhoneInInterruption(64011),
        Err_BatteryLowInterruption(64012),
        Err_RecordingDataEmpty(64013),

        //Unknown Err
        Err_UnknownReason(66666);

        ErrorCode(int value) {
            this.value = value;
        }
        /**
         * Returns the int given to the constructor; for example, Err_SignalBusy.Value() gives
         * 61486. No two constants here share a value.
         */
        public int Value() {
            return value;
        }
        private int value;
    }


}
