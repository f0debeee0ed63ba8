/*
 * Request with three string fields, each tagged by a FieldId that decode uses to set it.
 */
package com.alibaba.android.dingtalk.alipayinterface.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class RealPersonAuthInitRequest implements Marshal {
    @FieldId(1)
    public String certName;

    @FieldId(2)
    public String certNo;

    @FieldId(3)
    public String metaInfo;

    @Override
    public void decode(int i, Object o) {
        // Ids 1 to 3 match the FieldId tags, and any other id is ignored. A non-String value for a
        // known id throws ClassCastException, while a null value is simply stored.
        switch (i) {
            case 1:
                this.certName = (String) o;
                break;
            case 2:
                this.certNo = (String) o;
                break;
            case 3:
                this.metaInfo = (String) o;
                break;
            default:
                //NOP
                break;
        }
    }
}
