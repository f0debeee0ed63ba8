package com.example.sw_sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.example.sw_sdk.ui.utils.MTLogUtil;

/**
 * Registered by the meeting screen for ACTION_HEADSET_PLUG while a meeting runs; it writes each
 * plug and unplug into the meeting log. The RTC engine moves the audio route itself and reports
 * it to the screen.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        boolean plugged = intent.getIntExtra("state", 0) == 1;
        boolean hasMic = intent.getIntExtra("microphone", 0) == 1;
        MTLogUtil.e("HeadsetPlugReceiver", "headset " + (plugged ? "plugged, mic: " + hasMic : "unplugged"));
    }
}
