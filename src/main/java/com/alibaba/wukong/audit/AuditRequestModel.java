/*
 * Marshal request model carrying the list of audit applies; decode stores field 1 and ignores any
 * other id.
 */
package com.alibaba.wukong.audit;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

public class AuditRequestModel implements Marshal {

    @FieldId(1)
    public List<AuditApplyModel> applys;

    @Override
    public void decode(int i, Object o) {
        if (i == 1) {
            applys = (List<AuditApplyModel>) o;
        }
    }

}
