// Stand-in for the meeting RTC engine's media stream (an engine, not rebuilt): one member's stream, known by its id
package com.obravex.mediasdk.stream;

public class AMRTCMediaStream {
    private final String streamId;

    public AMRTCMediaStream(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamId() {
        return streamId;
    }
}
