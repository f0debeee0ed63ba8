package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A user's employee record in one org, as the contacts module hands it out.
 */
public class UserEmployeeInfoObject implements Serializable {
    public OrgEmployeeBaseObject employeeBaseObject;
}
