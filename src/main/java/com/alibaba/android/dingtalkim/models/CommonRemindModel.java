package com.alibaba.android.dingtalkim.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/**
 * A task-centre reminder pushed on sync stream "12" (type 12001), shown as a popup: the header's
 * title and colour ("#RRGGBB" or without '#'), the summary and content lines, and its buttons.
 */
public final class CommonRemindModel implements Marshal {

    @FieldId(1)
    public String title;

    @FieldId(2)
    public String color;

    @FieldId(3)
    public String summary;

    @FieldId(4)
    public String content;

    @FieldId(5)
    public List<AlertButtonModel> buttons;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                title = (String) value;
                break;
            case 2:
                color = (String) value;
                break;
            case 3:
                summary = (String) value;
                break;
            case 4:
                content = (String) value;
                break;
            case 5:
                buttons = (List<AlertButtonModel>) value;
                break;
            default:
                break;
        }
    }
}
