/*
 * OkHttp interceptor that repeats a request after a fixed delay until it gets a successful
 * response or has made maxRetries extra attempts. The first attempt goes through tryProceed, which
 * turns any exception into null. Later attempts call chain.proceed directly and keep the last
 * IOException. With the defaults this allows at most 4 attempts and 3 one-second waits. When the
 * retries run out on an unsuccessful response, that response is returned instead of an exception.
 */
package com.alibaba.wukong.auth;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    public int maxRetries = 3;
    public long retryDelayMillis = 1000;

    /**
     * Any exception becomes null here, so a failure on the first attempt never sets lastException.
     */
    public final Response tryProceed(Interceptor.Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception ex) {
            return null;
        }
        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        int retryCount = 0;
        IOException lastException = null;
        Request request = chain.request();
        Response response = tryProceed(chain, request);

        // Loops while the last attempt gave no response or an unsuccessful one.
        while ((response == null || !response.isSuccessful()) && retryCount < maxRetries) {
            long delay = retryDelayMillis;
            if (response != null) {
                // The unsuccessful response is closed before the next attempt so its body and
                // connection are released.
                response.close();
            }
            try {
                TimeUnit.MILLISECONDS.sleep(delay);
                retryCount++;
                // Cleared first so that an attempt which throws leaves null rather than the
                // response closed above.
                response = null;
                response = chain.proceed(request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            } catch (IOException e) {
                // failed attempt; retried while attempts remain
                lastException = e;
            }
        }
        // Every attempt threw: report the failure as an IOException.
        if (response == null) {
            // If maxRetries is 0 and the first attempt threw, lastException is null and the
            // message reads "after 1 attempts".
            throw lastException != null ? lastException : new IOException("Request failed after " + (retryCount + 1) + " attempts");
        }
        return response;
    }
}
