/*
 * Turns an IRequest into a prepared OkHttp Call. buildCall reads the API's method, URL and
 * parameter type: GET parameters are appended to the URL query, and a POST with the file parameter
 * type sends a Base64-decoded file as a multipart part while its other parameters go into the
 * query. Request headers are copied, the final URL is set, and the call is wrapped. execute runs
 * it synchronously and wraps the result in OkHttpResponse.
 */
package com.alibaba.dinggov.taurus.network.impl.okhttp;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.taurus.network.ApiCall;
import com.alibaba.taurus.network.IApi;
import com.alibaba.taurus.network.IRequest;
import com.alibaba.taurus.network.IResponse;
import com.alibaba.taurus.network.ParamType;
import com.alibaba.taurus.network.RequestMethod;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpWorkCall extends ApiCall {

    /**
     * Prepared in buildCall and run by execute; nothing is sent until execute is called.
     */
    public Call call;

    public OkHttpWorkCall(IRequest request, Call call) {
        super(request);
        this.call = call;
        init();
    }

    @Override
    public IResponse execute() throws Exception {
        // Blocks the calling thread until OkHttp returns; network failures propagate as
        // exceptions.
        Response response = this.call.execute();
        return new OkHttpResponse(response);
    }

    @Override
    public void cancel() {

    }

    public static OkHttpWorkCall buildCall(IRequest request, OkHttpClient okHttpClient) {
        Map<String, Object> params = request.getParams();
        IApi api = request.getApi();
        RequestMethod method = api.getMethod();
        StringBuilder url = new StringBuilder(api.getUrl());
        Request.Builder requestBuilder = new Request.Builder();

        switch (method) {
            case Post:
                ParamType paramType = api.getParamType();
                // Only the file parameter type is handled here; for any other type this block adds
                // nothing to the builder.
                switch (paramType) {
                    case file:
                        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
                        if (params != null) {
                            byte[] fileData = null;
                            String fileName = Strings.EMPTY;
                            HashMap<String, String> postParams = new HashMap<>();
                            for (Map.Entry<String, Object> entry : params.entrySet()) {
                                Object object = entry.getValue();
                                // Null values are dropped entirely, from both the file part and
                                // the query.
                                if (object == null) {
                                    continue;
                                }
                                // Two keys are reserved: FileByte holds Base64 text that is
                                // decoded into the file bytes, and FileName becomes the part's
                                // filename. Every other non-null entry becomes a query parameter.
                                if (TextUtils.equals("FileByte", entry.getKey())) {
                                    fileData = android.util.Base64.decode(object.toString(), android.util.Base64.DEFAULT);
                                } else if (TextUtils.equals("FileName", entry.getKey())) {
                                    fileName = object.toString();
                                } else {
                                    postParams.put(entry.getKey(), entry.getValue().toString());
                                }
                            }

                            // The body is posted only if FileByte was present. With FileName
                            // "a.gz" the part header reads form-data; name="media";
                            // filename="a.gz".
                            if (fileData != null) {
                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-gzip"), fileData);
                                String disposition = String.format("form-data; name=\"%s\"; filename=\"%s\"", "media", fileName);
                                multipartBody.setType(MultipartBody.FORM).addPart(Headers.of("Content-Disposition", disposition), requestBody);
                                requestBuilder.post(multipartBody.build());
                            }

                            if (!postParams.isEmpty()) {
                                if (url.lastIndexOf(Strings.QUESTION_SIGN) == -1) {
                                    url.append(Chars.QUESTION_MARK);
                                } else {
                                    url.append(Chars.AMPERSAND);
                                }

                                // postParams is a HashMap, so the order of the query parameters is
                                // not fixed. '&' is appended only while more entries follow, so no
                                // separator is left at the end.
                                Iterator<Map.Entry<String, String>> iterator = postParams.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<String, String> entry = iterator.next();
                                    // Values are escaped with Uri.encode; keys are appended
                                    // unchanged.
                                    url.append(entry.getKey()).append(Chars.EQUALS).append(Uri.encode(entry.getValue()));
                                    if (iterator.hasNext()) {
                                        url.append(Chars.AMPERSAND);
                                    }
                                }
                            }
                        }
                        break;
                }
                break;
            case Get:
                if (params != null) {
                    if (url.lastIndexOf(Strings.QUESTION_SIGN) == -1) {
                        url.append(Chars.QUESTION_MARK);
                    } else {
                        url.append(Chars.AMPERSAND);
                    }

                    Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();
                        url.append(entry.getKey()).append(Chars.EQUALS).append(entry.getValue());
                        if (iterator.hasNext()) {
                            url.append(Chars.AMPERSAND);
                        }
                    }
                }

                requestBuilder.get();
                break;
        }

        Map<String, String> header = request.getHeaders();
        if (header != null) {
            // Headers.of replaces any headers already on the builder and rejects null names or
            // values.
            requestBuilder.headers(Headers.of(header));
        }

        requestBuilder.url(url.toString());
        Request req = requestBuilder.build();
        // newCall only prepares the request; the network is first used when execute runs.
        Call call = okHttpClient.newCall(req);

        return new OkHttpWorkCall(request, call);
    }
}
