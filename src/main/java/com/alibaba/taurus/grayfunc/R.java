package com.alibaba.taurus.grayfunc;

public final class R {

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131821093;
    }

    private R() {
    }
}
