/*
 * Uploads a local recording for speech-to-text as a multipart POST through AIAgentGateway. It
 * returns the server's response with the text as content, or a default failure if anything throws.
 */
package com.alibaba.taurus.ai.agent.kit.network;

import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.taurus.ai.agent.kit.model.AIServerResponse;
import com.alibaba.taurus.ai.agent.kit.utils.AILogger;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AgentApi {

    private static final String TAG = "AgentApi";

    public static AIServerResponse<String> voiceToText(String uid, String localFilePath) {

        try {
            // A null uid is replaced with an empty string before it becomes a form field.
            if (uid == null) {
                uid = "";
            }

            File file = new File(localFilePath);

            // Sends uid, the current login access token and the file, labelled video/mp4. The file
            // content is read only when the gateway sends the request, so a missing file fails
            // there and comes back as the default failure.
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("uid", uid)
                    .addFormDataPart("accessToken", LoginManager.getInstance().getTokenInfo().accessToken)
                    .addFormDataPart(
                            "file", file.getName(),
                            RequestBody.create(MediaType.parse("video/mp4"), file)
                    )
                    .build();

            String method = AIAgentRequest.Method.POST_METHOD;

            AIAgentRequest<String> request = new AIAgentRequest.Builder<>(
                    "/runtime/api/agent/stt.json",
                    String.class
            )
                    .method(method)
                    .body(requestBody)
                    .build();

            // Blocks until the server replies, since the gateway call is synchronous.
            AIServerResponse<String> response = AIAgentGateway.getInstance().execute(request);
            return response;
        } catch (Exception e) {
            AILogger.logException(TAG, "voiceToText failed.", e);
            return AIServerResponse.defaultFailedResponse();
        }
    }
}
