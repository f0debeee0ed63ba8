// Stand-in for the maker's JSI JSString: a JavaScript String value
package com.alibaba.jsi.standard.js;

public class JSString extends JSValue {
    public JSString(String value) {
        super(value);
    }

    public String valueOf() {
        return (String) value;
    }
}
