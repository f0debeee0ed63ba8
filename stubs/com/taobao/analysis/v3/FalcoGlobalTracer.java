// Stand-in for the maker's Falco FalcoGlobalTracer: the app's tracer
package com.taobao.analysis.v3;

public class FalcoGlobalTracer {
    private static final FalcoTracer TRACER = new FalcoTracer();

    public static FalcoTracer get() {
        return TRACER;
    }
}
