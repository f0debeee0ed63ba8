/*
 * Marshal model for one server reply to an audit apply, filled field by field as decode is called
 * with each numeric field id and value.
 */
package com.alibaba.wukong.audit;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public class AuditReplyModel implements Marshal {

    @FieldId(1)
    public Integer resultCode;

    @FieldId(2)
    public Integer bizType;

    @FieldId(3)
    public String applyId;

    @Override
    public void decode(int i, Object o) {
        // Unknown ids fall to the default branch and are ignored.
        switch (i) {
            case 1:
                resultCode = (Integer) o;
                break;
            case 2:
                bizType = (Integer) o;
                break;
            case 3:
                applyId = (String) o;
                break;
            default:
                break;
        }
    }

}
