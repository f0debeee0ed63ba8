/*
 * Builds an HMAC-SHA256 signature for a request. Body entries become sorted key=value pairs joined
 * by &, and that string is signed together with the HTTP method, the timestamp and nonce headers
 * and the URL path. Credentials are loaded at construction through SecurityService: accessSecret
 * keys the HMAC, and accessKey is read by the interceptor. If the body has no access_token, one is
 * fetched from CommonAccountService and written into the body as well as into the signed pairs.
 */
package com.alibaba.taurus.android.metax.api.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.account.CommonAccountService;
import com.alibaba.dinggov.foundation.network.ISignatureBuilder;
import com.alibaba.dinggov.foundation.security.SecurityService;
import com.alibaba.dinggov.util.EncryptUtil;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.android.metax.api.R;
import com.alibaba.taurus.android.metax.api.utils.MetaXApiLogger;
import com.alibaba.taurus.network.IRequest;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MetaxSignBuilder implements ISignatureBuilder {

    private static final String TAG = "LogHubSignBuilder";
    /**
     * Both stay empty until loadCredentials finds a SecurityService.
     */
    String accessKey = "";
    String accessSecret = "";

    public MetaxSignBuilder() {
        loadCredentials();
    }

    public String getAccessKey() {
        return this.accessKey;
    }

    @Override
    public String buildSignature(IRequest request) {
        MetaXApiLogger.debug(TAG, "begin buildSignature *******");
        if (request == null) {
            return "";
        }
        Map<String, Object> body = request.getBody();
        ArrayList<Map.Entry<String, Object>> entries = new ArrayList<>();
        boolean hasAccessToken = false;
        // The access_token check runs before the ignore test, so a token listed in the sign-ignore
        // keys still counts as present, and no token is injected.
        for (Map.Entry<String, Object> entry : body.entrySet()) {
            if (NetworkParams.ACCESS_TOKEN.equals(entry.getKey())) {
                hasAccessToken = true;
            }
            if (request.getSignIgnoreKeys() != null && request.getSignIgnoreKeys().contains(entry.getKey())) {
                continue;
            }
            // List values are signed as one key=value pair per element
            if (entry.getValue() instanceof List) {
                // Elements are copied and cast to String; a non-String element throws
                // ClassCastException here, outside the try below, so it reaches the caller.
                for (String value : new ArrayList<String>((List<String>) entry.getValue())) {
                    entries.add(new AbstractMap.SimpleEntry<String, Object>(entry.getKey(), value));
                }
                continue;
            }
            entries.add(new AbstractMap.SimpleEntry<String, Object>(entry.getKey(), entry.getValue()));
        }
        // Runs only when the body lacks both access_token and single-body; the token, or an empty
        // string when there is none, also goes into the request body, so it is sent as well as
        // signed.
        if (!hasAccessToken && !body.containsKey("single-body")) {
            CommonAccountService accountService = BundlePlatform.getService(CommonAccountService.class);
            String accessToken;
            if (accountService != null) {
                accessToken = accountService.getAccessToken();
            } else {
                MetaXApiLogger.info(TAG, "CommonAccountService is null");
                accessToken = "";
            }
            body.put(NetworkParams.ACCESS_TOKEN, StringUtil.isEmpty(accessToken) ? "" : accessToken);
            entries.add(new AbstractMap.SimpleEntry<String, Object>(NetworkParams.ACCESS_TOKEN, StringUtil.isEmpty(accessToken) ? "" : accessToken));
        }
        // A single-body request signs no parameters, and with an empty parameter string sign
        // leaves out the final line.
        if (body.containsKey("single-body")) {
            entries.clear();
        }
        // Example: body {b=2, a=[y, x]} with an injected token T gives entries a=y, a=x, b=2,
        // access_token=T, which sort and join to a=x&a=y&access_token=T&b=2 once the trailing & is
        // dropped.
        sortEntries(entries);
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : entries) {
                builder.append(entry.getKey());
                builder.append('=');
                builder.append(entry.getValue());
                builder.append('&');
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            // Locale.ROOT keeps the device locale from changing the upper-cased method name.
            String method = request.getApi().getMethod().name().toUpperCase(Locale.ROOT);
            // Without headers there is no timestamp or nonce, so an empty signature is returned.
            if (request.getHeaders() != null) {
                return sign(method, (String) request.getHeaders().get("timestamp"), (String) request.getHeaders().get("nonce"),
                        Uri.parse(request.getApi().getUrl()).getPath(), builder.toString(), this.accessSecret);
            }
            MetaXApiLogger.info(TAG, "iRequest headers is null,return");
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Public, so credentials can be loaded again; with no SecurityService the earlier values are
     * kept.
     */
    public void loadCredentials() {
        SecurityService securityService = BundlePlatform.getService(SecurityService.class);
        String accessKeyName = DinggovAppContext.getApplication().getString(R.string.gateway_metax_api_key_name);
        String accessSecretName = DinggovAppContext.getApplication().getString(R.string.gateway_metax_api_secret_name);
        if (securityService != null) {
            this.accessKey = securityService.digest(accessKeyName);
            this.accessSecret = securityService.digest(accessSecretName);
        }
    }

    /**
     * The signed text is method, timestamp, nonce and path, each on its own line, plus a params
     * line only when params is non-empty; a null timestamp or nonce is appended as the text null.
     */
    private String sign(String method, String timestamp, String nonce, String path, String params, String secret) {
        StringBuilder sb = new StringBuilder();
        sb.append(method);
        sb.append('\n');
        sb.append(timestamp);
        sb.append('\n');
        sb.append(nonce);
        sb.append('\n');
        sb.append(path);
        if (!TextUtils.isEmpty(params)) {
            sb.append('\n');
            sb.append(params);
        }
        return EncryptUtil.hmacSha256Base64(sb.toString(), secret);
    }

    private void sortEntries(ArrayList<Map.Entry<String, Object>> arrayList) {
        // Orders by key, then by the string form of the value; among equal keys a null value sorts
        // before any non-null one.
        Collections.sort(arrayList, new Comparator<Map.Entry<String, Object>>() {
            public int compare(Map.Entry<String, Object> entry, Map.Entry<String, Object> entry2) {
                int compareTo = entry.getKey().compareTo(entry2.getKey());
                if (compareTo != 0) {
                    return compareTo;
                }
                if (entry.getValue() == null || entry2.getValue() == null) {
                    if (entry.getValue() == null && entry2.getValue() == null) {
                        return 0;
                    }
                    if (entry.getValue() == null) {
                        return -1;
                    }
                } else {
                    return entry.getValue().toString().compareTo(entry2.getValue().toString());
                }
                return 1;
            }
        });
    }

    @Override
    public String getSecret() {
        return NetworkParams.SIGNATURE;
    }
}
