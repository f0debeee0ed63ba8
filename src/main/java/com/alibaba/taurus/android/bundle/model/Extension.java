/*
 * Serializable record of one extension implementation: the extension point it implements, its
 * artifact and plugin, payloads, constraint expression and setting metadata. All fields are plain
 * strings, and all but extensionPointId default to empty.
 */
package com.alibaba.taurus.android.bundle.model;

import java.io.Serializable;

public class Extension implements Serializable {
    /**
     * 扩展点实现ID
     */
    public String id = "";

    /**
     * 扩展点类型
     */
    public String type = "";

    /**
     * 关联的Artifact Id
     */
    public String artifactId = "";

    /**
     * 有效载荷
     */
    public String payloads = "";

    /**
     * 扩展点归属的模块实现ID
     */
    public String pluginCode = "";

    /**
     * 判定扩展点实现生效的约束条件表达式
     */
    public String constraints = "";

    /**
     * 本扩展实现相关的属性设置元数据
     */
    public String settingMap = "";

    /**
     * 所实现的扩展点ID
     */
    public String extensionPointId;

    /**
     * Key names for entries inside settingMap; uri is the only one defined.
     */
    public interface SettingMapKey {
        String uri = "uri";
    }
}
