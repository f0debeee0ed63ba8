/*
 * Runs synchronous HTTP calls against the voice-to-text server for AIAgentRequest objects, turning
 * any exception into a default failure response. init must run first, because it sets the base URL
 * and the shared OkHttpClient that execute uses. Before that, client is null, so execute falls
 * into the catch and returns the default failure.
 */
package com.alibaba.taurus.ai.agent.kit.network;

import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.taurus.ai.agent.kit.R;
import com.alibaba.taurus.ai.agent.kit.model.AIServerResponse;
import com.alibaba.taurus.ai.agent.kit.utils.AILogger;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AIAgentGateway {

    private static final String TAG = "AIAgentGateway";

    private volatile static String baseUrl = "";
    private volatile static OkHttpClient client;
    private volatile static AIAgentGateway instance;

    private AIAgentGateway() {
    }

    /**
     * Double-checked locking on the volatile field creates one shared instance across threads.
     */
    public static AIAgentGateway getInstance() {
        if (instance == null) {
            synchronized (AIAgentGateway.class) {
                if (instance == null) {
                    instance = new AIAgentGateway();
                }
            }
        }
        return instance;
    }

    /**
     * Calling init again replaces the client and base URL for all later calls. The read timeout
     * lets the server take up to 60 seconds between data.
     */
    public void init() {
        baseUrl = FlavorConfigUtils.getStringConfig(R.string.aiVoiceToTextServerUrl);
        client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public <T> AIServerResponse<T> execute(AIAgentRequest<T> request) {

        try {
            Request okRequest = new Request.Builder()
                    .url(baseUrl + request.getUrl())

                    .method(request.getMethod(), request.getBody())
                    .build();

            Call call = client.newCall(okRequest);
            // Blocks the calling thread until the reply arrives, so this must not run on the main
            // thread.
            Response response = call.execute();
            boolean isSuccess = response.isSuccessful();
            if (isSuccess) {
                ResponseBody body = response.body();
                if (body == null) {
                    response.close();
                    return AIServerResponse.defaultFailedResponse();
                }

                String bodyStr = body.string();
                // The TypeReference binds T to request.getType(), so a String.class request yields
                // AIServerResponse<String> with its content parsed as a string. body.string() also
                // closes the body.
                return JSON.parseObject(bodyStr, new com.alibaba.fastjson.TypeReference<AIServerResponse<T>>(request.getType()) {
                });
            } else {
                String code = String.valueOf(response.code());
                String msg = response.message();
                response.close();
                AILogger.logError(TAG, "request " + okRequest.url() + ", failed. code=" + code + ", msg=" + msg);

                // The HTTP code is never empty, so the choice depends on the reason phrase. For
                // example, 404 with "Not Found" gives errorCode "404", while an empty phrase gives
                // the default "-1" failure.
                return !StringUtil.isEmpty(code) && !StringUtil.isEmpty(msg) ?
                        AIServerResponse.defaultFailedResponse(code, msg)
                        : AIServerResponse.defaultFailedResponse();
            }
        } catch (Exception e) {
            AILogger.logException(TAG, "requestSync failed.", e);
            return AIServerResponse.defaultFailedResponse();
        }
    }


}
