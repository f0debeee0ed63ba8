/*
 * Builds a banner view for the top of a chat whose text, click link and close-icon visibility all
 * come from remote IM config. The constructor inflates the layout and then either hides it when no
 * text is configured or fills it in and wires two click handlers; callers get the result through
 * getView. Tapping the banner reads the link at that moment and navigates to it. Tapping the right
 * icon hides the banner and stores a closed flag in preferences.
 */
package com.alibaba.taurus.dingtalkadapter.im;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMConfigUtil;
import com.alibaba.taurus.im.utils.IMLogger;

public class ChatTopBannerItem {

    /**
     * Preference key set to true when the close icon is tapped.
     */
    public static final String PREF_KEY_BANNER_CLOSED = "pref_key_top_banner_closed";
    private static final String LOG_TAG = "ChatTopBannerItem";
    private static final String CONTENT_CONFIG_KEY = "im_top_banner_content";
    private static final String LINK_CONFIG_KEY = "im_top_banner_link";
    private static final String HIDE_RIGHT_ICON_CONFIG_KEY = "im_top_banner_hide_right_icon";

    private Activity activity;
    private View bannerView;

    public ChatTopBannerItem(Activity activity) {

        this.activity = activity;
        // Inflated without a parent, so the root's layout params are not applied until the caller
        // adds the view to a container.
        bannerView = LayoutInflater.from(this.activity).inflate(R.layout.im_conversation_top_banner, null);

        String content = getContent();
        // With no content the banner stays GONE, and the early return skips both click listeners,
        // so an empty banner can never navigate or write the closed flag.
        if (TextUtils.isEmpty(content)) {
            IMLogger.logWarn(LOG_TAG, "content is empty");
            bannerView.setVisibility(View.GONE);
            return;
        }

        TextView contentTv = bannerView.findViewById(R.id.content);
        contentTv.setText(content);

        ImageView rightIcon = bannerView.findViewById(R.id.img_right_icon);
        // The right icon doubles as the close button; when config hides it, the banner has no way
        // to be dismissed.
        rightIcon.setVisibility(isRightIconHidden() ? View.GONE : View.VISIBLE);
        rightIcon.setOnClickListener(this::onCloseClicked);

        bannerView.setVisibility(View.VISIBLE);

        bannerView.setOnClickListener(this::onBannerClicked);
    }

    private void onCloseClicked(View v) {
        PreferenceUtilsV2.setBoolean(PREF_KEY_BANNER_CLOSED, true);
        bannerView.setVisibility(View.GONE);
    }

    /**
     * The link is read on every tap rather than at construction, so a config change takes effect
     * without rebuilding the banner.
     */
    private void onBannerClicked(View v) {
        String link = getLink();
        if (TextUtils.isEmpty(link)) {
            IMLogger.logWarn(LOG_TAG, "link url is empty");
            return;
        }

        // Skip navigation when the activity can no longer be used.
        if (!AndTools.isActivityValid(activity)) {
            return;
        }

        // Parsing or navigation failures are logged instead of thrown, so a bad configured URL
        // cannot crash the click handler.
        try {
            Uri uri = Uri.parse(link);
            MainModuleInterface.getInterfaceImpl().navigateFromUrl(activity, uri, null);
        } catch (Exception e) {
            IMLogger.logException(LOG_TAG, "navigateFromUrl exception " + link, e);
        }
    }

    public View getView() {
        return bannerView;
    }

    private String getContent() {
        // Defaults to an empty string, which the constructor treats as no banner at all.
        return IMConfigUtil.getStringConfig(CONTENT_CONFIG_KEY, "");
    }

    private String getLink() {
        return IMConfigUtil.getStringConfig(LINK_CONFIG_KEY, "");
    }

    private boolean isRightIconHidden() {
        return IMConfigUtil.getBooleanConfig(HIDE_RIGHT_ICON_CONFIG_KEY, false);
    }

}
