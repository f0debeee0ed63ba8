/*
 * Routes each JS call by its API name to the matching JsModuleScan method and passes any other
 * name to the base class's invoke.
 */
package com.quarinia.bundle;

import com.alibaba.android.dingtalk.extension.js.JsRequest;
import com.alibaba.android.dingtalk.extension.js.JsResponse;

public class JsModuleScan__GENERATE extends JsModuleScan {
    @Override
    public void invoke(JsRequest jsRequest, JsResponse jsResponse) {
        // These are the same strings used in registerJsApi and @JSMethod.
        if (jsRequest.getApi().equals("scan.bluetooth")) {
            this.scanBluetooth(jsRequest, jsResponse);
        } else if (jsRequest.getApi().equals("scan.open")) {
            this.openScan(jsRequest, jsResponse);
        } else {
            super.invoke(jsRequest, jsResponse);
        }
    }
}
