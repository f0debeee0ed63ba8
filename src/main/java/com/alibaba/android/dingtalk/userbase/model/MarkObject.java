package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;
import java.util.List;

/**
 * A data object of the contact service, serialised field by field by MarkObject$$Scheme.
 */
public class MarkObject implements Serializable {

    public String picUrl;
    public String remark;
    public List tags;
}
