/*
 * Transfer model for a pulled mini app, holding four strings and a fastjson extra object. It
 * converts to and from a JSON string under the public key constants. It also converts to and from
 * the IDL record ScreenPullDownMiniAppInfo, which carries only the four strings, so extra is lost
 * both ways. isValid requires all four strings to be non-empty.
 */
package com.alibaba.lightapp.runtime.pull;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.fastjson.JSONObject;

public class MiniPullBean {
    public final static String APPID = "appId";
    public final static String SCHEME = "scheme";
    public final static String LOGO = "logo";
    public final static String NAME = "name";

    public final static String EXTRA = "extra";

    private String mAppId;
    private String mScheme;
    private String mLogo;
    private String mName;
    private JSONObject mExtra;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public String getScheme() {
        return mScheme;
    }

    public void setScheme(String mScheme) {
        this.mScheme = mScheme;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String mLogo) {
        this.mLogo = mLogo;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public JSONObject getExtra(){ return mExtra; }

    public void setExtra(JSONObject extra) { mExtra = extra; }

    /**
     * Any exception is logged and turns into a null result, which toString also returns.
     */
    public String stringify() {
        try {
            JSONObject json = new JSONObject();
            json.put(APPID, mAppId);
            json.put(SCHEME, mScheme);
            json.put(LOGO, mLogo);
            json.put(NAME, mName);
            // extra goes in as a nested object, so a stringify then parse round trip keeps it.
            json.put(EXTRA,mExtra);
            return json.toString();
        } catch (Exception e) {
            TraceUtils.logTraceError("mini_pull", "MiniPullBean", "stringify error: e=" + e.getMessage());
        }
        return null;
    }

    public static MiniPullBean parse(String json) {

        try {
            MiniPullBean bean = new MiniPullBean();
            // Both a null result and a thrown exception are logged and end in null.
            JSONObject jsonObject = FastJsonProxy.parseJsonObject(json);
            if (jsonObject == null) {
                TraceUtils.logTraceError("mini_pull", "MiniPullBean", "parse error: e=" + "json is null");
                return null;
            }

            // Absent keys read as null here, unlike MiniProgramObject.parse, which turns them into
            // empty strings.
            bean.mAppId = jsonObject.getString(APPID);
            bean.mScheme = jsonObject.getString(SCHEME);
            bean.mLogo = jsonObject.getString(LOGO);
            bean.mName = jsonObject.getString(NAME);
            bean.mExtra = jsonObject.getJSONObject(EXTRA);
            return bean;
        } catch (Exception e) {
            TraceUtils.logTraceError("mini_pull", "MiniPullBean", "parse error: e=" + e.getMessage());
        }
        return null;
    }

    /**
     * Null input yields null, and extra stays null in the new bean.
     */
    public static MiniPullBean fromIDL(ScreenPullDownMiniAppInfo mini) {
        if(mini == null) {
            return null;
        }
        MiniPullBean bean = new MiniPullBean();
        bean.setScheme(mini.scheme);
        bean.setLogo(mini.iconUrl);
        bean.setName(mini.name);
        bean.setAppId(mini.miniAppId);
        return bean;
    }

    /**
     * extra is not copied, so it does not survive a round trip through the IDL record.
     */
    public ScreenPullDownMiniAppInfo toIDL() {
        ScreenPullDownMiniAppInfo info = new ScreenPullDownMiniAppInfo();
        info.iconUrl = getLogo();
        info.miniAppId = getAppId();
        info.name = getName();
        info.scheme = getScheme();
        return info;
    }

    @Override
    public String toString() {
        return stringify();
    }

    /**
     * extra is not checked; TextUtils.isEmpty treats both null and "" as empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mScheme)
                && !TextUtils.isEmpty(mLogo) && !TextUtils.isEmpty(mName);
    }
}
