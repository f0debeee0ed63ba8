/*
 * Operation permission entry whose code maps onto a DentryPermission.
 */
package com.alibaba.taurus.disk.core.model;

import com.alibaba.taurus.disk.interfaze.model.DentryPermission;

public class OperatePermission {
    public String code = "";
    public String desc = "";
    public String name = "";

    public DentryPermission toPermission() {
        DentryPermission permission;
        try {
            // valueOf needs an exact, case-sensitive constant name. An empty, null or lowercase
            // code such as read throws, and the catch turns it into READ.
            permission = DentryPermission.valueOf(code);
        }catch (Exception e) {
            // code不在预期内，返回只读
            permission = DentryPermission.READ;
        }
        return permission;
    }
}
