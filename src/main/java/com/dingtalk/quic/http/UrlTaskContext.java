/*
 * Holds the settings for one URL task: a timeout that defaults to 10000 and a channel type. It
 * also nests the result holder and the listener that is told of success or failure.
 */
package com.dingtalk.quic.http;

import com.dingtalk.gaea.base.ErrorResult;

import java.util.HashMap;

public class UrlTaskContext {
    public long timeout;        // 超时时间，默认10000
    public ChannelType channelType;

    public enum ChannelType {
        kMultiChannelDefault(0),
        kMultiChannelCellularOnly(1);

        ChannelType(int value) {
            this.value = value;
        }

        public int value;
    }

    public UrlTaskContext() {
        this.timeout = 10000L;
        // With no arguments, the channel is cellular-only (value 1), not kMultiChannelDefault
        // (value 0).
        this.channelType = ChannelType.kMultiChannelCellularOnly;
    }

    public static class UrlTaskResult {
        public String url;
        public HashMap<String,String> headers;
        public byte[] body;
        public int statusCode;
    }

    public interface OnUrlTaskListener {
        void onSuccess(UrlTaskResult result);
        void onFailure(ErrorResult error);
    }
}
