package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The reply of a top-topic query: a code and the result text.
 */
public final class TopTopicResult implements Marshal {

    @FieldId(1)
    public Integer code;

    @FieldId(2)
    public String result;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                code = (Integer) value;
                break;
            case 2:
                result = (String) value;
                break;
        }
    }
}
