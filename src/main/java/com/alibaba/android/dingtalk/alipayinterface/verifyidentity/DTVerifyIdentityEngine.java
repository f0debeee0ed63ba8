package com.alibaba.android.dingtalk.alipayinterface.verifyidentity;

/** The engine that checks a user's identity (ZolozInterface.getVerifyIdentityEngine). */
public interface DTVerifyIdentityEngine {
}
