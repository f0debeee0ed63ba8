package com.alibaba.taurus.android.tlog.protocol;

public final class R {

    private R() {
    }

    public static final class bool {
        public static final int alihaprotocol_test = 2131034115;

        private bool() {
        }
    }
}
