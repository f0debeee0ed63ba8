package com.alibaba.android.dingtalkim.imtools;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The emotion effects that the open chat still has to play, by message id. Clearing id 0 drops
 * them all, as leaving or resetting the chat does.
 */
public class ChatEmotionInterfaceManager {

    private static final ChatEmotionInterfaceManager sInstance = new ChatEmotionInterfaceManager();

    private final Set<Long> mPendingEmotions = ConcurrentHashMap.newKeySet();

    public static ChatEmotionInterfaceManager getInstance() {
        return sInstance;
    }

    public void clearEmotion(long messageId) {
        if (messageId == 0L) {
            mPendingEmotions.clear();
        } else {
            mPendingEmotions.remove(messageId);
        }
    }
}
