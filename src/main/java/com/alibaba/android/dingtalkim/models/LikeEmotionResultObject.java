package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;
import java.util.List;

/**
 * The quick praise emotions of the current user, with the version the server gave them.
 */
public class LikeEmotionResultObject implements Serializable {
    public List<LikeEmotionObject> emotions;
    public long version;

    public boolean isValid() {
        return getCurrentEmotion() != null;
    }

    /** The first emotion that can be sent, or null. */
    public LikeEmotionObject getCurrentEmotion() {
        if (emotions == null) {
            return null;
        }
        for (LikeEmotionObject emotion : emotions) {
            if (emotion != null && emotion.isValid()) {
                return emotion;
            }
        }
        return null;
    }
}
