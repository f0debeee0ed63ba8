package com.alibaba.android.dingtalk.userbase.idl.ownness;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

/**
 * One auto-reply text of a status; ids of the users it mentions map to their nicks.
 */
public final class AutoReplyTextModel implements Marshal {

    @FieldId(1)
    public String id;

    @FieldId(2)
    public String text;

    @FieldId(3)
    public Integer isSelected;

    @FieldId(4)
    public Integer isTemplate;

    @FieldId(5)
    public Map<String, String> atOpenIds;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                id = (String) value;
                break;
            case 2:
                text = (String) value;
                break;
            case 3:
                isSelected = (Integer) value;
                break;
            case 4:
                isTemplate = (Integer) value;
                break;
            case 5:
                atOpenIds = (Map) value;
                break;
        }
    }
}
