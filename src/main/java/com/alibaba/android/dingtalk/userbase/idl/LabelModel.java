package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A label shown beside a department or an employee: its id, name and colour.
 */
public final class LabelModel implements Marshal {

    @FieldId(1)
    public Long id;

    @FieldId(2)
    public String name;

    @FieldId(3)
    public Integer color;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                id = (Long) value;
                break;
            case 2:
                name = (String) value;
                break;
            case 3:
                color = (Integer) value;
                break;
        }
    }
}
