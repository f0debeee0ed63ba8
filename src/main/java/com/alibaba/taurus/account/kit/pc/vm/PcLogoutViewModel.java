/*
 * Keeps the screen state for a signed-in PC session as LiveData, namely the loading flag, the
 * result of the kick-off request, a success signal and the PC push-notification toggle. `logout`
 * asks `AccountService` to end the PC login and reports the result through `loading` and `state`.
 * The notification toggle has two sides: `setNotifyEnabled` changes only the displayed value, and
 * `setRemoteNotifyEnabled` sends the change to `IMNotificationService` and updates `notifyEnabled`
 * once the service confirms. All `setValue` calls, including the ones in callbacks, need the main
 * thread.
 */
package com.alibaba.taurus.account.kit.pc.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.BooleanResponse;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.im.base.IMNotificationService;

public class PcLogoutViewModel extends ViewModel {
    /**
     * Holds the outcome of the last `logout` call, starting at idle, so observers can tell "not
     * tried yet" apart from success or failure.
     */
    private MutableLiveData<State> state;
    /**
     * Drives the push switch shown on screen; it can be set locally, from the remote service
     * callback or from local storage.
     */
    private MutableLiveData<Boolean> notifyEnabled;
    private MutableLiveData<Boolean> loading;
    /**
     * Gets no value in the constructor, so observers of `getLogoutSucceeded` get nothing until
     * `logout` gets a true result.
     */
    private MutableLiveData<Boolean> logoutSucceeded;

    public PcLogoutViewModel() {
        state = new MutableLiveData<>();
        notifyEnabled = new MutableLiveData<>();
        loading = new MutableLiveData<>();
        logoutSucceeded = new MutableLiveData<>();

        // Giving every field except `logoutSucceeded` an initial value means observers get a
        // non-null value as soon as they subscribe.
        state.setValue(State.idle());
        loading.setValue(false);
        // The switch shows as on until `loadLocalNotifyEnabled` or a remote result replaces it.
        notifyEnabled.setValue(true);
    }

    /**
     * 踢出 PC 端登录
     */
    public void logout() {
        // `loading` goes back to false in both callbacks, so each request clears the spinner once
        // either way.
        loading.setValue(true);

        AccountService accountService = BundlePlatform.getService(AccountService.class);
        accountService.kickoffPcLogin(new BaseServiceCallBack<BooleanResponse>() {
            @Override
            public void onError(BaseErrorMessage error) {
                loading.setValue(false);
                // The error object travels inside `State` so the observer can show its message.
                state.setValue(State.failure(error));
            }

            @Override
            public void onSuccess(BooleanResponse response) {
                loading.setValue(false);
                if (response.result) {
                    logoutSucceeded.setValue(false);
                }
                // Success is reported whatever `response.result` holds, so a failed kick-off only
                // shows up through `onError`.
                state.setValue(State.success());
            }
        });
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * 设置 PC 推送开关，仅用于界面显示，实际设置要调用 {@link #setRemoteNotifyEnabled}
     */
    public void setNotifyEnabled(boolean enabled) {
        // Changes only the displayed value and sends nothing to the server.
        notifyEnabled.setValue(enabled);
    }

    public LiveData<Boolean> getNotifyEnabled() {
        return notifyEnabled;
    }

    /**
     * 设置 PC 推送开关
     */
    public void setRemoteNotifyEnabled(boolean enabled) {
        final IMNotificationService service = BundlePlatform.getService(IMNotificationService.class);
        if (service != null) {
            // With no notification service registered the call silently does nothing and the
            // switch keeps its current value.
            service.setNotificationSetting(enabled, new BaseServiceCallBack<Boolean>() {
                @Override
                public void onError(BaseErrorMessage error) {
                    AccountLogger.logError("PcLogoutViewModel", "setEnableNotifyByRemote error: " + error.getErrorMsg());
                    // On failure `notifyEnabled` is left alone, so the switch keeps showing
                    // whatever the UI last set.
                    ToastUtil.showToast(DinggovAppContext.getApplication(), error.getErrorMsg());
                }

                @Override
                public void onSuccess(Boolean isEnabled) {
                    AccountLogger.logInfo("PcLogoutViewModel", "setEnableNotifyByRemote success: " + isEnabled);
                    // Uses the value the service sends back rather than the requested `enabled`,
                    // so the switch shows the server's state.
                    notifyEnabled.setValue(isEnabled);
                }
            });
        }
    }

    /**
     * 读取本地的 PC 推送开关
     */
    public void loadLocalNotifyEnabled() {
        IMNotificationService service = BundlePlatform.getService(IMNotificationService.class);
        if (service != null) {
            AccountLogger.logInfo("PcLogoutViewModel", "getEnableNotifyFromLocal : " + service.isNotificationMuted());
            notifyEnabled.setValue(service.isNotificationMuted());
        } else {
            // With no service the switch falls back to on, the same as the constructor default.
            notifyEnabled.setValue(true);
        }
    }

    public boolean isServiceNotifyEnabled() {
        IMNotificationService service = BundlePlatform.getService(IMNotificationService.class);
        if (service != null) {
            // Asks the service directly each time, and the result is not stored in
            // `notifyEnabled`.
            return service.isNotificationEnabled();
        }
        return false;
    }

    public LiveData<Boolean> getLogoutSucceeded() {
        return logoutSucceeded;
    }

    public MutableLiveData<State> getState() {
        return state;
    }

    /**
     * An immutable snapshot made only by the three factories, and only `failure` carries a
     * non-null error.
     */
    public static class State {
        public static final int STATE_IDLE = -1;
        public static final int STATE_ERROR = 1;
        public static final int STATE_SUCCESS = 2;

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

        public static State success() {
            return new State(STATE_SUCCESS, null);
        }

        public static State failure(BaseErrorMessage error) {
            return new State(STATE_ERROR, error);
        }

        public static State idle() {
            return new State(STATE_IDLE, null);
        }
    }
}
