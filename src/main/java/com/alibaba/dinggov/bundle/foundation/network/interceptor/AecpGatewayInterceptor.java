/*
 * Prepares signed requests for the AECP gateway and turns its JSON envelope into a
 * BaseServiceResponse. interceptRequest runs the registered NetworkFilters, attaches X-Hmac-Auth-*
 * values, language, device type and access_token, then sorts the entries from request.h(). It
 * joins them into a query string and signs them with gatewayInfo.apiSecret. interceptResponse
 * parses the envelope with org.json or fastjson, depending on config, and reports a trace from the
 * thread's RequestRecord. On failure, handleErrorResponse can shift the server time offset, flag a
 * retry, or log the user out. requestToken is written during the request and read during the
 * response, so both must pass through the same instance.
 */
package com.alibaba.dinggov.bundle.foundation.network.interceptor;

import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.StringParam;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.dinggov.bundle.base.BaseBizServiceResponse;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.network.NetworkFilterManger;
import com.alibaba.dinggov.bundle.foundation.network.api.AecpGatewayResponse;
import com.alibaba.dinggov.bundle.foundation.network.api.ServerDataError;
import com.alibaba.dinggov.foundation.account.AccountMZService;
import com.alibaba.dinggov.foundation.account.CommonAccountService;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.NetworkFilter;
import com.alibaba.dinggov.foundation.network.interceptor.RequestInterceptor;
import com.alibaba.dinggov.taurus.network.NetworkConfigServiceImpl;
import com.alibaba.dinggov.taurus.network.result.GatewayInfo;
import com.alibaba.dinggov.taurus.network.util.BeanUtil;
import com.alibaba.dinggov.taurus.network.util.InvalidTimeCountUtil;
import com.alibaba.dinggov.taurus.network.util.NetworkTraceUtils;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.dinggov.util.EncryptUtil;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.NetworkUtil;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.user.interfaze.service.UserSettingsService;
import com.alibaba.taurus.utils.language.LanguageManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

@Deprecated
public class AecpGatewayInterceptor implements RequestInterceptor<Request, Response> {
    private static final String TAG = AecpGatewayInterceptor.class.getName();
    /**
     * The access_token value sent with the most recent interceptRequest. handleErrorResponse
     * checks it before deciding whether to log out.
     */
    private String requestToken;
    /**
     * Cleared at the start of each interceptResponse and set only by handleErrorResponse. Its
     * value becomes the first element of the returned pair.
     */
    private boolean tokenExpired = false;
    /**
     * Shared singleton that supplies apiKey, apiSecret and the server time offset. An offset
     * stored after a timestamp error changes every later buildTimestamp.
     */
    private final GatewayInfo gatewayInfo = GatewayInfo.getInstance();


    /**
     * Timing and ids for one request, taken from recordHolder. parseResponse fills in
     * remoteRequestId and reports path and sentTime to tracing.
     */
    public static class RequestRecord {
        public String requestId;
        public String remoteRequestId;
        public String path;
        public long startTime;
        public long sentTime;
        public long endTime;
        public boolean success;
        public Object error;

        private String formatTime(long ms) {
            final SimpleDateFormat format = new SimpleDateFormat("MM.dd HH:mm:ss.sss");
            try {
                return format.format(new Date(ms));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Joins the fields as "key=value," in insertion order and keeps the trailing comma;
         * remoteRequestId is left out when null. For example, startTime 1000, sentTime 1040 and
         * endTime 1300 give waitTime=40 and rtTime=260.
         */
        @Override
        public String toString() {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("localRequestId", requestId);
            if (remoteRequestId != null) {
                map.put("remoteRequestId", remoteRequestId);
            }

            map.put("path", path);
            map.put("startRequestTime", startTime);
            map.put("waitTime", (sentTime - startTime) + "");
            map.put("rtTime", (endTime - sentTime) + "");
            map.put("success", success + "");
            map.put("error", error);

            StringBuilder buffer = new StringBuilder();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                buffer.append(entry.getKey());
                buffer.append("=");
                buffer.append(entry.getValue());
                buffer.append(",");
            }

            return buffer.toString();
        }
    }

    /**
     * Per-thread slot that starts as null on every thread. A record must be stored on the thread
     * that parses the response; otherwise parseResponse skips tracing and handleErrorResponse
     * applies the time offset without the age check.
     */
    public static final ThreadLocal<RequestRecord> recordHolder = new ThreadLocal<RequestRecord>() {

        @Override
        protected RequestRecord initialValue() {
            return createInitialRecord();
        }

        protected RequestRecord createInitialRecord() {
            return null;
        }
    };
    /**
     * Null until the first useOrgJsonParse call. After that it fixes the parser choice for the
     * lifetime of this instance.
     */
    private Boolean useOrgJsonCache;

    @Override
    public Request interceptRequest(Request request) {
        // Filters run first, in list order, and each one may return a replacement request.
        // Whatever they change is then covered by the signature. Null entries are skipped.
        CopyOnWriteArrayList<NetworkFilter> filters = NetworkFilterManger.getInstance().getFilters();
        for (int i = 0; i < filters.size(); i++) {
            NetworkFilter<Request> filter = filters.get(i);
            if (filter != null) {
                request = filter.apply(request);
            }
        }

        // 计算 HMAC
        String ip = NetworkUtil.getIpAddress();
        request.a("X-Hmac-Auth-IP", ip);
        String mac = DeviceInfo.getInstance().getUtdid();
        request.a("X-Hmac-Auth-MAC", mac);
        String timestamp = buildTimestamp();
        request.a("X-Hmac-Auth-Timestamp", timestamp);
        String xHmacAuthVersion = "1.0";
        request.a("X-Hmac-Auth-Version", xHmacAuthVersion);
        String xHmacNonce = buildNonce();
        request.a("X-Hmac-Auth-Nonce", xHmacNonce);

        request.a("apiKey", gatewayInfo.apiKey);
        // Client-Language
        String language = this.getLanguage2();
        request.a("Client-Language", language);

        UserSettingsService settingService = BundlePlatform.getService(UserSettingsService.class);
        if (settingService != null) {
            Pair<String, String> labels = settingService.getLocaleLabels();
            // The locale label pair is attached only when both its key and its value are
            // non-empty.
            if (!TextUtils.isEmpty(labels.first) && !TextUtils.isEmpty(labels.second)) {
                request.a(labels.first, labels.second);
            }
        }

        // 设备类型
        String deviceType = "Mobile";
        if (DeviceUtil.isPad(DinggovAppContext.getApplication())) {
            deviceType = "Pad";
        }

        request.a("clientTerminalType", deviceType);

        RequestParamsUtil.addDeviceParams(request);
        // 添加accessToken
        addAccessToken(request);
        // 计算签名
        ArrayList<Param> nvpList = new ArrayList<Param>();
        // Sorting this separate list leaves the list held in the request in its original order.
        nvpList.addAll(request.h());
        sortParams(nvpList);

        // For sorted entries a=1 and B=2 this builds "a=1&B=2" once the trailing '&' is removed.
        // With no entries the string stays empty, and sign then leaves out the query line.
        StringBuilder queryString = new StringBuilder();
        for (Param q : nvpList) {
            queryString.append(q.getKey());
            queryString.append('=');
            queryString.append(q.getValue());
            queryString.append('&');
        }

        if (queryString.length() > 0) {
            queryString.deleteCharAt(queryString.length() - 1);
        }

        final Uri uri = Uri.parse(request.c());
        String signature = this.sign(request.f(), timestamp, xHmacNonce, uri.getPath(), queryString.toString());
        request.a("X-Hmac-Auth-Signature", signature);
        // Entries from the config map are attached only after the signature is computed, so they
        // do not take part in it.
        for (Map.Entry<String, String> entry : NetworkConfigServiceImpl.getInstance().getConfigMap().entrySet()) {
            request.a(entry.getKey(), entry.getValue());
        }

        return request;
    }

    /**
     * Falls back to the default Locale language when LanguageManager throws or returns an empty
     * code.
     */
    private String getLanguage2() {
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

    /**
     * Reuses an access_token the request already carries; otherwise it appends the account's
     * token, or "" when the service is missing or has no token. Either way, requestToken records
     * the value that is sent.
     */
    private void addAccessToken(Request request) {

        CommonAccountService accountService = BundlePlatform.getService(CommonAccountService.class);
        String accessToken = "";
        if (accountService != null) {
            accessToken = accountService.getAccessToken();
        } else {
            GDLogUtil.error("Network", TAG, "CommonAccountService is null");
        }

        List<Param> nvps = request.h();
        // When request.h() returns null, a new list is created and stored through request.b below,
        // so the appended token is not lost.
        if (nvps == null) {
            nvps = new ArrayList<Param>();
        }

        boolean tokenExist = false;
        // The loop does not stop at the first match, so with duplicate access_token entries the
        // last value ends up in requestToken.
        for (int i = 0; i < nvps.size(); i++) {
            Param n = nvps.get(i);
            if ("access_token".equals(n.getKey())) {
                requestToken = n.getValue();
                tokenExist = true;
            }
        }

        if (!tokenExist) {
            nvps.add(new StringParam("access_token", (StringUtil.isEmpty(accessToken)) ? "" : accessToken));
            requestToken = StringUtil.isEmpty(accessToken) ? "" : accessToken;
        }
        request.b(nvps);
    }

    /**
     * Orders entries by key, ignoring case, then by value, ignoring case. A null value sorts
     * before a non-null one. For example, (b,1), (A,2), (a,null) become (a,null), (A,2), (b,1).
     * The signature depends on this exact order.
     */
    private void sortParams(ArrayList<Param> queries) {
        Collections.sort(queries, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareParams((Param) o1, (Param) o2);
            }

            public int compareParams(Param q1, Param q2) {
                int rst = q1.getKey().compareToIgnoreCase(q2.getKey());
                if (rst == 0) {

                    if (q1.getValue() != null && q2.getValue() != null) {
                        rst = q1.getValue().compareToIgnoreCase(q2.getValue());
                    } else if (q1.getValue() == null && q2.getValue() == null) {
                        rst = 0;
                    } else if (q1.getValue() == null) {
                        rst = -1;
                    } else {
                        rst = 1;
                    }

                }

                return rst;
            }

        });
    }

    /**
     * The pair is (true, response) only when handleErrorResponse flagged a timestamp error, or an
     * expired token while the user is still logged in. The caller can use that flag to retry.
     */
    @Override
    public Pair<Boolean, BaseServiceResponse> interceptResponse(Response response, Class responseCls) {
        tokenExpired = false;
        BaseServiceResponse baseServiceResponse = parseResponse(response, responseCls);
        if (tokenExpired) {
            return new Pair<>(true, baseServiceResponse);
        }
        return new Pair<>(false, baseServiceResponse);
    }

    /**
     * Returns a ServerDataError when the body cannot be parsed. On a gateway failure it returns
     * the error code and message. Otherwise it parses the content field into a BizServiceResponse
     * wrapper, a list or an object of responseCls, a generic JSON value, or finally the raw
     * string.
     */
    private BaseServiceResponse parseResponse(Response response, Class responseCls) {
        AecpGatewayResponse aecpResponse = null;
        BaseErrorMessage errorMessage = new ServerDataError();

        String content = "";
        JSONObject jsonObject = null;
        try {
            content = new String(response.getBytedata(), "UTF-8");
            // On the org.json path, missing fields default to false or "". A body without
            // "success" is therefore treated as a failure.
            if (useOrgJsonParse()) {
                // 使用新json解析
                jsonObject = new JSONObject(content);
                aecpResponse = new AecpGatewayResponse();
                aecpResponse.success = jsonObject.optBoolean("success");
                aecpResponse.content = jsonObject.optString("content");
                aecpResponse.errorCode = jsonObject.optString("errorCode");
                aecpResponse.errorMsg = jsonObject.optString("errorMsg");
                aecpResponse.errorLevel = jsonObject.optString("errorLevel");
                aecpResponse.Code = jsonObject.optString("Code");
                aecpResponse.timeOffest = jsonObject.optLong("timeOffest");
            } else {
                // 使用原来fastjson解析
                aecpResponse = JSON.parseObject(content, AecpGatewayResponse.class, Feature.SupportNonPublicField);
            }
        } catch (Exception e) {
            // Decode or parse failures, including OutOfMemoryError, leave aecpResponse null. That
            // case is turned into a ServerDataError further down.
            GDLogUtil.errorWithThrowable("Network", TAG, "aecp response is not json", e);
        } catch (OutOfMemoryError outOfMemoryError) {
            GDLogUtil.errorWithThrowable("Network", TAG, "OutOfMemoryError", outOfMemoryError);
        }
        RequestRecord record = AecpGatewayInterceptor.recordHolder.get();

        if (record != null) {
            // Round trip measured as SystemClock.elapsedRealtime minus record.sentTime, then
            // reported along with the status, the path and the header ids.
            long rt = SystemClock.elapsedRealtime() - record.sentTime;
            String remoteRequestId = "";
            String requestType = "http";
            if (response.getConnHeadFields() != null) {
                List<String> matchedList = response.getConnHeadFields().get("Request-Id");
                if (matchedList != null && !matchedList.isEmpty()) {
                    remoteRequestId = matchedList.get(0);
                }
                matchedList = response.getConnHeadFields().get("Request-Type");
                if (matchedList != null && !matchedList.isEmpty()) {
                    requestType = matchedList.get(0);
                }
                // Any Request-Type other than "lwp" is reported as "http".
                if (!TextUtils.equals(requestType, "lwp")) {
                    requestType = "http";
                }
            }
            record.remoteRequestId = remoteRequestId;
            AecpGatewayInterceptor.recordHolder.set(record);
            NetworkTraceUtils.reportAecpResponse(response.getStatusCode(), response.getDesc(), record.path, aecpResponse, rt, remoteRequestId, requestType);
        }
        if (aecpResponse == null) {
            return new BaseServiceResponse(errorMessage);
        }

        if (!aecpResponse.success) {

            if (record != null) {
                GDLogUtil.error("Network", TAG, record.path + " aecpResponse error: " + content);
            }
            errorMessage.errorCode = aecpResponse.errorCode;
            errorMessage.errorMsg = aecpResponse.errorMsg;

            // For error 100 with Code InvalidTimeStamp, the caller receives "InvalidTimeStamp" as
            // errorCode instead of "100".
            if ("100".equals(aecpResponse.errorCode) && "InvalidTimeStamp".equals(aecpResponse.Code)) {
                errorMessage.errorCode = aecpResponse.Code;
            }
            // Called before the response is built, because it sets tokenExpired, which
            // interceptResponse reads after this method returns.
            this.handleErrorResponse(aecpResponse);
            BaseServiceResponse baseServiceResponse = new BaseServiceResponse(errorMessage);
            return baseServiceResponse;
        }

        Object res = null;
        if (responseCls != null) {

            // Matched by class name text, so any responseCls whose name contains
            // BaseBizServiceResponse takes this path. The content is parsed as
            // BaseBizServiceResponse<String>, and the raw content is used when that parse yields
            // null.
            if (responseCls.toString().contains("BaseBizServiceResponse")) {
                BaseBizServiceResponse<String> baseBizServiceResponse = JSON.parseObject(aecpResponse.content, new TypeReference<BaseBizServiceResponse<String>>() {
                });
                BaseServiceResponse baseServiceResponse;
                if (baseBizServiceResponse != null) {
                    baseServiceResponse = new BaseServiceResponse(baseBizServiceResponse);
                } else {
                    baseServiceResponse = new BaseServiceResponse(aecpResponse.content);
                }
                baseServiceResponse.setSuccess(true);
                return baseServiceResponse;
            }

            // A JSON array in content becomes a List of responseCls. If parseArray throws or
            // yields null, the same content is parsed as a single object.
            try {
                res = JSON.parseArray(aecpResponse.content, responseCls);
            } catch (Exception e) {
                GDLogUtil.error("Network", TAG, "aecp response is not array");
            }
            if (res == null) {
                try {
                    res = JSON.parseObject(aecpResponse.content, responseCls, Feature.SupportNonPublicField);
                } catch (Exception e) {
                    GDLogUtil.error("Network", TAG, "aecp response is not class of " + responseCls.getName());
                }
            }

        }

        // Reached when responseCls is null or both typed parses failed. JSON.parse returns
        // fastjson's generic object or array.
        if (res == null) {
            try {
                res = JSON.parse(aecpResponse.content);
            } catch (Exception e) {
                GDLogUtil.error("Network", TAG, "aecp response is not jsonObject");
            }
        }
        BaseServiceResponse baseServiceResponse;
        if (res != null) {
            baseServiceResponse = new BaseServiceResponse(res);
        } else {
            // When nothing parses, the raw content string is still returned as a successful
            // response.
            baseServiceResponse = new BaseServiceResponse(aecpResponse.content);
        }

        baseServiceResponse.setSuccess(true);
        return baseServiceResponse;
    }

    /**
     * Reacts to gateway error codes. Timestamp error 100 stores the server offset and flags a
     * retry. Code 1207 flags a retry only while logged in. Codes 1206, 1220 and 1208 clear the
     * flag and may log out.
     */
    private void handleErrorResponse(AecpGatewayResponse aecpResponse) {
        AecpGatewayInterceptor.RequestRecord record = AecpGatewayInterceptor.recordHolder.get();

        // 服务端时间校验
        if ("100".equals(aecpResponse.errorCode) && "InvalidTimeStamp".equals(aecpResponse.Code)) {
            NetworkLogger.logMessage(TAG, "time error " + aecpResponse.errorMsg + "   offset:" + aecpResponse.timeOffest);
            // With no record, the offset is stored unconditionally. With a record, it is stored
            // only inside the age window measured from startTime.
            if (record == null) {
                gatewayInfo.setServerTimeOffset(aecpResponse.timeOffest);
            } else {
                // 仅在请求发起后五分钟内采用服务端时间偏差
                if (System.currentTimeMillis() - record.startTime < 300000) {
                    gatewayInfo.setServerTimeOffset(aecpResponse.timeOffest);
                }
            }
            // The offset is counted through InvalidTimeCountUtil even when it was too old to be
            // stored.
            InvalidTimeCountUtil.recordInvalidTime(aecpResponse.timeOffest);
            tokenExpired = true;

            // access_token 过期
        } else if ("1207".equals(aecpResponse.errorCode)) {
            // token 过期不需要校验token一致
            NetworkLogger.logMessage(TAG, "token expired, do refresh token");
            AccountMZService accountMZService = BundlePlatform.getService(AccountMZService.class);
            // When the user is not logged in, tokenExpired stays false and no retry is signalled.
            if (accountMZService.isLoggedIn()) {
                tokenExpired = true;
            } else {
                NetworkLogger.logMessage(TAG, "token expired, refresh token failed ignore");

            }
        } else if ("1206".equals(aecpResponse.errorCode) || "1220".equals(aecpResponse.errorCode) || "1208".equals(aecpResponse.errorCode)) {
            tokenExpired = false;
            // 需要校验token是否一致
            NetworkLogger.logMessage(TAG, "refresh token error because of " + aecpResponse.errorCode + ", logout");
            // Logout and the logout trace happen only when BeanUtil.isTokenNotConsistent returns
            // true for the token that was sent.
            if (BeanUtil.isTokenNotConsistent(requestToken)) {
                BundlePlatform.getService(AccountMZService.class).logout();
                NetworkTraceUtils.reportLogoutEvent(aecpResponse.errorCode, aecpResponse.errorMsg, requestToken);
            } else {
                NetworkLogger.logMessage(TAG, "check token error, not logout");
            }
        }
    }

    /**
     * The device clock is shifted by the stored offset and formatted in UTC. With an offset of
     * 2000, the timestamp is two seconds earlier than the device time.
     */
    private String buildTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date nowTime = new Date();
        nowTime.setTime(nowTime.getTime() - gatewayInfo.getServerTimeOffset());
        String timestamp = sdf.format(nowTime);
        return timestamp;
    }

    /**
     * System.nanoTime digits followed by a four-digit suffix. For example, nanoTime 123456789 with
     * suffix 0042 gives "1234567890042".
     */
    private String buildNonce() {
        StringBuilder nonce = new StringBuilder();
        nonce.append(System.nanoTime()).append(randomSuffix());
        return nonce.toString();
    }

    // 四位随机数，不足四位时左侧补0
    private String randomSuffix() {
        Random random = new Random();
        long seed = System.currentTimeMillis();
        random.setSeed(seed);
        int randInt = random.nextInt(10000);
        StringBuilder suffix = new StringBuilder(4);
        int filler = 1000;
        // Adds one zero per missing digit. For randInt 42, the filler steps 1000 and 100 each add
        // a zero, giving "0042". For 0, three zeros are added before the 0, giving "0000".
        while (randInt < filler && filler > 1) {
            suffix.append(0);
            filler /= 10;
        }
        suffix.append(randInt);
        return suffix.toString();
    }

    /**
     * The string to sign is method, timestamp, nonce and path joined by newlines, plus the query
     * when it is non-empty. For example: "POST\n<timestamp>\n<nonce>\n/api/x\na=1&b=2". The result
     * of EncryptUtil.hmacSha256Base64 with apiSecret becomes the signature.
     */
    private String sign(String method, String timestamp, String nonce, String path, String query) {
        StringBuilder stringToSigned = new StringBuilder();
        stringToSigned.append(method);
        stringToSigned.append('\n');
        stringToSigned.append(timestamp);
        stringToSigned.append('\n');
        stringToSigned.append(nonce);
        stringToSigned.append('\n');
        stringToSigned.append(path);
        if (!TextUtils.isEmpty(query)) {
            stringToSigned.append('\n');
            stringToSigned.append(query);
        }
        // hmac
        String hmac = EncryptUtil.hmacSha256Base64(stringToSigned.toString(), gatewayInfo.apiSecret);
        return hmac;
    }


    /**
     * Reads the app_config flag use_org_json_parse_net_rsp, defaulting to true when SDK_INT is
     * above 30. The same default applies when ConfigService is unavailable. The first answer is
     * cached for this instance.
     */
    private boolean useOrgJsonParse() {
        if (useOrgJsonCache != null) {
            return useOrgJsonCache;
        }
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            useOrgJsonCache = configService.getBooleanConfigOrDefault("app_config", "use_org_json_parse_net_rsp", Build.VERSION.SDK_INT > 30);
        } else {
            useOrgJsonCache = Build.VERSION.SDK_INT > 30;
        }
        return useOrgJsonCache;
    }
}
