/*
 * Marshal response model for an audit report, holding busy business types and per-apply replies;
 * decode fills field 1 or field 2 and ignores any other id.
 */
package com.alibaba.wukong.audit;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

public class AuditResponseModel implements Marshal {

    @FieldId(1)
    public List<Integer> busyBizTypes;

    @FieldId(2)
    public List<AuditReplyModel> replys;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                busyBizTypes = (List<Integer>) o;
                break;
            case 2:
                replys = (List<AuditReplyModel>) o;
                break;
        }
    }
}
