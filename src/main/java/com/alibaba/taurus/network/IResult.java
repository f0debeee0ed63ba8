package com.alibaba.taurus.network;

import java.util.Map;

/**
 * A parsed API result: success flag, code, message and tips, the typed data, the raw body and
 * the response headers.
 */
public interface IResult<T> {

    String getCode();

    T getData();

    String getMessage();

    void setMessage(String message);

    String getTips();

    boolean isSuccess();

    String getRawContent();

    Map<String, String> getHeaders();
}
