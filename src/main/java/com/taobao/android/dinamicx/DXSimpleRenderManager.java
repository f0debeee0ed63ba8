/*
 * Render manager that puts the simple pipeline diff in place of the inherited pipelineDiff.
 */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.render.diff.DXSimplePipelineDiff;

public class DXSimpleRenderManager  extends DXRenderManager{

    public DXSimpleRenderManager() {
        pipelineDiff = new DXSimplePipelineDiff();
    }
}
