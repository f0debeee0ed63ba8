/*
 * Result of payment code generation. It carries the payCode string and gen-prefixed result codes.
 */
package com.alibaba.android.dingtalk.alipayinterface.paycode;

import android.text.TextUtils;

public class PayCodeGenResult extends BaseResult {
  public static final String GEN_CODE_9000 = "gen_code_9000";

  public static final String GEN_CODE_9001 = "gen_code_9001";
  public static final String GEN_CODE_9002 = "gen_code_9002";
  public static final String GEN_CODE_9003 = "gen_code_9003";

  public String payCode;

  public PayCodeGenResult(String resultCode, String resultMessage) {
    super(resultCode, resultMessage);
  }

  @Override
  public boolean hasNoResultCode() {
    // Null, empty and GEN_CODE_9000 all count as no result code, so "gen_code_9000" gives true.
    return super.hasNoResultCode() || TextUtils.equals(GEN_CODE_9000, resultCode);
  }

  public boolean isGenCode9002() {
    return TextUtils.equals(GEN_CODE_9002, resultCode);
  }

  @Deprecated
  public boolean isLegacyGenCode9002() {
    return isGenCode9002();
  }
}
