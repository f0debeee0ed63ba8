package com.selrovel.protocol.media;

/**
 * What a media id says about the file it names: its kind, size and picture dimensions, the
 * sequence that the server gave it (a user's id for an avatar), and how it is authorised.
 */
public class MediaId {

    private MediaType type;
    private int version = 1;
    private int width;
    private int height;
    private long size;
    private long sequence;
    private long openId;
    private int authType;

    public MediaId(MediaType type) {
        this.type = type == null ? MediaType.FILE_UNKNOWN : type;
    }

    public MediaType getType() {
        return type;
    }

    /** The file extension of the kind, empty for a file of unknown kind. */
    public String getExtType() {
        return type.getExtension();
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public long getOpenId() {
        return openId;
    }

    public void setOpenId(long openId) {
        this.openId = openId;
    }

    /** An {@link AuthType} value. */
    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }
}
