/*
 * Static entry points that log and post fixed message codes (10005 for camera, 10007 for
 * microphone) to one shared PolicyHandler bound to the main looper.
 */
package com.zenraria.sandbox.jni;

import android.os.Looper;

import app.device.SdkLog;

public class CoralMessage {
    private static PolicyHandler handler = new PolicyHandler(Looper.getMainLooper());

    public static void showCameraMessage(){
        SdkLog.debug("CoralCamera", "showCameraMessage");
        handler.sendEmptyMessage(10005);
    }
    public static void showMicMessage(){
        SdkLog.debug("CoralMessage", "showMicMessage");
        handler.sendEmptyMessage(10007);
    }
}
