/*
 * Drives the phone-side confirmation of a QR code login. The login code comes from the launching
 * Intent and is passed to `AccountService` by every request. The expected order is
 * `readLoginCode`, then `fetchQrCode`, which marks the code as created and moves `state` to QR
 * ready, then `confirmQrLogin`. When the ViewModel is cleared, `cancelQrLogin` withdraws the code
 * if a fetch had succeeded. `loading` brackets each request, and `active` is a flag the UI sets
 * and observes.
 */
package com.alibaba.taurus.account.kit.pc.vm;

import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.BooleanResponse;
import com.alibaba.dinggov.bundle.account.model.QrcodeInfoResponse;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;

public class QrLoginViewModel extends ViewModel {
    private MutableLiveData<Boolean> loading;
    private MutableLiveData<State> state;
    private MutableLiveData<Boolean> active;
    /**
     * Set only when a fetch succeeds. It gates the cancel request so a code the server never
     * returned is not cancelled.
     */
    private boolean qrCodeCreated = false;
    /**
     * Starts empty. Requests sent before `readLoginCode` pass this empty code.
     */
    private String qrLoginCode = "";

    public QrLoginViewModel() {
        loading = new MutableLiveData<>();
        state = new MutableLiveData<>();
        active = new MutableLiveData<>();

        state.setValue(State.idle());
        loading.setValue(false);
        active.setValue(true);
    }

    public void readLoginCode(Intent intent) {
        // `getStringExtra` returns null when the extra is absent, so the code can become null
        // here.
        qrLoginCode = intent.getStringExtra("qrloginCode");
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<State> getState() {
        return state;
    }

    public LiveData<Boolean> getActive() {
        return active;
    }

    /**
     * Only stores the value for observers and starts no request.
     */
    public void setActive(boolean active) {
        this.active.setValue(active);
    }

    /**
     * 获取二维码信息
     */
    public void fetchQrCode() {
        loading.setValue(true);

        BundlePlatform.getService(AccountService.class).getQrcodeInfo(qrLoginCode, new BaseServiceCallBack<QrcodeInfoResponse>() {
            @Override
            public void onError(BaseErrorMessage error) {
                loading.setValue(false);
                state.setValue(State.fetchFailed(error));
            }

            @Override
            public void onSuccess(QrcodeInfoResponse response) {
                loading.setValue(false);
                // Set before `state` changes, so an observer reacting to QR ready that calls
                // `cancelQrLogin` already finds the flag true.
                qrCodeCreated = true;
                state.setValue(State.qrReady());
            }
        });
    }

    /**
     * 取消并关闭当前扫码登录二维码
     */
    public void cancelQrLogin() {
        // `state` is set in the constructor, so this early return only matters if it is later set
        // to null.
        if (state.getValue() == null) {
            return;
        }

        if (qrCodeCreated) {
            // The result is not used, and failures do not change `loading` or `state`.
            BundlePlatform.getService(AccountService.class).cancelQrLogin(qrLoginCode, new BaseServiceCallBack<BooleanResponse>() {
                @Override
                public void onError(BaseErrorMessage error) {

                }

                @Override
                public void onSuccess(BooleanResponse response) {

                }
            });
        }
    }

    /**
     * 确认扫码登录二维码
     */
    public void confirmQrLogin() {
        loading.setValue(true);

        BundlePlatform.getService(AccountService.class).confirmQrLogin(qrLoginCode, new BaseServiceCallBack<BooleanResponse>() {
            @Override
            public void onError(BaseErrorMessage error) {
                loading.setValue(false);
                // Uses its own failure code so the UI can tell a failed confirm apart from a
                // failed fetch.
                state.setValue(State.confirmFailed(error));
            }

            @Override
            public void onSuccess(BooleanResponse response) {
                loading.setValue(false);
                state.setValue(State.confirmed());
            }
        });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Runs when the owning screen is finished for good, so leaving it also sends the cancel
        // request when a code was fetched.
        cancelQrLogin();
    }

    public static class State {
        public static final int STATE_IDLE = -1;
        public static final int STATE_FETCH_FAILED = 1;
        public static final int STATE_QR_READY = 2;
        public static final int STATE_CONFIRM_FAILED = 3;
        public static final int STATE_CONFIRMED = 4;

        /**
         * Error code strings offered to callers. Nothing in this class reads them.
         */
        public static final String ERROR_CODE_240252 = "240252";
        public static final String ERROR_CODE_240253 = "240253";
        public static final String ERROR_CODE_240254 = "240254";

        private final int code;
        private final BaseErrorMessage error;

        private State(int code, BaseErrorMessage error) {
            this.code = code;
            this.error = error;
        }

        public int getCode() {
            return code;
        }

        public BaseErrorMessage getError() {
            return error;
        }

        public static State qrReady() {
            return new State(STATE_QR_READY, null);
        }

        public static State fetchFailed(BaseErrorMessage error) {
            return new State(STATE_FETCH_FAILED, error);
        }

        public static State confirmed() {
            return new State(STATE_CONFIRMED, null);
        }

        public static State confirmFailed(BaseErrorMessage error) {
            return new State(STATE_CONFIRM_FAILED, error);
        }

        public static State idle() {
            return new State(STATE_IDLE, null);
        }
    }
}
