package com.alibaba.android.dingtalk.openapi.security;

public final class R {
    private R() {
    }
}
