package com.almeto.android.dingtalk.redpackets.base.models.groupbill.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** The request for the detail page address of a group bill. */
public class GetGroupBillDetailUrlModel implements Marshal {

    @FieldId(1)
    public String appId;

    @FieldId(2)
    public String creatorUnionId;

    @FieldId(3)
    public String orderNo;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                appId = (String) o;
                break;
            case 2:
                creatorUnionId = (String) o;
                break;
            case 3:
                orderNo = (String) o;
                break;
            default:
                break;
        }
    }
}
