// Stand-in for the maker's mPaaS push: no push server in this build, so binding a user to the push token fails with that reason
package com.mpaas.mps.adapter.api;

import android.app.Application;
import android.content.Context;

public class MPPush {
    /** The outcome of a bind or unbind call. */
    public static class ResultPbPB {
        public final boolean success;
        public final String code;
        public final String message;

        public ResultPbPB(boolean success, String code, String message) {
            this.success = success;
            this.code = code;
            this.message = message;
        }
    }

    public static void setup(Application application) {
    }

    public static void init(Context context) {
    }

    public static ResultPbPB bind(Context context, String token) {
        return new ResultPbPB(false, "NO_PUSH_SERVER", "no push server in this build");
    }

    public static ResultPbPB unbind(Context context, String userId, String token) {
        return new ResultPbPB(false, "NO_PUSH_SERVER", "no push server in this build");
    }
}
