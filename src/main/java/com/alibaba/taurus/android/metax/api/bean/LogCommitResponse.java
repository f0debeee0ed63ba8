/*
 * Commit result bean: decode sets success for id 1 and resultSizeMap for id 2, and both stay null
 * until their id arrives.
 */
package com.alibaba.taurus.android.metax.api.bean;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

public class LogCommitResponse implements Marshal {

    @FieldId(2)
    public Map<String, Integer> resultSizeMap;
    @FieldId(1)
    public Boolean success;

    @Override
    public void decode(int i, Object obj) {
        if (i == 1) {
            this.success = (Boolean) obj;
        } else if (i == 2) {
            this.resultSizeMap = (Map) obj;
        }
    }
}
