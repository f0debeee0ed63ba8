package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

/**
 * One record of a search result.
 */
public final class SearchRecord implements Marshal {

    @FieldId(1)
    public String kind;

    @FieldId(2)
    public String title;

    @FieldId(3)
    public String desc;

    @FieldId(4)
    public String senderName;

    @FieldId(5)
    public Long sendTime;

    @FieldId(6)
    public Long id;

    @FieldId(7)
    public String subId;

    @FieldId(8)
    public Map<String, String> extension;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                kind = (String) value;
                break;
            case 2:
                title = (String) value;
                break;
            case 3:
                desc = (String) value;
                break;
            case 4:
                senderName = (String) value;
                break;
            case 5:
                sendTime = (Long) value;
                break;
            case 6:
                id = (Long) value;
                break;
            case 7:
                subId = (String) value;
                break;
            case 8:
                extension = (Map) value;
                break;
        }
    }
}
