/*
 * Keeps the default emotion set of the current package version in memory and uses it to turn
 * emotion keywords in text into image spans, resolve skin variants, and fetch, unzip and reload
 * the emotion package. All public callers share one instance whose maps are filled on a background
 * thread. The reload empties every cache, loads the metadata into UI models (linking main emotions
 * to their skins when multi-skin is on), and fills the maps. It then checks that the unpacked
 * directory has a file for every model and, if so, sends a ready broadcast. Download and unzip
 * callbacks end in that same reload. The regex that finds keywords is compiled lazily from the
 * path map's keys and dropped whenever the caches are cleared.
 */
package com.alibaba.android.dingtalkim.mgr.emotion.defaultemotion;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.FileUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.span.RimetImageSpan;
import com.alibaba.android.dingtalkbase.widgets.CenterAlignImageSpan;
import com.alibaba.android.dingtalkbase.widgets.DynamicEmotionIdentifier;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkim.mgr.emotion.ImEmotionFileUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.ImEmotionManager;
import com.alibaba.android.dingtalkim.models.DefaultEmotionObject;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultEmotionHelper {

    private static final String                        TAG = "DefaultEmotionHelper";
    /**
     * Volatile so that double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static DefaultEmotionHelper sInstance;
    /**
     * Keyed by the formatted name and, when present, the formatted English name, both pointing at
     * the same EmotionPath; its key set is what the keyword regex is built from.
     */
    private final ConcurrentHashMap<String, EmotionPath> mEmotionPathMap = new ConcurrentHashMap<>();
    /**
     * emotionId to model, filled during reload; skin lookups go through it by id.
     */
    private final ConcurrentHashMap<String, DefaultEmotionUIModel> mModelMap = new ConcurrentHashMap<>();
    /**
     * Maps only the primary name to its emotionId, so English names matched by the regex do not
     * resolve in findModelByText.
     */
    private final ConcurrentHashMap<String, String> mEmotionIdMap = new ConcurrentHashMap<>();
    /**
     * True only after refreshServerEmojiStatus found a local file for every model id; cleared by
     * every cache reset.
     */
    private boolean mIsServerEmojiReady;
    /**
     * Cached package directory; the first non-empty version to reach getDirPath decides it until
     * clearCache nulls it.
     */
    private String mDirPath;
    /**
     * Package version as a string, set when getEmotionUIModels loads the metadata; null means
     * nothing was loaded since the last reset.
     */
    private String mEmotionVersion;
    /**
     * Empty means not yet loaded; getEmotionUIModels rebuilds it on demand.
     */
    private List<DefaultEmotionUIModel> mEmotionUIModels = new CopyOnWriteArrayList<>();
    /**
     * Null until first needed and after every clearCache, so the next use recompiles it from the
     * current keys.
     */
    private Pattern mEmotionPattern;
    /**
     * Read once for the singleton's lifetime; when false, getGifUrl returns empty and every
     * emotion renders from its static file.
     */
    private boolean mIsGrayEnabled = false;

    private DefaultEmotionHelper() {
        mIsGrayEnabled = IMGrayUtil.isDynamicEmotionEnabled();
    }

    /**
     * Double-checked locking: the unsynchronized check avoids locking once the instance exists,
     * the second check stops two threads both constructing it.
     */
    public static DefaultEmotionHelper getInstance() {
        if (sInstance == null) {
            synchronized (DefaultEmotionHelper.class) {
                if (sInstance == null) {
                    sInstance = new DefaultEmotionHelper();
                }
            }
        }

        return sInstance;
    }

    /**
     * Synchronized with the reload, so a call made mid-reload waits and then sees the refilled
     * map; before the first reload finishes it returns false.
     */
    public synchronized boolean hasEmotion(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        return mEmotionPathMap.containsKey(name);
    }

    public SpannableString getEmotionSpannable(Context ctx, CharSequence text) {
        // 24 is passed on as the emotion size and converted from dp to pixels per match.
        return getEmotionSpannable(ctx, text, 24);
    }

    /**
     * 获取富文本
     */
    private synchronized SpannableString getEmotionSpannable(final Context ctx, CharSequence message, float textSize) {
        return getEmotionSpannable(ctx, message, textSize, false);
    }

    /**
     * 获取富文本
     */
    private synchronized SpannableString getEmotionSpannable(final Context ctx, CharSequence message, float textSize, boolean isUseCenterAlignSpan) {
        return buildEmotionSpannable(ctx, message, textSize, isUseCenterAlignSpan, true);
    }

    /**
     * Scans the text with the keyword regex and covers each match that is a known key with an
     * image span sized as a textWidth square. The GIF file is used when needUseGif is set and the
     * file exists, otherwise the static PNG. Matches whose image fails to load stay as plain text.
     * A null message becomes an empty spannable.
     */
    public synchronized SpannableString buildEmotionSpannable(final Context ctx, CharSequence message, float textSize, boolean isUseCenterAlignSpan, boolean needUseGif) {
        if (message == null) {
            message = "";
        }
        final SpannableString spannableString = new SpannableString(message);
        // With an empty path map the built regex string may be empty, the pattern stays null, and
        // the plain text is returned; compilation is retried on the next call.
        if (mEmotionPattern == null) {
            String patternStr = DefaultEmotionUtils.buildEmotionRegex(((AbstractMap<String, EmotionPath>) mEmotionPathMap).keySet());
            if (!TextUtils.isEmpty(patternStr)) {
                mEmotionPattern = Pattern.compile(patternStr);
            }
        }
        if (mEmotionPattern == null) {
            return spannableString;
        }
        final Matcher matcher = mEmotionPattern.matcher(message);
        String emotionName;
        while (matcher.find()) {
            emotionName = matcher.group();
            // Guards against keys removed since the pattern was compiled; such matches are left as
            // text.
            if (TextUtils.isEmpty(emotionName) || !mEmotionPathMap.containsKey(emotionName)) {
                continue;
            }

            // 显示表情
            Drawable drawable = null;
            int textWidth = AndTools.dp2px(ctx, textSize);
            try {
                EmotionPath emotionPath = mEmotionPathMap.get(emotionName);
                // Any failure while decoding is caught and traced, leaving the drawable null so
                // the match is skipped.
                if (needUseGif && FileUtil.isFileExist(emotionPath.gifPath)) {
                    drawable = DefaultEmotionUtils.getGifDrawable(emotionPath.gifPath, textWidth);
                } else {
                    drawable = DefaultEmotionUtils.getStaticDrawable(emotionPath.staticPath);
                }
            } catch (Throwable e) {
                IMTraceUtils.trace("emoDynamic", StringUtils.concat("DefaultEmotionHelper", " handleEmotions getImageDrawable Exception = ", e.getMessage()));
            }
            if (drawable == null) {
                continue;
            }

            // 调整表情大小
            drawable.setBounds(0, 0, textWidth, textWidth);

            // 防止start和end越界
            if (matcher.start() > spannableString.length() || matcher.end() > spannableString.length()) {
                // Ends processing of the whole text rather than skipping one match.
                break;
            }

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps characters typed right at either edge of the keyword
            // outside the image span.
            if (isUseCenterAlignSpan) {
                spannableString.setSpan(new CenterAlignImageSpan(drawable),
                        matcher.start(),
                        matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new RimetImageSpan(drawable),
                        matcher.start(),
                        matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    /**
     * Both init and onLoginSuccess only schedule the background reload and return at once.
     */
    public void init() {
        IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " init"));
        refreshEmotion();
    }

    public void onLoginSuccess() {
        IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " onLoginSuccess"));
        refreshEmotion();
    }

    /**
     * Clears synchronously without reloading; maps stay empty until the next refresh, although
     * getEmotionUIModels alone reloads the model list.
     */
    public void reset() {
        clearCache();
    }

    /**
     * 在后台线程刷新表情路径map, 并检验本地表情文件是否齐全
     */
    private void refreshEmotion() {
        IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " refreshEmotion"));
        // Runs the two steps in this order because refreshEmotionList2 sets mEmotionVersion, which
        // refreshServerEmojiStatus needs for the directory; each step locks separately, so other
        // calls may run between them.
        AndTools.newThread(TAG).start(new Runnable() {
            public void run() {
                DefaultEmotionHelper.this.refreshEmotionList2();
                DefaultEmotionHelper.this.refreshServerEmojiStatus();
            }
        });
    }

    /**
     * 刷新本地表情Map HashMap<表情关键字,表情路径>
     */
    private synchronized void refreshEmotionList2() {
        IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " refreshEmotionList"));
        // Clearing first empties mEmotionUIModels and mDirPath, forcing getEmotionUIModels to
        // reload the metadata and the paths to use the new version.
        clearCache();
        List<DefaultEmotionUIModel> defaultEmotions = getEmotionUIModels();
        if (!CollectionUtils.isEmpty(defaultEmotions)) {
            int length = defaultEmotions.size();
            IMTraceUtils.trace(TAG, "refreshEmotionList() emotion list is not null");
            for (int i = 0; i < length; i++) {
                DefaultEmotionUIModel defaultEmotion = defaultEmotions.get(i);
                // Models without a name or an emotionId get no paths and no map entries, so their
                // keywords are not rendered.
                if (defaultEmotion != null && !TextUtils.isEmpty(defaultEmotion.name) && !TextUtils.isEmpty(defaultEmotion.emotionId)) {
                    // The paths depend on mEmotionVersion, which the getEmotionUIModels call above
                    // has just set.
                    EmotionPath emotionPath = new EmotionPath(getStaticUrl(defaultEmotion), getGifUrl(defaultEmotion));
                    mEmotionPathMap.put(defaultEmotion.name, emotionPath);
                    if (!TextUtils.isEmpty(defaultEmotion.englishName)) {
                        // The English alias shares the EmotionPath, so either keyword renders the
                        // same image.
                        mEmotionPathMap.put(defaultEmotion.englishName, emotionPath);
                    }
                    if (!TextUtils.isEmpty(defaultEmotion.emotionId)) {
                        mModelMap.put(defaultEmotion.emotionId, defaultEmotion);
                    }
                    // 将表情的别名映射成表情id
                    mEmotionIdMap.put(defaultEmotion.name, defaultEmotion.emotionId);
                }
            }
        } else {
            IMTraceUtils.trace(TAG, "refreshEmotionList() emotion list is null");
        }
        IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " refreshEmotionList end"));
    }

    /**
     * Resets all derived state together so no map, pattern or directory from an older version
     * survives a reload.
     */
    private synchronized void clearCache() {
        mIsServerEmojiReady = false;
        mEmotionVersion = null;
        mEmotionPathMap.clear();
        mEmotionUIModels.clear();
        mDirPath = null;
        mEmotionPattern = null;
        mModelMap.clear();
        mEmotionIdMap.clear();
    }

    /**
     * Sets the ready flag only if the directory exists, has files, the model list is non-empty and
     * every non-null model's emotionId equals some file name minus its extension. For example, ids
     * {a, b} with files a.png and b.png pass and broadcast, but a.png alone returns early with the
     * flag false and no broadcast.
     */
    private synchronized void refreshServerEmojiStatus() {
        IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " refreshServerEmojiStatus begin"));
        mIsServerEmojiReady = false;
        // A null version, meaning the metadata failed to load, gives a null directory and leaves
        // the flag false.
        String dirPath = getDirPath(mEmotionVersion);
        IMTraceUtils.trace(TAG, new String[]{"dir path:", dirPath});
        if (TextUtils.isEmpty(dirPath)) {
            IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " refreshServerEmojiStatus end dirPath = null, mIsServerEmojiReady = ", String.valueOf(mIsServerEmojiReady)));
            return;
        }
        List<String> files = ImEmotionFileUtils.listFileNames(dirPath);
        List<String> emotionIds = ImEmotionFileUtils.stripExtensions(files);
        List<DefaultEmotionUIModel> defaultEmotions = getEmotionUIModels();

        // Used as a set: a model counts as present when its id maps to a non-empty entry.
        Map<String, String> emotionIdMap = new HashMap<>();
        for (String emotionId : emotionIds) {
            emotionIdMap.put(emotionId, emotionId);
        }

        if (!CollectionUtils.isEmpty(files)
                && !CollectionUtils.isEmpty(defaultEmotions)) {

            for (DefaultEmotionUIModel defaultEmotion : defaultEmotions) {
                if (defaultEmotion == null) {
                    continue;
                }

                if (TextUtils.isEmpty(emotionIdMap.get(defaultEmotion.emotionId))) {
                    IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " refreshServerEmojiStatus netconfig is not contained by local zip"));
                    // Stops at the first model without a file, so the flag stays false and no
                    // broadcast is sent.
                    return;
                }
            }

            mIsServerEmojiReady = true;
            sendReadyBroadcast();
        }
        IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " refreshServerEmojiStatus end mIsServerEmojiReady = ", String.valueOf(mIsServerEmojiReady)));
    }

    /**
     * 判断服务器的表情是不是都已下载到本地
     *
     * @return 是否准备好
     */
    public synchronized boolean isServerEmojiReady() {
        return mIsServerEmojiReady;
    }

    /**
     * Builds the list only when the cached list is empty. A null metadata object or empty emotion
     * list stores an empty list, so every later call tries to load again. Every non-null emotion,
     * including skin variants, is appended to the flat list in metadata order.
     */
    public synchronized List<DefaultEmotionUIModel> getEmotionUIModels() {
        if (CollectionUtils.isEmpty(mEmotionUIModels)) {
            // Read on each load, so a change to the multi-skin switch applies at the next reload.
            boolean isGrayEnabled = BaseGrayUtil.isEmotionMultiSkinEnabled();
            List<DefaultEmotionUIModel> defaultEmotions = new CopyOnWriteArrayList<>();
            DefaultEmotionObject emotions = DefaultEmotionUtils.loadDefaultEmotionObject();
            if (emotions != null) {
                // The same version string is stamped on each model and drives the directory
                // lookup.
                mEmotionVersion = String.valueOf(emotions.version);
                IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " getDefaultEmotionUIModels mEmotionVersion = ", mEmotionVersion));
                //生成UI展示模型
                if (!CollectionUtils.isEmpty(emotions.defaultEmotionList)) {
                    final Map<String, DefaultEmotion> emotionIdMap = new HashMap<>();
                    List<String> mainEmotionIds = new ArrayList<>();
                    Map<String, DefaultEmotionUIModel> emotionModelMap = new HashMap<>();

                    DefaultEmotionUIModel tmp;
                    for (DefaultEmotion defaultEmotion : emotions.defaultEmotionList) {
                        if (defaultEmotion != null) {
                            tmp = DefaultEmotionUIModel.fromDefaultEmotion(defaultEmotion, mEmotionVersion);
                            // Only with multi-skin on are the id lookups and the list of emotions
                            // that declare skins collected for the linking pass below.
                            if (isGrayEnabled) {
                                if (!CollectionUtils.isEmpty(defaultEmotion.skinList)) {
                                    mainEmotionIds.add(defaultEmotion.emotionId);
                                }

                                emotionIdMap.put(defaultEmotion.emotionId, defaultEmotion);
                                emotionModelMap.put(defaultEmotion.emotionId, tmp);
                            }
                            defaultEmotions.add(tmp);
                        }
                    }

                    if (isGrayEnabled) {
                        // 建立表情包上的父子关系
                        for (String emotionId : mainEmotionIds) {
                            DefaultEmotion mainEmotion = emotionIdMap.get(emotionId);
                            DefaultEmotionUIModel mainModel = emotionModelMap.get(emotionId);
                            if (mainEmotion != null
                                    && mainModel != null
                                    && !CollectionUtils.isEmpty(mainEmotion.skinList)) {
                                mainModel.skinList = new ArrayList<>();

                                for (String skinEmotionId : mainEmotion.skinList) {
                                    if (TextUtils.isEmpty(skinEmotionId) || !emotionIdMap.containsKey(skinEmotionId)) {
                                        IMTraceUtils.trace("emoDynamic", StringUtils.concat("DefaultEmotionHelper", "skinEmotionId is null or emotionMap not containsKey"));
                                        continue;
                                    }

                                    DefaultEmotion skinEmotion = emotionIdMap.get(skinEmotionId);
                                    if (skinEmotion == null) {
                                        continue;
                                    }

                                    DefaultEmotionUIModel skinModel = emotionModelMap.get(skinEmotionId);
                                    if (skinModel != null) {
                                        skinModel.parentEmotionId = mainEmotion.emotionId;
                                        mainModel.skinList.add(skinModel);
                                    } else {
                                        IMTraceUtils.trace("emoDynamic", StringUtils.concat("DefaultEmotionHelper", "emotionMap not containsKey"));
                                    }
                                }
                            }
                        }
                        IMTraceUtils.trace("emoDynamic", StringUtils.concat(new Object[]{"DefaultEmotionHelper", "build skin success, emotion(has skin) size", Integer.valueOf(mainEmotionIds.size())}));
                    }
                }
            }
            // Replaces the field with the newly built list, which may be empty if loading failed.
            mEmotionUIModels = defaultEmotions;
        }
        return mEmotionUIModels;
    }

    /**
     * Records the chosen skin on the main model found by id; ImEmotionManager is told and the
     * local broadcast carrying the main emotion's name and id is sent only when the value actually
     * changed. TextUtils.equals treats two nulls as equal, so passing null clears the selection
     * and notifies only if one was set.
     */
    public void updateSkin(String parentId, String skinEmotionId) {
        if (TextUtils.isEmpty(parentId)) {
            return;
        }

        final DefaultEmotionUIModel model = mModelMap.get(parentId);
        if (model != null) {
            boolean changed = !TextUtils.equals(model.currentSkinEmotionId, skinEmotionId);
            model.currentSkinEmotionId = skinEmotionId;
            if (changed) {
                ImEmotionManager.getInstance().updateEmotionSkin(parentId, skinEmotionId);

                // 通知皮肤已变化
                Intent intent = new Intent("dynamic_emotion_multi_skin_update");
                intent.putExtra("update_emotion_name", model.name);
                intent.putExtra("update_emotion_id", model.emotionId);
                LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
            }
        }
    }

    public String getEmotionName(String currentEmotionName) {
        // Takes a bare name and wraps it in brackets before lookup.
        return convertEmotionName(currentEmotionName, false);
    }

    /**
     * Maps an emotion keyword to the name of its currently selected skin, or returns the input
     * unchanged. For example, with hasBracket false, "smile" is looked up as "[smile]"; if that
     * model's currentSkinEmotionId points at a model named "[smile2]", the result is "smile2"
     * after both bracket characters are removed.
     */
    public String convertEmotionName(String currentEmotionName, boolean hasBracket) {
        final DefaultEmotionUIModel model = findModelByText(hasBracket ? currentEmotionName : StringUtils.concat("[", currentEmotionName, "]"));
        if (model != null && !TextUtils.isEmpty(model.currentSkinEmotionId)) {
            final DefaultEmotionUIModel target = mModelMap.get(model.currentSkinEmotionId);
            if (target != null && !TextUtils.isEmpty(target.name)) {
                if (hasBracket) {
                    return target.name;
                }
                return target.name.replace("[", "").replace("]", "");
            }
        }

        return currentEmotionName;
    }

    public EmotionGridView.EmotionGridItemModel getEmotionGridItem(String text) {
        // Null when no known emotion name occurs in the text.
        DefaultEmotionUIModel model = findModelByText(text);
        return model != null ? DefaultEmotionUIModel.toGridItemModel(model) : null;
    }

    /**
     * For a skin variant returns its main emotion's name; for main emotions, unknown text, or a
     * parent missing from mModelMap returns the text as given.
     */
    public String getMainEmotionName(String text) {
        DefaultEmotionUIModel model = findModelByText(text);
        if (model != null
                && !TextUtils.isEmpty(model.parentEmotionId)) {
            String mainEmotionId = model.parentEmotionId;
            DefaultEmotionUIModel mainEmotion = mModelMap.get(mainEmotionId);
            if (mainEmotion != null) {
                return mainEmotion.name;
            }
        }
        return text;
    }

    /**
     * Null when the name is unknown or when no skin has been chosen for it.
     */
    public String getSkinEmotionId(String emotionName) {
        DefaultEmotionUIModel defaultEmotionModel = findModelByText(StringUtils.concat("[", emotionName, "]"));
        if (defaultEmotionModel != null) {
            return defaultEmotionModel.currentSkinEmotionId;
        }
        return null;
    }

    /**
     * Returns the model of the first regex match that resolves through mEmotionIdMap and
     * mModelMap; English names match the regex but have no id entry, so they are skipped and the
     * search continues. Compiles the pattern lazily the same way buildEmotionSpannable does.
     */
    private synchronized DefaultEmotionUIModel findModelByText(String text) {
        if (mEmotionPattern == null) {
            String patternStr = DefaultEmotionUtils.buildEmotionRegex(((AbstractMap<String, EmotionPath>) mEmotionPathMap).keySet());
            if (!TextUtils.isEmpty(patternStr)) {
                mEmotionPattern = Pattern.compile(patternStr);
            }
        }

        if (mEmotionPattern != null) {
            final Matcher matcher = mEmotionPattern.matcher(text);
            while (matcher.find()) {
                final String gruop = matcher.group();
                if (TextUtils.isEmpty(gruop)) {
                    continue;
                }

                final String emotionId = mEmotionIdMap.get(gruop);
                if (TextUtils.isEmpty(emotionId)) {
                    continue;
                }

                final DefaultEmotionUIModel model = mModelMap.get(emotionId);
                if (model != null) {
                    return model;
                }
            }
        }

        return null;
    }

    public List<DynamicEmotionIdentifier> toIdentifiers(List<DefaultEmotionUIModel> models) {
        List<DynamicEmotionIdentifier> identifiers = new ArrayList<>();
        if (!CollectionUtils.isEmpty(models)) {
            for (DefaultEmotionUIModel model : models) {
                if (model != null) {
                    String defaultStaticUrl = getStaticUrl(model);
                    String defaultGifUrl = getGifUrl(model);
                    // The index is the current output size, so null models leave no gaps: [A,
                    // null, B] yields positions 0 and 1.
                    identifiers.add(new DynamicEmotionIdentifier(model.name, model.englishName, defaultStaticUrl, defaultGifUrl, identifiers.size(), model.emotionId, model.dynamicEmotionId, model.emotionVersion, model.showType, model.getSkinEmotionIds()));
                }
            }
        }
        return identifiers;
    }

    /**
     * Chooses the first missing step for this version: download when no zip exists, unzip when the
     * zip is not unpacked, otherwise just reload. Missing both sources or the version records a
     * failure with code "400" and does nothing else.
     */
    public void startDownloadEmotionZip(String packageUrl, String packageMediaId, String emotionVersion) {
        IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " startDownloadEmotionZip emotionVersion = ", emotionVersion));
        if ((TextUtils.isEmpty(packageUrl) && TextUtils.isEmpty(packageMediaId))
                || TextUtils.isEmpty(emotionVersion)) {
            DoraemonTools.getStatistics().commitRateFail("im", "emotion_rate", "400", "param null");
            return;
        }

        if (!DefaultEmotionUtils.isEmotionZipExist(emotionVersion)) {// 如果不存在本地直接去下载对应zip包
            IMTraceUtils.trace(TAG, "startDownloadEmotion");
            IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " startDownloadEmotionZip emotionZipFile not exist emotionVersion = ", emotionVersion));
            downloadEmotionZipByUrl(packageUrl, packageMediaId, emotionVersion);
        } else if (!DefaultEmotionUtils.isEmotionUnzipped(emotionVersion)) {// 如果没有解压就解压
            IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " startDownloadEmotionZip emotionUnZipFile not exist emotionVersion = ", emotionVersion));
            IMTraceUtils.trace(TAG, "unzipFile");
            unzipEmotionFile(emotionVersion);
        } else {// 如果已经下载过刷新
            IMTraceUtils.trace(TAG, "else refresh emotion");
            refreshEmotion();
        }
    }

    /**
     * Uses the URL only when it is non-empty and the URL switch is on; otherwise, and also when
     * the URL download fails, falls back to the media id.
     */
    private void downloadEmotionZipByUrl(final String packageUrl, final String packageMediaId, final String emotionVersion) {
        if (TextUtils.isEmpty(packageUrl)
                || !IMGrayUtil.isEmotionLoadByUrlEnabled()) {
            IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " startDownloadEmotionZip packageUrl is empty or gray not open"));
            downloadEmotionByMediaId(packageMediaId, emotionVersion);
            return;
        }

        IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " startDownloadEmotionZip by packageUrl ", ", emotionVersion = ", emotionVersion));
        DefaultEmotionUtils.downloadEmotionZip(packageUrl, true, emotionVersion, new ApiEventListener() {
            @Override
            public void onDataReceived(Object o) {
                HashMap<String, Object> result = (HashMap<String, Object>) o;
                onPackageDownloaded(result);
            }

            public void onPackageDownloaded(HashMap<String, Object> result) {
                IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " startDownloadEmotionZip by packageUrl success emotionVersion = ", emotionVersion));
                unzipEmotionFile(emotionVersion);
            }

            @Override
            public void onException(String code, String reason) {
                DoraemonTools.getStatistics().commitRateFail("im", "emotion_rate", code, reason);
                // The URL failure is recorded in statistics before the media-id fallback starts.
                downloadEmotionByMediaId(packageMediaId, emotionVersion);
                IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " startDownloadEmotionZip by packageUrl onException s =", code, ", s1 = ", reason));
            }

            @Override
            public void onProgress(Object o, int i) {

            }
        });
    }

    /**
     * Last download route: a failure here is only traced, with no statistics and no retry.
     */
    private void downloadEmotionByMediaId(final String packageMediaId, final String emotionVersion) {
        IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " startDownloadEmotionByMediaId packageMediaId = ", packageMediaId, ", emotionVersion = ", emotionVersion));
        DefaultEmotionUtils.downloadEmotionZip(packageMediaId, false, emotionVersion, new ApiEventListener() {
            @Override
            public void onDataReceived(Object o) {
                HashMap<String, Object> result = (HashMap<String, Object>) o;
                onPackageDownloaded(result);
            }

            public void onPackageDownloaded(HashMap<String, Object> result) {
                IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " startDownloadEmotionZip success emotionVersion = ", emotionVersion));
                unzipEmotionFile(emotionVersion);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " startDownloadEmotionByMediaId onException s =", code, ", s1 = ", reason));
            }

            @Override
            public void onProgress(Object o, int i) {
            }
        });
    }

    /**
     * A successful unzip records the success statistic and triggers the full reload, which
     * rebuilds the maps and rechecks readiness; a failure records the statistic and leaves the
     * caches as they were.
     */
    private void unzipEmotionFile(final String emotionVersion) {
        IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " unzipFile begin emotionVersion = ", emotionVersion));
        DefaultEmotionUtils.unzipEmotionZip(emotionVersion, new ApiEventListener() {

            @Override
            public void onDataReceived(Object data) {
                onUnzipSuccess((Void) data);
            }

            public void onUnzipSuccess(Void result){
                DoraemonTools.getStatistics().commitRateSuccess("im", "emotion_rate");
                IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " unzipFile success emotionVersion = ", emotionVersion));
                refreshEmotion();
            }

            @Override
            public void onException(String code, String reason) {
                DoraemonTools.getStatistics().commitRateFail("im", "emotion_rate", code, reason);
                IMTraceUtils.trace("emoDynamic", StringUtils.concat(TAG, " unzipFile onException s =", code, ", s1 = ", reason, ", emotionVersion = ", emotionVersion));
            }

            @Override
            public void onProgress(Object o, int i) {
            }
        });
    }

    /**
     * An empty version returns null without caching. Otherwise the first directory computed is
     * kept even if a different version is passed later, until clearCache resets it.
     */
    private synchronized String getDirPath(String version) {
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        if (TextUtils.isEmpty(mDirPath)) {
            mDirPath = DefaultEmotionUtils.getEmotionDirPath(version);
        }

        return mDirPath;
    }

    /**
     * Prefers the GIF path and falls back to the static PNG path when there is no GIF.
     */
    public String getEmotionUrl(DefaultEmotionUIModel defaultEmotion) {
        String gifUrl = getGifUrl(defaultEmotion);
        if (TextUtils.isEmpty(gifUrl)) {
            gifUrl = getStaticUrl(defaultEmotion);
        }
        return gifUrl;
    }

    /**
     * Returns "" when the model, its emotionId or the directory is missing; otherwise the
     * directory, id and ".png" joined as-is, e.g. "D/" and "x" give "D/x.png".
     */
    public String getStaticUrl(DefaultEmotionUIModel defaultEmotion) {
        String localPath = "";
        if (defaultEmotion == null) {
            return localPath;
        }
        if (TextUtils.isEmpty(defaultEmotion.emotionId)) {
            return localPath;
        }

        if (!TextUtils.isEmpty(getDirPath(mEmotionVersion))) {
            localPath = StringUtils.concat(getDirPath(mEmotionVersion), defaultEmotion.emotionId, ".png");
        }
        return localPath;
    }

    /**
     * A GIF path needs the dynamic-emotion switch, a non-empty dynamicEmotionId, an extension of
     * exactly "gif" and a directory; the file is named after dynamicEmotionId, not emotionId.
     */
    public String getGifUrl(DefaultEmotionUIModel defaultEmotion) {
        if (!mIsGrayEnabled) {
            return "";
        }

        String localPath = "";
        if (defaultEmotion == null) {
            return localPath;
        }
        if (!TextUtils.isEmpty(defaultEmotion.dynamicEmotionId) && "gif".equals(defaultEmotion.fileExtension) && !TextUtils.isEmpty(getDirPath(mEmotionVersion))) {
            localPath = StringUtils.concat(getDirPath(mEmotionVersion), defaultEmotion.dynamicEmotionId, ".gif");
        }
        return localPath;
    }

    /**
     * Sent only after refreshServerEmojiStatus finds every model's file present.
     */
    private void sendReadyBroadcast() {
        final Intent intent = new Intent("intent_action_dynamic_default_emotion_ready");
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication());
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Immutable pair of local files for one emotion, shared by its name and English-name map
     * entries.
     */
    class EmotionPath {

        final String staticPath;
        final String gifPath;

        EmotionPath(String staticPath, String gifPath) {
            this.staticPath = staticPath;
            this.gifPath = gifPath;

        }
    }
}
