// Stand-in for the meeting's unserved WebRTC engine (a real-time video engine that can't be had): keeps the speaker
// mute switch that the engine's audio track would apply
package org.webrtc.alimeeting.voiceengine;

public class WebRtcAudioTrack {

    private static volatile boolean speakerMute;

    public static void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }

    public static boolean getSpeakerMutedState() {
        return speakerMute;
    }
}
