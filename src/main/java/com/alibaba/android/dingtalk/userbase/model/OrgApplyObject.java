package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A request to join an organization that a NewRequestObject carries. No caller reads its fields.
 */
public class OrgApplyObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
