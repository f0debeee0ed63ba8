package com.example.sw_sdk.bean;

import io.agora.rtc2.IRtcEngineEventHandler;

/**
 * The latest call statistics the meeting details show (bitrates up and down, packet loss). Each
 * starts as an empty report, all zeros, until the RTC engine sends one.
 */
public class StatisticsInfo {
    public IRtcEngineEventHandler.LocalVideoStats localVideoStats = new IRtcEngineEventHandler.LocalVideoStats();
    public IRtcEngineEventHandler.LocalAudioStats localAudioStats = new IRtcEngineEventHandler.LocalAudioStats();
    public IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats = new IRtcEngineEventHandler.RemoteVideoStats();
    public IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats = new IRtcEngineEventHandler.RemoteAudioStats();
    public IRtcEngineEventHandler.RtcStats rtcStats = new IRtcEngineEventHandler.RtcStats();
}
