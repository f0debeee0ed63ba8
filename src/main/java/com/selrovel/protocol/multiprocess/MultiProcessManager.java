/*
 * Coordinates a main process and a separate push process for the LWP connection layer. init wires
 * agents and callbacks according to the process role. In the main process, startPush schedules a
 * background task that binds and starts PushCoreService, retrying every 5 seconds. The
 * ServiceConnection and the death recipient track the bound and connected state and reschedule the
 * start when the push side goes away. After two bind attempts without a connection in a release
 * build, it downgrades on the main looper: it switches to single mode, tears down LWP, resets its
 * fields and re-subscribes the saved path handlers.
 */
package com.selrovel.protocol.multiprocess;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.android.agent.Agent;
import com.selrovel.protocol.android.log.StatisticsWorker;
import com.selrovel.protocol.android.log.TraceLogger;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.ipc.IPCCallbackManager;
import com.selrovel.protocol.ipc.IPCShareProxy;
import com.selrovel.protocol.multiprocess.provider.MainInfoProvider;
import com.selrovel.protocol.multiprocess.provider.PushInfoProvider;
import com.selrovel.protocol.multiprocess.service.MainLwpService;
import com.selrovel.protocol.multiprocess.service.PushCoreService;
import com.selrovel.protocol.push.PushDispatch;
import com.selrovel.protocol.thread.IOExecutor;

import java.util.Map;

/**
 * 多进程管理
 */
public class MultiProcessManager {

    /**
     * Context
     */
    private Context context;
    /**
     * 初始化标志
     */
    private boolean initialized = false;
    /**
     * 代理类实例
     */
    private MultiProcessAgent pushAgent;
    /**
     * 主进程服务连接管理
     */
    private ServiceConnection serviceConnection;

    /**
     * 校验服务是否成功启动
     */
    private boolean connected;
    /**
     * push进程服务死亡监听
     */
    private IBinder.DeathRecipient deathRecipient;
    /**
     * 主进程回调
     */
    private MainProcessCallback processCallback;
    /**
     * push进程回调
     */
    private IpcClient pushCallback;
    /**
     * 降级单进程
     */
    private boolean downgraded = false;
    /**
     * 推送进程服务回调关联id
     */
    private int callbackId = 0;
    /**
     * 主线程handler
     */
    private Handler handler;
    /**
     * push进程服务 绑定 标志
     */
    private boolean bound;
    /**
     * 绑定次数
     */
    private int bindFailCount = 0;

    /**
     * Double-checked locking; volatile makes other threads see a fully constructed instance once
     * the reference is non-null.
     */
    private volatile static MultiProcessManager sInstance = null;

    /**
     * Set under the synchronized startPushProcess and cleared by the executor task, so only one
     * push-start retry chain runs at a time.
     */
    private volatile boolean pushStarting = false;

    /**
     * 绑定start时间
     */
    private long bindStartTime = 0;

    /**
     * 单例构造方法
     * @param context
     */
    private MultiProcessManager(Context context) {
        // Keeps the application context so the long-lived singleton does not hold on to a
        // shorter-lived caller context.
        this.context = context.getApplicationContext();
    }

    /**
     * 获取MultiProcessManager实例
     * @param context
     * @return
     */
    public static MultiProcessManager getInstance(Context context) {
        // Once the instance exists, the context passed by later callers is ignored.
        if (sInstance == null) {
            synchronized (MultiProcessManager.class) {
                if (sInstance == null) {
                    sInstance = new MultiProcessManager(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * 初始化
     * @param isMainProcess
     */
    public void init(boolean isMainProcess) {
        // Later calls return immediately, whatever isMainProcess they pass.
        if (initialized) return;
        initialized = true;
        processCallback = new MainProcessCallback(context);
        Agent localAgent = IPCShareProxy.createLocalAgent();
        // The main process routes IPCShareProxy and PushDispatch through a MultiProcessAgent built
        // over the local agent, and clears single mode. Any other process registers
        // processCallback with IPCCallbackManager and uses the local agent directly.
        if (isMainProcess) {
            pushCallback = new IpcClient(this);
            pushAgent = new MultiProcessAgent(context);
            pushAgent.init(pushCallback, processCallback, localAgent);
            ProcessUtils2.setSingleMode(false);
            IPCShareProxy.setLwpAgent(pushAgent);
            PushDispatch.setAgent(pushAgent);
            PushInfoProvider.initContentUri(context);
        } else {
            IPCCallbackManager.getInstance().init(context, true);
            IPCCallbackManager.getInstance().setProcessCallback(processCallback);
            IPCShareProxy.setLwpAgent(localAgent);
            //数据共享
            MainInfoProvider.initContentUri(context);
        }

        TraceLogger.i("init over " + isMainProcess);
    }

    /**
     * 启动主进程服务
     */
    public void startMainProcess() {
        // In single mode the calling process terminates itself instead of starting the main
        // service.
        if (ProcessUtils2.isSingleMode()) {
            TraceLogger.i("Now single mode and exit");
            System.exit(0);
            return;
        }

        // The service start and the provider pid query run on the cache executor, not on the
        // caller's thread.
        IPCShareProxy.getCacheExecutor().post(new IOExecutor.Task("main-start") {
            @Override
            public void run() {
                // 启动主进程服务
                startMainService();
                TraceLogger.i("Main process pid %d", getMainPid());
            }
        });
    }

    /**
     * 启动push进程服务
     */
    public void startPush() {
        startPushProcess(true);
    }

    /**
     * 保活
     */
    public void keepAlive() {
        IPCShareProxy.startKeepAlive();
    }

    /**
     * MPS 模式
     */
    public boolean isPushEnabled() {
        // callbackId is 0 until onServiceConnected stores the id returned by registerCallback.
        return ProcessUtils2.isCurrentProcess(context, "push", callbackId);
    }

    /**
     * 重新刷新 push 进程的回调
     */
    public void refreshCallback() {
        if (ProcessUtils2.isSingleMode()) {
            TraceLogger.w("No start push in single process mode");
            return;
        }

        // 当前 push 服务还没有连接上，不需要刷新
        if (!isPushConnected()) {
            // 尝试启动服务
            startPushProcess(false);
            return;
        }

        // 刷新回调
        if (pushAgent != null && pushAgent.getService() != null) {
            ICoreService adapter = pushAgent.getService();
            try {
                // Removing before registering keeps the service from holding the same callback
                // twice.
                adapter.removeCallback(pushCallback);
                adapter.registerCallback(pushCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取IpcClient
     */
    public IpcClient getCallback() {
        return pushCallback;
    }

    public void sendIpcCall(String message) {
        // Nothing is sent for a null context, an empty message, or when isPushEnabled is false.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }

        if (!isPushEnabled()) {
            return;
        }

        try {
            Intent intent = new Intent("com.selrovel.protocol.multiprocess.IPC_CALL");
            intent.putExtra("ipc-call", message);
            // Only receivers holding the permission from getIpcPermission get this broadcast; any
            // failure is logged and swallowed.
            context.sendBroadcast(intent, ProcessUtils2.getIpcPermission(context));
        } catch (Throwable th) {
            TraceLogger.w("Send IPC_CALL bc exp");
        }
    }

    /**
     * push进程服务是否连接
     */
    private boolean isPushConnected() {
        // bound is cleared by onPushServiceDied and connected by onServiceDisconnected, so either
        // event makes this false.
        return isPushEnabled() && bound && connected;
    }

    /**
     * 启动push进程服务
     * @param isMain
     */
    private synchronized void startPushProcess(boolean isMain) {
        // Returns without scheduling while a start chain is running, during a downgrade, when
        // already connected, or in single mode.
        if (pushStarting || downgraded || isPushConnected() || ProcessUtils2.isSingleMode()) {
            TraceLogger.i("push-start return");
            return;
        }

        pushStarting = true;

        IPCShareProxy.getCacheExecutor().post(new IOExecutor.Task("push-start") {
            @Override
            public void run() {
                try {
                    // 已经连接服务
                    if (isPushConnected() || bindFailCount >= 2) {
                        if (!isPushConnected() && bindFailCount >= 2) {
                            // Time since the latest bindPushService call, clamped to 0 before it
                            // is reported as a bind failure.
                            long delt = SystemClock.elapsedRealtime() - bindStartTime;
                            StatisticsWorker.commitPushProcessBindFail(delt <= 0 ? 0 : delt);
                            // Only release builds downgrade; otherwise the counters are reset and
                            // a later startPushProcess may try binding again.
                            if (IPCShareProxy.isRelease()) {
                                TraceLogger.i("Lwp downgrade into single-process mode");
                                downgradeToSingleProcess();
                            }
                        }

                        //结束start
                        pushStarting = false;
                        bindFailCount = 0;
                        return;
                    }
                    bindPushService();
                    if (!isMain) {
                        TraceLogger.i("Push process pid %d", getPushPid());
                    }
                    // Stops the retry chain once a downgrade is under way or single mode has been
                    // set.
                    if (downgraded || ProcessUtils2.isSingleMode()) {
                        return;
                    }
                    // Worked case: run 1 binds, count becomes 1, and the task is reposted after
                    // 5000 ms. Run 2 binds again, count becomes 2. If still unconnected, run 3
                    // commits the failure statistic and, in release, downgrades about 10 s after
                    // the first bind.
                    bindFailCount++;
                    // The same task instance gets a delay and is posted again.
                    setDelay(5000);
                    if (IPCShareProxy.getCacheExecutor() != null) {
                        IPCShareProxy.getCacheExecutor().post(this);
                    }
                } catch (Exception e) {
                    TraceLogger.e("Start push service exp ", e);
                }
            }
        });
    }

    /**
     * 绑定push进程服务
     */
    private synchronized void bindPushService() {
        if (context == null) return;
        // Skips binding when already connected; a rebind reuses the connection and death recipient
        // created on the first call.
        if (bound && connected) return;

        if (deathRecipient == null) {
            // Created once so that unlinkToDeath later receives the same object passed to
            // linkToDeath.
            deathRecipient = this::onPushServiceDied;
        }
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                /**
                 * push进程服务连接成功
                 * @param componentName
                 * @param iBinder
                 */
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    TraceLogger.i("Service connected %s", componentName);
                    if (ProcessUtils2.isSingleMode()) {
                        TraceLogger.i("Single mode service connected return");
                        return;
                    }

                    // Measured from the bindStartTime of the most recent bind attempt.
                    long delt = SystemClock.elapsedRealtime() - bindStartTime;
                    StatisticsWorker.commitPushProcessBindSuccess(delt <= 0 ? 0 : delt);

                    bound = true;
                    connected = true;
                    try {
                        // 获取服务接口链接
                        ICoreService service = ICoreService.Stub.asInterface(iBinder);
                        // 获取监听回调接口连接id
                        callbackId = service.registerCallback(pushCallback);
                        if (pushAgent != null) {
                            pushAgent.setAdapter(service);
                        }
                        // Registers onPushServiceDied to run when the push service's process dies.
                        iBinder.linkToDeath(deathRecipient, 0);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }

                /**
                 * push进程服务连接关闭
                 * 代表push进程服务崩溃
                 * @param componentName
                 */
                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    TraceLogger.i("Service disconnected %s", componentName);
                    if (ProcessUtils2.isSingleMode()) {
                        TraceLogger.i("Single mode service disconnected return");
                        return;
                    }

                    if (pushAgent != null) {
                        // Clears the agent's adapter and the connected flag but leaves bound set.
                        // isPushConnected then turns false, so startPushProcess schedules a
                        // rebind.
                        pushAgent.setAdapter((ICoreService) null);
                    }
                    connected = false;
                    startPushProcess(false);
                }
            };
        }

        try {
            // Recorded before each bind so that both the success and failure statistics measure
            // from the latest attempt.
            bindStartTime = SystemClock.elapsedRealtime();
            // 启动 push 进程服务
            Intent intent = new Intent(context, PushCoreService.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("start-mode", "mode-immediate");
            // Passes this process's pid to the push service under "m_pid".
            intent.putExtra("m_pid", Process.myPid());
            // 绑定服务
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            // 启动服务
            context.startService(intent);
            TraceLogger.i("Start and bind push");
        } catch (Exception e) {
            TraceLogger.e("Start push service exp：" + e.getMessage());
        }
    }

    /**
     * push进程服务死亡
     * 重启push服务
     */
    private void onPushServiceDied() {
        TraceLogger.i("Push core service died");
        // Only bound is cleared here; startPushProcess merely schedules work, so the unlink below
        // runs right away.
        bound = false;
        startPushProcess(false);
        try {
            if (pushAgent != null && pushAgent.getService() != null) {
                IBinder binder = pushAgent.getService().asBinder();
                if (binder != null) {
                    // Unlinks the recipient from the binder of the agent's current service.
                    binder.unlinkToDeath(deathRecipient, 0);
                }
            }
        } catch (Exception e) {
            TraceLogger.e("unlinke to death exp ", e);
        }
    }

    private void startMainService() {
        if (context == null) return;
        try {
            Intent intent = new Intent(context, MainLwpService.class);
            context.startService(intent);
            TraceLogger.i("Start main");
        } catch (Exception e) {
            TraceLogger.e("Start main service " + e.getMessage());
        }
    }

    /**
     * Asks MainInfoProvider for "get_pid", passing this process's pid, and parses the "m_pid"
     * value. A null bundle, a missing or non-numeric value, or any exception yields -1.
     */
    private int getMainPid() {
        try {
            if (context != null) {
                Bundle result = context.getContentResolver().call(MainInfoProvider.contentUri, "get_pid",
                        String.valueOf(Process.myPid()), null);
                if (result != null) {
                    try {
                        return Integer.parseInt(result.getString("m_pid"));
                    } catch (NumberFormatException e) {
                        return -1;
                    }
                }
            }
        } catch (Exception e) {
            TraceLogger.e("Get main pid exp");
        }
        return -1;
    }

    /**
     * Same lookup against PushInfoProvider, reading "p_pid" and catching any Throwable; failures
     * yield -1.
     */
    private int getPushPid() {
        try {
            if (context != null) {
                Bundle result = context.getContentResolver().call(PushInfoProvider.contentUri, "get_pid",
                        String.valueOf(Process.myPid()), null);
                if (result != null) {
                    try {
                        return Integer.parseInt(result.getString("p_pid"));
                    } catch (NumberFormatException e) {
                        return -1;
                    }
                }
            }
        } catch (Throwable e) {
            TraceLogger.e("Get push pid exp");
        }
        return -1;
    }

    /**
     * Drops callbacks, the agent, the connection objects and the state flags so LWP.initialize can
     * rebuild them. It does not touch initialized, downgraded, bindFailCount or callbackId.
     */
    private void reset() {
        if (pushCallback != null) {
            pushCallback.clear();
            pushCallback = null;
        }
        processCallback = null;
        pushAgent = null;
        connected = false;
        bound = false;
        pushStarting = false;
        deathRecipient = null;
        serviceConnection = null;
        handler = null;
    }

    /**
     * 降级单进程
     */
    private void downgradeToSingleProcess() {
        downgraded = true;
        // The handler is created lazily on the main looper; reset nulls it, so the next downgrade
        // creates a new one.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // 在主线程执行
        handler.post(this::reinitLwp);
    }

    /**
     * 单进程模式下配置
     */
    private void reinitLwp() {
        // Abandons the downgrade when the push service connected after it was scheduled.
        if (isPushConnected()) {
            TraceLogger.i("Push service bind and exit reset");
            return;
        }

        // 单进程模式
        ProcessUtils2.setSingleMode(true);

        // 发送指令销毁一次push
        sendIpcCall("destroy");

        // 记录订阅
        Map<String, Receive<Request, Response>> listeners = IPCShareProxy.getRegisterPathHandlers();
        // 销毁网络连接
        LWP.destroy();
        // 清空
        reset();
        // 重新初始化
        LWP.initialize(context);

        // Re-subscribes each path handler captured before LWP.destroy, skipping null entries.
        if (listeners != null) {
            for (Map.Entry<String, Receive<Request, Response>> entry : listeners.entrySet()) {
                if (entry == null) continue;
                LWP.subscribe(entry.getKey(), entry.getValue());
            }
        }

        // Clears the flag so the downgraded check in startPushProcess no longer blocks; single
        // mode still does.
        downgraded = false;
    }
}
