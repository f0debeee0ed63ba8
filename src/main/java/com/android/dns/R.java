package com.android.dns;

/**
 * sdk资源类<br/>
 * 参见res目录
 * 
 * 
 */
public final class R {

    private R() {
    }

    /**
     * 字符串资源类
     * 
     * 
     */
    public static final class string {
        /**
         * app名称
         */
        public static final int app_name = 2131821093;

        private string() {
        }
    }
}
