package com.alibaba.utils;

public final class R {

    private R() {
    }
}
