package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A colleague's work status (leave, business trip, ...) and when it holds.
 */
public final class WorkStatusModel implements Marshal {

    @FieldId(1)
    public Long begTime;

    @FieldId(2)
    public String color;

    @FieldId(3)
    public String desc;

    @FieldId(4)
    public Long endTime;

    @FieldId(5)
    public String title;

    @FieldId(6)
    public String workStatus;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                begTime = (Long) value;
                break;
            case 2:
                color = (String) value;
                break;
            case 3:
                desc = (String) value;
                break;
            case 4:
                endTime = (Long) value;
                break;
            case 5:
                title = (String) value;
                break;
            case 6:
                workStatus = (String) value;
                break;
        }
    }
}
