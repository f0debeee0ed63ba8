package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of CardProfileObject, decoded field by field.
 */
public final class CardProfileModel implements Marshal {

    @FieldId(1)
    public String address;

    @FieldId(2)
    public CardDynamicModel cardDynamicModel;

    @FieldId(3)
    public CardExtensionModel cardExtensionModel;

    @FieldId(4)
    public CardSettingModel cardSettingModel;

    @FieldId(5)
    public CardStyleModel cardStyleModel;

    @FieldId(6)
    public String email;

    @FieldId(7)
    public String introduce;

    @FieldId(8)
    public String jobPosition;

    @FieldId(9)
    public Long orgId;

    @FieldId(10)
    public String orgName;

    @FieldId(11)
    public String title;

    @FieldId(12)
    public Long uid;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                address = (String) value;
                break;
            case 2:
                cardDynamicModel = (CardDynamicModel) value;
                break;
            case 3:
                cardExtensionModel = (CardExtensionModel) value;
                break;
            case 4:
                cardSettingModel = (CardSettingModel) value;
                break;
            case 5:
                cardStyleModel = (CardStyleModel) value;
                break;
            case 6:
                email = (String) value;
                break;
            case 7:
                introduce = (String) value;
                break;
            case 8:
                jobPosition = (String) value;
                break;
            case 9:
                orgId = (Long) value;
                break;
            case 10:
                orgName = (String) value;
                break;
            case 11:
                title = (String) value;
                break;
            case 12:
                uid = (Long) value;
                break;
        }
    }
}
