package com.alibaba.taurus.disk.core.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

/**
 * Asks the server to copy media: each source media id maps to an empty value.
 */
public class FileForwardRequest implements Marshal {

    @FieldId(1)
    public Map<String, String> mediaId;

    @Override
    public void decode(int i, Object o) {
        if (i == 1) {
            mediaId = (Map<String, String>) o;
        }
    }
}
