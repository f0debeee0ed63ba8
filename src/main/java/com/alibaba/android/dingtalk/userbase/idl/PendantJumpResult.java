package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Where a profile pendant (medal or avatar frame) leads.
 */
public final class PendantJumpResult implements Marshal {

    @FieldId(1)
    public String medalMediaId;

    @FieldId(2)
    public String avatarFrameMediaId;

    @FieldId(3)
    public String btnText;

    @FieldId(4)
    public String btnJumpUrl;

    @FieldId(5)
    public Long medalTemplateId;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                medalMediaId = (String) value;
                break;
            case 2:
                avatarFrameMediaId = (String) value;
                break;
            case 3:
                btnText = (String) value;
                break;
            case 4:
                btnJumpUrl = (String) value;
                break;
            case 5:
                medalTemplateId = (Long) value;
                break;
        }
    }
}
