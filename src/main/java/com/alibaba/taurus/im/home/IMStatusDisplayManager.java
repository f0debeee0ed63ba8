/*
 * Drives a header TextView showing a connection or sync banner for the IM service, and publishes
 * through LiveData whether a banner is shown. Events from the auth and sync listeners, plus a
 * status snapshot taken in start, become messages on a main-looper handler. The handler tracks the
 * last connection state and starts or stops two text-cycling runnables on a 400 ms period. Each
 * runnable also polls for completion and stops itself once done. start and stop must be paired so
 * the listeners are added and removed.
 */
package com.alibaba.taurus.im.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.alibaba.android.ark.AIMAuthListener;
import com.alibaba.android.ark.AIMConnectionStatus;
import com.alibaba.android.ark.AIMSyncPlusTopicEventListener;
import com.alibaba.android.dingtalk.auth.adapter.DefaultAIMAuthListenerAdapter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.NetworkUtil;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.login.AuthStateManager;
import com.alibaba.taurus.im.sync.SyncManager;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.StringUtils;
import com.alibaba.wukong.im.adapter.AimServiceManager;

public class IMStatusDisplayManager {

    private static final String TAG = "IMStatusDisplayManager";

    private final TextView statusText;

    private final int[] connectingTexts = {
            R.string.im_connecting_0,
            R.string.im_connecting_1,
            R.string.im_connecting_2,
            R.string.im_connecting_3,
    };

    private final int[] syncingTexts = {
            R.string.im_syncing_0,
            R.string.im_syncing_1,
            R.string.im_syncing_2,
            R.string.im_syncing_3,
    };

    /**
     * postValue routes to LiveData.postValue, which delivers on the main thread later. So
     * isStatusShowing can return the previous value for a moment after a post.
     */
    private ImStatusLiveData statusLiveData = new ImStatusLiveData();

    static class ImStatusLiveData extends LiveData<Boolean> {

        private ImStatusLiveData() {
        }

        protected void dispatchValue(Boolean value) {
            super.postValue(value);
        }

        @Override
        public void postValue(Boolean value) {
            dispatchValue(value);
        }

    }

    /**
     * Sync callbacks only enqueue messages, so all banner changes happen in the handler on the
     * main thread.
     */
    private final AIMSyncPlusTopicEventListener syncListener = new AIMSyncPlusTopicEventListener() {
        @Override
        public void OnStartSyncServer() {
            handler.sendEmptyMessage(IMStatusHandler.MSG_SYNC_START);
        }

        @Override
        public void OnEndSyncServer(boolean success) {
            handler.sendEmptyMessage(IMStatusHandler.MSG_SYNC_END);
        }
    };

    private final AIMAuthListener authListener = new DefaultAIMAuthListenerAdapter() {
        @Override
        public void OnConnectionStatusChanged(AIMConnectionStatus newStatus) {
            if (newStatus == AIMConnectionStatus.CS_UNCONNECTED) {
                handler.removeMessages(IMStatusHandler.MSG_RECONNECT);
                handler.sendEmptyMessageDelayed(IMStatusHandler.MSG_RECONNECT, 1000);
            } else if (newStatus == AIMConnectionStatus.CS_AUTHED) {
                handler.sendEmptyMessage(IMStatusHandler.MSG_CONNECTED);
            } else if (newStatus == AIMConnectionStatus.CS_CONNECTING) {
                handler.sendEmptyMessage(IMStatusHandler.MSG_CONNECTING);
            }

            if (newStatus == AIMConnectionStatus.CS_AUTHED) {
                handler.sendEmptyMessage(IMStatusHandler.MSG_AUTHED);
            }
        }

        @Override
        public void OnCheckAuthInfo(String result, int errorCode, String reason, String devMsg) {
            IMLogger.logError(TAG, StringUtils.INSTANCE.concat("code:", String.valueOf(errorCode), "reason:", reason, "developerMessage:", devMsg));
            // This error code sets the license-expired flag; MSG_AUTHED clears it again on the
            // next authed status.
            if (errorCode == 804030001) {
                AuthStateManager.getInstance().setLicenseExpired(true);
            }
        }

        @Override
        public void OnDeviceStatus(int result, int errorCode, int a, long b) {
        }

        @Override
        public void OnGetAuthCodeFailed(int errorCode, String reason) {
        }

        @Override
        public void OnKickout(String result) {
        }

        @Override
        public void OnLocalLogin() {
        }

        @Override
        public void OnMainServerCookieRefresh(String result) {
        }
    };

    /**
     * Because the handler is bound to the main looper, message handling and both runnables run on
     * the UI thread.
     */
    private final Handler handler = new IMStatusHandler(Looper.getMainLooper());

    /**
     * 连接中loading文案轮播
     */
    private int connectingIndex = 0;
    /**
     * Each run shows the next of four connecting texts, schedules itself 400 ms later and marks
     * the banner as shown. For example, connectingIndex 5 gives 5 % 4 = 1, the second text.
     */
    private final Runnable connectingAnimator = new Runnable() {
        @Override
        public void run() {
            int index = connectingIndex++ % connectingTexts.length;
            statusText.setText(connectingTexts[index]);
            handler.postDelayed(this, 400);
            statusLiveData.postValue(true);
            checkConnection();
        }

        private void checkConnection() {
            if(AimServiceManager.Companion.getInstance().getAuthService() != null) {
                AIMConnectionStatus status = AimServiceManager.Companion.getInstance().getAuthService().GetConnectionStatus();
                if (status == AIMConnectionStatus.CS_CONNECTED || status == AIMConnectionStatus.CS_AUTHED) {
                    // Removing the callback after the postDelayed above cancels the run just
                    // scheduled. The banner is then cleared once the service reports connected or
                    // authed.
                    handler.removeCallbacks(this);
                    statusLiveData.postValue(false);
                    statusText.setText(null);
                }
            }
        }
    };

    private int syncingIndex = 0;
    /**
     * Works like the connecting runnable but cycles the sync texts, and it stops once SyncManager
     * reports status 1, the same value start treats as sync ended.
     */
    private final Runnable syncingAnimator = new Runnable() {
        @Override
        public void run() {
            int index = syncingIndex++ % syncingTexts.length;
            statusText.setText(syncingTexts[index]);
            handler.postDelayed(this, 400);
            statusLiveData.postValue(true);
            checkSyncDone();
        }

        private void checkSyncDone() {
            if (1 == SyncManager.getInstance().getSyncStatus()) {
                statusText.setText(null);
                handler.removeCallbacks(this);
                statusLiveData.postValue(false);
            }
        }

    };

    public IMStatusDisplayManager(TextView statusText) {
        this.statusText = statusText;
    }

    /**
     * Resetting the indexes restarts both text cycles at the first text. After registering the
     * listeners, the current sync and connection state is replayed as messages. Sync messages are
     * queued first, so a connecting or unconnected state is handled after them, cancels the
     * syncing runnable and takes over the banner.
     */
    public void start() {
        connectingIndex = 0;
        syncingIndex = 0;
        SyncManager.getInstance().addTopicListener(syncListener);
        if(AimServiceManager.Companion.getInstance().getAuthService() != null) {
            AimServiceManager.Companion.getInstance().getAuthService().AddListener(authListener);
        }

        if (SyncManager.getInstance().getSyncStatus() == 0) {
            handler.sendEmptyMessage(IMStatusHandler.MSG_SYNC_START);
        } else if (1 == SyncManager.getInstance().getSyncStatus()) {
            handler.sendEmptyMessage(IMStatusHandler.MSG_SYNC_END);
        }

        if(AimServiceManager.Companion.getInstance().getAuthService() != null) {
            AIMConnectionStatus connectionStatus = AimServiceManager.Companion.getInstance().getAuthService().GetConnectionStatus();
            if (connectionStatus == AIMConnectionStatus.CS_CONNECTED || connectionStatus ==  AIMConnectionStatus.CS_AUTHED) {
                handler.sendEmptyMessage(IMStatusHandler.MSG_CONNECTED);
            } else if(connectionStatus == AIMConnectionStatus.CS_CONNECTING) {
                handler.sendEmptyMessage(IMStatusHandler.MSG_CONNECTING);
            } else if(connectionStatus == AIMConnectionStatus.CS_UNCONNECTED) {
                handler.sendEmptyMessage(IMStatusHandler.MSG_RECONNECT);
            }

            if (connectionStatus == AIMConnectionStatus.CS_AUTHED) {
                handler.sendEmptyMessage(IMStatusHandler.MSG_AUTHED);
            }
        }
    }

    public void observe(LifecycleOwner lifecycleOwner, Observer<Boolean> observer) {
        statusLiveData.observe(lifecycleOwner, observer);
    }

    /**
     * Reads the last delivered LiveData value; null, before any post, counts as not showing.
     */
    public boolean isStatusShowing() {
        return (statusLiveData.getValue() != null) && statusLiveData.getValue();
    }

    /**
     * Only reconnect messages are removed from the queue; both runnables are cancelled.
     */
    public void stop() {
        SyncManager.getInstance().removeTopicListener(syncListener);
        if(AimServiceManager.Companion.getInstance().getAuthService() != null) {
            AimServiceManager.Companion.getInstance().getAuthService().RemoveListener(authListener);
        }

        handler.removeMessages(IMStatusHandler.MSG_RECONNECT);
        handler.removeCallbacks(connectingAnimator);
        handler.removeCallbacks(syncingAnimator);
    }

    class IMStatusHandler extends Handler {

        private static final int MSG_RECONNECT = 0;
        private static final int MSG_CONNECTING = 1;
        private static final int MSG_CONNECTED = 2;
        private static final int MSG_SYNC_START = 3;
        private static final int MSG_SYNC_END = 4;
        private static final int MSG_AUTHED = 5;

        /**
         * Holds the last connection state the handler acted on; it is null before the first
         * message. Sync start also sets it to CS_CONNECTED. It lets repeated connecting or
         * unconnected messages be skipped.
         */
        private AIMConnectionStatus lastStatus;

        public IMStatusHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECONNECT:
                case MSG_CONNECTING: {
                    // Reconnect and connecting messages branch on network availability. With
                    // network the connecting animation starts; without it a fixed unconnected text
                    // is shown and the banner is marked shown. Each branch acts only when
                    // lastStatus changes, so repeats don't restart the animation.
                    if (NetworkUtil.isNetworkAvailable(DinggovAppContext.getApplication())) {
                        if (lastStatus != AIMConnectionStatus.CS_CONNECTING) {
                            lastStatus = AIMConnectionStatus.CS_CONNECTING;
                            removeCallbacks(syncingAnimator);
                            connectingIndex = 0;
                            post(connectingAnimator);
                        }
                    } else {
                        if (lastStatus != AIMConnectionStatus.CS_UNCONNECTED) {
                            lastStatus = AIMConnectionStatus.CS_UNCONNECTED;
                            removeCallbacks(syncingAnimator);
                            removeCallbacks(connectingAnimator);
                            statusText.setText(R.string.im_unconnected);
                            statusLiveData.postValue(true);
                        }
                    }
                    break;
                }
                case MSG_CONNECTED: {
                    // Returns early when already connected with an empty banner, so repeated
                    // connect events do nothing.
                    if (lastStatus == AIMConnectionStatus.CS_CONNECTED && TextUtils.isEmpty(statusText.getText())) {
                        break;
                    }

                    IMLogger.logError(TAG, "connect status changed: connected");
                    removeCallbacks(syncingAnimator);
                    removeCallbacks(connectingAnimator);
                    // The text and shown flag are cleared only when coming from connecting or
                    // unconnected.
                    if (lastStatus == AIMConnectionStatus.CS_CONNECTING || lastStatus == AIMConnectionStatus.CS_UNCONNECTED) {
                        statusText.setText(null);
                        statusLiveData.postValue(false);
                    }
                    lastStatus = AIMConnectionStatus.CS_CONNECTED;
                    break;
                }
                case MSG_SYNC_START: {
                    IMLogger.logError(TAG, "connect status changed: sync start");
                    syncingIndex = 0;
                    // Treating sync start as connected lets a later connecting or reconnect
                    // message restart the connecting animation, since lastStatus then differs from
                    // CS_CONNECTING.
                    lastStatus = AIMConnectionStatus.CS_CONNECTED;
                    removeCallbacks(connectingAnimator);
                    post(syncingAnimator);
                    break;
                }
                case MSG_SYNC_END: {
                    IMLogger.logError(TAG, "connect status changed: sync end");
                    removeCallbacks(syncingAnimator);
                    statusText.setText(null);
                    statusLiveData.postValue(false);
                    break;
                }
                case MSG_AUTHED: {
                    AuthStateManager.getInstance().setLicenseExpired(false);
                    break;
                }
            }
        }

    }

}
