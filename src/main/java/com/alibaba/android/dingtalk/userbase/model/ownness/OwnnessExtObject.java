package com.alibaba.android.dingtalk.userbase.model.ownness;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The JSON extension of a personal status. durationConfig holds the offered durations, which
 * OwnnessObject sorts after parsing.
 */
public class OwnnessExtObject implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public List<Long> durationConfig;

    @Override
    public OwnnessExtObject clone() {
        try {
            OwnnessExtObject object = (OwnnessExtObject) super.clone();
            if (durationConfig != null) {
                object.durationConfig = new ArrayList<>(durationConfig);
            }
            return object;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
