/*
 * Payment result that adds only a payStatus string to the base code, message and raw JSON.
 */
package com.alibaba.android.dingtalk.alipayinterface.paycode;

public class PayCodePayResult extends BaseResult {

  public String payStatus;

  public PayCodePayResult(String resultCode, String resultMessage) {
    super(resultCode, resultMessage);
  }
}
