package com.alibaba.taurus.contactselect_interface;

public final class R {
    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int taurus_user_not_exist_user_name = 2131829785;
        /**
         * 获取手机号失败
         */
        public static final int get_phone_num_failed = 2131825065;

        public static final int app_name = 2131821082;
    }
}
