/*
 * Encodes values into a growable array by filling it from the end towards the front. The bytes
 * written so far always occupy its last count slots, and each new write lands in front of the
 * earlier ones. The output therefore reads in the reverse of the call order, so the value written
 * last is the first a BytesReader meets. Integers become signed big-endian varints of the fewest
 * 7-bit groups that fit, with the high bit set on every byte but the last. Smaller and floating
 * types go through those two methods, and byte runs are copied raw without a length.
 */
package com.alibaba.obuf.android.bytes;

/**
 * Writer负责编码, 从buffer尾部向前写入.
 */

public class ReverseBytesWriter {

    /**
     * count is the number of bytes used, counted back from the end of buffer.
     */
    private int count = 0;
    private byte[] buffer = new byte[32];

    public int getCount() {
        return count;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    /**
     * Copies only the used tail, so the result holds exactly count bytes.
     */
    public byte[] toByteArray() {
        byte[] bytes = new byte[count];
        System.arraycopy(buffer, buffer.length - count, bytes, 0, count);
        return bytes;
    }

    /**
     * Grows the array fourfold until count + incrCount fits and copies the old array to the end of
     * the new one, keeping the tail layout. With 30 of 32 bytes used and 5 requested, size becomes
     * 128 and the old array moves to index 96.
     */
    private void ensureCapacity(int incrCount) {
        int size = buffer.length;
        while (count + incrCount > size) {
            size <<= 2;
        }

        if (size > buffer.length) {
            byte[] tmp = new byte[size];
            System.arraycopy(buffer, 0, tmp, size - buffer.length, buffer.length);
            buffer = tmp;
        }
    }

    /**
     * 会编码正负数, 最多占用5个字节.
     */

    public void writeVarint32(int v) {
        // The branches cover the signed ranges of 7, 14, 21 and 28 bits; beyond that, five bytes
        // carry the value, the first holding bit 28 and up. For -100, which is too wide for one
        // byte, the two bytes are 0xff (the sign bits above bit 7) and 0x1c (the low 7 bits, 28).
        if (v <= 63 && v >= -64) {
            ensureCapacity(1);
            buffer[buffer.length - 1 - count] = (byte) (v & 0x7f);
            count += 1;
        } else if (v <= 8191 && v >= -8192) {
            ensureCapacity(2);
            buffer[buffer.length - 2 - count] = (byte) (v >> 7 & 0x7f | 0x80);
            buffer[buffer.length - 1 - count] = (byte) (v & 0x7f);
            count += 2;
        } else if (v <= 1048575 && v >= -1048576) {
            ensureCapacity(3);
            buffer[buffer.length - 3 - count] = (byte) (v >> 14 & 0x7f | 0x80);
            buffer[buffer.length - 2 - count] = (byte) (v >> 7 & 0x7f | 0x80);
            buffer[buffer.length - 1 - count] = (byte) (v & 0x7f);
            count += 3;
        } else if (v <= 134217727 && v >= -134217728) {
            ensureCapacity(4);
            buffer[buffer.length - 4 - count] = (byte) (v >> 21 & 0x7f | 0x80);
            buffer[buffer.length - 3 - count] = (byte) (v >> 14 & 0x7f | 0x80);
            buffer[buffer.length - 2 - count] = (byte) (v >> 7 & 0x7f | 0x80);
            buffer[buffer.length - 1 - count] = (byte) (v & 0x7f);
            count += 4;
        } else {
            ensureCapacity(5);
            buffer[buffer.length - 5 - count] = (byte) (v >> 28 & 0x7f | 0x80);
            buffer[buffer.length - 4 - count] = (byte) (v >> 21 & 0x7f | 0x80);
            buffer[buffer.length - 3 - count] = (byte) (v >> 14 & 0x7f | 0x80);
            buffer[buffer.length - 2 - count] = (byte) (v >> 7 & 0x7f | 0x80);
            buffer[buffer.length - 1 - count] = (byte) (v & 0x7f);
            count += 5;
        }
    }

    /**
     * 会编码正负数, 最多占用9个字节, 最后一个字节使用全部8位.
     */

    public void writeVarint64(long v) {
        // The ranges grow by 7 bits, up to 56 bits in eight bytes. Anything wider takes nine
        // bytes: the last keeps all 8 low bits, and the eight before it hold 7 bits each from bit
        // 8 up, giving 64 bits in total.
        if (v <= 63l && v >= -64l) {
            ensureCapacity(1);
            buffer[buffer.length - 1 - count] = (byte) (v & 0x7fl);
            count += 1;
        } else if (v <= 8191l && v >= -8192l) {
            ensureCapacity(2);
            buffer[buffer.length - 2 - count] = (byte) (v >> 7 & 0x7fl | 0x80l);
            buffer[buffer.length - 1 - count] = (byte) (v & 0x7fl);
            count += 2;
        } else if (v <= 1048575l && v >= -1048576l) {
            ensureCapacity(3);
            buffer[buffer.length - 3 - count] = (byte) (v >> 14 & 0x7fl | 0x80l);
            buffer[buffer.length - 2 - count] = (byte) (v >> 7 & 0x7fl | 0x80l);
            buffer[buffer.length - 1 - count] = (byte) (v & 0x7fl);
            count += 3;
        } else if (v <= 134217727l && v >= -134217728l) {
            ensureCapacity(4);
            buffer[buffer.length - 4 - count] = (byte) (v >> 21 & 0x7fl | 0x80l);
            buffer[buffer.length - 3 - count] = (byte) (v >> 14 & 0x7fl | 0x80l);
            buffer[buffer.length - 2 - count] = (byte) (v >> 7 & 0x7fl | 0x80l);
            buffer[buffer.length - 1 - count] = (byte) (v & 0x7fl);
            count += 4;
        } else if (v <= 17179869183l && v >= -17179869184l) {
            ensureCapacity(5);
            buffer[buffer.length - 5 - count] = (byte) (v >> 28 & 0x7fl | 0x80l);
            buffer[buffer.length - 4 - count] = (byte) (v >> 21 & 0x7fl | 0x80l);
            buffer[buffer.length - 3 - count] = (byte) (v >> 14 & 0x7fl | 0x80l);
            buffer[buffer.length - 2 - count] = (byte) (v >> 7 & 0x7fl | 0x80l);
            buffer[buffer.length - 1 - count] = (byte) (v & 0x7fl);
            count += 5;
        } else if (v <= 2199023255551l && v >= -2199023255552l) {
            ensureCapacity(6);
            buffer[buffer.length - 6 - count] = (byte) (v >> 35 & 0x7fl | 0x80l);
            buffer[buffer.length - 5 - count] = (byte) (v >> 28 & 0x7fl | 0x80l);
            buffer[buffer.length - 4 - count] = (byte) (v >> 21 & 0x7fl | 0x80l);
            buffer[buffer.length - 3 - count] = (byte) (v >> 14 & 0x7fl | 0x80l);
            buffer[buffer.length - 2 - count] = (byte) (v >> 7 & 0x7fl | 0x80l);
            buffer[buffer.length - 1 - count] = (byte) (v & 0x7fl);
            count += 6;
        } else if (v <= 281474976710655l && v >= -281474976710656l) {
            ensureCapacity(7);
            buffer[buffer.length - 7 - count] = (byte) (v >> 42 & 0x7fl | 0x80l);
            buffer[buffer.length - 6 - count] = (byte) (v >> 35 & 0x7fl | 0x80l);
            buffer[buffer.length - 5 - count] = (byte) (v >> 28 & 0x7fl | 0x80l);
            buffer[buffer.length - 4 - count] = (byte) (v >> 21 & 0x7fl | 0x80l);
            buffer[buffer.length - 3 - count] = (byte) (v >> 14 & 0x7fl | 0x80l);
            buffer[buffer.length - 2 - count] = (byte) (v >> 7 & 0x7fl | 0x80l);
            buffer[buffer.length - 1 - count] = (byte) (v & 0x7fl);
            count += 7;
        } else if (v <= 36028797018963967l && v >= -36028797018963968l) {
            ensureCapacity(8);
            buffer[buffer.length - 8 - count] = (byte) (v >> 49 & 0x7fl | 0x80l);
            buffer[buffer.length - 7 - count] = (byte) (v >> 42 & 0x7fl | 0x80l);
            buffer[buffer.length - 6 - count] = (byte) (v >> 35 & 0x7fl | 0x80l);
            buffer[buffer.length - 5 - count] = (byte) (v >> 28 & 0x7fl | 0x80l);
            buffer[buffer.length - 4 - count] = (byte) (v >> 21 & 0x7fl | 0x80l);
            buffer[buffer.length - 3 - count] = (byte) (v >> 14 & 0x7fl | 0x80l);
            buffer[buffer.length - 2 - count] = (byte) (v >> 7 & 0x7fl | 0x80l);
            buffer[buffer.length - 1 - count] = (byte) (v & 0x7fl);
            count += 8;
        } else {
            ensureCapacity(9);
            buffer[buffer.length - 9 - count] = (byte) (v >> 57 & 0x7fl | 0x80l);
            buffer[buffer.length - 8 - count] = (byte) (v >> 50 & 0x7fl | 0x80l);
            buffer[buffer.length - 7 - count] = (byte) (v >> 43 & 0x7fl | 0x80l);
            buffer[buffer.length - 6 - count] = (byte) (v >> 36 & 0x7fl | 0x80l);
            buffer[buffer.length - 5 - count] = (byte) (v >> 29 & 0x7fl | 0x80l);
            buffer[buffer.length - 4 - count] = (byte) (v >> 22 & 0x7fl | 0x80l);
            buffer[buffer.length - 3 - count] = (byte) (v >> 15 & 0x7fl | 0x80l);
            buffer[buffer.length - 2 - count] = (byte) (v >> 8 & 0x7fl | 0x80l);
            buffer[buffer.length - 1 - count] = (byte) (v & 0xffl);
            count += 9;
        }
    }

    /**
     * A byte outside -64..63 needs two varint bytes and a short can need three; the reader narrows
     * them back with a cast.
     */
    public void writeByte(byte b) {
        writeVarint32(b);
    }

    public void writeShort(short s) {
        writeVarint32(s);
    }

    public void writeBoolean(boolean b) {
        writeVarint32(b ? 1 : 0);
    }

    /**
     * Raw IEEE bits are rarely small as integers. 1.0f is 0x3f800000, which is above the 28-bit
     * range and takes five bytes, and 1.0 as a double takes nine.
     */
    public void writeFloat(float v) {
        writeVarint32(Float.floatToIntBits(v));
    }

    public void writeDouble(double v) {
        writeVarint64(Double.doubleToLongBits(v));
    }

    /**
     * Copies length raw bytes in front of what is already written, with no length prefix, so a
     * reader must know the length from elsewhere. OBuf uses this to put the scheme bytes ahead of
     * the encoded value.
     */
    public void writeBytes(byte[] val, int offset, int length) {
        ensureCapacity(length);
        System.arraycopy(val, offset, buffer, buffer.length - length - count, length);
        count += length;
    }

}
