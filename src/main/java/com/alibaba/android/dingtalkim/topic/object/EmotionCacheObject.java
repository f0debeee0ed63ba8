package com.alibaba.android.dingtalkim.topic.object;

import java.util.List;

/** The emotion replies of one message sent but not yet in its private extension. */
public class EmotionCacheObject {

    public List<EmotionCacheInfo> infoList;

    /** One sent emotion and the emotion version of the message when it was sent. */
    public static class EmotionCacheInfo {
        public String emotionName;
        public long version;

        public EmotionCacheInfo(String emotionName, long version) {
            this.emotionName = emotionName;
            this.version = version;
        }
    }
}
