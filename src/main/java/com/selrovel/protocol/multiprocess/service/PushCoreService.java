/*
 * Hosts the LWP connection inside the push process and takes commands from other processes in two
 * ways: through a permission-guarded IPC_CALL broadcast receiver, and through the `CoreBinder`
 * returned from `onBind`. Binder calls go on to static LWP methods. A request Bundle is sent with
 * `LWP.ask`, while a response Bundle is pushed as an ack through `IPCCallbackManager`.
 * Asynchronous results from token changes and RTT detection go back through `IPCCallbackManager`.
 * If such a result arrives on the same thread that made the binder call, it is first posted to the
 * cache executor. `onCreate` sets up the manager, binder and receiver, and `onDestroy` unregisters
 * the receiver.
 */
package com.selrovel.protocol.multiprocess.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.selrovel.protocol.android.Foreground;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.LWPService;
import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.android.log.TraceLogger;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.ipc.IPCCallbackManager;
import com.selrovel.protocol.ipc.IPCShareProxy;
import com.selrovel.protocol.ipc.MessageConvert;
import com.selrovel.protocol.ipc.RttConvert;
import com.selrovel.protocol.log.ILog;
import com.selrovel.protocol.multiprocess.ICoreService;
import com.selrovel.protocol.multiprocess.INotifyCallback;
import com.selrovel.protocol.multiprocess.MultiProcessManager;
import com.selrovel.protocol.multiprocess.NotifyCallbackRelay;
import com.selrovel.protocol.multiprocess.ProcessUtils2;
import com.selrovel.protocol.thread.IOExecutor;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class PushCoreService extends LWPService implements ILog {
    /**
     * Created in `onCreate`, so `onBind` returns null if it is called before then.
     */
    private CoreBinder binder;
    // Receives commands broadcast by other processes of the app
    private BroadcastReceiver ipcCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the IPC_CALL action is handled; the "ipc-call" extra selects one of six
            // commands, and any other name is logged as invalid.
            if (intent != null && "com.selrovel.protocol.multiprocess.IPC_CALL".equals(intent.getAction())) {
                String method = intent.getStringExtra("ipc-call");
                switch (method) {
                    case "destroy":
                        destroyLwp();
                        break;
                    case "disconnect":
                        disconnectLwp();
                        break;
                    case "logout":
                        logoutLwp();
                        break;
                    case "pause":
                        pauseLwp();
                        break;
                    case "resume":
                        resumeLwp();
                        break;
                    case "refreshCacheHeader":
                        // The broadcast path refreshes the cached header only while the agent
                        // reports a connection, whereas the binder's `refreshCacheHeader` calls
                        // through unconditionally.
                        if (isLwpConnected()) {
                            refreshCacheHeaderLwp();
                        }
                        break;
                    default:
                        TraceLogger.w(getLogTag(), "Invalid method");
                        break;
                }
            }
        }
    };

    private ILog.LogTag logTag;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the binder exists and before the receiver is registered, so neither entry
        // point can be reached ahead of it.
        MultiProcessManager.getInstance(this).init(false);
        binder = new CoreBinder();
        registerIpcReceiver();
        TraceLogger.i(getLogTag(), "onCreate");
    }

    @Override
    public void onBootstrapStart() {
        if (ProcessUtils2.isSingleMode()) {
            TraceLogger.i(getLogTag(), "Single mode exit");
            // In single mode the whole push process exits, not just this service.
            System.exit(0);
        } else {
            // Bootstrap comes first, then the local agent is installed, then keep-alive starts;
            // `isLwpConnected` returns false until the agent is set here.
            IPCShareProxy.onCreateBoostrapForPush(getApplication(), PushCoreService.class);
            IPCShareProxy.setLwpAgent(IPCShareProxy.createLocalAgent());
            IPCShareProxy.startKeepAlive();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        TraceLogger.i(getLogTag(), "onBind called");
        // Each bind triggers foreground detection before the binder is handed out.
        Foreground.get().detect();
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterIpcReceiver();
        TraceLogger.i(getLogTag(), "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Logs the caller's pid from the "m_pid" extra, or -1 when the extra is absent.
            TraceLogger.i(getLogTag(), "Start from %d", intent.getIntExtra("m_pid", -1));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public Class<?> getMainClass() {
        return PushCoreService.class;
    }

    @Override
    public Class<?> getKernelClass() {
        return KernelService.class;
    }

    @Override
    public int getNotificationId() {
        // `KernelService` below returns this same id.
        return 1912543013;
    }

    @Override
    public LogTag getLogTag() {
        if (logTag == null) {
            logTag = new LogTag("[PushCore]");
        }
        return logTag;
    }

    private void registerIpcReceiver() {
        try {
            IntentFilter filter = new IntentFilter("com.selrovel.protocol.multiprocess.IPC_CALL");
            // Only senders holding the permission from `ProcessUtils2` are delivered, and a null
            // handler means `onReceive` runs on the main thread.
            registerReceiver(ipcCallReceiver, filter,
                    ProcessUtils2.getIpcPermission(this),
                    null);
        } catch (Exception e) {
            // A failed registration is only logged; the service keeps running without broadcast
            // commands.
            TraceLogger.i(getLogTag(), "register exp: %s", e.getMessage());
        }
    }

    private void unregisterIpcReceiver() {
        try {
            // Unregistering a receiver that never registered throws `IllegalArgumentException`; it
            // is caught and logged so that `onDestroy` completes.
            unregisterReceiver(ipcCallReceiver);
        } catch (Exception e) {
            TraceLogger.i(getLogTag(), "unregister exp: %s", e.getMessage());
        }
    }

    private void destroyLwp() {
        LWP.destroy();
        // Outside the main process the process exits after LWP is destroyed; in the main process
        // only LWP is torn down.
        if (!IPCShareProxy.isMainProcess()) {
            TraceLogger.i(getLogTag(), "destroy and exit");
            System.exit(0);
        }
    }

    private void disconnectLwp() {
        LWP.disconnect();
    }

    private void logoutLwp() {
        LWP.logout();
    }

    private void pauseLwp() {
        LWP.pause();
    }

    private void resumeLwp() {
        LWP.resume();
    }

    private void refreshCacheHeaderLwp() {
        LWP.refreshCacheHeader();
    }

    private boolean isLwpConnected() {
        // With no agent installed the connection counts as down.
        if (IPCShareProxy.getLwpAgent() != null) {
            return IPCShareProxy.getLwpAgent().isConnected();
        }
        return false;
    }

    public static class KernelService extends LWPService.KernelService {
        @Override
        public int getNotificationId() {
            return 1912543013;
        }
    }

    /**
     * Methods of this stub run on binder threads of the calling process's transactions.
     */
    class CoreBinder extends ICoreService.CoreServiceStub {

        private CoreBinder() {}

        @Override
        public int registerCallback(INotifyCallback callback) throws RemoteException {
            if (callback != null) {
                // Each callback is wrapped in a `NotifyCallbackRelay` before it is stored.
                IPCCallbackManager.getInstance().registerCallback(new NotifyCallbackRelay(callback));
            }
            return android.os.Process.myPid();
        }

        @Override
        public void removeCallback(INotifyCallback callback) throws RemoteException {
            if (callback != null) {
                IPCCallbackManager.getInstance().unregisterCallback(new NotifyCallbackRelay(callback));
            }
        }

        @Override
        public boolean isConnected() throws RemoteException {
            return isLwpConnected();
        }

        @Override
        public boolean isIdle() throws RemoteException {
            return LWP.isIdle();
        }

        @Override
        public String getSessionId() throws RemoteException {
            return LWP.getSessionId();
        }

        @Override
        public List<String> getConnectUris() throws RemoteException {
            List<URI> uris = LWP.getConnectionInfo(false);
            List<String> uriList = null;
            // Returns null rather than an empty list when LWP gives nothing; null entries are
            // skipped, so the result can be shorter than the URI list.
            if (uris != null && !uris.isEmpty()) {
                uriList = new ArrayList<>(uris.size());
                for (URI uri: uris) {
                    if (uri == null) {
                        continue;
                    }
                    uriList.add(uri.toString());
                }
            }
            return uriList;
        }

        @Override
        public void send(String mid, Bundle bundle) throws RemoteException {
            MessageConvert.ChunkMessage message
                    = MessageConvert.bundle2ChunkMessage(bundle);
            // Only a complete message is handled; a failed conversion or a chunk with more parts
            // to come is ignored.
            if (message != null && !message.hasMore()) {
                if (MessageConvert.isRequest(message.bundle)) {
                    Request request = MessageConvert.bundle2Request(message.bundle);
                    if (request != null) {
                        // A timeout is applied only when positive; for example, 0 or -1 leaves the
                        // request's existing timeout in place.
                        if (request.hasAttr(Attributes.REQUEST_TIMEOUT)) {
                            long timeout = request.attr(Attributes.REQUEST_TIMEOUT).get();
                            if (timeout > 0) {
                                request.setTimeout(timeout);
                            }
                        }
                        if (request.hasAttr(Attributes.CLIENT_SEND_TIME)) {
                            request.setClientTime((long)request.attr(Attributes.CLIENT_SEND_TIME).get());
                        }

                        // No listener is passed, so this call does not route a reply back itself.
                        LWP.ask(request, null);
                    }
                } else {
                    // Any bundle that is not a request is treated as a response; its client
                    // timestamps are copied, it is flagged REMOTE, and it is pushed as the ack for
                    // `mid`.
                    Response response = MessageConvert.bundle2Response(message.bundle);
                    if (response != null) {
                        if (response.hasAttr(Attributes.CLIENT_RECV_TIME)) {
                            response.setClientRecvTime((long)response.attr(Attributes.CLIENT_RECV_TIME).get());
                        }
                        if (response.hasAttr(Attributes.CLIENT_SEND_TIME)) {
                            response.setClientSendTime((long)response.attr(Attributes.CLIENT_SEND_TIME).get());
                        }
                        response.attr(Attributes.REMOTE).set(true);
                        IPCCallbackManager.getInstance().pushAck(mid, response);
                    }
                }
            }
        }

        @Override
        public void pause() throws RemoteException {
            PushCoreService.this.pauseLwp();
        }

        @Override
        public void resume() throws RemoteException {
            PushCoreService.this.resumeLwp();
        }

        @Override
        public void tokenChanged(String mid, String token) throws RemoteException {
            if (!TextUtils.isEmpty(mid) && !TextUtils.isEmpty(token)) {
                // Records the binder thread so that `dispatchTokenAck` can tell whether the
                // listener fired on that same thread.
                final long threadId = Thread.currentThread().getId();
                LWP.tokenChanged(token, response -> CoreBinder.this.deliverTokenResponse(mid, threadId, response));
            }
        }

        /**
         * Both token paths end in `dispatchTokenAck` with the thread id they captured.
         */
        private void deliverTokenResponse(String mid, long threadId, Response response) {
            dispatchTokenAck(mid, response, threadId);
        }

        @Override
        public void deviceTokenChanged(String mid, String deviceToken) throws RemoteException {
            if (!TextUtils.isEmpty(mid) && !TextUtils.isEmpty(deviceToken)) {
                final long threadId = Thread.currentThread().getId();
                LWP.deviceTokenChanged(deviceToken, response -> CoreBinder.this.deliverDeviceTokenResponse(mid, threadId, response));
            }
        }

        private void deliverDeviceTokenResponse(String mid, long threadId, Response response) {
            dispatchTokenAck(mid, response, threadId);
        }

        @Override
        public void refreshCacheHeader() throws RemoteException {
            PushCoreService.this.refreshCacheHeaderLwp();
        }

        @Override
        public void refreshAladdinCaches(boolean networkChanged) throws RemoteException {
            LWP.refreshAladdinCaches(networkChanged);
        }

        @Override
        public void refreshAladdin(String eTag) throws RemoteException {
            LWP.refreshAladdin(eTag);
        }

        @Override
        public void detectRTT(long timeout) throws RemoteException {
            // Captured so that `dispatchNetChange` can detect a synchronous callback on this
            // binder thread.
            final long threadId = Thread.currentThread().getId();
            LWP.detechRTT(timeout, new NetworkListener.OnDetechRTTListener() {
                @Override
                public void onRTT(long rtt) {
                    CoreBinder.this.dispatchNetChange(NetworkListener.NetworkAction.ACTION_DETECTED_RTT, rtt, threadId);
                }

                @Override
                public void onFail() {
                    // A failed detection is reported with an RTT of 0.
                    CoreBinder.this.dispatchNetChange(NetworkListener.NetworkAction.ACTION_DETECTED_FAIL, 0L, threadId);
                }
            });
        }

        @Override
        public void logout() throws RemoteException {
            PushCoreService.this.logoutLwp();
        }

        @Override
        public void disconnect() throws RemoteException {
            PushCoreService.this.disconnectLwp();
        }

        @Override
        public void destroy() throws RemoteException {
            PushCoreService.this.destroyLwp();
        }

        /**
         * Both arguments must be non-null; the response is tagged with `mid` before it reaches the
         * callback manager.
         */
        private void dispatchResponse(MessageID mid, Response response) {
            if (mid != null && response != null) {
                IPCCallbackManager.getInstance().onReceive(Response.response(response, mid));
            }
        }

        // Hands the result off to the cache executor when still on the calling binder thread
        private void dispatchTokenAck(String messageId, Response response, final long threadId) {
            // An empty id or null response is dropped, and so is an id that `MessageID.newMid`
            // cannot turn into a mid.
            if (!TextUtils.isEmpty(messageId) && response != null) {
                final MessageID mid = MessageID.newMid(messageId);
                if (mid != null) {
                    // If the listener fired on the binder thread that made the call, the dispatch
                    // is queued on the cache executor; on any other thread it runs directly.
                    if (Thread.currentThread().getId() == threadId) {
                        IPCShareProxy.getCacheExecutor().post(new IOExecutor.Task("token-res") {
                            @Override
                            public void run() {
                                CoreBinder.this.dispatchResponse(mid, response);
                            }
                        });
                    } else {
                        dispatchResponse(mid, response);
                    }
                }
            }
        }

        private void dispatchNetChange(final NetworkListener.NetworkAction action, final long rtt, final long threadId) {
            // Same thread test as `dispatchTokenAck`; the rtt is converted with
            // `RttConvert.rtt2Bundle` in both branches.
            if (Thread.currentThread().getId() == threadId) {
                IPCShareProxy.getCacheExecutor().post(new IOExecutor.Task("detect-res") {
                    @Override
                    public void run() {
                        IPCCallbackManager.getInstance().onNetChanged(action, RttConvert.rtt2Bundle(rtt));
                    }
                });
            } else {
                IPCCallbackManager.getInstance().onNetChanged(action, RttConvert.rtt2Bundle(rtt));
            }
        }
    }
}
