/*
 * Lets a search model carry a department id, set and read back as a long.
 */
package com.alibaba.android.dingtalk.search.base.inter;

/**
 * 支持可进入部门的模型，实现该接口既支持进入部门
 */

public interface ISearchDepeart {
    void setDepartId(long departId);

    long getDepartId();
}
