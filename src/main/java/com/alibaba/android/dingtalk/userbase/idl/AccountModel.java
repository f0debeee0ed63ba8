package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of AccountObject, decoded field by field.
 */
public final class AccountModel implements Marshal {

    @FieldId(1)
    public String accountType;

    @FieldId(2)
    public String createFromOrgCorpId;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                accountType = (String) value;
                break;
            case 2:
                createFromOrgCorpId = (String) value;
                break;
        }
    }
}
