// Stand-in for the maker's DingTalk Nebula H5InputStream: the body of a URL, fetched with OkHttp through the anetwork base URL setting
package dingtalk.alipay.mobile.nebulacore.web;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import anetwork.channel.degrade.LocalBase;
import okhttp3.OkHttpClient;

public class H5InputStream extends FilterInputStream {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public H5InputStream(String url, Map<String, String> headers) throws IOException {
        super(open(url, headers));
    }

    private static InputStream open(String url, Map<String, String> headers) throws IOException {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(LocalBase.rewrite(url));
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                b.header(h.getKey(), h.getValue());
            }
        }
        try (okhttp3.Response response = CLIENT.newCall(b.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return new ByteArrayInputStream(response.body().bytes());
        }
    }
}
