package com.almeto.android.dingtalk.redpackets.base.models.groupbill.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** The reply to a created group bill. */
public class CreateOpenGroupBillResultModel implements Marshal {

    @FieldId(1)
    public String groupBillId;

    @FieldId(2)
    public String creatorUnionId;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                groupBillId = (String) o;
                break;
            case 2:
                creatorUnionId = (String) o;
                break;
            default:
                break;
        }
    }
}
