/*
 * Bridges the BaseAgent API to a core service running in another process. Many calls go first to a
 * local Agent and are then forwarded over IPC to the ICoreService attached through setAdapter.
 * Every forwarded call runs under one ReentrantLock via runIpcCall. Most then pass through
 * runIpcCallWithRollback, which times the call, commits an IPC statistic and asks the callback to
 * restart the remote process when the call fails. Requests that cannot be sent are cached as
 * bundles per message id and flushed when a service is attached; pause, resume, logout,
 * disconnect, destroy and refreshCacheHeader made with no service are handed to
 * MultiProcessManager instead.
 */
package com.selrovel.protocol.multiprocess;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.selrovel.protocol.ResetListener;
import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.android.agent.Agent;
import com.selrovel.protocol.android.agent.BaseAgent;
import com.selrovel.protocol.android.log.StatisticsWorker;
import com.selrovel.protocol.android.log.TraceLogger;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.MessageID;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.ipc.IPCShareProxy;
import com.selrovel.protocol.ipc.IProcessCallback;
import com.selrovel.protocol.ipc.MessageConvert;
import com.selrovel.protocol.log.ILog;
import com.selrovel.protocol.thread.IOExecutor;
import com.selrovel.protocol.util.StringUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * IPC通道
 */
public class MultiProcessAgent implements BaseAgent, ILog, StringPredicate {

    /**
     * Passed to the IpcClient in init and used to look up the MultiProcessManager singleton in
     * dispatchToHub.
     */
    private Context context;

    /**
     * Created lazily by getLogTag with the "[IPC-C]" tag.
     */
    private LogTag  logTag;

    /**
     * Local agent that receives many calls directly before they are forwarded; init falls back to
     * IPCShareProxy.createLocalAgent when none is given.
     */
    private Agent                 agent;

    /**
     * Receives pending replies, reset and network listeners and the RTT listener from this class;
     * every use is null-checked, so a null bridge just skips those steps.
     */
    private IpcClient             bridge;

    /**
     * Null until setAdapter runs; while null, calls either fail and restart the process or are
     * dispatched to the hub. Volatile so getService, which reads it without the lock, sees the
     * latest value.
     */
    private volatile ICoreService service;

    /**
     * Used only by restartProcess to start the remote process again.
     */
    private IProcessCallback      callback;

    /**
     * Request bundles that could not be sent, keyed by message id; filled by sendOrCache, drained
     * by flushCache, removed by accept and cleared by destroy, each while holding lock.
     */
    private Map<String, List<Bundle>>    pendingMessages  = new HashMap<String, List<Bundle>>();

    /**
     * In-flight timing records keyed by a generated request id; an entry leaves either through
     * completeRequest after the call or through its RequestTimeoutTask, whichever runs first.
     */
    private Map<String, PendingRequest> pendingRequests = new HashMap<>();

    /**
     * Serializes every IPC call and guards both maps; it must be reentrant because registerRequest
     * and completeRequest lock again while runIpcCall already holds it.
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Runs the request timeout tasks; created in init.
     */
    private IOExecutor executor;

    /**
     * Only stores the context; init must follow before methods that use the agent, which is null
     * until then.
     */
    public MultiProcessAgent(Context context){
        this.context = context;
    }

    /**
     * The executor is created first because bridge.init receives it, together with this agent. A
     * null agent is replaced with a local one so later calls on agent need no null check.
     */
    public void init(IpcClient bridge,IProcessCallback processCallback,Agent agent){
        this.executor = IOExecutor.createHandlerExecutor("ipc-io");
        this.agent = agent;
        if(this.agent == null){
            this.agent = IPCShareProxy.createLocalAgent();
        }

        this.callback = processCallback;
        this.bridge = bridge;
        if(this.bridge != null){
            this.bridge.init(context,executor,this);
        }

        TraceLogger.i(getLogTag()," init done");
    }

    /**
     * Attaches the core service under the lock and flushes cached messages to it; passing null
     * just clears the service.
     */
    public void setAdapter(final ICoreService coreService) {
        final String name = "setAdapter";
        runIpcCall(name, new IpcCall() {
            @Override
            public boolean ipcCall(final String requestId) {
                return flushCache(coreService,requestId);
            }
        });
    }

    /**
     * Runs under the lock. Successful ids are collected and removed only after the loop, so the
     * map is not changed while it is iterated. If some messages still fail, or none were sent, a
     * restart is requested; for example, with three cached ids of which one throws
     * RemoteException, two are removed and a restart follows. Always returns true, so setAdapter
     * never reports failure.
     */
    private boolean flushCache(ICoreService coreService,String requestId){
        service = coreService;
        if(service != null && !pendingMessages.isEmpty()){
            List<String> sendNums = new ArrayList<String>(pendingMessages.size());
            for (Map.Entry<String, List<Bundle>> entry : pendingMessages.entrySet()) {
                if(entry == null){
                    continue ;
                }
                final String messageId = entry.getKey();
                try {
                    sendBundles(messageId, entry.getValue());
                    sendNums.add(messageId);
                } catch (RemoteException e) {
                    TraceLogger.e(getLogTag(),"Send msg from cache exp :"+messageId);
                }
            }

            if(!sendNums.isEmpty()){
                for (String key : sendNums) {
                    if(TextUtils.isEmpty(key)){
                        continue;
                    }
                    pendingMessages.remove(key);
                }

                if(!pendingMessages.isEmpty()){
                    restartProcess();
                }
            }else{
                restartProcess();
            }
        }
        return true;
    }

    /**
     * Reads the volatile field without taking the lock.
     */
    public ICoreService getService() {
        return service;
    }

    /**
     * Drops a cached, not yet sent message with the given id under the lock; returns true only
     * when such a message was present.
     */
    @Override
    public boolean accept(final String requestId) {
        final String name = "removeSendingMsg";
        return runIpcCall(name, new IpcCall() {
            @Override
            public boolean ipcCall(String reqId) {
                return removePending(requestId, reqId);
            }
        });
    }

    /**
     * reqId is the call name passed through runIpcCall and is not used.
     */
    private boolean removePending(String mid,String reqId){
        boolean result = false;
        if (pendingMessages.remove(mid) != null) {
            result = true;
        }
        return result;
    }

    /**
     * Requests marked SLAVER are handled by the local agent only. Others are copied, marked REMOTE
     * and stamped with the current background state, then sent over IPC; a null message is
     * ignored.
     */
    @Override
    public void ask(final Request message) {
        if (message == null) {
            return;
        }
        if (message.hasAttr(Attributes.SLAVER)) {
            agent.ask(message);
        } else {
            Request remoteMsg = Request.request(message);
            remoteMsg.attr(Attributes.REMOTE).set(true);

            //注入是否后台状态
            remoteMsg.attr(Attributes.BACKGROUND).set(StatisticsWorker.getBackgroundValue());
            final String id = remoteMsg.getId();
            String stream = remoteMsg.getHeader("stream");
            // A new stream takes the request's own id as its stream-id, the header that a later
            // cancel request must carry.
            if ("new".equals(stream)) {
                remoteMsg.setHeader("stream-id", id);
            } else if ("cancel".equals(stream)) {
                String sid = remoteMsg.getHeader("stream-id");
                if (StringUtils.isEmpty(sid)) {
                    TraceLogger.i(getLogTag(), "Send stream-cancel but id is empty");
                    return;
                } else {
                    TraceLogger.i(getLogTag(), "Send stream-cancel");
                    if (bridge != null) {
                        bridge.removePending(sid);
                    }
                }
            }
            if (bridge != null) {
                bridge.sendRequest(remoteMsg);
            }
            // These attributes are set before message2Bundles so they are carried in the bundles
            // sent to the service.
            remoteMsg.attr(Attributes.CLIENT_SEND_TIME).set(remoteMsg.getStartTime());
            remoteMsg.attr(Attributes.REQUEST_TIMEOUT).set(remoteMsg.getTimeout());
            final List<Bundle> bundles = MessageConvert.message2Bundles(remoteMsg);
            // An empty conversion result sends nothing and caches nothing.
            if (!bundles.isEmpty()) {
                final String name = "ask";
                runIpcCall(name, new IpcCall() {
                    @Override
                    public boolean ipcCall(String requestId) {
                        return sendOrCache(id, bundles, requestId);
                    }
                });
            }
        }
    }

    /**
     * Runs under the lock from ask. When trySend fails, runIpcCallWithRollback has already
     * requested a restart, and the bundles are then cached under the message id, replacing any
     * earlier entry for that id.
     */
    private boolean sendOrCache(final String messageId,final List<Bundle> bundles,final String requestId){
        boolean sendResult = runIpcCallWithRollback(requestId, new IpcCall() {
            @Override
            public boolean ipcCall(String reqId) {
                return trySend(messageId,bundles,reqId);
            }
        });
        // keep the message so it is sent once the service is attached
        if(!sendResult){
            pendingMessages.put(messageId, bundles);
        }
        return sendResult;
    }

    /**
     * Returns false when no service is attached or a RemoteException is thrown; sendBundles
     * returning early on empty input still counts as success.
     */
    private boolean trySend(String messageId,List<Bundle> bundles,String requestId){
        if (service != null) {
            try {
                sendBundles(messageId, bundles);
                return true;
            } catch (RemoteException e) {
                TraceLogger.e(getLogTag(),"Send msg exp :"+messageId);
            }
        }
        return false;
    }

    /**
     * The local agent is disconnected, then the remote service is paused.
     */
    @Override
    public void pause() {

        agent.disconnect();

        String name = "pause";
        runIpcCall(name, new IpcCall() {
            @Override
            public boolean ipcCall(String requestId) {
                return pauseAsync(requestId);
            }
        });
    }

    /**
     * Common shape for the *Async helpers: runIpcCallWithRollback times the call and requests a
     * process restart whenever the do* method returns false.
     */
    private boolean pauseAsync(String requestId){
        return runIpcCallWithRollback(requestId, new IpcCall() {
            @Override
            public boolean ipcCall(String reqId) {
                return doPause(reqId);
            }
        });
    }

    /**
     * With no service, the action is handed to MultiProcessManager but false is still returned, so
     * the caller also requests a restart.
     */
    private boolean doPause(String requestId){
        if (service != null) {
            try {
                service.pause();
                return true;
            } catch (RemoteException e) {
                TraceLogger.e(getLogTag(),"disconnect exp ");
            }
        }else{
            dispatchToHub("pause");
        }
        return false;
    }

    /**
     * Only forwarded to the remote side; the local agent is not called here.
     */
    @Override
    public void resume() {
        final String name = "resume";
        runIpcCall(name, new IpcCall() {
            @Override
            public boolean ipcCall(String requestId) {
                return resumeAsync(requestId);
            }
        });
    }

    private boolean resumeAsync(String requestId){
        return runIpcCallWithRollback(requestId, new IpcCall() {
            @Override
            public boolean ipcCall(String reqId) {
                return doResume(reqId);
            }
        });
    }

    /**
     * Same shape as doPause: hub dispatch when no service, false on RemoteException.
     */
    private boolean doResume(String requestId){
        if (service != null) {
            try {
                service.resume();
                return true;
            } catch (RemoteException e) {
                TraceLogger.e(getLogTag(),"disconnect exp ");
            }
        }else{
            dispatchToHub("resume");
        }
        return false;
    }

    /**
     * Stamps the response with the current elapsedRealtime as its send time before converting it;
     * a failed send is not cached, only followed by a restart.
     */
    public void onResponse(final Response response) {
        if (response != null) {
            response.attr(Attributes.CLIENT_SEND_TIME).set(SystemClock.elapsedRealtime());
        }
        final Bundle bundle = MessageConvert.message2Bundle(response);
        final String name = "onResponse";
        runIpcCall(name, new IpcCall() {
            @Override
            public boolean ipcCall(String requestId) {
                return sendResponseAsync(response, bundle, requestId);
            }
        });
    }

    private boolean sendResponseAsync(final Response response,final Bundle bundle,final String requestId){
        return runIpcCallWithRollback(requestId, new IpcCall() {
            @Override
            public boolean ipcCall(String reqId) {
                return doSendResponse(response,bundle,reqId);
            }
        });
    }

    /**
     * Sends the single bundle keyed by the response id.
     */
    private boolean doSendResponse(Response response,final Bundle bundle,String requestId){
        if (service != null) {
            try {
                service.send(response.getId(), bundle);
                return true;
            } catch (RemoteException e) {
                TraceLogger.e(getLogTag(),"ack onResponse exp " + response.getId());
            }
        }
        return false;
    }

    /**
     * Logs out locally first, then remotely.
     */
    @Override
    public void logout() {

        agent.logout();

        final String name = "logout";
        runIpcCall(name, new IpcCall() {
            @Override
            public boolean ipcCall(String requestId) {
                return logoutAsync(requestId);
            }
        });
    }

    /**
     * A failed remote logout also calls bridge.notifyReset, on top of the restart already
     * requested by the rollback.
     */
    private boolean logoutAsync(String requestId){
        boolean sendResult = runIpcCallWithRollback(requestId, new IpcCall() {
            @Override
            public boolean ipcCall(String reqId) {
                return doLogout(reqId);
            }
        });
        if (!sendResult) {
            if (bridge != null) {
                bridge.notifyReset();
            }
        }
        return sendResult;
    }

    /**
     * Same shape as doPause, with hub dispatch when no service is attached.
     */
    private boolean doLogout(String requestId){
        if(service != null){
            try {
                service.logout();
                return true;
            } catch (RemoteException e) {
                TraceLogger.e(getLogTag(),"logout exp ");
            }
        }else{
            dispatchToHub("logout");
        }
        return false;
    }

    /**
     * Listeners are registered on the bridge only, not on the local agent.
     */
    @Override
    public void addLogoutListener(ResetListener listener) {
        if (bridge != null) {
            bridge.addResetListener(listener);
        }
    }

    /**
     * Remote only; the local agent is not called here.
     */
    @Override
    public void refreshCacheHeader() {
        final String name = "refreshCacheHeader";
        runIpcCall(name, new IpcCall() {
            @Override
            public boolean ipcCall(String requestId) {
                return refreshCacheHeaderAsync(requestId);
            }
        });
    }

    private boolean refreshCacheHeaderAsync(String requestId){
        return runIpcCallWithRollback(requestId, new IpcCall() {
            @Override
            public boolean ipcCall(String reqId) {
                return doRefreshCacheHeader(reqId);
            }
        });
    }

    private boolean doRefreshCacheHeader(String requestId){
        if (service != null) {
            try {
                service.refreshCacheHeader();
                return true;
            } catch (RemoteException e) {
                TraceLogger.e(getLogTag(),"refreshCacheHeader exp ");
            }
        }else{
            dispatchToHub("refreshCacheHeader");
        }
        return false;
    }

    /**
     * Disconnects the local agent and then the remote service.
     */
    @Override
    public void disconnect() {
        agent.disconnect();

        final String name = "disconnect";
        runIpcCall(name, new IpcCall() {
            @Override
            public boolean ipcCall(String requestId) {
                return disconnectAsync(requestId);
            }
        });
    }

    private boolean disconnectAsync(String requestId){
        return runIpcCallWithRollback(requestId, new IpcCall() {
            @Override
            public boolean ipcCall(String reqId) {
                return doDisconnect(reqId);
            }
        });
    }

    private boolean doDisconnect(String requestId){
        if (service != null) {
            try {
                service.disconnect();
                return true;
            } catch (RemoteException e) {
                TraceLogger.e(getLogTag(),"disconnect exp ");
            }
        }else{
            dispatchToHub("disconnect");
        }
        return false;
    }

    /**
     * Cached messages are cleared under the lock first, so a later setAdapter has nothing left to
     * flush. Then the local agent is destroyed and the remote destroy is forwarded.
     */
    @Override
    public void destroy() {
        if (pendingMessages != null) {
            lock.lock();
            try {
                pendingMessages.clear();
            } finally {
                lock.unlock();
            }
        }

        agent.destroy();

        final String name = "destroy";
        runIpcCall(name, new IpcCall() {
            @Override
            public boolean ipcCall(String requestId) {
                return destroyAsync(requestId);
            }
        });
    }

    /**
     * Like logoutAsync, a failed remote destroy also calls bridge.notifyReset.
     */
    private boolean destroyAsync(String requestId){
        boolean sendResult = runIpcCallWithRollback(requestId, new IpcCall() {
            @Override
            public boolean ipcCall(String reqId) {
                return doDestroy(reqId);
            }
        });
        if (!sendResult) {
            if (bridge != null) {
                bridge.notifyReset();
            }
        }
        return sendResult;
    }

    private boolean doDestroy(String requestId){
        if (service != null) {
            try {
                service.destroy();
                return true;
            } catch (RemoteException e) {
                TraceLogger.e(getLogTag(),"destroy exp ");
            }
        }else{
            dispatchToHub("destroy");
        }
        return false;
    }

    /**
     * An empty token is answered at once with BAD_REQUEST and goes nowhere. Otherwise the local
     * agent gets the token and the same reply, and the token is then forwarded remotely.
     */
    @Override
    public void tokenChanged(final String token, final Reply<Response> reply) {
        if (TextUtils.isEmpty(token)) {
            if (reply != null) {
                reply.on(new Response(Integer.valueOf(Constants.Status.BAD_REQUEST.code)));
            }
            return;
        }
        agent.tokenChanged(token, reply);

        final String name = "tokenChanged";
        runIpcCall(name, new IpcCall() {
            @Override
            public boolean ipcCall(String requestId) {
                return tokenChangedAsync(reply, token, requestId);
            }
        });
    }

    /**
     * If forwarding fails, the reply gets a TRY_LATER response in addition to the restart.
     */
    private boolean tokenChangedAsync(final Reply<Response> reply,final String token,String requestId){
        boolean sendResult = runIpcCallWithRollback(requestId, new IpcCall() {
            @Override
            public boolean ipcCall(String reqId) {
                return doTokenChanged(reply,token,reqId);
            }
        });
        if (!sendResult) {
            if (reply != null) {
                reply.on(new Response(Integer.valueOf(Constants.Status.TRY_LATER.code)));
            }
        }
        return sendResult;
    }

    /**
     * A fresh message id keys the reply on the bridge before the service call, so the entry is
     * already in place for the answer; if the call throws, that entry is removed again.
     */
    private boolean doTokenChanged(final Reply<Response> reply,final String token,final String requestId){
        if (service != null) {
            MessageID mmid = MessageID.newMid();
            try {
                final String mid = mmid.toString();
                TraceLogger.i(getLogTag(),"Send token msg %s",mid);
                if (bridge != null) {
                    bridge.addPending(mid, reply);
                }

                service.tokenChanged(mid, token);
                return true;
            } catch (RemoteException e) {
                TraceLogger.e(getLogTag(),"token changed exp");
                if (bridge != null) {
                    bridge.removePending(mmid.toString());
                }
            }
        }
        return false;
    }

    /**
     * Same checks and order as tokenChanged, for the device token.
     */
    @Override
    public void deviceTokenChanged(final String deviceToken, final Reply<Response> reply) {
        if (TextUtils.isEmpty(deviceToken)) {
            if (reply != null) {
                reply.on(new Response(Integer.valueOf(Constants.Status.BAD_REQUEST.code)));
            }
            return;
        }
        agent.deviceTokenChanged(deviceToken, reply);

        final String name = "deviceTokenChanged";
        runIpcCall(name, new IpcCall() {
            @Override
            public boolean ipcCall(String requestId) {
                return deviceTokenChangedAsync(reply, deviceToken, requestId);
            }
        });
    }


    private boolean deviceTokenChangedAsync(final Reply<Response> reply,final String deviceToken,String requestId){
        boolean sendResult = runIpcCallWithRollback(requestId, new IpcCall() {
            @Override
            public boolean ipcCall(String reqId) {
                return doDeviceTokenChanged(reply,deviceToken,reqId);
            }
        });
        if (!sendResult) {
            if (reply != null) {
                reply.on(new Response(Integer.valueOf(Constants.Status.TRY_LATER.code)));
            }
        }
        return sendResult;
    }

    /**
     * Mirrors doTokenChanged, including registering and removing the bridge pending entry.
     */
    private boolean doDeviceTokenChanged(final Reply<Response> reply,final String token,final String requestId){
        if (service != null) {
            MessageID mmid = MessageID.newMid();
            try {
                final String mid = mmid.toString();
                TraceLogger.i(getLogTag(),"Send token msg %s",mid);
                if (bridge  != null) {
                    bridge.addPending(mid, reply);
                }
                service.deviceTokenChanged(mid, token);
                return true;
            } catch (RemoteException e) {
                TraceLogger.e(getLogTag(),"device token changed exp");
                if (bridge != null) {
                    bridge.removePending(mmid.toString());
                }
            }
        }
        return false;
    }

    @Override
    public void addNetworkListener(NetworkListener listener) {
        agent.addNetworkListener(listener);
        if (bridge != null) {
            bridge.addNetworkListener(listener);
        }
    }

    @Override
    public void removeNetworkListener(NetworkListener listener) {
        agent.removeNetworkListener(listener);
        if (bridge != null) {
            bridge.removeNetworkListener(listener);
        }
    }

    /**
     * Defaults to not notifying the server.
     */
    @Override
    public void refreshAladdinCaches() {
        refreshAladdinCaches(false);
    }

    @Override
    public void refreshAladdinCaches(final boolean notifyServer) {
        agent.refreshAladdinCaches(notifyServer);

        final String name = "refreshAladdinCaches";
        runIpcCall(name, new IpcCall() {
            @Override
            public boolean ipcCall(String requestId) {
                return refreshAladdinCachesAsync(notifyServer,requestId);
            }
        });
    }

    private boolean refreshAladdinCachesAsync(final boolean notifyServer,String requestId){
        return runIpcCallWithRollback(requestId, new IpcCall() {
            @Override
            public boolean ipcCall(String reqId) {
                return doRefreshAladdinCaches(notifyServer,reqId);
            }
        });
    }

    /**
     * Unlike the lifecycle calls, there is no hub dispatch when the service is missing; false only
     * triggers the restart.
     */
    private boolean doRefreshAladdinCaches(final boolean notifyServer,final String requestId){
        if (service != null) {
            try {
                service.refreshAladdinCaches(notifyServer);
                return true;
            } catch (RemoteException e) {
                TraceLogger.e(getLogTag(),"refreshAladdinCaches exp");
            }
        }
        return false;
    }

    /**
     * Empty values are ignored entirely, locally and remotely.
     */
    @Override
    public void refreshAladdin(final String aladdin) {
        if(TextUtils.isEmpty(aladdin)){
            return;
        }

        agent.refreshAladdin(aladdin);

        final String name = "refreshAladdin";
        runIpcCall(name, new IpcCall() {
            @Override
            public boolean ipcCall(String requestId) {
                return refreshAladdinAsync(aladdin, requestId);
            }
        });
    }

    private boolean refreshAladdinAsync(final String aladdin,String requestId){
        return runIpcCallWithRollback(requestId, new IpcCall() {
            @Override
            public boolean ipcCall(String reqId) {
                return doRefreshAladdin(aladdin,reqId);
            }
        });
    }

    private boolean doRefreshAladdin(final String aladdin,final String requestId) {
        if (service != null) {
            try {
                service.refreshAladdin(aladdin);
                return true;
            } catch (RemoteException e) {
                TraceLogger.e(getLogTag(),"refreshAladdin exp");
            }
        }
        return false;
    }

    /**
     * Returns false when no service is attached or the call fails.
     */
    @Override
    public boolean isConnected() {
        final String name = "isConnected";
        return runIpcCall(name, new IpcCall() {
            @Override
            public boolean ipcCall(String requestId) {
                return doIsConnected(requestId);
            }
        });
    }

    /**
     * Times the call itself instead of using runIpcCallWithRollback, so a false answer from the
     * service is returned as-is without a restart; only a missing service or a RemoteException
     * restarts the process.
     */
    private boolean doIsConnected(final String requestId){
        boolean result = false;
        String reqId = registerRequest(requestId);
        if (service != null) {
            try {
                result = service.isConnected();
            } catch (RemoteException e) {
                TraceLogger.e(getLogTag(),"isConnected exp");
                restartProcess();
            }
        } else {
            restartProcess();
        }
        completeRequest(false, reqId);
        return result;
    }

    /**
     * Handled by the local agent only.
     */
    @Override
    public void detect(NetworkListener listener) {
        agent.detect(listener);
    }

    /**
     * Same pattern as doIsConnected, inline under the lock; returns null when no service is
     * attached or the call fails.
     */
    @Override
    public String getSessionId() {
        TraceLogger.i(getLogTag(),"getSessionId call ");
        lock.lock();
        try {
            final String name = "getSessionId";

            String result = null;
            String requestId = registerRequest(name);
            if (service != null) {
                try {
                    result = service.getSessionId();
                } catch (RemoteException e) {
                    TraceLogger.e(getLogTag(),"isConnected exp");
                    restartProcess();
                }
            } else {
                restartProcess();
            }
            completeRequest(false, requestId);
            return result;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Nothing is returned to the caller; the result can only reach the listener handed to the
     * bridge.
     */
    @Override
    public void detectRTT(final long timeout, final NetworkListener.OnDetechRTTListener rttListener) {
        final String name = "detectRTT";
        runIpcCall(name, new IpcCall() {
            @Override
            public boolean ipcCall(String requestId) {
                return detectRTTAsync(rttListener, timeout, requestId);
            }
        });
    }

    private boolean detectRTTAsync(final NetworkListener.OnDetechRTTListener rttListener,final long timeout,String requestId){
        return runIpcCallWithRollback(requestId, new IpcCall() {
            @Override
            public boolean ipcCall(String reqId) {
                return doDetectRTT(rttListener,timeout,reqId);
            }
        });
    }

    /**
     * The listener is set on the bridge before the service call.
     */
    private boolean doDetectRTT(final NetworkListener.OnDetechRTTListener rttListener,final long timeout,String reqId){
        if (service != null) {
            try {
                if (bridge != null) {
                    bridge.setRttListener(rttListener);
                }
                service.detectRTT(timeout);
                return true;
            } catch (RemoteException e) {
                TraceLogger.e(getLogTag(),"detect rtt exp");
            }
        }
        return false;
    }

    /**
     * Bootstrap addresses come from the local agent without IPC. Otherwise the service's string
     * list is converted to URIs, skipping empty entries; the result is null when the service is
     * missing, fails, or returns an empty or null list.
     */
    @Override
    public List<URI> getConnectUris(boolean bootstrap) {
        if (bootstrap) {
            return agent.getConnectUris(true);
        } else {
            TraceLogger.i(getLogTag(),"getConnectUris call ");
            lock.lock();
            try {
                final String name = "getConnectUris";
                List<URI> result = null;
                String requestId = registerRequest(name);
                if (service != null) {
                    try {
                        List<String> list = service.getConnectUris();
                        if (list != null && !list.isEmpty()) {
                            result = new ArrayList<URI>(list.size());
                            for (String uris : list) {
                                if(TextUtils.isEmpty(uris)){
                                    continue;
                                }
                                result.add(URI.create(uris));
                            }
                        }
                    } catch (RemoteException e) {
                        TraceLogger.e(getLogTag(),"detect rtt exp");
                        restartProcess();
                    }
                } else {
                    restartProcess();
                }
                completeRequest(false, requestId);
                return result;
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Idle only when both sides are idle. The remote query runs even when the local agent is busy;
     * for example, local false and remote true gives false after one IPC call.
     */
    @Override
    public boolean isIdle() {
        final boolean local = agent.isIdle();
        final String name = "isIdle";
        boolean result = runIpcCall(name, new IpcCall() {
            @Override
            public boolean ipcCall(String requestId) {
                return doIsIdle(requestId);
            }
        });
        return result && local;
    }

    /**
     * Same shape as doIsConnected: only a missing service or a RemoteException restarts the
     * process.
     */
    private boolean doIsIdle(final String requestId){
        boolean result = false;
        String reqId = registerRequest(requestId);
        if (service != null) {
            try {
                result = service.isIdle();
            } catch (RemoteException e) {
                TraceLogger.e(getLogTag(),"isConnected exp");
                restartProcess();
            }
        } else {
            restartProcess();
        }
        completeRequest(false, reqId);
        return result;
    }

    /**
     * Lazily created on first use without locking.
     */
    @Override
    public LogTag getLogTag() {
        if(logTag == null){
            logTag = new LogTag("[IPC-C]");
        }
        return logTag;
    }

    /**
     * The string argument is the call name handed down by runIpcCall, not the id made by
     * registerRequest.
     */
    interface IpcCall{
        boolean ipcCall(String requestId);
    }

    /**
     * Logs and runs the call while holding the lock, passing name as the request id; a null call
     * returns false without locking.
     */
    private boolean runIpcCall(String name, IpcCall ipcCall) {
        if (ipcCall == null) {
            return false;
        }
        TraceLogger.i(getLogTag()," %s call ",name);
        lock.lock();
        try {
            return ipcCall.ipcCall(name);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reached only from inside runIpcCall, so the lock is already held. Registers a timing record,
     * runs the call, requests a restart on false, then commits the record as completed.
     */
    private boolean runIpcCallWithRollback(String name, IpcCall ipcCall) {
        boolean result = false;
        String requestId = registerRequest(name);
        if (ipcCall != null) {
            result = ipcCall.ipcCall(name);
        }
        if (!result) {
            restartProcess();
        }
        completeRequest(false, requestId);
        return result;
    }

    /**
     * Each non-null bundle is sent separately under the same message id; the service is rechecked
     * per bundle, and an empty id or list sends nothing.
     */
    private void sendBundles(String mid, List<Bundle> bundles) throws RemoteException {
        if (TextUtils.isEmpty(mid) || bundles == null || bundles.isEmpty()) {
            return;
        }

        TraceLogger.i(getLogTag()," send msg %s ",mid);

        for (Bundle bundle : bundles) {
            if (bundle == null || service == null) {
                continue;
            }
            service.send(mid, bundle);
        }
    }

    /**
     * No-op when init got a null callback; startProcess is passed false.
     */
    private void restartProcess() {
        if (callback != null) {
            callback.startProcess(false);
        }
    }

    /**
     * Used for lifecycle actions when no service is attached.
     */
    private void dispatchToHub(String action){
        MultiProcessManager.getInstance(context).sendIpcCall(action);
    }

    /**
     * Holds what completeRequest needs to commit the statistic: call name, background state at
     * registration, the timeout task to cancel and a monotonic start time.
     */
    class PendingRequest {
        public  String background;
        public  String name;
        public  IOExecutor.Task task;
        public  long startTime;

        public PendingRequest(String commitKey, String background, IOExecutor.Task task) {
            this.background = background;
            this.name = commitKey;
            this.task = task;
            this.startTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Built with a 3000L value; when it runs before normal completion, completeRequest commits the
     * call as REQUEST_TIMEOUT.
     */
    class RequestTimeoutTask extends IOExecutor.Task {
        private String  requestId;

        RequestTimeoutTask(String requestId) {
            super("ipc-to-" + requestId, 3000L);
            this.requestId = requestId;
        }

        @Override
        public void run() {
            completeRequest(true, requestId);
        }
    }

    /**
     * Returns null for an empty name, which makes completeRequest ignore the call. Otherwise a new
     * message id keys a PendingRequest, and its timeout task is posted to the executor if one
     * exists.
     */
    private String registerRequest(final String name){
        if(TextUtils.isEmpty(name)){
            return null;
        }
        String requestId = null;
        lock.lock();
        try{
            requestId = MessageID.newMid().getId();

            RequestTimeoutTask task = new RequestTimeoutTask(requestId);
            String background = StatisticsWorker.getBackgroundValue();
            pendingRequests.put(requestId,new PendingRequest(name,background,task));
            if(this.executor != null){
                this.executor.post(task);
            }
        }finally {
            lock.unlock();
        }
        return requestId;
    }

    /**
     * Whichever of normal completion and the timeout task arrives first removes the entry; the
     * other finds nothing and returns. The timeout task is removed from the executor outside the
     * lock.
     */
    private void completeRequest(boolean timeout,String requestId){
        if(TextUtils.isEmpty(requestId)) {
            return ;
        }

        PendingRequest request = null;
        lock.lock();
        try{
            request = pendingRequests.remove(requestId);
        }finally {
            lock.unlock();
        }

        if(request == null){
            return ;
        }

        if(this.executor != null){
            this.executor.remove(request.task);
        }

        int result = timeout ? Constants.Status.REQUEST_TIMEOUT.code : Constants.Status.OK.code;
        // For example, a start time of 1000 and a current time of 1250 give a cost of 250,
        // committed with OK or REQUEST_TIMEOUT status.
        long cost = SystemClock.elapsedRealtime() - request.startTime;
        StatisticsWorker.commitIpc(request.name,result,cost,request.background,1,false);
    }
}
