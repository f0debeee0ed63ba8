package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by LabelObject$$Scheme.
 */
public class LabelObject implements Serializable {

    public int color;
    public long id;
    public String name;
}
