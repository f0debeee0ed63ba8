// Stand-in for the maker's IDL MessageReader: reads one MessagePack value (maps, arrays, strings, binaries, numbers) from a StreamInput
package com.selrovel.idl;

import com.selrovel.idl.msgpacklite.unpacker.StreamInput;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageReader {
    private final StreamInput in;

    public MessageReader(StreamInput in) {
        this.in = in;
    }

    /** Reads the next value: Map, List, String, byte[], Integer, Long, Float, Double, Boolean or null. */
    public Object b() throws IOException {
        int b = in.readByte();
        if (b <= 0x7f) {
            return b;
        }
        if (b >= 0xe0) {
            return (int) (byte) b;
        }
        if ((b & 0xf0) == 0x80) {
            return map(b & 0x0f);
        }
        if ((b & 0xf0) == 0x90) {
            return array(b & 0x0f);
        }
        if ((b & 0xe0) == 0xa0) {
            return str(b & 0x1f);
        }
        switch (b) {
            case 0xc0:
                return null;
            case 0xc2:
                return Boolean.FALSE;
            case 0xc3:
                return Boolean.TRUE;
            case 0xc4:
                return in.readBytes((int) u(1));
            case 0xc5:
                return in.readBytes((int) u(2));
            case 0xc6:
                return in.readBytes((int) u(4));
            case 0xca:
                return Float.intBitsToFloat((int) u(4));
            case 0xcb:
                return Double.longBitsToDouble(u(8));
            case 0xcc:
                return (int) u(1);
            case 0xcd:
                return (int) u(2);
            case 0xce:
                return narrow(u(4));
            case 0xcf:
                return narrow(u(8));
            case 0xd0:
                return (int) (byte) u(1);
            case 0xd1:
                return (int) (short) u(2);
            case 0xd2:
                return (int) u(4);
            case 0xd3:
                return narrow(u(8));
            case 0xd9:
                return str((int) u(1));
            case 0xda:
                return str((int) u(2));
            case 0xdb:
                return str((int) u(4));
            case 0xdc:
                return array((int) u(2));
            case 0xdd:
                return array((int) u(4));
            case 0xde:
                return map((int) u(2));
            case 0xdf:
                return map((int) u(4));
            default:
                throw new IOException("unsupported msgpack type 0x" + Integer.toHexString(b));
        }
    }

    private long u(int n) throws IOException {
        long v = 0;
        for (int i = 0; i < n; i++) {
            v = (v << 8) | in.readByte();
        }
        return v;
    }

    private static Object narrow(long v) {
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? (Object) (int) v : (Object) v;
    }

    private String str(int n) throws IOException {
        return new String(in.readBytes(n), StandardCharsets.UTF_8);
    }

    private List<Object> array(int n) throws IOException {
        List<Object> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            list.add(b());
        }
        return list;
    }

    private Map<Object, Object> map(int n) throws IOException {
        Map<Object, Object> map = new LinkedHashMap<>(n * 2);
        for (int i = 0; i < n; i++) {
            Object key = b();
            map.put(key, b());
        }
        return map;
    }
}
