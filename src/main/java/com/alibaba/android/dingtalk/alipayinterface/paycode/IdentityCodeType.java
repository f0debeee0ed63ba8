package com.alibaba.android.dingtalk.alipayinterface.paycode;

/**
 * The kind of identity code that IdentityCodeParam asks for. No caller in the tree names a
 * constant yet.
 */
public enum IdentityCodeType {
}
