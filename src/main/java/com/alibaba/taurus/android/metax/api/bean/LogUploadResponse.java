/*
 * Upload result bean with one boxed flag, set by decode for id 1 and null until then.
 */
package com.alibaba.taurus.android.metax.api.bean;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public class LogUploadResponse implements Marshal {

    @FieldId(1)
    public Boolean success;

    @Override
    public void decode(int i, Object obj) {
        if (i == 1) {
            this.success = (Boolean) obj;
        }
    }
}
