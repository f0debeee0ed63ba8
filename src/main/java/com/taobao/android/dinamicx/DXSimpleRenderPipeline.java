/*
 * Render pipeline for the simple render path: it installs DXRenderPipelineSimpleFlow and drives
 * the inherited renderState through it. measure fills renderState with the node, size limits and
 * context, runs the flow and reads the measured size back from the node; renderWithOptions does
 * the same for a full render into an existing or newly created root view. Both first register this
 * pipeline on the runtime context so its getRenderPipeline resolves here. Each call overwrites the
 * fields of the one shared renderState, which the per-thread pipeline cache in the base render
 * task keeps to a single thread.
 */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.config.DXConfigCenter;
import com.taobao.android.dinamicx.monitor.DXPerformBaselineUtil;
import com.taobao.android.dinamicx.monitor.DXTraceUtil;
import com.taobao.android.dinamicx.util.DXCrashUtil;
import com.taobao.android.dinamicx.view.DXNativeFrameLayout;
import com.taobao.android.dinamicx.view.DXRootNativeFrameLayout;
import com.taobao.android.dinamicx.widget.DXAbsContainerBaseLayout;
import com.taobao.android.dinamicx.widget.DXTemplateWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

public class DXSimpleRenderPipeline extends DXRenderPipelineBase {
    private final boolean useRootLayout;

    public DXSimpleRenderPipeline(DXEngineContext engineContext, int poolSize, String pipelineId) {
        this(engineContext, poolSize, pipelineId, false);
    }

    public DXSimpleRenderPipeline(DXEngineContext engineContext, int poolSize, String pipelineId, boolean useRootLayout) {
        super(engineContext, poolSize, pipelineId);
        setFlow(new DXRenderPipelineSimpleFlow());
        this.useRootLayout = useRootLayout;
    }

    public ItemSize measure(DXWidgetNode widgetNode,
                            DXRuntimeContext context, int maxWidth, int maxHeight, int measureSpecMode) {
        // A null node measures as 0 by 0 without touching renderState.
        if (widgetNode == null) {
            return new ItemSize(0, 0);
        }
        // A zero limit means unset and becomes the screen size, e.g. maxWidth 0 on a
        // 1080-pixel-wide screen gives a width spec of 1080.
        int width = maxWidth == 0 ? DXScreenTool.getScreenWidth() : maxWidth;
        int height = maxHeight == 0 ? DXScreenTool.getScreenHeight() : maxHeight;

        context.setRenderPipelineRef(pipelineRef);
        int realMode = resolveMode(widgetNode, 2);
        renderState.widgetNode = widgetNode;
        renderState.widthSpec = width;
        renderState.heightSpec = height;
        renderState.runtimeContext = context;
        renderState.renderType = 1;
        renderState.startFlow(realMode, 3);

        // Read from the node after the flow has run, so it reflects this measure pass.
        return new ItemSize(widgetNode.getMeasuredWidth(), widgetNode.getMeasuredHeight());
    }

    public View render(DXWidgetNode widgetNode, DXWidgetNode oldWidgetNode,
                       View oldView, DXRuntimeContext context,
                       int maxWidth, int maxHeight, int measureSpecMode, int viewCacheSize, int layoutDirection) {

        if (context != null && context.getTemplateItem() != null){
            DXCrashUtil.putCrashInfo(context.getTemplateItem().getName(), context.getTemplateItem().getVersion(),
                    context.getBizId(),Thread.currentThread().getName(), "simple");
        }
        return renderWithOptions(widgetNode, oldWidgetNode, oldView, context,
                new DXRenderOptions.Builder().withWidthSpec(maxWidth).withHeightSpec(maxHeight).withMeasureSpecMode(measureSpecMode).withViewCacheSize(viewCacheSize).build());
    }

    public View renderWithOptions(DXWidgetNode widgetNode, DXWidgetNode oldWidgetNode,
                                  View oldView, DXRuntimeContext context,
                                  DXRenderOptions dxRenderOptions) {
        // The trace label takes the template name from the node's own runtime context, not from
        // the context argument.
        DXTraceUtil.beginTrace("DX-SimplePipeline-RenderWt", " : ", widgetNode == null ? "" : widgetNode.getDXRuntimeContext().getTemplateName());
        long begin = System.nanoTime();
        // A null node ends the trace and returns null before any view is created or state is
        // changed.
        if (widgetNode == null) {
            DXTraceUtil.endTrace();
            return null;
        }
        View view = oldView;
        // Without an old view a root layout is built from the context's Context, which falls back
        // to the application context.
        if (view == null) {
            view = createRootLayout(context.getContext());
        }
        context.setRenderPipelineRef(pipelineRef);
        // Render type 1 in the options sets the flag that lets a template node outside a container
        // still take its first child's mode.
        int realMode = computeNodeMode(widgetNode, dxRenderOptions.getMeasureMode(), dxRenderOptions.getRenderType() == 1);
        renderState.widthSpec = dxRenderOptions.getWidthSpec();
        renderState.heightSpec = dxRenderOptions.getHeightSpec();
        renderState.rootView = view;
        renderState.runtimeContext = context;
        renderState.widgetNode = widgetNode;
        renderState.oldWidgetNode = oldWidgetNode;
        renderState.renderType = 0;
        renderState.startFlowWithOptions(realMode, dxRenderOptions.getFlowStage(),dxRenderOptions);

        // Elapsed nanoseconds for the whole render are tracked against the template item.
        DXPerformBaselineUtil.trackPerformance("DX-SimplePipeline-RenderWt", System.nanoTime() - begin, context.getTemplateItem());
        DXTraceUtil.endTrace();

        return view;
    }


    /**
     * The three-argument constructor leaves useRootLayout false, giving a DXNativeFrameLayout.
     */
    public View createRootLayout(Context context) {
        return useRootLayout ? new DXRootNativeFrameLayout(context) : new DXNativeFrameLayout(context);
    }

    /**
     * The inherited resolution on the node itself applies when template node mode is off, when the
     * node is not a DXTemplateWidgetNode, or when it is neither inside a DXAbsContainerBaseLayout
     * nor flagged. Otherwise a node with children whose own mode is not 2 takes its first child's
     * mode, and anything else gets 2; e.g. a template node in a container resolving to 1 whose
     * first child resolves to 2 returns 2.
     */
    public int computeNodeMode(DXWidgetNode node, int measureMode, boolean flag) {
        if (!DXConfigCenter.isTemplateNodeModeEnabled()) {
            return super.resolveMode(node, measureMode);
        }
        if (node instanceof DXTemplateWidgetNode == false || (!(node.getParentWidget() instanceof DXAbsContainerBaseLayout) && !flag)) {
            return super.resolveMode(node, measureMode);
        }
        if (node.getChildrenCount() > 0 && super.resolveMode(node, measureMode) != 2){
            return super.resolveMode(node.getChildAt(0), measureMode);
        }
        return 2;
    }

}
