/*
 * Uploads one file in a single asynchronous HTTP POST and reports the outcome through an
 * EosUploadCallback. An upload token is built from the file by LogUploadUtils and sent as a
 * request header. The raw file is the body. The response JSON is read for a media id, which goes
 * to onSuccess; transport errors and non-2xx responses go to onFail with a message.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.upload.v2.model.UpResponseModel;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EosUploader {

    public static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    public static void uploadFile(final File file, final EosUploadCallback callback) {
        String token = null;
        try {
            // A JSONException is only printed and leaves the token null.
            token = LogUploadUtils.buildUploadToken(file);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no token the method returns before any request is made and before the callback is
        // called.
        if (token == null) {
            return;
        }
        String url = "https://upload.example/r/SecurityUpload/up";
        // The token travels in the Wukong-EOS-API-Args header, and the file is streamed as an
        // application/octet-stream body.
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .addHeader("Wukong-EOS-API-Args", token)
                .addHeader("Versions", "v1")
                .post(RequestBody.create(OCTET_STREAM, file));
        Request request = requestBuilder
                .build();
        Call call = LogUploadUtils.createHttpClient().newCall(request);
        // enqueue returns at once, and OkHttp runs these callbacks on its own worker thread, not
        // the caller's.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail("https://upload.example/r/SecurityUpload/uprequset onFail, " + (e != null ? e.getMessage() : ""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // ResponseBody.string() reads the whole body into memory and closes it, so
                        // this branch needs no explicit close.
                        String body = response.body().string();
                        UpResponseModel model = new UpResponseModel();
                        try {
                            JSONObject object = new JSONObject(body);
                            // optString returns an empty string when a key is missing, so a reply
                            // without MediaIdV2 still reaches onSuccess with "".
                            model.MediaIdV2 = object.optString("MediaIdV2");
                            model.MediaIdV2Url = object.optString("MediaIdV2Url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(model.MediaIdV2);
                    } else {
                        callback.onFail("https://upload.example/r/SecurityUpload/uprequest onFail, response.body() is null");
                    }
                } else {
                    // Only the body is released here; code() and message() are fields of the
                    // Response, so they stay readable after close.
                    response.close();
                    callback.onFail("https://upload.example/r/SecurityUpload/uprequest onFail, response is not Success, code ="
                            + response.code() + ", message=" + response.message());
                }
            }
        });
    }
}
