/*
 * Permission group described by a code, a description and a name, holding its operations in a list
 * that starts empty.
 */
package com.alibaba.taurus.disk.core.model;

import java.util.ArrayList;
import java.util.List;

public class PermissionGroupResponse {
    public String permissionGroupCode = "";
    public String permissionGroupDesc = "";
    public String permissionGroupName = "";

    public List<OperatePermission> operationList = new ArrayList<>();

}
