package com.alibaba.android.dingtalkbase.proxy;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;

/**
 * The login processor that RimetDDContext hands the Doraemon service at start. LoginProcesser
 * declares no member yet, so handing it on is all it does.
 */
public class AuthenticatorImpl implements DoraemonTools.LoginProcesser {
}
