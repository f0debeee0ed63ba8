/*
 * Signs a request by building a canonical string and passing it, with the request secret, to
 * EncryptUtil.hmacSha256Base64. The string joins, with newlines, the upper-cased method, the
 * timestamp and nonce headers and the URL path, followed by the sorted parameter string when that
 * string is non-empty. Parameters are flattened, sorted, filtered by the sign-ignore keys and
 * joined as key=value pairs separated by '&'.
 */
package com.alibaba.dinggov.taurus.network.impl.signature;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dinggov.foundation.network.ISignatureBuilder;
import com.alibaba.dinggov.util.EncryptUtil;
import com.alibaba.taurus.network.IApi;
import com.alibaba.taurus.network.IRequest;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DefaultSignatureBuilder implements ISignatureBuilder {

    @Override
    public String buildSignature(IRequest request) {
        IApi api = request.getApi();
        // A List value is flattened into one entry per element, so tags=[b, a] signs as
        // tags=a&tags=b once sorted.
        ArrayList<Map.Entry<String, Object>> entries = new ArrayList<Map.Entry<String, Object>>();
        for (Map.Entry<String, Object> entry : request.getParams().entrySet()) {
            if (entry.getValue() instanceof List) {
                List<String> values = new ArrayList<>((List) entry.getValue());
                for (String s : values) {
                    entries.add(new AbstractMap.SimpleEntry<String, Object>(entry.getKey(), s));
                }
            } else {
                entries.add(new AbstractMap.SimpleEntry<String, Object>(entry.getKey(), entry.getValue()));
            }

        }
        // Sorting happens before the ignore filter. Entries are ordered by key ignoring case, then
        // by value ignoring case, with null values first among equal keys.
        sortEntries(entries);

        StringBuilder paramBuilder = new StringBuilder();
        for (Map.Entry<String, Object> entry : entries) {
            if (request.getSignIgnoreKeys().contains(entry.getKey())) {
                continue;
            }
            paramBuilder.append(entry.getKey());
            paramBuilder.append('=');
            paramBuilder.append(entry.getValue().toString());
            paramBuilder.append('&');
        }

        if (paramBuilder.length() > 0) {
            // Removes the trailing '&'. The string stays empty when there are no parameters or
            // every key is ignored.
            paramBuilder.deleteCharAt(paramBuilder.length() - 1);
        }
        // These headers must already be set before signing; a missing one is appended as the text
        // null.
        String timestamp = request.getHeaders().get("X-Hmac-Auth-Timestamp");
        String nonce = request.getHeaders().get("X-Hmac-Auth-Nonce");
        return buildSignature(api.getMethod().name().toUpperCase(),
                timestamp,
                nonce,
                Uri.parse(api.getUrl()).getPath(),
                paramBuilder.toString(),
                request.getSecret()
        );
    }

    /**
     * 拼接请求参数生成签名
     */
    private String buildSignature(String method, String timestamp, String nonce, String uri, String params, String secret) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(method).append('\n');
        stringBuilder.append(timestamp).append('\n');
        stringBuilder.append(nonce).append('\n');
        stringBuilder.append(uri);
        // With no parameters the string ends at the path, with no trailing newline, e.g.
        // "GET\n<ts>\n<nonce>\n/api/x".
        if (!TextUtils.isEmpty(params)) {
            stringBuilder.append('\n');
            stringBuilder.append(params);
        }
        return EncryptUtil.hmacSha256Base64(stringBuilder.toString(), secret);
    }

    private void sortEntries(ArrayList<Map.Entry<String, Object>> listCopy) {
        Collections.sort(listCopy, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareEntries((Map.Entry) o1, (Map.Entry) o2);
            }

            public int compareEntries(Map.Entry<String, Object> e1, Map.Entry<String, Object> e2) {
                // The comparison ignores case, so keys "A" and "a" count as equal and are then
                // ordered by value.
                int k2 = (e1.getKey()).compareToIgnoreCase(e2.getKey());
                if (k2 == 0) {
                    if (e1.getValue() != null && e2.getValue() != null) {
                        k2 = e1.getValue().toString().compareToIgnoreCase(e2.getValue().toString());
                    } else if (e1.getValue() == null && e2.getValue() == null) {
                        return 0;
                    } else if (e1.getValue() == null) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
                return k2;
            }
        });
    }

    @Override
    public String getSecret() {
        return "X-Hmac-Auth-Signature";
    }
}
