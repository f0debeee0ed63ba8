/*
 * Callback for a version query: one method receives the result, the other receives the failure
 * code and message.
 */
package com.alibaba.android.dingtalk.circlebase.linkversion.itf;

import com.alibaba.android.dingtalk.circlebase.linkversion.model.LinkVersionObject;

public interface QueryVersionCallback {

    void onVersionReceived(LinkVersionObject linkVersion);

    void onQueryFailed(int resultCode, String resultMsg);
}
