/*
 * Applies a meeting member's state to the RTC engine and answers whether the member's video or
 * audio should be shown. For physical terminals, identified by device type, the member's rtcid is
 * the engine uid and counts only when it is positive. For other members, the subscribe-stream uid
 * and the member's own video and audio flags are used.
 */
package com.example.sw_sdk.ui.utils;

import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.util.TerminalUtil;

public class RtcOperateUtil {
    /*
    按成员状态关闭/打开远端视频
     */
    public static void muteRemoteVideoStream(MemberBean item) {
        // For a physical terminal whose rtcid is still 0 or negative, nothing is sent to the
        // engine. Other devices are always updated.
        if (item == null) return;
        if (TerminalUtil.devIsPhysicalTerminal(item.getDevType())) {
            if (item.getRtcid() > 0) {
                SwRtcEngie.getRtcEngine().muteRemoteVideoStream(getRtcUid(item), item.isMuteVideoStream());
            }
        } else {
            SwRtcEngie.getRtcEngine().muteRemoteVideoStream(getRtcUid(item), item.isMuteVideoStream());
        }
    }
    /*
    关闭/打开远端视频
     */
    public static void muteRemoteVideoStream(MemberBean item,boolean close) {
        if (item == null) return;
        if (TerminalUtil.devIsPhysicalTerminal(item.getDevType())) {
            if (item.getRtcid() > 0) {
                SwRtcEngie.getRtcEngine().muteRemoteVideoStream(getRtcUid(item), close);
            }
        } else {
            SwRtcEngie.getRtcEngine().muteRemoteVideoStream(getRtcUid(item), close);
        }
    }

    public static void setRemoteVideoStreamType(MemberBean item, int streamType) {
        if (item == null) return;
        if (TerminalUtil.devIsPhysicalTerminal(item.getDevType())) {
            if (item.getRtcid() > 0) {
                SwRtcEngie.getRtcEngine().setRemoteVideoStreamType(RtcOperateUtil.getRtcUid(item), streamType);
            }
        } else {
            SwRtcEngie.getRtcEngine().setRemoteVideoStreamType(RtcOperateUtil.getRtcUid(item), streamType);
        }
    }

    /**
     * Unlike the mute methods, this has no null check, so item must be non-null. A non-physical
     * member counts as showing video when its video is on or when it is sharing its screen and is
     * not the local user.
     */
    public static boolean shouldShowSurfaceView(MemberBean item) {
        if (TerminalUtil.devIsPhysicalTerminal(item.getDevType())) {
            return item.getRtcid() > 0;
        } else {
            return item.isVideoState() || Constant.isShareScreenUserExceptSelf(item.getUid());
        }
    }

    /**
     * Also requires a non-null item. A physical terminal is treated as having audio as soon as it
     * has a positive rtcid.
     */
    public static boolean hasAudio(MemberBean item) {
        boolean isPhysicalDev = TerminalUtil.devIsPhysicalTerminal(item.getDevType());
        if (isPhysicalDev)
            return item.getRtcid() > 0;
        else
            return item.isAudioState();
    }

    // 获取rtcuid
    public static int getRtcUid(MemberBean item) {
        // Returns 0 for a null item, which is the same value a physical terminal without an rtcid
        // would report.
        if (item == null) return 0;
        if (TerminalUtil.devIsPhysicalTerminal(item.getDevType())) {
            return item.getRtcid();
        } else {
            return item.getSubscribeStreamUid();
        }
    }

}
