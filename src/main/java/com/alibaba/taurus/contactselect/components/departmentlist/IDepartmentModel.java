/*
 * Defines the data source for department lists: a first load, a load that can force a refresh,
 * paging for more results, and a plain refresh, with each load reporting a
 * ContactDepartmentListResult through a BaseServiceCallBack.
 */
package com.alibaba.taurus.contactselect.components.departmentlist;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;

/**
 * 部门组织的解析数据层接口
 *
 */
public interface IDepartmentModel {

    //加载部门
    void loadDepartments(
            BaseServiceCallBack<ContactDepartmentListResult> msgServiceCallBack
    );

    void loadDepartmentsWithRefresh(
        boolean refresh,
        BaseServiceCallBack<ContactDepartmentListResult> msgServiceCallBack
    );

    void loadMoreDepartments(
        BaseServiceCallBack<ContactDepartmentListResult> msgServiceCallBack
    );

    void refresh();
}
