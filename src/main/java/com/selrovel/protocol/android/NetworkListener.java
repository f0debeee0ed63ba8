package com.selrovel.protocol.android;

/** Hears the state of the connection to the server and the requests sent over it. */
public interface NetworkListener {

    /** What happened to the connection, in the order that {@code values()} gives. */
    enum NetworkAction {
        ACTION_START, ACTION_AVAILABLE, ACTION_UNAVAILABLE, ACTION_NET_CONNECTED, ACTION_DISCONNECTED,
        ACTION_CONNECT_FAIL, ACTION_CONNECTED, ACTION_REQUEST, ACTION_TOKEN_REQUIRED,
        ACTION_DETECTED_RTT, ACTION_DETECTED_FAIL
    }

    /** One request that went over the connection. */
    class TrafficInfo {
        public String url;
        public long sent;
        public long received;
        public long cost;
    }

    /** Hears the result of {@link LWP#detechRTT}. */
    interface OnDetechRTTListener {
        void onRTT(long rtt);

        void onFail();
    }

    void onStartConnect();

    void onConnected();

    void onConnectFailed(Exception e);

    void onDisconnected(Exception e);

    void onNetworkConnected();

    void onNetworkUnavailable();

    void onRequest(TrafficInfo info);

    void onAccountTokenRequired();

    /** A listener whose methods do nothing, which also hears that the network is back. */
    class NetworkListenerAdapter implements NetworkListener {
        public void onNetworkAvailable() {
        }

        @Override
        public void onStartConnect() {
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onConnectFailed(Exception e) {
        }

        @Override
        public void onDisconnected(Exception e) {
        }

        @Override
        public void onNetworkConnected() {
        }

        @Override
        public void onNetworkUnavailable() {
        }

        @Override
        public void onRequest(TrafficInfo info) {
        }

        @Override
        public void onAccountTokenRequired() {
        }
    }
}
