/*
 * Adds Metax gateway headers to requests whose URL starts with one of two configured hosts, then
 * passes every request down the chain. For a matching request it fills the header map in place
 * with client, device and time values, adds account values when a user is logged in, and attaches
 * a MetaxSignBuilder whose buildSignature reads the timestamp and nonce headers set here. Requests
 * to other hosts, and all requests when either host is empty, go on untouched.
 */
package com.alibaba.taurus.android.metax.api.interceptor;

import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.util.AppInfoHelper;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dinggov.util.NetworkUtil;
import com.alibaba.taurus.android.metax.api.R;
import com.alibaba.taurus.android.metax.api.utils.MetaXApiLogger;
import com.alibaba.taurus.network.ContentType;
import com.alibaba.taurus.network.IResult;
import com.alibaba.taurus.network.NetworkInterceptor;

import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class MetaxInterceptor implements NetworkInterceptor {

    private static final String TAG = "LogHubInterceptor";
    private String host = null;
    private String loghubHost = null;
    private MetaxSignBuilder signBuilder = null;

    /**
     * Host strings come from app resources, so the application context must exist when the
     * interceptor is built; a single sign builder serves every request.
     */
    public MetaxInterceptor() {
        this.host = DinggovAppContext.getApplication().getString(R.string.metax_config_host);
        this.loghubHost = DinggovAppContext.getApplication().getString(R.string.metax_config_loghub_host);
        this.signBuilder = new MetaxSignBuilder();
        MetaXApiLogger.warn(TAG, "MetaxInterceptor intercept init success");
    }

    @Override
    public IResult intercept(Chain chain) {
        if (!TextUtils.isEmpty(this.host) && !TextUtils.isEmpty(this.loghubHost)) {
            try {
                String url = chain.request().getApi().getUrl();
                // A plain prefix test on the full URL, so a configured host must match the start
                // of the URL exactly, scheme included.
                if (!url.startsWith(this.host) && !url.startsWith(this.loghubHost)) {
                    // Non-Metax requests pass through with no header modification.
                } else {
                    // The header map is changed in place, so it must be mutable, and it is the
                    // same map that buildSignature later reads.
                    Map headers = chain.request().getHeaders();
                    headers.put(NetworkParams.ACCEPT, ContentType.APP_JSON.getMimeType());
                    headers.put(NetworkParams.ACCESS_KEY, this.signBuilder.getSecret());
                    headers.put("signatureVersion", "1.0");
                    headers.put(NetworkParams.ALGORITHM, "HmacSHA256");
                    String uuid = UUID.randomUUID().toString();
                    // The signed timestamp is copied from the X-Hmac-Auth-Timestamp header, so
                    // that header has to be present before this interceptor runs.
                    headers.put(NetworkParams.TIMESTAMP, headers.get(NetworkParams.HMAC_AUTH_TIMESTAMP));
                    headers.put(NetworkParams.TIME_ZONE, TimeZone.getDefault().getID());
                    headers.put("nonce", uuid);
                    headers.put(NetworkParams.BUILD_VERSION, AppInfoHelper.getBuildId());
                    headers.put(NetworkParams.CLIENT_IP, NetworkUtil.getIpAddress());
                    headers.put(NetworkParams.DEVICE_ID, DeviceInfo.getInstance().getUtdid());
                    headers.put(NetworkParams.ACCESS_KEY, this.signBuilder.getAccessKey());
                    // Account headers are added only for a logged-in user; otherwise these keys
                    // stay unset.
                    if (LoginManager.getInstance().isLoggedIn()) {
                        headers.put(NetworkParams.EMPLOYEE_CODE, LoginManager.getInstance().getCurrentUserInfo().employeeCode);
                        headers.put("accountId", LoginManager.getInstance().getCurrentUserInfo().accountId);
                        headers.put(NetworkParams.TENANT_ID, LoginManager.getInstance().getRefreshToken());
                        headers.put(NetworkParams.USER_ID, LoginManager.getInstance().getAccessToken());
                    }
                    chain.request().setSignatureBuilder(this.signBuilder);
                    chain.request().copy();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MetaXApiLogger.verbose(TAG, "MetaxInterceptor intercept error:" + e.getMessage());
            }
            return chain.proceed(chain.request());
        }
        return chain.proceed(chain.request());
    }
}
