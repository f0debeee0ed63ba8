/*
 * Receives calls from another process through two channels, binder callbacks from the stub base
 * class and a permission-protected IPC_NOTIFY broadcast, and passes them to local network, RTT and
 * reset listeners or to IPCShareProxy. Request replies wait in a map keyed by
 * MessageID.getId(reqId), each with a TimeoutTask posted on the executor. A final response in
 * onReceive or the firing timeout completes the entry, and whichever removes it first wins while
 * the other finds nothing. init must run before sendRequest so the executor exists and timeouts
 * get scheduled. clear drops all state, shuts the executor down and unregisters the receiver.
 */
package com.selrovel.protocol.multiprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.selrovel.protocol.ResetListener;
import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.android.log.StatisticsWorker;
import com.selrovel.protocol.android.log.TraceLogger;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.ipc.ExceptionConvert;
import com.selrovel.protocol.ipc.IPCShareProxy;
import com.selrovel.protocol.ipc.MessageConvert;
import com.selrovel.protocol.ipc.RttConvert;
import com.selrovel.protocol.ipc.TrafficConvert;
import com.selrovel.protocol.log.ILog;
import com.selrovel.protocol.push.PushDispatch;
import com.selrovel.protocol.thread.IOExecutor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class IpcClient extends INotifyCallback.NotifyCallbackStub implements ILog {

    /**
     * Used only to register and unregister the broadcast receiver; it stays null until init.
     */
    private Context context;
    private MultiProcessManager callbacks;
    /**
     * Runs the timeout tasks and stays null until init, so sendRequest called earlier stores the
     * entry without any timer.
     */
    private IOExecutor executor;
    /**
     * Consulted only when a timeout fires, and accepting the id adds nothing but a warning log.
     */
    private StringPredicate sender;

    /**
     * Created lazily by putPending. Keys are normalized ids, so every lookup must pass the raw id
     * through MessageID.getId the same way. It is a concurrent map because onReceive reads it
     * outside the lock.
     */
    private Map<String, PendingRequest> pendingRequests = null;
    /**
     * Copy-on-write lets handleNetChanged iterate on a binder or broadcast thread while listeners
     * are added or removed, with no ConcurrentModificationException.
     */
    private final List<NetworkListener> networkListeners = new CopyOnWriteArrayList<NetworkListener>();
    /**
     * A single slot replaced by setRttListener, and the only receiver of the DETECTED_RTT and
     * DETECTED_FAIL actions, which never reach networkListeners.
     */
    private NetworkListener.OnDetechRTTListener rttListener;
    private final List<ResetListener> resetListeners = new CopyOnWriteArrayList<ResetListener>();
    private ILog.LogTag logTag;

    public IpcClient(MultiProcessManager callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * A null executor is replaced by a handler executor named "ipc-io", so timeouts can always be
     * posted after init.
     */
    public void init(Context context, IOExecutor executor, StringPredicate sender) {
        this.context = context;
        this.executor = executor;
        if (this.executor == null) {
            this.executor = IOExecutor.createHandlerExecutor("ipc-io");
        }
        this.sender = sender;
        registerReceiver();
    }

    /**
     * Mirrors the binder callbacks for notifications sent as broadcasts; the "ipc-call" extra
     * names the method and picks the branch.
     */
    private final BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.selrovel.protocol.multiprocess.IPC_NOTIFY".equals(intent.getAction())) {
                String action = intent.getStringExtra("ipc-call");
                // A missing extra is mapped to "" because a switch on a null String throws
                // NullPointerException, so it falls to the default branch instead.
                switch (action == null ? "" : action) {
                    case "onNetChanged":
                        // A missing "type" gives -1, which handleNetChanged rejects as out of
                        // range; the token branches default to 0, which the token handlers ignore.
                        int type = intent.getIntExtra("type", -1);
                        Bundle bundle = intent.getBundleExtra("info");
                        TraceLogger.i(getLogTag(), "notify netChanged : %d", type);
                        handleNetChanged(type, bundle);
                        break;
                    case "onReset":
                        TraceLogger.i(getLogTag(), "notify reset");
                        handleReset();
                        break;
                    case "onTokenInvalid":
                        int tokenType1 = intent.getIntExtra("type", 0);
                        TraceLogger.i(getLogTag(), "notify tokenInvalid : %d", tokenType1);
                        handleTokenInvalid(tokenType1);
                        break;
                    case "onTokenRequired":
                        int tokenType2 = intent.getIntExtra("type", 0);
                        TraceLogger.i(getLogTag(), "notify tokenRequired: %d", tokenType2);
                        handleTokenRequired(tokenType2);
                        break;
                    case "onHeartbeat":
                        TraceLogger.i(getLogTag(), "notify heartbeat");
                        handleHeartbeat();
                        break;
                    // Reached only through the broadcast channel, because the binder callbacks
                    // have no counterpart.
                    case "onCallbackDied":
                        TraceLogger.i(getLogTag(), "notify callbacks died");
                        if (callbacks != null) {
                            callbacks.refreshCallback();
                        }
                        break;
                    default:
                        TraceLogger.w(getLogTag(), "Invalid notify method");
                        break;
                }
            }
        }
    };

    private void registerReceiver() {
        if (context != null) {
            try {
                IntentFilter filter = new IntentFilter("com.selrovel.protocol.multiprocess.IPC_NOTIFY");
                // Registered with "<package>.permission.IPC" as the broadcast permission, so only
                // senders holding it reach the receiver. A failure is only logged, which leaves
                // the binder callbacks as the only channel.
                context.registerReceiver(notifyReceiver, filter, ProcessUtils2.getIpcPermission(context), null);
            } catch (Exception e) {
                TraceLogger.i(getLogTag(), "register IPC-NOTIFY exp: %s", e.getMessage());
            }
        }
    }

    private void unregisterReceiver() {
        if (context != null && notifyReceiver != null) {
            try {
                // Any exception, for example when registration never succeeded, is logged and not
                // rethrown, so clear always finishes.
                context.unregisterReceiver(notifyReceiver);
            } catch (Exception e) {
                TraceLogger.i(getLogTag(), "unregister IPC-NOTIFY exp: %s", e.getMessage());
            }
        }
    }

    private void handleReset() {
        notifyReset();
    }

    private void handleTokenInvalid(int type) {
        // Type 100 goes to tokenInvalid and 101 to deviceTokenInvalid; any other value is dropped
        // silently.
        switch (type) {
            case 100:
                IPCShareProxy.tokenInvalid();
                break;
            case 101:
                IPCShareProxy.deviceTokenInvalid();
                break;
            default:
                break;
        }
    }

    private void handleTokenRequired(int type) {
        // Uses the same 100/101 mapping as handleTokenInvalid, with unknown types ignored.
        switch (type) {
            case 100:
                IPCShareProxy.tokenRequired();
                break;
            case 101:
                IPCShareProxy.deviceTokenRequired();
                break;
            default:
                break;
        }
    }

    /**
     * 分发网络事件
     *
     * @param type   网络事件
     * @param bundle 事件状态信息
     */
    private void handleNetChanged(int type, Bundle bundle) {
        // type is an ordinal into NetworkAction.values(), so 0 selects the first constant. A
        // negative value, or one equal to or above the constant count, is logged and ignored.
        NetworkListener.NetworkAction[] actions = NetworkListener.NetworkAction.values();
        if (type < 0 || type >= actions.length) {
            TraceLogger.w(getLogTag(), "Invalid net action %d", type);
            return;
        }
        NetworkListener.NetworkAction action = actions[type];
        //连接测速回调
        if (action == NetworkListener.NetworkAction.ACTION_DETECTED_RTT) {
            if (rttListener != null) {
                rttListener.onRTT(RttConvert.bundle2Rtt(bundle));
            }
            return;
        }

        // A failed detection also goes only to rttListener and returns before the general
        // listeners are called.
        if (action == NetworkListener.NetworkAction.ACTION_DETECTED_FAIL) {
            if (rttListener != null) {
                rttListener.onFail();
            }
            return;
        }

        // Each listener gets the same action. The bundle is converted again for each listener, so
        // each one receives its own converted exception or traffic object. Actions with no case
        // here are ignored.
        if (networkListeners != null && !networkListeners.isEmpty()) {
            for (NetworkListener listener : networkListeners) {
                switch (action) {
                    case ACTION_START:
                        listener.onStartConnect();
                        break;
                    case ACTION_AVAILABLE:
                        // AVAILABLE reaches only listeners that are NetworkListenerAdapter
                        // instances; plain listeners skip it.
                        if (listener instanceof NetworkListener.NetworkListenerAdapter) {
                            ((NetworkListener.NetworkListenerAdapter) listener).onNetworkAvailable();
                        }
                        break;
                    case ACTION_UNAVAILABLE:
                        listener.onNetworkUnavailable();
                        break;
                    case ACTION_NET_CONNECTED:
                        listener.onNetworkConnected();
                        break;
                    case ACTION_DISCONNECTED:
                        listener.onDisconnected(ExceptionConvert.bundle2Exception(bundle));
                        break;
                    case ACTION_CONNECT_FAIL:
                        listener.onConnectFailed(ExceptionConvert.bundle2Exception(bundle));
                        break;
                    case ACTION_CONNECTED:
                        listener.onConnected();
                        break;
                    case ACTION_REQUEST:
                        listener.onRequest(TrafficConvert.bundle2TrafficInfo(bundle));
                        break;
                    case ACTION_TOKEN_REQUIRED:
                        listener.onAccountTokenRequired();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void handleHeartbeat() {
        // Errors from the proxy are logged so they never reach the binder or broadcast caller.
        try {
            IPCShareProxy.onHeartbeat();
        } catch (Exception e) {
            TraceLogger.e("onHeartbeat error", e);
        }
    }

    /**
     * 发送请求
     */
    public synchronized void sendRequest(Request request) {
        if (request == null) {
            return;
        }

        String requestId = request.getId();
        TimeoutTask timeoutTask = new TimeoutTask(requestId,
                Math.min(request.getTimeout(), 5400000L));
        putPending(requestId, new RequestReply(request), timeoutTask);
        if (executor != null) {
            executor.post(timeoutTask);
        }
    }

    /**
     * 添加回调到缓存
     *
     * @param reqId 消息ID
     */
    public synchronized void addPending(String reqId, Reply<Response> reply) {
        putPending(reqId, reply, null);
    }

    /**
     * An empty id, a null reply or an id that normalizes to empty is ignored. A second put with
     * the same normalized id replaces the earlier holder.
     */
    private synchronized void putPending(String reqId, Reply<Response> reply, IOExecutor.Task task) {
        if (TextUtils.isEmpty(reqId) || reply == null) {
            return;
        }
        String id = MessageID.getId(reqId);
        if (TextUtils.isEmpty(id)) {
            TraceLogger.e(getLogTag(), "Get final id err");
            return;
        }
        if (pendingRequests == null) {
            pendingRequests = new ConcurrentHashMap<String, PendingRequest>();
        }
        PendingRequest holder = new PendingRequest();
        holder.reply = reply;
        holder.timeoutTask = task;
        pendingRequests.put(id, holder);
    }

    /**
     * 从缓存中删除回调
     *
     * @param reqId 消息ID
     * @return 消息回调
     */
    public synchronized Reply<Response> removePending(String reqId) {
        if (TextUtils.isEmpty(reqId)) {
            return null;
        }

        PendingRequest holder = removePendingHolder(reqId);
        if (holder != null) {
            if (holder.timeoutTask != null && executor != null) {
                executor.remove(holder.timeoutTask);
            }
            return holder.reply;
        }

        return null;
    }

    /**
     * Removes without cancelling any timer, which suits TimeoutTask since it is that timer.
     */
    private synchronized PendingRequest removePendingHolder(String reqId) {
        if (TextUtils.isEmpty(reqId)) {
            return null;
        }

        String id = MessageID.getId(reqId);
        if (TextUtils.isEmpty(id)) {
            TraceLogger.e(getLogTag(), "Get final id err");
            return null;
        }

        return pendingRequests == null ? null : pendingRequests.remove(id);
    }

    /**
     * Looks up without removing, so a PARTIAL response keeps the entry waiting for the final one.
     */
    private synchronized PendingRequest getPendingHolder(String reqId) {
        if (TextUtils.isEmpty(reqId)) {
            return null;
        }

        String id = MessageID.getId(reqId);
        if (TextUtils.isEmpty(id)) {
            TraceLogger.e(getLogTag(), "Get final id err");
            return null;
        }

        return pendingRequests == null ? null : pendingRequests.get(id);
    }

    /**
     * 清除缓存和注销监听器
     */
    public synchronized void clear() {
        if (pendingRequests != null) {
            pendingRequests.clear();
        }
        if (networkListeners != null) {
            networkListeners.clear();
        }
        if (resetListeners != null) {
            resetListeners.clear();
        }
        if (executor != null) {
            executor.shutdown();
        }

        unregisterReceiver();
    }

    /**
     * 添加网络监听器
     */
    public void addNetworkListener(NetworkListener listener) {
        if (listener == null) {
            return;
        }
        networkListeners.add(listener);
    }

    /**
     * 删除网络监听器
     */
    public void removeNetworkListener(NetworkListener listener) {
        if (listener == null) {
            return;
        }
        networkListeners.remove(listener);
    }

    /**
     * 检测网络RTT监听器
     */
    public void setRttListener(NetworkListener.OnDetechRTTListener listener) {
        this.rttListener = listener;
    }

    /**
     * 添加重连监听器
     */
    public void addResetListener(ResetListener listener) {
        if (listener == null) {
            return;
        }
        resetListeners.add(listener);
    }

    /**
     * Shared by the binder onReset and the broadcast "onReset", and also callable directly.
     */
    public void notifyReset() {
        if (resetListeners != null && !resetListeners.isEmpty()) {
            for (ResetListener listener : resetListeners) {
                listener.onReset();
            }
        }
    }

    @Override
    public void onReceive(String reqId, Bundle chunkMsgBundle) throws RemoteException {
        if (pendingRequests == null || TextUtils.isEmpty(reqId) || chunkMsgBundle == null) {
            return;
        }
        MessageConvert.ChunkMessage chunkMsg = MessageConvert.bundle2ChunkMessage(chunkMsgBundle);
        if (chunkMsg == null || chunkMsg.hasMore()) {
            return;
        }
        Response response = MessageConvert.bundle2Response(chunkMsg.bundle);
        if (response == null) {
            return;
        }
        Reply<Response> reply;
        // A PARTIAL response keeps the entry and restarts its timer with the same delay. A 30,000
        // ms request that gets a partial at 20 s now expires 30 s after that partial. An entry
        // from addPending has no timer, so it gets a new one at the 5,400,000 ms default.
        if (com.selrovel.protocol.core.Constants.Status.PARTIAL == response.status()) {
            PendingRequest holder = getPendingHolder(reqId);
            reply = null;
            if (holder != null) {
                long delay = 5400000L;
                if (executor != null) {
                    if (holder.timeoutTask != null) {
                        delay = holder.timeoutTask.getDelay();
                        executor.remove(holder.timeoutTask);
                        holder.timeoutTask = null;
                    }
                    holder.timeoutTask = new TimeoutTask(reqId, delay);
                    executor.post(holder.timeoutTask);
                }
                reply = holder.reply;
            }
        } else {
            // Any other status completes the request, removing the entry and cancelling its timer
            // in one step.
            reply = removePending(reqId);
        }

        if (reply != null) {
            TraceLogger.i(getLogTag(), "onReceive msg %s", reqId);
            // Marks the response as remote, which RequestReply.reportStatistics turns into channel
            // 2.
            response.attr(Attributes.REMOTE).set(true);
            reply.on(response);
        }
    }

    @Override
    public void onPush(String reqId, Bundle chunkMsgBundle) throws RemoteException {
        if (TextUtils.isEmpty(reqId) || chunkMsgBundle == null) {
            return;
        }
        TraceLogger.i(getLogTag(), "onPush msg %s", reqId);
        MessageConvert.ChunkMessage chunkMsg = MessageConvert.bundle2ChunkMessage(chunkMsgBundle);
        if (chunkMsg == null || chunkMsg.hasMore()) {
            return;
        }
        Request request = MessageConvert.bundle2Request(chunkMsg.bundle);
        if (request == null) {
            return;
        }
        request.attr(Attributes.CLIENT_RECV_TIME).set(SystemClock.elapsedRealtime());
        PushDispatch.dispatch(request);
    }

    @Override
    public void onNetChanged(int type, Bundle bundle) throws RemoteException {
        TraceLogger.i(getLogTag(), "onNetChanged : %d", type);
        handleNetChanged(type, bundle);
    }

    @Override
    public void onReset() throws RemoteException {
        TraceLogger.i(getLogTag(), "onReset");
        handleReset();
    }

    @Override
    public void onConfigChanged(Map config) throws RemoteException {
        if (config == null) {
            return;
        }
        TraceLogger.i(getLogTag(), "onConfigChanged");
        try {
            IPCShareProxy.notifyConfigChange(config);
        } catch (Exception e) {
            TraceLogger.e("onConfigChanged error", e);
        }
    }

    @Override
    public void onTokenInvalid(int type) throws RemoteException {
        TraceLogger.i(getLogTag(), "onTokenInvalid %d", type);
        handleTokenInvalid(type);
    }

    @Override
    public void onTokenRequired(int type) throws RemoteException {
        TraceLogger.i(getLogTag(), "onTokenRequired %d", type);
        handleTokenRequired(type);
    }

    @Override
    public void onHeartbeat() throws RemoteException {
        TraceLogger.i(getLogTag(), "onHeartbeat");
        handleHeartbeat();
    }

    @Override
    public ILog.LogTag getLogTag() {
        if (logTag == null) {
            logTag = new LogTag("[IPC-C]");
        }
        return logTag;
    }

    /**
     * 封装Reply类，接收消息并统计流量模块
     */
    class RequestReply implements Reply {

        private Request request;

        public RequestReply(Request request) {
            this.request = request;
        }

        @Override
        public void on(Object r) {
            deliverResponse((Response) r);
        }

        public void deliverResponse(Response r) {
            if (request != null) {
                if (request.getReply() != null) {
                    TraceLogger.i(getLogTag(), "msg %s reply on", request.getId());
                    request.getReply().on(r);
                }
                reportStatistics(request, r);
            }
        }

        private void reportStatistics(Request request, Response response) {
            if (request != null && response != null) {
                // cost is the elapsed time since the request's start, so a start of 1,000 ms with
                // now at 1,250 gives 250. A start time that is not positive gives 0.
                long cost = request.getStartTime() > 0 ? SystemClock.elapsedRealtime() - request.getStartTime() : 0;
                // Responses from onReceive carry REMOTE and report 2. The timeout response built
                // by TimeoutTask lacks it and reports 1.
                int channel = response.booleanAttr(Attributes.REMOTE) ? 2 : 1;
                String server = request.attr(Attributes.BACKGROUND).get();
                StatisticsWorker.commitIpc(request.url(), response.status().code, cost, server, channel, true);
            }
        }
    }

    /**
     * timeoutTask is null for addPending entries until a PARTIAL response adds one, and it is
     * replaced on every PARTIAL when an executor exists.
     */
    class PendingRequest {
        public Reply<Response> reply;
        public IOExecutor.Task timeoutTask;

        private PendingRequest() {
        }
    }

    /**
     * When it fires, it settles the race with a response: it completes the request only if it
     * still finds the entry.
     */
    class TimeoutTask extends IOExecutor.Task {

        private String requestId;

        private long timeout;

        TimeoutTask(String requestId, long timeout) {
            super("rpc-to-" + requestId, timeout);
            this.requestId = requestId;
            this.timeout = timeout;
        }

        @Override
        public void run() {
            // Returns if a final response already removed the entry. The removal is synchronized,
            // so the reply gets either the response or the timeout, never both.
            PendingRequest holder = removePendingHolder(requestId);
            if (holder == null) {
                return;
            }

            TraceLogger.i(getLogTag(), "ipc req %s timeout %d", requestId, timeout);
            if (sender != null && sender.accept(requestId)) {
                TraceLogger.w(getLogTag(), "not send and timeout %s", requestId);
            }

            if (holder.reply != null) {
                // For entries from sendRequest this reply is a RequestReply, so the caller's reply
                // and the statistics both see REQUEST_TIMEOUT.
                holder.reply.on(new Response(com.selrovel.protocol.core.Constants.Status.REQUEST_TIMEOUT.code));
            }
        }
    }
}
