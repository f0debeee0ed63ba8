/*
 * Checks APN configurations given either as an object or as JSON text through a singleton. An
 * object needs a non-empty APN name, user name and password, while JSON needs non-null "apn",
 * "apnUser" and "apnPwd" values.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.ApnManager;
import com.zenraria.emmsdk.consts.NsLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ApnManagerImpl implements ApnManager {
    private final static String TAG = "ApnConifgManager";
    
    private Context context = null;
    
    private static ApnManagerImpl instance;
    
    private ApnManagerImpl(Context context) {
        this.context = context;
    }
    
    /**
     * The context from the first call is kept; contexts passed in later calls are ignored.
     */
    public static ApnManagerImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (ApnManagerImpl.class) {
                if (instance == null) {
                    instance = new ApnManagerImpl(context);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean configureApn(ApnConfigureInfo configureInfo) {
        boolean ret = false;
        if (!isValidConfigureInfo(configureInfo)) {
            return ret;
        }
        
        return ret;
    }
    
    @Override
    public boolean configureApn(String configJson) {
        boolean ret = false;
        
        NsLog.e(TAG, "=====applyApnConfigure====" + "configure");
        
        return ret;
    }

    @Override
    public boolean isValidConfigureInfo(ApnConfigureInfo configureInfo) {
        if (configureInfo == null) {
            return false;
        }

        // Any one empty field rejects the whole configuration.
        if (TextUtils.isEmpty(configureInfo.ApnName) || TextUtils.isEmpty(configureInfo.UserName) || TextUtils
                .isEmpty(configureInfo.UserPwd)) {
            return false;
        }

        return true;
    }
    
    @Override
    public boolean isValidConfigureInfo(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return false;
        }

        try {
            JSONObject config = new JSONObject(configJson);
            // 必须满足的条件
            if (config.isNull("apn") || config.isNull("apnUser") || config.isNull("apnPwd")) {
                return false;
            }
            else {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            NsLog.e(TAG, "====isValidConfigureInfo====" + "exception" + "====" + e);
        }

        return false;
    }
}
