// Stand-in for the maker's Falco FalcoContainerSpan: a span of a rendering container
package com.taobao.analysis.v3;

public class FalcoContainerSpan extends FalcoBusinessSpan {
    public FalcoContainerSpan(String name, String scene) {
        super(name, scene);
    }
}
