package com.alibaba.taurus.android.log;

public final class R {
    private R() {
    }
}
