/*
 * Value-type tag strings held as interface constants. Several dotted tags begin with a base tag:
 * file.android.assets and file.all.image both start with file. A prefix test and an equality test
 * therefore give different answers.
 */
package com.alibaba.taurus.android.bundle.model;

public interface ValueType {

    /**
     * 字符串
     */
    String stringValueType = "string";

    /**
     * 字符串数组
     */
    String arrayValueType = "array";

    String stringAndroidManifestValueType = "string.android.manifest";

    /**
     * 文件
     */
    String fileValueType = "file";

    String fileAndroidAssetsValueType = "file.android.assets";
    String fileAllImageValueType = "file.all.image";

    /**
     * 布尔
     */
    String booleanValueType = "boolean";

    /**
     * JSON
     */
    String jsonValueType = "json";
}
