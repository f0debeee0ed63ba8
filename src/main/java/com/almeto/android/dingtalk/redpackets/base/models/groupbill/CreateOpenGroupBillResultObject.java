/*
 * Carries the result of creating an open group bill, the group bill id and the creator's unionId,
 * which fromIdl copies field by field from a CreateOpenGroupBillResultModel, returning null for a
 * null model.
 */
package com.almeto.android.dingtalk.redpackets.base.models.groupbill;

import com.almeto.android.dingtalk.redpackets.base.models.groupbill.idl.CreateOpenGroupBillResultModel;

public final class CreateOpenGroupBillResultObject {

    public String groupBillId;

    public String creatorUnionId;

    public static CreateOpenGroupBillResultObject fromIdl(CreateOpenGroupBillResultModel idl) {
        if (idl == null) {
            return null;
        }
        CreateOpenGroupBillResultObject object = new CreateOpenGroupBillResultObject();
        object.groupBillId = idl.groupBillId;
        object.creatorUnionId = idl.creatorUnionId;
        return object;
    }
}
