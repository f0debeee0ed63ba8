/*
 * Base for JavaScript request handlers; the default handleRequest returns null.
 */
package com.alibaba.android.rimet.extension.compat;

import com.alibaba.android.dingtalk.extension.js.JsRequest;

public abstract class JsCompat {

    public String handleRequest(JsRequest wrap) {
        return null;
    }
}
