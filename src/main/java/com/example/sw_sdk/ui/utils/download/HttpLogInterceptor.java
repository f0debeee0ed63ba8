package com.example.sw_sdk.ui.utils.download;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Writes each upload or download request and its answer to the given logger: the request line
 * and status at BASIC, the headers too at HEADERS, and at BODY the bodies that the body listener
 * lets through (file contents are usually kept out).
 */
public class HttpLogInterceptor implements Interceptor {
    private static final long MAX_LOGGED_BODY = 64 * 1024;

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    public interface Logger {
        void log(String message);
    }

    public interface OnLogBodyListener {
        boolean shouldLogRequestBody(Interceptor.Chain chain);

        boolean shouldLogResponseBody(Interceptor.Chain chain);
    }

    private final Logger mLogger;
    private Level mLevel = Level.NONE;
    private OnLogBodyListener mOnLogBodyListener;

    public HttpLogInterceptor(Logger logger) {
        mLogger = logger;
    }

    public HttpLogInterceptor setLevel(Level level) {
        mLevel = level;
        return this;
    }

    public HttpLogInterceptor setOnLogBodyListener(OnLogBodyListener listener) {
        mOnLogBodyListener = listener;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mLevel == Level.NONE) {
            return chain.proceed(request);
        }
        boolean headers = mLevel == Level.HEADERS || mLevel == Level.BODY;
        boolean body = mLevel == Level.BODY;
        mLogger.log("--> " + request.method() + " " + request.url());
        if (headers) {
            mLogger.log(request.headers().toString());
        }
        RequestBody requestBody = request.body();
        if (body && requestBody != null && (mOnLogBodyListener == null || mOnLogBodyListener.shouldLogRequestBody(chain))) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            mLogger.log(buffer.readString(StandardCharsets.UTF_8));
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            mLogger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1_000_000;
        mLogger.log("<-- " + response.code() + " " + response.message() + " " + request.url() + " (" + tookMs + "ms)");
        if (headers) {
            mLogger.log(response.headers().toString());
        }
        if (body && (mOnLogBodyListener == null || mOnLogBodyListener.shouldLogResponseBody(chain))) {
            mLogger.log(response.peekBody(MAX_LOGGED_BODY).string());
        }
        return response;
    }
}
