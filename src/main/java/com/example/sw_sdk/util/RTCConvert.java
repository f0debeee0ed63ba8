/*
 * Converts integer codes for remote video and audio states and reasons, connection states and
 * reasons, and local video states and errors, plus the Agora Constants.VideoSourceType enum, into
 * Chinese text for display or logging. Each method is a stateless switch and none of them calls
 * another. Every method ends in a default branch that puts the raw value in parentheses, so a code
 * is never turned into null and unmapped codes stay visible.
 */
package com.example.sw_sdk.util;

import io.agora.rtc2.Constants;

public class RTCConvert {

    /**
     * Labels remote video states 0 to 4; any other value, including a negative one, gives the
     * default text, e.g. 7 gives "其他状态(7)".
     */
    public static String getRemoteVideoState(int state) {
        switch (state){
            case 0:
                return "初始状态";
            case 1:
                return "收到视频首包";
            case 2:
                return "视频流正常解码播放";
            case 3:
                return "视频流卡顿";
            case 4:
                return "视频流播放失败";
            default:
                return "其他状态("+state+")";
        }
    }
    /**
     * Labels reason codes 0 to 9 and 13; codes 10 to 12 have no case and fall to the default, e.g.
     * 11 gives "其他原因(11)".
     */
    public static String getRemoteVideoReason(int reason) {
        switch (reason){
            case 0:
                return "内部原因";
            case 1:
                return "网络阻塞";
            case 2:
                return "网络恢复正常";
            case 3:
                return "停止接收视频流";
            case 4:
                return "恢复接收视频流";
            case 5:
                return "关闭视频";
            case 6:
                return "开启视频";
            case 7:
                return "离开频道";
            case 8:
                return "由视频改为音频";
            case 9:
                return "由音频改为视频";
            case 13:
                return "解码器不支持该视频流";
            default:
                return "其他原因("+reason+")";
        }
    }

    /**
     * Uses the same code layout as the remote video state mapping, with audio wording, and covers
     * only 0 to 4.
     */
    public static String getRemoteAudioState(int state) {
        switch (state){
            case 0:
                return "初始状态";
            case 1:
                return "收到音频首包";
            case 2:
                return "音频流正在解码，正常播放";
            case 3:
                return "音频流卡顿";
            case 4:
                return "音频流播放失败";
            default:
                return "其他状态("+state+")";
        }
    }


    /**
     * Audio reasons stop at 7; unlike the video reasons, 8, 9 and 13 have no case and go to the
     * default.
     */
    public static String getRemoteAudioReason(int reason) {
        switch (reason){
            case 0:
                return "音频状态发生改变";
            case 1:
                return "网络阻塞";
            case 2:
                return "网络恢复正常";
            case 3:
                return "停止接收音频流";
            case 4:
                return "恢复接收音频流";
            case 5:
                return "关闭音频";
            case 6:
                return "开启音频";
            case 7:
                return "离开频道";
            default:
                return "其他原因("+reason+")";
        }
    }

    /**
     * Connection states start at 1, so 0 is not a known state and gives "其他状态(0)".
     */
    public static String getConnectionState(int state) {
        switch (state){
            case 1:
                return "网络连接断开";
            case 2:
                return "建立网络连接中";
            case 3:
                return "网络已连接";
            case 4:
                return "重新建立网络连接中";
            case 5:
                return "网络连接失败";
            default:
                return "其他状态("+state+")";
        }
    }

    /**
     * Reason codes 0 to 20 form an unbroken range with one label each; any value outside it gives
     * the default with the number.
     */
    public static String getConnectionReason(int reason) {
        switch (reason){
            case 0:
                return "建立网络连接中";
            case 1:
                return "成功加入频道";
            case 2:
                return "网络连接中断";
            case 3:
                return "网络连接被服务器禁止";
            case 4:
                return "加入频道失败";
            case 5:
                return "离开频道";
            case 6:
                return "不是有效的 APP ID";
            case 7:
                return "不是有效的频道名";
            case 8:
                return "生成的 Token 无效";
            case 9:
                return "Token 过期";
            case 10:
                return "此用户被服务器禁止";
            case 11:
                return "由于设置了代理服务器，SDK 尝试重连";
            case 12:
                return "更新 Token 引起网络连接状态改变";
            case 13:
                return "客户端 IP 地址变更";
            case 14:
                return "SDK 和服务器连接保活超时，进入自动重连状态";
            case 15:
                return "重新加入频道成功";
            case 16:
                return "SDK 和服务器失去连接";
            case 17:
                return "连接状态变化由回声测试引起";
            case 18:
                return "本地 IP 地址被用户更改";
            case 19:
                return "使用相同的 UID 从不同的设备加入同一频道";
            case 20:
                return "频道内主播人数已达上限";
            default:
                return "其他原因("+reason+")";
        }
    }

    /**
     * Takes the enum rather than an int, so the case labels are bare constant names, as a Java
     * enum switch requires. A null type throws NullPointerException at the switch before any case
     * is tried. Constants not listed reach the default, which prints the constant's toString.
     */
    public static String getLocalVideoSource(Constants.VideoSourceType type){
        switch (type){
            case VIDEO_SOURCE_CAMERA_PRIMARY:
                return "视频源为第一个摄像头";
            case VIDEO_SOURCE_CAMERA_SECONDARY:
                return "视频源为第二个摄像头";
            case VIDEO_SOURCE_SCREEN_PRIMARY:
                return "视频源为第一个屏幕";
            case VIDEO_SOURCE_SCREEN_SECONDARY:
                return "视频源为第二个屏幕";
            case VIDEO_SOURCE_CUSTOM:
                return "自定义的视频源";
            case VIDEO_SOURCE_MEDIA_PLAYER:
                return "视频源为媒体播放器";
            case VIDEO_SOURCE_RTC_IMAGE_PNG:
                return "视频源为 PNG 图片";
            case VIDEO_SOURCE_RTC_IMAGE_JPEG:
                return "视频源为 JPEG 图片";
            case VIDEO_SOURCE_RTC_IMAGE_GIF:
                return "视频源为 GIF 图片";
            case VIDEO_SOURCE_REMOTE:
                return "视频源为网络获取的远端视频";
            case VIDEO_SOURCE_TRANSCODED:
                return "转码后的视频源";
            case VIDEO_SOURCE_UNKNOWN:
                return "未知的视频源";
            default:
                return "其他视频("+type+")";
        }
    }

    /**
     * Covers only local video states 0 to 3.
     */
    public static String getLocalVideoState(int state){
        switch (state){
            case 0:
                return "初始状态";
            case 1:
                return "本地视频采集设备启动成功";
            case 2:
                return "本地视频首帧编码成功";
            case 3:
                return "本地视频启动失败";
            default:
                return "其他状态("+state+")";
        }
    }

    /**
     * Codes 2, 6 and 7 have no case, and neither does anything above 8, so all of these fall to
     * the default.
     */
    public static String getLocalVideoError(int error){

        switch (error){
            case 0:
                return "本地视频状态正常";
            case 1:
                return "出错原因不明确";
            case 3:
                return "本地视频采集设备正在使用中";
            case 4:
                return "本地视频采集失败";
            case 5:
                return "本地视频编码失败";
            case 8:
                return "找不到本地视频采集设备";
            default:
                return "其他错误("+error+")";
        }
    }

}
