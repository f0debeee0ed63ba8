/*
 * Collects the string keys of WebView settings and the integer codes that go with configuration,
 * events and startup state. No String key is written as a literal: each is read from KeyIdMap.a at
 * a fixed index when the interface is initialized. That makes the keys runtime values rather than
 * compile-time constants, so callers always read them through the field. The int members are
 * compile-time constants. Some groups are plain codes that are told apart by value, and others are
 * single-bit flags that can be combined with OR and tested with AND. There are no methods, and
 * every field is implicitly public, static and final.
 */
package com.uc.webview.export.extension;

import com.uc.webview.base.KeyIdMap;

/**
 * WebViewSettings 配置项参数key定义.
 *
 */
public interface SettingKeys {

    /**
     * The first access to this or any other String key initializes the interface, and that step
     * runs every KeyIdMap.a lookup in the file in declaration order. The highest index read here
     * is 282, so the array must hold at least 283 entries. If it is shorter, initialization throws
     * ExceptionInInitializerError, and every later access in the process fails with
     * NoClassDefFoundError.
     */
    String CustomFont = KeyIdMap.a[1];

    // 关闭 BFCache特性
    String DisableBFCache = KeyIdMap.a[2];

    // 是否区分JS错误日志类型
    String DistinguishJSError = KeyIdMap.a[4];

    /**
     * Indices do not follow declaration order: here 181 sits between 4 and 192. A new key's index
     * must therefore be chosen explicitly, never inferred from where the key is placed.
     */
    String GwpAsanConfig = KeyIdMap.a[181];

    // 要监控的线程名
    String ThreadWatchdogWatchList = KeyIdMap.a[192];
    String ThreadWatchdogAlarmDuration = KeyIdMap.a[189];

    // 监控线程,发现异常是否做 JS和Native的堆栈提取
    String ThreadWatchdogDumpJSRate = KeyIdMap.a[190];
    /**
     * The JS and native dump rates read separate entries (190 and 191), so each one can be
     * configured on its own.
     */
    String ThreadWatchdogDumpNativeRate = KeyIdMap.a[191];

    String IsHardwareAC = KeyIdMap.a[10];
    /**
     * The int groups APP_MODE_*, RENDER_PROCESS_*, BACKUP_RENDER_WARMUP_STRATEGY_*,
     * ISOLATE_RENDER_WARMUP_STRATEGY_* and GPU_PROCESS_* below share name stems with these keys.
     * Nothing in this interface actually ties a key to a value set.
     */
    String AppMode = KeyIdMap.a[113];
    String RenderProcMode = KeyIdMap.a[133];
    String BackupRenderWarmupStrategy = KeyIdMap.a[114];
    String IsolateRenderWarmupStrategy = KeyIdMap.a[128];
    String GpuProcMode = KeyIdMap.a[123];
    String PrivateDataDirSuffix = KeyIdMap.a[214];

    // 页面缓存
    String CachePageNumber = KeyIdMap.a[115];

    /**
     * The page-cache count exists as three independent keys: 115 for the normal case, 117 for
     * moderate and 116 for critical. Nothing here orders, clamps or derives one from another.
     */
    String CachePageNumberOnModerate = KeyIdMap.a[117];

    String CachePageNumberOnCritical = KeyIdMap.a[116];

    /**
     * This key uses index 0, the lowest in the file, even though it is declared well after keys
     * using 1, 2 and 115.
     */
    String CachePageFreeFirstThanKeep = KeyIdMap.a[0];

    // For captureContent API, enable wait page loading complete before capture content
    String CaptureEnableWaitLoad = KeyIdMap.a[21];

    // Cookies不能在JS里访问的Service列表
    String CookiesBlacklistForJs = KeyIdMap.a[175];

    // disable image loading
    String DisableImageView = KeyIdMap.a[31];

    String EnableLowLatencyCompat = KeyIdMap.a[55];

    String EnableNetworkHosting = KeyIdMap.a[23];

    String NetworkHostingServiceInstance = KeyIdMap.a[213];

    // Whether limited Web Audio autoplay by WebView Setting.
    String WebAudioUserGestureRequired = KeyIdMap.a[111];

    String EnableCustomLoadPriority = KeyIdMap.a[41];

    String EnableWebrtcH265 = KeyIdMap.a[66];

    String H264EncoderType = KeyIdMap.a[140];

    // Enable http cache when using network hosting
    String EnableHttpCacheWhileUsingNetworkHosting = KeyIdMap.a[49];

    /**
     * The network-hosting keys are spread over indices 23 to 25, 49, 195 to 197, 213 and 239.
     * Grouping them by name in this file says nothing about where they sit in KeyIdMap.a.
     */
    String NetworkHostingUnSupportMethod = KeyIdMap.a[197];
    String NetworkHostingUnSupportHostList = KeyIdMap.a[239];
    String NetworkHostingRetry = KeyIdMap.a[196];
    String NetworkHostingRetryCr = KeyIdMap.a[195];

    // enable network hosting disable data inflated
    String EnableNetworkHostingDisbaleDataInflated = KeyIdMap.a[24];

    // Ignore request limits of for streams exceeded max_concurrent_streams on H2 network
    String NetworkHostingIgnoreRequestLimitsForH2 = KeyIdMap.a[25];

    String EnableNetworkBrotli = KeyIdMap.a[22];

    String EnableSameSiteCookieDegradation = KeyIdMap.a[8];

    String FFMpegAudioDecoderSoPaths = KeyIdMap.a[201];
    String EmbedViewHybridRenderEnableList = KeyIdMap.a[243];
    String EmbedViewReattachList = KeyIdMap.a[244];
    String EmbedViewEmbedSurfaceEnableList = KeyIdMap.a[242];
    String EmbedViewStatsEnable = KeyIdMap.a[26];
    String EmbedViewSurfaceDetectConfig = KeyIdMap.a[203];

    String ForceEnableUserSelect = KeyIdMap.a[9];

    String SelectPopupTopMargin = KeyIdMap.a[149];
    String HideUcwebBlackList = KeyIdMap.a[235];
    String InjectJSInHeadHostList = KeyIdMap.a[240];
    String IgnoreTouchOnFloatingWin = KeyIdMap.a[70];
    String InjectInHeadJavaScript = KeyIdMap.a[199];
    String InjectInHeadJavaScriptUrl = KeyIdMap.a[200];

    // 是否是黑夜模式
    String UIIsNightMode = KeyIdMap.a[11];

    String RecordIsNoFootmark = KeyIdMap.a[12];

    String IsRunningInWebViewSdk = KeyIdMap.a[13];

    String OpenCacheLog = KeyIdMap.a[14];

    // 改变User Agent后立即重新加载当前页
    String ReloadIfUAChanged = KeyIdMap.a[15];

    String GlobalWebviewUA = KeyIdMap.a[180];

    // 是否使用自适应布局
    String AdaptiveLayoutEnable = KeyIdMap.a[16];

    /**
     * The enable flag (16) and its blacklist (230) are separate keys; any rule combining them lies
     * outside this interface.
     */
    String AdaptiveLayoutBlacklist = KeyIdMap.a[230];

    String EnableFitScreenTextWrap = KeyIdMap.a[46];
    String FitScreenTextWrapBlacklist = KeyIdMap.a[257];
    String EnableFileEmptyScreenCheck = KeyIdMap.a[45];
    String PinchZoomStatsEnable = KeyIdMap.a[73];
    String GlobalDefaultUserAgent = KeyIdMap.a[179];
    String UBISiVersion = KeyIdMap.a[183];
    String UBISn = KeyIdMap.a[184];
    String UBISiLang = KeyIdMap.a[182];
    String BwListEmbedderWarmUpUrls = KeyIdMap.a[233];
    String BwListUploadStatKeys = KeyIdMap.a[234];
    String UBIUtdId = KeyIdMap.a[185];
    String UCCookieType = KeyIdMap.a[134];
    String U4StateLineSwitch = KeyIdMap.a[229];
    String WPKStatSampleRate = KeyIdMap.a[171];
    String WPKStatPV = KeyIdMap.a[112];
    String EnableKeywordHyperlink = KeyIdMap.a[50];
    String EnableKeywordHyperlinkStat = KeyIdMap.a[51];
    String KeywordHyperlinkCount = KeyIdMap.a[142];
    String KeywordHyperlinkInterval = KeyIdMap.a[143];
    String KeywordHyperlinkLength = KeyIdMap.a[144];
    String KeywordHyperlinkChannelDistribution = KeyIdMap.a[209];
    String KeywordHyperlinkSensitiveWords = KeyIdMap.a[210];
    String KeywordHyperlinkBlacklist = KeyIdMap.a[261];
    String EnableKLog = KeyIdMap.a[52];
    String T2StatRenderProcessBound = KeyIdMap.a[218];
    String T2StatRenderProcessConnected = KeyIdMap.a[219];

    String AllowCommitAllPerfData = KeyIdMap.a[17];

    /**
     * Using AAudio (18) and disabling it (34) are distinct keys, and this interface defines no
     * precedence between them.
     */
    String AudioOutputUseAAudio = KeyIdMap.a[18];

    String DisableAAudio = KeyIdMap.a[34];

    String AuthMediaJsApi = KeyIdMap.a[19];

    String NonHybridForMutedAndNoControls = KeyIdMap.a[71];
    String ApolloSettings = KeyIdMap.a[186];

    String BlockBackgroundMediaPlay = KeyIdMap.a[20];

    String NonInternalBussinessBids = KeyIdMap.a[265];
    String CustomAttributesControlType = KeyIdMap.a[138];
    String DispatchClickEventToJsList = KeyIdMap.a[241];
    String DisableAlivePlayerLimit = KeyIdMap.a[247];
    String DisableAutoplayMANList = KeyIdMap.a[249];
    String DisableAutoplayMACList = KeyIdMap.a[248];
    String DisableShowNativeCtrlWhenLoading = KeyIdMap.a[251];
    String DisableJsFullscreenWhenHybrid = KeyIdMap.a[36];
    String EnableBeforePlayCallbackList = KeyIdMap.a[252];
    String EnableGetCacheFileList = KeyIdMap.a[253];
    String EnablePreloadVideoBasedResponseHeader = KeyIdMap.a[254];
    String EnableRunInSeperateThread = KeyIdMap.a[58];
    String EnableVideoSuperToolbar = KeyIdMap.a[256];
    String EnableVideoViewUnderWebView = KeyIdMap.a[271];
    String IgnoreSeekToEnd = KeyIdMap.a[278];
    String MediaCodecType = KeyIdMap.a[131];
    String VideoCustomAttributesWhiteList = KeyIdMap.a[272];
    String MediaDisableFloatingWindow = KeyIdMap.a[273];
    String EnableBelowFloatingWindow = KeyIdMap.a[107];
    String DisableExtendViewTitles = KeyIdMap.a[228];
    String DisableExtendViewFloat = KeyIdMap.a[274];
    String DisableExitFullscreenWhenJsPrompt = KeyIdMap.a[35];
    String HybridCoveredCheckType = KeyIdMap.a[141];
    String HybridCoveredCheckBlockList = KeyIdMap.a[258];
    String LocalDisableExtendViewFloat = KeyIdMap.a[263];
    String ExtendViewAutoFloatMinDuration = KeyIdMap.a[139];
    String MediaPlayerLimits = KeyIdMap.a[212];
    String MediaEnableAutoPlayList = KeyIdMap.a[279];
    String ShowMediaExtendViewType = KeyIdMap.a[151];
    String ShowNativeCtrlWhenLoadingType = KeyIdMap.a[152];
    String JsEvalVerboseBacktrace = KeyIdMap.a[104];
    String VideoEnablePreciseSeek = KeyIdMap.a[276];
    /**
     * MSE has three separate switches here: VideoEnableMSE (108), VideoDisableMSE (275) and
     * LocalEnableMSE (262). This file gives none of them priority over the others.
     */
    String VideoEnableMSE = KeyIdMap.a[108];
    String VideoDisableMSE = KeyIdMap.a[275];
    String VideoDisableMetaAutoPlay = KeyIdMap.a[105];
    String VideoMSEWhiteList = KeyIdMap.a[268];
    String EnableMSEUseHybrid = KeyIdMap.a[56];
    String MSEHybridWhiteList = KeyIdMap.a[264];
    String LocalEnableMSE = KeyIdMap.a[262];
    String EnableMSEAdaptive = KeyIdMap.a[68];
    String EnablePreloadVideoSourceList = KeyIdMap.a[255];
    String DisableMSEAdaptiveList = KeyIdMap.a[250];
    String MSEListType = KeyIdMap.a[148];
    String VideoDisablePopstate = KeyIdMap.a[280];
    String TempKuyingCheckWithPort = KeyIdMap.a[77];
    String VideoEnableAutoLandscape = KeyIdMap.a[106];
    String VideoEnableUploadStats = KeyIdMap.a[270];
    String VideoIgnoreFirstPos = KeyIdMap.a[277];
    String VideoIgnorePlayWhenVisible = KeyIdMap.a[110];
    String VideoUseStandardMode = KeyIdMap.a[109];
    String VideoUseStandardModeList = KeyIdMap.a[269];
    String VideoUseSurfaceView = KeyIdMap.a[281];
    String VisibilityChangeEventDisable = KeyIdMap.a[282];

    String JsapiAsyncFunctionList = KeyIdMap.a[260];

    String MediaPlayerPlugin = KeyIdMap.a[202];

    String PageEnableForceDefaultVLinkColor = KeyIdMap.a[6];

    String PageFormSave = KeyIdMap.a[122];

    String PageImageLinkUnderlineType = KeyIdMap.a[130];

    String PageLayoutStyle = KeyIdMap.a[129];

    String PageEnableAdBlock = KeyIdMap.a[5];

    String AllowPopupList = KeyIdMap.a[232];

    // 是否使用外部图片解码器
    String ExtImgDecoderOn = KeyIdMap.a[69];

    String RemoveImageFromCache = KeyIdMap.a[75];

    String DecodeFailIsOn = KeyIdMap.a[33];

    String ActivityStatus = KeyIdMap.a[135];

    String EnableTimingTTI = KeyIdMap.a[63];

    // Enable v8 context snapshots.
    String EnableV8ContextSnapshot = KeyIdMap.a[65];

    // 是否开启后台线程解析snapshot
    String EnableSnapshotBackgroundDeserialize = KeyIdMap.a[60];

    // 是否开启 snapshotCache
    String EnableSnapshotScriptResourceCache = KeyIdMap.a[62];

    String V8SnapshotHeaderVersion = KeyIdMap.a[170];
    String React16URLs = KeyIdMap.a[215];
    String React17URLs = KeyIdMap.a[216];
    String React18URLs = KeyIdMap.a[217];

    String EnableSnapshotEnabledByURL = KeyIdMap.a[61];

    String LastUserInputTime = KeyIdMap.a[211];
    String BPGLibPath = KeyIdMap.a[188];
    String MaxDomTreeDepth = KeyIdMap.a[146];
    String DiscardableReleaseFreeAfterTimeSwitch = KeyIdMap.a[3];
    String DiscardableLimitBytes = KeyIdMap.a[119];
    String DiscardableReleaseFreeAfterSecond = KeyIdMap.a[120];
    String DiscardableReleaseFreeUntilByte = KeyIdMap.a[121];
    String DiscardableDataKeepSecond = KeyIdMap.a[118];
    String PrerenderPendingLoadEvent = KeyIdMap.a[74];
    String EnableBlockNavigation = KeyIdMap.a[38];
    String AllowJSSetInfoList = KeyIdMap.a[231];
    String EnablePerformanceMarkTiming = KeyIdMap.a[57];
    /**
     * EnableCustomFont reads index 32, a different entry from CustomFont at index 1, so the two
     * are separate settings.
     */
    String EnableCustomFont = KeyIdMap.a[32];
    String GrDiscardableLimitByte = KeyIdMap.a[124];
    String GrDiscardableLowEndLimitByte = KeyIdMap.a[125];
    String GrResourceCacheLimitByte = KeyIdMap.a[126];
    String GrResourceCacheLowEndLimitByte = KeyIdMap.a[127];
    String AXSupportServiceList = KeyIdMap.a[187];
    String EnableFDSanitizer = KeyIdMap.a[43];
    String EnableDebugging = KeyIdMap.a[42];
    String FeatureStatsEnabled = KeyIdMap.a[44];
    String UndefineStatsEnabled = KeyIdMap.a[64];
    String ConsoleUndefStatsEnabled = KeyIdMap.a[39];
    String EnableShouldInterceptRequest = KeyIdMap.a[59];
    String ShouldInterceptRequestTimeoutLimit = KeyIdMap.a[150];
    String T2FinishTimeout = KeyIdMap.a[154];
    String EnableGPUProcessOnLowEndDevice = KeyIdMap.a[47];
    String PasswordFillPromptOnLoad = KeyIdMap.a[72];
    String MaxWebWorkerCountForBFCache = KeyIdMap.a[147];
    String EnableHittestPrefetch = KeyIdMap.a[48];
    String EnableWebviewEventEmptyScreen = KeyIdMap.a[67];
    String SendDecodeFailWebviewEvent = KeyIdMap.a[76];
    String V8CodeCacheThresholdMB = KeyIdMap.a[169];
    String EnableInRendererGpu = KeyIdMap.a[7];
    String SdkInitWithCpuSched = KeyIdMap.a[96];
    String ProxyServerPacConfig = KeyIdMap.a[198];
    String ChromeExtensionsSelfBizUrlList = KeyIdMap.a[208];
    String ChromeExtensionsAccessDenyUrlList = KeyIdMap.a[205];
    String ChromeExtensionsAccessPartialDenyUrlList = KeyIdMap.a[206];
    String ChromeExtensionsWhiteList = KeyIdMap.a[246];
    String ChromeExtensionsBlackList = KeyIdMap.a[245];
    String ChromeExtensionsEnabled = KeyIdMap.a[28];
    String CrxAddDefaultViewportOnPopupPage = KeyIdMap.a[27];
    String ChromeExtensionsMV2AutoReload = KeyIdMap.a[30];
    String IgnoreViewportMetaList = KeyIdMap.a[259];
    String ChromeExtensionInstallMapping = KeyIdMap.a[207];
    String CrxStatsEnabled = KeyIdMap.a[40];
    String CrxForceMediaResourceSniffing = KeyIdMap.a[29];
    String EnableBindPerformanceCore = KeyIdMap.a[37];

    // **************************************************************************************************
    // ------------------------------------ webview event type setting --------------------------------
    int WEBVIEW_EVENT_TYPE_LOADING_STATUS_START = 4;

    /**
     * Event types are plain codes, not bit flags, and the loading stages run in sequence from 4
     * (start) to 8 (T3). They must be distinguished by value rather than by masking, since T0 | T1
     * = 5 | 6 = 7 would read as T2.
     */
    int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T0 = 5;
    int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T1 = 6;
    int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T2 = 7;
    int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T3 = 8;
    int WEBVIEW_EVENT_TYPE_EMPTY_SCREEN = 9;

    /**
     * Codes 0 to 3 are declared after 4 to 9, so the numbering cannot be read off the list. The
     * values in use are 0 to 28, 31, 101 to 107, 110, 111 and 201; a new type needs a number
     * outside that set.
     */
    int WEBVIEW_EVENT_TYPE_BLOCK_WINDOW = 0;

    // 隐藏软键盘
    int WEBVIEW_EVENT_TYPE_HIDE_SOFTKEYBOARD = 1;

    int WEBVIEW_EVENT_TYPE_SHARE_VIDEO = 2;

    int WEBVIEW_EVENT_TYPE_SHOW_VIDEO_GESTURE_GUIDE = 3;

    /**
     * The other-trigger code is 11 and is declared before the user-trigger code 10, in the reverse
     * of numeric order.
     */
    int WEBVIEW_EVENT_TYPE_LOADING_OTHER_TRIGGER = 11;

    int WEBVIEW_EVENT_TYPE_LOADING_USER_TRIGGER = 10;

    int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T2_PAINT = 13;

    int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T2_TRACE = 14;

    int WEBVIEW_EVENT_TYPE_EMPTY_SCREEN_INFO = 15;

    int WEBVIEW_EVENT_TYPE_NETWORK_IP_RESOLVED = 12;

    int WEBVIEW_EVENT_TYPE_BASE_COLOR_EMPTY_SCREEN = 16;

    int WEBVIEW_EVENT_TYPE_FIRST_PAINT = 17;

    int WEBVIEW_EVENT_TYPE_WEBGL_JS_ERROR = 18;
    int WEBVIEW_EVENT_TYPE_WEBGL_ERROR_STATE = 19;

    int WEBVIEW_EVENT_TYPE_LINKID_NOTIFICATION = 20;

    int WEBVIEW_EVENT_TYPE_NO_MATCH_IMG_DECODER = 21;

    int WEBVIEW_EVENT_TYPE_GETJS_URL = 22;

    int WEBVIEW_EVENT_TYPE_MULTI_COLOR_EMPTY_SCREEN = 23;

    int WEBVIEW_EVENT_TYPE_DETACHED_FROM_WINDOW = 24;

    int WEBVIEW_EVENT_TYPE_BEFORE_NAVIGATION = 25;

    int WEBVIEW_EVENT_TYPE_PAGE_STARTED_EX = 26;
    int WEBVIEW_EVENT_TYPE_FIRST_LAYOUT_FINISHED = 27;

    int WEBVIEW_EVENT_TYPE_HITTEST_RESULT = 28;

    /**
     * 29 and 30 are unassigned; after 28 the next code is 31.
     */
    int WEBVIEW_EVENT_TYPE_COMMIT_PRERENDER = 31;

    // play video
    int WEBVIEW_EVENT_TYPE_VIDEO_ENTER_FULLSCREEN = 101;
    /**
     * Media events use the 100 range (101 to 107, 110 and 111), apart from the general 0 to 31
     * range, with 108 and 109 unassigned.
     */
    int WEBVIEW_EVENT_TYPE_VIDEO_EXIT_FULLSCREEN = 102;
    int WEBVIEW_EVENT_TYPE_MEDIA_MESSAGE_STATS = 103;
    int WEBVIEW_EVENT_TYPE_VIDEO_DATA_USED = 104;
    int WEBVIEW_EVENT_TYPE_AUDIO_DATA_USED = 105;

    /**
     * 107 is declared ahead of 106, again out of numeric order.
     */
    int WEBVIEW_EVENT_TYPE_ON_RENDER_PROCESS_READY = 107;
    int WEBVIEW_EVENT_TYPE_WEB_PAGE_USES_WEBGL = 106;
    int WEBVIEW_EVENT_TYPE_ON_GPU_PROCESS_READY = 110;
    int WEBVIEW_EVENT_TYPE_WEBGLCONTEXT_EVENT_LISTENER_COUNT_CHANGED = 111;

    // --------------------------------------- adblock event -----------------------------------------
    int WEBVIEW_EVENT_TYPE_ADBLOCK_CSS_RULE_MATCHED = 201;

    // ------------------------------------ end --------------------------------------------------
    // *******************************************************************************************

    int GPU_PROC_GONE_INFO_TYPE_CRASHED = 1 << 0;
    /**
     * Unlike the event codes, these four values are single bits (1, 2, 4 and 8) that can be OR-ed
     * into one value. For example, a crash in a process with WebGL is 1 | 2 = 3, and a bit is
     * checked with (info & FLAG) != 0.
     */
    int GPU_PROC_GONE_INFO_TYPE_HAS_WEBGL = 1 << 1;
    int GPU_PROC_GONE_INFO_TYPE_WEBGLCONTEXTLOST_HAD_SET = 1 << 2;
    int GPU_PROC_GONE_INFO_TYPE_WEBGLCONTEXTRESTORED_HAD_SET = 1 << 3;

    /**
     * The explicit public static final modifiers add nothing in an interface; these fields behave
     * like the unmodified ones around them.
     */
    public static final String CoreDexPath = KeyIdMap.a[176];
    public static final String CoreLibPath = KeyIdMap.a[177];
    public static final String CoreOdexPath = KeyIdMap.a[178];

    public static final String CommonLibParsName = KeyIdMap.a[174];
    public static final String CommonLibDir = KeyIdMap.a[173];

    public static final String XhrSyncTimeoutLimit = KeyIdMap.a[172];

    public static final String SdkCurrentAuthReqCnt = KeyIdMap.a[156];

    String SdkAuthProductId = KeyIdMap.a[221];
    String SdkAuthExpiredTime = KeyIdMap.a[220];
    /**
     * The per-session (157), per-day (155) and overall (158) retry limits are distinct keys;
     * nothing here relates their values.
     */
    String SdkAuthMaxSessionRetryCount = KeyIdMap.a[157];
    String SdkAuthMaxDayRetryCount = KeyIdMap.a[155];
    String SdkAuthMaxRetryCount = KeyIdMap.a[158];
    String SdkEnableLogToLogCat = KeyIdMap.a[86];
    String SdkEnableReuseLastCore = KeyIdMap.a[90];
    String SdkReuseLastCoreVersionSpan = KeyIdMap.a[166];
    String SdkEnablePreStartCoreEngine = KeyIdMap.a[88];
    String SdkEnablePreStartCoreEngineAsync = KeyIdMap.a[89];
    String SdkEnableWebviewWarmup = KeyIdMap.a[93];
    String SdkEnableSdcardPermissionCheck = KeyIdMap.a[92];
    String SdkEnableReuseAndSameCoreNotReExtract = KeyIdMap.a[91];
    String SdkEnablePldCkMgr = KeyIdMap.a[99];
    String SdkEnableDlClassLoader = KeyIdMap.a[81];
    String SdkEnableLoadCoreRawDex = KeyIdMap.a[83];
    String SdkEnableCoreDexVrErrOptFor12 = KeyIdMap.a[80];

    public static final String T1T3DetailSampleRate = KeyIdMap.a[153];

    String SdkPostInitNewCoreDelayMillis = KeyIdMap.a[165];
    String CpnDownloadCrest = KeyIdMap.a[193];
    String CpnTaskDelayTime = KeyIdMap.a[136];
    String SdkPatchMode = KeyIdMap.a[164];
    String SdkFullCapacityCoreBlackList = KeyIdMap.a[267];
    String SdkEnableCorruptionDetector = KeyIdMap.a[87];
    String SdkEnableLogToCrashCachedInfo = KeyIdMap.a[85];
    String IsInternationalVersion = KeyIdMap.a[98];
    String SdkEnableStats = KeyIdMap.a[79];
    String SdkEnableUVSampling = KeyIdMap.a[100];
    String SdkExtractCountWhileInitFailed = KeyIdMap.a[159];
    String SdkEnableUseTempDirToExtract = KeyIdMap.a[95];
    String SdkEnableReportInitFailedLog = KeyIdMap.a[82];
    String SdkStatsUploadInterval = KeyIdMap.a[167];
    String SdkStatsUploadCrazyTime = KeyIdMap.a[227];
    String EnableWebViewListenerStandardization = KeyIdMap.a[103];
    String SdkHttpConnTimeOut = KeyIdMap.a[161];
    String SdkHttpConnReadTimeOut = KeyIdMap.a[160];
    String SdkSysApiLevelsLimitList = KeyIdMap.a[224];
    String SdkDisableSysApiLevelsLimit = KeyIdMap.a[78];
    String SdkEnableReportWebViewInvalidThread = KeyIdMap.a[84];
    String EmbedViewTransparentTypeList = KeyIdMap.a[204];
    String SdkLibVerifyPolicy = KeyIdMap.a[168];
    String SdkUsingDebugingCore = KeyIdMap.a[101];
    String SdkInitWebViewMaxWaitMillis = KeyIdMap.a[162];
    String SdkInitFailedAndFallbackSystem = KeyIdMap.a[97];
    String SdkEnabledAbiX86Detector = KeyIdMap.a[94];
    String SdkEmbedderStartTimeStamp = KeyIdMap.a[223];
    String SdkUseUCPlayer = KeyIdMap.a[102];
    String LongPressTimeout = KeyIdMap.a[145];
    String CORSWhiteList = KeyIdMap.a[237];
    String CORSWhiteListCore = KeyIdMap.a[238];
    String CORSV8WhiteList = KeyIdMap.a[236];
    String ResourceBlockRequestRuleList = KeyIdMap.a[194];
    String EnableLottie = KeyIdMap.a[53];
    String EnableLottieStatsUrl = KeyIdMap.a[54];

    // 需要上报统计数据的标志
    // 标识是否为T1
    int STAT_OPTIONS_FIX_T1 = 0x1;
    /**
     * The STAT_OPTIONS values are single bits from 0x1 (bit 0) to 0x20 (bit 5), so a page can
     * carry several at once. For example, a prerendering page with a fixed T1 carries 0x1 | 0x4 =
     * 5.
     */
    int STAT_OPTIONS_FIX_URL = (0x1 << 1);
    // 表明此页面处在预渲染状态
    int STAT_OPTIONS_BIZ_IS_PRERENDERING = (0x1 << 2);
    int STAT_OPTIONS_BIZ_COMMIT_PRERENDER = (0x1 << 3);
    // 表明此页面已经走到正常loading流程
    int STAT_OPTIONS_BIZ_NORMAL_LOADING = (0x1 << 4);
    // T1补发
    int STAT_OPTIONS_FIX_START = (0x1 << 5);
    /**
     * NONE is 0, so it can only be detected by comparing the whole value with 0; masking with it
     * always gives 0.
     */
    int STAT_OPTIONS_NONE = 0x0;

    int RENDER_PROC_STRATEGY_USE_MAIN_RENDER = 0x01;
    /**
     * BACKUP_RENDER_IF_READY (0x03) is not a single bit: it equals USE_MAIN_RENDER |
     * USE_BACKUP_RENDER (0x01 | 0x02). A test of (value & 0x02) != 0 therefore also matches it,
     * and telling the two apart needs an equality check on the low bits.
     */
    int RENDER_PROC_STRATEGY_USE_BACKUP_RENDER_IF_READY = 0x03;

    /**
     * ISOLATE (0x0100) and NORMAL (0x0200) occupy bits 8 and 9, clear of the low main and backup
     * bits. Either one can be combined with a low-bit choice, for example 0x0100 | 0x01 = 0x0101.
     */
    int RENDER_PROC_STRATEGY_USE_ISOLATE = 0x0100;

    /**
     * DEFAULT is 0, so it carries no bits and only matches an exact comparison.
     */
    int RENDER_PROC_STRATEGY_DEFAULT = 0;
    int RENDER_PROC_STRATEGY_USE_BACKUP_RENDER = 0x02;
    int RENDER_PROC_STRATEGY_USE_NORMAL = 0x0200;

    public static final String EmbedderBuildTimestamp = KeyIdMap.a[222];
    public static final String SdkStatsInterServer = KeyIdMap.a[225];
    public static final String SdkStatsInlandServer = KeyIdMap.a[226];

    public static final String SdkNativeLibDigestType = KeyIdMap.a[163];

    public static final String SdkPatchNUCtrlDays = KeyIdMap.a[137];
    public static final String FocusAutoPopupInputWhitelist = KeyIdMap.a[266];

    /**
     * The RENDER_PIPELINE_TYPE_* constants further down share this key's name stem, but no code
     * here links them.
     */
    public static final String RenderPipelineType = KeyIdMap.a[132];

    /**
     * Activity statuses are sequential codes from 0 to 5, not flags. They must not be OR-ed, since
     * PAUSE | RESUME = 1 | 2 = 3, which equals DESTROY.
     */
    int ACTIVITY_STATUS_UNKNOWN = 0x00;
    int ACTIVITY_STATUS_PAUSE = 0x01;
    int ACTIVITY_STATUS_RESUME = 0x02;
    int ACTIVITY_STATUS_DESTROY = 0x03;
    int ACTIVITY_STATUS_SCREEN_LOCK = 0x04;
    int ACTIVITY_STATUS_SCREEN_UNLOCK = 0x05;


    /**
     * INVALID is -1, which in two's complement has every bit set, so a mask test such as (type &
     * RELOAD_TYPE_JS) != 0 succeeds on it. INVALID has to be ruled out before testing bits. The
     * other non-zero values are single bits from 0x1 to 0x10.
     */
    int RELOAD_TYPE_INVALID = -1;
    int RELOAD_TYPE_NONE = 0;
    int RELOAD_TYPE_SHELL = 0x1;
    int RELOAD_TYPE_PROCESS_GONE_SHELL = 0x02;
    int RELOAD_TYPE_PROCESS_GONE_CORE = 0x04;
    int RELOAD_TYPE_JS = 0x08;
    int RELOAD_TYPE_V8_SNAPSHOT = 0x10;


    /**
     * Patch modes are sequential codes from 0 to 3; OR-ing DOWNLOAD_BASE and ENABLE would give 3,
     * which is USE_DEBUG_CORE.
     */
    int SDK_PATCH_MODE_DISABLE = 0x00;
    int SDK_PATCH_MODE_DOWNLOAD_BASE = 0x01;
    int SDK_PATCH_MODE_ENABLE = 0x02;
    int SDK_PATCH_MODE_USE_DEBUG_CORE = 0x03;

    int APP_MODE_DEFAULT = 0;
    int APP_MODE_TINKER_PATCH = 1;

    /**
     * Backup-render warmup uses -1 for default, 0 for disabled and 1 or 2 for a start point. The
     * isolate set further down uses 1, 3 and 4, but not 2.
     */
    int BACKUP_RENDER_WARMUP_STRATEGY_AFTER_MAIN_RENDER_READY = 2;
    int BACKUP_RENDER_WARMUP_STRATEGY_CORE_STARTUP = 1;
    int BACKUP_RENDER_WARMUP_STRATEGY_DEFAULT = -1;
    int BACKUP_RENDER_WARMUP_STRATEGY_DISABLE = 0;

    int BUSINESS_MODE_DEFAULT = 0;
    int BUSINESS_MODE_SELF_BIZ = 1;

    /**
     * Cookie types run from 1 to 4 and no value is 0, so a zero in a cookie-type field matches
     * none of them.
     */
    int COOKIE_TYPE_HYBRID = 4;
    int COOKIE_TYPE_SYSTEM = 1;
    int COOKIE_TYPE_UC = 2;
    int COOKIE_TYPE_UC_ENCRYPT = 3;

    /**
     * Core features are bits, with FULL_CAPACITY 1, CHROME_EXTENSION 2, INSPECTOR 4 and WEBRTC 8,
     * while DEFAULT 0 carries none. For example, INSPECTOR together with WEBRTC is 4 | 8 = 12.
     */
    int CORE_FEATURE_CHROME_EXTENSION = 2;
    int CORE_FEATURE_DEFAULT = 0;
    int CORE_FEATURE_INSPECTOR = 4;
    int CORE_FEATURE_WEBRTC = 8;
    int CORE_FULL_CAPACITY = 1;

    /**
     * These ready codes run from 1 to 8 and are listed alphabetically rather than numerically;
     * none is 0.
     */
    int CORE_TYPE_READY_CORE_AUTH_FAILED = 8;
    int CORE_TYPE_READY_CORE_AUTH_SUCCESS = 7;
    int CORE_TYPE_READY_DOWNLOAD_FALLBACK = 3;
    int CORE_TYPE_READY_FORCE_SYSTEM = 6;
    int CORE_TYPE_READY_INIT_FAILED = 2;
    int CORE_TYPE_READY_NO_INIT_TASK = 5;
    int CORE_TYPE_READY_U4 = 1;
    int CORE_TYPE_READY_WAIT_TIMEOUT = 4;

    /**
     * Create flags are single bits: QUICK is bit 0, FORCE_USING_SYSTEM bit 1, the four render
     * choices bits 10 to 13, ONLY_VALID_ONCE bit 19 and PAGE_BIZ_MODE_PUBLIC bit 22.
     * BUSINESS_MODE_SELF_BIZ and PAGE_BIZ_MODE_PRIVATE both equal 1048576 (bit 20), so a flags
     * value cannot show which of the two was set.
     */
    int CREATE_FLAG_BUSINESS_MODE_SELF_BIZ = 1048576;
    int CREATE_FLAG_FORCE_USING_SYSTEM = 2;
    int CREATE_FLAG_PAGE_BIZ_MODE_PRIVATE = 1048576;
    int CREATE_FLAG_PAGE_BIZ_MODE_PUBLIC = 4194304;
    int CREATE_FLAG_QUICK = 1;
    int CREATE_FLAG_RENDER_STRATEGY_ONLY_VALID_ONCE = 524288;
    /**
     * As an example of combining bits, a quick creation on the isolate renderer is 1 | 4096 =
     * 4097.
     */
    int CREATE_FLAG_USE_BACKUP_RENDER = 1024;
    int CREATE_FLAG_USE_BACKUP_RENDER_IF_READY = 2048;
    int CREATE_FLAG_USE_ISOLATE_RENDER = 4096;
    int CREATE_FLAG_USE_NORMAL_RENDER = 8192;

    int CRX_MANAGER_SUPPORT_INSTALL_EXTENSION_BY_URL = 0;

    /**
     * These are codes rather than bits: -1 for default, 0, 1 and 2 for the modes.
     */
    int GPU_PROCESS_DEFAULT = -1;
    int GPU_PROCESS_FULL = 2;
    int GPU_PROCESS_IN_PROCESS = 1;
    int GPU_PROCESS_SINGLE = 0;

    /**
     * Init statuses are single bits from 1 (bit 0) to 16384 (bit 14), listed alphabetically rather
     * than by bit. They are meant to accumulate into one value by OR.
     */
    int INIT_STATUS_CORE_SO_PRELOADING = 16;
    int INIT_STATUS_DEX_READY = 128;
    int INIT_STATUS_DEX_VERIFIED = 64;
    int INIT_STATUS_ENGINE_INITED = 2048;
    int INIT_STATUS_ENGINE_STARTING = 2;
    /**
     * FAILED (bit 13) and SUCCESS (bit 12) are separate bits, so nothing in the values themselves
     * prevents both from being set.
     */
    int INIT_STATUS_FAILED = 8192;
    int INIT_STATUS_FIRST_U4_WEBVIEW = 16384;
    int INIT_STATUS_FIRST_WEBVIEW_CREATING = 4;
    int INIT_STATUS_LIB_VERIFIED = 1024;
    /**
     * MAX_BIT is a bit index, not a flag, and bits 0 through 14 inclusive cover all fifteen
     * statuses. It must never be OR-ed into a status, since 14 = 8 | 4 | 2 would set URL_LOADING,
     * FIRST_WEBVIEW_CREATING and ENGINE_STARTING.
     */
    int INIT_STATUS_MAX_BIT = 14;
    int INIT_STATUS_NATIVE_INTIALIZING = 1;
    int INIT_STATUS_NONE = 0;
    int INIT_STATUS_SCLF_ASYN = 512;
    int INIT_STATUS_SCLF_SYNC = 256;
    int INIT_STATUS_STARTED = 32;
    int INIT_STATUS_SUCCESS = 4096;
    int INIT_STATUS_URL_LOADING = 8;

    /**
     * The isolate warmup values are -1, 0, 1, 3 and 4; 2 is not assigned in this set.
     */
    int ISOLATE_RENDER_WARMUP_STRATEGY_AFTER_FIRST_PAGE_FINISHED = 4;
    int ISOLATE_RENDER_WARMUP_STRATEGY_AFTER_FIRST_RENDER_READY = 3;
    int ISOLATE_RENDER_WARMUP_STRATEGY_CORE_STARTUP = 1;
    int ISOLATE_RENDER_WARMUP_STRATEGY_DEFAULT = -1;
    int ISOLATE_RENDER_WARMUP_STRATEGY_DISABLE = 0;

    /**
     * Digest types start at 2 (2, 3, 4), so 0 and 1 match no listed type.
     */
    int LIB_DIGEST_TYPE_MD5 = 2;
    int LIB_DIGEST_TYPE_SHA1 = 3;
    int LIB_DIGEST_TYPE_SHA256 = 4;

    /**
     * Verify policies are ordered codes: 0 for none, 1 for quick, 2 for full.
     */
    int LIB_VERIFY_POLICY_FULL = 2;
    int LIB_VERIFY_POLICY_NONE = 0;
    int LIB_VERIFY_POLICY_QUICK = 1;

    /**
     * Navigation types are sequential codes from 0 to 5, listed out of numeric order.
     */
    int NAVIGATION_TYPE_ANCHOR_CLICK = 3;
    int NAVIGATION_TYPE_EXT_REFRESH = 5;
    int NAVIGATION_TYPE_LOCATION_RELOAD = 4;
    int NAVIGATION_TYPE_META_REFRESH = 2;
    int NAVIGATION_TYPE_WINDOW_LOCATION = 0;
    int NAVIGATION_TYPE_WINDOW_OPEN = 1;

    /**
     * The mode values 1, 2 and 4 are bit-shaped, while the scope values 0 and 1 form a separate
     * set. SCOPE_NEXT_LOADING equals PAGE_BIZ_MODE_PRIVATE (both 1), so a mode and a scope cannot
     * share one field.
     */
    int PAGE_BIZ_MODE_DEFAULT = 0;
    int PAGE_BIZ_MODE_PRIVATE = 1;
    int PAGE_BIZ_MODE_PUBLIC = 2;
    int PAGE_BIZ_MODE_SCOPE_CURRENT = 0;
    int PAGE_BIZ_MODE_SCOPE_NEXT_LOADING = 1;
    int PAGE_BIZ_MODE_SPLV = 4;

    int RENDER_PIPELINE_TYPE_DEFAULT = 0;
    int RENDER_PIPELINE_TYPE_DIRECT = 2;
    int RENDER_PIPELINE_TYPE_SYNC = 1;

    /**
     * Each seccomp variant is its base mode plus 10: NORMAL 1 becomes 11, and ISOLATE 2 becomes
     * 12. These are codes, not bits, because 11 and 12 share bits with 1, 2 and each other.
     */
    int RENDER_PROCESS_DEFAULT = -1;
    int RENDER_PROCESS_DISABLE = 0;
    int RENDER_PROCESS_ISOLATE = 2;
    int RENDER_PROCESS_ISOLATE_WITHOUT_SECCOMP = 12;
    int RENDER_PROCESS_NORMAL = 1;
    int RENDER_PROCESS_NORMAL_WITH_SECCOMP = 11;

    /**
     * The two policies are distinct bits (2 and 4), and no value here is 0 or 1.
     */
    int SWITCH_CORE_POLICY_NO_UPGRADE = 4;
    int SWITCH_CORE_POLICY_UPGRADE = 2;

    /**
     * Only OK is 0; the other reasons take 1 to 8 and are listed alphabetically, so a non-zero
     * result matches one of them.
     */
    int VERIFY_CORE_CONTENT_INVALID = 5;
    int VERIFY_CORE_EXCEPTION = 7;
    int VERIFY_CORE_FILE_INVALID = 1;
    int VERIFY_CORE_INVALID_CORE_DEX = 8;
    int VERIFY_CORE_LIBRARIES_INVALID = 3;
    int VERIFY_CORE_LIBRARIES_MISSING = 2;
    int VERIFY_CORE_NO_LIBINFO = 6;
    int VERIFY_CORE_OK = 0;
    int VERIFY_CORE_SIZE_INVALID = 4;

    /**
     * The multi-process modes have the same shape as GPU_PROCESS_*: -1 for default and 0, 1, 2 for
     * the modes.
     */
    int WEBVIEW_MULTI_PROCESS_DEFAULT = -1;
    int WEBVIEW_MULTI_PROCESS_ISOLATE = 2;
    int WEBVIEW_MULTI_PROCESS_NORMAL = 1;
    int WEBVIEW_MULTI_PROCESS_SINGLE = 0;

}
