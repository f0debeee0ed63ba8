/*
 * Reads values from a window of a byte array in the form ReverseBytesWriter produces. Integers are
 * signed big-endian varints in 7-bit groups, where a set high bit means more bytes follow, and
 * byte runs are stored raw. Readers come from a static pool of at most 64 through obtain and go
 * back through release. A reader and any slice it hands out share the caller's array without
 * copying it.
 */
package com.alibaba.obuf.android.bytes;

import com.alibaba.obuf.android.exceptions.OBufParseException;

import java.util.LinkedList;

/**
 * reader负责读取解码, 实例通过对象池复用.
 */

public class BytesReader {

    private static final int MAX_POOL_SIZE = 64;

    private static LinkedList<BytesReader> pool = new LinkedList<BytesReader>();

    public static synchronized BytesReader obtain(byte[] buffer, int offset, int length) {
        if (pool.size() > 0) {
            BytesReader recycle = pool.remove();
            return recycle.reset(buffer, offset, length);
        }

        return new BytesReader(buffer, offset, length);
    }

    public static synchronized void recycle(BytesReader reader) {
        if (pool.size() < MAX_POOL_SIZE) {
            // Clearing the buffer drops the reference to the caller's array. Once the pool holds
            // 64 readers, further ones are left for the garbage collector.
            pool.add(reader.reset(null, 0, 0));
        }
    }

    private byte[]  buffer;
    private int     offset;
    private int     length;

    /**
     * limit is one past the last readable index (offset + length); position starts at offset and
     * only moves forward.
     */
    private int     limit;
    private int     position;

    private BytesReader(byte[] buffer, int offset, int length) {
        reset(buffer, offset, length);
    }

    private BytesReader reset(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;

        this.limit = offset + length;
        this.position = offset;

        return this;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Reads up to eight 7-bit groups, then takes a ninth byte whole. After the final group,
     * shifting left and then arithmetically right by 32 - 7i copies bit 7i - 1 into the high bits,
     * which restores the sign. A single 0x7f gives 127, which the 25-bit shifts turn into -1; the
     * bytes 0xff 0x1c give 16284, which the 18-bit shifts turn into -100. From five groups on the
     * shift would be zero or negative, so rst is returned as it is.
     */
    public int readVarint32() {
        byte tmp;

        int i = 0;
        int rst = 0;

        while (true) {
            i++;
            if (i > 8) {
                break;
            }

            if (position >= limit) {
                throw new OBufParseException("reader cursor out of bound.");
            }

            tmp = buffer[position++];
            rst = rst << 7 | (tmp & 0x7f);
            if (tmp >= 0) {
                return (32 - 7 * i) > 0 ? rst << (32 - 7 * i) >> (32 - 7 * i) : rst;
            }
        }

        if (position >= limit) {
            throw new OBufParseException("reader cursor out of bound.");
        }

        tmp = buffer[position++];
        rst = rst << 8 | tmp & 0xff;

        return rst;
    }

    /**
     * Same scheme at 64 bits. Eight groups give only 56 bits, so the ninth byte supplies the last
     * 8 whole and needs no sign fix.
     */
    public long readVarint64() {
        byte tmp;

        int i = 0;
        long rst = 0;

        while (true) {
            i++;
            if (i > 8) {
                break;
            }

            if (position >= limit) {
                throw new OBufParseException("reader cursor out of bound.");
            }

            tmp = buffer[position++];
            rst = rst << 7 | (tmp & 0x7f);
            if (tmp >= 0) {
                return (64 - 7 * i) > 0 ? rst << (64 - 7 * i) >> (64 - 7 * i) : rst;
            }
        }

        if (position >= limit) {
            throw new OBufParseException("reader cursor out of bound.");
        }

        tmp = buffer[position++];
        rst = rst << 8 | tmp & 0xff;

        return rst;
    }

    public boolean readBoolean() {
        return readVarint32() == 0 ? false : true;
    }

    public byte readByte() {
        return (byte) readVarint32();
    }

    public short readShort() {
        return (short) readVarint32();
    }

    public float readFloat() {
        return Float.intBitsToFloat(readVarint32());
    }

    public double readDouble() {
        return Double.longBitsToDouble(readVarint64());
    }

    /**
     * 将指定长度的字节拷贝到b中.
     */
    public void readBytes(byte[] b, int offset, int length) {
        if (length < 0) {
            throw new OBufParseException("length is lower than 0.");
        }
        if (position + length > limit) {
            throw new OBufParseException("reader cursor out of bound.");
        }

        System.arraycopy(buffer, position, b, offset, length);
        position += length;
    }

    /**
     * 跳过指定的字节数.
     *
     * @param length 要跳过的字节数.
     */
    public void skip(int length) {
        if (length < 0) {
            throw new OBufParseException("length is lower than 0.");
        }
        if (length > limit - position) {
            throw new OBufParseException("reader cursor out of bound.");
        }
        position += length;
    }

    /**
     * 返回自身的切片. 不对引用的byte[]做拷贝.
     */
    public BytesReader slice(int size) {
        if (size < 0) {
            throw new OBufParseException("length is lower than 0.");
        }
        if (size > limit - position) {
            throw new OBufParseException("reader cursor out of bound.");
        }

        // The slice is a separate pooled reader over the next size bytes of the same array, and
        // this reader moves past them. The caller must release the slice as well.
        BytesReader r = BytesReader.obtain(buffer, position, size);
        position += size;

        return r;
    }

    /**
     * Do not use the reader after release, since a later obtain may hand it out again with a
     * different buffer.
     */
    public void release() {
        BytesReader.recycle(this);
    }

}
