/*
 * Builds the request that fetches user information as JSON. The request code is set in the
 * constructor, and buildPayload fills the inherited common fields into requestJson and returns its
 * text.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

/**
 * 获取用户信息请求
 */
public class UserGetRequest extends RequestJsonBuilder {

    public UserGetRequest(int functionCode, Context context, ContentBundle contentBundle) {
        super(context, contentBundle);
        super.setRequestCode(functionCode);
    }

    @Override
    protected String buildPayload() {
        try {
            this.fillCommonFields();
        } catch (Exception e) {
            NsLog.e("UserGetJsonRequest", "exception:" + e);
            return null;
        }
        NsLog.i("UserGetRequest",requestJson.toString());
        return requestJson.toString();
    }
}
