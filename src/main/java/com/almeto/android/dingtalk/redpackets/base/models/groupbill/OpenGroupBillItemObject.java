/*
 * Describes one charge line of a group bill (payer unionId, amount, item id and payer ids) and
 * converts single items or whole lists into OpenGroupBillItem models. The JSONField ordinals set
 * the order fastjson writes these properties, 1 to 4.
 */
package com.almeto.android.dingtalk.redpackets.base.models.groupbill;

import com.almeto.android.dingtalk.redpackets.base.models.groupbill.idl.OpenGroupBillItem;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wukong.im.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class OpenGroupBillItemObject implements Serializable {

    private static final long serialVersionUID = -6395133232896839457L;

    /**
     * <p> 扣款人的unionId
     */
    @JSONField(ordinal = 1)
    public String unionId;

    /**
     * <p> 扣款人的金额
     */
    @JSONField(ordinal = 2)
    public String amount;

    @JSONField(ordinal = 3)
    public String itemId;

    @JSONField(ordinal = 4)
    public List<Long> payerUnionIds;

    public static OpenGroupBillItem toIdl(OpenGroupBillItemObject object) {
        if (object == null) {
            return null;
        }
        OpenGroupBillItem idl = new OpenGroupBillItem();
        idl.unionId = object.unionId;
        idl.amount = object.amount;
        idl.itemId = object.itemId;
        idl.payerUnionIds = object.payerUnionIds;
        return idl;
    }

    /**
     * A null or empty list returns null, not an empty list. Null elements are dropped, so [a,
     * null, b] gives two models.
     */
    public static List<OpenGroupBillItem> toIdl(List<OpenGroupBillItemObject> objects) {
        if (ListUtils.isEmpty((Collection) objects)) {
            return null;
        }
        List<OpenGroupBillItem> idls = new ArrayList<>();
        for (OpenGroupBillItemObject object : objects) {
            if (object != null) {
                idls.add(toIdl(object));
            }
        }
        return idls;
    }
}
