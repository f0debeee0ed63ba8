/*
 * Upload request bean decoded by id: 1 is bizType, 2 mediaId, 3 extensions and 4 fileType, and an
 * unknown id leaves every field as it was.
 */
package com.alibaba.taurus.android.metax.api.bean;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

public class LogUploadRequest implements Marshal {

    @FieldId(1)
    public String bizType;
    @FieldId(3)
    public Map<String, String> extensions;
    @FieldId(4)
    public String fileType;
    @FieldId(2)
    public String mediaId;

    @Override
    public void decode(int i, Object obj) {
        // A value of the wrong type for ids 1, 2 or 4 throws ClassCastException.
        if (i == 1) {
            this.bizType = (String) obj;
        } else if (i == 2) {
            this.mediaId = (String) obj;
        } else if (i == 3) {
            this.extensions = (Map) obj;
        } else if (i == 4) {
            this.fileType = (String) obj;
        }
    }
}
