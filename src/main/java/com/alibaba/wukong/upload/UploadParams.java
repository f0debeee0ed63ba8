/*
 * Carries the options for one upload: the source as a file path or a URI, the stored name, the
 * timeout, and the authorization, media-id and fragmenting settings. Most accessors read or write
 * a field directly. setAuthType and setMediaIdVersion ignore null, so those two fields never
 * become null through their setters. setUseCspace and setUseV2 also move mediaIdVersion. Each of
 * them does so only when passed true, so the later true call wins.
 */
package com.alibaba.wukong.upload;

import android.net.Uri;

public class UploadParams {
    public String filePath;     // 本地文件路径
    public Uri fileUri;     // 本地文件URI
    public String uploadName;   // 上传到服务端留存的文件名
    /**
     * Stored and returned as given; nothing here checks its range or interprets it.
     */
    public int timeout;
    public String tag;

    /**
     * Kept only for isUseCspace. setUseCspace(true) also sets mediaIdVersion to CSPACE.
     */
    public boolean useCspace = false;
    public boolean resumable = true;
    public AuthType authType = AuthType.NO_AUTH;

    // 覆写已有keyid,默认false
    public boolean replaceExisting = false;
    /**
     * Starts at V1. setUseCspace(true) changes it to CSPACE and setUseV2(true) changes it to V2,
     * as does a non-null setMediaIdVersion call.
     */
    public MediaIdVersion mediaIdVersion = MediaIdVersion.V1;
    public boolean useV2 = false;
    public boolean publicAccess;
    public String bucket;

    /**
     * Zero unless set. Neither this nor fragmentLength is checked for zero or negative values
     * here.
     */
    public int threadCount;
    public int fragmentLength;

    /**
     * Each constant carries an integer code that fromValue maps back. The codes are not
     * contiguous, because no constant uses 5.
     */
    public enum AuthType {
        NO_AUTH(0),
        STRICT_AUTH(1),
        ONLY_LOGIN_AUTH(2),
        ONLY_INTERNAL_AUTH(3),
        TEMP_AUTH(4),
        CDN_ONLY(6);

        public int value;

        AuthType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans every constant in declaration order and returns the first whose code matches.
         * Codes that match no constant give null; for example, fromValue(5) returns null and
         * fromValue(6) returns CDN_ONLY.
         */
        public static AuthType fromValue(int value) {
            AuthType[] all = AuthType.values();
            for (AuthType authType : all) {
                if (authType.getValue() == value) {
                    return authType;
                }
            }
            return null;
        }
    }

    public enum MediaIdVersion {
        V1(0),
        CSPACE(1),
        V2(2);

        public int value;

        MediaIdVersion(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUploadName() {
        return uploadName;
    }

    public void setUploadName(String uploadName) {
        this.uploadName = uploadName;
    }

    /**
     * @deprecated 不再使用
     */
    @Deprecated
    public String getLegacyKey() {
        // Always null. The matching setter discards its argument, so nothing stored here reaches
        // this getter.
        return null;
    }

    /**
     * @deprecated 不再使用
     */
    @Deprecated
    public void setLegacyKey(String legacyKey) {
    }

    public boolean isReplaceExisting() {
        return replaceExisting;
    }

    public void setReplaceExisting(boolean replaceExisting) {
        this.replaceExisting = replaceExisting;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * @deprecated 使用MediaIdVersion
     */
    @Deprecated
    public boolean isUseCspace() {
        return useCspace;
    }

    /**
     * @deprecated 使用MediaIdVersion
     */
    @Deprecated
    public void setUseCspace(boolean useCspace) {
        this.useCspace = useCspace;
        // Passing false leaves mediaIdVersion as it was. It does not move it back to V1.
        if (useCspace) {
            this.mediaIdVersion = MediaIdVersion.CSPACE;
        }
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public void setAuthType(AuthType authType) {
        // A null argument keeps the current value, which starts as NO_AUTH.
        if (authType == null) {
            return;
        }
        this.authType = authType;
    }

    public MediaIdVersion getMediaIdVersion() {
        return mediaIdVersion;
    }

    public void setMediaIdVersion(MediaIdVersion mediaIdVersion) {
        if (mediaIdVersion == null) {
            return;
        }
        this.mediaIdVersion = mediaIdVersion;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public boolean isPublicAccess() {
        return publicAccess;
    }

    public void setPublicAccess(boolean publicAccess) {
        this.publicAccess = publicAccess;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setFragmentLength(int fragmentLength) {
        this.fragmentLength = fragmentLength;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getFragmentLength() {
        return fragmentLength;
    }

    /**
     * @deprecated 使用MediaIdVersion
     */
    @Deprecated
    public boolean isUseV2() {
        return useV2;
    }

    /**
     * @deprecated 使用MediaIdVersion
     */
    @Deprecated
    public void setUseV2(boolean useV2) {
        this.useV2 = useV2;
        if (useV2) {
            this.mediaIdVersion = MediaIdVersion.V2;
        }
    }
}
