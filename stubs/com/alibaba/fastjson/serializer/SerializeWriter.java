// Stand-in for the maker's fastjson SerializeWriter: an in-memory character buffer for JSON text
package com.alibaba.fastjson.serializer;

import java.io.Writer;

public class SerializeWriter extends Writer {
    private final StringBuilder buf = new StringBuilder();

    public SerializeWriter() {
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        buf.append(cbuf, off, len);
    }

    @Override
    public void write(String str) {
        buf.append(str);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return buf.toString();
    }
}
