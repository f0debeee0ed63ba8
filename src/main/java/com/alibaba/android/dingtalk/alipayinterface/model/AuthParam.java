package com.alibaba.android.dingtalk.alipayinterface.model;

import java.io.Serializable;

/** What an authorization with the payment app asks for (PayInterface.authV2). */
public class AuthParam implements Serializable {
}
