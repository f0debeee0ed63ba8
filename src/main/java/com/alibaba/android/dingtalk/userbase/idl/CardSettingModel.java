package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of CardSettingObject, decoded field by field.
 */
public final class CardSettingModel implements Marshal {

    @FieldId(1)
    public Boolean addCustomer;

    @FieldId(2)
    public Boolean addressVisiableForStranger;

    @FieldId(3)
    public Boolean emailVisiableForStranger;

    @FieldId(4)
    public Boolean mobileVisiableForStranger;

    @FieldId(5)
    public Boolean orgVisiableForStranger;

    @FieldId(6)
    public Boolean receiveCardMessage;

    @FieldId(7)
    public Boolean titleVisiableForStranger;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                addCustomer = (Boolean) value;
                break;
            case 2:
                addressVisiableForStranger = (Boolean) value;
                break;
            case 3:
                emailVisiableForStranger = (Boolean) value;
                break;
            case 4:
                mobileVisiableForStranger = (Boolean) value;
                break;
            case 5:
                orgVisiableForStranger = (Boolean) value;
                break;
            case 6:
                receiveCardMessage = (Boolean) value;
                break;
            case 7:
                titleVisiableForStranger = (Boolean) value;
                break;
        }
    }
}
