package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of CardNewStyleObject, decoded field by field.
 */
public final class CardNewStyleModel implements Marshal {

    @FieldId(1)
    public String bgColor;

    @FieldId(2)
    public String bgMaskColor;

    @FieldId(3)
    public String bgMediaId;

    @FieldId(4)
    public String btnBlockColor;

    @FieldId(5)
    public String btnEURL;

    @FieldId(6)
    public String iconMediaId;

    @FieldId(7)
    public String nameBlockColor;

    @FieldId(8)
    public String orgThemeId;

    @FieldId(9)
    public String qrColor;

    @FieldId(10)
    public String telBlockColor;

    @FieldId(11)
    public String titleBlockColor;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                bgColor = (String) value;
                break;
            case 2:
                bgMaskColor = (String) value;
                break;
            case 3:
                bgMediaId = (String) value;
                break;
            case 4:
                btnBlockColor = (String) value;
                break;
            case 5:
                btnEURL = (String) value;
                break;
            case 6:
                iconMediaId = (String) value;
                break;
            case 7:
                nameBlockColor = (String) value;
                break;
            case 8:
                orgThemeId = (String) value;
                break;
            case 9:
                qrColor = (String) value;
                break;
            case 10:
                telBlockColor = (String) value;
                break;
            case 11:
                titleBlockColor = (String) value;
                break;
        }
    }
}
