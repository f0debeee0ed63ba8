/*
 * Pairs a UriOpen with the channel-layer connect state and the timestamp of its last change; all
 * three are public and may be set directly.
 */
package com.dingtalk.aladdin.jni;

/**
 * 对外开放的单个URI状态结构
 */
public final class UriStatusOpen {

    /**
     * 当前URI
     */
    public UriOpen uri;
    /**
     * 通道层给出的网络状态
     */
    public ConnectStateOpen state = ConnectStateOpen.KCONNECTSUCCESS;
    /**
     * 通道层给出的状态变化的时间戳
     */
    public long timestamp = 0;

    public UriStatusOpen(){

    }

    public UriStatusOpen(UriOpen uri, ConnectStateOpen state, long timestamp){
        this.uri = uri;
        // A null state keeps the field default KCONNECTSUCCESS, so this constructor never leaves
        // state null; the timestamp is stored as given, even 0.
        if (state != null) {
            this.state = state;
        }
        this.timestamp = timestamp;
    }

    public UriOpen getUri() {
        return uri;
    }

    public ConnectStateOpen getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "UriStatusOpen{" +
                "uri=" + uri +
                "," + "state=" + state +
                "," + "timestamp=" + timestamp +
                "}";
    }
}
