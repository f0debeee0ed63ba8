// Stand-in for the meeting RTC engine's ICE server entry (an engine, not rebuilt): a TURN/STUN url with its credentials
package com.obravex.mediasdk.connection;

public class AMRTCIceServer {
    public final String url;
    public final String username;
    public final String credential;

    public AMRTCIceServer(String url, String username, String credential) {
        this.url = url;
        this.username = username;
        this.credential = credential;
    }
}
