/*
 * Models one mini program entry that sorts newest first and can be written to a JSON string and
 * read back. compareTo orders entries by added time, descending, and breaks ties with the unique
 * key, ascending. stringify writes seven keys, storing Type as its integer code, and parse reads
 * the same keys back. Type maps that code to a path and builds a jump URL by joining a fixed
 * prefix, the path and caller content.
 */
package com.alibaba.lightapp.runtime.pull;

import android.os.Build;
import android.util.Log;

import com.alibaba.android.dingtalk.instant.utils.TraceUtils;
import com.alibaba.android.tangle.sdk.widgets.IStringifyComparableAndFindable;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniProgramObject implements IStringifyComparableAndFindable<MiniProgramObject> {

    private final static String LOGO = "logo";
    private final static String NAME = "name";
    private final static String TYPE = "type";
    private final static String TIME = "time";
    private final static String EXTRA = "extra";
    private final static String UNIQUE = "unique";
    private final static String JUMPURL = "jumpurl";

    private String mLogo;
    private String mName;
    private Type mType;
    private long mAddedTimeInMills;
    private String mExtraParams;
    private String mJumpUrl;
    private String mUniqueKey;

    /**
     * Both branches give the same order; the SDK check only chooses between Long.compare and
     * manual comparison. For example, this time 100 against another time 200 gives
     * Long.compare(200, 100) = 1, so this entry sorts after the newer one. When times are equal,
     * both unique keys must be non-null.
     */
    @Override
    public int compareTo(MiniProgramObject another) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int ret = Long.compare(another.mAddedTimeInMills, mAddedTimeInMills);
            if(ret == 0) {
                return mUniqueKey.compareTo(another.mUniqueKey);
            }
            return ret;
        }
        //"时间戳" 越新的数据，在链表中，排得越靠前
        if (another.mAddedTimeInMills > mAddedTimeInMills) {
            return 1;
        } else if (another.mAddedTimeInMills < mAddedTimeInMills) {
            return -1;
        } else {
            return mUniqueKey.compareTo(another.mUniqueKey);
        }
    }

    public void setType(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }
    public void setExtraParams(String extra) {
        mExtraParams = extra;
    }

    public String getExtraParams() {
        return mExtraParams;
    }

    @Override
    public String getUnique() {
        return mUniqueKey;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String iconUrl) {
        mLogo = iconUrl;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setUniqueKey(String uniqueKey) {
        mUniqueKey = uniqueKey;
    }

    public String getUniqueKey() {
        return mUniqueKey;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public long getAddedTimeInMills() {
        return mAddedTimeInMills;
    }

    public void setAddedTimeInMills(long addedTimeInMills) {
        this.mAddedTimeInMills = addedTimeInMills;
    }

    @Override
    public String stringify() {
        try {
            JSONObject json = new JSONObject();
            json.put(LOGO, mLogo);
            json.put(NAME, mName);
            // A null type is left out, so parse reads optInt's default of 0, and getType(0) yields
            // THIRD_PARTY; a null type therefore comes back as THIRD_PARTY.
            if(mType != null) {
                json.put(TYPE, mType.code);
            }
            json.put(TIME, mAddedTimeInMills);
            // org.json drops a key whose value is null, and parse's optString then returns "", so
            // null string fields come back as empty strings.
            json.put(EXTRA, mExtraParams);
            json.put(UNIQUE, mUniqueKey);
            json.put(JUMPURL, mJumpUrl);
            return json.toString();
        } catch (JSONException e) {
            TraceUtils.printLog("stringify error: e=", Log.getStackTraceString(e));
        }
        // Reached only after a JSONException; toString passes this null through.
        return null;
    }

    @Override
    public String toString() {
        return stringify();
    }

    /**
     * Malformed JSON yields null. Missing keys fall back to "" for strings and 0 for the time.
     */
    public static MiniProgramObject parse(String json) {
        try {
            MiniProgramObject program = new MiniProgramObject();
            JSONObject jsonObject = new JSONObject(json);
            program.mLogo = jsonObject.optString(LOGO);
            program.mName = jsonObject.optString(NAME);
            program.mAddedTimeInMills = jsonObject.optLong(TIME);
            program.mType = Type.getType(jsonObject.optInt(TYPE));
            program.mExtraParams = jsonObject.optString(EXTRA);
            program.mJumpUrl = jsonObject.optString(JUMPURL);
            program.mUniqueKey = jsonObject.optString(UNIQUE);
            return program;
        } catch (JSONException e) {
            TraceUtils.printLog("reconstruct error: e=", Log.getStackTraceString(e));
        }
        return null;
    }
    public enum Type {

        /**
         * THIRD_PARTY and CUSTOM_MINI_APP share a path, so they build identical jump URLs and
         * differ only in code.
         */
        THIRD_PARTY(1, "open_micro_app"),CUSTOM_MINI_APP(2, "open_micro_app"), PERSONALITY(3, "open_mini_app");

        private static final String URL_PREFIX = "dingtalk://dingtalkclient/action/";
        public final int code;
        public final String path;
        Type(int code, String path) {
            this.code = code;
            this.path = path;
        }

        /**
         * Any unlisted code, including 0, maps to THIRD_PARTY.
         */
        public static Type getType(int code) {
            switch (code) {
                case 2:
                    return CUSTOM_MINI_APP;
                case 3:
                    return PERSONALITY;
                case 1:
                default:
                    return THIRD_PARTY;
            }
        }

        /**
         * No separator is inserted between path and content, so content must carry its own leading
         * characters; null content yields prefix plus path alone.
         */
        public String getJumpUrl(String content) {
            if(null == content) {
                content = "";
            }
            return URL_PREFIX.concat(path).concat(content);
        }
    }
}
