/*
 * Holds the appId, creator unionId and order number used to request a group bill detail URL; toIdl
 * copies them unchanged into a GetGroupBillDetailUrlModel and returns null when given null.
 */
package com.almeto.android.dingtalk.redpackets.base.models.groupbill;

import com.almeto.android.dingtalk.redpackets.base.models.groupbill.idl.GetGroupBillDetailUrlModel;

public class GetGroupBillDetailUrlObject {

    public String appId;

    /**
     * <p> 创建者的unionId
     */
    public String creatorUnionId;

    /**
     * <p> 业务订单号
     */
    public String orderNo;

    public static GetGroupBillDetailUrlModel toIdl(GetGroupBillDetailUrlObject object) {
        if (object == null) {
            return null;
        }
        GetGroupBillDetailUrlModel idl = new GetGroupBillDetailUrlModel();
        idl.appId = object.appId;
        idl.creatorUnionId = object.creatorUnionId;
        idl.orderNo = object.orderNo;
        return idl;
    }
}
