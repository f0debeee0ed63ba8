package com.alibaba.lightapp.runtime.ariver.resource.rpc;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The request for the packages of mini app plugins, sent by the app's resource plugin; bundleId
 * names the app bundle the packages are for.
 */
public class MiniAppAriverPluginPackageDownloadRequest implements Marshal {

    @FieldId(1)
    public String bundleId;

    @Override
    public void decode(int fieldId, Object value) {
        if (fieldId == 1) {
            bundleId = (String) value;
        }
    }
}
