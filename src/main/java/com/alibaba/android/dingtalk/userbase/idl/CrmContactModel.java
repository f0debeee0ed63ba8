package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * Wire form of CrmContactObject, decoded field by field.
 */
public final class CrmContactModel implements Marshal {

    @FieldId(1)
    public String avatarMediaId;

    @FieldId(2)
    public List<OrgExtPropertyModel> contactExtPropertyList;

    @FieldId(3)
    public String contactId;

    @FieldId(4)
    public String customerId;

    @FieldId(5)
    public String customerName;

    @FieldId(6)
    public String data;

    @FieldId(7)
    public String mobile;

    @FieldId(8)
    public String name;

    @FieldId(9)
    public String stateCode;

    @FieldId(10)
    public Long uid;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                avatarMediaId = (String) value;
                break;
            case 2:
                contactExtPropertyList = (List) value;
                break;
            case 3:
                contactId = (String) value;
                break;
            case 4:
                customerId = (String) value;
                break;
            case 5:
                customerName = (String) value;
                break;
            case 6:
                data = (String) value;
                break;
            case 7:
                mobile = (String) value;
                break;
            case 8:
                name = (String) value;
                break;
            case 9:
                stateCode = (String) value;
                break;
            case 10:
                uid = (Long) value;
                break;
        }
    }
}
