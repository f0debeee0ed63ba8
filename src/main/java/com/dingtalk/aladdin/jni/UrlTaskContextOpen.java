/*
 * Per-request settings for a URL task: the channel type and a timeout in milliseconds, defaulting
 * to KMULTICHANNELDEFAULT and 30000 (30 s).
 */
package com.dingtalk.aladdin.jni;

/**
 * 对业务层开放的URL请求上下文
 */
public final class UrlTaskContextOpen {

    /**
     * 通道类型
     * <p>默认通道类型</p>
     */
    public MultiChannelTypeOpen channelType = MultiChannelTypeOpen.KMULTICHANNELDEFAULT;
    /**
     * 超时时间 单位：毫秒
     * <p>默认请求超时时间30秒</p>
     */
    public long timeout = 30000;

    public UrlTaskContextOpen(){

    }

    public UrlTaskContextOpen(MultiChannelTypeOpen channelType, long timeout){
        // Null falls back to the default channel; timeout has no such check, so 0 or a negative
        // number is stored as passed.
        if (channelType != null) {
            this.channelType = channelType;
        }
        this.timeout = timeout;
    }

    public MultiChannelTypeOpen getChannelType() {
        return channelType;
    }

    public long getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "UrlTaskContextOpen{" +
                "channelType=" + channelType +
                "," + "timeout=" + timeout +
                "}";
    }
}
