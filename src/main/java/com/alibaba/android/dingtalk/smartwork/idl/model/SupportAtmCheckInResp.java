package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Whether attendance check-in is offered and switched on, with the card texts and link to show.
 */
public final class SupportAtmCheckInResp implements Marshal {

    @FieldId(1)
    public Boolean enableAtmCheckIn;

    @FieldId(2)
    public Boolean supportAtmCheckIn;

    @FieldId(3)
    public String cardTitle;

    @FieldId(4)
    public String cardBody;

    @FieldId(5)
    public String statusText;

    @FieldId(6)
    public String actionUrl;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                enableAtmCheckIn = (Boolean) value;
                break;
            case 2:
                supportAtmCheckIn = (Boolean) value;
                break;
            case 3:
                cardTitle = (String) value;
                break;
            case 4:
                cardBody = (String) value;
                break;
            case 5:
                statusText = (String) value;
                break;
            case 6:
                actionUrl = (String) value;
                break;
        }
    }
}
