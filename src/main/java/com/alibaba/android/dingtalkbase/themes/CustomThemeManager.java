/*
 * Keeps one custom theme package per organization under the app's files directory and turns it
 * into an in-memory CustomThemeObject. downloadTheme resolves the mediaId to a URL, saves the zip
 * and checks its digest against md5. It then unzips the package into the organization folder and
 * writes the end-mark file last, holding the mediaId; hasTheme and prepareTheme treat that marker
 * as proof of a finished install. prepareTheme parses theme.json into currentTheme. Disk and
 * download state are guarded by the singleton's monitor and the listener list by its own lock,
 * while every listener callback is posted to the main looper; a persisted failure counter stops
 * new downloads after ten failures, and in this class only a successful download resets it.
 */
package com.alibaba.android.dingtalkbase.themes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.DingtalkBaseTraceUtils;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.FileTools;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.utils.FileUtils;
import com.alibaba.doraemon.utils.ZipUtil;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.google.gson.JsonSyntaxException;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 自定义主题的管理类
 */

public class CustomThemeManager {

    /**
     * Also names the worker threads started by the async variants.
     */
    private static final String TAG = "CustomThemeManager";

    private static final String THEME_DIR = "custom_theme"; // 存主题文件的文件夹

    private static final String END_MARK_FILE = "ends"; // 在主题文件夹下，表示主题下载结束的标记文件，文件内容表示mediaId。

    private static final String THEME_ZIP_FILE = "theme.zip"; // 主题的zip文件保存后的文件名。

    private static final String THEME_JSON_FILE = "theme.json"; // 主题的json文件名。

    private static final String PREF_DOWNLOAD_FAIL_COUNT = "theme_download_fail"; // 存主题下载失败次数的键值。

    private static final int MAX_DOWNLOAD_FAILURES = 10; // 下载失败的最大次数，防止下载的死循环。

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static CustomThemeManager instance;

    /**
     * Written under the manager's lock but read by getCurrentTheme without it, hence volatile.
     */
    private volatile CustomThemeObject currentTheme;

    /**
     * Media ids with a request in flight. Each is added just before its request starts and removed
     * on every outcome inside the callback, always under the manager's lock, so the same package
     * is not fetched twice at once.
     */
    private HashSet<String> downloadingThemes = new HashSet<String>();

    /**
     * Guarded by synchronizing on the list itself rather than on the manager, so registering a
     * listener never waits for disk work.
     */
    private final ArrayList<CustomThemeChangedListener> listeners = new ArrayList<CustomThemeChangedListener>();

    public synchronized static CustomThemeManager getInstance() {
        if (instance == null) {
            instance = new CustomThemeManager();
        }
        return instance;
    }

    private CustomThemeManager() {

    }

    /***********************file相关操作***********************/

    /**
     * 创建或获得一个主题下载文件夹
     * @param orgId 当前登录用户的组织Id
     * @return 创建好的主题下载文件夹
     */
    private synchronized File getOrCreateOrgDir(long orgId) {
        // The path is filesDir/custom_theme/<orgId>, for example .../custom_theme/42 for orgId 42.
        // Missing levels are created, and null comes back when the files directory is absent or a
        // folder cannot be made.
        File file = DingtalkBase.getInstance().getApplication().getFilesDir();
        if (null == file || !file.exists()) {
            return null;
        }
        File themeDir = new File(file, THEME_DIR);
        if (!themeDir.exists()) {
            themeDir.mkdir();
        }
        if (!themeDir.exists()) {
            return null;
        }
        File orgDir = new File(themeDir, String.valueOf(orgId));
        if (orgDir.exists()) {
            return orgDir;
        }
        orgDir.mkdir();
        if (orgDir.exists()) {
            return orgDir;
        }
        return null;
    }

    /**
     * 加载主题中的图片
     * @param orgId 当前登录用户的组织Id
     * @param fileName 需要加载的主题图片的文件名
     * @return 主题文件夹中的图片
     */
    public Bitmap loadBitmap(long orgId, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // Uses the creating lookup, so loading a bitmap for an organization with no theme still
        // makes its empty folder.
        File orgDir = getOrCreateOrgDir(orgId);
        if (null == orgDir || !orgDir.exists()) {
            return null;
        }
        File file = new File(orgDir, fileName);
        if (!file.exists()) {
            DingtalkBaseTraceUtils.traceCustomTheme("loadBitmap theme bitmap null case " + fileName + " not exists");
            return null;
        }
        Bitmap bitmap = null;
        // Catching Throwable also turns decode errors such as running out of memory into a null
        // result.
        try {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (null == bitmap) {
            DingtalkBaseTraceUtils.traceCustomTheme("loadBitmap theme bitmap null case " + fileName + " decodeFile fail");
        }
        return bitmap;
    }

    /**
     * 获得主题的标记文件
     * @param orgId 当前登录用户的组织Id
     * @return 主题的标记文件(内容存放主题包的mediaId)
     */
    private synchronized File getEndMarkFile(long orgId) {
        // Unlike getOrCreateOrgDir, this creates nothing, so checking for a theme leaves the disk
        // unchanged; it returns null when any level is missing.
        File file = DingtalkBase.getInstance().getApplication().getFilesDir();
        if (null == file || !file.exists()) {
            return null;
        }
        File themeDir = new File(file, THEME_DIR);
        if (!themeDir.exists()) {
            return null;
        }
        File orgDir = new File(themeDir, String.valueOf(orgId));
        if (!orgDir.exists()) {
            return null;
        }
        File endFile = new File(orgDir, END_MARK_FILE);
        if (!endFile.exists()) {
            return null;
        }
        return endFile;
    }

    /**
     * 判断主题文件是否存在
     * @param orgId 当前登录用户的组织Id
     * @return true 主题文件存在 false 主题文件不存在
     */
    public synchronized boolean hasTheme(long orgId) {
        // The marker is written only after a verified zip was unzipped, so its presence marks a
        // complete install.
        return (null != getEndMarkFile(orgId));
    }

    /**
     * 读取主题的mediaId
     * @param orgId 当前登录用户的组织Id
     * @return 主题的mediaId
     */
    private synchronized String readThemeMd5(long orgId) {
        // Returns the trimmed text of the end-mark file, which downloadTheme fills with the
        // mediaId; null when the file is missing or empty.
        File file = getEndMarkFile(orgId);
        if (null == file) {
            return null;
        }
        byte[] bytes = FileUtils.readFile(file);
        if (null == bytes || bytes.length == 0) {
            return null;
        }
        return new String(bytes).trim();
    }

    /**
     * 新的mediaId与之前下载的是否相同
     * @param orgId 当前登录用户的组织Id
     * @param md5 新的主题的mediaId
     * @return true 新的的mediaId与之前下载的相同 false 新的的mediaId与之前下载的不相同
     */
    public synchronized boolean isThemeMd5Equal(long orgId, String md5) {
        // A missing or empty marker never matches, so an absent theme is always treated as
        // different.
        String current = readThemeMd5(orgId);
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        return current.equals(md5);
    }

    /**
     * 删除主题文件
     * @param orgId 当前登录用户的组织Id
     */
    public synchronized void removeTheme(long orgId) {
        // Only the marker is deleted; extracted files stay on disk, but hasTheme turns false and
        // the next download clears the folder.
        File endMark = getEndMarkFile(orgId);
        if (null != endMark && endMark.exists()) {
            endMark.delete();
            DingtalkBaseTraceUtils.traceCustomTheme("removeTheme orgId "+orgId);
        }
    }

    /***********************网络相关操作***********************/

    /**
     * 同步下载数据并且解压
     * @param orgId 当前登录用户的组织Id
     * @param mediaId 要下载的主题mediaId
     * @param md5 md5校验值
     */
    public synchronized void downloadTheme(final long orgId, final String mediaId, final String md5) {
        // Guards run in this order: both arguments present, marker not already holding this
        // mediaId, no request in flight for it, failure count below the limit.
        if (TextUtils.isEmpty(mediaId) || TextUtils.isEmpty(md5)) {
            DingtalkBaseTraceUtils.traceCustomTheme("downloadTheme fail case mediaId or md5 empty");
            return;
        }
        // The marker stores the mediaId, so the mediaId, not md5, is what gets compared here.
        if (isThemeMd5Equal(orgId, mediaId)) {
            DingtalkBaseTraceUtils.traceCustomTheme("downloadTheme fail case theme exists");
            return;
        }
        if (downloadingThemes.contains(mediaId)) {
            DingtalkBaseTraceUtils.traceCustomTheme("downloadTheme fail case theme is loading");
            return;
        }
        // The counter lives in app preferences, so the limit survives restarts; once it reaches
        // 10, every call returns here.
        final int downloadFailCount = PreferenceUtils.getAppInt(PREF_DOWNLOAD_FAIL_COUNT, 0);
        if (downloadFailCount >= MAX_DOWNLOAD_FAILURES) {
            DingtalkBaseTraceUtils.traceCustomTheme("downloadTheme fail case fail too much");
            return;
        }
        // If the conversion throws, the raw mediaId is used as the URL.
        String realUrl = mediaId;
        try {
            realUrl = MediaIdManager.transferToHttpUrl(mediaId);
        } catch (MediaIdEncodingException e) {
            e.printStackTrace();
        }
        Request request = (Request) Doraemon.getArtifact("REQUEST");
        request.setRequestUrl(realUrl);
        request.setCacheable(true);
        request.markHugeDownload(); // 标记为大文件下载
        // Completion runs in this receiver, which takes the manager's lock itself. Each failure
        // branch below does the same four things: add one to the stored counter, drop the mediaId
        // from the in-flight set, post a failure to listeners and trace the cause.
        request.setResponseReceiver(new ResponseReceiver() {
            @Override
            public void onRequestStarted(Request request) {

            }

            @Override
            public void onRequestFinsh(Request request, Response response) {
                synchronized (CustomThemeManager.this) {
                    if (null == response || !response.isSuccess()) {
                        PreferenceUtils.putAppInt(PREF_DOWNLOAD_FAIL_COUNT,
                                PreferenceUtils.getAppInt(PREF_DOWNLOAD_FAIL_COUNT, 0) + 1);
                        downloadingThemes.remove(mediaId);
                        notifyThemeDownloadFailed(orgId, mediaId, md5);
                        DingtalkBaseTraceUtils.traceCustomTheme("downloadTheme fail case request fail");
                        return;
                    }
                    File orgDir = getOrCreateOrgDir(orgId);
                    if (orgDir == null) {
                        PreferenceUtils.putAppInt(PREF_DOWNLOAD_FAIL_COUNT,
                                PreferenceUtils.getAppInt(PREF_DOWNLOAD_FAIL_COUNT, 0) + 1);
                        downloadingThemes.remove(mediaId);
                        notifyThemeDownloadFailed(orgId, mediaId, md5);
                        DingtalkBaseTraceUtils.traceCustomTheme("downloadTheme fail case orgDir null");
                        return;
                    }
                    // The folder, including any old marker, is removed and then recreated empty,
                    // so files from an earlier theme cannot mix with the new one.
                    if (!FileUtils.deleteDir(orgDir)) {
                        PreferenceUtils.putAppInt(PREF_DOWNLOAD_FAIL_COUNT,
                                PreferenceUtils.getAppInt(PREF_DOWNLOAD_FAIL_COUNT, 0) + 1);
                        downloadingThemes.remove(mediaId);
                        notifyThemeDownloadFailed(orgId, mediaId, md5);
                        DingtalkBaseTraceUtils.traceCustomTheme("downloadTheme fail case orgDir clear fail");
                        return;
                    }
                    if (!orgDir.mkdir()) {
                        PreferenceUtils.putAppInt(PREF_DOWNLOAD_FAIL_COUNT,
                                PreferenceUtils.getAppInt(PREF_DOWNLOAD_FAIL_COUNT, 0) + 1);
                        downloadingThemes.remove(mediaId);
                        notifyThemeDownloadFailed(orgId, mediaId, md5);
                        DingtalkBaseTraceUtils.traceCustomTheme("downloadTheme fail case orgDir create fail");
                        return;
                    }
                    // The zip is saved inside the organization folder and stays there next to the
                    // extracted files.
                    File zp = new File(orgDir, THEME_ZIP_FILE);
                    try {
                        FileTools.copyStream(response.getResponseBody(), zp);
                    } catch (IOException e) {
                        e.printStackTrace();
                        PreferenceUtils.putAppInt(PREF_DOWNLOAD_FAIL_COUNT,
                                PreferenceUtils.getAppInt(PREF_DOWNLOAD_FAIL_COUNT, 0) + 1);
                        downloadingThemes.remove(mediaId);
                        notifyThemeDownloadFailed(orgId, mediaId, md5);
                        DingtalkBaseTraceUtils.traceCustomTheme("downloadTheme fail case write to file fail");
                        return;
                    }
                    if (!zp.exists()) {
                        PreferenceUtils.putAppInt(PREF_DOWNLOAD_FAIL_COUNT,
                                PreferenceUtils.getAppInt(PREF_DOWNLOAD_FAIL_COUNT, 0) + 1);
                        downloadingThemes.remove(mediaId);
                        notifyThemeDownloadFailed(orgId, mediaId, md5);
                        DingtalkBaseTraceUtils.traceCustomTheme("downloadTheme fail case zip broken");
                        return;
                    }
                    // A body that does not match md5 is counted as a failure before anything is
                    // extracted.
                    if (!FileTools.checkFileDigest(zp, md5)) {
                        PreferenceUtils.putAppInt(PREF_DOWNLOAD_FAIL_COUNT,
                                PreferenceUtils.getAppInt(PREF_DOWNLOAD_FAIL_COUNT, 0) + 1);
                        downloadingThemes.remove(mediaId);
                        notifyThemeDownloadFailed(orgId, mediaId, md5);
                        DingtalkBaseTraceUtils.traceCustomTheme("downloadTheme fail case md5 check fail");
                        return;
                    }
                    try {
                        ZipUtil.unzip(zp.getAbsolutePath(), orgDir.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        PreferenceUtils.putAppInt(PREF_DOWNLOAD_FAIL_COUNT,
                                PreferenceUtils.getAppInt(PREF_DOWNLOAD_FAIL_COUNT, 0) + 1);
                        downloadingThemes.remove(mediaId);
                        notifyThemeDownloadFailed(orgId, mediaId, md5);
                        DingtalkBaseTraceUtils.traceCustomTheme("downloadTheme fail case unzip fail");
                        return;
                    }
                    // Writing the marker last means an interrupted install leaves no marker and
                    // counts as no theme.
                    File endFile = new File(orgDir, END_MARK_FILE);
                    try {
                        FileTools.copyStream(new ByteArrayInputStream(mediaId.getBytes()), endFile);
                        if (!endFile.exists()) {
                            PreferenceUtils.putAppInt(PREF_DOWNLOAD_FAIL_COUNT,
                                    PreferenceUtils.getAppInt(PREF_DOWNLOAD_FAIL_COUNT, 0) + 1);
                            downloadingThemes.remove(mediaId);
                            notifyThemeDownloadFailed(orgId, mediaId, md5);
                            DingtalkBaseTraceUtils.traceCustomTheme("downloadTheme fail case write endMark fail");
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        PreferenceUtils.putAppInt(PREF_DOWNLOAD_FAIL_COUNT,
                                PreferenceUtils.getAppInt(PREF_DOWNLOAD_FAIL_COUNT, 0) + 1);
                        downloadingThemes.remove(mediaId);
                        notifyThemeDownloadFailed(orgId, mediaId, md5);
                        DingtalkBaseTraceUtils.traceCustomTheme("downloadTheme fail case write endMark io fail");
                        return;
                    }
                    // Success resets the failure counter to zero.
                    PreferenceUtils.putAppInt(PREF_DOWNLOAD_FAIL_COUNT, 0);
                    downloadingThemes.remove(mediaId);
                    notifyThemeDownloaded(orgId);
                    DingtalkBaseTraceUtils.traceCustomTheme("downloadTheme success");
                }
            }

            @Override
            public void onProgressChange(Request request, long current, long total) {

            }
        });
        // Marked as in flight before start, so a callback arriving at any time finds the entry to
        // remove.
        downloadingThemes.add(mediaId);
        request.start();
    }

    /**
     * 主题资源包（zip）下载线程
     * @param orgId 当前登录用户的组织Id
     * @param mediaId 下载的主题资源的mediaId
     * @param md5 md5校验值
     */
    public void downloadThemeAsync(final long orgId, final String mediaId, final String md5) {
        // Runs the whole download on a worker obtained with TAG, so the caller never waits on the
        // manager's lock.
        AndTools.obtainThread(TAG).start(new Runnable() {
            @Override
            public void run() {
                downloadTheme(orgId, mediaId, md5);
            }
        });
    }

    /***********************主题内存相关操作***********************/

    /**
     * 解析主题json文件，生成内存中的主题对象
     * @param orgId 当前登录用户的组织Id
     */
    public synchronized void prepareTheme(long orgId) {
        // Requires the marker. A missing theme.json, an empty file or JSON that fails to parse
        // ends the call without changing currentTheme or notifying.
        if (!hasTheme(orgId)) {
            DingtalkBaseTraceUtils.traceCustomTheme("prepareTheme fail case have no theme");
            return; // 无自定义主题
        }
        File orgDir = getOrCreateOrgDir(orgId);
        File jsonFile = new File(orgDir, THEME_JSON_FILE);
        if (!jsonFile.exists()) {
            DingtalkBaseTraceUtils.traceCustomTheme("prepareTheme fail case have no json fail");
            return;
        }
        byte[] bytes = FileUtils.readFile(jsonFile);// 读配置
        // A null read becomes null text, which the emptiness check below handles like an empty
        // file.
        String des = null == bytes ? null : new String(bytes);
        if (TextUtils.isEmpty(des)) {
            DingtalkBaseTraceUtils.traceCustomTheme("prepareTheme fail case have no json string");
            return;
        }
        CustomThemeObject obj = null;
        try {
            // Syntax errors are traced and leave obj null, which the next check reports.
            obj = DingtalkBase.getInstance().getDDContext().getGson().fromJson(des, CustomThemeObject.class);
        } catch (JsonSyntaxException jse) {
            DingtalkBaseTraceUtils.traceCustomTheme("prepareTheme fail case json object invalid=%s", jse.getMessage());
        }
        if (obj == null) {
            DingtalkBaseTraceUtils.traceCustomTheme("prepareTheme fail case have no json object");
            return;
        }
        // init receives the organization and the mediaId stored in the marker; listeners are
        // notified only after currentTheme is replaced.
        obj.init(orgId, readThemeMd5(orgId));// 初始化主题对象
        currentTheme = obj;
        notifyThemeChanged();
        DingtalkBaseTraceUtils.traceCustomTheme("prepareTheme success");
    }

    /**
     * 创建json文件生成主题对象线程
     * @param orgId 当前登录用户的组织Id
     */
    public void prepareThemeAsync(final long orgId) {
        AndTools.obtainThread(TAG).start(new Runnable() {
            @Override
            public void run() {
                prepareTheme(orgId);
            }
        });
    }

    /**
     * 清除内存中的主题资源
     */
    public synchronized void clearThemeMemory() {
        // Only the in-memory object is dropped; theme files on disk remain, so prepareTheme can
        // rebuild it.
        currentTheme = null;
        notifyThemeChanged();
        DingtalkBaseTraceUtils.traceCustomTheme("clearThemeMem success");
    }

    /**
     * 获得当前的主题资源包对象
     * @return 内存中的主题资源包对象
     */
    public CustomThemeObject getCurrentTheme() {
        // Lock-free read of the volatile field; null when no theme was prepared or after
        // clearThemeMemory.
        return currentTheme;
    }

    /**
     * 添加主题变化的监听器
     * @param l 主题变化的监听器
     */
    public void addThemeChangedListener(CustomThemeChangedListener l) {
        if (l == null) {
            return;
        }
        synchronized (listeners) {
            // Listeners already in the list (by equals) are not added again, so each is called
            // once per event.
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    /**
     * 移除主题变化的监听器
     * @param l 主题变化的监听器
     */
    public void removeThemeChangedListener(CustomThemeChangedListener l) {
        if (l == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * 提示主题下载完成
     * @param orgId 当前登录用户的组织Id
     */
    private void notifyThemeDownloaded(final long orgId) {
        synchronized (listeners) {
            // Each listener gets its own runnable on the main looper; a listener removed after
            // posting still receives the call already queued.
            for (final CustomThemeChangedListener listener : listeners) {
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onThemeDownloaded(orgId);
                    }
                });
            }
        }
    }

    /**
     * 提示主题下载失败
     * @param orgId 当前登录用户的组织Id
     * @param mediaId 下载源的mediaId
     * @param md5 下载源的md5校验值
     */
    private void notifyThemeDownloadFailed(final long orgId, final String mediaId, final String md5) {
        synchronized (listeners) {
            for (final CustomThemeChangedListener listener : listeners) {
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onThemeDownloadFailed(orgId, mediaId, md5);
                    }
                });
            }
        }
    }

    /**
     * 提示主题改变
     */
    private void notifyThemeChanged() {
        synchronized (listeners) {
            for (final CustomThemeChangedListener listener : listeners) {
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onThemeChanged();
                    }
                });
            }
        }
    }

    /**
     * Callbacks arrive on the main looper, posted by the notify methods.
     */
    public interface CustomThemeChangedListener {

        public void onThemeDownloaded(long orgId);

        public void onThemeDownloadFailed(long orgId, String mediaId, String md5);

        public void onThemeChanged();

    }

    /**
     * Accepts a "0x" or "0X" prefix, a "#" prefix or bare hex. "0xFF0000" becomes "#FF0000", an
     * opaque red; "zz" becomes "#zz", fails to parse and yields Color.TRANSPARENT, as do null and
     * empty strings.
     */
    public static int parseColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            if (color.startsWith("0x") || color.startsWith("0X")) {
                try {
                    String subColor = "#" + color.substring(2);
                    return Color.parseColor(subColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Color.TRANSPARENT;
            } else if (color.startsWith("#")) {
                try {
                    return Color.parseColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Color.TRANSPARENT;
            } else {
                try {
                    return Color.parseColor("#" + color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Color.TRANSPARENT;
            }
        }
        return Color.TRANSPARENT;
    }

}
