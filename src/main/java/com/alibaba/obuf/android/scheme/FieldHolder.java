/*
 * One field's sorted index, name, name bytes and generic type.
 */
package com.alibaba.obuf.android.scheme;

import java.lang.reflect.Type;

public class FieldHolder {
    public int index;
    public String name;
    public byte[] nameBytes;
    public Type type;
}
