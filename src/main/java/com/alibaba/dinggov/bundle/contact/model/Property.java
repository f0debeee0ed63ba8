/*
 * One property of a contact: its code, name and value, plus the success flag and error message for
 * an operation on it.
 */
package com.alibaba.dinggov.bundle.contact.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Property implements Serializable {
    // 属性code
    @JSONField(name = "propertyCode")
    public String code;

    // 属性名称
    @JSONField(name = "propertyName")
    public String name;

    // 属性值
    @JSONField(name = "value")
    public String value;

    // 操作是否成功
    @JSONField(name = "success")
    public boolean success;

    // 错误信息
    @JSONField(name = "errorMsg")
    public String errorMsg;
}
