package com.example.sw_sdk.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Gets the RTC token for joining a channel. The token server is a setting: the system property
 * "sw.token.server" (a URL that takes {"appId","channelName","uid","role"} and answers
 * {"data":{"token":...}}). Without it, or when the server fails, the token is null, which the RTC
 * engine accepts for a project that has no certificate.
 */
public class TokenUtils {

    public interface OnTokenGenCallback<T> {
        void onTokenGen(T token);
    }

    public static void gen(Context context, String channelName, String uid, int role, OnTokenGenCallback<String> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        String server = System.getProperty("sw.token.server");
        if (server == null || server.isEmpty()) {
            main.post(() -> callback.onTokenGen(null));
            return;
        }
        String appId = context.getString(com.example.sw_sdk.R.string.agora_app_id);
        new Thread(() -> {
            String token = null;
            try {
                JSONObject body = new JSONObject();
                body.put("appId", appId);
                body.put("channelName", channelName);
                body.put("uid", uid);
                body.put("role", role);
                OkHttpClient client = new OkHttpClient.Builder().callTimeout(10, TimeUnit.SECONDS).build();
                Request request = new Request.Builder().url(server)
                        .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
                try (Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
                        token = data == null ? null : data.optString("token", null);
                    }
                }
            } catch (Exception e) {
                token = null;
            }
            final String result = token;
            main.post(() -> callback.onTokenGen(result));
        }, "TokenUtils").start();
    }
}
