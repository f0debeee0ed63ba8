package com.alibaba.android.dingtalkim.models;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One quick praise emotion: three media ids, one for each strength of the press, and the praise
 * data sent with it.
 */
public class LikeEmotionObject implements Serializable {
    /** Sent for a short press. */
    public String bigMediaId;
    /** Sent for a medium press. */
    public String middleMediaId;
    /** Sent for a long press. */
    public String smallMediaId;
    public int praiseType;
    public String urlPrefix;
    public String praiseUuid;
    public String name;
    public String thumbMediaId;
    /** The praise button's icon in the day theme. */
    public String iconMediaId;
    /** The praise button's icon in the night theme. */
    public String darkIconMediaId;
    /** The organization the emotion belongs to; 0 for every organization. */
    public long orgId;

    /** An emotion can be sent only when all three media ids are there. */
    public boolean isValid() {
        return !TextUtils.isEmpty(bigMediaId) && !TextUtils.isEmpty(middleMediaId)
                && !TextUtils.isEmpty(smallMediaId);
    }
}
