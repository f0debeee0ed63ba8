package com.alibaba.doraemon.impl.request;

import android.net.Uri;

import com.alibaba.doraemon.Doraemon;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Reads a content or file Uri through the application's content resolver. */
public class UriInputStreamAdapter extends InputStreamAdapter {

    private final Uri uri;

    public UriInputStreamAdapter(Uri uri) {
        this.uri = uri;
    }

    @Override
    public InputStream openInternal() throws IOException {
        InputStream in = Doraemon.getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("no stream for " + uri);
        }
        return in;
    }

    @Override
    public String getPath() {
        return uri != null ? uri.toString() : null;
    }
}
