package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A profile found by search.
 */
public final class SearchProfileResultModel implements Marshal {

    @FieldId(1)
    public String url;

    @FieldId(2)
    public String nick;

    @FieldId(3)
    public String avatarMediaId;

    @FieldId(4)
    public Boolean exclusive;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                url = (String) value;
                break;
            case 2:
                nick = (String) value;
                break;
            case 3:
                avatarMediaId = (String) value;
                break;
            case 4:
                exclusive = (Boolean) value;
                break;
        }
    }
}
