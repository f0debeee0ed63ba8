package com.quatenex.meetingsdk;

import com.quatenex.meetingsdk.utils.TextUtil2;

public class Constant {
    public static boolean TEST = false;

    public static boolean IS_HTTPS = false;

    /**
     * The meeting server (host:port) until a meeting start stores one (NetworkConfig's host): the sign-in asks it for
     * the SDK's settings. The setting "sw.server" points it elsewhere, e.g. at this machine.
     */
    public static String HOST_DEF = System.getProperty("sw.server", "203.0.113.10:8866");

    public static final String VISION_H5_URL_RELEASE(String host) {
        return String.format("%s://%s/vvc_big_data_h5", IS_HTTPS ? "https" : "http", TextUtil2.isEmpty(host) ? HOST_DEF : host);
    }


    public static final String VISION_H5_URL_RELEASE_TEST(String host) {
        return String.format("%s://%s/vvc_big_data_h5_test", IS_HTTPS ? "https" : "http", TextUtil2.isEmpty(host) ? HOST_DEF : host);
    }

    public static final String JUMP_URL(String host) {
        return String.format("%s://%s/hainan/meetStart.html", IS_HTTPS ? "https" : "http", TextUtil2.isEmpty(host) ? HOST_DEF : host);
    }
}
