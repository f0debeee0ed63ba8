/*
 * Receives payment code generation results, payment completion results and identity code results
 * as three separate events.
 */
package com.alibaba.android.dingtalk.alipayinterface.paycode;

public interface PayCodeCallback {
  /**
   * 付款码生成结果的回调
   */
  void onPayCodeResult(PayCodeGenResult result);

  /**
   * 付款完成的回调
   */
  void onPayResult(PayCodePayResult result);

  /**
   * 身份码结果的回调
   */
  void onIdentityCodeResult(IdentityCodeGenResult result);
}
