package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.IOException;

/**
 * Uploads files to the management server as one multipart POST (HttpUploader): headers, form
 * fields and file parts are collected first, then sent by upload, which answers whether the
 * server accepted them.
 */
public class MultipartUploader {
    private final Context context;
    private final MultipartBuilder parts = new MultipartBuilder();

    public MultipartUploader(Context context) {
        this.context = context;
    }

    public void setHeader(String name, String value) {
        parts.addTextPart(name, value);
    }

    public void addField(String name, String value) {
        parts.addFilePart(name, value);
    }

    public void addFile(String path, String paramName, String remoteFileName, String contentType) {
        parts.addPart(new ConfigStore(path, paramName, remoteFileName, contentType));
    }

    /** Whether the body is sent in chunks. */
    public void setSendFlag(boolean chunked) {
        parts.setChunked(chunked);
    }

    public boolean upload(String url) {
        HttpUploader uploader = new HttpUploader(context);
        uploader.setParams(parts);
        try {
            return uploader.upload(url);
        } catch (IOException e) {
            NsLog.e("MultipartUploader", "upload to " + url + ": " + e);
            return false;
        }
    }
}
