/*
 * Generic envelope for AI server replies, filled by fastjson from the response body or built
 * locally by the two failure factories.
 */
package com.alibaba.taurus.ai.agent.kit.model;

import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.ai.agent.kit.R;

import java.io.Serializable;

public class AIServerResponse<T> implements Serializable {

    /**
     * Both factories leave success false and content null, so a locally built failure shows only
     * in its error fields. The no-argument factory uses code "-1" and the configured default tip.
     */
    public boolean success = false;
    public String errorCode;
    public String errorMsg;
    public T content;
    public String bizErrorCode;
    public String errorLevel;

    public static <T> AIServerResponse<T> defaultFailedResponse() {
        String tip = FlavorConfigUtils.getStringConfig(R.string.response_tip_error_default);

        AIServerResponse<T> response = new AIServerResponse<>();
        response.errorCode = "-1";
        response.errorMsg = tip;
        return response;
    }

    public static <T> AIServerResponse<T> defaultFailedResponse(String code, String msg) {
        AIServerResponse<T> response = new AIServerResponse<>();
        response.errorCode = code;
        response.errorMsg = msg;
        return response;
    }

}
