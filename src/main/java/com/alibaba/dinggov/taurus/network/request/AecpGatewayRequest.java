/*
 * Builds one gateway request. Callers set parameters, headers and flags through chained setters.
 * prepareRequest then merges base and caller parameters, fills authentication, device and locale
 * headers, and last stores a signature header made by the signature builder from this request. The
 * network layer reads body, headers and flags through the IRequest methods and passes a response
 * or an exception to a result parser. A server time offset reported through a retry error is saved
 * in the shared GatewayInfo, so it shifts the timestamps of all later requests.
 */
package com.alibaba.dinggov.taurus.network.request;

import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.account.CommonAccountService;
import com.alibaba.dinggov.foundation.network.ISignatureBuilder;
import com.alibaba.dinggov.foundation.network.ParamsMap;
import com.alibaba.dinggov.taurus.network.Api;
import com.alibaba.dinggov.taurus.network.NetworkConfigServiceImpl;
import com.alibaba.dinggov.taurus.network.exception.RetryException;
import com.alibaba.dinggov.taurus.network.impl.networksdk.NetWorkCall;
import com.alibaba.dinggov.taurus.network.impl.signature.DefaultSignatureBuilder;
import com.alibaba.dinggov.taurus.network.result.AecpGatewayResultParse;
import com.alibaba.dinggov.taurus.network.result.GatewayInfo;
import com.alibaba.dinggov.taurus.network.result.Result;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.NetworkUtil;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.mpaas.service.MpaasInitService;
import com.alibaba.taurus.network.IApi;
import com.alibaba.taurus.network.ICall;
import com.alibaba.taurus.network.IParamBuilder;
import com.alibaba.taurus.network.IRequest;
import com.alibaba.taurus.network.IResponse;
import com.alibaba.taurus.network.IResult;
import com.alibaba.taurus.network.NetworkResultParse;
import com.alibaba.taurus.network.ParamType;
import com.alibaba.taurus.user.interfaze.service.UserSettingsService;
import com.alibaba.taurus.utils.language.LanguageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import lombok.SneakyThrows;

public class AecpGatewayRequest implements IRequest {

    private static final String  LOG_TAG = "AecpGatewayRequest";

    /**
     * Caller parameters; stays null until addParam or addParams first creates it.
     */
    protected ParamsMap<Object> params;
    /**
     * Output of paramBuilder; filled by prepareRequest on each call, or lazily by getBody if
     * prepareRequest has not run.
     */
    protected Map<String, Object> builtParams;
    protected ISignatureBuilder signatureBuilder;
    protected Api api;
    protected String operation;
    /**
     * Set through setTag and returned by getUrl.
     */
    protected String requestToken = null;
    /**
     * When null, isRetryable falls back to the Api's own setting.
     */
    protected Boolean authOverride = null;

    /**
     * Reported by isAsync.
     */
    protected boolean noAuth;        // 发起异步请求
    protected Map<String, String> headers;
    protected IParamBuilder paramBuilder;
    protected NetworkResultParse resultParse;
    protected long cacheTimeout = 0;
    protected long requestTimeout = 0;
    protected List<String> includeKeys;
    protected boolean skipSignature;
    /**
     * Process-wide instance that supplies apiKey and apiSecret and holds the server time offset
     * used by createTimestamp.
     */
    protected final GatewayInfo gatewayInfo;

    /**
     * paramBuilder and resultParse start as the Api's own and may be null; getBody and the two
     * handle methods substitute defaults for null.
     */
    public AecpGatewayRequest(Api api) {
        this.api = api;
        headers = new HashMap<>();
        paramBuilder = api.getParamBuilder();
        resultParse = api.getResultParse();
        gatewayInfo = GatewayInfo.getInstance();
    }

    public static AecpGatewayRequest create(Api api){
        return new AecpGatewayRequest(api);
    }

    public AecpGatewayRequest addParam(String key, Object value) {
        if (this.params == null) {
            this.params = new ParamsMap<>();
        }
        this.params.putEntry(key, value);
        return this;
    }

    public AecpGatewayRequest addParams(Map<String, String> params) {
        if (this.params == null) {
            this.params = new ParamsMap<>();
        }
        // Values are Strings here but are stored in the same Object-valued map as addParam values.
        this.params.putAll(params);
        return this;
    }

    public AecpGatewayRequest setRequestTimeout(long requestTimeout) {
        this.requestTimeout = requestTimeout;
        return this;
    }

    public AecpGatewayRequest addHeaders(Map<String, String> headers) {
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        this.headers.putAll(headers);
        return this;
    }

    public AecpGatewayRequest setCacheTimeout(long cacheTimeout) {
        this.cacheTimeout = cacheTimeout;
        return this;
    }

    public AecpGatewayRequest setIncludeKeys(List<String> includeKeys) {
        this.includeKeys = includeKeys;
        return this;
    }

    public AecpGatewayRequest setSkipSignature(Boolean sign) {
        this.skipSignature = sign;
        return this;
    }

    public AecpGatewayRequest addHeader(String key, String value) {
        if (headers == null){
            headers = new HashMap<>();
        }
        headers.put(key, value);
        return this;
    }

    public AecpGatewayRequest setParamBuilder(IParamBuilder paramBuilder) {
        this.paramBuilder = paramBuilder;
        return this;
    }

    public AecpGatewayRequest setOperation(String operation) {
        this.operation = operation;
        return this;
    }

    public AecpGatewayRequest setAuthOverride(Boolean authOverride) {
        this.authOverride = authOverride;
        return this;
    }

    public AecpGatewayRequest setNoAuth(boolean noAuth) {
        this.noAuth = noAuth;
        return this;
    }

    @Override
    public IRequest copy() {
        // Re-prepares and returns this same instance rather than a new object, so each call
        // rebuilds the body and makes a new timestamp, nonce and signature.
        return this.prepareRequest();
    }

    @Override
    public boolean isAsync() {
        return this.noAuth;
    }

    @SneakyThrows
    public AecpGatewayRequest prepareRequest() {
        // Records the start time on the shared Api object before any parameters are built.
        api.setRequestTime(SystemClock.elapsedRealtime());
        // Base parameters (possibly access_token) go in first and caller parameters second, so a
        // caller value overrides a base value.
        builtParams = paramBuilder.buildParams(buildBaseParams(), params);
        // A request that skips signing gets its body but none of the headers below; only headers
        // the caller added are sent.
        if (this.skipSignature) {
            return this;
        }

        // 加密锚点获取参数
        headers.put("X-Hmac-Auth-IP", NetworkUtil.getIpAddress());
        headers.put("X-Hmac-Auth-MAC", DeviceInfo.getInstance().getUtdid());
        // Device time minus the server offset from GatewayInfo, formatted in UTC.
        String timestamp = createTimestamp();
        headers.put("X-Hmac-Auth-Timestamp", timestamp);
        headers.put("X-Hmac-Auth-Version", "1.0");

        // A fresh value on every prepareRequest call, made by createNonce.
        String nonce = createNonce();
        headers.put("X-Hmac-Auth-Nonce", nonce);

        // 用来标记是否是切换的网络请求层
        if (DinggovAppContext.isDebug()) {
            headers.put("new-network-client", "true");
        }
        headers.put("apiKey", gatewayInfo.apiKey);
        // Android请求 终端类型
        headers.put("clientDeviceType", "Android");
        // 安卓请求 终端型号
        headers.put("clientDeviceModel",
                Build.BRAND + " " + com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL());
        // 安卓请求 系统版本
        headers.put("clientDeviceOSVersion",
                com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE());
        // 客户端包名
        headers.put("clientAppName", DinggovAppContext.getApplication().getPackageName());
        // 客户端 版本名
        headers.put("clientAppVersion", DinggovAppContext.getAppVersion());
        headers.put("projectVersion", AppUtil.getVersionName(DinggovAppContext.getApplication()));
        // 渠道id
        headers.put("clientChannelId", DinggovAppContext.getCorpId());

        // 根据mpaas服务是否存在判断container类型
        MpaasInitService mpaasInitService = BundlePlatform.getService(MpaasInitService.class);
        // The container type depends only on whether an MpaasInitService is registered.
        if (mpaasInitService != null) {
            headers.put("clientMiniAppContainerType", "mpaas");
        } else {
            headers.put("clientMiniAppContainerType", "dingtalk");
        }

        headers.put("Client-Language", getLanguage3());

        if (DeviceUtil.isPad(DinggovAppContext.getApplication())) {
            headers.put("clientTerminalType", "Pad");
        } else {
            headers.put("clientTerminalType", "Mobile");
        }

        // 用户设置提供的额外头部
        final UserSettingsService userSettingsService = BundlePlatform.getService(UserSettingsService.class);
        if (userSettingsService != null) {
            Pair<String, String> labelPair = userSettingsService.getLocaleLabels();
            // The header is added only when both its name and value are non-empty.
            if (!TextUtils.isEmpty(labelPair.first) && !TextUtils.isEmpty(labelPair.second)) {
                headers.put(labelPair.first, labelPair.second);
            }
        }

        // 按配置移除值为空的参数
        try {
            ConfigService clientConfig = BundlePlatform.getService(ConfigService.class);
            if (clientConfig != null) {
                boolean removeHttpEmptyValues = clientConfig.getBooleanConfig("http_remove_empty_value", false);
                boolean lwpFlag = clientConfig.getBooleanConfig("lwp_request_enable", false);
                // 获取api path信息
                Uri uri = Uri.parse(api.getDomain());
                // Null-valued parameters are dropped only when both config flags are on and
                // NetWorkCall allows LWP for the domain's path. If anything here throws, the trace
                // is printed and the parameters stay untouched.
                if (removeHttpEmptyValues && lwpFlag && NetWorkCall.isLwpAllowed(uri.getPath())) {
                    Iterator<Map.Entry<String, Object>> iterator = builtParams.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();
                        if (entry.getValue() == null) {
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 添加业务方自定义配置项
        Map<String, String> businessConfigMap = NetworkConfigServiceImpl.getInstance().getConfigMap();
        // Copied after the built-in headers, so a business entry with the same name replaces it.
        // Because this comes before signing, the signature still covers it.
        headers.putAll(businessConfigMap);

        // get header and query hmac signature.
        if (null == signatureBuilder) {
            signatureBuilder = new DefaultSignatureBuilder();
        }
        // Must stay the last step. The signature builder receives this finished request, and the
        // header name comes from getSecret. Headers or parameters changed after this point would
        // not match the signature.
        headers.put(signatureBuilder.getSecret(), signatureBuilder.buildSignature(this));

        return this;
    }

    @Override
    public Map<String, Object> getBody() {
        // Lazy path for requests that were never prepared. It builds only the body, with no
        // headers or signature, and falls back to ParamBuilders.DEFAULT when no builder is set.
        if (builtParams == null) {

            if(paramBuilder == null){
                paramBuilder = ParamBuilders.DEFAULT;
            }
            builtParams = paramBuilder.buildParams(buildBaseParams(), params);
        }
        return builtParams;
    }

    @Override
    public List<String> getTags() {
        return includeKeys;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public IResult handleResponse(IResponse response) {
        if (this.resultParse == null) {
            this.resultParse = new AecpGatewayResultParse();
        }
        try {
            return this.resultParse.parse(response, api);
        } catch (RetryException e) {
            // The code must equal " -4" exactly, leading space included. Its payload is the server
            // time offset, which is stored in GatewayInfo so the next createTimestamp corrects for
            // it. Every other RetryException becomes a plain retry error.
            if (" -4".equals(e.errorCode)) {
                //时间校准通知
                gatewayInfo.setServerTimeOffset((long) e.playload);
                return Result.ofTimeOffset((long) e.playload);
            } else {
                return Result.ofRetryError();
            }
        }
    }

    @Override
    public IResult handleException(ICall call, Exception e) {
        if (this.resultParse == null) {
            this.resultParse = new AecpGatewayResultParse();
        }
        return this.resultParse.onException(call, e);
    }

    @Override
    public IApi getApi() {
        return api;
    }

    @Override
    public long getTimeout() {
        // Reports the cache timeout from setCacheTimeout, which defaults to 0.
        return cacheTimeout;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getId() {
        // Identifies the request by the gateway's apiSecret.
        return this.gatewayInfo.apiSecret;
    }

    /**
     * Adds access_token only when the caller did not pass one and the Api is cacheable. For
     * example, a cacheable Api, no caller token and an account token "abc" give
     * {access_token=abc}, while a non-cacheable Api gives an empty map. A missing account service
     * yields "".
     */
    private Map<String, Object> buildBaseParams() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();

        // 参数中是否已带有access_token
        boolean accessTokenParam = false;

        CommonAccountService commonAccountService = BundlePlatform.getService(CommonAccountService.class);
        String token;
        if(commonAccountService != null){
            token = commonAccountService.getAccessToken();
        } else{
            token = "";
            GDLogUtil.error("Network", LOG_TAG, "CommonAccountService is null");
        }
        if (this.params != null) {
            for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                if (TextUtils.equals(entry.getKey(), "access_token")) {
                    accessTokenParam = true;
                    try {
                        // A caller token that is not a String makes this cast throw; the error is
                        // logged and the request goes on.
                        api.setRequestToken((String) entry.getValue());
                    } catch (Exception e) {
                        NetworkLogger.logMessage(LOG_TAG , "setRequestToken error: " + e.getMessage());
                    }
                }
            }
        }

        if (!accessTokenParam && api.isCacheable()) {
            map.put("access_token", StringUtil.isEmpty(token) ? "" : token);
            api.setRequestToken(StringUtil.isEmpty(token) ? "" : token);
        }
        return map;
    }

    /**
     * Uses the app's chosen language code, and falls back to the default Locale's language when
     * lookup throws or returns empty.
     */
    protected String getLanguage3() {
        String language = null;
        try {
            language = LanguageManager.INSTANCE.getCurrentLanguageModel().getLanguageCode();
        } catch (Exception e) {
            NetworkLogger.logThrowable("getLanguage ", "getLanguage error", e);
        }
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }


    @Override
    public boolean isRetryable() {
        // File uploads are never retried, whatever authOverride or the Api says.
        if (api.getParamType() == ParamType.file) {
            return false;
        }
        if (authOverride != null) {
            return authOverride;
        }

        return api.isRetryable();
    }

    @Override
    public void setTag(String tag) {
        this.requestToken = tag;
    }

    @Override
    public long getCreateTime() {
        // Reports the request timeout from setRequestTimeout, which defaults to 0.
        return requestTimeout;
    }

    @Override
    public void setSignatureBuilder(ISignatureBuilder builder) {
        // A null builder is ignored, so the current one is kept.
        if (builder != null) {
            this.signatureBuilder = builder;
        }
    }

    @Override
    public String getUrl() {
        return requestToken;
    }

    @Override
    public String getMethodName() {
        return operation;
    }

    /**
     * 生成nonce字符串的实现
     */
    protected String createNonce() {
        // The decimal digits of nanoTime followed by the 4-digit suffix. For example, 123456789
        // and "0042" give "1234567890042".
        return (System.nanoTime() + randomSuffix());
    }

    private String createTimestamp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date();
        long timestampOffset = gatewayInfo.getServerTimeOffset();
        // Subtracting the offset moves the stamp earlier when the offset is positive. An offset of
        // 2000 ms stamps a time 2 seconds before the device clock.
        date.setTime(date.getTime() - timestampOffset);
        return df.format(date);
    }

    /**
     * 生成前补0的4位随机数字串
     */
    protected String randomSuffix() {
        int MAX_LENGTH = 4;
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        // Ranges from 0 to 9999 inclusive.
        int randomNumber = random.nextInt(10000);
        StringBuilder sb = new StringBuilder(MAX_LENGTH);
        int mask = 1000;
        // Left-pads to four digits. 42 gets a zero at mask 1000 and again at 100, then stops at 10
        // since 42 is not below 10, giving "0042". 0 gets three zeros before mask reaches 1,
        // giving "0000". 5000 gets none.
        while (randomNumber < mask && mask > 1) {
            sb.append(0);
            mask = mask / 10;
        }

        sb.append(randomNumber);
        return sb.toString();
    }

}
