/*
 * Serves the "previewDoc" JS API. Once storage permissions are granted, it reads the file id or
 * URL and the file name from the JS call. It then either asks a server to turn the document into
 * an online preview link or downloads the file and opens it on the device. For URLs that match
 * configured auth patterns, the file is downloaded and re-uploaded to get a media id, which is
 * sent in place of the raw URL. That media id is cached per URL, with a timestamp, in light
 * storage scoped to the account's access token. Results go back through the JsApiCallBack as a
 * JSON object, an error, or a short code string.
 */
package com.alibaba.taurus.web.core.open.jsapi.doc;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.MediaIdUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.MD5Util;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.cdocuments.api.CDocumentsService;
import com.alibaba.taurus.cdocuments.api.model.OnlineDocInfo;
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.docbiz.GDDocumentManager;
import com.alibaba.taurus.docinterface.Document;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.storage.light.TaurusLightStorage;
import com.alibaba.taurus.storage.light.TaurusLightStorageManager;
import com.alibaba.taurus.utils.permission.PermissionUtil;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.core.open.jsapi.doc.model.CacheFileInfo;
import com.alibaba.taurus.web.core.open.jsapi.doc.model.OnlineDocumentInfo;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadParams;
import com.alibaba.wukong.upload.UploadResponse;
import com.alibaba.wukong.upload.UploadService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Each instance registers its own account receiver in the constructor. The URL-to-media-id cache
 * map and the storage handle are per-instance state shared by the preview paths.
 */
public class DocServiceImpl implements JsApiService {

    /**
     * Only messages of type 1 are acted on; see onAccountMessage.
     */
    private MessageReceiver<CommonAccountMessage> accountReceiver;

    /**
     * Key is the original document URL; the value holds the media id from re-upload and the time
     * it was added in milliseconds. The whole map is persisted as JSON under
     * CACHE_URLS_CONFIG_KEY. It is replaced wholesale when loaded, and entries are only ever
     * overwritten by URL, not removed.
     */
    private HashMap<String, CacheFileInfo> cacheFileInfos = new HashMap<>();

    /**
     * Stays null until an account message of type 1 or the first saveCacheInfo. It is opened with
     * the current access token, so it is tied to whichever login was active at that moment.
     */
    private TaurusLightStorage lightStorage;

    public DocServiceImpl() {
        accountReceiver = commonAccountMessage -> onAccountMessage(commonAccountMessage);
        BundlePlatform.registerReceiver(CommonAccountMessage.class, this.accountReceiver);
    }

    /**
     * On type 1 it reopens storage for the current token and reloads the cache map; other types
     * are ignored. A missing or empty stored string leaves the current map untouched. A parse
     * failure resets the map to empty so partial data is not used.
     */
    private void onAccountMessage(CommonAccountMessage message) {
        int i = message.getType();
        if (i == 1) {
            lightStorage = getLightStorage();
            if (lightStorage != null) {
                String cacheDocUrls = lightStorage.getString(CACHE_URLS_CONFIG_KEY, "");
                WebLogger.debug(TAG, "cacheDocUrls: " +
                        cacheDocUrls);
                if (!TextUtils.isEmpty(cacheDocUrls)) {
                    try {
                        cacheFileInfos =
                                JSON.parseObject(cacheDocUrls, new TypeReference<HashMap<String, CacheFileInfo>>() {});
                    } catch (Exception e) {
                        cacheFileInfos = new HashMap<>();
                        WebLogger.error(TAG, "cacheDocUrls parse error: " + e.getMessage());
                    }
                }
            }
        }
    }

    public static final String API_NAME_PREVIEW_DOC = "previewDoc";

    public static final String FILE_NAME_KEY = "file_name";

    public static final String FILE_URL_KEY = "file_url";

    public static final String FILE_FOLDER_KEY = "file_folder";

    public static final String READ_CACHE_KEY = "readCache";

    /** 是否支持在线预览文档 */
    public static final String PREVIEW_ENABLED_CONFIG_KEY = "db_web_online_previewdoc_enable";

    /**
     * Key inside the light storage, not a remote config key.
     */
    public static final String CACHE_URLS_CONFIG_KEY = "online_preview_cache_urls";

    /**
     * Checked as a plain substring of the raw config string before any JSON parsing. It turns on
     * auth for every URL even if it appears inside an array element.
     */
    public static final String ALL_URLS_WILDCARD = "all@all";

    private static final String TAG = "DocServiceImpl";

    /**
     * Names longer than 55 characters are rejected before any path is built; a 56-character name
     * fails, while a 55-character name passes.
     */
    private static final int MAX_FILE_NAME_LENGTH = 55;

    /**
     * Subfolder name used under the external files dir by previewLocally and under the cache dir
     * by downloadDocument.
     */
    private static final String CACHE_DIR_NAME = "JSAPI_DOC";

    /** 需要鉴权的文档链接 */
    private static final String AUTH_URLS_CONFIG_KEY = "preview_doc_need_auth_urls";

    /** 文件过期时间 */
    private static final long DEFAULT_AUTH_EXPIRE_TIME = 1471228928;

    private static final String AUTH_EXPIRE_TIME_CONFIG_KEY = "auth_file_expire_time";

    @Override
    public List<String> getApiNameList() {
        List<String> apiNameList = new ArrayList<>();
        apiNameList.add(API_NAME_PREVIEW_DOC);
        return apiNameList;
    }

    @Override
    public List<String> getPublicApiNameList() {
        return Arrays.asList("previewDoc");
    }

    /**
     * Returns false for an empty or unknown name so the caller can route it elsewhere. For
     * previewDoc it returns true at once, while the permission prompt and the preview finish
     * asynchronously through callBack.
     */
    @Override
    public boolean process(String apiName, final JsApiContext context, final JsApiCallBack callBack) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        switch (apiName) {
            case API_NAME_PREVIEW_DOC:
                // Both read and write storage are requested together. A denial replies "100005"
                // through onSuccessString rather than onError.
                PermissionUtil.with(context.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"}).onGranted(() ->
                    onPermissionGranted(context, callBack)
                ).onDenied(() ->
                    replyPermissionDenied(callBack)
                ).start();
                break;
            default:
                return false;
        }

        return true;
    }

    private void onPermissionGranted(JsApiContext context, final JsApiCallBack callBack) {
        handlePreview(context, callBack);
    }

    private static void replyPermissionDenied(JsApiCallBack callBack) {
        callBack.onSuccessString("100005");
    }

    /**
     * A fileId that MediaIdUtils resolves to a URL wins over the fileUrl parameter, which is only
     * read when resolution yields nothing. A missing URL or name replies "2". readCache is
     * overwritten only when the key is present, so otherwise OnlineDocumentInfo's own value stays.
     */
    private void handlePreview(final JsApiContext context, final JsApiCallBack callBack) {
        final JSONObject params = context.getParams();

        String fileId = params.getString("fileId");
        String fileUrl = MediaIdUtils.resolveMediaIdUrl(fileId);
        if (TextUtils.isEmpty(fileUrl)) {
            fileUrl = params.getString("fileUrl");
        }

        String fileName = params.getString("fileName");
        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(fileName)) {
            callBack.onSuccessString("2");
            return;
        }
        // 以下参数在转在线文档链接接口用到
        String appCode = params.getString("appCode");
        String bizScene = params.getString("bizScene");
        final OnlineDocumentInfo docInfo = new OnlineDocumentInfo(fileUrl,fileId,fileName,appCode,bizScene);
        if (params.get(READ_CACHE_KEY) != null) {
            docInfo.readCache = params.getBoolean(READ_CACHE_KEY);
        }

        // 是否使用在线预览的方式
        if (CDocumentsInterfaceManager.isModuleLoaded() && isOnlinePreviewEnabled()) {
            previewDocument(context.getActivity(), docInfo, callBack);
        } else {
            dispatchPreview(context.getActivity(), docInfo, callBack);
        }
    }

    private boolean needsAuth(String url) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            String blackList = configService.getStringConfigWithFallback("tenant_config", AUTH_URLS_CONFIG_KEY,
                    "");
            if (blackList.contains(ALL_URLS_WILDCARD)) {
                return true;
            }
            WebLogger.debug(TAG, "doc needAuth: " + blackList);
            if (!TextUtils.isEmpty(blackList)) {
                try {
                    List<String> blackLists = JSON.parseArray(blackList, String.class);
                    for (String config : blackLists) {
                        boolean isMatch = Pattern.matches(config, url);
                        if (isMatch) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    WebLogger.verbose(TAG, "blackList parse error: " + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * The base URL comes from env config type 2 and stays "" when there is no config service.
     * Exactly one of url and mediaId carries a value; a non-empty mediaId takes precedence and
     * sends url as "". Network errors, a missing network service, or an empty docUrl all reply
     * "3".
     */
    private void transformToOnlineUrl(final OnlineDocumentInfo docInfo, final JsApiCallBack callBack) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        String url = "";
        if(configService != null) {
            url = configService.getEnvConfig().getUrlByType(2);
        }
        NetworkRequest.Builder reqBuilder = new NetworkRequest.Builder().setBaseUrl(url).setPath("/doc/isv/previewDoc");
        reqBuilder.addParam("docName", docInfo.docName).addParam("appCode",
                docInfo.appCode).addParam("bizScene", docInfo.bizScene);
        if (TextUtils.isEmpty(docInfo.mediaId)) {
            reqBuilder.addParam("url", docInfo.url).addParam("mediaId", "");
        } else {
            reqBuilder.addParam("url", "").addParam("mediaId", docInfo.mediaId);
        }
        if (networkService != null) {
            networkService.sendAsyncWithCallback(reqBuilder.build(), OnlineDocInfo.class, new ServiceCallBack() {
                @Override public void onError(BaseErrorMessage baseErrorMessage) {
                    callBack.onSuccessString("3");
                    WebLogger.verbose(TAG,
                            "tansformToOnlineUrl:" + baseErrorMessage.getErrorMsg());
                }

                // Replies success after openOnlineFile even when no CDocumentsService exists,
                // because openOnlineFile then simply does nothing.
                public void handleOnlineDocInfo(OnlineDocInfo onlineDocInfo) {
                    if (onlineDocInfo != null && !TextUtils.isEmpty(onlineDocInfo.docUrl)) {
                        // 调用容器打开在线预览地址
                        openOnlineFile(onlineDocInfo);
                        callBack.onSuccess(new JSONObject());
                    } else {
                        WebLogger.verbose(TAG, "tansformToOnlineUrl:docUrl is null,can't open");
                        callBack.onSuccessString("3");
                    }
                }

                @Override public void onSuccess(Object object) {
                    handleOnlineDocInfo((OnlineDocInfo)object);
                }
            });
        } else {
            callBack.onSuccessString("3");
            WebLogger.verbose(TAG, "tansformToOnlineUrl:networkService is null");
        }
    }

    /**
     * 调用容器打开在线预览地址
     */
    private void openOnlineFile(OnlineDocInfo info) {
        WebLogger.warn(TAG, "openOnlineFile:"+JSON.toJSONString(info));
        CDocumentsService cDocumentsService = BundlePlatform.getService(CDocumentsService.class);
        if (cDocumentsService != null) {
            cDocumentsService.updateOnlineDocInfo(info);
        }
    }

    /**
     * The type is the extension derived from docName. When Document.canPreviewLocally accepts it,
     * the server route is taken; otherwise FilePreviewActivity is used via previewLocally. Auth
     * URLs reuse the cached media id only if readCache is set, an entry exists, and addTime +
     * expire > now. For example, addTime 1,000,000 with expire 600,000 is reused until the clock
     * reaches 1,600,000. Without reuse, the file is downloaded and then re-uploaded.
     */
    private void previewDocument(Activity activity, final OnlineDocumentInfo docInfo, final JsApiCallBack callBack) {
        Document document = new Document();
        document.type = MimeUtils.instance.getExtension(docInfo.docName);

        // 支持在容器内打开的文件还是在本地打开
        if (Document.canPreviewLocally(document.type)) {
            if (needsAuth(docInfo.url)) {
                final CacheFileInfo cacheFileInfo = cacheFileInfos.get(docInfo.url);
                if (docInfo.readCache && cacheFileInfo != null
                        && ((cacheFileInfo.addTime + getAuthExpireTime() > System.currentTimeMillis()))) {
                    docInfo.mediaId = cacheFileInfo.mediaId;
                    // Clearing the URL makes transformToOnlineUrl send only the cached mediaId.
                    docInfo.url = "";
                    transformToOnlineUrl(docInfo, callBack);
                } else {
                    WebLogger.warn(TAG, "documentDownload begin:" + docInfo.url);
                    downloadDocument(activity, docInfo, new ServiceCallBack<String>() {

                        public void onDownloaded(String localPath) {
                            uploadAndPreview(docInfo, localPath, callBack);
                        }

                        // Receives download failures and forwards their code and message to the JS
                        // side through onError.
                        @Override
                        public void onError(BaseErrorMessage err) {
                            WebLogger.verbose(TAG, "documentDownload error:" + err.getErrorMsg());
                            if (err != null) {
                                callBack.onError(err.getErrorCode(), err.errorMsg);
                            } else {
                                callBack.onSuccessString("3");
                            }
                        }

                        @Override
                        public void onSuccess(String localPath) {
                            onDownloaded(localPath);
                        }
                    });
                }
            } else {
                transformToOnlineUrl(docInfo, callBack);
            }
        } else {
            previewLocally(docInfo, callBack);
        }
    }

    /**
     * 上传并预览
     */
    private void uploadAndPreview(final OnlineDocumentInfo docInfo, String localPath, final JsApiCallBack callBack) {
        UploadParams uploadParams = new UploadParams();
        uploadParams.setFilePath(localPath);

        UploadService.getInstance().doUploadFile(uploadParams, new UploadListener() {
            @Override
            public void onProgress(long curr, long total, int progress) {
                // ignored now
            }

            @Override
            public void onException(int code, String message) {
                callBack.onSuccessString("3");
                WebLogger.verbose(TAG, "uploadFile:" + message);
            }

            public void handleResponse(UploadResponse response) {
                if (response != null) {
                    String mediaId = response.getFileUrl();
                    CacheFileInfo cacheInfo = new CacheFileInfo();
                    cacheInfo.mediaId = mediaId;
                    cacheInfo.addTime = System.currentTimeMillis();
                    saveCacheInfo(docInfo.url, cacheInfo);
                    WebLogger.debug(TAG,
                            "authDoc uploadSuccess,fileUrl:" + docInfo.url
                                    + ";get mediaId: " + mediaId
                                    + ";get targetUrl: "
                                    + MediaIdUtils.resolveMediaIdUrl(mediaId));
                    docInfo.url = "";
                    docInfo.mediaId = mediaId;
                    transformToOnlineUrl(docInfo, callBack);
                }
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((UploadResponse) response);
            }
        });
    }

    /**
     * If the document opener can handle the extension, the file is downloaded and opened with it;
     * otherwise it falls back to previewLocally.
     */
    private void dispatchPreview(Activity activity, final OnlineDocumentInfo docInfo, final JsApiCallBack callBack) {
        Document document = new Document();
        document.type = MimeUtils.instance.getExtension(docInfo.docName);

        if (GDDocumentManager.getInstance().getDocumentOpener().canOpen(document)) {
            downloadAndPreview(activity, docInfo, callBack);
        } else {
            previewLocally(docInfo, callBack);
        }
    }

    /**
     * Does not download anything itself. It validates the input, builds the per-URL folder under
     * external files, and hands the name, URL, folder and readCache flag to FilePreviewActivity.
     * NEW_TASK is needed because the activity is started from the application context. If external
     * storage is unavailable, getExternalFilesDir returns null, the exists() call throws, and the
     * reply is "3".
     */
    private void previewLocally(OnlineDocumentInfo docInfo, JsApiCallBack callBack) {
        if (TextUtils.isEmpty(docInfo.url) || TextUtils.isEmpty(docInfo.docName)) {
            callBack.onSuccessString("2");
            return;
        }

        if (docInfo.docName.length() > MAX_FILE_NAME_LENGTH) {
            callBack.onError("2", DinggovAppContext.getApplication().getString(R.string.web_error_preview_file_name_too_long));
            return;
        }

        // 为了避免 url 过长，文件路径过长导致失败，使用 md5 作为文件夹路径
        String subPath = MD5Util.getStringMD5(docInfo.url);
        if (subPath.length() > 24) {
            //截取其中的16位
            subPath = subPath.substring(8, 24);
        }

        try {
            File cacheDir =
                    DinggovAppContext.getApplication().getExternalFilesDir(CACHE_DIR_NAME + File.separator + subPath);

            // 创建文件夹
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            // Rejects names such as "../x" that would resolve outside the per-URL folder.
            if (!isInsideFolder(cacheDir, docInfo.docName)) {
                callBack.onSuccessString("2");
                return;
            }

            Intent intent = new Intent();
            intent.setClass(DinggovAppContext.getApplication(), FilePreviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // 文档名称
            intent.putExtra(FILE_NAME_KEY, docInfo.docName);

            // 文档 url
            intent.putExtra(FILE_URL_KEY, docInfo.url);

            // 文档本地路径
            intent.putExtra(FILE_FOLDER_KEY, cacheDir.getAbsolutePath());

            intent.putExtra(READ_CACHE_KEY, docInfo.readCache);
            DinggovAppContext.getApplication().startActivity(intent);
            callBack.onSuccess(new JSONObject());
        } catch (Throwable e) {
            WebLogger.verbose(TAG, "localPreview fail:" + e.getMessage());
            callBack.onSuccessString("3");
        }
    }

    /**
     * Starts from the flavor default, then a remote "app_config" value overrides it. Because the
     * fallback passed is "false", a present config service with no value yields false whatever the
     * flavor says. parseBoolean does not throw; anything other than "true" in any letter case
     * gives false.
     */
    private boolean isOnlinePreviewEnabled() {
        boolean ret = FlavorConfigUtils.getBoolean(R.string.db_web_online_previewdoc_enable, false);
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            String opPreviewDoc = configService.getStringConfigWithFallback("app_config",
                    PREVIEW_ENABLED_CONFIG_KEY, "false");
            if (!TextUtils.isEmpty(opPreviewDoc)) {
                try {
                    ret = Boolean.parseBoolean(opPreviewDoc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * The fallback is the flavor value as text, so a missing remote value keeps it. A non-numeric
     * value throws, is caught, and also keeps the flavor value.
     */
    private long getAuthExpireTime() {
        long ret = FlavorConfigUtils.getLong(R.string.auth_file_expire_time, DEFAULT_AUTH_EXPIRE_TIME);
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            String opPreviewDoc = configService.getStringConfigWithFallback("app_config",
                    AUTH_EXPIRE_TIME_CONFIG_KEY, "" + ret);
            if (!TextUtils.isEmpty(opPreviewDoc)) {
                try {
                    ret = Long.parseLong(opPreviewDoc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Opens the file only while the activity is still the top of the running task, but replies
     * success either way. Failure codes and messages are passed through.
     */
    private void downloadAndPreview(final Activity activity, final OnlineDocumentInfo docInfo, final JsApiCallBack callBack) {
        downloadDocument(activity, docInfo, new ServiceCallBack<String>() {
            void onDownloaded(String localPath) {
                DocumentPreviewHelper tempPreviewHelper = new DocumentPreviewHelper();
                // only open the document while the activity is still in the foreground
                if (tempPreviewHelper.isActivityForeground(activity)) {
                    Document document = new Document();
                    document.filePath = localPath;
                    GDDocumentManager.getInstance().getDocumentOpener().open(activity, document);
                }
                callBack.onSuccess(new JSONObject());
            }

            @Override
            public void onError(BaseErrorMessage err) {
                // An error message equal to the string "-102" is replaced with the localized
                // not-supported text; other errors pass through unchanged.
                if (String.valueOf(-102).equals(err.errorMsg)) {
                    callBack.onError(err.errorCode, DinggovAppContext.getApplication().getString(R.string.web_error_preview_file_not_support_yet));
                } else {
                    callBack.onError("" + err.errorCode, err.errorMsg);
                }
            }

            @Override
            public void onSuccess(String localPath) {
                onDownloaded(localPath);
            }
        });
    }

    /**
     * Uses the app cache dir, unlike previewLocally, with the same MD5 subfolder. Empty input, an
     * over-long name, or a name escaping the folder fail with code "2" before any network use.
     * With readCache, an existing non-empty file of that name is returned with no download. A
     * cancelled download is reported as failure "-1", and other download errors as "3" with the
     * helper's message.
     */
    private void downloadDocument(Activity activity, OnlineDocumentInfo docInfo, BaseServiceCallBack<String> callBack) {
        String url = docInfo.url;
        String docName = docInfo.docName;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(docName)) {
            callBack.onFailure(new BaseErrorMessage("2", "2"));
            return;
        }

        if (docName.length() > MAX_FILE_NAME_LENGTH) {
            callBack.onFailure(new BaseErrorMessage("2", DinggovAppContext.getApplication().getString(R.string.web_error_preview_file_name_too_long)));
            return;
        }

        // 为了避免 url 过长，文件路径过长导致失败，使用 md5 作为文件夹路径
        String subPath = MD5Util.getStringMD5(url);
        if (subPath.length() > 24) {
            //截取其中的16位
            subPath = subPath.substring(8, 24);
        }

        File futureStudioIconFile = new File(DinggovAppContext.getApplication().getCacheDir() + File.separator + CACHE_DIR_NAME + File.separator + subPath);
        if (!futureStudioIconFile.exists()) {
            futureStudioIconFile.mkdirs();
        }
        if (!isInsideFolder(futureStudioIconFile, docName)) {
            callBack.onFailure(new BaseErrorMessage("2", "2"));
            return;
        }
        // 需要使用缓存 && 经存在同名文件
        if (docInfo.readCache) {
            File file = new File(futureStudioIconFile, docName);
            if (file.exists() && file.length() > 0) {
                WebLogger.warn(TAG, "documentDownload file exists,and use cache:" + file.getAbsolutePath());
                callBack.onSuccess(file.getAbsolutePath());
                return;
            }
        }

        DocumentPreviewHelper tempPreviewHelper = new DocumentPreviewHelper();
        tempPreviewHelper.downloadFile(activity, url, futureStudioIconFile.getAbsolutePath(), docName, true, new DocumentPreviewHelper.PreviewCallback() {
            @Override
            public void onSuccess(String filePath, boolean isCanceled) {
                WebLogger.warn(TAG, "documentDownload onSuccess:" + filePath + ", hasCanceledDownload:" + isCanceled);
                if (!isCanceled) {
                    callBack.onSuccess(filePath);
                } else {
                    callBack.onFailure(new BaseErrorMessage("-1", "download canceled"));
                }
            }

            @Override
            public void onFailed(String errorId, String errorMsg) {
                WebLogger.warn(TAG, "documentDownload onFailed:" + errorId + ", errorMsg:" + errorMsg);
                callBack.onFailure(new BaseErrorMessage("3", errorMsg));
            }
        });
    }

    /**
     * Creates the map and the storage lazily. It rewrites the whole map as JSON on every save, and
     * apply() writes asynchronously. The storage opened here uses the access token current at call
     * time.
     */
    private void saveCacheInfo(String url, CacheFileInfo info) {
        if (cacheFileInfos == null) {
            cacheFileInfos = new HashMap<>();
        }
        if (lightStorage == null) {
            lightStorage = getLightStorage();
        }
        cacheFileInfos.put(url, info);

        TaurusLightStorage.Editor editor = lightStorage.edit();
        editor.putString(CACHE_URLS_CONFIG_KEY, JSON.toJSONString(cacheFileInfos));
        editor.apply();
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The trailing separator stops "/a/b" from
     * accepting "/a/bc/x". It also rejects "" and ".", which resolve to the folder itself. An
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, String name) {
        try {
            String base = folder.getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The storage is named by TAG and keyed by the access token, so each login sees its own cache.
     */
    private TaurusLightStorage getLightStorage() {
        TaurusLightStorage lightStorage =
                TaurusLightStorageManager.instance.createStorage(DinggovAppContext.getApplication(),
                        LoginManager.getInstance().getAccessToken(), DocServiceImpl.TAG, false);
        return lightStorage;
    }
}
