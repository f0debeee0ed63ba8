// Stand-in for the maker's Falco FalcoTracer: builds spans; a(name, scene).c() starts a business span
package com.taobao.analysis.v3;

public class FalcoTracer {
    /** A span being set up. */
    public static class SpanBuilder {
        private final String name;
        private final String scene;

        SpanBuilder(String name, String scene) {
            this.name = name;
            this.scene = scene;
        }

        /** Starts the span. */
        public FalcoBusinessSpan c() {
            return new FalcoBusinessSpan(name, scene);
        }
    }

    public SpanBuilder a(String name, String scene) {
        return new SpanBuilder(name, scene);
    }
}
