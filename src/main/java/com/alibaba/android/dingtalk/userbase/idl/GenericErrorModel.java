package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * An error detail the server attaches to a check result.
 */
public final class GenericErrorModel implements Marshal {

    @Override
    public void decode(int tag, Object value) {
    }
}
