package app.device;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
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

    public void addFile(String path, String paramName, String remoteFileName, String contentType) throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        parts.addPart(new ConfigStore(path, paramName, remoteFileName, contentType));
    }

    /** Whether the body is sent in chunks. */
    public void setSendFlag(boolean chunked) {
        parts.setChunked(chunked);
    }

    public boolean upload(String url) throws IOException {
        HttpUploader uploader = new HttpUploader(context);
        uploader.setParams(parts);
        return uploader.upload(url);
    }
}
