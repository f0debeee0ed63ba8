package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * Wire form of MarkObject, decoded field by field.
 */
public final class MarkModel implements Marshal {

    @FieldId(1)
    public String picUrl;

    @FieldId(2)
    public String remark;

    @FieldId(3)
    public List tags;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                picUrl = (String) value;
                break;
            case 2:
                remark = (String) value;
                break;
            case 3:
                tags = (List) value;
                break;
        }
    }
}
