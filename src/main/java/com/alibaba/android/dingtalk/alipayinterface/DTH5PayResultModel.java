/*
 * Contract for an H5 pay result: a result code and a result message, each both readable and
 * settable.
 */
package com.alibaba.android.dingtalk.alipayinterface;

public interface DTH5PayResultModel {
    public String getResultCode();
    public void setResultCode(String resultCode);
    public String getResultMessage();
    public void setResultMessage(String resultMessage);
}
