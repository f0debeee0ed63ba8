package com.alibaba.selrovel.photokit;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Saves images, given by a local path or by a url (read from the image cache when it holds one,
 * else downloaded), to a file or to the system album. Each job runs off the main thread and hands
 * the saved file's path, or the album entry's uri, to the callback.
 */
public class PhotoMagician {

    private static final PhotoMagician INSTANCE = new PhotoMagician();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static PhotoMagician getInstance() {
        return INSTANCE;
    }

    /** Saves the image as fileName (a name made from the url when empty) in dirPath, the app's pictures folder when null. */
    public void saveImage(String url, String dirPath, String fileName, Callback<String> callback) {
        saveToFile(url, dirPath, fileName, callback);
    }

    /** Saves the image as fileName (a name made from the url when empty) in dirPath, the app's pictures folder when null. */
    public void saveToFile(final String url, final String dirPath, final String fileName, final Callback<String> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File dir = dirPath != null ? new File(dirPath) : picturesDir();
                File target = new File(dir, nameOf(url, fileName));
                try {
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot make " + dir);
                    }
                    try (InputStream in = open(url)) {
                        copy(in, new FileOutputStream(target));
                    }
                    CallbackUtils.onSuccess(callback, target.getAbsolutePath());
                } catch (IOException | RuntimeException e) {
                    CallbackUtils.onException(callback, "3", String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** Adds the image to the system album as fileName (a name made from the url when empty); the callback gets its uri. */
    public void saveToAlbum(final String url, final String dirPath, final String fileName, final Callback<String> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = Doraemon.getContext().getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, nameOf(url, fileName));
                String mimeType = URLConnection.guessContentTypeFromName(nameOf(url, fileName)); // the album takes a concrete image type
                values.put(MediaStore.Images.Media.MIME_TYPE, mimeType != null && mimeType.startsWith("image/") ? mimeType : "image/jpeg");
                try {
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri == null) {
                        throw new IOException("no album entry");
                    }
                    try (InputStream in = open(url)) {
                        copy(in, resolver.openOutputStream(uri));
                    } catch (IOException | RuntimeException e) {
                        resolver.delete(uri, null, null);
                        throw e;
                    }
                    CallbackUtils.runOnUiThread(() -> CallbackUtils.onSuccess(callback, uri.toString())); // album callers touch their views
                } catch (IOException | RuntimeException e) {
                    CallbackUtils.runOnUiThread(() -> CallbackUtils.onException(callback, "3", String.valueOf(e.getMessage())));
                }
            }
        });
    }

    private static File picturesDir() {
        Context context = Doraemon.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir != null ? dir : new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
    }

    private static String nameOf(String url, String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        String name = url == null ? "" : Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? System.currentTimeMillis() + ".jpg" : name;
    }

    private static InputStream open(String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no image");
        }
        File file = new File(url.startsWith("file://") ? url.substring("file://".length()) : url);
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        if (magician != null && magician.hasImageCache(url)) {
            InputStream cached = magician.getImageCache(url);
            if (cached != null) {
                return cached;
            }
        }
        return new URL(url).openStream();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }
}
