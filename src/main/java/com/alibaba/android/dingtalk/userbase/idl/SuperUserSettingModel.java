package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;
import java.util.Map;

/**
 * Wire form of SuperUserSettingObject, decoded field by field.
 */
public final class SuperUserSettingModel implements Marshal {

    @FieldId(1)
    public Boolean open;

    @FieldId(2)
    public List<String> permitStaffIds;

    @FieldId(3)
    public Map<String,Integer> protectSwitch;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                open = (Boolean) value;
                break;
            case 2:
                permitStaffIds = (List) value;
                break;
            case 3:
                protectSwitch = (Map) value;
                break;
        }
    }
}
