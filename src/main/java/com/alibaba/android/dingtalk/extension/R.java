package com.alibaba.android.dingtalk.extension;

public final class R {

    private R() {
    }
}
