/*
 * Scene settings bound by fastjson to the keys given in JSONField, and ordered by priority like
 * SceneDrawable.
 */
package com.alibaba.android.dingtalk.smartwork.model;

import com.alibaba.fastjson.annotation.JSONField;

public class SceneObject implements Comparable {
    @JSONField(name = "bizCode")
    public String bizCode;
    @JSONField(name = "priority")
    public int priority;
    @JSONField(name = "sceneName")
    public String sceneName;
    //图标名称
    @JSONField(name = "icon")
    public String icon;
    //跳转url
    @JSONField(name = "clockActionUrl")
    public String clockActionUrl;
    //跳转类型
    @JSONField(name = "clockActionType")
    public String clockActionType;
    //按钮文案
    @JSONField(name = "checkBtn")
    public String checkBtn;

    @Override
    public int compareTo(Object o) {
        // An unchecked cast: passing a non-SceneObject throws ClassCastException.
        return comparePriority((SceneObject) o);
    }

    public int comparePriority(SceneObject sceneObject) {

        // For example, 5 minus 2 gives 3, so the scene with priority 5 sorts after the one with
        // priority 2.
        return priority - sceneObject.priority;
    }
}
