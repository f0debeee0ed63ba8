package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * How many DINGs the user may still send, in total, per person and per organization.
 */
public final class DingSendTimesModel implements Marshal {

    @FieldId(1)
    public Integer totalCount;

    @FieldId(2)
    public Integer remainCount;

    @FieldId(3)
    public Boolean canSend;

    @FieldId(4)
    public String reason;

    @FieldId(5)
    public Integer totalNumByPerson;

    @FieldId(6)
    public Integer remainNumByPerson;

    @FieldId(7)
    public Integer totalNumByOrg;

    @FieldId(8)
    public Integer remainNumByOrg;

    @FieldId(9)
    public Integer maxCountAtATime;

    @FieldId(10)
    public Boolean onlyCanDingByApp;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                totalCount = (Integer) value;
                break;
            case 2:
                remainCount = (Integer) value;
                break;
            case 3:
                canSend = (Boolean) value;
                break;
            case 4:
                reason = (String) value;
                break;
            case 5:
                totalNumByPerson = (Integer) value;
                break;
            case 6:
                remainNumByPerson = (Integer) value;
                break;
            case 7:
                totalNumByOrg = (Integer) value;
                break;
            case 8:
                remainNumByOrg = (Integer) value;
                break;
            case 9:
                maxCountAtATime = (Integer) value;
                break;
            case 10:
                onlyCanDingByApp = (Boolean) value;
                break;
        }
    }
}
