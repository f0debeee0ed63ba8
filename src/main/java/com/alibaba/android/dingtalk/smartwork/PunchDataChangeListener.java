/*
 * Callback that receives scene objects keyed by string when punch data changes.
 */
package com.alibaba.android.dingtalk.smartwork;

import com.alibaba.android.dingtalk.smartwork.model.SceneObject;

import java.util.Map;

public interface PunchDataChangeListener {
     void onDataChange(Map<String, SceneObject> sceneObjects);
}
