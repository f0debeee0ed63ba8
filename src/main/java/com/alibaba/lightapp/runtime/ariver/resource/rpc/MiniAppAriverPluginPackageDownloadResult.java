package com.alibaba.lightapp.runtime.ariver.resource.rpc;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/**
 * The answer to a plugin package request: one entry per plugin package, as the server sends it.
 */
public class MiniAppAriverPluginPackageDownloadResult implements Marshal {

    @FieldId(1)
    public List<Object> plugins;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int fieldId, Object value) {
        if (fieldId == 1) {
            plugins = (List<Object>) value;
        }
    }
}
