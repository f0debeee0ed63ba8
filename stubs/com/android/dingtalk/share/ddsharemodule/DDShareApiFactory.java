// Stand-in for the maker's DingTalk share SDK: hands requests to the DingTalk app (package com.alibaba.android.rimet) as Intent extras when it is installed, and reads its answers from the Intent it sends back
package com.android.dingtalk.share.ddsharemodule;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public class DDShareApiFactory {
    static final String DD_PACKAGE = "com.alibaba.android.rimet";
    static final String DD_SHARE_ACTIVITY = "com.alibaba.android.rimet.biz.BokuiActivity";

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
    }

    private static final class Api implements IDDShareApi {
        private final Context context;
        private final String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        private PackageInfo ddPackage() {
            try {
                return context.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean isDDAppInstalled() {
            return ddPackage() != null;
        }

        @Override
        public int getDDSupportAPI() {
            PackageInfo info = ddPackage();
            return info == null ? 0 : (int) info.getLongVersionCode();
        }

        @Override
        public boolean isDDSupportAPI() {
            return getDDSupportAPI() > 0;
        }

        @Override
        public boolean isDDSupportDingAPI() {
            return isDDSupportAPI();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || getDDSupportAPI() < req.getSupportVersion()) {
                return false;
            }
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            bundle.putString("_dd_appid", appId);
            bundle.putString("_dd_caller_package", context.getPackageName());
            Intent intent = new Intent();
            intent.setClassName(DD_PACKAGE, DD_SHARE_ACTIVITY);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null || !extras.containsKey("_dd_command_type")) {
                return false;
            }
            BaseResp resp;
            switch (extras.getInt("_dd_command_type")) {
                case SendAuth.TYPE:
                    resp = new SendAuth.Resp();
                    break;
                case SendMessageToDD.TYPE:
                    resp = new SendMessageToDD.Resp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
