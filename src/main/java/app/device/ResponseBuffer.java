package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.TimeoutConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts an XML body to a URL and keeps the server's answer. */
public class ResponseBuffer {

    private String url;
    private byte[] body;
    private byte[] response;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /** The answer stays null unless the server answers 200. */
    public void send(Context context) throws IOException {
        response = null;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TimeoutConfig.timeoutMillis);
            conn.setReadTimeout(TimeoutConfig.timeoutMillis);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                NsLog.d("ResponseBuffer", "http code " + code + ", url:" + url);
                return;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                response = buffer.toByteArray();
            }
        } finally {
            conn.disconnect();
        }
    }

    public byte[] getResponse() {
        return response;
    }
}
