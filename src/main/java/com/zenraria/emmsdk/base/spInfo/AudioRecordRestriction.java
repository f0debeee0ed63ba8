/*
 * Keeps one boolean, whether audio recording is restricted, under a fixed key in sp; a flag that
 * was never written reads as false.
 */
package com.zenraria.emmsdk.base.spInfo;

public class AudioRecordRestriction extends SpInfoBase {
    public static void setAudioRecordRestricted(boolean restricted) {
        sp.putBoolean("restriction_audio_record_key", restricted);
    }

    public static boolean isAudioRecordRestricted() {
        return sp.getBoolean("restriction_audio_record_key", false);
    }
}
