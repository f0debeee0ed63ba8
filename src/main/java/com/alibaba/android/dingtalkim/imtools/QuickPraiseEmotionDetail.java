package com.alibaba.android.dingtalkim.imtools;

import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;

/**
 * The emotion picked by a quick praise, with the praise data that goes into the sent message.
 */
public class QuickPraiseEmotionDetail extends EmotionDetailObject {
    public int praiseType;
    public String urlPrefix;
    public String praiseUuid;
    public String thumbMediaId;
}
