package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A user found by a keyword, with the mobile number matched.
 */
public final class SearchKeywordResultModel implements Marshal {

    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public String mobile;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                uid = (Long) value;
                break;
            case 2:
                mobile = (String) value;
                break;
        }
    }
}
