package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * The base data of an employee in an organization.
 */
public final class OrgEmployeeBaseModel implements Marshal {

    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public Long orgId;

    @FieldId(3)
    public String name;

    @FieldId(4)
    public String namePinyin;

    @FieldId(5)
    public String staffId;

    @FieldId(6)
    public String orgEmail;

    @FieldId(7)
    public Long ver;

    @FieldId(8)
    public String title;

    @FieldId(9)
    public String nick;

    @FieldId(10)
    public String nickPinyin;

    @FieldId(11)
    public String tags;

    @FieldId(12)
    public String uidEnc;

    @FieldId(13)
    public List<TagInfoModel> tagModels;

    @FieldId(14)
    public String orgAuthEmail;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                uid = (Long) value;
                break;
            case 2:
                orgId = (Long) value;
                break;
            case 3:
                name = (String) value;
                break;
            case 4:
                namePinyin = (String) value;
                break;
            case 5:
                staffId = (String) value;
                break;
            case 6:
                orgEmail = (String) value;
                break;
            case 7:
                ver = (Long) value;
                break;
            case 8:
                title = (String) value;
                break;
            case 9:
                nick = (String) value;
                break;
            case 10:
                nickPinyin = (String) value;
                break;
            case 11:
                tags = (String) value;
                break;
            case 12:
                uidEnc = (String) value;
                break;
            case 13:
                tagModels = (List<TagInfoModel>) value;
                break;
            case 14:
                orgAuthEmail = (String) value;
                break;
        }
    }
}
