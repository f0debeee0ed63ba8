package com.alibaba.taurus.android.location.openapi;

public final class R {
    private R() {
    }
}
