/*
 * Abstract base holding only a nullable check type, which fastjson reads and writes under the key
 * checkType.
 */
package com.alibaba.android.dingtalk.smartwork.model;

import com.alibaba.fastjson.annotation.JSONField;

public abstract class BaseCheckModel {
    /**
     * 打卡类型
     */
    @JSONField(name = "checkType")
    public Integer checkType;
}
