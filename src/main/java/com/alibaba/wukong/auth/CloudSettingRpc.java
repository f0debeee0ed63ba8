/*
 * Sends cloud-setting writes and fetches through the CloudSettingIService proxy from
 * ServiceFactory, with RPCRequestHandler carrying each reply to the caller's callback. Both write
 * methods check the model and turn the Long reply into a CloudSettingItem built from the sent
 * model, with that Long as its timestamp. For the locale module they also add a ua header; the two
 * differ only in the service method they call. The fetch sends the last known version and forwards
 * a Void result.
 */
package com.alibaba.wukong.auth;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.base.RPCRequestHandler;
import com.alibaba.wukong.idl.setting.client.CloudSettingIService;
import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.BaseRequestHandler;
import com.selrovel.idl.client.RequestContext;
import com.selrovel.idl.client.RequestFilter;
import com.selrovel.idl.client.ServiceFactory;

public class CloudSettingRpc {

    /**
     * 逐条更新云配置项，并返回最新的版本。(updateAndSync)
     *
     * @param rpcCallback 回调，rpc回调后CloudSetting存内存和磁盘
     */
    public void updateAndSync(final CloudSettingModel model, Callback<CloudSettingItem> rpcCallback) {

        // A null model, which newSettingModel returns when no user is signed in, or an empty
        // module or key fails at once with 101002 and sends nothing; with a null callback the
        // failure is silent.
        if (model == null || TextUtils.isEmpty(model.moduleName) || TextUtils.isEmpty(model.key)) {
            if (rpcCallback != null) {
                rpcCallback.onException("101002", "PARAMETER_ERR moduleName or key is null");
            }

            return;
        }

        BaseRequestHandler<Long> handler = new RPCRequestHandler<Long, CloudSettingItem>(rpcCallback) {

            @Override
            public CloudSettingItem convertDo(Long dataObject) {
                // The item is rebuilt from the model that was sent, not from server data; only the
                // timestamp comes from the reply, through Utils.longValue.
                CloudSettingItem cs = CloudSettingItem.fromModel(model);
                if (cs != null) {
                    cs.timestamp = Utils.longValue(dataObject);
                }
                return cs;
            }
        };

        // Only locale changes carry the ua header, and its value is computed from the current
        // context when the filter runs.
        if (CloudSetting.SettingKeys.LOCALE_LANG.getModule().equals(model.moduleName)) {
            // 国际化 ， 切换语言适配适配接口
            handler.addBeforeFiler(new RequestFilter() {
                @Override
                public void filter(RequestContext requestContext) {
                    requestContext.getRequestBuilder().header("ua", WKManager.getUserAgent(AuthService.getInstance().getContext()));
                }
            });
        }

        ServiceFactory.get(CloudSettingIService.class).updateAndSync(model, handler);

    }


    /**
     * 更新云配置
     *
     * @param rpcCallback 回调，rpc回调后CloudSetting存内存和磁盘
     */
    public void updateCloudSettings(final CloudSettingModel model, Callback<CloudSettingItem> rpcCallback) {

        // Same checks as updateAndSync; here the error reason is the two strings joined with no
        // separator.
        if (model == null || TextUtils.isEmpty(model.moduleName) || TextUtils.isEmpty(model.key)) {
            if (rpcCallback != null) {
                rpcCallback.onException("101002", "PARAMETER_ERR" + "moduleName or key is null");
            }

            return;
        }

        BaseRequestHandler<Long> handler = new RPCRequestHandler<Long, CloudSettingItem>(rpcCallback) {

            @Override
            public CloudSettingItem convertDo(Long DO) {
                CloudSettingItem cs = CloudSettingItem.fromModel(model);
                if (cs != null) {
                    cs.timestamp = Utils.longValue(DO);
                }
                return cs;
            }
        };

        if (CloudSetting.SettingKeys.LOCALE_LANG.getModule().equals(model.moduleName)) {
            // 国际化 ， 切换语言适配适配接口
            handler.addBeforeFiler(new RequestFilter() {
                @Override
                public void filter(RequestContext requestContext) {
                    requestContext.getRequestBuilder().header("ua", WKManager.getUserAgent(AuthService.getInstance().getContext()));
                }
            });
        }

        // Unlike updateAndSync, this calls the service's updateCloudSettings method; the
        // conversion and header logic are the same.
        ServiceFactory.get(CloudSettingIService.class).updateCloudSettings(model, handler);

    }


    /**
     * 拉取最新的云配置。(getLatestSetting)
     *
     * @param lastVersion 用户当前版本的云配置版本号
     * @param callback    回调
     */
    public void fetchLatestSetting(final long lastVersion, Callback<Void> callback) {

        // The reply carries no data; convertDo passes the Void through, so only success or failure
        // reaches the callback.
        BaseRequestHandler<Void> handler = new RPCRequestHandler<Void, Void>(callback) {
            @Override
            public Void convertDo(Void DO) {
                return DO;
            }
        };

        ServiceFactory.get(CloudSettingIService.class).getLatestSetting(lastVersion, handler);
    }

}
