/*
 * Request holder for a log commit: decode maps id 1 to storageType, 2 to the LogCommitItem list
 * and 3 to the extensions map, and ignores other ids.
 */
package com.alibaba.taurus.android.holmes.plugin.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;
import java.util.Map;

public final class LogCommitRequest implements Marshal {

    @FieldId(3)
    public Map<String, String> extensions;
    @FieldId(2)
    public List<LogCommitItem> logCommitItems;
    @FieldId(1)
    public String storageType;

    @Override
    public final void decode(int i, Object obj) {
        if (i == 1) {
            this.storageType = (String) obj;
        } else if (i == 2) {
            // The raw cast checks no element types, so any list is accepted here.
            this.logCommitItems = (List) obj;
        } else if (i == 3) {
            this.extensions = (Map) obj;
        }
    }
}
