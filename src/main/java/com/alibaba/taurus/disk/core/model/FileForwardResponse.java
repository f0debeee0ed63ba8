package com.alibaba.taurus.disk.core.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's answer to FileForwardRequest: each source media id maps to the id of its copy.
 */
public class FileForwardResponse implements Marshal {

    @FieldId(1)
    public Map<String, String> mediaId = new HashMap<>();

    @Override
    public void decode(int i, Object o) {
        if (i == 1 && o != null) {
            mediaId = (Map<String, String>) o;
        }
    }
}
