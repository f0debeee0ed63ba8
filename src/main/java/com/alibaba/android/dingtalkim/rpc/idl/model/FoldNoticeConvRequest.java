package com.alibaba.android.dingtalkim.rpc.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/** The conversations whose notices are folded. */
public final class FoldNoticeConvRequest implements Marshal {

    @FieldId(1)
    public List<String> cidList;

    @Override
    public void decode(int tag, Object value) {
        if (tag == 1) {
            cidList = (List) value;
        }
    }
}
