package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The result of a phone number check.
 */
public final class CheckResultModel implements Marshal {

    @FieldId(1)
    public Integer status;

    @FieldId(2)
    public String errorMessage;

    @FieldId(3)
    public GenericErrorModel genericErrorModel;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                status = (Integer) value;
                break;
            case 2:
                errorMessage = (String) value;
                break;
            case 3:
                genericErrorModel = (GenericErrorModel) value;
                break;
        }
    }
}
