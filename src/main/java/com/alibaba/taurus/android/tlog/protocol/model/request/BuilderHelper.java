/*
 * Assembles the JSON payload for a log request. buildHeaders turns request-base fields, a trace id
 * and a token into a headers object. toJsonArray flattens file descriptions into a JSON array.
 * buildRequestResult wraps the type, protocol version, headers and data into one envelope,
 * serializes it as compact JSON and passes it to UploadDataBuilder.encodeUploadData. The encoded
 * text becomes the result's code, while body, url and error are copied unchanged. All methods are
 * static and share no state.
 */
package com.alibaba.taurus.android.tlog.protocol.model.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.tlog.protocol.Constants;
import com.alibaba.taurus.android.tlog.protocol.builder.UploadDataBuilder;
import com.alibaba.taurus.android.tlog.protocol.model.RequestResult;
import com.alibaba.taurus.android.tlog.protocol.model.request.base.FileInfo;
import com.alibaba.taurus.android.tlog.protocol.model.request.base.LogRequestBase;

public class BuilderHelper {

    /**
     * 构建 RequestResult（包含编码后的 code 及 body、url、error）
     *
     * @param dataJobj   data字段的JSONObject对象
     * @param headersObj headers字段的JSONObject对象
     * @param type       type字段的值
     * @param body       原样返回的body字段值
     * @param url        原样返回的url字段值
     * @param error      原样返回的error字段值
     * @return 填充后的RequestResult对象
     */
    public static RequestResult buildRequestResult(JSONObject dataJobj, JSONObject headersObj, String type, String body, String url, String error) throws Exception {
        // 构建完整JSON对象
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("version", Constants.PROTOCOL_VERSION);
        jsonObject.put("headers", headersObj);
        jsonObject.put("data", dataJobj);

        // 将JSON对象转为字符串（无格式，仅紧凑JSON）
        String jsonStr = jsonObject.toString();

        // 编码上传数据
        String base64Compressed = UploadDataBuilder.encodeUploadData(jsonStr);

        // 填充返回对象并赋值
        RequestResult requestResult = new RequestResult();
        // This line is reached only if encoding succeeded; an exception from encodeUploadData
        // propagates, and no RequestResult is built.
        requestResult.code = base64Compressed;
        requestResult.body = body;
        requestResult.url = url;
        requestResult.error = error;
        return requestResult;
    }


    // 自定义转换方法
    public static JSONArray toJsonArray(FileInfo[] fileInfos) {
        JSONArray jsonArray = new JSONArray();
        // A null array or a null element throws NullPointerException; an empty array yields an
        // empty JSON array.
        for (FileInfo fileInfo : fileInfos) {
            JSONObject jsonObject = new JSONObject();
            // Each key is written only when its field is non-null, so an absent field leaves no
            // key rather than a JSON null; the key names written are the protocol's, not the field
            // names.
            if (fileInfo.fileName != null) {
                jsonObject.put("fileName", fileInfo.fileName);
            }

            if (fileInfo.filePath != null) {
                jsonObject.put("absolutePath", fileInfo.filePath);
            }

            if (fileInfo.createTime != null) {
                jsonObject.put("lastModified", fileInfo.createTime);
            }

            if (fileInfo.modifiedTime != null) {
                jsonObject.put("contentLength", fileInfo.modifiedTime);
            }

            if (fileInfo.fileHash != null) {
                jsonObject.put("contentType", fileInfo.fileHash);
            }

            if (fileInfo.mimeType != null) {
                jsonObject.put("contentMD5", fileInfo.mimeType);
            }

            if (fileInfo.uploadUrl != null) {
                jsonObject.put("contentEncoding", fileInfo.uploadUrl);
            }
            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }


    /**
     * 填入request的header数据
     */
    public static JSONObject buildHeaders(LogRequestBase logRequestBase, String traceId, String token) {
        JSONObject headersObj = new JSONObject();
        // Values are put without null checks, unlike in toJsonArray, so a null request field or
        // argument is stored as-is, while a null logRequestBase throws NullPointerException here.
        headersObj.put("X-Rdwp-App-Key", logRequestBase.appKey);
        headersObj.put("X-Rdwp-App-Id", logRequestBase.appVersion);
        headersObj.put("X-Rdwp-Device-Id", logRequestBase.deviceId);
        headersObj.put("X-Rdwp-Session-Id", token);
        headersObj.put("X-Rdwp-Request-Id", traceId);
        headersObj.put("X-Rdwp-Op-Code", logRequestBase.sessionId);
        return headersObj;
    }
}
