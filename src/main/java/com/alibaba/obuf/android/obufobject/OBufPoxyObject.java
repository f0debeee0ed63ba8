/*
 * Turns calls on a proxy into field reads and writes on an OBufBaseObject. A method whose name is
 * longer than three characters and starts with get reads the field named by
 * SchemeUtils.decapitalize. One that starts with set writes its first argument to that field.
 * Every other call is invoked reflectively on the target.
 */
package com.alibaba.obuf.android.obufobject;

import com.alibaba.obuf.android.scheme.SchemeUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class OBufPoxyObject implements InvocationHandler {
    private OBufBaseObject target;

    public OBufPoxyObject(OBufBaseObject t){
        target = t;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        if(methodName.length() <= 3){
            return method.invoke(target, args);
        }

        // getters and setters are mapped onto the backing value array
        if(methodName.startsWith("get")){
            String fieldName = SchemeUtils.decapitalize(methodName);
            return target.readField(fieldName);
        }

        if(methodName.startsWith("set")){
            String fieldName = SchemeUtils.decapitalize(methodName);
            target.writeField(fieldName, args[0]);
            return null;
        }

        return method.invoke(target, args);
    }
}
