// Stand-in for the maker's JSI JSException: a JavaScript error
package com.alibaba.jsi.standard.js;

public class JSException extends JSValue {
    public JSException(String message) {
        super(message);
    }
}
