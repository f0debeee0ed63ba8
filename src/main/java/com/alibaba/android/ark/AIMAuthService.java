package com.alibaba.android.ark;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Login state of one user: asks the app for tokens through the setting's token callback, and
 * tells its listeners of each change of the connection status.
 */
public class AIMAuthService {
    private final AIMSettingService settings;
    private final AIMUserId userId;
    private final CopyOnWriteArrayList<AIMAuthListener> listeners = new CopyOnWriteArrayList<>();
    private volatile AIMConnectionStatus status = AIMConnectionStatus.CS_UNCONNECTED;
    private volatile AIMAuthToken token;
    /** Takes in the user's data from the server once authed, until logout. */
    AIMSyncService sync;

    AIMAuthService(AIMSettingService settings, AIMUserId userId) {
        this.settings = settings;
        this.userId = userId;
    }

    public void AddListener(AIMAuthListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void RemoveListener(AIMAuthListener listener) {
        listeners.remove(listener);
    }

    public void RemoveAllListeners() {
        listeners.clear();
    }

    public AIMConnectionStatus GetConnectionStatus() {
        return status;
    }

    /** True once tokens were had for this user, so it can work from local data. */
    public boolean IsLocalLogin() {
        return token != null;
    }

    AIMAuthToken token() {
        return token;
    }

    public void Login() {
        setStatus(AIMConnectionStatus.CS_CONNECTING);
        AIMAuthTokenCallback callback = settings.authTokenCallback;
        if (callback == null) {
            setStatus(AIMConnectionStatus.CS_UNCONNECTED);
            return;
        }
        setStatus(AIMConnectionStatus.CS_CONNECTED);
        setStatus(AIMConnectionStatus.CS_AUTHING);
        callback.OnCallback(userId, new AIMAuthTokenGotCallback() {
            @Override
            public void OnSuccess(AIMAuthToken authToken) {
                boolean first = token == null;
                token = authToken;
                setStatus(AIMConnectionStatus.CS_AUTHED);
                if (sync != null) {
                    sync.start();
                }
                if (first) {
                    for (AIMAuthListener listener : listeners) {
                        listener.OnLocalLogin();
                    }
                }
            }

            @Override
            public void OnFailure(int code, String reason) {
                for (AIMAuthListener listener : listeners) {
                    listener.OnGetAuthCodeFailed(code, reason);
                }
                setStatus(AIMConnectionStatus.CS_UNCONNECTED);
            }
        }, token == null ? AIMAuthTokenExpiredReason.AUTH_TOKEN_EXPIRED_REASON_EMPTY
                : AIMAuthTokenExpiredReason.AUTH_TOKEN_EXPIRED_REASON_EXPIRED);
    }

    public void Logout(AIMLogoutListener listener) {
        token = null;
        if (sync != null) {
            sync.stop();
        }
        setStatus(AIMConnectionStatus.CS_UNCONNECTED);
        if (listener != null) {
            listener.OnSuccess();
        }
    }

    private void setStatus(AIMConnectionStatus newStatus) {
        if (status == newStatus) {
            return;
        }
        status = newStatus;
        for (AIMAuthListener listener : listeners) {
            listener.OnConnectionStatusChanged(newStatus);
        }
    }
}
