package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A department in a contact search result.
 */
public final class SearchDeptModel implements Marshal {

    @FieldId(1)
    public Long deptId;

    @FieldId(2)
    public String deptName;

    @FieldId(3)
    public Integer memberCount;

    @FieldId(4)
    public String shortDept;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                deptId = (Long) value;
                break;
            case 2:
                deptName = (String) value;
                break;
            case 3:
                memberCount = (Integer) value;
                break;
            case 4:
                shortDept = (String) value;
                break;
        }
    }
}
