/*
 * Callback that receives one link version object once it is available.
 */
package com.alibaba.android.dingtalk.circlebase.linkversion.itf;

import com.alibaba.android.dingtalk.circlebase.linkversion.model.LinkVersionObject;

public interface LinkVersionCallback {

    void onVersionReceived(LinkVersionObject linkVersion);

}
