package com.alibaba.doraemon.impl.image;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.request.ResponseImpl;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The cache of image requests: a request's answer is the image the image magician ("IMAGE"
 * artifact) already holds on disk for the request's URL.
 */
public class ImageCache implements CacheClient {

    @Override
    public Response onReadData(Request request) {
        ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        if (magician == null || request == null) {
            return null;
        }
        ImageInputStream in = magician.getImageCache(request.getRequestUrl());
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            byte[] data = out.toByteArray();
            return new ResponseImpl(200, null, null, data, data.length);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
