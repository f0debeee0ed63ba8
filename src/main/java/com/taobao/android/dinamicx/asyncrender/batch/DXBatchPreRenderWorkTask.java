/*
 * Turns each runtime context into a pre-render sub-task whose result is a root-view result. The
 * base class decides how these sub-tasks are posted and when the batch callback fires.
 */
package com.taobao.android.dinamicx.asyncrender.batch;

import com.taobao.android.dinamicx.DXPipelineCacheManager;
import com.taobao.android.dinamicx.DXPreRenderWorkTask;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXTemplateManager;
import com.taobao.android.dinamicx.asyncrender.DXBaseRenderWorkTask;
import com.taobao.android.dinamicx.widget.event.DXControlEventCenter;

import java.util.ArrayList;
import java.util.List;

public class DXBatchPreRenderWorkTask extends DXBatchRenderWorkTask<DXResult<DXRootView>> {

    public DXBatchPreRenderWorkTask(DXTemplateManager templateManager, DXPipelineCacheManager pipelineCacheManager, DXControlEventCenter eventCenter, DXRenderOptions renderOptions, List<DXRuntimeContext> dxRuntimeContexts, DXBatchAsyncRenderCallback callback, boolean serial) {
        super(templateManager, pipelineCacheManager, eventCenter, renderOptions, dxRuntimeContexts, callback, serial);
    }

    @Override
    protected List<DXBaseRenderWorkTask> createSubTasks(DXRenderOptions renderOptions) {
        List<DXBaseRenderWorkTask> workTasks = new ArrayList<>();
        for (DXRuntimeContext context : runtimeContexts) {
            // Every sub-task gets the batch's merged options, which is the same object the base
            // class checks for cancellation. The render callback is this batch only when serial is
            // true and a batch callback exists; otherwise it is null, and completion is reported
            // from run().
            DXPreRenderWorkTask subTask = new DXPreRenderWorkTask(context, renderOptions,
                    templateManager, pipelineCacheManager, context.getEngineContext(), eventCenter, getRenderCallback());
            workTasks.add(subTask);
        }
        return workTasks;
    }
}
