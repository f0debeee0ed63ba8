package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.Map;

/**
 * Wire form of CardStyleObject, decoded field by field.
 */
public final class CardStyleModel implements Marshal {

    @FieldId(1)
    public String bgColor;

    @FieldId(2)
    public String btnBlockColor;

    @FieldId(3)
    public Boolean canChange;

    @FieldId(4)
    public String nameBlockColor;

    @FieldId(5)
    public String orgThemeId;

    @FieldId(6)
    public String qrColor;

    @FieldId(7)
    public String telBlockColor;

    @FieldId(8)
    public String theme;

    @FieldId(9)
    public Map<String,String> themeConfig;

    @FieldId(10)
    public String titleBlockColor;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                bgColor = (String) value;
                break;
            case 2:
                btnBlockColor = (String) value;
                break;
            case 3:
                canChange = (Boolean) value;
                break;
            case 4:
                nameBlockColor = (String) value;
                break;
            case 5:
                orgThemeId = (String) value;
                break;
            case 6:
                qrColor = (String) value;
                break;
            case 7:
                telBlockColor = (String) value;
                break;
            case 8:
                theme = (String) value;
                break;
            case 9:
                themeConfig = (Map) value;
                break;
            case 10:
                titleBlockColor = (String) value;
                break;
        }
    }
}
