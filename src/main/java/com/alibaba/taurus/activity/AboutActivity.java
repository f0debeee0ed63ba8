package com.alibaba.taurus.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.navigation.NavService;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.AppInfoUtil;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.UpgradeService;
import com.alibaba.taurus.android.metax.inter.interfaze.MetaxService;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.ConfigUtils;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.uikit.util.AntiShakeViewHelper;
import com.alibaba.taurus.utils.UserLogger;
import com.alibaba.taurus.web.service.WebService;

public class AboutActivity extends BaseActionBarActivity implements View.OnClickListener {

    public static final String TAG = "AboutActivity";
    /**
     * tenant_config flag checked on every icon or name tap; it defaults to "true", so log upload
     * stays enabled unless the config turns it off.
     */
    private static final String ENABLE_UPLOAD_LOG_CONFIG_KEY = "enable_about_app_icon_upload_log";
    /**
     * The current version code is appended, giving one release-notes key per build, e.g. code 120
     * reads "mine_new_release_notes_120".
     */
    private static final String RELEASE_NOTES_KEY_PREFIX = "mine_new_release_notes_";

    private static final String APP_ICP_INFO_KEY = "app_icp_info";

    /**
     * Destination URLs are resolved once in initViews and read back in onClick, so they reflect
     * config as it stood when the screen opened.
     */
    private String newVersionIntroduceUrl = "";
    private String updateInstructionsUrl = "";
    private String serviceProtocolUrl;
    private String privacyProtocolUrl;
    private String copyrightUrl;

    private View versionsUpdateItem;
    private View serviceProtocolItem;
    private View privacyProtocolItem;
    private View copyrightItem;
    private RelativeLayout updateInstructionsItem;
    private RelativeLayout newVersionIntroduceItem;

    private ImageView appIcon;

    /** 新版提示 */
    private RelativeLayout newVersionTip;
    /** 新版副标题 */
    private TextView appDesc;
    private TextView newVersionTitle;
    private TextView newVersionContent;
    private TextView moreNewVersionContent;
    private TextView whitePaperView;
    private View moreNewVersionShadow;
    private TextView newVersionView;
    private TextView icpInfoView;
    private View newVersionPoint;
    /**
     * Start time of the current tap run; 0 means no run is open, so the next tap always starts a
     * new one.
     */
    private long firstClickTime = 0;
    private long clickCount = 0;
    /**
     * Taps needed inside clickIntervalMillis to trigger a log upload.
     */
    private long minClickCount = 10;

    /**
     * Window in milliseconds, measured from the first tap of a run.
     */
    private long clickIntervalMillis = 3000;

    /**
     * The context is only null-checked; the format string comes from this activity's resources,
     * and the app name fills its placeholder, e.g. "About %s" with app name "Gov" gives "About
     * Gov". A null context yields "".
     */
    private String getFormattedString(Context context, int res) {
        String text = "";
        if (context != null) {
            text = getResources().getString(res);
            text = String.format(text, AppUtil.getAppName(context));
        }
        return text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // @formatter:off
        super.onCreate(savedInstanceState);
        // Views are looked up before the title is set; initViews relies on the ids of the layout
        // from getLayoutId.
        initViews();
        setTitle(getFormattedString(this, R.string.about_dingtalk_gov));
        // @formatter:on
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout whose view ids initViews and initNewVersionViews look up.
        return R.layout.activity_about;
    }

    private void initViews() {
        versionsUpdateItem = findViewById(R.id.item_versions_update);
        // The list rows go through AntiShakeViewHelper; the app name, icon and white paper text
        // use plain listeners.
        AntiShakeViewHelper.setOnClickListener(versionsUpdateItem, this);

        whitePaperView = findViewById(R.id.tv_white_paper);
        whitePaperView.setText(getFormattedString(this, R.string.certify_white_paper));
        whitePaperView.setOnClickListener(this);

        // add Version
        TextView appName = findViewById(R.id.app_name);
        String appLabel = AppUtil.getAppName(this);
        String versionName = AppUtil.getVersionName(this);

        // e.g. label "Gov" and version name "1.2.3" give "Gov V1.2.3".
        String nameStr = appLabel + " V" + versionName;
        appName.setText(nameStr);

        // init new version views
        initNewVersionViews();

        // Shares the tap counter with the app icon, so taps on either add to the same run.
        appName.setOnClickListener(this);

        updateInstructionsItem = (RelativeLayout) findViewById(R.id.rl_update_instructions);
        AntiShakeViewHelper.setOnClickListener(updateInstructionsItem, this);

        newVersionIntroduceItem = (RelativeLayout) findViewById(R.id.rl_new_version_introduce);
        AntiShakeViewHelper.setOnClickListener(newVersionIntroduceItem, this);

        serviceProtocolItem = findViewById(R.id.item_service_protocol);
        AntiShakeViewHelper.setOnClickListener(serviceProtocolItem, this);

        privacyProtocolItem = findViewById(R.id.item_privacy_protocol);
        AntiShakeViewHelper.setOnClickListener(privacyProtocolItem, this);

        copyrightItem = findViewById(R.id.item_copyright);
        AntiShakeViewHelper.setOnClickListener(copyrightItem, this);

        icpInfoView = findViewById(R.id.tv_icp_info);

        AntiShakeViewHelper.setOnClickListener(icpInfoView, this);
        // Called after icpInfoView is assigned, since initIcpInfo writes into it.
        initIcpInfo();
        appIcon = (ImageView) findViewById(R.id.app_icon);
        appIcon.setOnClickListener(this);

        // 升级说明，默认隐藏
        updateInstructionsUrl = getReleaseNotes();
        // Each row below follows the same rule: an empty value or the literal "hide" sets it GONE,
        // so onClick never receives a tap for a row whose URL is unset.
        if (isHidden(updateInstructionsUrl)) {
            updateInstructionsItem.setVisibility(View.GONE);
        } else {
            updateInstructionsItem.setVisibility(View.VISIBLE);
        }

        // 新版介绍
        newVersionIntroduceUrl = getVersionIntroduce();
        if (isHidden(newVersionIntroduceUrl)) {
            newVersionIntroduceItem.setVisibility(View.GONE);
        } else {
            newVersionIntroduceItem.setVisibility(View.VISIBLE);
        }
        // 隐私协议，默认隐藏
        privacyProtocolUrl = getPrivacyAgreementUrl();
        if (isHidden(privacyProtocolUrl)) {
            privacyProtocolItem.setVisibility(View.GONE);

        } else {
            privacyProtocolItem.setVisibility(View.VISIBLE);
        }

        // 使用协议
        serviceProtocolUrl = getUsageAgreementUrl();
        if (isHidden(serviceProtocolUrl)) {
            serviceProtocolItem.setVisibility(View.GONE);

        } else {
            serviceProtocolItem.setVisibility(View.VISIBLE);
        }
        // 版权说明，默认隐藏
        copyrightUrl = getCopyrightUrl();
        if (isHidden(copyrightUrl)) {
            copyrightItem.setVisibility(View.GONE);

        } else {
            copyrightItem.setVisibility(View.VISIBLE);
        }
    }

    private void initNewVersionViews() {
        // All views are looked up before any visibility is set, because
        // adjustNewVersionContentLines and expandNewVersionContent later use these fields.
        newVersionTip = (RelativeLayout) findViewById(R.id.about_new_version_tip);
        appDesc = (TextView) findViewById(R.id.app_desc);
        newVersionTitle = (TextView) findViewById(R.id.about_new_version_title);
        newVersionContent = (TextView) findViewById(R.id.about_new_version_content);
        moreNewVersionContent = (TextView) findViewById(R.id.about_more_new_version_content);
        moreNewVersionShadow = findViewById(R.id.about_more_new_version_shadow);
        newVersionView = (TextView) findViewById(R.id.about_new_version);
        newVersionPoint = findViewById(R.id.about_new_version_point);

        // The release-notes panel appears only when the flavor supplies content text; otherwise it
        // is GONE and the line-count adjustment is never posted.
        if (!TextUtils.isEmpty(FlavorConfigUtils.getString(R.string.taurus_about_new_version_content))) {
            newVersionTip.setVisibility(View.VISIBLE);
            String versionDesc = AppUtil.getVersionName(this);

            // e.g. version name "6.5.0" gives "V6.5.0" followed by the user_about_update_tip text.
            String versionName = "V" + versionDesc + getResources().getString(R.string.user_about_update_tip);
            newVersionTitle.setText(versionName);
            newVersionContent.setText(FlavorConfigUtils.getString(R.string.taurus_about_new_version_content));
            // Posted so it runs after the text is laid out; before layout getLineCount returns 0
            // and the panel would never collapse.
            newVersionContent.post(this::adjustNewVersionContentLines);
        } else {
            newVersionTip.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(FlavorConfigUtils.getString(R.string.taurus_about_new_version_date))) {
            appDesc.setVisibility(View.VISIBLE);
            appDesc.setText(FlavorConfigUtils.getString(R.string.taurus_about_new_version_date));
        } else {
            appDesc.setVisibility(View.GONE);
        }
        // Expansion is one-way; nothing in this activity collapses the text again.
        moreNewVersionContent.setOnClickListener(v -> expandNewVersionContent(v));

        UpgradeService upgradeService = BundlePlatform.getService(UpgradeService.class);
        // A missing UpgradeService counts as no new version: the "no version" text is shown and
        // the indicator dot is hidden.
        if (upgradeService != null && upgradeService.hasNewVersion(this)) {
            newVersionView.setText(getString(R.string.user_about_has_version));
            newVersionPoint.setVisibility(View.VISIBLE);
        } else {
            newVersionView.setText(getString(R.string.user_about_no_version));
            newVersionPoint.setVisibility(View.GONE);
        }
    }

    private void adjustNewVersionContentLines() {
        // Text longer than 4 lines is clipped to 4, and the "more" link and shadow overlay are
        // shown; otherwise both stay hidden.
        if (newVersionContent.getLineCount() > 4) {
            newVersionContent.setMaxLines(4);
            moreNewVersionContent.setVisibility(View.VISIBLE);
            moreNewVersionShadow.setVisibility(View.VISIBLE);
        } else {
            moreNewVersionContent.setVisibility(View.GONE);
            moreNewVersionShadow.setVisibility(View.GONE);
        }
    }

    private void expandNewVersionContent(View v) {
        moreNewVersionContent.setVisibility(View.GONE);
        // Integer.MAX_VALUE removes the line limit so the full text is shown.
        newVersionContent.setMaxLines(Integer.MAX_VALUE);
        moreNewVersionShadow.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The navigation branches use the URL fields cached by initViews.
        if (v.getId() == R.id.item_versions_update) {
            UpgradeService upgradeService = BundlePlatform.getService(UpgradeService.class);
            if (upgradeService != null) {
                // false is passed through to checkUpgrade unchanged.
                upgradeService.checkUpgrade(this, false);
            }
        } else if (v.getId() == R.id.tv_white_paper) {
            // 白皮书点击不做处理
        } else if (v.getId() == R.id.item_service_protocol) {
            // 服务协议
            BundlePlatform.getService(NavService.class).navigate(this, Uri.parse(serviceProtocolUrl));

        } else if (v.getId() == R.id.item_privacy_protocol) {
            // 隐私协议
            BundlePlatform.getService(NavService.class).navigate(this, Uri.parse(privacyProtocolUrl));

        } else if (v.getId() == R.id.item_copyright) {
            // 版权说明
            BundlePlatform.getService(NavService.class).navigate(this, Uri.parse(copyrightUrl));

        } else if (v.getId() == R.id.rl_new_version_introduce) {
            //  新版介绍
            BundlePlatform.getService(NavService.class).navigate(this, Uri.parse(newVersionIntroduceUrl));
        } else if (v.getId() == R.id.rl_update_instructions) {
            //  升级说明
            BundlePlatform.getService(NavService.class).navigate(this, Uri.parse(updateInstructionsUrl));
        } else if (v.getId() == R.id.app_icon) {
            // Each tap goes through the counter, and only the tap that completes a run uploads
            // logs.
            if (isUploadLogTriggered()) {
                uploadLocalLog();
            }
        } else if (v.getId() == R.id.app_name) {
            if (isUploadLogTriggered()) {
                uploadLocalLog();
            }
        }
    }

    /**
     * Any value from "app_config" counts, including "hide"; an empty result or a missing
     * ConfigService both give "".
     */
    private String getConfigValue(String key) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            String settingValue = configService.getStringConfigWithFallback("app_config", key, "");
            if (!TextUtils.isEmpty(settingValue)) {
                return settingValue;
            }
        }
        return "";
    }

    private String getReleaseNotes() {
        // A per-version remote value wins; otherwise the flavor's generic release-notes string is
        // used.
        String releaseNotes = getConfigValue(RELEASE_NOTES_KEY_PREFIX + AppUtil.getVersionCode(this));
        if (TextUtils.isEmpty(releaseNotes)) {
            releaseNotes = FlavorConfigUtils.getString(R.string.mine_new_release_notes);
        }
        return releaseNotes;
    }

    private String getVersionIntroduce() {
        // Read only from flavor resources, so remote config can't show or hide this row.
        return FlavorConfigUtils.getString(R.string.taurus_user_version_introduce);
    }

    /**
     * Precedence: remote usage_agreement_url, then remote usage_agreement, then flavor
     * usage_agreement_url, then flavor usage_agreement_config. Any non-empty remote value, "hide"
     * included, overrides the flavor values.
     */
    private String getUsageAgreementUrl() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);

        String url = FlavorConfigUtils.getString(R.string.usage_agreement_url);
        if (TextUtils.isEmpty(url)) {
            // 兼容老版本配置
            url = FlavorConfigUtils.getString(R.string.usage_agreement_config);
        }
        if (configService != null) {

            // The remote default is "", so an empty result means the key is absent or blank, and
            // the older key is tried next.
            String configUrl = configService.getStringConfigWithFallback("app_config", "usage_agreement_url", "");
            if(TextUtils.isEmpty(configUrl)) {
                // 兼容老版本
                configUrl = configService.getStringConfigWithFallback("app_config", "usage_agreement", "");
            }
            if (!TextUtils.isEmpty(configUrl)) {
                return configUrl;
            }
        }
        return url;
    }

    /**
     * Same precedence as getUsageAgreementUrl, starting from AppInfoUtil's URL and the
     * privacy_agreement_config flavor string, with the remote keys privacy_agreement_url then
     * privacy_agreement.
     */
    private String getPrivacyAgreementUrl() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);

        String url = AppInfoUtil.getPrivacyAgreementUrl();
        if (TextUtils.isEmpty(url)) {
            // 兼容老版本配置
            url = FlavorConfigUtils.getString(R.string.privacy_agreement_config);
        }
        if (configService != null) {
            // 从配置服务获取 是否显示 隐私协议配置,默认隐藏
            String configUrl = configService.getStringConfigWithFallback("app_config", "privacy_agreement_url", "");
            if (TextUtils.isEmpty(configUrl)) {
                // 兼容老版本
                configUrl = configService.getStringConfigWithFallback("app_config", "privacy_agreement", "");
            }
            if (!TextUtils.isEmpty(configUrl)) {
                return configUrl;
            }
        }
        return url;
    }

    private String getCopyrightUrl() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);

        String url = FlavorConfigUtils.getString(R.string.copy_right_url);
        if (TextUtils.isEmpty(url)) {
            // 兼容老版本配置
            url = FlavorConfigUtils.getString(R.string.copyright_config);
        }
        if (configService != null) {
            // 从配置服务获取 是否显示 版权配置,默认隐藏
            String configUrl = configService.getStringConfigWithFallback("app_config", "copy_right_url", "");
            if (TextUtils.isEmpty(configUrl)) {
                // 兼容老版本
                configUrl = configService.getStringConfigWithFallback("app_config", "copyright", "");
            }
            if (!TextUtils.isEmpty(configUrl)) {
                return configUrl;
            }
        }
        return url;
    }

    private boolean isHidden(String configValue) {
        // "hide" lets config suppress a row without an empty value, since getConfigValue and the
        // URL getters treat an empty remote value as absent and fall back to flavor values.
        if (TextUtils.isEmpty(configValue) || "hide".equals(configValue)) {
            return true;
        }
        return false;
    }

    // upload user local log

    /**
     * 在时间间隔内连续点击次数达到 minClickCount，则满足上传日志的条件
     */
    public boolean isUploadLogTriggered() {
        // When the flag is off, this returns false at once and leaves clickCount and
        // firstClickTime untouched.
        boolean enableForRemote = ConfigUtils.getBooleanConfig("tenant_config", ENABLE_UPLOAD_LOG_CONFIG_KEY, "true");
        if (!enableForRemote) {
            return enableForRemote;
        }
        // A tap after the window has passed drops the old run, so this tap becomes tap 1 of a new
        // run. With firstClickTime 0 this always holds.
        if (System.currentTimeMillis() - firstClickTime > clickIntervalMillis) {
            clickCount = 0;
        }
        clickCount += 1;
        UserLogger.info(TAG, "startClickCount: " + clickCount + " enableForRemote:" + enableForRemote
                + " startClickTime: " + firstClickTime);
        // Tap 1 only records the start time. Taps 2 to 9 inside the window return false.
        if (clickCount == 1) {
            firstClickTime = System.currentTimeMillis();
            return false;
        } else {
            if (clickCount < minClickCount) {
                UserLogger.info(TAG, "startClickCount < minClickCount");
                return false;
            }
            // With minClickCount 10, the tenth tap inside 3000 ms returns true. The counter and
            // start time are reset either way, so the next tap starts a new run.
            clickCount = 0;
            // Uses a new clock reading, so a tenth tap that lands just past the window returns
            // false.
            boolean result = (System.currentTimeMillis() - firstClickTime) <= clickIntervalMillis;
            firstClickTime = 0;
            return result;
        }
    }

    /** 上传本地日志 */
    private void uploadLocalLog() {
        // The toast is shown before uploadLogFile is called; with no MetaxService there is no
        // toast and only an error is logged.
        UserLogger.info(TAG, "开始上传日志文件");
        MetaxService uploadService = BundlePlatform.getService(MetaxService.class);
        if (uploadService != null) {
            ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.report_local_log));
            uploadService.uploadLogFile();
        } else {
            UserLogger.e(TAG, "MetaxService is null");
        }
    }

    /**
     * @Description: 从配置服务获取ICP备案信息
     */
    private void initIcpInfo() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            // The flavor string is the fallback default, so a remote value replaces it. With no
            // ConfigService the view keeps its layout visibility and gets no text.
            String icpInfo = configService.getStringConfigWithFallback("app_config", APP_ICP_INFO_KEY, FlavorConfigUtils.getString(R.string.app_icp_info));
            if (TextUtils.isEmpty(icpInfo)) {
                icpInfoView.setVisibility(View.GONE);
            } else {
                // Html.fromHtml turns anchor tags into URLSpan ranges, which the loop below
                // replaces.
                Spanned spannedText = Html.fromHtml(icpInfo);
                SpannableString spannableText = new SpannableString(spannedText);
                URLSpan[] urlSpans = spannableText.getSpans(0, spannableText.length(), URLSpan.class);
                for (URLSpan urlSpan : urlSpans) {
                    int start = spannableText.getSpanStart(urlSpan);
                    int end = spannableText.getSpanEnd(urlSpan);
                    // Replaces the default link handling: the URL is opened through WebService,
                    // posted to the main looper, and dropped without error if the service is
                    // missing.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            UserLogger.info(TAG, "tv_icp_info url: " + urlSpan.getURL());
                            MainLooperHandler.getInstance().post(() -> {
                                // 端内打开icp备案
                                WebService webService = BundlePlatform.getService(WebService.class);
                                if (webService != null) {
                                    webService.openUrl(urlSpan.getURL());
                                }
                            });
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Links show without underline, in the standard blue resource color.
                            ds.setUnderlineText(false);
                            ds.setColor(getResources().getColor(R.color.taurus_standard_color_normal_blue));
                        }
                    };
                    // The URLSpan is removed first so that only the ClickableSpan handles the tap
                    // on that range.
                    spannableText.removeSpan(urlSpan);
                    // Same start and end as the removed span; SPAN_EXCLUSIVE_EXCLUSIVE stops the
                    // link from growing over text inserted at its edges.
                    spannableText.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                icpInfoView.setText(spannableText);
                icpInfoView.setVisibility(View.VISIBLE);
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpans.
                icpInfoView.setMovementMethod(LinkMovementMethod.getInstance());
                // A transparent highlight stops the tapped link from being shaded while pressed.
                icpInfoView.setHighlightColor(Color.TRANSPARENT);
            }
        }
    }
}
