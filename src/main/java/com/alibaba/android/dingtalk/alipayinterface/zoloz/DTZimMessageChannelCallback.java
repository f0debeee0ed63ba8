/*
 * Receives request Bundles through onMessage and declares the int constants 1000, 2006 and 3000.
 */
package com.alibaba.android.dingtalk.alipayinterface.zoloz;

import android.os.Bundle;

public interface DTZimMessageChannelCallback {
    int CODE_1000 = 1000;
    int CODE_3000 = 3000;
    int CODE_2006 = 2006;

    void onMessage(Bundle requestData);
}
