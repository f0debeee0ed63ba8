/*
 * Data holder filled by decode, which stores each value in the field whose FieldId equals the
 * given id and ignores any other id.
 */
package com.alibaba.taurus.android.holmes.plugin.model;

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
