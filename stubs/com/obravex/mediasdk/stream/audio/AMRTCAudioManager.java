// Stand-in for the meeting RTC engine's audio routing (a device, not rebuilt): the output devices and the listener for their changes
package com.obravex.mediasdk.stream.audio;

import java.util.Set;

public class AMRTCAudioManager {

    public enum AudioDevice {
        SPEAKER_PHONE,
        WIRED_HEADSET,
        EARPIECE,
        BLUETOOTH
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }
}
