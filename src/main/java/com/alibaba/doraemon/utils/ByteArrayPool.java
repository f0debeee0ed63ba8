package com.alibaba.doraemon.utils;

import com.alibaba.doraemon.image.memory.DoraemonMemTrimRegImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Byte buffers lent out and taken back, so that stream copies don't allocate a new array each
 * time. getBuf gives an array at least as long as asked; returned arrays are kept up to a total of
 * POOL_LIMIT bytes, the smallest dropped first. The common pool empties itself when the memory
 * trim registry it was first asked for with reports low memory.
 */
public class ByteArrayPool {
    static final int POOL_LIMIT = 256 * 1024;

    private static final List<byte[]> sBuffers = new ArrayList<byte[]>();
    private static int sCurrentSize = 0;
    private static final ByteArrayPool COMMON = new ByteArrayPool();
    private static boolean sTrimRegistered;

    public static synchronized ByteArrayPool getCommonByteArrayPool(DoraemonMemTrimRegImpl registry) {
        if (!sTrimRegistered && registry != null) {
            registry.registerMemoryTrimmable(ByteArrayPool::clear);
            sTrimRegistered = true;
        }
        return COMMON;
    }

    static synchronized void clear() {
        sBuffers.clear();
        sCurrentSize = 0;
    }

    public static synchronized byte[] getBuf(int len) {
        for (int i = 0; i < sBuffers.size(); i++) {
            byte[] buf = sBuffers.get(i);
            if (buf.length >= len) {
                sCurrentSize -= buf.length;
                sBuffers.remove(i);
                return buf;
            }
        }
        return new byte[len];
    }

    public static synchronized void returnBuf(byte[] buf) {
        if (buf == null || buf.length > POOL_LIMIT) {
            return;
        }
        int pos = 0;
        while (pos < sBuffers.size() && sBuffers.get(pos).length < buf.length) {
            pos++;
        }
        sBuffers.add(pos, buf);
        sCurrentSize += buf.length;
        while (sCurrentSize > POOL_LIMIT) {
            sCurrentSize -= sBuffers.remove(0).length;
        }
    }
}
