package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * An organization found by a search.
 */
public final class SearchOrgModel implements Marshal {

    @FieldId(1)
    public Long orgId;

    @FieldId(2)
    public String name;

    @FieldId(3)
    public String corpId;

    @FieldId(4)
    public String industry;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                orgId = (Long) value;
                break;
            case 2:
                name = (String) value;
                break;
            case 3:
                corpId = (String) value;
                break;
            case 4:
                industry = (String) value;
                break;
        }
    }
}
