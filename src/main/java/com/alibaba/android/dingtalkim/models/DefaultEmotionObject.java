package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.mgr.emotion.defaultemotion.DefaultEmotion;

import java.io.Serializable;
import java.util.List;

/**
 * The description of one version of the default emotion set: its version and its emotions.
 */
public class DefaultEmotionObject implements Serializable {
    public long version;
    public List<DefaultEmotion> defaultEmotionList;
}
