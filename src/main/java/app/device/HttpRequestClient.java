/*
 * Posts request bodies to server URLs over HttpURLConnection and returns the response text.
 * sendRequest adds a Bearer token from the stored user id and saves any failed request to
 * RequestFailStore under "V2" so that it can be sent again. sendFailRequest resends such a body
 * without auth and without saving it again. A 401 on a normal request wipes device data and
 * reports deactivation. Every call replaces the urlConnection and writer fields, so each instance
 * holds only the latest connection.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.TimeoutConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequestClient {
    private static final Charset ASCII_CHARSET = Charset.forName("US-ASCII");

    private HttpURLConnection urlConnection;

    private StreamWriter writer;

    private final Context context;

    /**
     * Only used in the multipart Content-Type that openConnection sets, which both send methods
     * then replace with JSON.
     */
    String boundary;

    /**
     * Reads the whole response into one string, joining lines without separators. A 401 triggers
     * the wipe and deactivation calls and returns an empty string. Status 400 or higher reads the
     * error stream, so error bodies are returned like normal ones. Any exception while reading
     * saves the request for a later resend and returns what was read so far. The connection is
     * disconnected in every case.
     */
    private String getHttpResult(int code, String url, String data, HttpURLConnection connection) {
        String result = "";
        try {
            Log.e("HttpUtils", "getHttpResult response code == " + connection.getResponseCode());
            if (connection.getResponseCode() == 401) {
                PushExeUtil.wipeDeviceData(context, false, false, false);
                ActivationManagerImpl.getInstance().notifyDeactivated();
                return "";
            }
            InputStream e;
            if (connection.getResponseCode() >= 400) {
                e = connection.getErrorStream();
            } else {
                e = connection.getInputStream();
            }
            InputStreamReader reader = new InputStreamReader(e);
            BufferedReader buffer = new BufferedReader(reader);
            String responseLine;
            while ((responseLine = buffer.readLine()) != null) {
                result = result + responseLine;
            }
            buffer.close();
            NsLog.i("HttpUtils", "getHttpResult ------http response----------" + result);
        } catch (Exception e1) {
            NsLog.e("HttpUtils", "getHttpResult get http result error:" + e1.toString());
            //save fail request message.
            RequestFailStore.getInstance().saveFailRequest(code, url, data, "V2");
        } finally {
            connection.disconnect();
        }
        return result;
    }

    /**
     * Same reading as getHttpResult, but with no 401 handling and nothing saved on failure, so a
     * resend that fails is not queued a second time.
     */
    private String getFailRequestResult(HttpURLConnection connection) {
        String res = "";
        try {
            Log.i("HttpUtils", " getFailRequestResult response code == " + connection.getResponseCode());
            InputStream e;
            if (connection.getResponseCode() >= 400) {
                e = connection.getErrorStream();
            } else {
                e = connection.getInputStream();
            }
            InputStreamReader reader = new InputStreamReader(e);
            BufferedReader buffer = new BufferedReader(reader);
            String el;
            while ((el = buffer.readLine()) != null) {
                res = res + el;
            }
            buffer.close();
            NsLog.i("HttpUtils", "getFailRequestResult ------http response----------" + res);
        } catch (Exception e1) {
            NsLog.e("HttpUtils", "getFailRequestResult get http result error:" + e1.toString());
        } finally {
            connection.disconnect();
        }
        return res;
    }

    /**
     * Configures a POST that both writes a body and reads a reply, with no caching, a connect
     * timeout from TimeoutConfig and a 60-second read timeout. The result is also stored in
     * urlConnection, which the send methods read afterwards.
     */
    private HttpURLConnection openConnection(String aUri) throws IOException {
        URL url = new URL(aUri);
        if (url.getProtocol().equals("https")) {
            this.urlConnection = (HttpsURLConnection) url.openConnection();
        } else {
            this.urlConnection = (HttpURLConnection) url.openConnection();
        }

        this.urlConnection.setDoInput(true);
        this.urlConnection.setDoOutput(true);
        this.urlConnection.setConnectTimeout(TimeoutConfig.timeoutMillis);
        this.urlConnection.setReadTimeout(60000);
        this.urlConnection.setUseCaches(false);
        this.urlConnection.setRequestMethod("POST");
        this.urlConnection.setRequestProperty("connection", "Keep-Alive");
        this.urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + this.boundary);
        return this.urlConnection;
    }

    public HttpRequestClient(Context context) {
        this.context = context;
    }

    /**
     * Returns true for any non-empty response body, including a body read from the error stream
     * for a status of 400 or higher. aFunctionCode is not used here.
     */
    public boolean sendFailRequest(int aFunctionCode, String aUri, String sendMessage) {
        String response = "";
        try {
            this.openConnection(aUri);
            this.urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            this.writer = new StreamWriter(this.urlConnection.getOutputStream());
            // getBytes uses the platform default charset, which is UTF-8 on Android and matches
            // the declared charset.
            this.writer.writeBytes(sendMessage.getBytes());
            this.writer.flush();
            response = this.getFailRequestResult(this.urlConnection);
        } catch (IOException e) {
            NsLog.e("HttpUtils", "sendFailRequest error:" + e.toString());
            e.printStackTrace();
        }

        return !TextUtils.isEmpty(response);
    }

    /**
     * Returns the response text, or an empty string after a 401 or a failure. An IOException while
     * opening or writing saves the request here, and a read failure is saved inside getHttpResult.
     */
    public String sendRequest(int aFunctionCode, String aUri, String sendMessage) {
        String result = "";
        NsLog.e("HttpUtils", "rest api sendRequest: command = " + aFunctionCode + " url = " + aUri + " request = " + sendMessage);
        try {
            this.openConnection(aUri);
            this.urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            NsLog.e("HttpUtils", "rest api sendRequest: udid set = " + !TextUtils.isEmpty(UserPrefs.getUserId()));
            // The Authorization header is only added once a user id has been stored.
            if (!TextUtils.isEmpty(UserPrefs.getUserId())) {
                this.urlConnection.setRequestProperty("Authorization", "Bearer " + UserPrefs.getUserId());
            }
            this.writer = new StreamWriter(this.urlConnection.getOutputStream());
            this.writer.writeBytes(sendMessage.getBytes());
            this.writer.flush();
            result = this.getHttpResult(aFunctionCode, aUri, sendMessage, this.urlConnection);
        } catch (IOException e) {
            NsLog.e("HttpUtils", "sendRequest error:" + e.toString());
            RequestFailStore.getInstance().saveFailRequest(aFunctionCode, aUri, sendMessage, "V2");
            e.printStackTrace();
        }

        return result;
    }
}
