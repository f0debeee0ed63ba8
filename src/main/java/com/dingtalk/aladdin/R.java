package com.dingtalk.aladdin;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 0x7f11021a;

        private string() {}
    }
}
