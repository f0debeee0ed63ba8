/*
 * Adapter between FingerprintManager and a FingerprintPresenter.View. startAuthenticate checks the
 * hardware and initializes the key's cipher, then starts authentication with a fresh
 * CancellationSignal and a weakly referenced callback. The system callbacks are turned into view
 * calls and LockManager verify events. The view may be swapped or cleared at any time, and events
 * are still reported without one. The authenticating and cancelledByUser flags are shared by
 * start, stop and the error callback, so a cancel requested through stopAuthenticate is dropped
 * rather than reported.
 */
package com.obravex.patternlock.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.obravex.patternlock.LockManager;
import com.obravex.patternlock.component.VerifyCode;
import com.obravex.patternlock.utils.Utils;

import java.lang.ref.WeakReference;

class FingerprintPresenter extends FingerprintManager.AuthenticationCallback {
    public static final int ERROR_CANCELED = 5;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_HELP = 1;
    public static final int STATE_ERROR = 2;
    private static final int RETRY_LIMIT = 2;
    private final FingerprintManager fingerprintManager;
    private CancellationSignal cancelSignal;
    private boolean authenticating = false;
    boolean cancelledByUser;
    private View view;

    public FingerprintPresenter(FingerprintManager fingerprintManager) {
        this.fingerprintManager = fingerprintManager;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void clearView() {
        this.view = null;
    }

    public boolean isHardwareReady(Context context) {
        return Utils.hasFingerprintAndHardware(context, fingerprintManager);
    }

    public boolean startAuthenticate(Context context, FingerKey key) {
        // Short-circuit order means initCipher runs only once hardware and key are confirmed, and
        // a false return leaves the previous signal and flags untouched.
        if (!isHardwareReady(context) || key == null || !key.initCipher()) {
            return false;
        }

        cancelSignal = new CancellationSignal();
        // Reset per attempt, so only a stop issued after this start suppresses the next error
        // callback.
        cancelledByUser = false;
        fingerprintManager.authenticate(key.getCryptoObject(), cancelSignal, 0, wrapCallback(this), null);
        authenticating = true;
        if (view != null) {
            view.resetHint();
        }
        return true;
    }

    public void stopAuthenticate() {
        authenticating = false;
        if (cancelSignal != null) {
            // Marked only when a signal exists, that is, an attempt was started; the cancel error
            // that follows is then ignored in onAuthenticationError.
            cancelledByUser = true;
            cancelSignal.cancel();
            cancelSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId,
                                      CharSequence errString) {
        authenticating = false;
        if (cancelledByUser) return;
        // A cancel not requested through stopAuthenticate becomes the dialog's onCancel only when
        // the view is a FingerprintDialog; otherwise it is dropped.
        if (errMsgId == ERROR_CANCELED) {
            if (view != null && view instanceof FingerprintDialog) {
                if (view != null) {
                    view.onCancel();
                }
            }
        } else {
            // Any other error is final: it is reported as FINGERPRINT_ERROR and shown as
            // STATE_ERROR, which the dialog turns into GO_LOGIN.
            LockManager.getInstance().getCallbackManager().onVerifyEvent(VerifyCode.FINGERPRINT_ERROR);
            notifyView(errString, STATE_ERROR);
        }

    }

    @Override
    public void onAuthenticationHelp(int helpMsgId,
                                     CharSequence helpString) {
        if (helpMsgId == 1021) return;// 忽略 1021 帮助码
        // Other help clears the flag and is shown as STATE_NORMAL, so the dialog only restores its
        // prompt after the delay.
        authenticating = false;
        LockManager.getInstance().getCallbackManager().onVerifyEvent(VerifyCode.FINGERPRINT_HELP);
        notifyView(helpString, STATE_NORMAL);

    }

    @Override
    public void onAuthenticationFailed() {
        //手指识别错误，不影响再次识别
        LockManager.getInstance().getCallbackManager().onVerifyEvent(VerifyCode.VERIFY_FAILED);
        // The authenticating flag stays set here, unlike in error, help and success.
        if (view != null) {
            view.onNotRecognized();
        }

    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        authenticating = false;
        if (view != null) {
            view.onSuccess();
        }
    }

    private void notifyView(CharSequence string, int type) {
        if (view != null) {
            view.showMessage(string, type);
        }
    }

    /**
     * 包装一层，防止内存泄露
     *
     * @param realCallback realCallback
     */
    private FingerprintManager.AuthenticationCallback wrapCallback(
            final FingerprintManager.AuthenticationCallback realCallback) {
        // Only the wrapper is handed to the system; once nothing else holds this presenter, later
        // callbacks become no-ops.
        final WeakReference<FingerprintManager.AuthenticationCallback> ref = new WeakReference<>(
                realCallback);
        return new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId,
                                              CharSequence errString) {
                FingerprintManager.AuthenticationCallback callback = ref.get();
                if (null == callback) {
                    return;
                }
                callback.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId,
                                             CharSequence helpString) {
                FingerprintManager.AuthenticationCallback callback = ref.get();
                if (null == callback) {
                    return;
                }
                callback.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                FingerprintManager.AuthenticationCallback callback = ref.get();
                if (null == callback) {
                    return;
                }
                callback.onAuthenticationSucceeded(result);
            }

            @Override
            public void onAuthenticationFailed() {
                FingerprintManager.AuthenticationCallback callback = ref.get();
                if (null == callback) {
                    return;
                }
                callback.onAuthenticationFailed();
            }
        };
    }

    public boolean isAuthenticating() {
        return authenticating;
    }

    /**
     * Implemented by FingerprintDialog; stateType is STATE_NORMAL, STATE_HELP or STATE_ERROR in
     * the calls made here.
     */
    public interface View {
        void showMessage(CharSequence message, int stateType);

        void onSuccess();

        void onNotRecognized();

        void onCancel();

        void resetHint();

    }
}
