/*
 * Wraps a separate DinamicXEngine for mini widgets and passes its callbacks on to app code. The
 * constructor first makes sure the global DinamicX setup has run. It then builds the engine and
 * registers four named event handlers and one template-download notification listener on it.
 * Events are routed by their root view to the IEventHandler registered for that view. Download
 * results go to every registered IDownloadListener.
 */
package com.alibaba.lightapp.runtime.dinamicx.miniwidget;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.lightapp.runtime.dinamicx.DXLogger;
import com.alibaba.lightapp.runtime.dinamicx.RuntimeDinamicX;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 小组件DX引擎
 *
 */

public class MiniWidgetDXEngine {
    private static final String TAG = "MiniWidgetDXEngine";
    /**
     * Null after onDestroy, so getDXEngine then returns null.
     */
    private DinamicXEngine mDxEngine;
    /**
     * One handler per root view, and registering again for the same view replaces the previous
     * handler.
     */
    private ConcurrentHashMap<DXRootView, IEventHandler> mEventHandlerMap;
    /**
     * Copy-on-write, so listeners can be added or removed from another thread, or from inside a
     * callback, while a notification is being iterated. Adding the same listener twice keeps a
     * single entry.
     */
    private Set<IDownloadListener> mDownloadListeners;

    /**
     * The callbacks registered in initDXEngine read these collections only when the engine invokes
     * them, not when they are registered.
     */
    public MiniWidgetDXEngine() {
        initDXEngine();
        mEventHandlerMap = new ConcurrentHashMap<>();
        mDownloadListeners = new CopyOnWriteArraySet<>();
    }

    public void onDestroy() {
        mDxEngine.q();
        mDxEngine.r();
        mDxEngine = null;
    }

    private void initDXEngine() {
        // Runs the once-per-process global setup before this engine is created; that call returns
        // immediately if the setup has already succeeded.
        RuntimeDinamicX.init(DingtalkBase.getInstance().getApplication());
        DXEngineConfig config = new DXEngineConfig.Builder("dd_mini_widget").c(false).b(2).a();
        mDxEngine = new DinamicXEngine(config);
        mDxEngine.l();
        mDxEngine.n();
        mDxEngine.o();

        registerEngineEventHandler();
        registerDownloadListener();
    }

    public DinamicXEngine getDXEngine() {
        return mDxEngine;
    }

    /**
     * A null view is ignored. The handler must be non-null, because ConcurrentHashMap rejects null
     * values and put would throw.
     */
    public void registerEventHandler(DXRootView rootView, IEventHandler handler) {
        if (rootView != null) {
            mEventHandlerMap.put(rootView, handler);
        }
    }

    public void unregisterEventHandler(DXRootView rootView) {
        if (rootView != null) {
            mEventHandlerMap.remove(rootView);
        }
    }

    public void registerDownloadListener(IDownloadListener listener) {
        if (listener != null) {
            mDownloadListeners.add(listener);
        }
    }

    public void unregisterDownloadListener(IDownloadListener listener) {
        if (listener != null) {
            mDownloadListeners.remove(listener);
        }
    }

    /**
     * Every event is logged first. It is then dropped unless its root view is non-null and has a
     * handler, so events from views that were never registered, or were already unregistered, are
     * silently ignored.
     */
    private void postEvent(String eventKey, DXEvent event, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        DXRootView rootView = dxRuntimeContext.getRootView();
        DXLogger.trace(TAG, this, "post dx event, event id =", event.getEventId(), ", name =", eventKey,
                ", args =", Arrays.toString(objects));

        if (rootView == null || !mEventHandlerMap.containsKey(rootView)) {
            return;
        }

        IEventHandler handler = mEventHandlerMap.get(rootView);
        if (handler != null) {
            handler.handleEvent(eventKey, event, objects, dxRuntimeContext);
        }
    }

    /**
     * Each event name is passed both to DXHashUtil.a for the registration key and, as a plain
     * string, to postEvent. That lets a handler tell from eventKey which of the four events fired.
     */
    private void registerEngineEventHandler() {
        // 执行JS方法
        mDxEngine.a(DXHashUtil.a("dtCallJsFunc"), new DXAbsEventHandler() {
            @Override
            public void handleEvent(DXEvent event, Object[] objects, DXRuntimeContext dxRuntimeContext) {
                postEvent("dtCallJsFunc", event, objects, dxRuntimeContext);
            }
        });

        // 打开链接
        mDxEngine.a(DXHashUtil.a("dtOpenLink"), new DXAbsEventHandler() {
            @Override
            public void handleEvent(DXEvent event, Object[] objects, DXRuntimeContext dxRuntimeContext) {
                postEvent("dtOpenLink", event, objects, dxRuntimeContext);
            }
        });

        // 输出数据
        mDxEngine.a(DXHashUtil.a("dtSendOutData"), new DXAbsEventHandler() {
            @Override
            public void handleEvent(DXEvent event, Object[] objects, DXRuntimeContext dxRuntimeContext) {
                postEvent("dtSendOutData", event, objects, dxRuntimeContext);
            }
        });

        // 通用二次确认事件
        mDxEngine.a(DXHashUtil.a("dtConfirm"), new DXAbsEventHandler() {
            @Override
            public void handleEvent(DXEvent event, Object[] objects, DXRuntimeContext dxRuntimeContext) {
                postEvent("dtConfirm", event, objects, dxRuntimeContext);
            }
        });
    }

    private void registerDownloadListener() {
        // 注册模版下载Listener
        mDxEngine.a(new IDXNotificationListener() {
            @Override
            public void onNotificationListener(DXNotificationResult dxNotificationResult) {
                DXLogger.trace(TAG, "recv download res =", dxNotificationResult);

                if (dxNotificationResult == null) {
                    return;
                }

                List<DXTemplateItem> successList = dxNotificationResult.a;
                List<DXTemplateItem> failList = dxNotificationResult.b;
                DXLogger.trace(TAG, "recv download success list =", successList, ", fail list =", failList);

                // 下载成功
                if (successList != null && !successList.isEmpty()) {
                    for (IDownloadListener downloadListener : mDownloadListeners) {
                        downloadListener.onDownloadSuccess(successList);
                    }
                }

                // 下载失败
                if (failList != null && !failList.isEmpty()) {
                    for (IDownloadListener downloadListener : mDownloadListeners) {
                        downloadListener.onDownloadFail(failList);
                    }
                }
            }
        });

    }

    /**
     * Receives the non-empty success list or failure list of each template download notification.
     */
    public interface IDownloadListener {
        void onDownloadSuccess(List<DXTemplateItem> downloadSuccessList);

        void onDownloadFail(List<DXTemplateItem> downloadFailList);
    }

    /**
     * Receives the event name, for example "dtOpenLink", together with the engine's event, its
     * arguments and the runtime context.
     */
    public interface IEventHandler {
        void handleEvent(String eventKey, DXEvent event, Object[] objects, DXRuntimeContext dxRuntimeContext);
    }
}
