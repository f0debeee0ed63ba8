/*
 * Input for one identity code: the code type, the user id and the token value.
 */
package com.alibaba.android.dingtalk.alipayinterface.paycode;

public class IdentityCodeParam {
  public IdentityCodeType type;
  public String userId;
  public String tokenValue;
}
