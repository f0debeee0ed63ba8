/*
 * Process-wide singleton that owns a Session, the current LockTheme, a CallbackManager and a
 * string-keyed registry of IVerify implementations. init must run first. Until it does, the
 * session helpers return false or do nothing, and requestVerify returns without calling back. Most
 * request methods store the caller's callback in the CallbackManager, which tells any earlier
 * callback it was replaced. They then start PatternLockAuthActivity or FingerPrintAuthActivity,
 * which report back through that same CallbackManager. showPasswordDialog instead talks to its
 * callback directly.
 */
package com.obravex.patternlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obravex.patternlock.component.IVerify;
import com.obravex.patternlock.component.VerifyInfo;
import com.obravex.patternlock.fingerprint.FingerPrintAuthActivity;
import com.obravex.patternlock.fingerprint.FingerprintImpl;
import com.obravex.patternlock.session.Session;
import com.obravex.patternlock.utils.CustomViewHelper;
import com.obravex.patternlock.utils.LogUtils;
import com.obravex.patternlock.utils.Utils;
import com.obravex.patternlock.widget.CustomDialog;

import java.util.HashMap;

public class LockManager {
    /**
     * Used by the lock screen until setTheme replaces it.
     */
    private LockTheme theme = new DefaultLockTheme();
    private Session session;
    private final CallbackManager callbackManager = new CallbackManager();
    /**
     * A later put with an existing key replaces the earlier verifier.
     */
    private HashMap<String, IVerify> verifiers = new HashMap<>();

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialisation makes that creation happen once even across threads.
     */
    private static class Holder {
        static LockManager INSTANCE = new LockManager();
    }

    public static LockManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Package-private, so code inside the package can still build instances separate from the
     * singleton.
     */
    LockManager() {
    }

    /**
     * Calling init again replaces the session and re-registers the fingerprint verifier. The
     * verifier gets the application context, while Session receives the context exactly as passed.
     */
    public void init(Context context, boolean enableDebug) {
        session = new Session(context);
        if (enableDebug) {
            LogUtils.enable();
        }
        verifiers.put("FINGER_PRINT_VERIFY",new FingerprintImpl(context.getApplicationContext()));
    }

    public Session getSession() {
        return session;
    }

    public LockTheme getTheme() {
        return theme;
    }

    public void setSessionEnabled(boolean state) {
        if (session != null) {
            session.setEnabled(state);
        }
    }

    public boolean isSessionLocked() {
        if (session != null) {
            return session.isLocked();
        }
        return false;
    }

    public boolean isSessionReady() {
        if (session != null) {
            return session.isValid();
        }
        return false;
    }

    public void setSessionLock(boolean lockState) {
        if (session != null) {
            session.setLocked(lockState);
        }
    }

    public boolean isSessionPending() {
        if (session != null) {
            return session.isPending();
        }
        return false;
    }

    /**
     * Depends only on fingerprint availability on the device, not on any session state.
     */
    public boolean isLockAvailable(Context context) {
        return Utils.isFingerprintAvailable(context);
    }

    public void resetSession() {
        if (session != null) {
            session.reset();
        }
    }

    public void clearSession() {
        if (session != null) {
            session.clear();
        }
    }

    public void setTheme(LockTheme theme) {
        this.theme = theme;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     *  校验密码/指纹
     * */
    public void requestVerify(final Context context, final LockCallback callback) {
        if (this.session == null) return;
        // A valid session short-circuits: onSuccess(1, null) is called at once, no activity
        // starts, and the callback is not stored. Otherwise auth type 1 is launched, which the
        // activity treats as setting a new pattern.
        if (session.isValid()) {
            callback.onSuccess(1, null);
        } else {
            callbackManager.setCallback(callback);
            PatternLockAuthActivity.startAuth(context, 1, null);
        }
    }

    /**
     *  根据bizType校验密码/指纹
     * */
    public void requestVerifyWithOptions(final Context context, final int bizType, final boolean enableReset, final LockCallback callback) {
        // bizType is forwarded to the activity. For validation, bizType 1 gives a cancel button
        // and bizType 2 hides it.
        callbackManager.setCallback(callback);
        PatternLockAuthActivity.startAuthWithBiz(context, 2, null, bizType, enableReset);
    }

    /**
     *  校验手势密码
     * */
    public void requestReset(final Context context, final LockCallback callback) {
        // Launches auth type 2, which is the validate flow.
        callbackManager.setCallback(callback);
        PatternLockAuthActivity.startAuth(context, 2, null);
    }

    /**
     *  指纹弹框
     * */
    public void requestVerifyWithFingerprint(Context context, final LockCallback callback) {
        callbackManager.setCallback(callback);
        // showFingerprint true lets the activity open its fingerprint dialog on resume, provided
        // the presenter agrees.
        PatternLockAuthActivity.startAuthWithFingerprint(context, 2, null, true);
    }

    /**
     *  校验手势密码，可指定是否允许重置
     * */
    public void requestVerifyWithReset(final Context context, final boolean enableReset, final LockCallback callback) {
        callbackManager.setCallback(callback);
        PatternLockAuthActivity.startAuthWithReset(context, enableReset, 2, null);
    }

    /**
     *  通过弹框 校验密码
     * */
    public void showPasswordDialog(final Activity context, String tips, final LockCallback callback) {
        // The callback is used directly and never stored in the CallbackManager. Cancel calls
        // onCancel. Confirm passes the trimmed text from et_input to the verifier under
        // PASSWORD_VERIFY. init registers only FINGER_PRINT_VERIFY, so registerVerifier must have
        // added PASSWORD_VERIFY beforehand.
        CustomViewHelper.showInputDialog(context, tips, new CustomViewHelper.OnClickListener() {
            @Override
            public void onClick(CustomDialog.Builder builder, View view) {
                if (callback != null) {
                    callback.onCancel();
                }
                builder.dismiss();
            }
        }, new CustomViewHelper.OnClickListener() {
            @Override
            public void onClick(CustomDialog.Builder builder, View view) {
                VerifyInfo verifyInfo = new VerifyInfo();
                EditText editText = builder.getDialog().findViewById(R.id.et_input);
                verifyInfo.inputCode = editText.getText().toString().trim();
                LockManager.getInstance().getVerifier("PASSWORD_VERIFY").startVerify(context, verifyInfo, callback);
                builder.dismiss();
            }
        });
    }

    /**
     * 启动指纹验证弹框
     * */
    public void requestFingerprint(Context context, LockCallback callback) {
        callbackManager.setCallback(callback);
        Intent it = new Intent(context, FingerPrintAuthActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if(!(context instanceof Activity)){
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    /**
     * 改变手势密码
     * */
    public void requestChange(Context context, LockCallback callback) {
        callbackManager.setCallback(callback);
        PatternLockAuthActivity.startAuth(context, 3, null);
    }

    /**
     * Drops the callback without notifying it.
     */
    public void clearCallback(){
        callbackManager.clearCallback();
    }


    /**
     * 根据用户当前是否已开启密码锁 动态设置或改变密码
     * @param  changed 是否已经开启了密码锁
     * */
    public void requestSetupOrChange(Context context, LockCallback callback, boolean changed) {
        // changed true starts the change flow, type 3. changed false starts the set-new flow, type
        // 1.
        callbackManager.setCallback(callback);
        if(changed){
            PatternLockAuthActivity.startAuth(context, 3, null);
        }else{
            PatternLockAuthActivity.startAuth(context, 1, null);
        }

    }

    public void registerVerifier(String key,IVerify iVerify) {
        verifiers.put(key,iVerify);
    }

    public IVerify getVerifier(String key) {
        return verifiers.get(key);
    }
}
