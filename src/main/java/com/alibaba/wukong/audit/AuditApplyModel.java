/*
 * Marshal model for one audit apply entry; decode stores each incoming value into the field whose
 * numeric id matches, casting it to that field's declared type.
 */
package com.alibaba.wukong.audit;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public class AuditApplyModel implements Marshal {

    @FieldId(1)
    public Integer bizType;

    @FieldId(2)
    public String applyId;

    @FieldId(3)
    public String modelName;

    @FieldId(4)
    public byte[] data;

    @Override
    public void decode(int i, Object o) {
        // Ids outside 1 to 4 match no case and are ignored; a value of the wrong type throws
        // ClassCastException.
        switch (i) {
            case 1:
                bizType = (Integer) o;
                break;
            case 2:
                applyId = (String) o;
                break;
            case 3:
                modelName = (String) o;
                break;
            case 4:
                data = (byte[]) o;
                break;
        }
    }

}
