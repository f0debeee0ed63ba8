/*
 * Declares only public static final String constants, each a label starting with "DX-" and holding
 * no logic; because they are compile-time constants, their text is copied into any class that
 * reads them when it is compiled, so editing a value needs those classes rebuilt.
 */
package com.taobao.android.dinamicx.monitor;

public class DXTraceContant {

    public static final String renderTemplateTag = "DX-RenderTemplate";

    /**
     * The full pipeline labels cover load, cache read, parse, measure, layout, flatten, render and
     * view creation; the simple pipeline group below reuses only the render-side stage names under
     * its own prefix, so the two paths stay apart.
     */
    public static final String pipelineLoadTag = "DX-Pipeline-Load";
    public static final String pipelineReadCacheTag = "DX-Pipeline-ReadCache";
    public static final String pipelineParserTag = "DX-Pipeline-Parser";
    public static final String pipelineMeasureTag = "DX-Pipeline-Measure";
    public static final String pipelineLayoutTag = "DX-Pipeline-Layout";
    public static final String pipelineFlattenTag = "DX-Pipeline-Flatten";
    public static final String pipelineRenderWtTag = "DX-Pipeline-RenderWt";
    public static final String pipelineRenderWtDiffTag = "DX-Pipeline-RenderWt-diff";
    public static final String pipelineRenderFlattenTag = "DX-Pipeline-RenderFlatten";
    public static final String pipelineRenderDetailTag = "DX-Pipeline-RenderDetail(不含子节点)";
    public static final String pipelineCreateViewTag = "DX-Pipeline-CreateView";

    public static final String simplePipelineRenderWtTag = "DX-SimplePipeline-RenderWt";
    public static final String simplePipelineRenderWtDiffTag = "DX-SimplePipeline-RenderWt-diff";
    public static final String simplePipelineRenderFlattenTag = "DX-SimplePipeline-RenderFlatten";
    public static final String simplePipelineRenderDetailTag = "DX-SimplePipeline-RenderDetail(不含子节点";
    public static final String simplePipelineCreateViewTag = "DX-SimplePipeline-CreateView";

    public static final String eventChainStartTag = "DX-EventChain-Start";
    public static final String atomicEventStartTag = "DX-AtomicEvent-Start";
    public static final String atomicEventNodeBuildTag = "DX-AtomicEvent-构造Node";
    public static final String atomicEventExpressionTag = "DX-AtomicEvent-执行表达式";

}
