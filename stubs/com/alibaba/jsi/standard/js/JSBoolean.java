// Stand-in for the maker's JSI JSBoolean: a JavaScript boolean value
package com.alibaba.jsi.standard.js;

public class JSBoolean extends JSValue {
    public JSBoolean(boolean value) {
        super(value);
    }

    public boolean valueOf() {
        return (boolean) value;
    }
}
