/*
 * Default implementation of the account-linking interface, obtained through getInterfaceImpl from
 * the InterfaceFactory. Each asynchronous operation finishes at once on the calling thread: it
 * reports failure with the message "no impl" to a non-null listener or callback and does nothing
 * when that argument is null. The synchronous query returns null, and init and logoutIcbu do
 * nothing.
 */
package com.alibaba.android.dingtalk.userbase;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.dingtalk.userbase.model.UccInternalSessionObject;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.Callback;

import java.util.Map;

import org.json.JSONObject;

public class AliUserInterface extends BaseInterface {

    public static AliUserInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(AliUserInterface.class);
    }

    /**
     * Result contract for authIcbu: a failure carries a URL, an integer error code and a message,
     * and a success carries a redirect token and a raw Map of extra output.
     */
    public interface AuthCallback {
        void onAuthError(String url, int errorCode, String errorMsg);

        void onAuthSuccess(String redirectToken, Map mapOut);
    }

    public AliUserInterface() {
    }

    public AliUserInterface(boolean isProxy) {
        super(isProxy);
    }

    @Override
    public void init(Application context) {}

    public void bindToTaobao(Activity activity, String bindUrl, ApiEventListener<Void> listener) {
        if (listener != null) {
            listener.onException("", "no impl");
        }
    }

    public void unbindWithTaobao(Activity activity, ApiEventListener<Void> listener) {
        if (listener != null) {
            listener.onException("", "no impl");
        }
    }

    public void authIcbu(Activity activity, AuthCallback callback) {
        if (callback != null) {
            // Reports failure with a null URL and code -1, so an onAuthError handler must accept a
            // null URL.
            callback.onAuthError(null, -1, "no impl");
        }
    }

    public void logoutIcbu(){}

    public void loginWithDingtalkUserTokenWithIcbu(Activity activity, ApiEventListener<Boolean> listener) {
        if (listener != null) {
            listener.onException("", "no impl");
        }
    }

    public void loginWithDingtalkUserTokenWithTaobao(Activity activity, ApiEventListener<Boolean> listener) {
        if (listener != null) {
            listener.onException("", "no impl");
        }
    }

    public void trustTaobaoLoginAndSetMtopSession(Activity activity, boolean showLoading, ApiEventListener<Void> listener) {
        if (listener != null) {
            listener.onException("", "no impl");
        }
    }

    /**
     * The params object is an org.json JSONObject, not the fastjson type used elsewhere, and this
     * default ignores it.
     */
    public void mtopOverLwpWithLoginCheck(Activity activity, JSONObject params, ApiEventListener<String> listener) {
        if (listener != null) {
            listener.onException("", "no impl");
        }
    }

    /**
     * Uses the wukong Callback type instead of ApiEventListener but fails in the same immediate
     * "no impl" way.
     */
    public void verifyByUic(Activity activity, Callback callback) {
        if (callback != null) {
            callback.onException("", "no impl");
        }
    }

    public void applyUccUserToken(ApiEventListener<String> listener) {
        if (listener != null) {
            listener.onException("", "no impl");
        }
    }

    public UccInternalSessionObject getUccSession() {
        return null;
    }
}
