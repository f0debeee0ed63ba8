package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * Wire form of CardDynamicObject, decoded field by field.
 */
public final class CardDynamicModel implements Marshal {

    @FieldId(1)
    public String cardToken;

    @FieldId(2)
    public Integer completeDegree;

    @FieldId(3)
    public List<CardNewStyleModel> orgThemes;

    @FieldId(4)
    public String orgTitle;

    @FieldId(5)
    public String qrCode;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                cardToken = (String) value;
                break;
            case 2:
                completeDegree = (Integer) value;
                break;
            case 3:
                orgThemes = (List) value;
                break;
            case 4:
                orgTitle = (String) value;
                break;
            case 5:
                qrCode = (String) value;
                break;
        }
    }
}
