/*
 * Engine event handler that holds its owning PhoneMeetActivity and overrides no callbacks.
 */
package com.example.sw_sdk.ui.ac;

import io.agora.rtc2.IRtcEngineEventHandler;

/**
 * 声网回调
 */
class RtcEventHandler extends IRtcEngineEventHandler {
    final PhoneMeetActivity activity;
    RtcEventHandler(PhoneMeetActivity activity) {this.activity = activity;}

}
