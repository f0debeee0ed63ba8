package com.alibaba.android.dingtalkim.mgr.emotion.defaultemotion;

import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.ImEmotionManager;
import com.alibaba.android.dingtalkim.models.DefaultEmotionObject;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The files of the default emotion set. Each version is a zip (files/im_default_emotion/version.zip)
 * that unpacks into a folder of its own: the pictures, named by emotion id, and the set's
 * description, emotions.json (a DefaultEmotionObject). The last version unpacked is the one in use.
 */
public class DefaultEmotionUtils {

    private static final String ROOT_DIR_NAME = "im_default_emotion";
    private static final String DESCRIPTION_FILE = "emotions.json";
    private static final String PREF_VERSION = "pref_key_default_emotion_version";

    private static File getRootDir() {
        return new File(DingtalkBase.getInstance().getApplication().getFilesDir(), ROOT_DIR_NAME);
    }

    private static File getZipFile(String version) {
        return new File(getRootDir(), version + ".zip");
    }

    private static File getVersionDir(String version) {
        return new File(getRootDir(), version);
    }

    /** The set's folder with a trailing separator, so a file name can be appended to it. */
    public static String getEmotionDirPath(String version) {
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        return getVersionDir(version).getAbsolutePath() + File.separator;
    }

    public static boolean isEmotionZipExist(String version) {
        return !TextUtils.isEmpty(version) && getZipFile(version).isFile();
    }

    public static boolean isEmotionUnzipped(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String[] names = getVersionDir(version).list();
        return names != null && names.length > 0;
    }

    /** "[name]" for a name not yet in brackets, as emotions stand in a chat text. */
    public static String formatEmotionName(String name) {
        if (TextUtils.isEmpty(name) || name.startsWith("[")) {
            return name;
        }
        return "[" + name + "]";
    }

    /** A pattern that matches any of the names, the longest first; null for no names. */
    public static String buildEmotionRegex(Set<String> names) {
        if (names == null || names.isEmpty()) {
            return null;
        }
        List<String> sorted = new ArrayList<>(names);
        Collections.sort(sorted, (a, b) -> b.length() - a.length());
        StringBuilder builder = new StringBuilder();
        for (String name : sorted) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('|');
            }
            builder.append(Pattern.quote(name));
        }
        return builder.length() == 0 ? null : builder.toString();
    }

    public static Drawable getStaticDrawable(String path) {
        return TextUtils.isEmpty(path) ? null : Drawable.createFromPath(path);
    }

    /** The playing animation of the GIF at path, or its first frame where the system can't animate. */
    public static Drawable getGifDrawable(String path, int size) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(path)),
                    (decoder, info, source) -> decoder.setTargetSize(size, size));
            if (drawable instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) drawable).start();
            }
            return drawable;
        }
        return Drawable.createFromPath(path);
    }

    /** The description of the version last unpacked; null when there is none. */
    public static DefaultEmotionObject loadDefaultEmotionObject() {
        String version = PreferenceUtils.getAppString(PREF_VERSION, null);
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        File description = new File(getVersionDir(version), DESCRIPTION_FILE);
        if (!description.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(description)) {
            byte[] bytes = new byte[(int) description.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            DefaultEmotionObject emotions = FastJsonProxy.parseClass(new String(bytes, 0, read, "UTF-8"), DefaultEmotionObject.class);
            // The skins the user chose win over the description's.
            if (emotions != null && emotions.defaultEmotionList != null) {
                for (DefaultEmotion emotion : emotions.defaultEmotionList) {
                    String skin = emotion == null ? null : ImEmotionManager.getInstance().getEmotionSkin(emotion.emotionId);
                    if (skin != null) {
                        emotion.currentSkinEmotionId = skin;
                    }
                }
            }
            return emotions;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Downloads the version's zip in the background, from the url, or from the media id's url when
     * isUrl is false. The listener gets a map with the zip's "path", or the error.
     */
    public static void downloadEmotionZip(final String source, final boolean isUrl, final String version, final ApiEventListener listener) {
        AndTools.newThread("DefaultEmotionUtils").start(new Runnable() {
            @Override
            public void run() {
                File zip = getZipFile(version);
                try {
                    String url = isUrl ? source : MediaIdManager.transferToHttpUrl(source);
                    Request request = new Request.Builder().url(url).build();
                    try (Response response = new OkHttpClient().newCall(request).execute()) {
                        ResponseBody body = response.body();
                        if (!response.isSuccessful() || body == null) {
                            listener.onException(String.valueOf(response.code()), "download failed");
                            return;
                        }
                        zip.getParentFile().mkdirs();
                        File part = new File(zip.getPath() + ".part");
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                            copy(in, out);
                        }
                        if (!part.renameTo(zip)) {
                            listener.onException("500", "cannot save " + zip);
                            return;
                        }
                    }
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("path", zip.getAbsolutePath());
                    listener.onDataReceived(result);
                } catch (Exception e) {
                    listener.onException("400", String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** Unpacks the version's zip into its folder in the background and makes it the version in use. */
    public static void unzipEmotionZip(final String version, final ApiEventListener listener) {
        AndTools.newThread("DefaultEmotionUtils").start(new Runnable() {
            @Override
            public void run() {
                File dir = getVersionDir(version);
                try (ZipInputStream in = new ZipInputStream(new FileInputStream(getZipFile(version)))) {
                    dir.mkdirs();
                    String dirPath = dir.getCanonicalPath() + File.separator;
                    ZipEntry entry;
                    while ((entry = in.getNextEntry()) != null) {
                        File target = new File(dir, entry.getName());
                        // Entries that would land outside the folder are skipped.
                        if (!target.getCanonicalPath().startsWith(dirPath)) {
                            continue;
                        }
                        if (entry.isDirectory()) {
                            target.mkdirs();
                            continue;
                        }
                        target.getParentFile().mkdirs();
                        try (OutputStream out = new FileOutputStream(target)) {
                            copy(in, out);
                        }
                    }
                    PreferenceUtils.putAppString(PREF_VERSION, version);
                    listener.onDataReceived(null);
                } catch (IOException e) {
                    listener.onException("500", String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
