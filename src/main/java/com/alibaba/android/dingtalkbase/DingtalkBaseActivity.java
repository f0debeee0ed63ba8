/*
 * Base activity that sets up each screen's context, window and lifecycle side effects.
 * attachBaseContext wraps the incoming context with locale, dark-mode and font-scale settings
 * before any resources load. onCreate then adjusts orientation, screenshot blocking, locale and a
 * delayed permission request. During the activity's life it keeps a stack of bottom sheets that
 * get first claim on back presses, configuration changes and activity results, and a loading
 * dialog whose delayed display is keyed by one token on a main-looper handler. Broadcast, receiver
 * and service calls go through compat helpers or a background thread when gray switches allow it.
 * onDestroy cancels pending work and tears down the preloader, sheets and split-screen delegate.
 */
package com.alibaba.android.dingtalkbase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.LayoutInflaterCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.permission.compat.necessary.NecessaryPermissionsManager;
import com.alibaba.android.dingtalkbase.bizframework.Preconditions;
import com.alibaba.android.dingtalkbase.compat.BindServiceANRCompat;
import com.alibaba.android.dingtalkbase.compat.FragmentManagerStateNotFoundCompat;
import com.alibaba.android.dingtalkbase.compat.HWRegisterReceiverANRCompat;
import com.alibaba.android.dingtalkbase.compat.RegisterCompat;
import com.alibaba.android.dingtalkbase.compat.StartServiceANRCompat;
import com.alibaba.android.dingtalkbase.foldable.ISplitScreenCallback;
import com.alibaba.android.dingtalkbase.foldable.OppoSplitScreenDelegate;
import com.alibaba.android.dingtalkbase.interfaces.FeatureInterface;
import com.alibaba.android.dingtalkbase.interfaces.FeatureManager;
import com.alibaba.android.dingtalkbase.interfaces.ILoadingDialogParams;
import com.alibaba.android.dingtalkbase.memory.MemoryLeakManager;
import com.alibaba.android.dingtalkbase.swipeback.SwipeBackHelper;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.DDRomUtils;
import com.alibaba.android.dingtalkbase.utils.LandscapeUtils;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.RimetLog;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.ThemeUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.bottomsheet.BottomSheetChangeInterface;
import com.alibaba.android.dingtalkbase.widgets.bottomsheet.BottomSheetInterface;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkui.activity.BaseUIActivity;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.view.ViewManager;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.utils.AppUtil;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The super* methods call the inherited implementations directly, so the compat helpers can reach
 * the platform versions without passing back through the gray-switched overrides below.
 */
public class DingtalkBaseActivity extends BaseUIActivity implements BindServiceANRCompat.IContextWrapper,
        HWRegisterReceiverANRCompat.IContextWrapper, StartServiceANRCompat.IContextWrapper, BottomSheetChangeInterface, RawConfigHolder {
    private static final String TAG = DingtalkBaseActivity.class.getSimpleName();
    /**
     * Token for loading-dialog runnables posted to the shared main-looper handler;
     * removeCallbacksAndMessages with it cancels pending shows. It is the same string object in
     * every instance, so a removal made by one activity also drops shows queued by another.
     */
    private static final String TOKEN_DELAY_SHOW = "token_delay_show";
    /**
     * Intent extra key whose Map value is merged into the page-leave statistics in trackPageLeave.
     */
    private static final String UT_MAP = "ut-map";

    /**
     * window未attach时dialog延迟显示的时间
     */
    private static final int DIALOG_SHOW_DELAY = 500;
    /**
     * Name passed to AndTools.getThread for the worker that performs broadcasts when the broadcast
     * gray switch is on.
     */
    private static final String SEND_BROADCAST = "sendBroadcast";
    /**
     * Filled only by the setContentView(int) overload, so it stays null until that overload runs.
     */
    public ActionBar mActionBar;
    /**
     * Created on the first internal show and reused afterwards, with only its message replaced.
     */
    public DDProgressDialog mLoadingDialog = null;
    protected RawConfig mRawConfig;
    /**
     * When true, onResume records a page enter and onPause a page leave; setUseBaseUt changes it.
     */
    protected boolean mNeedBaseUt = true;

    /**
     * false表示属于未销毁 ,true表示已销毁
     */
    private boolean mDestroyed = true;
    /**
     * window是否已attach
     */
    private boolean mIsWindowAttached = false;
    /**
     * Default page name and page id for statistics; subclasses change them by overriding
     * getPageName or getPageId.
     */
    private String mPageName;
    private String mSpmCnt;
    /**
     * Per-activity key/value store behind getProperty and setProperty; a missing key reads back as
     * null.
     */
    private Map<String, Object> mLocalProperties = new HashMap<String, Object>();
    private ILoadingDialogParams mLoadingDialogParams = null;
    /**
     * One preloader per instance: set up in onCreate, consulted by getSystemService and
     * getLayoutInflater, cleaned on low memory and destroyed in onDestroy.
     */
    private ActivityAsyncViewPreLoader mActivityAsyncViewPreLoader = new ActivityAsyncViewPreLoader();
    /**
     * Static, so shared by every activity: setEnterForeground sets it, and the first
     * correctOrientation that sees it true resets it, so only one resumed activity acts per
     * foreground entry.
     */
    private static volatile boolean sIsFirstEnterForeground = false;
    /**
     * Null until the first addBottomSheet; kept in add order, so the last entry is the newest
     * sheet. Add, remove and removeAll check that they run on the main thread.
     */
    private List<BottomSheetInterface> mBottomSheetInterfaceList;

    private boolean mSupportSwipeBack = false;
    /**
     * Read once per onCreate from a gray switch; gates back-press interception and activity-result
     * forwarding to the sheets.
     */
    private boolean mIsBottomSheetContainerEnable = false;
    /**
     * Set to true once the split-screen button has been bound, so onStart binds it only once.
     */
    private boolean mIsFirstOnStart = false;

    private DDAppCompatAlertDialog.Builder mCommonDialogBuilder;

    private SwipeBackHelper mSwipeBackHelper;
    /**
     * Posted by postDelayCheckNecessaryPermissions and removed and nulled in onDestroy.
     */
    private Runnable mCheckNecessaryPermissionsRunnable;
    /**
     * Created in onCreate only when the ROM check and the split-screen gray switch both pass;
     * every use checks it for null.
     */
    private OppoSplitScreenDelegate mOppoSplitScreenDelegate;

    private boolean isSkipPage = false;

    /**
     * Uses the runtime class, so each subclass gets its own simple name as page name.
     */
    public DingtalkBaseActivity() {
        mPageName = this.getClass().getSimpleName();
    }

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        mRawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return mRawConfig;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Captured before anything else, so changing the gray switch later has no effect until the
        // activity is recreated.
        mIsBottomSheetContainerEnable = BaseGrayUtil.isImmerseContainerV5Enabled();
        // Runs before super.onCreate, so it can act on the saved state before the superclass
        // restores fragments from it.
        FragmentManagerStateNotFoundCompat.apply(this, savedInstanceState);
        // Only on API 26, and only for translucent or floating windows, the declared orientation
        // is reset to -1 by reflection; setRequestedOrientation ignores requests under the same
        // test.
        if (android.os.Build.VERSION.SDK_INT == 26) {    //Android 8.0
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        //在super.onCreate之前设置Factory2
        if (ViewManager.getInstance() != null) {
            LayoutInflaterCompat.setFactory2(LayoutInflater.from(this), ViewManager.getInstance().getFactory());
        }

        super.onCreate(savedInstanceState);
        // When this check fails the delegate stays null, getSplitScreenStatus and
        // switchSplitScreenStatus return "hidden", and onStart binds no button.
        if (DDRomUtils.isOppo() && BaseGrayUtil.isSplitScreenEnabled()) {
            // 添加分屏功能
            mOppoSplitScreenDelegate = new OppoSplitScreenDelegate(this, mSplitScreenCallback);
        }

        // The preloader is initialised after super.onCreate and before any layout is set, so later
        // inflater and service lookups can be intercepted.
        innerInitAsyncViewPreLoader();
        mDestroyed = false;
        // Applies the stored font scale in place; it only acts on the branch where
        // updateFontScaleForV17 in attachBaseContext did not.
        updateFontScale();
        DingtalkBase.getInstance().getDDContext().onActivityCreate();
        overwriteConfigurationLocale();
        RimetLog.verbose(TAG, this.getClass().getName());

        // Schedules the permission request (800 ms by default) unless a subclass returns a
        // negative delay or the permissions are already granted.
        postDelayCheckNecessaryPermissions();
        if (isSkipPage()) {
            // The statistics artifact is cast without a null check, so skip-page subclasses depend
            // on it being registered.
            Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            statistics.skipPage(this);
        }
        // Applied at creation and again in onNewIntent; subclasses changing isForbiddenScreenShot
        // at runtime call refreshScreenshotEnableState themselves.
        refreshScreenshotEnableState();
    }

    /**
     * Field initialiser runs during construction, so the callback exists before onCreate hands it
     * to the delegate; it forwards each mode change to the overridable onSplitScreenStatusChange.
     */
    private ISplitScreenCallback mSplitScreenCallback = new ISplitScreenCallback() {
        @Override
        public void onStateChanged(String windowMode) {
            onSplitScreenStatusChange(windowMode);
        }
    };

    /**
     * Default false; a subclass returns true so onCreate tells the statistics artifact to skip
     * this page.
     */
    protected boolean isSkipPage() {
        return isSkipPage;
    }

    /**
     * 调整屏幕分屏后的状态回调
     *
     * @param windowMode
     */
    protected void onSplitScreenStatusChange(String windowMode) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Re-applies the screenshot rule whenever the activity is reused for a new launch.
        super.onNewIntent(intent);
        refreshScreenshotEnableState();
    }

    /**
     * Reads the hidden Window styleable array and calls the hidden static ActivityInfo test by
     * reflection; any failure, such as a blocked hidden API, yields false, and callers then treat
     * the window as opaque.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * 刷新截屏开关状态
     */
    public final void refreshScreenshotEnableState() {
        // Screenshots are blocked if either the intent extra or isForbiddenScreenShot says so.
        // Example: extra absent (false), override true, so enable is true and FLAG_SECURE is
        // added; with both false the flag is cleared. A null window leaves flags unchanged.
        boolean enable = false;
        Intent intent = getIntent();
        if (intent != null) {
            enable = intent.getBooleanExtra("k_forbiden_screen_shot", false);
        }

        enable |= isForbiddenScreenShot();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (enable) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Writes -1 into the Activity's private mActivityInfo.screenOrientation by reflection; returns
     * false when the field cannot be read or written.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 with a translucent or floating window every request is dropped, including the
        // portrait request made by correctOrientation; the reflective test runs again on each
        // call.
        if (android.os.Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Override to return true to add FLAG_SECURE to this screen's window.
     */
    protected boolean isForbiddenScreenShot() {
        return false;
    }

    /**
     * 当前页面是否固定方向
     *
     * @return 是否固定方向，默认为浮动方向（根据方向传感器变化而变化）
     */
    public boolean isFixedOrientation() {
        // Returning true makes onStart skip LandscapeUtils.updateOrientation and makes
        // correctOrientation leave the orientation alone.
        return false;
    }

    public boolean isEnableGlobalWaterMarker() {
        return false;
    }

    public String getGlobalWaterMarkDisplayName() {
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Swipe-back only sees events when enabled and the helper claims the gesture; then the
            // helper's result replaces normal dispatch for that event.
            if (mSupportSwipeBack && mSwipeBackHelper != null && mSwipeBackHelper.onInterceptTouch(ev)) {
                return mSwipeBackHelper.onTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        } catch (Throwable e) {
            // Outside release mode the Throwable is rethrown so problems surface; in release it is
            // logged and the event is reported as not handled.
            if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
                throw e;
            }
            TraceUtils.logTraceError("dingtalkbase", TAG, StringUtils.concat(new String[]{"dispatchTouchEvent error=", e.getMessage()}));
            return false;
        }
    }

    @Override
    public void onStart() {
        if (!isFixedOrientation()) {
            // Orientation is updated before super.onStart so the screen starts in the chosen
            // orientation.
            LandscapeUtils.updateOrientation(this);
        }

        super.onStart();
        // 首次onStart时绑定分屏按钮
        if (mOppoSplitScreenDelegate != null && !mIsFirstOnStart
                && getSplitScreenButton() != null) {
            mIsFirstOnStart = true;
            mOppoSplitScreenDelegate.bindView(getSplitScreenButton());
        }
    }

    /**
     * Configuration中的语言和默认locale不一致时，用默认locale覆盖Configuration中的locale
     */
    private void overwriteConfigurationLocale() {
        // Only language and country are compared. Example: config zh_CN and default en_US differ
        // in language, so the default locale is written into the application's base resources, not
        // this activity's resources. A null config or default locale just logs and returns.
        Configuration config = getResources().getConfiguration();
        Locale keepLocale = Locale.getDefault();
        if (config == null) {
            TraceUtils.logTraceError("dingtalkbase", TAG,
                    StringUtils.concat(new String[]{getClass().getSimpleName(), " config:null"}));
            //config是null 无法赋值
            return;
        }

        if (keepLocale == null) {
            TraceUtils.logTraceError("dingtalkbase", TAG,
                    StringUtils.concat(new String[]{getClass().getSimpleName(), " locale:null"}));
            //local是null 无法赋值
            return;
        }

        // This trace line is written on every onCreate, whether or not the locale is replaced.
        TraceUtils.logTraceError("dingtalkbase", TAG,
                StringUtils.concat(new String[]{
                        getClass().getSimpleName(), " locale:", keepLocale.toString(),
                        " config.locale", config.locale == null ? "null" : config.locale.toString()
                }));
        if (config.locale == null || !TextUtils.equals(config.locale.getLanguage(), keepLocale.getLanguage()) || !TextUtils.equals(config.locale.getCountry(), keepLocale.getCountry())) {
            // 如果当前的config语言和keepLocale语言不一致，则用keepLocale的值覆盖掉config中的Locale的值
            config.locale = keepLocale;
            getApplication().getBaseContext().getResources().updateConfiguration(config, getApplication().getBaseContext().getResources().getDisplayMetrics());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mActionBar = getSupportActionBar();
        // Elevation 0 removes the toolbar shadow unless a subclass keeps it via hasToolbarDivide.
        if (mActionBar != null && !hasToolbarDivide()) {
            mActionBar.setElevation(0);
        }
        // The helper needs the newly set view tree, so every setContentView overload asks it to
        // find the content view again after super.
        if (mSwipeBackHelper != null) {
            mSwipeBackHelper.findContentView();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (mSwipeBackHelper != null) {
            mSwipeBackHelper.findContentView();
        }
    }

    @Override
    public void setContentView(int layoutResID, boolean immerse) {
        super.setContentView(layoutResID, immerse);
        if (mSwipeBackHelper != null) {
            mSwipeBackHelper.findContentView();
        }
    }

    @Override
    public void setContentView(int layoutResID, boolean needSetFitsSystemWindows, boolean immerse) {
        super.setContentView(layoutResID, needSetFitsSystemWindows, immerse);
        if (mSwipeBackHelper != null) {
            mSwipeBackHelper.findContentView();
        }
    }

    /** Whether the toolbar keeps the shadow line that divides it from the content; false joins them. */
    public boolean hasToolbarDivide() {
        return true;
    }

    protected void updateFontScale() {
        // Pre-17 devices, or devices with the font gray switch on, get the stored scale written
        // into the live configuration. Example: stored 1.3, config 1.0, so fontScale becomes 1.3
        // and the resources are updated; equal values skip the update.
        if (android.os.Build.VERSION.SDK_INT < 17 || BaseGrayUtil.isFontChangeFailFixEnabled()) {
            float scaleFontSize = PreferenceUtils.getFloat(this, "pref_font_scale", 1.0f);
            Configuration configuration = getResources().getConfiguration();
            if (configuration.fontScale != scaleFontSize) {
                configuration.fontScale = scaleFontSize;
                getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            }
        }
    }

    protected Context updateFontScaleForV17(final Context context) {
        // Same test as updateFontScale, inverted: exactly one of the two paths applies the stored
        // scale, so this one returns the context unchanged when the other will run.
        if (android.os.Build.VERSION.SDK_INT < 17 || BaseGrayUtil.isFontChangeFailFixEnabled()) {
            return context;
        }
        float scaleFontSize = PreferenceUtils.getFloat(this, "pref_font_scale", 1.0f);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // Sets the scale on a copy, so the context's own resources keep their configuration.
        configuration.fontScale = scaleFontSize;
        // The returned context carries the new scale; attachBaseContext passes it on to the
        // superclass.
        return context.createConfigurationContext(configuration);
    }

    protected void updateSystemUiVisibility() {
        try {
            final FeatureInterface featureSdk = DingtalkBase.getInstance().getFeature();
            // The flag is ORed in so other system-UI flags already set are kept; any exception
            // from the feature or window lookup is ignored.
            if (null != featureSdk && featureSdk.isFullScreen()
                    && null != getWindow() && null != getWindow().getDecorView()) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } catch (final Exception ignore) {
            // do nothing
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, yet super still runs so its result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leave is recorded after super.onPause, pairing with the enter recorded in onResume.
        if (mNeedBaseUt) {
            trackPageLeave();
        }
    }

    protected void setEnterForeground(boolean firstEnter) {
        sIsFirstEnterForeground = firstEnter;
    }

    @Override
    public void onResume() {
        // Orientation is corrected before the page enter is recorded.
        super.onResume();
        correctOrientation();
        if (mNeedBaseUt) {
            trackPageEnter();
        }
    }

    /**
     * 页面回到前台时修正页面方向;
     * 这里判断如果当前的方向是BEHIND或者UNSPECIFIED，就强制恢复为PORTRAIT
     */
    private void correctOrientation() {
        // 只在app切换到前台时修正方向
        if (!sIsFirstEnterForeground) {
            return;
        }
        // Cleared before the other checks, so the foreground entry is consumed even when this
        // screen is fixed, already set or landscape.
        sIsFirstEnterForeground = false;

        if (isFixedOrientation()) {
            return;
        }

        final int requestOrientation = getRequestedOrientation();
        // Only BEHIND or UNSPECIFIED requests are forced to portrait; a screen that asked for a
        // specific orientation keeps it.
        if (requestOrientation != ActivityInfo.SCREEN_ORIENTATION_BEHIND
                && requestOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return;
        }

        if (LandscapeUtils.isLandscapeEnabled() && LandscapeUtils.isLandMode(this)) {
            // 横屏属性可用，并且当前确属于横屏，则不需要处理方向
            return;
        }

        TraceUtils.logTraceError("DingtalkBase", TAG, "onResume: enter foreground, set portrait@" + TAG);
        Log.w("DingtalkBase", " enter fg set orientation portrait");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void trackPageLeave() {
        // Extras can be null when the activity was launched without any.
        Bundle extras = getIntent().getExtras();
        Map<String, String> utMap = new HashMap<String, String>();
        if (extras != null && extras.containsKey(UT_MAP) && extras.get(UT_MAP) instanceof Map) {
            // A Map that is not a HashMap fails the cast; the ClassCastException is logged and the
            // leave is sent with an empty map.
            try {
                utMap.putAll((HashMap<String, String>) extras.get(UT_MAP));
            } catch (Exception e) {
                TraceUtils.logTraceError("DingtalkBase", TAG, "[DingtalkBaseActivity]trackPageLeave : " + e.getMessage());
            }
        }
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        statistics.leavePage(this, null, utMap);
    }

    protected void trackPageEnter() {
        Bundle extras = getIntent().getExtras();
        // Page name drives the enter event; the spm value and getPageArgs, both null by default,
        // are then attached to the page.
        DoraemonUT.trackPageEnter(this, getPageName(), extras);
        DoraemonUT.updatePageSpmCnt(this, getPageSpmCnt(), getPageArgs());
    }

    public Map<String, String> getPageArgs() {
        // Default null; subclasses return extra arguments sent with the page spm update.
        return null;
    }

    public String getPageId() {
        return getPageName();
    }

    public String getPageName() {
        return mPageName;
    }

    public String getPageSpmCnt() {
        return mSpmCnt;
    }

    public void setUseBaseUt(boolean useBaseUt) {
        this.mNeedBaseUt = useBaseUt;
    }

    @Override
    public boolean isDestroyed() {
        // Own flags first. Example on API 17+: mDestroyed false, not finishing, platform says
        // false, so false. If the platform check throws, the own result is returned. Below API 17
        // only the own flags count.
        boolean destroyed = mDestroyed || isFinishing();
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            if (!destroyed) {
                try {
                    if (!super.isDestroyed()) {
                        return false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return destroyed;
                }
            }
            return true;
        } else {
            return destroyed;
        }
    }

    @Override
    public void onDestroy() {
        // Set first so isDestroyed reports true to anything running during teardown.
        mDestroyed = true;
        // The saved theme is restored before super.onDestroy.
        recoverTheme();
        super.onDestroy();
        RegisterCompat.registerCompat();
        MemoryLeakManager.getInstance().release();

        // Cancels a loading dialog still waiting to show, so it cannot appear after destruction.
        MainLooperHandler.getInstance().removeCallbacksAndMessages(TOKEN_DELAY_SHOW);
        removeCheckNecessaryPermissions();
        cleanAsyncLoaderView();
        mActivityAsyncViewPreLoader.destroy(this);
        // Sheets are hidden but stay in the list, since removeAllBottomSheet does not clear it.
        removeAllBottomSheet();

        if (mOppoSplitScreenDelegate != null) {
            mOppoSplitScreenDelegate.unbind();
        }
    }

    /**
     * Restores the theme named in the intent extra, if the activity was opened with a saved theme;
     * nothing happens otherwise.
     */
    private void recoverTheme() {
        // 恢复样式到点进黑暗模式前
        if (getIntent() != null && !StringUtils.isEmpty(getIntent().getStringExtra("intent_key_save_theme_before_show_dark"))) {
            ThemeUtils.restoreTheme(getIntent().getStringExtra("intent_key_save_theme_before_show_dark"));
        }
    }

    @Override
    public void onBackPressed() {
        // Ignored when the activity is no longer alive; otherwise a sheet that claims the press is
        // dismissed instead of leaving the screen.
        if (AndTools.isActivityAlive(this)) {
            // 如果需要拦截返回键，则直接返回，不能调用super.onbackPress
            if (mIsBottomSheetContainerEnable && interceptBackPressed()) {
                return;
            }
            try {
                // Any exception from the default back handling is printed and swallowed.
                super.onBackPressed();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set after super so the flag only reads true once the platform has attached the window.
        mIsWindowAttached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cleared before super, so a loading show started during detach is deferred rather than
        // shown immediately.
        mIsWindowAttached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // A launch failure is swallowed except in debug mode; dispatchTouchEvent, by contrast,
            // rethrows in every non-release mode.
            super.startActivity(intent);
        } catch (Exception exception) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw exception;
            }
            exception.printStackTrace();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception exception) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw exception;
            }
            exception.printStackTrace();
        }
    }

    /**
     * @return 当前Activity的window是否已attach
     */
    public boolean isAttachedToWindow() {
        return mIsWindowAttached;
    }

    /**
     * 保存现场
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore failures are printed and ignored, leaving the screen to rebuild from its
        // defaults.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * 显示loading
     */
    public void showLoadingDialog() {
        // Every loading overload funnels into showLoadingDialogDelay(String, long), with delay 0
        // unless given.
        showLoadingDialog(R.string.loading);
    }

    public void showLoadingDialog(int stringRes) {
        showLoadingDialogDelay(stringRes, 0);
    }

    public void showLoadingDialog(String message) {
        showLoadingDialogDelay(message, 0);
    }

    public void showLoadingDialogDelay(long delayMillis) {
        showLoadingDialogDelay(R.string.loading, delayMillis);
    }

    public void showLoadingDialogDelay(final int messageResId, long delayMillis) {
        showLoadingDialogDelay(getString(messageResId), delayMillis);
    }

    /**
     * 显示loading框
     *
     * @param delayMillis 延迟showLoading的时间
     */
    public void showLoadingDialogDelay(final String message, long delayMillis) {
        // Three cases. Delay 300 on a live activity: any pending show is dropped and a new one
        // posted at now + 300 ms. Delay 0 with the window attached: pending shows dropped, dialog
        // shown now. Delay 0 without a window on a live activity: posted at now + 500 ms. A delay
        // of 0 or less on a dead, unattached activity does nothing.
        if (delayMillis > 0 && AndTools.isActivityAlive(this)) {
            MainLooperHandler.getInstance().removeCallbacksAndMessages(TOKEN_DELAY_SHOW);
            MainLooperHandler.getInstance().postAtTime(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialogInternal(message);
                }
            }, TOKEN_DELAY_SHOW, SystemClock.uptimeMillis() + delayMillis);
        } else {
            if (isAttachedToWindow()) {
                MainLooperHandler.getInstance().removeCallbacksAndMessages(TOKEN_DELAY_SHOW);
                showLoadingDialogInternal(message);
            } else {
                if (AndTools.isActivityAlive(this)) {
                    MainLooperHandler.getInstance().removeCallbacksAndMessages(TOKEN_DELAY_SHOW);
                    MainLooperHandler.getInstance().postAtTime(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingDialogInternal(message);
                        }
                    }, TOKEN_DELAY_SHOW, SystemClock.uptimeMillis() + DIALOG_SHOW_DELAY);
                }
            }
        }
    }

    /**
     * Only affects a dialog that already exists; the next show sets canceled-on-touch-outside back
     * to true.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setCanceledOnTouchOutside(cancel);
        }
    }

    private void showLoadingDialogInternal(String message) {
        // The style params only matter when the dialog is first created; later calls to
        // setLoadingDialogTheme do not restyle an existing dialog.
        if (mLoadingDialog == null) {
            if (mLoadingDialogParams != null) {
                mLoadingDialog = DDProgressDialog.create(this, mLoadingDialogParams.getLoadingStyle(), null, message, true, true, null);
            } else {
                mLoadingDialog = DDProgressDialog.create(this, null, message, true, true);
            }
        } else {
            mLoadingDialog.setMessage(message);
        }
        mLoadingDialog.setCanceledOnTouchOutside(true);
        mLoadingDialog.show();
    }

    /**
     * 隐藏LoadingDialog
     */
    public void dismissLoadingDialog() {
        // Cancelling first means a delayed show scheduled earlier never pops up after dismiss.
        MainLooperHandler.getInstance().removeCallbacksAndMessages(TOKEN_DELAY_SHOW);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 注入需要的loading样式
     *
     * @param loadingDialogParams loading样式参数
     */
    public void setLoadingDialogTheme(ILoadingDialogParams loadingDialogParams) {
        // Must be set before the first show to take effect.
        mLoadingDialogParams = loadingDialogParams;
    }

    @Override
    public void attachBaseContext(Context context) {
        // Order of wrapping: locale, then ui mode when dark mode is enabled, then font scale; a
        // failure in the dark-mode step is logged and keeps the locale-wrapped context.
        Locale locale = DingtalkBase.getInstance().getDDContext().getLocale();
        if (locale != null) {
            context = DingtalkContextWrapper.wrapWithLocale(context, locale);
        }

        try {
            if (FeatureManager.getInstance().getFeature().isDarkModeEnabled()) {
                if ("dark".equals(ThemeHelper.getCurrentTheme())) {
                    //dark
                    context = DingtalkContextWrapper.wrapWithUiMode(context, 0x0020);
                } else {
                    //light
                    context = DingtalkContextWrapper.wrapWithUiMode(context, 0x0010);
                }
            }
        } catch (Exception exception) {
            TraceUtils.logTraceError("dingtalkbase", TAG,
                    StringUtils.concat(new String[]{"attachBaseContext:", exception.toString()}));
        }

        context = updateFontScaleForV17(context);

        // Snapshot of the fully wrapped configuration; the wrapper below overwrites any override
        // configuration with it, so the locale, ui mode and font scale chosen here win over
        // whatever the caller passes in.
        final Configuration mConfiguration = context.getResources().getConfiguration();
        super.attachBaseContext(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Empty) {
            @Override
            public void applyOverrideConfiguration(final Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(mConfiguration);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        });
    }

    /**
     * Lets subclasses attach a context without the locale, ui mode and font wrapping above.
     */
    protected void superAttachBaseContext(final Context context) {
        super.attachBaseContext(context);
    }

    private void postDelayCheckNecessaryPermissions() {
        // A negative delay disables the request. Example: default 800, permissions not granted, so
        // the runnable is posted to run 800 ms later; granted permissions post nothing.
        long delay = getNecessaryPermissionsDelayMillis();
        if (delay < 0) {
            return;
        }

        NecessaryPermissionsManager manager = NecessaryPermissionsManager.getInstance(this);
        if (manager.isGranted()) {
            return;
        }

        // The runnable is created once per activity and reused, so onDestroy can remove it by
        // reference.
        if (mCheckNecessaryPermissionsRunnable == null) {
            mCheckNecessaryPermissionsRunnable = new Runnable() {
                @Override
                public void run() {
                    NecessaryPermissionsManager.getInstance(DingtalkBaseActivity.this).requestPermission(DingtalkBaseActivity.this);
                }
            };
        }
        MainLooperHandler.getInstance().postDelayed(mCheckNecessaryPermissionsRunnable, delay);
    }

    private void removeCheckNecessaryPermissions() {
        if (mCheckNecessaryPermissionsRunnable != null) {
            MainLooperHandler.getInstance().removeCallbacks(mCheckNecessaryPermissionsRunnable);
            mCheckNecessaryPermissionsRunnable = null;
        }
    }

    /**
     * 默认页面启动后800ms开始申请权限
     *
     * @return
     */
    protected long getNecessaryPermissionsDelayMillis() {
        return 800;
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(String propertyKey) {
        return (T) mLocalProperties.get(propertyKey);
    }

    public void setProperty(String propertyKey, Object value) {
        mLocalProperties.put(propertyKey, value);
    }

    public void clearProperty() {
        mLocalProperties.clear();
    }

    /**
     * 同步configuration，并通知底部弹框、分屏和广播监听者
     *
     * @param configuration 新的configuration
     */
    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Behind a gray switch the new values are copied into the resources' own configuration
        // object.
        if (BaseGrayUtil.isOverrideConfChangeFixEnabled() && getResources() != null && getResources().getConfiguration() != null) {
            getResources().getConfiguration().setTo(configuration);
        }

        if (mBottomSheetInterfaceList != null) {
            // Sheets are notified in add order, before the local broadcast goes out.
            for (BottomSheetInterface interfaces : mBottomSheetInterfaceList) {
                interfaces.onConfigurationChanged(configuration);
            }
        }

        //内部配置发生改变的时候，发送广播通知
        Intent intent = new Intent("intent_action_broadcast_configuration_changed");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        if(mOppoSplitScreenDelegate != null) {
            mOppoSplitScreenDelegate.setConfiguration(configuration);
        }
    }

    /**
     * 是否开始异步预加载功能功能
     *
     * @param enable
     */
    public void setEnableAsyncViewPreLoader(boolean enable) {
        mActivityAsyncViewPreLoader.setEnableAsyncViewPreLoader(enable);
    }

    public void setEnableAsyncViewPreLoaderDebug(boolean enable) {
        mActivityAsyncViewPreLoader.setLogEnabled(enable);
    }

    /**
     * 设置异步预加载功能，debug模式下对应的TAG
     *
     * @param tag
     */
    public void setAsyncViewPreLoaderTag(String tag) {
        mActivityAsyncViewPreLoader.setLogTag(tag);
    }

    public void showCommonMsgDialog(String content, String btnStr, DialogInterface.OnClickListener listener) {
        // The builder is created on the first call and kept for later calls.
        if (mCommonDialogBuilder == null) {
            mCommonDialogBuilder = new DDAppCompatAlertDialog.Builder(this);
            mCommonDialogBuilder.setMessage(content)
                    .setPositiveButton(btnStr, listener)
                    .setCancelable(false);
        }
        // Prevents a second copy of the dialog while one is already on screen.
        if (mCommonDialogBuilder.isShowing()) {
            return;
        }
        AlertDialog alertDialog = mCommonDialogBuilder.show();
        if (alertDialog != null && alertDialog.getWindow() != null) {
            alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops preloaded views under memory pressure; the preloader itself is kept until
        // onDestroy.
        cleanAsyncLoaderView();
    }

    //这里必须结合Activity类的生命周期，以免出现使用错误
    private void cleanAsyncLoaderView() {
        mActivityAsyncViewPreLoader.cleanPreLoaderView(this);
    }

    private void innerInitAsyncViewPreLoader() {
        mActivityAsyncViewPreLoader.initAsyncViewPreLoader(this);
    }

    /**
     * 响应AsyncPreLoader使用，不需要子类额外处理
     *
     * @param name
     * @return
     */
    @Override
    public Object getSystemService(String name) {
        // Services are first fetched normally or from the application, then the preloader may
        // substitute its own for the same name.
        Object service = getSystemServiceImpl(name);
        service = mActivityAsyncViewPreLoader.interceptSystemService(name, service, this);
        return service;
    }

    /**
     * 创建Activity的Layout准备，这里是异步预加载View的最终拦截口
     *
     * @return
     */
    @Override
    public LayoutInflater getLayoutInflater() {
        // The inflater handed out here may be the preloader's, which is where preloaded views are
        // picked up.
        LayoutInflater inflater = super.getLayoutInflater();
        inflater = mActivityAsyncViewPreLoader.preloadInflater(inflater, this);
        return inflater;
    }

    /**
     * 设置页面是否支持右滑退出功能
     *
     * @param supportSwipeBack
     */
    public void setSupportSwipeBack(boolean supportSwipeBack) {
        // The helper is created even when disabling, and only the flag is toggled later. Calling
        // this before setContentView lets the setContentView overrides point the new helper at the
        // content view.
        mSupportSwipeBack = supportSwipeBack;
        if (mSwipeBackHelper == null) {
            mSwipeBackHelper = new SwipeBackHelper(this);
        }
    }

    public SwipeBackHelper getSwipeBackHelper() {
        return mSwipeBackHelper;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {

        // Both switches are logged on every call, but only the receiver switch picks the path.
        boolean registerReceiverCompatEnabled = BaseGrayUtil.isRegisterReceiverAnrCompatEnabled();
        boolean bindServiceCompatEnabled = BaseGrayUtil.isBindServiceAnrFixEnabled();
        TraceUtils.logTraceError("dingtalkbase", TAG, "enableBroadcastANRFix=" + registerReceiverCompatEnabled + ", bindServiceCompat=" + bindServiceCompatEnabled);

        if (registerReceiverCompatEnabled) {
            // The compat helper receives this activity, so it can call back into
            // superRegisterReceiver for the platform registration.
            return HWRegisterReceiverANRCompat.registerReceiver(this, receiver, filter);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Same choice as the two-argument overload, without the logging.
        return BaseGrayUtil.isRegisterReceiverAnrCompatEnabled() ?
                HWRegisterReceiverANRCompat.registerReceiver(this, receiver, filter, flags) :
                super.registerReceiver(receiver, filter, flags);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        return BaseGrayUtil.isRegisterReceiverAnrCompatEnabled() ?
                HWRegisterReceiverANRCompat.registerReceiver(this, receiver, filter, broadcastPermission, scheduler) :
                super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        return BaseGrayUtil.isRegisterReceiverAnrCompatEnabled() ?
                HWRegisterReceiverANRCompat.registerReceiver(this, receiver, filter, broadcastPermission, scheduler, flags) :
                super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
    }

    /**
     * 避免unregisterReceiver有可能找不到了receiver而抛出异常的问题
     *
     * @param receiver
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            // Unregistering a receiver that is not registered throws; that Throwable is logged as
            // a warning instead.
            super.unregisterReceiver(receiver);
        } catch (Throwable e) {
            Log.w(TAG, e.getLocalizedMessage(), e);
        }
    }

    @Override
    public Intent superRegisterReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @Override
    public Intent superRegisterReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        // Below API 26 the flags overload is not called; an empty Intent is returned and no
        // receiver is registered.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags) : new Intent();
    }

    public Object getSystemServiceImpl(String name) {
        Object service;
        // For service names listed by the gray switch, the service is fetched from the application
        // instead of this activity.
        if (BaseGrayUtil.isSysServiceMemLeakGuarded(name)) {
            service = getApplication().getSystemService(name);
        } else {
            service = super.getSystemService(name);
        }
        return service;
    }

    @Override
    public void sendBroadcast(final Intent intent) {
        boolean sendBroadcastAnrFixEnabled = BaseGrayUtil.isSendBroadcastAnrFixEnabled();
        boolean startServiceAnrFixEnabled = BaseGrayUtil.isStartServiceAnrFixEnabled();
        // Switch state is logged only outside release mode.
        if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
            TraceUtils.logTraceError("dingtalkbase", TAG, "sendBroadcastFix=" + sendBroadcastAnrFixEnabled + ", startServiceCompat=" + startServiceAnrFixEnabled);
        }
        // When on, the broadcast runs on the named worker, so this method returns before it is
        // sent and any exception from the send no longer reaches the caller.
        if (sendBroadcastAnrFixEnabled) {
            Runnable command = new Runnable() {
                @Override
                public void run() {
                    DingtalkBaseActivity.super.sendBroadcast(intent);
                }
            };
            AndTools.getThread(SEND_BROADCAST).start(command);
        } else {
            super.sendBroadcast(intent);
        }
    }

    @Override
    public void sendBroadcast(final Intent intent, final String receiverPermission) {
        // Same worker path as sendBroadcast(Intent), for the permission-restricted form.
        if (BaseGrayUtil.isSendBroadcastAnrFixEnabled()) {
            Runnable command = new Runnable() {
                @Override
                public void run() {
                    DingtalkBaseActivity.super.sendBroadcast(intent, receiverPermission);
                }
            };
            AndTools.getThread(SEND_BROADCAST).start(command);
        } else {
            super.sendBroadcast(intent, receiverPermission);
        }
    }

    @Override
    public void sendOrderedBroadcast(final Intent intent, final String receiverPermission) {
        // The ordered broadcast is also moved to the worker when the switch is on, so the caller
        // cannot rely on it having been dispatched on return.
        if (BaseGrayUtil.isSendBroadcastAnrFixEnabled()) {
            Runnable command = new Runnable() {
                @Override
                public void run() {
                    DingtalkBaseActivity.super.sendOrderedBroadcast(intent, receiverPermission);
                }
            };
            AndTools.getThread(SEND_BROADCAST).start(command);
        } else {
            super.sendOrderedBroadcast(intent, receiverPermission);
        }
    }

    @Override
    public ComponentName startService(Intent service) {
        // With the service gray switch on, the compat helper handles the start; otherwise the
        // platform call runs directly.
        return BaseGrayUtil.isStartServiceAnrFixEnabled() ? StartServiceANRCompat.startService(this, null, service) : super.startService(service);
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        // The off path goes through superStartForegroundService, which also covers devices below
        // API 26.
        return BaseGrayUtil.isStartServiceAnrFixEnabled() ? StartServiceANRCompat.startForegroundService(this, null, service) : superStartForegroundService(service);
    }

    @Override
    public ComponentName superStartService(Intent service) {
        return super.startService(service);
    }

    @Override
    public ComponentName superStartForegroundService(Intent service) {
        // Below API 26 there is no foreground-service start, so a plain start is used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? super.startForegroundService(service) : super.startService(service);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        // Same gray-switch choice as startService, for binding.
        return BaseGrayUtil.isBindServiceAnrFixEnabled() ? BindServiceANRCompat.bindService(this, null, service, conn, flags) : super.bindService(service, conn, flags);
    }

    @Override
    public boolean superBindService(Intent service, ServiceConnection conn, int flags) {
        return super.bindService(service, conn, flags);
    }

    /**
     * 底部弹框是否正在显示
     *
     * @return
     */
    @Override
    public boolean isShowingBottomSheet() {
        // True while any sheet is registered; hidden sheets stay counted until removeBottomSheet
        // is called.
        return !CollectionUtils.isEmpty((Collection) mBottomSheetInterfaceList);
    }

    @Override
    public int getShowingBottomSheetCount() {
        return Lists.size(mBottomSheetInterfaceList);
    }

    /**
     * 是否拦截返回键
     *
     * @return
     */
    @Override
    public boolean interceptBackPressed() {
        if (mBottomSheetInterfaceList == null) {
            return false;
        }
        // Scans from the oldest sheet; the first that intercepts is dismissed and the loop ends at
        // once, so one press closes one sheet and a dismiss that removes the sheet cannot disturb
        // the iteration.
        for (BottomSheetInterface interfaces : mBottomSheetInterfaceList) {
            if (interfaces.interceptsBackPressed()) {
                interfaces.dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public void addBottomSheet(BottomSheetInterface interfaces) {
        // Sheets must be added on the main thread; a null sheet throws.
        Preconditions.checkMainThread();
        if (interfaces == null) {
            throw new IllegalArgumentException("interface is null");
        }
        if (mBottomSheetInterfaceList == null) {
            mBottomSheetInterfaceList = new ArrayList<>();
        } else {
            // 已有底部弹框时，先更新它们的outside状态
            if (BaseGrayUtil.isImmerseContainerTopicEnabled()) {
                // With the topic gray switch on, every existing sheet is marked outside-visible
                // before the new one joins; duplicates are not checked.
                for (BottomSheetInterface listInterface : mBottomSheetInterfaceList) {
                    listInterface.setOutsideVisible(true);
                }
            }
        }
        mBottomSheetInterfaceList.add(interfaces);
    }

    @Override
    public void removeBottomSheet(BottomSheetInterface interfaces) {
        Preconditions.checkMainThread();
        if (mBottomSheetInterfaceList != null) {
            // Removes the first matching entry. Example: list [A, B, C], remove C, then B, now
            // last, is set not outside-visible when the switch is on.
            mBottomSheetInterfaceList.remove(interfaces);

            // 更新最后一个底部弹框的outside状态
            if (mBottomSheetInterfaceList.size() > 0 && BaseGrayUtil.isImmerseContainerTopicEnabled()) {
                mBottomSheetInterfaceList.get(mBottomSheetInterfaceList.size() - 1).setOutsideVisible(false);
            }
        }
    }

    /**
     * 获取状态栏颜色
     *
     * @return
     */
    @Override
    public int getStatusBarColor() {
        // With the switch on and a plain color background on the placeholder, that color is
        // returned; otherwise the immersive placeholder color.
        View placeHolder = findViewById(getImmersiveStatusBarPlaceholderId());
        if (placeHolder != null && BaseGrayUtil.isImmerseContainerTopicEnabled()) {
            Drawable drawable = placeHolder.getBackground();
            if (drawable instanceof ColorDrawable) {
                return ((ColorDrawable) drawable).getColor();
            }
        }
        return getImmersiveStatusBarPlaceholderColor();
    }

    @Override
    public void setStatusBarColor(int color) {
        // Routes to the immersive status bar background setter.
        setImmersiveStatusBarBackgroundColor(color);
    }

    @Override
    public ViewGroup getOwnerRootView() {
        // The window's content frame serves as root for sheets.
        return (ViewGroup) this.findViewById(android.R.id.content);
    }

    @Override
    public int getContentId() {
        return super.getContentId();
    }

    @Override
    public int getContentHeight() {
        // Example: content 2000 px, placeholder 80 px, so 1920. Either view missing gives 0;
        // before layout both heights read 0.
        View placeHolder = findViewById(getImmersiveStatusBarPlaceholderId());
        if (placeHolder == null) {
            return 0;
        }

        View content = findViewById(android.R.id.content);
        if (content == null) {
            return 0;
        }

        return content.getHeight() - placeHolder.getHeight();
    }

    /**
     * 记录Activity被finish时的调用信息
     *
     * @param activity  被finish的activity
     * @param calledDis 调用的方法
     */
    private void traceActivityFinish(Activity activity, String calledDis) {
        // Off unless the trace gray switch is enabled.
        if (!BaseGrayUtil.isActivityFinishTraceEnabled()) {
            return;
        }

        Exception e = new Exception();
        StackTraceElement[] traceElements = e.getStackTrace();
        StackTraceElement caller = null;
        // Index 2 is the caller of the finish method: 0 is traceActivityFinish, 1 the finish
        // override, 2 its caller. Fewer than three frames leaves caller null.
        if (traceElements.length >= 3) {
            caller = traceElements[2];
        }

        final String logMsg = "finishActivity=" + activity
                + ", method=" + calledDis
                + ", caller=" + caller
                + ", isBackground=" + AppUtil.isAppBackgroundCompat();

        Log.i(TAG, logMsg);
        TraceUtils.logTraceError("dingtalkbase", TAG, logMsg);
        TraceUtils.logTraceError("dingtalkbase", TAG,
                Log.getStackTraceString(e));
    }

    @Override
    public void finish() {
        // Finishing happens first; the trace only records it.
        super.finish();

        traceActivityFinish(this, "finish");
    }

    @Override
    public void finishAndRemoveTask() {
        super.finishAndRemoveTask();

        traceActivityFinish(this, "finishAndRemoveTask");
    }

    @Override
    public void finishAffinity() {
        super.finishAffinity();

        traceActivityFinish(this, "finishAffinity");
    }

    @Override
    public void finishActivityFromChild(Activity child, int requestCode) {
        super.finishActivityFromChild(child, requestCode);

        // The child, not this activity, is recorded as finished.
        traceActivityFinish(child, "finishActivityFromChild");
    }

    private void removeAllBottomSheet() {
        // Hides every sheet without removing any from the list.
        Preconditions.checkMainThread();
        if (mBottomSheetInterfaceList != null) {
            for (BottomSheetInterface interfaces : mBottomSheetInterfaceList) {
                interfaces.hide();
            }
        }
    }

    public String getSplitScreenStatus() {
        // Reported as "hidden" when no split-screen delegate exists.
        String result = "hidden";
        if (mOppoSplitScreenDelegate != null) {
            result = mOppoSplitScreenDelegate.getCurrentState();
        }
        return result;
    }

    public String switchSplitScreenStatus() {
        // Without a delegate no switch happens and "hidden" is returned.
        String result = "hidden";
        if (mOppoSplitScreenDelegate != null ) {
            result = mOppoSplitScreenDelegate.performSwitch();
        }
        return result;
    }

    protected View getSplitScreenButton() {
        // Returning null leaves the split-screen button unbound.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only with the sheet container switch on: every sheet sees the result before the normal
        // handling, so sheets can check request and result codes.
        if (mIsBottomSheetContainerEnable) {
            // 需要在BottomSheet的弹出界面内判断requestCode、resultCode的，需要透传到BottomSheet内
            if (mBottomSheetInterfaceList != null) {
                for (BottomSheetInterface interfaces : mBottomSheetInterfaceList) {
                    interfaces.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the context for sheet callers.
        return this;
    }

    /** Whether this screen follows the skin: true once a skin has been applied. */
    public boolean isSupportSkin() {
        return com.alibaba.android.dingtalkui.skin.DtSkin.getInstance().isReady();
    }

    /** The skin's toolbar foreground color, or the plain level-1 color when the skin sets none. */
    public int getToolbarSkinColor() {
        // The theme's level-1 base color is looked up on each call and used as the default.
        return com.alibaba.android.dingtalkui.skin.DtSkin.getInstance().getToolbarFgColor(
                getResources().getColor(com.alibaba.android.dingtalkbase.R.color.ui_common_level1_base_color));
    }
}
