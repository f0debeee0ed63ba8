package com.selrovel.protocol.upload;

/** What the media server answers for an uploaded file. */
public class UploadResult {
    private final String mMediaId;
    private final String mAuthMediaId;
    private final String mFileMd5;

    public UploadResult(String mediaId, String authMediaId, String fileMd5) {
        mMediaId = mediaId;
        mAuthMediaId = authMediaId;
        mFileMd5 = fileMd5;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public String getAuthMediaId() {
        return mAuthMediaId;
    }

    public String getFileMd5() {
        return mFileMd5;
    }
}
