/*
 * Implements the app's navigator interface by handing each call to a helper. Home and file-picker
 * navigation go through the Doraemon "NAVIGATOR" artifact, with an IntentRewriter that adds extras
 * to the outgoing intent. URL navigation is forwarded to UrlUtils, and web pages go to the
 * light-app runtime. The home activity name and scheme URI are stored in and read from the
 * SettingsProvider singleton, so setHomeActivitySchemeUri has to run before nav2HomePage can do
 * anything.
 */
package com.alibaba.android.dingtalk.navigator.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.navigator.data.SettingsProvider;
import com.alibaba.android.dingtalk.navigator.utils.UrlUtils;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

public class NavigatorImpl extends NavigatorInterface {
    private static final String TAG = "Navigator";
    /**
     * Scheme URL that nav2FilePage opens the file picker with.
     */
    private static final String ACTIVITY_SCHEME_COMMON_FILE_PICKER = "https://qr.example/common/filepicker.html";

    /**
     * Nothing to set up here; the only state this class uses lives in SettingsProvider.
     */
    @Override
    public void init(Application application) {
    }

    @Override
    public void nav2HomePage(Activity activity, final Bundle extras) {
        // An unset or empty home URI turns the call into a logged no-op instead of a navigation to
        // nothing.
        if (TextUtils.isEmpty(SettingsProvider.getInstance().getHomeSchemeUri())) {
            Log.e(TAG, "home scheme uri is null!");
            return;
        }
        Navigator nav = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        nav.from(activity)
                .to(SettingsProvider.getInstance().getHomeSchemeUri(), activity.getPackageName(), new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        // Caller extras are copied first. setFlags then replaces every flag
                        // already on the intent with CLEAR_TOP alone, so if the home activity is
                        // in the task, the activities above it are finished.
                        if (extras != null) {
                            intent.putExtras(extras);
                        }
                        // 清除掉之前的Activity
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        return intent;
                    }
                });
    }

    @Override
    public void nav2WebViewPage(Activity activity, Bundle bundle) {
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
    }

    /**
     * Returns whatever int UrlUtils.navigateFromUrl yields; this class adds no handling of its
     * own.
     */
    @Override
    public int navigateFromUrl(Activity activity, Uri uri, Intent inIntent) {
        return UrlUtils.navigateFromUrl(activity, uri, inIntent);
    }

    @Override
    public void navigateFromUrlInternally(Activity activity, Uri uri, Bundle bundle) {
        UrlUtils.navigateFromUrlInternally(activity, uri, bundle);
    }

    /**
     * The boolean comes straight from UrlUtils.navigateToNativeIfMatch.
     */
    @Override
    public boolean navigateToNativeFromUrlIfMatch(Activity activity, Uri uri, Intent intent) {
        return UrlUtils.navigateToNativeIfMatch(activity, uri, intent);
    }

    @Override
    public void setHomeActivityName(String fullName) {
        SettingsProvider.getInstance().setHomeActivityName(fullName);
    }

    @Override
    public void setHomeActivitySchemeUri(String schemeUri) {
        SettingsProvider.getInstance().setHomeSchemeUri(schemeUri);
    }

    @Override
    public String getHomeActivitySchemeUri() {
        return SettingsProvider.getInstance().getHomeSchemeUri();
    }

    @Override
    public void nav2FilePage(Activity activity, String deviceId, final String completedAction, final int maxSize) {
        Navigator nav = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        // The rewriter adds the completion action and the file size limit as the
        // completed_back_to_target_action and choose_files_maxsize extras.
        nav.from(activity).to(ACTIVITY_SCHEME_COMMON_FILE_PICKER, deviceId, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent from) {
                from.putExtra("completed_back_to_target_action", completedAction);
                from.putExtra("choose_files_maxsize", maxSize);
                return from;
            }
        });
    }



}
