// Stand-in for the maker's DingTalk share SDK SendAuth: a sign-in request to the DingTalk app, and its answer (the auth code)
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class SendAuth {
    public static final int TYPE = 100;

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public int getSupportVersion() {
            return 20160101;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_dd_auth_scope", scope);
            bundle.putString("_dd_auth_state", state);
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("_dd_auth_code");
            state = bundle.getString("_dd_auth_state");
        }
    }
}
