/*
 * Renders a runtime context's widget node through the thread's cached simple pipeline, then
 * reports the outcome to an async render callback on the UI thread. When the context shows no
 * error it walks the rendered tree, calling onPrefetch on each PrefetchListener node, before
 * posting onRenderSuccess; a context error posts onRenderFailed with no throwable, and a thrown
 * exception posts onRenderFailed with it. The canceled flag on the shared render options is
 * checked before posting and again when the posted runnable runs, so a cancel on either side of
 * the post stops delivery.
 */
package com.taobao.android.dinamicx;

import android.view.View;

import com.taobao.android.dinamicx.asyncrender.DXAsyncRenderCallback;
import com.taobao.android.dinamicx.asyncrender.DXAsyncRenderManager;
import com.taobao.android.dinamicx.exception.DXExceptionUtil;
import com.taobao.android.dinamicx.monitor.DXAppMonitor;
import com.taobao.android.dinamicx.thread.DXRunnableManager;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXSimplePrefetchTask extends DXSimpleBaseRenderWorkTask {
    protected DXAsyncRenderCallback<DXRuntimeContext> callback;
    /**
     * Volatile so that cancel, called on another thread, sees the runnable most recently posted by
     * execute.
     */
    protected volatile Runnable pendingTask;


    public DXSimplePrefetchTask(DXRuntimeContext runtimeConfig, DXRenderOptions renderOptions, DXEngineContext engineContext,DXPipelineCacheManager cacheManager, View view, DXAsyncRenderCallback<DXRuntimeContext> callback) {
        super(runtimeConfig,renderOptions,engineContext,cacheManager,view);
        this.callback = callback;

    }

    @Override
    protected void execute() {
        try {

            // No old widget node is passed, and the view is null if the weak reference has been
            // cleared, in which case renderWithOptions creates a fresh root layout.
            getPipeline().renderWithOptions(runtimeContext.getWidgetNode(), null, viewRef.get(), runtimeContext, renderOptions);
            // Set before any callback is posted, and also when the task was canceled during
            // rendering.
            finished = true;
            if (callback != null && !renderOptions.isCanceled()) {
                if (!runtimeContext.hasError()) {
                    prefetchNode(runtimeContext.getWidgetNode());
                    pendingTask = new Runnable() {
                        @Override
                        public void run() {
                            if (!renderOptions.isCanceled()) {
                                callback.onRenderSuccess(runtimeContext);
                            }
                        }
                    };
                } else {
                    pendingTask = new Runnable() {
                        @Override
                        public void run() {
                            if (!renderOptions.isCanceled()) {
                                callback.onRenderFailed(runtimeContext, null);
                            }
                        }
                    };
                }
                DXRunnableManager.runOnUiThread(pendingTask);
            }

            // The async render manager is told the render finished only when the engine is enabled
            // by remote, and only on the non-throwing path.
            if (runtimeContext.getEngineContext().isEnabledByRemote()){
                DXAsyncRenderManager manager = runtimeContext.getEngineContext().getEngine().getAsyncRenderManager();
                if (manager != null){
                    manager.onRenderFinished();
                }
            }

        } catch (Throwable e) {
            // Any throwable from rendering, prefetching or posting ends here and is handed to the
            // failure callback.
            DXExceptionUtil.printStack(e);
            finished = true;
            if (callback != null && !renderOptions.isCanceled()) {
                pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        if (!renderOptions.isCanceled()) {
                            callback.onRenderFailed(runtimeContext, e);
                        }
                    }
                };
                DXRunnableManager.runOnUiThread(pendingTask);
            }
        }
    }

    /**
     * Removes the callback if it was already posted. Otherwise the canceled flag stops execute
     * from posting it, or stops a posted callback from delivering on the UI thread.
     */
    public void cancel() {
        if (pendingTask != null) {
            DXRunnableManager.removeUiCallback(pendingTask);
        }
        renderOptions.setCanceled(true);
        finished = true;
    }

    /**
     * Walks the tree depth-first, parent before children. Each call catches its own throwables, so
     * a failure at one node skips only the rest of that node's subtree, is reported to the app
     * monitor as engine render error 233001 with the stack trace, and never reaches execute, so
     * the success callback is still posted.
     */
    private void prefetchNode(DXWidgetNode rootNode) {
        if (rootNode == null) {
            return;
        }

        try {
            if (rootNode instanceof PrefetchListener) {
                ((PrefetchListener) rootNode).onPrefetch();
            }

            if (rootNode.getChildren() != null && !rootNode.getChildren().isEmpty()) {
                for (DXWidgetNode node : rootNode.getChildren()) {
                    prefetchNode(node);
                }
            }
        } catch (Throwable e) {
            DXError dxError = new DXError(runtimeContext.getBizId());
            DXError.DXErrorInfo errorInfo = new DXError.DXErrorInfo("Engine", "Engine_Render", 233001);
            errorInfo.reason = DXExceptionUtil.getStackTrace(e);
            dxError.errorInfos.add(errorInfo);
            DXAppMonitor.trackError(dxError);
        }
    }
}
