package com.alibaba.taurus.lightapp.interfaze;

public final class R {
    private R() {
    }

}
