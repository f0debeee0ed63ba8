package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** What comes with a batch of sync data. */
public class AIMSyncDataExtend implements java.io.Serializable {
    public String topic;
    public boolean tooLong;
    public HashMap<String, String> extension;

    public AIMSyncDataExtend() {
    }

    public AIMSyncDataExtend(String topic, boolean tooLong, HashMap<String, String> extension) {
        this.topic = topic;
        this.tooLong = tooLong;
        this.extension = extension;
    }

    public String getTopic() {
        return topic;
    }

    public boolean getTooLong() {
        return tooLong;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }
}
