package com.alibaba.taurus.android.tlog.protocol.model.reply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.tlog.protocol.model.reply.base.UploadTokenInfo;
import com.alibaba.taurus.android.tlog.protocol.model.request.base.FileInfo;

import java.util.Map;

/**
 * Reads the parts of replies that several replies share.
 */
final class ParseHelper {

    private ParseHelper() {
    }

    /**
     * One token per element: its "fileInfo" object becomes the token's file, every other entry a
     * string value of the token. A null element gives a null token.
     */
    static UploadTokenInfo[] parseTokenInfos(JSONArray array) {
        UploadTokenInfo[] tokens = new UploadTokenInfo[array.size()];
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            if (item == null) {
                continue;
            }
            UploadTokenInfo token = new UploadTokenInfo();
            for (Map.Entry<String, Object> entry : item.entrySet()) {
                if ("fileInfo".equals(entry.getKey())) {
                    token.fileInfo = item.getObject("fileInfo", FileInfo.class);
                } else {
                    token.set(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
            }
            tokens[i] = token;
        }
        return tokens;
    }
}
