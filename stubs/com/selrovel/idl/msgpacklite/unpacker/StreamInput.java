// Stand-in for the maker's msgpack-lite StreamInput: a bounded byte source for MessageReader
package com.selrovel.idl.msgpacklite.unpacker;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class StreamInput {
    private final InputStream in;
    private int remaining;

    public StreamInput(InputStream in, int length) {
        this.in = in;
        this.remaining = length;
    }

    public int readByte() throws IOException {
        if (remaining <= 0) {
            throw new EOFException("end of message");
        }
        int b = in.read();
        if (b < 0) {
            throw new EOFException("end of stream");
        }
        remaining--;
        return b;
    }

    public byte[] readBytes(int n) throws IOException {
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) readByte();
        }
        return out;
    }
}
