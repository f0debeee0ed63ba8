package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * A request to add guardians to a parents' group: the group and where the request came from.
 */
public class AddParentParam implements Serializable {
    private static final long serialVersionUID = 1L;

    public String cid;
    public String from;
}
