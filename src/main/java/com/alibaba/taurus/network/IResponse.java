package com.alibaba.taurus.network;

import java.util.Map;

/**
 * A raw transport response, before NetworkResultParse turns it into an IResult.
 */
public interface IResponse {

    String getBody();

    byte[] getBytes();

    int getStatusCode();

    /**
     * The transport's description of the outcome, e.g. its error text.
     */
    String getDesc();

    Map<String, String> getHeaders();
}
