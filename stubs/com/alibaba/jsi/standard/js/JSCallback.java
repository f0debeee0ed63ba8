// Stand-in for the maker's JSI JSCallback: Java code that a JavaScript function runs
package com.alibaba.jsi.standard.js;

public abstract class JSCallback {
    public abstract JSValue onCallFunction(Arguments args);
}
