/*
 * Bean decoded one field per call: id 1 sets bizType, id 2 sets the log list, and other ids are
 * ignored.
 */
package com.alibaba.taurus.android.metax.api.bean;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

public final class LogCommitItem implements Marshal {
    @FieldId(1)
    public String bizType;

    @FieldId(2)
    public List<String> logs;

    @Override
    public final void decode(int i, Object obj) {
        if (i == 1) {
            this.bizType = (String) obj;
        } else if (i == 2) {
            this.logs = (List) obj;
        }
    }
}
