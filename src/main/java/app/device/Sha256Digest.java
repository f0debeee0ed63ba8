package app.device;

import java.util.Arrays;

/**
 * Streaming SM3 digest (256-bit) over HashDigest's padding and compression: update() feeds bytes,
 * digest() writes the 32-byte hash and starts over.
 */
public class Sha256Digest {
    private static final int BLOCK_LENGTH = 64;
    private static final int DIGEST_LENGTH = 32;
    private byte[] chain = HashDigest.initialVector.clone();
    private final byte[] buffer = new byte[BLOCK_LENGTH];
    private int bufferLength;
    private int blockCount;

    public void update(byte[] in, int off, int len) {
        for (int i = 0; i < len; i++) {
            buffer[bufferLength++] = in[off + i];
            if (bufferLength == BLOCK_LENGTH) {
                chain = HashDigest.compressBlocks(chain, buffer);
                blockCount++;
                bufferLength = 0;
            }
        }
    }

    public int getDigestLength() {
        return DIGEST_LENGTH;
    }

    /** Writes the hash at out[off] and returns its length. */
    public int digest(byte[] out, int off) {
        byte[] padded = HashDigest.padMessage(Arrays.copyOf(buffer, bufferLength), blockCount);
        byte[] hash = chain;
        for (int i = 0; i < padded.length; i += BLOCK_LENGTH) {
            hash = HashDigest.compressBlocks(hash, Arrays.copyOfRange(padded, i, i + BLOCK_LENGTH));
        }
        System.arraycopy(hash, 0, out, off, DIGEST_LENGTH);
        chain = HashDigest.initialVector.clone();
        bufferLength = 0;
        blockCount = 0;
        return DIGEST_LENGTH;
    }
}
