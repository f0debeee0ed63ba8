// Stand-in for the maker's JSI JSVoid: the JavaScript undefined value
package com.alibaba.jsi.standard.js;

public class JSVoid extends JSValue {
    public JSVoid() {
        super(null);
    }
}
