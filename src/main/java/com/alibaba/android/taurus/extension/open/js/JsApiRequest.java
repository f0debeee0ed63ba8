/*
 * ApiRequest subtype with no own members, built by the JS bridge.
 */
package com.alibaba.android.taurus.extension.open.js;

import com.alibaba.android.dingtalk.extension.api.ApiRequest;

public class JsApiRequest extends ApiRequest {
}
