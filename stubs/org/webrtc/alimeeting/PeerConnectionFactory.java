// Stand-in for the meeting's unserved WebRTC engine (a real-time video engine that can't be had): keeps the
// multi-path audio switch that the engine would read
package org.webrtc.alimeeting;

public class PeerConnectionFactory {

    private static volatile boolean multiPathAudioState;

    public static boolean getMultiPathAudioState() {
        return multiPathAudioState;
    }

    public static void setMultiPathAudioState(boolean enabled) {
        multiPathAudioState = enabled;
    }
}
