package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of MixFollowObject, decoded field by field.
 */
public final class MixFollowModel implements Marshal {

    @FieldId(1)
    public Integer intend;

    @FieldId(2)
    public Long lastModify;

    @FieldId(3)
    public Long openId;

    @FieldId(4)
    public Integer status;

    @FieldId(5)
    public Long tag;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                intend = (Integer) value;
                break;
            case 2:
                lastModify = (Long) value;
                break;
            case 3:
                openId = (Long) value;
                break;
            case 4:
                status = (Integer) value;
                break;
            case 5:
                this.tag = (Long) value;
                break;
        }
    }
}
