// Stand-in for the maker's anet ByteArrayEntry: a request body held in memory
package anet.channel.request;

public class ByteArrayEntry implements BodyEntry {
    private final byte[] bytes;
    private final String contentType;

    public ByteArrayEntry(byte[] bytes) {
        this(bytes, null);
    }

    public ByteArrayEntry(byte[] bytes, String contentType) {
        this.bytes = bytes;
        this.contentType = contentType;
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String getContentType() {
        return contentType;
    }
}
