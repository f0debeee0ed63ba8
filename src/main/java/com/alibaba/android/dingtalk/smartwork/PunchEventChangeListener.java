/*
 * Callback for punch event check results, either a full map of result sets keyed by integer or one
 * incremental set tagged by what.
 */
package com.alibaba.android.dingtalk.smartwork;

import com.alibaba.android.dingtalk.smartwork.model.PunchEventCheckResultObject;

import java.util.Map;
import java.util.Set;

public interface PunchEventChangeListener {
    void onTotalChange(Map<Integer,Set<PunchEventCheckResultObject>> punchEventCheckResultObjects);
    void onIncrementChange(int what, Set<PunchEventCheckResultObject> punchEventCheckResultObjects);
}
