package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by CustomResourceObject$$Scheme.
 */
public class CustomResourceObject implements Serializable {

    public String domain;
    public String domainId;
    public String id;
    public String type;
}
