package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;

/**
 * Holds where voice messages play: through the loudspeaker or the earpiece. The settings item
 * sets it from the stored choice; audio routing itself is done by AudioRegulatorManager.
 */
public final class VoiceModeManager {

    public enum VoiceMode {
        Speaker,
        EarPhone
    }

    private static volatile VoiceMode voiceMode = VoiceMode.Speaker;

    private VoiceModeManager() {
    }

    public static void setVoiceMode(Context context, VoiceMode mode) {
        if (mode != null) {
            voiceMode = mode;
        }
    }

    public static VoiceMode getVoiceMode(Context context) {
        return voiceMode;
    }
}
