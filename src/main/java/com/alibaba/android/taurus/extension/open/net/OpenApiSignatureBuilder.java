/*
 * Computes a signature for a request on behalf of one bundle, using EncryptUtil.hmacSha256Base64.
 * buildSignature gathers the HTTP method, the timestamp and nonce headers, the URL path and a
 * canonical query built from the body. computeSignature joins these with newlines and signs them
 * with a key formed from the gateway secret plus a per-bundle suffix from BundleMappingManager.
 * The timestamp and nonce are only read from the headers, never created, so they must already be
 * on the request when signing runs.
 */
package com.alibaba.android.taurus.extension.open.net;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.taurus.extension.open.auth.BundleMappingManager;
import com.alibaba.dinggov.foundation.network.ISignatureBuilder;
import com.alibaba.dinggov.util.EncryptUtil;
import com.alibaba.taurus.network.IRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class OpenApiSignatureBuilder implements ISignatureBuilder {
    private final String bundleId;

    private static final String signatureHeader = "X-Hmac-Auth-Signature";

    private final OpenBridgeGatewayInfo gatewayInfo = OpenBridgeGatewayInfo.getInstance();

    public OpenApiSignatureBuilder(String bundleId) {
        this.bundleId = bundleId;
    }

    @Override
    public String buildSignature(IRequest request) {
        String apiSecretSuffix = BundleMappingManager.getInstance().getKeyById(bundleId);
        String queryStr = buildCanonicalQuery(request.getBody());
        //httpMethod
        String method;
        // Any method other than the four listed signs with an empty method line.
        switch (request.getApi().getMethod()) {
            case Get:
                method = "GET";
                break;
            case Post:
                method = "POST";
                break;
            case Put:
                method = "PUT";
                break;
            case Delete:
                method = "DELETE";
                break;
            default:
                method = "";
                break;
        }


        // Only the URL path is signed, because Uri.getPath drops the scheme, host and any query
        // string; the body map supplies the query part instead.
        return computeSignature(apiSecretSuffix, method, getTimestamp(request), getNonce(request), Uri.parse(request.getApi().getUrl()).getPath(), queryStr);
    }

    /**
     * Puts method, timestamp, nonce and path on separate lines and adds a fifth line only for a
     * non-empty query, e.g. GET, 1700, n1, /api/x and a=1 give "GET\n1700\nn1\n/api/x\na=1".
     */
    private String computeSignature(String apiSecretSuffix, String method, String timestamp, String nonce,
                                    String uri, String query) {
        StringBuilder toSignBuilder = new StringBuilder();
        toSignBuilder.append(method);
        toSignBuilder.append('\n');
        //timestamp
        toSignBuilder.append(timestamp);
        toSignBuilder.append('\n');
        //nonce
        toSignBuilder.append(nonce);
        toSignBuilder.append('\n');
        //uri
        toSignBuilder.append(uri);
        if (!TextUtils.isEmpty(query)) {
            toSignBuilder.append('\n');
            //query
            toSignBuilder.append(query);
        }
        // The key is the gateway apiSecret concatenated with the bundle suffix, so changing either
        // part changes every signature for that bundle.
        return EncryptUtil.hmacSha256Base64(toSignBuilder.toString(), gatewayInfo.apiSecret + apiSecretSuffix);
    }

    private String getTimestamp(IRequest request) {
        return (String) request.getHeaders().get("X-Hmac-Auth-Timestamp");
    }


    private String getNonce(IRequest request) {
        return (String) request.getHeaders().get("X-Hmac-Auth-Nonce");
    }

    @Override
    public String getSecret() {
        return signatureHeader;
    }

    private static String buildCanonicalQuery(Map<String, Object> params) {
        // A null or empty body map gives an empty query, which computeSignature then leaves out
        // entirely.
        if (params == null || params.size() <= 0) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        // Keys sort case-insensitively, so keys that differ only in case collide and keep one
        // entry; e.g. {b=2, A=[3,1], c=null} yields "A=1&A=3&b=2".
        SortedMap<String, Object> map = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
        map.putAll(params);

        for (Map.Entry<String, Object> pair : map.entrySet()) {
            Object value = pair.getValue();
            if (value == null) {
                continue;
            }
            // A list value repeats the key once per non-null element, sorted as strings, so "10"
            // comes before "9"; an empty or all-null list adds nothing.
            if (value instanceof List) {
                List<Object> arrayList = (List) value;
                if (arrayList.size() <= 0) {
                    continue;
                }
                List<String> values = new ArrayList<>(arrayList.size());
                for (Object obj : arrayList) {
                    if (obj == null)
                        continue;
                    values.add(obj.toString());
                }

                Collections.sort(values);

                for (String str : values) {
                    query.append(pair.getKey());
                    query.append("=");
                    query.append(str);
                    query.append('&');
                }
            } else {
                query.append(pair.getKey());
                query.append("=");
                query.append(value);
                query.append('&');
            }
        }

        // nothing appended when every value was skipped
        if (query.length() == 0) {
            return "";
        }
        // Drops the trailing '&' left by the last pair.
        return query.substring(0, query.length() - 1);
    }
}
