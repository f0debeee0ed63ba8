/*
 * Builds a Base64 upload token that describes a zipped log file, and creates an OkHttp client with
 * 60-second connect, read and write timeouts that retries failed calls through RetryInterceptor.
 */
package com.alibaba.wukong.auth;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUploadUtils {
    /**
     * The token is a JSON object holding the file length and name, fixed type fields and the
     * Base64 MD5 of the content. The whole JSON text is then Base64-encoded again. If hashing
     * fails, md5 is null and org.json's put with a null value leaves ContentMD5 out of the token.
     */
    public static String buildUploadToken(File file) throws JSONException {
        JSONObject token = new JSONObject();
        token.put("MimeType", "zip");
        token.put("FileLen", file.length());
        token.put("AuthType", 6);
        token.put("BizType", "logBeforeLogin");
        token.put("FileName", file.getName());
        byte[] md5Bytes = FileHashUtils.computeMd5(file);
        String md5 = FileHashUtils.encodeBase64(md5Bytes);
        token.put("ContentMD5", md5);

        // getBytes() uses the platform default charset.
        byte[] tokenString = token.toString().getBytes();
        return FileHashUtils.encodeBase64(tokenString);
    }

    public static OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new RetryInterceptor())
                .build();
    }
}
