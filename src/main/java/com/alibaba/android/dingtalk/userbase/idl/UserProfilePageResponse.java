package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

/**
 * The profile page answer: the area ids of the profile, by name.
 */
public final class UserProfilePageResponse implements Marshal {

    @FieldId(1)
    public Map<String, String> areaIdMap;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                areaIdMap = (Map) value;
                break;
        }
    }
}
