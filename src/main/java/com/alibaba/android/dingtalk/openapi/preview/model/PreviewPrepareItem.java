/*
 * Serializable holder for preview preparation data; every field starts null or zero.
 */
package com.alibaba.android.dingtalk.openapi.preview.model;

import java.io.Serializable;

/**
 * Preview信息准备实体类
 */
public class PreviewPrepareItem implements Serializable {
    public String docUuid;
    public float progress;
    public String url;
    public String authSign;
}
