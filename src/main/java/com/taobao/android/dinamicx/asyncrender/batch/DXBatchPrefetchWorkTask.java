/*
 * Turns each runtime context into a prefetch sub-task that produces no result value. Posting,
 * cancellation and the final batch report come from the base class.
 */
package com.taobao.android.dinamicx.asyncrender.batch;

import com.taobao.android.dinamicx.DXPipelineCacheManager;
import com.taobao.android.dinamicx.DXPrefetchTask;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXTemplateManager;
import com.taobao.android.dinamicx.asyncrender.DXBaseRenderWorkTask;
import com.taobao.android.dinamicx.widget.event.DXControlEventCenter;

import java.util.ArrayList;
import java.util.List;

public class DXBatchPrefetchWorkTask extends DXBatchRenderWorkTask<Void> {

    public DXBatchPrefetchWorkTask(DXTemplateManager templateManager, DXPipelineCacheManager pipelineCacheManager, DXControlEventCenter eventCenter, DXRenderOptions renderOptions, List<DXRuntimeContext> dxRuntimeContexts, DXBatchAsyncRenderCallback callback, boolean serial) {
        super(templateManager, pipelineCacheManager, eventCenter, renderOptions, dxRuntimeContexts, callback, serial);
    }

    @Override
    protected List<DXBaseRenderWorkTask> createSubTasks(DXRenderOptions renderOptions) {
        List<DXBaseRenderWorkTask> workTasks = new ArrayList<>();
        for (DXRuntimeContext context : runtimeContexts) {
            // The callback passed here decides how the batch learns that a sub-task has ended:
            // through this object in serial mode, or not at all otherwise, in which case run()
            // reports after its loop.
            DXPrefetchTask subTask = new DXPrefetchTask(context, renderOptions,
                    templateManager, pipelineCacheManager, context.getEngineContext(), eventCenter, getRenderCallback());
            workTasks.add(subTask);
        }
        return workTasks;
    }
}
