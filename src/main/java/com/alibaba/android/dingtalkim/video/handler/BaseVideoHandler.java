package com.alibaba.android.dingtalkim.video.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.plugininterface.IVideoPreviewMenuPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Gets the video of a VideoPlayInfo ready for the player page: a local play path is played as it
 * is; a url is downloaded once into the app's cache ("video/<md5 of url>") with progress, and the
 * downloaded file is played. Callbacks arrive on the main thread.
 */
public class BaseVideoHandler {

    /** What the player page hears from the handler. */
    public interface VideoHandlerCallback {
        void onClose();

        void onDownloadStart();

        void onPausePlay();

        /** Bytes downloaded (process) of total; total is 0 when the server gives no length. */
        void onProgress(long total, long process);

        /** path: the local file to play; url: where it came from. */
        void onReady(String path, String url);

        void onError(String errorCode, String errorMessage);
    }

    protected final Activity activity;
    protected final VideoPlayInfo playInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private VideoHandlerCallback callback;
    private volatile boolean released;
    private Thread download;

    public BaseVideoHandler(Activity activity, VideoPlayInfo playInfo) {
        this.activity = activity;
        this.playInfo = playInfo;
    }

    public VideoPlayInfo getPlayInfo() {
        return playInfo;
    }

    /** There is something to play: a play path or a url. */
    public boolean isValid() {
        return playInfo != null && (!TextUtils.isEmpty(playInfo.getPlayPath()) || !TextUtils.isEmpty(playInfo.getVideoUrl()));
    }

    public boolean isLandscapeVideo() {
        return playInfo != null && playInfo.getWidth() > playInfo.getHeight();
    }

    public boolean isEnableTopBottomVisible() {
        return true;
    }

    public boolean isLooping() {
        return false;
    }

    /** A local thumb is decoded here; a remote one goes through the image artifact. */
    public void loadThumb(ImageView view) {
        String thumb = playInfo == null ? null : playInfo.getThumbUrl();
        if (view == null || TextUtils.isEmpty(thumb)) {
            return;
        }
        if (new File(thumb).isFile()) {
            view.setImageBitmap(BitmapFactory.decodeFile(thumb));
        } else {
            ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            if (magician != null) {
                magician.setImageDrawable(view, thumb, null);
            }
        }
    }

    public void setCallback(VideoHandlerCallback callback) {
        this.callback = callback;
    }

    /** Plays the local path, or the cached download, or starts the download. */
    public void start() {
        String path = playInfo.getPlayPath();
        String url = playInfo.getVideoUrl();
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            ready(path, url);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            error("-1", "no video");
            return;
        }
        final File target = cacheFile(url);
        if (target.isFile()) {
            ready(target.getPath(), url);
            return;
        }
        if (download != null && download.isAlive()) {
            return;
        }
        if (callback != null) {
            callback.onDownloadStart();
        }
        download = new Thread(() -> download(url, target), "video-download");
        download.start();
    }

    private void download(String url, File target) {
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                error(String.valueOf(code), connection.getResponseMessage());
                return;
            }
            final long total = Math.max(0, connection.getContentLengthLong());
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot make " + parent);
            }
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while (!released && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    final long process = done;
                    mainHandler.post(() -> {
                        if (callback != null && !released) {
                            callback.onProgress(total, process);
                        }
                    });
                }
            }
            if (released || !tmp.renameTo(target)) {
                tmp.delete();
                return;
            }
            ready(target.getPath(), url);
        } catch (IOException | RuntimeException e) {
            tmp.delete();
            error("-1", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private File cacheFile(String url) {
        String name;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            name = hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            name = String.valueOf(url.hashCode());
        }
        return new File(new File(activity.getCacheDir(), "video"), name);
    }

    private void ready(final String path, final String url) {
        mainHandler.post(() -> {
            if (callback != null && !released) {
                callback.onReady(path, url);
            }
        });
    }

    private void error(final String code, final String message) {
        mainHandler.post(() -> {
            if (callback != null && !released) {
                callback.onError(code, message);
            }
        });
    }

    /** A file that does not play is dropped from the cache, so that a retry downloads it again. */
    public void onPlayError(int what, int extra) {
        String url = playInfo.getVideoUrl();
        if (!TextUtils.isEmpty(url)) {
            cacheFile(url).delete();
        }
        error(String.valueOf(what), "play error " + extra);
    }

    /** The page's more button: the menu of the video preview plug-in. */
    public void onMoreClick(View view) {
        showPluginMenu();
    }

    /** A long press on the video: the same menu as the more button. */
    public void onLongClick(View view) {
        showPluginMenu();
    }

    /**
     * Hands the video to the registered preview menu plug-in ("save to phone") and offers its
     * entry, when it has one for this video; a tap lets the plug-in do its work.
     */
    private void showPluginMenu() {
        if (playInfo == null || playInfo.isDisableMenu() || !(activity instanceof DingtalkBaseActivity)) {
            return;
        }
        final IVideoPreviewMenuPlugin plugin = PluginManager.getInstance().getPlugin(
                "im_video_msg_save_to_phone_plugin", IVideoPreviewMenuPlugin.class, true);
        if (plugin == null) {
            return;
        }
        plugin.play((DingtalkBaseActivity) activity, playInfo, callback, null);
        final MenuObject menu = plugin.getMenu();
        if (menu == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{menu.title}, (dialog, which) -> plugin.isMenuSupported(menu))
                .show();
    }

    /** Stops a running download; no callback comes after this. */
    public void release() {
        released = true;
        callback = null;
    }
}
