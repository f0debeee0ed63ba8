/*
 * Declares one asynchronous lookup of an intelligent config object by a string key.
 */
package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.models.IntelligentConfigObject;

interface IntelligentAPI {
    void getIntelligentConfig(String key, ApiEventListener<IntelligentConfigObject> apiEventListener);
}
