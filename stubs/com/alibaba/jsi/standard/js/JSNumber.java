// Stand-in for the maker's JSI JSNumber: a JavaScript double value
package com.alibaba.jsi.standard.js;

public class JSNumber extends JSValue {
    public JSNumber(double value) {
        super(value);
    }

    public JSNumber(int value) {
        super((double) value);
    }

    public double valueOf() {
        return (double) value;
    }
}
