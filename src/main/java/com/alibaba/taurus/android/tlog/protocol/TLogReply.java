/*
 * Turns a received command payload into a CommandInfo. decodeBody Base64-decodes raw bytes and
 * reads them as a UTF-8 string. parseCommand parses a JSON string and copies the caller's forward
 * bytes, user id and service id into the result. It fills the remaining fields from the top-level
 * type, the X-Rdwp-* entries of a headers object and a data object. Neither method writes instance
 * state, so the single shared instance holds no per-call data.
 */
package com.alibaba.taurus.android.tlog.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.tlog.protocol.model.CommandInfo;
import com.alibaba.taurus.android.tlog.protocol.utils.Base64;

/**
 * 解析下发的指令信息
 */
public class TLogReply {
    private String TAG = "TLogReply";

    /**
     * The private constructor leaves getInstance as the only way to obtain an instance.
     */
    private TLogReply() {
    }

    public static synchronized TLogReply getInstance() {
        return CreateInstance.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when CreateInstance is first initialized, which happens on
     * the first getInstance call.
     */
    static class CreateInstance {
        private static TLogReply INSTANCE = new TLogReply();

        private CreateInstance() {
        }
    }

    /**
     * 对输入的Base64字节数组解码，按utf-8转成字符串
     */
    public String decodeBody(String source1, String source2, String source3, byte[] body) throws Exception {
        byte[] data = Base64.decode(body);
        // Decoding uses the "utf-8" charset name, so the decoded bytes are read as UTF-8 text.
        String reply = new String(data, "utf-8");
        return reply;
    }

    /**
     * 将JSON格式的指令内容解析为CommandInfo
     */
    public CommandInfo parseCommand(byte[] forward, String body, String userId, String serviceId) throws Exception {
        JSONObject jsonObject = JSON.parseObject(body);
        CommandInfo commandInfo = new CommandInfo();
        commandInfo.forward = forward;
        commandInfo.serviceId = serviceId;
        commandInfo.userId = userId;
        // Each key is copied only when present, so missing keys leave the matching CommandInfo
        // fields at their defaults.
        if (jsonObject.containsKey("type")) {
            commandInfo.msgType = jsonObject.getString("type");
        }
        if (jsonObject.containsKey("headers")) {
            // The headers value is cast to JSONObject, so a non-object headers value throws
            // ClassCastException out of parseCommand.
            JSONObject headers = (JSONObject) jsonObject.get("headers");
            if (headers.containsKey("X-Rdwp-App-Key")) {
                commandInfo.appKey = headers.getString("X-Rdwp-App-Key");
            }
            if (headers.containsKey("X-Rdwp-App-Id")) {
                commandInfo.appId = headers.getString("X-Rdwp-App-Id");
            }
            if (headers.containsKey("X-Rdwp-Request-Id")) {
                commandInfo.requestId = headers.getString("X-Rdwp-Request-Id");
            }
            if (headers.containsKey("X-Rdwp-Op-Code")) {
                commandInfo.opCode = headers.getString("X-Rdwp-Op-Code");
            }
            if (headers.containsKey("X-Rdwp-Reply-Id")) {
                commandInfo.replyId = headers.getString("X-Rdwp-Reply-Id");
            }
            if (headers.containsKey("X-Rdwp-Reply-Code")) {
                commandInfo.replyCode = headers.getString("X-Rdwp-Reply-Code");
            }
            if (headers.containsKey("X-Rdwp-Session-Id")) {
                commandInfo.sessionId = headers.getString("X-Rdwp-Session-Id");
            }
            if (headers.containsKey("X-Rdwp-Reply-Message")) {
                commandInfo.replyMessage = headers.getString("X-Rdwp-Reply-Message");
            }
        }
        if (jsonObject.containsKey("data")) {
            // getJSONObject returns the data value as a JSONObject, which is stored as is.
            commandInfo.data = jsonObject.getJSONObject("data");
        }
        return commandInfo;
    }

}
