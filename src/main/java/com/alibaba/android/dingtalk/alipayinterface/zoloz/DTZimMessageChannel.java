/*
 * Request and reply exchange: exchange takes a Bundle and returns a Bundle directly, beside three
 * string key constants.
 */
package com.alibaba.android.dingtalk.alipayinterface.zoloz;

import android.os.Bundle;

public interface DTZimMessageChannel {
    String KEY_RESPONSE_CODE = "responseCode";
    String KEY_RESPONSE_DATA = "responseData";
    String KEY_REQUEST_DATA = "requestData";

    Bundle exchange(Bundle requestData);
}
