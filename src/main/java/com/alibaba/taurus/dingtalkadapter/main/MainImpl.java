package com.alibaba.taurus.dingtalkadapter.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkim.notification.IMNotificationManager;
import com.alibaba.android.dingtalkbase.utils.IntentSchemeConsts;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.UrlUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.android.dingtalk.photoui.activitys.CompressorWrap;
import com.alibaba.dingtalk.launcherbase.CompressorPresenter;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.launcherbase.alarm.AlarmInfo;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.impl.navigator.NavHookManager;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.taurus.media.image.preview.ImagePreviewRequest;
import com.alibaba.taurus.media.image.preview.ImagePreviewSource;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.utils.IMLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The shell's main module: lemon switches read from ConfigService the way TaurusLemonConfigImpl
 * reads them, links opened through the navigation hooks, ARouter's pages, the app's own VIEW
 * filters or else the web view, and the home page.
 */
@RegisterPlugin("module_main_impl")
public class MainImpl extends MainModuleInterface {
    private static final String TAG = "MainImpl";
    private static final String HOME_ACTIVITY = "com.alibaba.taurus.activity.HomeActivity";
    private static final Random SAMPLER = new Random();

    /** Album images are compressed through the photo UI's CompressorWrap. */
    @Override
    public CompressorPresenter compressAll(List<String> paths, CompressorPresenter.ICompressorFactory.ICompressorView view) {
        return new CompressorPresenter(CompressorWrap::new).compress(paths, view);
    }

    /** CompressorWrap's helpers choose the quality themselves, so the given one is not passed on. */
    @Override
    public CompressorPresenter compressAll(List<String> paths, float quality, CompressorPresenter.ICompressorFactory.ICompressorView view) {
        return compressAll(paths, view);
    }

    @Override
    public boolean getLemonBooleanValue(String module, String key, boolean defaultValue) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        return configService != null ? configService.getBooleanConfig(key, defaultValue) : defaultValue;
    }

    @Override
    public String getLemonStringValue(String module, String key, String defaultValue) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        return configService != null
                ? configService.getStringConfigWithFallback("app_config", module + "_" + key, defaultValue)
                : defaultValue;
    }

    /** The org id is not used, as TaurusLemonConfigImpl does not use it. */
    @Override
    public boolean getLemonBooleanValue(String module, String key, long orgId, boolean defaultValue) {
        return getLemonBooleanValue(module, key, defaultValue);
    }

    @Override
    public String getLemonStringValue(String module, String key, long orgId, String defaultValue) {
        return getLemonStringValue(module, key, defaultValue);
    }

    @Override
    public void navigateFromUrl(Activity activity, Uri uri, Intent intent) {
        navigateFromUrlInternally(activity, uri, intent != null ? intent.getExtras() : null);
    }

    /** A link that no native page takes opens in the web view when it is a web address. */
    @Override
    public void navigateFromUrlInternally(Context context, Uri uri, Bundle extras) {
        if (context == null || uri == null) {
            return;
        }
        if (!navigateToNative(context, uri, extras)) {
            if (UrlUtil.isWebUrl(uri.toString())) {
                WebViewInterface.getInterfaceImpl().nav2WebView(context, uri.toString(), null);
            } else {
                IMLogger.logError(TAG, "no page handles " + uri);
            }
        }
    }

    @Override
    public boolean navigateToNativeFromUrlIfMatch(Activity activity, Uri uri, Bundle extras) {
        return activity != null && uri != null && navigateToNative(activity, uri, extras);
    }

    /**
     * Offers the link to the navigation hooks, then to the ARouter page of its path, then to an
     * activity of this app that views it. True when one of them took it.
     */
    private boolean navigateToNative(Context context, Uri uri, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (NavHookManager.dispatch(context, intent, -1)) {
            return true;
        }
        try {
            Postcard postcard = ARouter.getInstance().build(uri);
            LogisticsCenter.completion(postcard);
            if (postcard.getType() == RouteType.ACTIVITY) {
                if (extras != null) {
                    postcard.with(extras);
                }
                ARouter.getInstance().navigation(context, postcard, -1);
                return true;
            }
        } catch (RuntimeException e) {
            // no page of ARouter has this path (or ARouter is not set up yet)
        }
        if (intent.getComponent() == null) {
            intent.setPackage(context.getPackageName());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /** Opens args' "url" (its "title" above it) in the web view. */
    @Override
    public void nav2WebViewPage(Context context, Bundle args) {
        if (context == null || args == null || TextUtils.isEmpty(args.getString("url"))) {
            return;
        }
        WebViewInterface.getInterfaceImpl().nav2WebView(context, args.getString("url"), args.getString("title"));
    }

    @Override
    public void nav2HomePage(Activity activity, Bundle extras) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, HOME_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /** Shows the photos in the image previewer, opened on the current one (a local path or a url). */
    @Override
    public void nav2PicPreviewPage(Activity activity, PhotoObject[] photos, PhotoObject current,
                                   boolean showOriginBtn, Bundle extras) {
        if (activity == null || photos == null || photos.length == 0) {
            return;
        }
        List<ImagePreviewSource> sources = new ArrayList<>(photos.length);
        int position = 0;
        for (PhotoObject photo : photos) {
            if (photo == current) {
                position = sources.size();
            }
            String url = photo == null ? null : photo.url;
            boolean remote = url != null && (url.startsWith("http://") || url.startsWith("https://"));
            sources.add(ImagePreviewSource.obtain(remote ? ImagePreviewSource.SourceType.URL
                    : ImagePreviewSource.SourceType.FILE, url));
        }
        new ImagePreviewRequest.Builder(activity).setSources(sources).setDefaultPosition(position).build().start();
    }

    /** Opens the file's url with its details as extras. */
    @Override
    public void nav2FileDownloadPage(Context context, long messageId, int iconRes, String fileName,
                                     String fileSize, String url, String fileType, int from) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putLong("message_id", messageId);
        extras.putInt("file_icon", iconRes);
        extras.putString("file_name", fileName);
        extras.putString("file_size", fileSize);
        extras.putString("file_type", fileType);
        extras.putInt("from", from);
        navigateFromUrlInternally(context, Uri.parse(url), extras);
    }

    @Override
    public String getHomeSchemeUri() {
        return IntentSchemeConsts.buildUrl(IntentSchemeConsts.PATH_HOME);
    }

    @Override
    public boolean isHomeActivity(String activityClassName) {
        return HOME_ACTIVITY.equals(activityClassName);
    }

    /** True once the launch tasks have all run (LaunchTaskManager marks it). */
    @Override
    public boolean isLaunchFinish() {
        return AppStateTracker.getInstance().isLaunched();
    }

    @Override
    public long getUid() {
        return DingtalkBase.getInstance().getDDContext().getCurrentUid();
    }

    @Override
    public String getUserAgent() {
        return DingtalkBase.getInstance().getDDContext().getUserAgent();
    }

    @Override
    public void cancelConversationNotification(String conversationId) {
        IMNotificationManager.getInstance().cancelNotification(conversationId);
    }

    /** Writes one in every sampling alarms to the log; the alarm robot itself is not reached. */
    @Override
    public void alarmDebug(AlarmInfo alarmInfo, String url, int sampling) {
        if (alarmInfo == null || sampling <= 0 || SAMPLER.nextInt(sampling) != 0) {
            return;
        }
        IMLogger.logError(TAG, "alarm " + alarmInfo.alarmName + " (" + alarmInfo.alarmLevel + ", "
                + alarmInfo.category + "): " + alarmInfo.extras);
    }
}
