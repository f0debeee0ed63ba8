/*
 * Runs a group of render sub-tasks, one per runtime context, on background threads and reports
 * them once as a batch. execute() builds the sub-tasks through the subclass's createSubTasks. It
 * then either posts each sub-task separately (serial true) or posts this object, whose run()
 * executes them in turn. In the separate mode each sub-task calls back into
 * onRenderSuccess/onRenderFailed, and the batch callback fires when every sub-task has ended. The
 * shared options object carries the cancel flag that stops the loop and makes every task report as
 * a success.
 */
package com.taobao.android.dinamicx.asyncrender.batch;

import com.taobao.android.dinamicx.DXPipelineCacheManager;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXTemplateManager;
import com.taobao.android.dinamicx.asyncrender.DXAsyncRenderCallback;
import com.taobao.android.dinamicx.asyncrender.DXBaseRenderWorkTask;
import com.taobao.android.dinamicx.template.download.DXPriorityRunnable;
import com.taobao.android.dinamicx.thread.DXRunnableManager;
import com.taobao.android.dinamicx.widget.event.DXControlEventCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量渲染任务：为一组模板创建子任务并投递到子线程执行，
 * 全部结束后统一回调成功与失败的模板。
 */
public abstract class DXBatchRenderWorkTask<T> implements DXAsyncRenderCallback<T>, Runnable {
    /**
     * Null until execute() builds it; isFinished() answers false while it is null.
     */
    protected List<DXBaseRenderWorkTask> workTasks;
    protected DXTemplateManager templateManager;
    protected DXPipelineCacheManager pipelineCacheManager;
    protected DXControlEventCenter eventCenter;
    protected DXRenderOptions renderOptions;
    protected List<DXRuntimeContext> runtimeContexts;
    protected DXBatchAsyncRenderCallback callback;
    protected boolean serial;
    /**
     * Guarded by this object's lock so the batch callback goes out once from onTaskDone().
     */
    private boolean notified;

    public DXBatchRenderWorkTask(DXTemplateManager templateManager,
                                 DXPipelineCacheManager pipelineCacheManager,
                                 DXControlEventCenter eventCenter,
                                 DXRenderOptions originRenderOptions,
                                 List<DXRuntimeContext> runtimeContexts,
                                 DXBatchAsyncRenderCallback callback,
                                 boolean serial) {
        this.templateManager = templateManager;
        this.pipelineCacheManager = pipelineCacheManager;
        this.eventCenter = eventCenter;
        // Options are rebuilt rather than stored as given, so a null argument still yields render
        // type 1 and priority 4.
        this.renderOptions = mergeOptions(originRenderOptions);
        this.runtimeContexts = runtimeContexts;
        this.callback = callback;
        this.serial = serial;
    }

    /**
     * Builds a new object on each call, unlike getDefaultOptions(), which returns the shared
     * constant.
     */
    public static DXRenderOptions createDefaultOptions() {
        return new DXRenderOptions.Builder()
                .withRenderType(1)
                .withPriority(4)
                .build();
    }

    public static DXRenderOptions getDefaultOptions() {
        return DXRenderOptions.DEFAULT_RENDER_OPTIONS;
    }

    @Override
    public void onRenderSuccess(T result) {
        onTaskDone();
    }

    @Override
    public void onRenderFailed(DXRuntimeContext context, Throwable e) {
        onTaskDone();
    }

    @Override
    public void run() {
        for (DXBaseRenderWorkTask workTask : workTasks) {
            // Checked before each sub-task, so a running task finishes; the rest never run, yet
            // notifyCallback() reports them as finished.
            if (renderOptions.isCanceled()) {
                // 一旦取消，后续任务不再执行
                break;
            }
            workTask.run();
        }
        // In non-serial mode sub-tasks hold a null callback, so this is the only report.
        notifyCallback();
    }

    public void execute() {
        // postTask() handles only types 1 and 2, so nothing is built or posted for other types.
        if (!isAsyncMode()) {
            return;
        }
        workTasks = createTasks();
        if (workTasks == null || workTasks.isEmpty()) {
            return;
        }
        // Example: three contexts with serial true post three runnables; with serial false, one
        // runnable runs all three in order.
        if (serial) {// 每个子任务单独投递
            for (DXBaseRenderWorkTask workTask : workTasks) {
                postTask(workTask);
            }
        } else {
            postTask(this);
        }
    }

    public void cancel() {
        // Only sets the flag; work that is already posted is not withdrawn.
        renderOptions.setCanceled(true);
    }

    public boolean isFinished() {
        if (workTasks == null) {
            return false;
        }
        for (DXBaseRenderWorkTask workTask : workTasks) {
            // A task counts as done once it has succeeded or failed, or as soon as the batch is
            // cancelled.
            if (!(workTask.succeeded || workTask.failed || renderOptions.isCanceled())) {
                return false;
            }
        }
        return true;
    }

    protected List<DXBaseRenderWorkTask> createTasks() {
        return createSubTasks(renderOptions);
    }

    protected abstract List<DXBaseRenderWorkTask> createSubTasks(DXRenderOptions renderOptions);

    /**
     * Caller values overwrite the builder defaults; the cancel flag is not among the copied
     * fields.
     */
    protected DXRenderOptions mergeOptions(DXRenderOptions originRenderOptions) {
        DXRenderOptions.Builder builder = newOptionsBuilder();
        if (originRenderOptions != null) {
            builder.withWidthSpec(originRenderOptions.getWidthSpec())
                    .withPriority(originRenderOptions.getPriority())
                    .withHeightSpec(originRenderOptions.getHeightSpec())
                    .withUserContext(originRenderOptions.getUserContext())
                    .withObjectUserContext(originRenderOptions.getObjectUserContext())
                    .withDxUserContext(originRenderOptions.getDxUserContext())
                    .withPipelineCacheId(originRenderOptions.getPipelineCacheId())
                    .withExtraParams(originRenderOptions.getExtraParams())
                    .withRenderType(originRenderOptions.getRenderType());
        }
        return builder.build();
    }

    protected DXRenderOptions.Builder newOptionsBuilder() {
        return new DXRenderOptions.Builder()
                .withRenderType(1)
                .withPriority(4);
    }

    protected void postTask(Runnable runnable) {
        // Both branches wrap the runnable at priority 2, whatever the priority in the options is.
        if (renderOptions.getRenderType() == 1) {
            DXRunnableManager.runImmediately(new DXPriorityRunnable(2, runnable));
        } else if (renderOptions.getRenderType() == 2) {
            DXRunnableManager.runOnIoThread(new DXPriorityRunnable(2, runnable));
        }
    }

    protected DXAsyncRenderCallback<T> getRenderCallback() {
        if (serial && callback != null) {
            return this;
        }
        return null;
    }

    private void onTaskDone() {
        // isFinished() is read outside the lock, so two finishing tasks may both pass it; the flag
        // lets only the first one notify.
        if (isFinished()) {
            synchronized (this) {
                if (notified) {
                    return;
                }
                notified = true;
            }
            notifyCallback();
        }
    }

    private void notifyCallback() {
        if (callback == null) {
            return;
        }
        List<DXRuntimeContext> finishedTasks = new ArrayList<>();
        List<DXRuntimeContext> failedTasks = new ArrayList<>();
        for (DXBaseRenderWorkTask workTask : workTasks) {
            // Once the batch is cancelled, failed and unrun tasks land in the succeeded list;
            // without cancellation, a task that neither succeeded nor failed appears in neither
            // list.
            if (workTask.succeeded || renderOptions.isCanceled()) {
                // 被取消统一处理为完成
                finishedTasks.add(workTask.runtimeContext);
            } else if (workTask.failed) {
                failedTasks.add(workTask.runtimeContext);
            }
        }
        callback.onBatchRenderFinished(finishedTasks, failedTasks);
    }

    private boolean isAsyncMode() {
        return renderOptions.getRenderType() == 1
                || renderOptions.getRenderType() == 2;
    }
}
