package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of CardExtensionObject, decoded field by field.
 */
public final class CardExtensionModel implements Marshal {

    @FieldId(1)
    public Boolean cardAuthed;

    @FieldId(2)
    public String corpId;

    @FieldId(3)
    public Boolean initedCard;

    @FieldId(4)
    public Boolean nameAuthed;

    @FieldId(5)
    public Integer orgAuthLevel;

    @FieldId(6)
    public Boolean orgAuthed;

    @FieldId(7)
    public String orgLogo;

    @FieldId(8)
    public String orgToken;

    @FieldId(9)
    public Boolean titleAuthed;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                cardAuthed = (Boolean) value;
                break;
            case 2:
                corpId = (String) value;
                break;
            case 3:
                initedCard = (Boolean) value;
                break;
            case 4:
                nameAuthed = (Boolean) value;
                break;
            case 5:
                orgAuthLevel = (Integer) value;
                break;
            case 6:
                orgAuthed = (Boolean) value;
                break;
            case 7:
                orgLogo = (String) value;
                break;
            case 8:
                orgToken = (String) value;
                break;
            case 9:
                titleAuthed = (Boolean) value;
                break;
        }
    }
}
