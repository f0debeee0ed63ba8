/*
 * Defines the four unit topic names, the fixed ordered list of all of them, and the mapping from
 * SyncType to topic name, where null means the type has no unit topic.
 */
package com.alibaba.wukong.sync.unit;

import com.alibaba.wukong.sync.SyncType;

import java.util.ArrayList;
import java.util.List;

public class UnitTopicUtils {
    public static final String TOPIC_SYNC = "sync";
    public static final String TOPIC_SYNC_A = "synca";
    public static final String TOPIC_SYNC_B = "syncb";
    public static final String TOPIC_SYNC_FO = "unitFo";

    /**
     * getAllTopics hands out copies, so callers cannot change this list through it.
     */
    public static final List<String> ALL_TOPICS = new ArrayList<>();

    static {
        ALL_TOPICS.add(TOPIC_SYNC);
        ALL_TOPICS.add(TOPIC_SYNC_A);
        ALL_TOPICS.add(TOPIC_SYNC_B);
        ALL_TOPICS.add(TOPIC_SYNC_FO);
    }

    public static String getTopicName(SyncType type) {
        // Switching on a null type throws NullPointerException. Types without a unit topic return
        // null, which callers treat as an invalid topic.
        switch (type) {
            case SYNC: {
                return TOPIC_SYNC;
            }
            case SYNC_A: {
                return TOPIC_SYNC_A;
            }
            case SYNC_B: {
                return TOPIC_SYNC_B;
            }
            case SYNC_UNIT_FO: {
                return TOPIC_SYNC_FO;
            }
            default:
                return null;
        }
    }

    public static List<String> getAllTopics() {
        return new ArrayList<>(ALL_TOPICS);
    }
}
