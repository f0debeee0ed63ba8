/*
 * Maps the current DevConfig environment to a numeric type and picks the guard host from it.
 */
package com.alibaba.android.dingtalkbase.rpc.guard.baxia;

import com.alibaba.android.dingtalkbase.DevConfig;

public class BxConst {

    // 预发布模式
    private static final String PRE_HOST = "staging-guard.example";

    // 线上模式
    private static final String PROD_HOST = "guard.example";

    public static String getHost() {
        // Only type 0 gets the production host; daily (1) and pre-release (2) both get the
        // pre-release host.
        return (getEnvType() == 0) ? PROD_HOST : PRE_HOST;
    }

    // return [0: 线上, 1: daily， 2:预发布]
    public static int getEnvType() {
        int envType = DevConfig.currentEnv;
        if (DevConfig.onlineEnv == envType) {
            return 0;
        } else if (DevConfig.dailyEnv == envType) {
            return 1;
        } else {
            return 2;
        }
    }

}
