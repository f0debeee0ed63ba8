/*
 * Converts raw HTTP responses from the network layer into Result objects. parse sends negative
 * status codes to localized error results and login-required APIs to a direct typed parse of the
 * body. All other APIs go through parseAecpResponse, which unwraps the gateway envelope, reports
 * it for tracing and maps failures through handleAecpError, which may throw RetryException so the
 * caller retries. It then hands the content string to the overridable parseResult, the only step
 * the list and page subclasses change.
 */
package com.alibaba.dinggov.taurus.network.result;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.network.R;
import com.alibaba.dinggov.bundle.foundation.network.api.AecpGatewayResponse;
import com.alibaba.dinggov.foundation.account.AccountMZService;
import com.alibaba.dinggov.taurus.network.Api;
import com.alibaba.dinggov.taurus.network.LocalErrorCode;
import com.alibaba.dinggov.taurus.network.exception.RetryException;
import com.alibaba.dinggov.taurus.network.util.BeanUtil;
import com.alibaba.dinggov.taurus.network.util.InvalidTimeCountUtil;
import com.alibaba.dinggov.taurus.network.util.NetworkTraceUtils;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.network.IApi;
import com.alibaba.taurus.network.ICall;
import com.alibaba.taurus.network.IResponse;
import com.alibaba.taurus.network.IResult;
import com.alibaba.taurus.network.NetworkResultParse;

import java.io.IOException;
import java.lang.reflect.Type;

public class AecpGatewayResultParse implements NetworkResultParse {
    private static final String LOG_TAG = "AecpGatewayResultParse";

    /**
     * Filled lazily by isOrgJsonParseEnabled on first use and then kept for this parser instance;
     * null means it has not been read from config yet.
     */
    private Boolean useOrgJsonParse;

    @Override
    public IResult parse(IResponse response, IApi api) {
        long startParseTime = System.currentTimeMillis();

        // Negative status codes are handled before any body parsing; each becomes an error result
        // whose code is the number as text, e.g. -200 gives "-200", with a localized message.
        int code = response.getStatusCode();
        if (code < 0) {
            NetworkTraceUtils.reportTaurusResponse(api.getDomain(), response);
            GDLogUtil.error("Network", LOG_TAG, api.getDomain() + ": " + code + ", " + response.getDesc());
            Result result;
            if (code == -200) { //timeout
                result = Result.ofError(String.valueOf(code), DinggovAppContext.getApplication().getString(R.string.response_tip_request_over_time));
            } else if (code == -205) {
                result = Result.ofError(String.valueOf(code), DinggovAppContext.getApplication().getString(R.string.response_tip_request_in_bg));
            } else {
                result = Result.ofError(String.valueOf(code), DinggovAppContext.getApplication().getString(R.string.response_tip_error_default));
            }
            result.setRawContent(response.getBody());
            return result;
        }

        Result result;
        // Login-required APIs skip the gateway envelope entirely and parse the whole body as the
        // response type.
        if (api.isNeedLogin()) {
            NetworkLogger.logInfo("parseResultOrigin", "originResult: " + api.isNeedLogin());
            result = parseWithType(api, response);
        } else {
            result = parseAecpResponse(api, response);
            NetworkLogger.logInfo("解析用时[http]:", System.currentTimeMillis() - startParseTime + "");
        }
        result.setHeaders(response.getHeaders());
        return result;
    }

    /**
     * Binds the whole body to the API's response type and returns success with an empty code and
     * message; byte[] and String bypass JSON, and any parse failure becomes a server error with a
     * fixed message.
     */
    private Result parseWithType(IApi api, IResponse response) {
        Type type = api.getResponseType();
        if (type == null) {
            NetworkLogger.logMessage("parseResultCommon ", "type is not set");
        }
        Result result;
        try {
            Object obj = null;
            if (type == byte[].class) {
                obj = response.getBytes();
            } else if (type == String.class) {
                obj = response.getBody();
            } else {
                obj = JSON.parseObject(response.getBody(), type, Feature.SupportNonPublicField);
            }
            result = new Result(obj, "", "", true);
            result.setRawContent(response.getBody());
        } catch (Throwable t) {
            result = Result.ofError(LocalErrorCode.RESPONSE_CODE_ERROR_SERVER, "服务器数据返回异常");
            result.setRawContent(response.getBody());
        }
        return result;
    }

    /**
     * 把request响应转成api响应
     */
    private Result parseAecpResponse(IApi api, IResponse response) {
        String originContent = response.getBody();
        Type type = api.getResponseType();
        if (type == null) {
            NetworkLogger.logMessage("parseResultCommon ", "type is not set");
        }

        // Stays null if the body is not valid JSON or parsing runs out of memory; that case
        // becomes a server-error result below.
        AecpGatewayResponse aecpResponse = null;
        try {
            // Both paths fill the same envelope fields: org.json reads each field with opt
            // defaults (false, empty string, 0), while fastjson binds the class directly,
            // non-public fields included.
            if (isOrgJsonParseEnabled()) {
                org.json.JSONObject orgJsonObj = new org.json.JSONObject(originContent);
                aecpResponse = new AecpGatewayResponse();
                aecpResponse.success = orgJsonObj.optBoolean("success");
                aecpResponse.content = orgJsonObj.optString("content");
                aecpResponse.errorCode = orgJsonObj.optString("errorCode");
                aecpResponse.errorMsg = orgJsonObj.optString("errorMsg");
                aecpResponse.errorLevel = orgJsonObj.optString("errorLevel");
                aecpResponse.Code = orgJsonObj.optString("Code");
                aecpResponse.timeOffest = orgJsonObj.optLong("timeOffest");
            } else {
                aecpResponse = JSON.parseObject(originContent, AecpGatewayResponse.class, Feature.SupportNonPublicField);
            }
        } catch (Exception e) {
            GDLogUtil.errorWithThrowable("Network", LOG_TAG, "aecp response is not json", e);
        } catch (OutOfMemoryError error) {
            GDLogUtil.errorWithThrowable("Network", LOG_TAG, "OutOfMemoryError", error);
        }

        // Defaults apply when there are no headers; any Request-Type other than "lwp", null
        // included, is normalized to "http".
        String requestId = "";
        String requestType = "http";
        if (response.getHeaders() != null) {
            requestId = (String) response.getHeaders().get("Request-Id");
            requestType = (String) response.getHeaders().get("Request-Type");
            if (!TextUtils.equals(requestType, "lwp")) {
                requestType = "http";
            }
        }
        // Tracing happens before the envelope is checked, so null and failed envelopes are
        // reported too.
        NetworkTraceUtils.reportAecpResponse(response.getStatusCode(), response.getDesc(), api.getDomain(), aecpResponse, SystemClock.elapsedRealtime() - api.getConnectTimeout(), requestId, requestType);

        if (aecpResponse == null) {
            Result result = Result.ofError(LocalErrorCode.RESPONSE_CODE_ERROR_SERVER, DinggovAppContext.getApplication().getString(R.string.response_tip_error_server));
            result.setRawContent(originContent);
            return result;
        }
        if (!aecpResponse.success) {
            GDLogUtil.error("Network", LOG_TAG, api.getDomain() + " aecpResponse error: " + originContent);
            // handleAecpError throws its own RetryException for a timestamp error and returns true
            // only for an expired token while an account is logged in; that true is rethrown here
            // as a retry carrying the gateway code and message. Other codes fall through to an
            // error result.
            if (handleAecpError(api, api.getDomain(), aecpResponse)) {
                throw new RetryException(aecpResponse.errorCode, aecpResponse.errorMsg);
            }
            if ("100".equals(aecpResponse.errorCode) && "InvalidTimeStamp".equals(aecpResponse.Code)) {
                aecpResponse.errorCode = aecpResponse.Code;
            }
            Result result = Result.ofError(aecpResponse.errorCode, aecpResponse.errorMsg);
            result.setRawContent(originContent);
            return result;
        }

        // If the content is not a JSON object, jsonResult stays null and parseResult works from
        // the raw content string instead.
        JSONObject jsonResult = null;
        try {
            jsonResult = JSON.parseObject(aecpResponse.content);
        } catch (Exception e) {
            NetworkLogger.logThrowable("parseResultCommon", "parse error", e);
            NetworkLogger.logMessage("parseResultCommon", "parse error,content:" + aecpResponse.content);
        }

        try {
            // Any exception or error from the overridable parseResult, subclass binding failures
            // included, becomes a server-error result with the raw body attached.
            Result result = parseResult(jsonResult, aecpResponse.content, type);
            result.setRawContent(originContent);
            return result;
        } catch (Throwable e) {
            GDLogUtil.errorWithThrowable("Network", LOG_TAG, "json 解析失败", e);
            NetworkLogger.logMessage("parseResultCommon", "json 解析失败,content:" + aecpResponse.content);
            Result result = Result.ofError(LocalErrorCode.RESPONSE_CODE_ERROR_SERVER, DinggovAppContext.getApplication().getString(R.string.response_tip_error_server));
            result.setRawContent(originContent);
            return result;
        }
    }

    /**
     * Treats the content as an inner envelope when it holds both success and data, or both
     * responseCode and responseMessage, and unpacks it through parseDataObject; otherwise the
     * whole content is the payload. For example {"success":true,"data":{...}} is unpacked, while
     * {"id":1} is bound directly with code "0".
     */
    protected Result parseResult(JSONObject jsonResult, String data, Type type) {

        Object objectData = null;
        if (jsonResult != null && ((jsonResult.containsKey("success")
                && jsonResult.containsKey("data")) || (jsonResult.containsKey("responseCode") && jsonResult.containsKey("responseMessage")))) {

            return parseDataObject(jsonResult, type);
        } else {
            if (type == String.class) {
                objectData = data;
            } else if (type == JSONObject.class) {
                objectData = JSON.parseObject(data);
            } else {
                objectData = JSON.parseObject(data, type, Feature.SupportNonPublicField);
            }
            // A binding that yields null is still marked as success but carries the server-error
            // code and the message "result is null", so callers must check the code as well.
            if (objectData == null) {
                return new Result(objectData, LocalErrorCode.RESPONSE_CODE_ERROR_SERVER, "result is null", true);
            }
        }
        return new Result(objectData, "0", "", true);
    }

    /**
     * Envelope values come straight from the inner object: a missing success reads as false and
     * missing codes as null. data is converted to the requested type only when both data and type
     * are non-null; otherwise the raw parsed value, or null, is kept.
     */
    private Result parseDataObject(JSONObject jsonResult, Type type) {
        boolean success = jsonResult.getBooleanValue("success");
        Object objectData = jsonResult.getObject("data", Object.class);
        String code = jsonResult.getString("responseCode");
        String msg = jsonResult.getString("responseMessage");
        String tips = jsonResult.getString("responseTips");

        if (objectData != null && type != null) {
            if (type == String.class) {
                objectData = objectData.toString();
            } else if (type == JSONObject.class) {
                objectData = jsonResult.getJSONObject("data");
            } else {
                objectData = JSON.parseObject(objectData.toString(), type, Feature.SupportNonPublicField);
            }
        }
        Result result = new Result(objectData, code, msg, success);
        result.setTips(tips);
        return result;
    }

    /**
     * @return true when the token was refreshed and the request should be retried
     */
    private boolean handleAecpError(IApi api, String url, AecpGatewayResponse response) {
        boolean refreshToken = false;
        // A gateway timestamp rejection always ends in a thrown RetryException, so this method
        // does not return in that case; the server's time offset travels as the payload and is
        // also passed to InvalidTimeCountUtil.
        if ("100".equals(response.errorCode) && "InvalidTimeStamp".equals(response.Code)) {
            RetryException exception;
            if (SystemClock.elapsedRealtime() - api.getConnectTimeout() < 5 * 60 * 1000) {
                // less than five minutes elapsed: retry code " -4", otherwise " -3"
                exception = new RetryException(" -4");
            } else {
                exception = new RetryException(" -3");
            }
            NetworkLogger.logMessage(LOG_TAG, "time error: " + response.errorMsg + "   offset:" + response.timeOffest);
            exception.playload = response.timeOffest;
            InvalidTimeCountUtil.recordTimeOffset(response.timeOffest);
            throw exception;
        }

        // Code 1207 flags a retry only while an account is logged in; otherwise the method returns
        // false and an error result follows.
        if ("1207".equals(response.errorCode)) {
            NetworkLogger.logMessage(LOG_TAG, "token expired, do refresh token");
            AccountMZService accountMZService = BundlePlatform.getService(AccountMZService.class);
            if (accountMZService.isLoggedIn()) {
                refreshToken = true;
            } else {
                NetworkLogger.logMessage(LOG_TAG, "token expired, refresh token failed ignore");
            }
        } else if ("1206".equals(response.errorCode)
                || "1220".equals(response.errorCode)
                || "1208".equals(response.errorCode)) {
            // For 1206, 1220 and 1208 the account is logged out only when BeanUtil reports the
            // request's token as not consistent; the method still returns false, so an error
            // result follows.
            NetworkLogger.logMessage(LOG_TAG, "refresh token error because of " + response.errorCode + ", logout");
            // Only Api instances carry a request token; other IApi implementations pass null to
            // the consistency check.
            String requestToken = api instanceof Api ? ((Api) api).getRequestToken() : null;
            if (BeanUtil.isTokenNotConsistent(requestToken)) {
                AccountMZService accountMZService = BundlePlatform.getService(AccountMZService.class);
                accountMZService.logout();
                NetworkTraceUtils.reportLogoutEvent(response.errorCode, response.errorMsg, requestToken);
            } else {
                NetworkLogger.logMessage(LOG_TAG, "check token error requestToken " + requestToken + ", not logout");
            }
        }
        return refreshToken;
    }

    /**
     * Both branches return the same local IO error code and network-error message; the IOException
     * check only changes the log line.
     */
    @Override
    public IResult onException(ICall call, Exception e) {
        NetworkLogger.logThrowable("network", "onException", e);
        if (e instanceof IOException) {
            NetworkLogger.logMessage("network", "网络异常，url=" + call.getRequest().getApi().getDomain());
            return Result.ofError(LocalErrorCode.LOCAL_EXCEPTION_IO, DinggovAppContext.getApplication().getString(R.string.response_tip_request_network_error));
        }
        NetworkLogger.logMessage("network", "网络异常，url=%s" + call.getRequest().getApi().getDomain());
        return Result.ofError(LocalErrorCode.LOCAL_EXCEPTION_IO, DinggovAppContext.getApplication().getString(R.string.response_tip_request_network_error));
    }

    /**
     * Reads the config once per instance and caches it; with no config service, or no stored
     * value, the default is true above SDK level 30 (e.g. API 31) and false at or below it.
     */
    private boolean isOrgJsonParseEnabled() {
        if (useOrgJsonParse != null) {
            return useOrgJsonParse.booleanValue();
        }
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            useOrgJsonParse = configService.getBooleanConfigOrDefault("app_config", "use_org_json_parse_net_rsp", Build.VERSION.SDK_INT > 30);
        } else {
            useOrgJsonParse = Build.VERSION.SDK_INT > 30;
        }
        return useOrgJsonParse;
    }
}
