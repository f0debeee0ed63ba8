/*
 * Thin wrapper over an OutputStream. Its copyFrom pumps an InputStream into the output in
 * BUFFER_SIZE chunks and flushes after each chunk. It does not close either stream, and it does
 * not catch their IOExceptions.
 */
package app.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamWriter {
    /**
     * Public and mutable; read each time copyFrom allocates its buffer. If set to 0, the first
     * read returns 0 and nothing is copied.
     */
    public static int BUFFER_SIZE = 4096;

    private OutputStream out;

    public StreamWriter(OutputStream out) {
        this.out = out;
    }

    /**
     * Writes the first length bytes of buff; length must not exceed buff.length.
     */
    public void writeChunk(byte[] buff, int length) throws IOException {
        out.write(buff, 0, length);
    }

    public void writeBytes(byte[] buffer) throws IOException {
        out.write(buffer);
    }

    public void flush() throws IOException {
        out.flush();
    }

    public final void copyFrom(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len = 0;
        // The loop ends at end of stream (-1). With the 4096-byte default and a 10000-byte input
        // that fills each read, the chunks are 4096, 4096 and 1808.
        while ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {
            writeChunk(buffer, len);
            // Flushing every chunk pushes data out before the next blocking read, at the cost of
            // one flush per chunk.
            flush();
        }
    }

}
