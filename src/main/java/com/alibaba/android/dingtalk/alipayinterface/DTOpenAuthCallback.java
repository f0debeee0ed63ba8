/*
 * Callback for DTOpenAuthTask.execute, receiving an int result code, a message and a Bundle.
 */
package com.alibaba.android.dingtalk.alipayinterface;

import android.os.Bundle;

public interface DTOpenAuthCallback {
    void onOpenAuthResult(int resultCode, String resultMsg, Bundle bundle);
}
