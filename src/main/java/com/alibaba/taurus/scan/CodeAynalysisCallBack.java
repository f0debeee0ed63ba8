/*
 * Receives either the decoded code string or an error description.
 */
package com.alibaba.taurus.scan;

public interface CodeAynalysisCallBack {
    void onCodeResult(String qrResult);

    void onCodeError(String errorInfo);
}
