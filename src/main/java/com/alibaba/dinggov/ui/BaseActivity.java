/*
 * Common base activity that applies app-wide configuration, page tracking, orientation and back
 * handling. attachBaseContext rebuilds the context's language, font scale and night mode from
 * overridable hooks before onCreate. onResume and onPause report page appear and disappear under
 * getPageName(), and onStart adjusts the requested orientation unless isFixedOrientation() is
 * true. Back presses go to attached BaseFragments first. Listed system services are fetched from
 * the Application instead of the activity, using a name list cached statically for the whole
 * process.
 */
package com.alibaba.dinggov.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.dinggov.ActivityLeakSolution;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.ConfigUtils;
import com.alibaba.taurus.support.WindowManagerWrapper;
import com.alibaba.taurus.utils.language.LanguageManager;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * Preference key holding the chosen font scale, read only when needFontScale() returns true.
     */
    private static final String PREF_KEY_FONT_SCALE = "pref_font_scale";// 存储字体缩放值
    /**
     * Tenant config switch that picks between the two strategies in initConfiguration.
     */
    private static final String CONFIG_KEY_CONFIGURATION_DOWNGRADE = "app_configuration_downgrade";
    /**
     * Service names redirected to the Application context; loaded lazily on first lookup and
     * shared by every BaseActivity.
     */
    private static List<String> sSystemServiceMemLeakNameList;
    protected String mPageName;
    private WindowManagerWrapper mWindowManager;
    /**
     * Zero means not yet known; getStatusBarHeight then falls back to a computed value.
     */
    private int statusBarHeight = 0;


    @Override
    public void attachBaseContext(Context newBase) {
        // super.attachBaseContext is called inside initConfiguration on both branches;
        // ContextWrapper accepts a base context only once, so this override must not call it
        // again.
        initConfiguration(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //自定义页面统计
        TraceUtils.updatePageName(this, getPageName());
        // 子类统一处理顶部状态栏导航栏透明，主题决定状态栏字体黑白
        if (isLightTheme()) {
            StatusBarUtil.setLightStatusBar(BaseActivity.this);
        } else {
            StatusBarUtil.clearLightStatusBar(BaseActivity.this);
        }
    }

    @Override
    public void onStart() {
        // Runs before super.onStart so the requested orientation is in place as the activity
        // starts; it is skipped on API 26 (Build.VERSION_CODES.O) and when a subclass fixes its
        // orientation.
        if (!isFixedOrientation()) {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                // 8.0不适用
                setActivityOrientationNew(this);
            }
        }
        super.onStart();
    }


    /**
     * When LandscapeUtils.isLandscape() is true, an activity already requesting landscape is left
     * alone; otherwise a landscape-capable activity gets UNSPECIFIED so the system decides, and
     * any other activity is locked to portrait. When it is false, only BEHIND, or UNSPECIFIED on a
     * task root, becomes portrait. For example, a root activity with UNSPECIFIED turns portrait,
     * while the same activity lower in the task keeps UNSPECIFIED.
     */
    public void setActivityOrientationNew(Activity activity) {
        if (activity == null) {
            return;
        }
        boolean isSetLand = LandscapeUtils.isLandscape();
        if (isSetLand) {
            if (LandscapeUtils.supportsLandscape(activity)) {
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    return;
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    return;
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if ( activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_BEHIND ) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && activity.isTaskRoot()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Records the top system window inset whenever insets are dispatched, and returns them
     * unchanged so normal inset handling continues; the listener API needs API 21, hence the early
     * return.
     */
    private void setStatusBarHeight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        getWindow().getDecorView().setOnApplyWindowInsetsListener(((v1, insets) -> {
            statusBarHeight = insets.getSystemWindowInsetTop();
            return insets;
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is sent again on every resume, because setPageName may have changed it
        // since onCreate.
        TraceUtils.updatePageName(this, getPageName());
        TraceUtils.pageAppear(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with pageAppear in onResume.
        TraceUtils.pageDisappear(this);
    }

    public int getStatusBarHeight() {
        // Zero doubles as "unknown", so the utility is queried again on each call until a non-zero
        // height is stored.
        if (statusBarHeight == 0) {
            statusBarHeight = AndroidUtil.getStatusBarHeight((Context) this);
        }
        return statusBarHeight;
    }

    @Override
    public void onBackPressed() {
        // The first BaseFragment that returns true consumes the press. BaseFragment's default
        // finishes this activity and returns true unless the activity is already finishing, so
        // with such a fragment attached, super.onBackPressed runs only in that case.
        for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }


    public void setPageName(String name) {
        this.mPageName = name;
    }

    public String getPageName() {
        // Null becomes an empty string, so tracking receives a non-null name.
        if (mPageName == null) {
            mPageName = "";
        }
        return mPageName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityLeakSolution.fixInputMethodManagerLeak(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 是否屏幕方向固定.
     *
     * @return 默认不固定
     */
    public boolean isFixedOrientation() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 是否是明亮主题.
     *
     * @return 明亮主题:true 黑暗主题：false 默认明亮
     */
    public boolean isLightTheme() {
        return true;
    }

    /**
     * 是否使用全局字体缩放功能
     *
     * @return
     */
    protected boolean needFontScale() {
        return false;
    }

    /**
     * 统一修改字体和UI模式
     */
    private void initConfiguration(Context newBase) {
        // 配置降级标识
        boolean configurationDowngrade = ConfigUtils.getBooleanConfig("tenant_config", CONFIG_KEY_CONFIGURATION_DOWNGRADE, "false");
        // The downgrade branch builds a new context from a copy of the configuration and attaches
        // that. The other branch attaches newBase first, then edits and reapplies the activity's
        // own resource configuration. Both consult isLightTheme() and needFontScale() before
        // onCreate.
        if (configurationDowngrade) {
            Context context = LanguageManager.INSTANCE.initLanguage(newBase);
            if (needFontScale()) {
                // The stored scale defaults to 1.0 when unset; for example, 1.15 makes scaled text
                // 15% larger.
                float fontScale = PreferenceUtils.getFloatOrDefault(DinggovAppContext.getApplication(), PREF_KEY_FONT_SCALE, 1.0f);
                Configuration configuration = new Configuration(context.getResources().getConfiguration());
                configuration.fontScale = fontScale;
                context = context.createConfigurationContext(configuration);
            } else {
                Configuration configuration = new Configuration(context.getResources().getConfiguration());
                // Without font scaling, the system font-size setting is overridden to 1.0.
                configuration.fontScale = 1.0f;
                context = context.createConfigurationContext(configuration);
            }
            if (isLightTheme()) {
                // Night mode follows isLightTheme(), not the system setting.
                context = TaurusContextWrapper.wrapWithUiMode(context, Configuration.UI_MODE_NIGHT_NO);
            } else {
                context = TaurusContextWrapper.wrapWithUiMode(context, Configuration.UI_MODE_NIGHT_YES);
            }
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(newBase);
            // Must follow super.attachBaseContext, since getResources() below needs the base
            // context.
            LanguageManager.INSTANCE.updateLanguage(this);
            Configuration config = getResources().getConfiguration();
            if (needFontScale()) {
                config.fontScale = PreferenceUtils.getFloatOrDefault(DinggovAppContext.getApplication(), PREF_KEY_FONT_SCALE, 1.0f);
            } else {
                config.fontScale = 1.0f;
            }
            if (isLightTheme()) {
                // Clears the night bits, then sets one, because & binds tighter than |; for
                // example, uiMode 0x21 (normal, night yes) becomes 0x01 and then 0x11 (normal,
                // night no).
                config.uiMode = config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK | Configuration.UI_MODE_NIGHT_NO;
            } else {
                config.uiMode = config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK | Configuration.UI_MODE_NIGHT_YES;
            }
            // Applies the edited configuration to this activity's resources in place.
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    // 名单内的系统服务改由Application获取
    @Override
    public Object getSystemService(String name) {
        // Listed names are served by the Application context, so the manager is created from it
        // rather than from this activity.
        if (needFixMemLeak(name)) {
            return getApplication().getSystemService(name);
        }
        return super.getSystemService(name);
    }

    @Override
    public WindowManager getWindowManager() {
        if (mWindowManager == null) {
            // Uses super.getSystemService to skip the redirect above, and caches the wrapper for
            // this activity's lifetime.
            mWindowManager = new WindowManagerWrapper((WindowManager) super.getSystemService(Context.WINDOW_SERVICE));
        }
        return mWindowManager;
    }

    private boolean needFixMemLeak(String name) {
        // Loaded once per process; later config changes are not picked up.
        if (sSystemServiceMemLeakNameList == null) {
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            if (configService != null) {
                // Config holds a JSON string array; the default lists the same four names as the
                // fallback below.
                String nameListStr = configService.getStringConfigOrDefault("fix_sys_service_mem_leak", "[\"power\", \"connectivity\", \"download\", \"autofill\"]");
                try {
                    sSystemServiceMemLeakNameList = JSON.parseObject(nameListStr, new TypeReference<List<String>>() {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached when the config service is absent, or when parsing throws or yields null.
            if (sSystemServiceMemLeakNameList == null) {
                sSystemServiceMemLeakNameList = new ArrayList<>(4);
                sSystemServiceMemLeakNameList.add(Context.POWER_SERVICE);
                sSystemServiceMemLeakNameList.add(Context.CONNECTIVITY_SERVICE);
                sSystemServiceMemLeakNameList.add(Context.DOWNLOAD_SERVICE);
                sSystemServiceMemLeakNameList.add(Context.AUTOFILL_MANAGER_SERVICE);
            }
        }
        // An empty configured list redirects nothing.
        return sSystemServiceMemLeakNameList.contains(name);
    }
}
