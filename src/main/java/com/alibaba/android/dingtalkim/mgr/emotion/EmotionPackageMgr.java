/*
 * Keeps the in-memory and database state of emotion packages for the current user, and drives
 * their purchase, download and install. init loads install entries, the package catalogue and
 * cached banners on a background runner, then resumes incomplete downloads at most once a day. The
 * catalogue, organization-package and banner requests merge server results into shared
 * copy-on-write lists. They store versions and locale in preferences so later catalogue and org
 * requests can send what is already held. Zip downloads run one at a time through a queue, and
 * each finished zip is unzipped, parsed and checked in a chain of steps. Every status change
 * updates installPackageList first and then posts a callback to registered listeners on the main
 * looper.
 */
package com.alibaba.android.dingtalkim.mgr.emotion;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.base.util.ListUtils;
import com.alibaba.android.dingtalkim.db.EmotionDatasourceFactory;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionDownloader.DownloadStatus;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionDownloader.DownloadType;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionDownloader.DownloaderData;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionDownloader.DownloaderListener;
import com.alibaba.android.dingtalkim.mgr.emotion.step.InfoJsonParserStep;
import com.alibaba.android.dingtalkim.mgr.emotion.step.PackageUnzipStep;
import com.alibaba.android.dingtalkim.mgr.emotion.step.SinglePckCheckStep;
import com.alibaba.android.dingtalkim.mgr.emotion.step.Step;
import com.alibaba.android.dingtalkim.mgr.emotion.step.StepObserver;
import com.alibaba.android.dingtalkim.models.EmotionInstallPackageObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageBannerObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageListObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.android.dingtalkim.models.GetOrgEmotionPackageReqModel;
import com.alibaba.android.dingtalkim.models.OrgEmotionPackageObject;
import com.alibaba.android.dingtalkim.models.OrgVersionObject;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Process-wide singleton. Its lists are touched from callers, the background task runners, RPC
 * callbacks and the main looper, so they are concurrent collections, and find-or-create sequences
 * on installPackageList also lock that list.
 */
public class EmotionPackageMgr {

    private static final String TAG = "EmotionPackageMgr";
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static EmotionPackageMgr instance;
    /**
     * Preference key for the catalogue version sent with the next list request. It is written only
     * after a successful database insert of a response whose version is above zero.
     */
    private static final String PREF_EMOTION_PACKAGE_VERSION = "EMOTION_PACKAGE_VERSION";
    /**
     * Locale saved together with the catalogue version. When it differs from the current locale,
     * the next request drops the cache and asks with version 0.
     */
    private static final String PREF_EMOTION_PACKAGE_LOCALE = "EMOTION_PACKAGE_LOCALE";
    /**
     * Preference key for a JSON array of OrgVersionObject, one per available org package. It is
     * reset whenever the org data is cleared or found missing from the database.
     */
    private static final String PREF_ORG_VERSION = "pref_key_emotion_org_version";
    /**
     * Key in a downloader's params map holding the package id as a boxed Long. Both the status
     * listener and installZip read it back from there.
     */
    private static final String DATA_ID_KEY = "dataId";
    public static final String DOWNLOAD_TYPE_KEY = "downloadType";
    /**
     * Uid whose data has been loaded. It stays 0 until the first init task finishes, and it is
     * assigned only at the end of that task.
     */
    private long currentUid = 0;

    /**
     * Downloaders waiting for the single download slot. This queue and isRequesting are changed
     * only while holding this queue's lock.
     */
    private final Queue<EmotionDownloader> waitingDownloaders = new ConcurrentLinkedQueue<EmotionDownloader>();
    /**
     * True while one downloader is running. It is also read without the lock for the trace message
     * logged just before the queue decision.
     */
    private volatile boolean isRequesting = false;
    /**
     * Set once an org fetch gets any answer, success or error, or after a clear. While true,
     * requestOrgEmotionPackages returns at once until resetOrgEmotionFlag is called.
     */
    private boolean orgEmotionFetched = false;
    /**
     * Whole catalogue, regular and org packages together. findPackage searches only this list, so
     * a package must be in it before startDownloadZip can download it.
     */
    private final List<EmotionPackageObject> packageList = new CopyOnWriteArrayList<EmotionPackageObject>();
    /**
     * Org packages only; each is also kept in packageList. Its emptiness is what tells
     * requestOrgEmotionPackages that the stored org versions no longer match the database.
     */
    private final List<EmotionPackageObject> orgPackageList = new CopyOnWriteArrayList<EmotionPackageObject>();
    private final List<EmotionPackageBannerObject> bannerList = new CopyOnWriteArrayList<EmotionPackageBannerObject>();
    /**
     * Per-package install state. An entry is created on the first status update or emotion save
     * for a package, and is removed by removeInstallPackage.
     */
    private final List<EmotionInstallPackageObject> installPackageList = new CopyOnWriteArrayList<EmotionInstallPackageObject>();
    private final Set<EmotionPackageListener> listeners = new CopyOnWriteArraySet<EmotionPackageListener>();
    /**
     * Running and queued zip downloaders by key. It is a plain HashMap, so every access goes
     * through the helpers that synchronize on it.
     */
    private final HashMap<String, EmotionDownloader> downloaderMap = new HashMap<String, EmotionDownloader>();

    private EmotionPackageMgr() {}

    /**
     * Synchronized so that concurrent first callers all receive the same instance.
     */
    public static synchronized EmotionPackageMgr getInstance() {
        if (null == instance) {
            instance = new EmotionPackageMgr();
        }
        return instance;
    }

    // ------------------------------------------
    // 初始化
    // ------------------------------------------

    public void init() {
        // A reload is skipped only when this uid is the one already loaded. Because currentUid is
        // assigned after the background load, a different account always triggers a full load.
        final long uid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
        if (uid == currentUid) {
            TraceUtils.logTraceError("im", "traceEmotion", "db init needn't" + currentUid);
            return;
        }
        AndTools.getTaskRunner(EmotionPackageMgr.class.getSimpleName()).start(new Runnable() {
            @Override
            public void run() {
                // Must run before downloadIncompletePackages, which scans installPackageList for
                // Incomplete entries that this call fills in.
                loadFromDb();
                loadBanners();
                // 初始化自定义表情包
                CustomEmotionMgr.getInstance().refresh();
                currentUid = uid;
                downloadIncompletePackages();
                TraceUtils.logTraceError("im", "traceEmotion", "db init,uid=" + currentUid);
            }
        });
    }

    // ------------------------------------------
    // installed查询
    // ------------------------------------------

    public DownloaderData getDownloadData(long dataId) {
        // Defaults to Uninstall with the default progress when no entry matches. When entries
        // share an id, the first matching one wins.
        DownloaderData data = new DownloaderData();
        data.status = DownloadStatus.Uninstall;
        if (installPackageList.size() > 0) {
            for (EmotionInstallPackageObject object : installPackageList) {
                if (null == object) {
                    continue;
                }
                if (object.packageId == dataId) {
                    data.status = object.installStatus;
                    data.progress = object.installProgress;
                    break;
                }
            }
        }
        return data;
    }

    public boolean isPackageAvailable(long packageId) {
        for (EmotionInstallPackageObject object : installPackageList) {
            if (null == object) {
                continue;
            }
            // Incomplete counts as available as well as Installed. getAvailableInstallPackages
            // uses the same rule.
            if (object.packageId == packageId && (object.installStatus == DownloadStatus.Installed || object.installStatus == DownloadStatus.Incomplete)) {
                return true;
            }
        }
        return false;
    }

    public EmotionInstallPackageObject findInstallPackage(long packageId) {
        for (EmotionInstallPackageObject object : installPackageList) {
            if (null == object) {
                continue;
            }
            if (object.packageId == packageId) {
                return object;
            }
        }
        return null;
    }

    public List<EmotionInstallPackageObject> getAvailableInstallPackages() {
        // Returns null rather than an empty list when nothing is installed, so callers must
        // null-check.
        if (installPackageList.size() <= 0) {
            return null;
        }
        // Sorts the shared list in place, so the new order is seen by every reader, not only by
        // this result.
        sortInstallPackages(installPackageList);
        List<EmotionInstallPackageObject> result = new ArrayList<EmotionInstallPackageObject>();
        for (EmotionInstallPackageObject object : installPackageList) {
            if (null == object) {
                continue;
            }
            if (object.installStatus == DownloadStatus.Installed || object.installStatus == DownloadStatus.Incomplete) {
                result.add(object);
            }
        }
        return result;
    }

    /**
     * Returns null when the install list is empty, and an empty list when entries exist but none
     * are Incomplete.
     */
    private List<EmotionInstallPackageObject> getIncompleteInstallPackages() {
        if (installPackageList.size() <= 0) {
            return null;
        }
        List<EmotionInstallPackageObject> result = new ArrayList<EmotionInstallPackageObject>();
        for (EmotionInstallPackageObject object : installPackageList) {
            if (null == object) {
                continue;
            }
            if (object.installStatus == DownloadStatus.Incomplete) {
                result.add(object);
            }
        }
        return result;
    }

    private static void sortInstallPackages(List<EmotionInstallPackageObject> installPackageList) {
        // With org emotion enabled the entries are sorted by their natural ordering (their
        // compareTo). Otherwise they are sorted by the order field, highest first.
        if (IMGrayUtil.isOrgEmotionEnabled()) {
            if (installPackageList instanceof CopyOnWriteArrayList) {
                synchronized (installPackageList) {
                    // Sorts a copy and writes it back index by index while holding the list's
                    // lock. The other synchronized blocks in this class therefore cannot add or
                    // remove entries between the copy and the write-back.
                    List<EmotionInstallPackageObject> sorted = new ArrayList<EmotionInstallPackageObject>(installPackageList);
                    Collections.sort(sorted);
                    for (int i = 0; i < sorted.size(); i++) {
                        installPackageList.set(i, sorted.get(i));
                    }
                }
            }
            else {
                Collections.sort(installPackageList);
            }
        }
        else {
            // Exchange sort: for each position i, any later entry with a higher order is swapped
            // in. Example with orders [1,3,2]: at i=0 the 3 is swapped in, giving [3,1,2]; at i=1
            // the 2 is swapped in, giving [3,2,1].
            int sz = installPackageList.size();
            for (int i = 0; i < sz - 1; ++i)
                for (int j = i + 1; j < sz; j++) {
                    if (installPackageList.get(i).order < installPackageList.get(j).order) {
                        EmotionInstallPackageObject temp = installPackageList.get(i);
                        installPackageList.set(i, installPackageList.get(j));
                        installPackageList.set(j, temp);
                    }
                }
        }
    }

    /**
     * Returns the entry's own emotions list, not a copy. The result is null when no entry matches
     * or the entry has no emotions yet.
     */
    public List<EmotionDetailObject> getEmotionDetails(long packageId) {
        if (installPackageList.size() > 0) {
            for (EmotionInstallPackageObject object : installPackageList) {
                if(null == object) {
                    continue;
                }
                if (object.packageId == packageId) {
                    return object.emotions;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan of that package's emotions. Returns null if either the package or the emotion id
     * is not found.
     */
    public EmotionDetailObject getEmotionDetail(long packageId, long emotionId) {
        List<EmotionDetailObject> emotions = getEmotionDetails(packageId);
        if (null == emotions || emotions.size() <= 0) {
            return null;
        }
        for (EmotionDetailObject emotion : emotions) {
            if (null == emotion) {
                continue;
            }
            if (emotion.emotionId == emotionId) {
                return emotion;
            }
        }
        return null;
    }

    // ------------------------------------------
    // 请求
    // ------------------------------------------

    /**
     * 获取表情包列表
     */
    public void requestPackageList(ApiEventListener<List<EmotionPackageObject>> listener) {
        // The locale is read before the request, so the locale stored on success is the one the
        // request was made under.
        final String currentLocale = AndTools.getCurrentLocale();
        long ver = 0;
        // The cached path runs only with a non-empty cache and a listener. Example: with cached
        // packages but a null listener, ver stays 0 and the server is asked for the full list.
        if (packageList.size() > 0 && null != listener) {
            String lastLocale = PreferenceUtils.getAppString(PREF_EMOTION_PACKAGE_LOCALE);
            // On a locale change the cache is cleared and ver stays 0, so the whole list is
            // requested again for the new locale.
            if (!TextUtils.equals(currentLocale, lastLocale)) {
                TraceUtils.logTraceError("im", "traceEmotion", StringUtils.join("get package list locale change revert version, currentLocale=",
                        currentLocale, " lastLocale=", lastLocale));
                packageList.clear();
            } else {
                ver = PreferenceUtils.getAppLong(PREF_EMOTION_PACKAGE_VERSION);
                // The listener gets a copy of the cache at once. It may then get a second callback
                // when the RPC returns.
                List<EmotionPackageObject> data = new ArrayList<EmotionPackageObject>();
                data.addAll(packageList);
                if (null != listener) {
                    listener.onDataReceived(data);
                }
            }
        }
        TraceUtils.logTraceError("im", "traceEmotion", "get package list,ver=" + ver);
        RpcCenter.getInstance().getEmotionService().requestPackageList(ver, new ApiEventListener<EmotionPackageListObject>() {
            @Override
            public void onDataReceived(final EmotionPackageListObject object) {
                // A null or empty response leaves the cache and the stored version untouched. The
                // listener then receives the live packageList on the main looper.
                if (null == object || null == object.packages || object.packages.size() <= 0) {
                    TraceUtils.logTraceError("im", "traceEmotion", "get package list rpc result empty");
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if(null != listener) {
                                listener.onDataReceived(packageList);
                            }
                        }
                    });
                    return;
                }
                AndTools.getTaskRunner(EmotionPackageMgr.class.getSimpleName()).start(new Runnable() {
                    @Override
                    public void run() {
                        // The database insert comes first. Version and locale are stored only when
                        // it succeeds, so a failed write does not advance the version, and the
                        // next request asks again from the old one.
                        boolean ok = EmotionDatasourceFactory.getInstance().getPackageDao().insertPackages(object.packages);
                        if (ok) {
                            // A version of zero or less is not saved, so the previously stored
                            // version and locale stay as they were.
                            if (object.version > 0) {
                                PreferenceUtils.putAppLong(PREF_EMOTION_PACKAGE_VERSION, object.version);
                                PreferenceUtils.putAppString(PREF_EMOTION_PACKAGE_LOCALE, currentLocale);
                            }
                            // Org packages are appended after the fill, so they remain in
                            // packageList alongside the server catalogue.
                            EmotionUtils.fill(object.packages, packageList);
                            packageList.addAll(orgPackageList);

                            MainLooperHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != listener) {
                                        // Unlike the cached path, the listener here receives the
                                        // live packageList itself.
                                        listener.onDataReceived(packageList);
                                    }
                                }
                            });
                        } else {
                            TraceUtils.logTraceError("im", "traceEmotion", "get package list db error");
                            MainLooperHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != listener) {
                                        listener.onException(null, "DB insert failed");
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                // This error is passed to the listener on the RPC callback's thread; it is not
                // posted to the main looper.
                TraceUtils.logTraceError("im", "traceEmotion", "get package list rpc error,code=" + errorCode + ",reason=" + errorMsg);
                if (null != listener) {
                    listener.onException(errorCode, errorMsg);
                }
            }

            @Override
            public void onProgress(EmotionPackageListObject data, int progress) {}
        });
    }

    /**
     * 重置组织表情包的拉取标记，以便重新拉取
     */
    public void resetOrgEmotionFlag() {
        // Lets the next requestOrgEmotionPackages call reach the server again.
        this.orgEmotionFetched = false;
    }

    /**
     * 获取组织表情包
     */
    public void requestOrgEmotionPackages() {
        IMTraceUtils.trace("EmotionPackageMgr", "get org emotion:", orgEmotionFetched);
        // The flag is also set on an RPC error, so a failed fetch is not retried until the flag is
        // reset.
        if (orgEmotionFetched) {//组织表情包列表已经拉取过，不在重复拉取
            return;
        }

        if (!IMGrayUtil.isOrgEmotionEnabled()) {//不支持组织表情时，清理组织表情包
            // The clear runs on a background runner and sets the flag itself when it is done.
            clearOrgEmotionPackages();
            return;
        }
        // 构建请求参数
        final GetOrgEmotionPackageReqModel reqModel = new GetOrgEmotionPackageReqModel();
        String orgVersion = PreferenceUtils.getAppString(PREF_ORG_VERSION);
        IMTraceUtils.trace("EmotionPackageMgr", "local org:", orgVersion);
        // If versions are stored but no org package came from the database, the stored versions
        // are discarded. They describe packages that are not actually held.
        if (!TextUtils.isEmpty(orgVersion) && orgPackageList.isEmpty()) {
            PreferenceUtils.putAppString(PREF_ORG_VERSION, "");
            orgVersion = "";
            IMTraceUtils.trace("EmotionPackageMgr", "sp not empty, but db data empty!");
        }
        // localVersions is captured for the callback, where it drives both the removal diff and
        // the per-package version comparison.
        final List<OrgVersionObject> localVersions = FastJsonProxy.parseArrayOf(orgVersion, OrgVersionObject.class);
        reqModel.orgIds = OrgVersionObject.getOrgIdList(localVersions);

        RpcCenter.getInstance().getEmotionService().requestOrgEmotion(reqModel, new ApiEventListener<List<OrgEmotionPackageObject>>() {
            @Override
            public void onDataReceived(final List<OrgEmotionPackageObject> data) {
                orgEmotionFetched = true;
                // 获取服务器表情
                final List<OrgEmotionPackageObject> serverOrgPackages = new ArrayList<OrgEmotionPackageObject>();
                if(!CollectionUtils.isEmpty(data)){
                    serverOrgPackages.addAll(data);
                }else{
                    IMTraceUtils.trace("EmotionPackageMgr", "server org emotion is empty!");
                }
                // 需要删除的表情包
                final Set<Long> removedPackageList = OrgVersionObject.getRemovedPackageList(localVersions, serverOrgPackages);
                // 更新表情
                AndTools.getTaskRunner(EmotionPackageMgr.class.getSimpleName()).start(new Runnable() {
                    @Override
                    public void run() {
                        // 删除本地数据
                        if(!CollectionUtils.isEmpty(removedPackageList)) {
                            IMTraceUtils.trace("EmotionPackageMgr", "remove org emotion:", removedPackageList);
                            // Each removed id is deleted from the package table and from both
                            // lists. Removing while iterating is allowed because copy-on-write
                            // iterators walk a snapshot.
                            for (Long packageId : removedPackageList) {
                                if (packageId == null) {
                                    continue;
                                }
                                // delete db info
                                EmotionDatasourceFactory.getInstance().getPackageDao().deletePackage(packageId);
                                // delete from memory
                                for (EmotionPackageObject pkg : orgPackageList) {
                                    if (pkg != null && pkg.packageId == packageId) {
                                        orgPackageList.remove(pkg);
                                    }
                                }
                                for (EmotionPackageObject pkg : packageList) {
                                    if (pkg != null && pkg.packageId == packageId) {
                                        packageList.remove(pkg);
                                    }
                                }
                            }
                        }

                        // 安装表情
                        installOrgEmotionPackages(localVersions, serverOrgPackages);
                    }
                });
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                orgEmotionFetched = true;
                IMTraceUtils.trace("EmotionPackageMgr", "get org emotion error, code:", errorCode, ", reason:", errorMsg);
            }

            @Override
            public void onProgress(Object data, int progress) {}
        });
    }

    /**
     * 清理组织表情
     */
    private void clearOrgEmotionPackages() {
        AndTools.getTaskRunner(EmotionPackageMgr.class.getSimpleName()).start(new Runnable() {
            @Override
            public void run() {
                IMTraceUtils.trace("EmotionPackageMgr", "clear org emotion");
                // 清理数据库
                List<EmotionPackageObject> orgPacks = EmotionDatasourceFactory.getInstance().getPackageDao().queryOrgPackages();
                if (!CollectionUtils.isEmpty(orgPacks)) {
                    // delete all org emotion package from DB
                    EmotionDatasourceFactory.getInstance().getPackageDao().clearOrgPackages();
                    // delete all org emotions from DB
                    for (EmotionPackageObject pack : orgPacks) {
                        if (pack == null) {
                            continue;
                        }
                        EmotionDatasourceFactory.getInstance().getEmotionDao().deleteByPackage(pack.packageId);
                    }
                }
                // 清理内存
                orgPackageList.clear();
                // packageList is rebuilt from a filtered copy. Null entries are dropped along with
                // org packages.
                List<EmotionPackageObject> copies = new ArrayList<EmotionPackageObject>(packageList);
                Iterator<EmotionPackageObject> iterator = copies.iterator();
                while (iterator.hasNext()) {
                    EmotionPackageObject one = iterator.next();
                    if(one == null || one.isOrgEmotion) {
                        iterator.remove();
                    }
                }
                packageList.clear();
                packageList.addAll(copies);
                // 设置状态
                PreferenceUtils.putAppString(PREF_ORG_VERSION, "");
                orgEmotionFetched = true;
            }
        });
    }
    /**
     * 安装组织表情（仅包括远端需要缓存更新的表情包）
     */
    private void installOrgEmotionPackages(final List<OrgVersionObject> localVersions, final List<OrgEmotionPackageObject> serverPackages) {
        // A null or empty server list writes nothing: no database insert, no preference change and
        // no download.
        if (CollectionUtils.isEmpty(serverPackages)) {
            return;
        }

        // 待更新的表情包
        final List<EmotionPackageObject> packagesToUpdate = new ArrayList<EmotionPackageObject>();
        // 待保存的组织表情包版本
        final List<OrgVersionObject> versionsToSave = new ArrayList<OrgVersionObject>();
        for (OrgEmotionPackageObject orgEmotion : serverPackages) {
            if (orgEmotion == null || orgEmotion.mEmotionPackageObject == null) {//非法值
                continue;
            }

            //组织表情没有过期，可使用
            if (!orgEmotion.isAvailable()) {//已过期
                continue;
            }

            // A package with a local version (same package id and org id) is queued only when the
            // server version is higher. For example, local 3 and server 5 update, while local 5
            // and server 5 are skipped. A package without a local version is always queued.
            boolean foundLocal = false;
            if (!CollectionUtils.isEmpty(localVersions)) {
                for (OrgVersionObject localVersion : localVersions) {
                    //　本地有该表情包版本，但低于服务端版本，需要更新
                    if(localVersion==null) {
                        continue;
                    }
                    if (localVersion.mPackageId == orgEmotion.mEmotionPackageObject.packageId
                            && localVersion.mOrgId == orgEmotion.mOrgId) {
                        foundLocal = true;
                        if (localVersion.mVersion < orgEmotion.mVersion) {
                            packagesToUpdate.add(orgEmotion.mEmotionPackageObject);
                            versionsToSave.add(OrgVersionObject.toObject(orgEmotion));
                        } else {
                            // A local version that is not older is kept as it is, so the saved
                            // preference still lists packages that are already current.
                            versionsToSave.add(localVersion);
                        }
                        break;
                    }
                }
            }
            if (!foundLocal) {
                //　本地无该表情包版本　，需要安装
                packagesToUpdate.add(orgEmotion.mEmotionPackageObject);
                versionsToSave.add(OrgVersionObject.toObject(orgEmotion));
            }
        }

        // 缓存表情包
        boolean succ = EmotionDatasourceFactory.getInstance().getPackageDao().insertPackages(packagesToUpdate);
        if (succ) {
            // 更新本地组织表情版本缓存
            PreferenceUtils.putAppString(PREF_ORG_VERSION, FastJsonProxy.toJsonString(versionsToSave));
            // 安装
            packageList.removeAll(packagesToUpdate);
            packageList.addAll(packagesToUpdate);
            orgPackageList.removeAll(packagesToUpdate);
            orgPackageList.addAll(packagesToUpdate);
            // 更新表情包
            for (EmotionPackageObject obj : packagesToUpdate) {
                if (obj != null) {
                    IMTraceUtils.trace("EmotionPackageMgr", "startDownloadEmotionZip, id:", obj.packageId);
                    // Every updated package is downloaded again. startDownloadZip ignores an id
                    // that already has a registered downloader.
                    startDownloadZip(obj.packageId);
                }
            }
        } else {
            TraceUtils.logTraceError("im", "traceEmotion", "get package list db error");
        }
    }

    /**
     * 当前表情包是否是组织表情包
     */
    public boolean isOrgEmotionPackage(long packageId) {
        // Also returns false when the package is not in packageList.
        EmotionPackageObject packageObject = findPackage(packageId);
        if (null != packageObject) {
            return packageObject.isOrgEmotion;
        } else {
            return false;
        }
    }

    /**
     * 获取Banner
     */
    public void requestBannerList(ApiEventListener<EmotionPackageBannerObject> listener) {
        if (!ListUtils.isEmpty(bannerList)) {
            // The cached first banner is delivered at once, and a second callback may follow after
            // the RPC.
            ApiListenerMainUtil.notifyDataReceived(listener, bannerList.get(0));
        }
        RpcCenter.getInstance().getEmotionService().requestBannerList(new ApiEventListener<List<EmotionPackageBannerObject>>() {
            @Override
            public void onDataReceived(List<EmotionPackageBannerObject> data) {
                EmotionPackageBannerObject object = null;
                // The preference stores the whole list as JSON. When the server returns none, it
                // is set to the empty string, which loadBanners skips.
                String json = "";
                if (!ListUtils.isEmpty(data)) {
                    object = data.get(0);
                    json = FastJsonProxy.toJsonString(data);
                }
                PreferenceUtils.putAppString(PREF_EMOTION_PACKAGE_BANNER, json);
                EmotionUtils.fill(data, bannerList);
                // The listener gets the first banner, or null when the server returned none.
                ApiListenerMainUtil.notifyDataReceived(listener, object);
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                TraceUtils.logTraceError("im", "traceEmotion", "get banner list rpc error,code=" + errorCode + ",reason=" + errorMsg);
                ApiListenerMainUtil.notifyException(listener, errorCode, errorMsg);
            }

            @Override
            public void onProgress(Object data, int progress) {}
        });
    }

    // ------------------------------------------
    // 删除
    // ------------------------------------------

    public void removeInstallPackage(final long packageId) {
        // Only the first entry with this id is removed; the loop breaks after it.
        for (EmotionInstallPackageObject object : installPackageList) {
            if (null == object) {
                continue;
            }
            if (object.packageId == packageId) {
                synchronized (installPackageList) {
                    // Locked so the removal cannot interleave with the sort write-back or with
                    // find-or-create steps.
                    installPackageList.remove(object);
                }
                notifyRemoved(packageId);
                // Listener notification and file deletion happen at once on the caller's thread.
                // The database delete is queued on a background runner.
                EmotionFileStruct.deletePackageFiles(packageId);
                AndTools.getTaskRunner(EmotionPackageMgr.class.getSimpleName()).start(new Runnable() {
                    @Override
                    public void run() {
                        EmotionDatasourceFactory.getInstance().getInstallDao().deleteInstall(packageId);
                    }
                });
                break;
            }
        }
    }


    // ------------------------------------------
    // Package操作
    // ------------------------------------------

    public EmotionPackageObject findPackage(long packageId) {
        // Returns the first entry with this id, or null when the list is empty or has no match.
        if (packageList.size() <= 0) {
            return null ;
        }
        for (EmotionPackageObject packageModel : packageList) {
            if (null == packageModel) {
                continue;
            }
            if (packageModel.packageId == packageId) {
                return packageModel;
            }
        }
        return null;
    }

    public void addPackage(final EmotionPackageObject pkg) {
        if (null == pkg) {
            return;
        }
        // Deduplicates by packageId. An existing entry with the same id is kept and not replaced.
        boolean founded = false;
        for (EmotionPackageObject o : packageList) {
            if (null == o) {
                continue;
            }
            if (o.packageId == pkg.packageId) {
                founded = true;
                break;
            }
        }
        if (!founded) {
            packageList.add(pkg);
            // Memory is updated before the database insert is queued, so findPackage sees the
            // package at once.
            AndTools.getTaskRunner("insert2DB").start(new Runnable() {
                @Override
                public void run() {
                    EmotionDatasourceFactory.getInstance().getPackageDao().insertPackage(pkg);
                }
            });
        }
    }

    // ------------------------------------------
    // 购买
    // ------------------------------------------

    public void purchasePackage(final long packageId) {
        TraceUtils.logTraceError("im", "traceEmotion", "start purchase,pid=" + packageId);
        // Marks the package Init before the RPC. On success the download takes over the status
        // updates.
        notifyInit(packageId);
        RpcCenter.getInstance().getEmotionService().purchasePackage(packageId, new ApiEventListener<Void>() {
            @Override
            public void onDataReceived(Void result) {
                startDownloadZip(packageId);
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                TraceUtils.logTraceError("im", "traceEmotion", "purchase err, code=" + errorCode + ",reason=" + errorMsg + ",pid=" + packageId);
                // A failed purchase sets Error in the install list, notifies listeners and shows
                // the error.
                notifyError(packageId, errorMsg);
                AndTools.showError(errorCode, errorMsg);
            }

            @Override
            public void onProgress(Object result, int progress) {}
        });
    }

    // ------------------------------------------
    // 下载
    // ------------------------------------------

    private static final String PREF_LAST_INCOMPLETE_DOWNLOAD_TIME = "PREF_KEY_LAST_DOWNLOAD_INCOMPLETE_PACKAGE_TIME";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    private void downloadIncompletePackages() {
        long lastTime = PreferenceUtils.getAppLong(PREF_LAST_INCOMPLETE_DOWNLOAD_TIME);
        // Runs at most once per day. Example: if the last run was 23 hours ago, the difference is
        // below one day and nothing is restarted.
        if (System.currentTimeMillis() - lastTime < ONE_DAY_MILLIS) {
            return;
        }
        List<EmotionInstallPackageObject> incompletePackages = getIncompleteInstallPackages();
        if (null != incompletePackages && incompletePackages.size() > 0) {
            for (EmotionInstallPackageObject incompletePackage : incompletePackages) {
                if (null == incompletePackage) {
                    continue;
                }
                startDownloadZip(incompletePackage.packageId);
            }
            // The time is saved only when there were incomplete packages, so a run with none does
            // not start the one-day wait.
            PreferenceUtils.putAppLong(PREF_LAST_INCOMPLETE_DOWNLOAD_TIME, System.currentTimeMillis());
        }
    }

    /**
     *
     *  1.get emotionDownloadModel
     *  2.build downloader
     *  3.start
     */
    private void startDownloadZip(final long packageId) {
        TraceUtils.logTraceError("im", "traceEmotion", "start download zip,pid=" + packageId);
        AndTools.getTaskRunner("downloadZip").start(new Runnable() {
            @Override
            public void run() {
                // Runs on the "downloadZip" runner. A package missing from packageList cannot be
                // downloaded.
                EmotionPackageObject model = findPackage(packageId);
                if (null == model) {
                    TraceUtils.logTraceError("im", "traceEmotion", "model null,pid=" + packageId);
                    return;
                }
                String key = zipDownloaderKey(model.packageId);
                // Quick early exit. putDownloader repeats the check atomically, so when two
                // threads race for the same key only one registers.
                if (hasDownloader(key)) {
                    TraceUtils.logTraceError("im", "traceEmotion", "in loaders,pid=" + packageId);
                    return;
                }
                String dirPath = EmotionFileStruct.getDownloadDir(String.valueOf(model.packageId));
                String fileName = EmotionFileStruct.getDownloadFileName(String.valueOf(model.packageId));
                final EmotionDownloader downloader;
                downloader = new EmotionDownloader(dirPath, fileName, model.packageMediaId);
                if (!putDownloader(key, downloader)) {
                    TraceUtils.logTraceError("im", "traceEmotion", "in loaders,pid=" + packageId);
                    return;
                }
                downloader.setListener(new DownloaderListener() {
                    @Override
                    public void onStatusChanged(final HashMap<String, Object> params, final DownloaderData data) {
                        final long dataId = ConvertVoUtil.unboxLong((Long) params.get(DATA_ID_KEY));
                        final String key = zipDownloaderKey(dataId);
                        switch (data.status) {
                            // Init has no break, so it also runs the Downloading branch and
                            // reports progress right after init.
                            case Init:
                                notifyInit(dataId);
                            case Downloading:
                                notifyDownloading(dataId, data.progress);
                                break;
                            case Installing:
                                // The next queued download starts as soon as this one reaches
                                // Installing, and the install runs on a separate runner. The
                                // downloader stays registered until the install succeeds or fails,
                                // so the same package cannot be queued again in the meantime.
                                notifyInstalling(dataId);
                                startNextDownload();
                                AndTools.getTaskRunner(EmotionPackageMgr.class.getSimpleName()).start(new Runnable() {
                                    @Override
                                    public void run() {
                                        installZip(params, data);
                                    }
                                });
                                break;
                            case Error:
                                notifyError(dataId, data.error.getMessage());
                                startNextDownload();
                                // Removing the key lets a later startDownloadZip for this package
                                // register a new downloader.
                                removeDownloader(key);
                                break;
                            case Cancel:
                                // Cancel only frees the slot. stopDownload has already removed the
                                // map entry before cancelling.
                                startNextDownload();
                                break;
                            default:
                                break;
                        }
                    }
                });
                // The listener and installZip read these params back to recover the package id and
                // the download type.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put(DATA_ID_KEY, model.packageId);
                params.put(DOWNLOAD_TYPE_KEY, DownloadType.ZIP);
                downloader.setParams(params);
                TraceUtils.logTraceError("im", "traceEmotion", "isRequesting=" + isRequesting + ",pid=" + packageId);
                // Only one download runs at a time. Any new downloader is queued while the slot is
                // taken.
                synchronized (waitingDownloaders) {
                    if (isRequesting) {
                        waitingDownloaders.add(downloader);
                    } else {
                        downloader.start();
                        isRequesting = true;
                    }
                }
            }
        });
    }

    private void startNextDownload() {
        synchronized (waitingDownloaders) {
            // Marks the slot free and starts the head of the queue. The flag becomes true again
            // only if a downloader was started.
            isRequesting = false;
            EmotionDownloader nextDownloader = waitingDownloaders.poll();
            if (null != nextDownloader) {
                nextDownloader.start();
                isRequesting = true;
            }
        }
    }

    private EmotionDownloader removeDownloader(String key) {
        synchronized (downloaderMap) {
            // Returns the removed downloader, or null if the key was not registered.
            return downloaderMap.remove(key);
        }
    }

    public void stopDownload(final long packageId) {
        TraceUtils.logTraceError("im", "traceEmotion", "stop download,pid" + packageId);
        String key = zipDownloaderKey(packageId);
        EmotionDownloader downloader =  removeDownloader(key);
        if (null != downloader) {
            synchronized (waitingDownloaders) {
                // A downloader that is not in the waiting queue is treated as the running one, so
                // the slot is freed before it is cancelled.
                if (!waitingDownloaders.remove(downloader)) {
                    isRequesting = false;
                }
            }
            downloader.cancel();
        }
        // Always removes the install entry and deletes the package files, even when no downloader
        // existed.
        removeInstallPackage(packageId);
    }

    private boolean putDownloader(String key, EmotionDownloader downloader) {
        synchronized (downloaderMap) {
            // Check and insert happen under one lock. Returns false if the key is already taken.
            if (downloaderMap.containsKey(key)) {
                return false ;
            }
            downloaderMap.put(key, downloader);
            return true;
        }
    }

    private static String zipDownloaderKey(long packageId) {
        // Example: package 123 gives "ZIP#123".
        String key = DownloadType.ZIP.name() + "#" + String.valueOf(packageId);
        return key;
    }

    private static String pngDownloaderKey(long packageId, long emotionId){
        // Example: package 123, emotion 45 gives "PNG#123#45".
        String key = DownloadType.PNG.name() + "#" + String.valueOf(packageId) + "#" + String.valueOf(emotionId);
        return key;
    }

    private boolean hasDownloader(String key) {
        synchronized (downloaderMap) {
            if (downloaderMap.containsKey(key)) {
                return true;
            }
            return false;
        }
    }

    // ------------------------------------------
    // 安装
    // ------------------------------------------

    private void installZip(final HashMap<String, Object> params, DownloaderData data) {
        final long packageId = ConvertVoUtil.unboxLong((Long) params.get(DATA_ID_KEY));
        // The key is rebuilt from the params so that every failure path removes the same map entry
        // startDownloadZip registered.
        final String key = zipDownloaderKey(packageId);
        TraceUtils.logTraceError("im", "traceEmotion", "start install,pid=" + packageId);
        DownloadType type = (DownloadType) params.get(DOWNLOAD_TYPE_KEY);
        // A non-ZIP type fails the install and frees the key.
        if (type != DownloadType.ZIP) {
            TraceUtils.logTraceError("im", "traceEmotion", "zip type incorrect");
            notifyError(packageId, "Zip type incorrect");
            removeDownloader(key);
            return;
        }
        String dirPath = data.dirPath;
        String fileName = data.fileName;
        // The variable is reused to hold the full file path. Example: "/data/emo" and "pkg.zip"
        // give "/data/emo/pkg.zip"; a directory that already ends with the separator is simply
        // concatenated.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator + fileName;
        } else {
            dirPath = dirPath + fileName;
        }
        File zipFile = new File(dirPath);
        String stageDir = EmotionFileStruct.getUnzipDir(String.valueOf(packageId));
        // The chain is unzip, then info-JSON parse, then package check, each started from the
        // previous step's success observer. Every failure reports Error and removes the downloader
        // so the package can be downloaded again.
        PackageUnzipStep unzip = new PackageUnzipStep(zipFile, stageDir);
        unzip.addObserver(new StepObserver() {
            @Override
            public void onSuccess(Step step) {
                String jsonPath = EmotionFileStruct.getInfoJsonPath(String.valueOf(packageId));
                // The info JSON is expected at a path derived from the package id; an empty path
                // or a missing file ends the install.
                if (TextUtils.isEmpty(jsonPath)) {
                    TraceUtils.logTraceError("im", "traceEmotion", "json path=" + jsonPath);
                    notifyError(packageId, "Parse json failed");
                    removeDownloader(key);
                    return;
                }
                File jsonFile = new File(jsonPath);
                if (!jsonFile.exists() || !jsonFile.isFile()) {
                    TraceUtils.logTraceError("im", "traceEmotion", "json file not exist,path=" + jsonPath);
                    notifyError(packageId, "Parse json failed");
                    removeDownloader(key);
                    return;
                }
                final InfoJsonParserStep parser = new InfoJsonParserStep(jsonFile);
                parser.addObserver(new StepObserver() {
                    @Override
                    public void onSuccess(Step step) {
                        EmotionInstallPackageObject result = parser.getResult();
                        // Emotions are stored in memory before the check runs. If the check fails,
                        // the entry keeps them with status Error.
                        saveInstallEmotions(packageId, result.emotions);
                        final SinglePckCheckStep check = new SinglePckCheckStep(String.valueOf(packageId));
                        check.addObserver(new StepObserver() {
                            @Override
                            public void onSuccess(Step step) {
                                // notifyInstalled writes the status and order to the database
                                // before the icon path and emotions are persisted.
                                notifyInstalled(packageId);
                                // 安装后更新到缓存
                                persistInstallPackage(packageId);
                                removeDownloader(key);
                                TraceUtils.logTraceError("im", "traceEmotion", "install finish,pid" + packageId);
                            }

                            @Override
                            public void onFailure(Step step, boolean skippable) {
                                notifyError(packageId, "Package check failed");
                                removeDownloader(key);
                            }
                        });
                        check.execute();
                    }

                    @Override
                    public void onFailure(Step step, boolean skippable) {
                        notifyError(packageId, "Parse json failed");
                        removeDownloader(key);
                    }
                });
                parser.execute();
            }

            @Override
            public void onFailure(Step step, boolean skippable) {
                notifyError(packageId, "Upzip failed");
                removeDownloader(key);
            }
        });
        // Starts the chain; everything after this happens in the step observers.
        unzip.execute();
    }

    private void saveInstallEmotions(long packageId, List<EmotionDetailObject> newEmotions) {
        // A null or empty list leaves the install list unchanged, and no entry is created.
        if (null == newEmotions || newEmotions.size() <= 0) {
            return;
        }
        EmotionInstallPackageObject packageObject;
        // Find-or-create under the lock, so two threads cannot add two entries for the same id.
        synchronized (installPackageList) {
            packageObject = findInstallPackage(packageId);
            if (null == packageObject) {
                packageObject = new EmotionInstallPackageObject(packageId);
                packageObject.setEmotionPackageObject(findPackage(packageId));
                installPackageList.add(packageObject);
            }
        }
        // Paths are derived from the package id and the emotion id and type. The parser's objects
        // are changed in place before the list is assigned.
        packageObject.iconPath = EmotionFileStruct.getIconPath(String.valueOf(packageId));
        for (EmotionDetailObject newEmotion : newEmotions) {
            newEmotion.originPath = EmotionFileStruct.getOriginPath(String.valueOf(packageId), newEmotion.emotionId, newEmotion.type);
            newEmotion.thumnailPath = EmotionFileStruct.getThumbnailPath(String.valueOf(packageId), newEmotion.emotionId);
        }
        // Replaces any previous emotions list for this package.
        packageObject.emotions = newEmotions;
    }

    // ------------------------------------------
    // Listener
    // ------------------------------------------

    public interface EmotionPackageListener {

        /**
         * Fired only by notifyListenersChanged.
         */
        void onChanged();

        void onInit(long packageId);

        void onProgress(long packageId, int progress);

        void onError(long packageId, String errorMsg);

        void onInstalling(long packageId);

        void onInstalled(long packageId);

        void onRemoved(long packageId);
    }

    /**
     * A null listener is ignored, and the set ignores duplicates.
     */
    public void addListener(EmotionPackageListener listener) {
        if (null == listener) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(EmotionPackageListener listener) {
        listeners.remove(listener);
    }

    // ------------------------------------------
    // DB操作
    // ------------------------------------------

    private void persistInstallPackage(long packageId) {
        // Relies on the entry created by saveInstallEmotions; without one, nothing is persisted.
        EmotionInstallPackageObject object = findInstallPackage(packageId);
        if (null == object) {
            return;
        }
        EmotionDatasourceFactory.getInstance().getInstallDao().updateIconPath(packageId, object.iconPath);
        EmotionDatasourceFactory.getInstance().getEmotionDao().insertEmotions(object.emotions);
    }

    private static final String PREF_EMOTION_PACKAGE_BANNER = "PREF_KEY_LAST_EMOTION_BANNER";

    private void loadFromDb() {
        // Install rows come with their icon paths and fill installPackageList under its lock.
        List<EmotionInstallPackageObject> installPackages = EmotionDatasourceFactory.getInstance().getInstallDao().queryIconPaths();
        synchronized (installPackageList) {
            EmotionUtils.fill(installPackages, installPackageList);
        }
        List<EmotionPackageObject> emotionPackageObjects = EmotionDatasourceFactory.getInstance().getPackageDao().queryAllPackages();
        // The org list is rebuilt from the database on each load, while packageList receives every
        // package, org ones included.
        orgPackageList.clear();
        if (null != emotionPackageObjects) {
            for (EmotionPackageObject emotionPackageObject : emotionPackageObjects) {
                if (null != emotionPackageObject && emotionPackageObject.isOrgEmotion) {
                    // 缓存当前已有的组织表情包
                    orgPackageList.add(emotionPackageObject);
                }
            }
        }else{
            IMTraceUtils.trace("EmotionPackageMgr","emotionPackageObjects is empty");
        }
        EmotionUtils.fill(emotionPackageObjects, packageList);
    }

    private void loadBanners() {
        // Cached banners are loaded from the preference only when this flag is on.
        if (!IMGrayUtil.isEmotionStoreOptEnabled()) {
            return;
        }
        String json = PreferenceUtils.getAppString(PREF_EMOTION_PACKAGE_BANNER, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<EmotionPackageBannerObject> banners = FastJsonProxy.parseTyped(json, new TypeReference<List<EmotionPackageBannerObject>>(){}, new Feature[0]);
        EmotionUtils.fill(banners, bannerList);
    }

    private void updateInstallStatus(long packageId, DownloadStatus status, int newProgress) {
        // -1 means keep the current order. Only Installed touches the database, where the DAO
        // returns the order. Example: Installed with a returned 7 sets order to 7; Downloading
        // leaves order unchanged.
        int order = -1;
        if (status == DownloadStatus.Installed) {
            order = EmotionDatasourceFactory.getInstance().getInstallDao().updateStatus(packageId, status, newProgress);
        }
        EmotionInstallPackageObject object;
        synchronized (installPackageList) {
            object = findInstallPackage(packageId);
            if (null == object) {
                object = new EmotionInstallPackageObject(packageId);
                object.setEmotionPackageObject(findPackage(packageId));
                installPackageList.add(object);
            }
        }
        // Status and progress are set outside the lock, on whatever thread reported the change.
        object.installStatus = status;
        object.installProgress = newProgress;
        if (order != -1) {
            object.order = order;
        }
    }

    //------------------------------------------------------//
    // 状态通知
    //------------------------------------------------------//

    private void notifyInit(final long packageId) {
        // State is updated even when no listener is registered; only the callback post is skipped.
        updateInstallStatus(packageId, DownloadStatus.Init, 0);

        if (listeners.size() <= 0) {
            return;
        }
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (EmotionPackageListener listener : listeners) {
                    if (null == listener) {
                        continue;
                    }
                    listener.onInit(packageId);
                }
            }
        });
    }

    private void notifyDownloading(final long packageId, final int progress) {
        updateInstallStatus(packageId, DownloadStatus.Downloading, progress);

        if (listeners.size() <= 0) {
            return;
        }
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (EmotionPackageListener listener : listeners) {
                    if (null == listener) {
                        continue;
                    }
                    listener.onProgress(packageId, progress);
                }
            }
        });
    }

    private void notifyInstalling(final long packageId) {
        // Installing always reports progress 100.
        updateInstallStatus(packageId, DownloadStatus.Installing, 100);

        if (listeners.size() <= 0) {
            return;
        }
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (EmotionPackageListener listener : listeners) {
                    if (null == listener) {
                        continue;
                    }
                    listener.onInstalling(packageId);
                }
            }
        });
    }

    private void notifyInstalled(final long packageId) {
        updateInstallStatus(packageId, DownloadStatus.Installed, 100);

        if (listeners.size() <= 0) {
            return;
        }
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (EmotionPackageListener listener : listeners) {
                    if (null == listener) {
                        continue;
                    }
                    listener.onInstalled(packageId);
                }
            }
        });
    }

    private void notifyError(final long packageId, final String errorMsg) {
        // An error resets the stored progress to 0.
        updateInstallStatus(packageId, DownloadStatus.Error, 0);

        if (listeners.size() <= 0) {
            return;
        }
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (EmotionPackageListener listener : listeners) {
                    if (null == listener) {
                        continue;
                    }
                    listener.onError(packageId, errorMsg);
                }
            }
        });
    }

    private void notifyRemoved(final long packageId) {
        // No status update here, because the install entry has already been removed.
        if (listeners.size() <= 0) {
            return;
        }
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (EmotionPackageListener listener : listeners) {
                    if (null == listener) {
                        continue;
                    }
                    listener.onRemoved(packageId);
                }
            }
        });
    }


    /**
     * Public hook that fires only onChanged, on the main looper.
     */
    public void notifyListenersChanged() {
        if (listeners.size() <= 0) {
            return;
        }
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (EmotionPackageListener listener : listeners) {
                    if (null == listener) {
                        continue;
                    }
                    listener.onChanged();
                }
            }
        });
    }
}
