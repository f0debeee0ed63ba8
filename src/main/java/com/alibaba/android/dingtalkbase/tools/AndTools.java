package com.alibaba.android.dingtalkbase.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalkbase.utils.AbiUtils;
import com.alibaba.android.dingtalkbase.utils.Utils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.dingtalk.deviceStatus.IUserDeviceStatusInfo;
import com.dingtalk.deviceStatus.UserDeviceStatusAPIImpl;
import com.dingtalk.deviceStatus.utils.DeviceStatusUtils;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.Thread;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Android helpers used across the app: units, toasts, the keyboard, activity and context checks,
 * the network, the language, clocks and background task runners.
 */
public class AndTools {
    private static final String TAG = "AndTools";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final AtomicLong SEED = new AtomicLong(System.currentTimeMillis());
    private static String lastToastMessage;
    private static final Set<String> RECENT_TOASTS = new HashSet<>();

    private static Context app(Context context) {
        return context != null ? context : ContextUtils.getContext();
    }

    // ---- units ----

    public static int dp2px(Context context, float dp) {
        Context c = app(context);
        if (c == null) {
            return (int) dp;
        }
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPixel(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPixel(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dp2pxFloat(Context context, float dp) {
        Context c = app(context);
        return c == null ? dp : dp * c.getResources().getDisplayMetrics().density;
    }

    public static int px2dip(Context context, float px) {
        Context c = app(context);
        if (c == null) {
            return (int) px;
        }
        return (int) (px / c.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return px2dip(context, px);
    }

    /** A text size in pixels turned into the dp size that emotion spans are drawn with. */
    public static int convertTextSize(Context context, float textSizePx) {
        return px2dip(context, textSizePx);
    }

    /** The emotion size scaled by the user's font scale. */
    public static float getScaledEmojiconSize(Context context, float defaultSize) {
        Context c = app(context);
        return c == null ? defaultSize : defaultSize * c.getResources().getConfiguration().fontScale;
    }

    public static int getScreenWidth(Context context) {
        Context c = app(context);
        return c == null ? 0 : c.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        Context c = app(context);
        return c == null ? 0 : c.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        Context c = app(activity);
        if (c == null) {
            return 0;
        }
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(View view) {
        if (view == null) {
            return 0;
        }
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        return insets == null ? 0 : insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
    }

    public static boolean isFoldScreen() {
        Context c = app(null);
        return c != null && c.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle");
    }

    /** A task queue that runs at most maxRunCount of the generator's tasks at a time. */
    public static com.alibaba.android.dingtalkbase.queue.DDTaskQueue createTaskQueue(String queueName, int maxRunCount,
            com.alibaba.android.dingtalkbase.queue.DDTaskGenerator generator) {
        return new com.alibaba.android.dingtalkbase.queue.DDTaskQueueImpl(queueName, maxRunCount, generator);
    }

    /** Whether the device can take part in a call: it has a microphone. */
    public static boolean isFeatureAvailable() {
        Context c = app(null);
        return c != null && c.getPackageManager().hasSystemFeature("android.hardware.microphone");
    }

    // ---- toasts ----

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToastRes(resId);
    }

    public static void showToast(Context context, String msg) {
        showToast(msg);
    }

    public static void showToast(Context context, int resId) {
        showToastRes(resId);
    }

    public static void show(String msg, int duration) {
        showToast(msg, duration);
    }

    public static void showToastMessage(String msg) {
        showToast(msg);
    }

    public static void showToastText(CharSequence msg) {
        showToast(msg == null ? null : msg.toString());
    }

    public static void showMessage(String msg) {
        showToast(msg);
    }

    /** Shows the title and the message together; either may be empty. */
    public static void showMessage(String title, String message) {
        if (TextUtils.isEmpty(title)) {
            showToast(message);
        } else if (TextUtils.isEmpty(message)) {
            showToast(title);
        } else {
            showToast(title + "\n" + message);
        }
    }

    public static void showToastRes(int resId) {
        Context c = app(null);
        if (c != null) {
            showToast(c.getString(resId));
        }
    }

    public static void showToastById(int resId) {
        showToastRes(resId);
    }

    /** Shows the reason of a failed request, or its error code when there is no reason. */
    public static void showErrorToast(String errorCode, String reason) {
        showToast(TextUtils.isEmpty(reason) ? errorCode : reason);
    }

    public static void showError(String errorCode, String reason) {
        showErrorToast(errorCode, reason);
    }

    public static void show(String errorCode, String reason) {
        showErrorToast(errorCode, reason);
    }

    public static void handleError(String errorCode, String reason) {
        Log.w(TAG, "request failed, code=" + errorCode + ", reason=" + reason);
        showErrorToast(errorCode, reason);
    }

    /** Shows a centred toast on the main thread; the same text is not repeated within 2 seconds. */
    public static void showToast(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Context c = app(null);
                if (c == null || !RECENT_TOASTS.add(msg)) {
                    return;
                }
                lastToastMessage = msg;
                try {
                    Toast toast = Toast.makeText(c, msg, duration);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Throwable e) {
                    Log.w(TAG, "toast failed", e);
                }
                MAIN_HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RECENT_TOASTS.remove(msg);
                    }
                }, 2000);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN_HANDLER.post(show);
        }
    }

    // ---- keyboard ----

    public static void hideSoftInput(Context context, View view) {
        Context c = context != null ? context : view != null ? view.getContext() : null;
        if (c == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void showSoftInput(Context context, View view) {
        Context c = context != null ? context : view != null ? view.getContext() : null;
        if (c == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** A search view for an action bar, with the given hint. */
    public static SearchView createSearchView(Activity activity, int hintResId) {
        SearchView searchView = new SearchView(activity);
        searchView.setQueryHint(activity.getString(hintResId));
        searchView.setIconifiedByDefault(false);
        return searchView;
    }

    public static SearchView initSearchView(Activity activity, int hintResId, boolean iconified) {
        SearchView searchView = createSearchView(activity, hintResId);
        searchView.setIconifiedByDefault(iconified);
        return searchView;
    }

    // ---- activity, fragment and context checks ----

    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** An activity that is neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityActive(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityAvailable(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isValidActivity(Activity activity) {
        return isActivityAlive(activity);
    }

    /** A page shows its title bar unless its intent's "showTitleBar" extra is false. */
    public static boolean isTitleBarEnabled(Activity activity) {
        return activity == null || activity.getIntent() == null
                || activity.getIntent().getBooleanExtra("showTitleBar", true);
    }

    /** A context that is not an activity, or is an activity that is alive. */
    public static boolean isContextActive(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = getActivity(context);
        return activity == null || isActivityAlive(activity);
    }

    public static boolean isContextAlive(Context context) {
        return isContextActive(context);
    }

    public static boolean isContextAvailable(Context context) {
        return isContextActive(context);
    }

    public static boolean isContextValid(Context context) {
        return isContextActive(context);
    }

    /** A fragment that is added to an activity that is alive, and not being removed. */
    public static boolean isFragmentValid(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isRemoving() && isActivityAlive(fragment.getActivity());
    }

    public static boolean isFragmentAvailable(Fragment fragment) {
        return isFragmentValid(fragment);
    }

    /** Whether this app's process is the foreground one. */
    public static boolean isAppForeground(Context context) {
        Context c = app(context);
        if (c == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isMainProcess() {
        Context c = app(null);
        return c != null && TextUtils.equals(c.getPackageName(), Application.getProcessName());
    }

    public static void startService(Context context, Intent intent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            Log.w(TAG, "startService failed", e);
        }
    }

    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) app(context).getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    public static void openLocationSettings(Activity activity) {
        if (isActivityAlive(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    public static boolean isLocationServiceEnabled() {
        Context c = app(null);
        LocationManager lm = c == null ? null : (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isLocationEnabled();
    }

    /** Wi-Fi names can be read only with location on (Android 8.1 and later). */
    public static boolean isWifiInfoAccessible() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1 || isLocationServiceEnabled();
    }

    public static Bitmap getBitmap(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    public static Bitmap decodeBitmap(Resources res, int resId) {
        return getBitmap(res, resId);
    }

    // ---- network ----

    private static NetworkCapabilities capabilities(Context context) {
        Context c = app(context);
        ConnectivityManager cm = c == null ? null : (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities nc = capabilities(context);
        return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities nc = capabilities(context);
        return nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** "wifi", "mobile", "ethernet", or "" with no network. */
    public static String getNetworkType(Context context) {
        NetworkCapabilities nc = capabilities(context);
        if (nc == null) {
            return "";
        }
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        return "";
    }

    // ---- language ----

    private static Locale locale() {
        Context c = app(null);
        if (c != null) {
            Configuration config = c.getResources().getConfiguration();
            if (!config.getLocales().isEmpty()) {
                return config.getLocales().get(0);
            }
        }
        return Locale.getDefault();
    }

    /** The current locale as language_COUNTRY, such as zh_CN or en_US. */
    public static String getLanguage() {
        Locale locale = locale();
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    /** The query parameters that a guide page opened from a tip reads, e.g. "lang=zh_CN&platform=android". */
    public static String getGuideParam() {
        return "lang=" + getLanguage() + "&platform=android";
    }

    /** The corp id of the current user's main org, or null when there is none. */
    public static String getCurrentCorpId() {
        OrgEmployeeExtensionObject org = ContactInterface.getInterfaceImpl().getCurrentUserMainOrg();
        return org == null || org.orgDetail == null ? null : org.orgDetail.corpId;
    }

    /** Whether a desktop (Mac or Windows) client of the current user is online. Main thread only. */
    public static boolean isPcOnline() {
        IUserDeviceStatusInfo info = UserDeviceStatusAPIImpl.getInstance().getUserDeviceStatus(Utils.getCurrentUid());
        return info != null && DeviceStatusUtils.isPcOnline(info.getDevices());
    }

    /** Whether org groups show the activity card; on unless the IM config turns it off. */
    public static boolean isActivityCardEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "group_activity_card_enable_android", true);
    }

    /** Whether the group QR code row keeps its QR code title; off unless the IM config turns it on. */
    public static boolean isQrCodeTitleEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "group_qrcode_title_enable_android", false);
    }

    /** The server's answer whether this device runs 64-bit: null when the config gives none. */
    public static Boolean getCloud64BitFlag() {
        String flag = GaeaConfigInterface.getInstance().getString(Module.GENERAL.getValue(), "is_64_bit_android", "");
        return TextUtils.isEmpty(flag) ? null : Boolean.valueOf(flag);
    }

    /** The device's own 64-bit answer, from the process and its native library path. */
    public static Boolean getLocal64BitFlag() {
        return AbiUtils.is64Bit();
    }

    public static String getCurrentLanguage() {
        return getLanguage();
    }

    public static String getCurrentLocale() {
        return getLanguage();
    }

    public static String getLocaleString() {
        return locale().toString();
    }

    private static boolean isLocale(String language, String country) {
        Locale locale = locale();
        return language.equalsIgnoreCase(locale.getLanguage()) && (country == null || country.equalsIgnoreCase(locale.getCountry()));
    }

    /** Chinese in simplified script: mainland China and Singapore, or a Hans script. */
    public static boolean isSimplifiedChinese() {
        Locale locale = locale();
        if (!"zh".equals(locale.getLanguage())) {
            return false;
        }
        if (!TextUtils.isEmpty(locale.getScript())) {
            return "Hans".equals(locale.getScript());
        }
        return TextUtils.isEmpty(locale.getCountry()) || "CN".equals(locale.getCountry()) || "SG".equals(locale.getCountry());
    }

    public static boolean isTraditionalChinese() {
        return "zh".equals(locale().getLanguage()) && !isSimplifiedChinese();
    }

    public static boolean isChinese() {
        return isSimplifiedChinese();
    }

    public static boolean isChineseLocale() {
        return isSimplifiedChinese();
    }

    public static boolean isZhCN() {
        return isLocale("zh", "CN");
    }

    public static boolean isZhCn() {
        return isZhCN();
    }

    public static boolean isZhTW() {
        return isLocale("zh", "TW");
    }

    public static boolean isZhTw() {
        return isZhTW();
    }

    public static boolean isZhHK() {
        return isLocale("zh", "HK");
    }

    public static boolean isZhHk() {
        return isZhHK();
    }

    public static boolean isEnUS() {
        return isLocale("en", "US");
    }

    public static boolean isJaJP() {
        return isLocale("ja", "JP");
    }

    public static boolean isViVN() {
        return isLocale("vi", "VN");
    }

    /** Any Chinese, simplified or traditional. */
    public static boolean isChineseLanguage() {
        return isLocale("zh", null);
    }

    /** Not Chinese: messages are shown in the English form. */
    public static boolean isNonChineseLanguage() {
        return !isChineseLanguage();
    }

    public static boolean isJapanese() {
        return isLocale("ja", null);
    }

    public static boolean isJapaneseLanguage() {
        return isJapanese();
    }

    public static boolean isJapaneseLocale() {
        return isJapanese();
    }

    public static boolean isKorean() {
        return isLocale("ko", null);
    }

    public static boolean isThai() {
        return isLocale("th", null);
    }

    public static boolean isVietnamese() {
        return isLocale("vi", null);
    }

    /** The app's default language, simplified Chinese. */
    public static boolean isDefaultLanguage() {
        return isSimplifiedChinese();
    }

    /** Whether the app ships texts for the current language. */
    public static boolean isSupportedLanguage() {
        return isChineseLanguage() || isLocale("en", null) || isJapanese() || isKorean() || isThai() || isVietnamese();
    }

    public static boolean isMultiLanguage() {
        return !isSimplifiedChinese();
    }

    public static boolean isNightMode() {
        Context c = app(null);
        return c != null && (c.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isSystemNightMode() {
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    // ---- system ----

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** True when the device runs a later API level than the given one. */
    /** Whether an automated test (a test harness or the monkey) drives the device. */
    public static boolean isAutoTest() {
        return ActivityManager.isRunningInUserTestHarness() || ActivityManager.isUserAMonkey();
    }

    public static boolean checkSdkInt(int sdkInt) {
        return Build.VERSION.SDK_INT > sdkInt;
    }

    public static boolean isSdkAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    public static boolean isSdkVersionAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    /** Hidden-API reflection is blocked from Android 9 on. */
    public static boolean isReflectionRestricted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /** With scoped storage (Android 11 on) files are picked through the document picker. */
    public static boolean useDocumentPicker() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean is64Bit() {
        return Process.is64Bit();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? -1 : (int) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode);
    }

    private static PackageInfo packageInfo(Context context) {
        Context c = app(context);
        if (c == null) {
            return null;
        }
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether the manifest declares the app's ".share.fileprovider" FileProvider. */
    public static boolean isNewFileProviderEnabled() {
        Context c = app(null);
        return c != null && c.getPackageManager().resolveContentProvider(c.getPackageName() + ".share.fileprovider", 0) != null;
    }

    /** Video compression needs an H.264 encoder; without one it is off. */
    public static boolean isCompressDisabled() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (MediaFormat.MIMETYPE_VIDEO_AVC.equalsIgnoreCase(type)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isEncodeRestricted() {
        return isCompressDisabled();
    }

    /** An uncompressed video may be sent as it is only over Wi-Fi. */
    public static boolean allowSendOrigin(Context context) {
        return isWifiConnected(context);
    }

    public static boolean canSendOriginDirectly(Context context) {
        return allowSendOrigin(context);
    }

    /** The mainland China edition: the device is set to the China region. */
    public static boolean isDomesticVersion() {
        return "CN".equalsIgnoreCase(locale().getCountry());
    }

    public static boolean isDomesticEdition() {
        return isDomesticVersion();
    }

    // ---- time and ids ----

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    public static long D() {
        return System.currentTimeMillis();
    }

    /** A number no earlier call in this process returned. */
    public static long generateSeed() {
        return SEED.incrementAndGet();
    }

    public static long newSeed() {
        return generateSeed();
    }

    public static long generateUniqueKey() {
        return generateSeed();
    }

    public static long generateId() {
        return generateSeed();
    }

    /** Start of names of files the app saves: the current date and time. */
    public static String getFileNamePrefix() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    public static String getTempFileNamePrefix() {
        return "tmp_" + getFileNamePrefix();
    }

    /** A byte count as B, KB, MB or GB with up to two decimals. */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        String text = String.format(Locale.US, "%.2f", value);
        if (text.endsWith(".00")) {
            text = text.substring(0, text.length() - 3);
        } else if (text.endsWith("0")) {
            text = text.substring(0, text.length() - 1);
        }
        return text + units[unit];
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    public static void trace(String message) {
        Log.i(TAG, message);
    }

    // ---- background work ----

    /** A runner in the named group, with at most the given number of its tasks running at once. */
    public static Thread createThread(String name, int concurrent, Priority priority) {
        Thread thread = new Thread();
        thread.addThread2Group(name);
        thread.setGroupConcurrents(concurrent);
        thread.setPriority(priority);
        return thread;
    }

    public static Thread createThread(String name, int concurrent) {
        return createThread(name, concurrent, Priority.IMMEDIATE);
    }

    public static Thread createThread(String name) {
        return createThread(name, 1);
    }

    public static Thread newThread(String name) {
        return createThread(name);
    }

    public static Thread newThread(String name, int concurrent) {
        return createThread(name, concurrent);
    }

    public static Thread getThread(String name) {
        return createThread(name);
    }

    public static Thread getThread(String name, int concurrent) {
        return createThread(name, concurrent);
    }

    public static Thread getThread(String name, int concurrent, Priority priority) {
        return createThread(name, concurrent, priority);
    }

    public static Thread obtainThread(String name) {
        return createThread(name);
    }

    public static Thread obtainThread(String name, int concurrent) {
        return createThread(name, concurrent);
    }

    public static Thread obtainThread(String name, int concurrent, Priority priority) {
        return createThread(name, concurrent, priority);
    }

    public static Thread obtainExecutor(String name, int concurrent) {
        return createThread(name, concurrent);
    }

    public static Thread createWorkerThread(String name, int concurrent) {
        return createThread(name, concurrent);
    }

    public static Thread newBackgroundTask(String name, int concurrent) {
        return createThread(name, concurrent, Priority.NORMAL);
    }

    public static Thread createTask(String name, int concurrent) {
        return createThread(name, concurrent);
    }

    public static Thread createTask(String name) {
        return createThread(name);
    }

    public static Thread newTask(String name) {
        return createThread(name);
    }

    public static Thread getBackgroundThread(String name) {
        return createThread(name, 1, Priority.NORMAL);
    }

    public static Thread getTaskRunner(String name) {
        return createThread(name);
    }

    public static Thread newTaskRunner(String name) {
        return createThread(name);
    }

    public static Thread createTaskRunner(String name) {
        return createThread(name);
    }

    public static Thread newWorker(String name) {
        return createThread(name);
    }

    public static Thread getWorker(String name) {
        return createThread(name);
    }

    public static Thread newAsyncTask(String name) {
        return createThread(name);
    }

    public static Thread getSerialThread(String name) {
        return createThread(name, 1);
    }
}
