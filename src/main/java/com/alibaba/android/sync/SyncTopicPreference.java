/*
 * Names one topic and its SyncProtocolType for SyncManager.setupSupportTopics, with the protocol
 * defaulting to RELIABLE.
 */
package com.alibaba.android.sync;

public final class SyncTopicPreference {
    public SyncTopicPreference() {
        this.topic = null;
        this.protocolType = SyncProtocolType.RELIABLE;
    }
    /**
     * topic名字
     */
    public String topic;

    /**
     *  协议类型
     */
    public SyncProtocolType protocolType = SyncProtocolType.RELIABLE;

    /**
     * A null protocol keeps RELIABLE, so new SyncTopicPreference("t", null) reports RELIABLE; the
     * topic itself is stored even if null.
     */
    public SyncTopicPreference(String topic, SyncProtocolType protocol) {
        this.topic = topic;
        if (protocol != null) {
            this.protocolType = protocol;
        }
    }

    public String getTopic() {
        return topic;
    }

    public SyncProtocolType getProtocolType() {
        return protocolType;
    }

    @Override
    public String toString() {
        return "SyncTopicPreference{" +
                "topic=" + topic + "," +
                "protocolType=" + protocolType +
                "}";
    }
}
