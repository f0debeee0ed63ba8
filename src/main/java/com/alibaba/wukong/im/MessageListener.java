package com.alibaba.wukong.im;

import java.util.List;

/** Hears messages that the engine adds, removes or changes. */
public interface MessageListener {

    /** How added messages came: as new ones, or in bulk from a sync. */
    enum DataType {
        NORMAL, SYNC
    }

    /** How a push of messages came: one by one, or merged into one push. */
    enum PushType {
        NORMAL, MERGE
    }

    void onAdded(List<Message> messages, DataType dataType);

    void onRemoved(List<Message> messages);

    void onChanged(List<Message> messages);
}
