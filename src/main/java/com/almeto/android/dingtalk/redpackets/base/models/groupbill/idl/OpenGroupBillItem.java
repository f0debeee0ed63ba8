package com.almeto.android.dingtalk.redpackets.base.models.groupbill.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/** One payer item of a group bill. */
public class OpenGroupBillItem implements Marshal {

    @FieldId(1)
    public String unionId;

    @FieldId(2)
    public String amount;

    @FieldId(3)
    public String itemId;

    @FieldId(4)
    public List<Long> payerUnionIds;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                unionId = (String) o;
                break;
            case 2:
                amount = (String) o;
                break;
            case 3:
                itemId = (String) o;
                break;
            case 4:
                payerUnionIds = (List<Long>) o;
                break;
            default:
                break;
        }
    }
}
