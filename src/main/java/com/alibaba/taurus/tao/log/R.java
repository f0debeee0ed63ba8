package com.alibaba.taurus.tao.log;

public final class R {
    private R() {
    }

    public static final class bool {
        public static final int alihaprotocol_test = 0x7f050003;

        private bool() {
        }
    }
}
