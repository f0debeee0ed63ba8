/*
 * Mutable container pairing a list of punch event details with a map from string keys to
 * SceneObject values; the setters store the given references and the getters return them.
 */
package com.alibaba.android.dingtalk.smartwork.model.detail;

import com.alibaba.android.dingtalk.smartwork.model.SceneObject;

import java.util.List;
import java.util.Map;

public final class PunchEventDetailResultObject {
    private List<PunchEventDetailObject> details;
    private Map<String, SceneObject> scenes;

    public List<PunchEventDetailObject> getDetails() {
        return details;
    }

    public void setDetails(List<PunchEventDetailObject> details) {
        this.details = details;
    }

    public Map<String, SceneObject> getScenes() {
        return scenes;
    }

    public void setScenes(Map<String, SceneObject> scenes) {
        this.scenes = scenes;
    }
}
