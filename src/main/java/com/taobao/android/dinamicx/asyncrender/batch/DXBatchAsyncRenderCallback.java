/*
 * Callback that receives, once per batch, the runtime contexts the batch counted as succeeded and
 * those it counted as failed.
 */
package com.taobao.android.dinamicx.asyncrender.batch;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.List;

public interface DXBatchAsyncRenderCallback {
    void onBatchRenderFinished(List<DXRuntimeContext> succeeds, List<DXRuntimeContext> failed);
}
