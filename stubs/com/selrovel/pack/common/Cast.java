// Stand-in for the maker's pack Cast: encodes and decodes message bodies, "p" as MessagePack models by @FieldId, "j" as JSON
package com.selrovel.pack.common;

import com.alibaba.fastjson.JSON;
import com.selrovel.idl.Converter;
import com.selrovel.idl.MessageReader;
import com.selrovel.idl.MessageWriter;
import com.selrovel.idl.msgpacklite.unpacker.StreamInput;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class Cast {
    private final boolean json;

    Cast(boolean json) {
        this.json = json;
    }

    /** The data type header value that names this cast. */
    public String type() {
        return json ? "j" : "p";
    }

    public byte[] serialize(Object value, boolean compress) {
        if (json) {
            return JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8);
        }
        return MessageWriter.pack(value);
    }

    public Object deserialize(byte[] data, Type type) {
        if (data == null || data.length == 0) {
            return null;
        }
        if (json) {
            return JSON.parseObject(new String(data, StandardCharsets.UTF_8), type);
        }
        try {
            return Converter.a(type, new MessageReader(new StreamInput(new ByteArrayInputStream(data), data.length)).b());
        } catch (Exception e) {
            throw new IllegalArgumentException("can not unpack " + type, e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T a(byte[] data, Class<T> type) {
        return (T) deserialize(data, type);
    }

    public Object a(byte[] data, Type type) {
        return deserialize(data, type);
    }

    @SuppressWarnings("unchecked")
    public <T> T unpack(byte[] data, Class<T> type) {
        return (T) deserialize(data, type);
    }

    @SuppressWarnings("unchecked")
    public <T> T decode(byte[] data, Class<T> type) {
        return (T) deserialize(data, type);
    }

    /** Converts a body (bytes) or an already decoded value to the given type. */
    public Object convert(Object value, Type type) {
        if (value instanceof byte[]) {
            return deserialize((byte[]) value, type);
        }
        if (json) {
            return JSON.parseObject(JSON.toJSONString(value), type);
        }
        try {
            return Converter.a(type, value);
        } catch (Exception e) {
            throw new IllegalArgumentException("can not convert to " + type, e);
        }
    }
}
