/*
 * Shows or hides a banner at the top of the chat screen that invites the user to pin their own
 * self conversation. showTopGuide looks up its views by id in the activity, so the activity's
 * layout must already be inflated. The banner and the left icon become visible only when the
 * conversation is the self conversation, it is not pinned, and the "pref_key_top_tip_closed"
 * preference is still false; otherwise both are hidden. Tapping the banner or its close button
 * sets that preference, so later calls hide the banner. Tapping the banner also asks the
 * conversation to stay on top and hides the banner when that succeeds.
 */
package com.alibaba.android.dingtalkim.chat.personal;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.ChatBubbleUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

public class ChatTopGuideHelper {

    private static final String logTag = "ChatTopGuideHelper";

    public static void showTopGuide(final Activity activity, Conversation conversation) {

        // Returns before touching any view when the activity is not alive.
        if (!AndTools.isActivityAlive(activity)) {
            return;
        }

        if (conversation == null) {
           IMTraceUtils.trace(logTag, "show top , conversation is null");
            return;
        }

        final View filterLayout = activity.findViewById(R.id.filter_layout);
        // Without the banner layout there is nothing to show or hide, so the method stops after
        // logging.
        if (filterLayout == null) {
            IMTraceUtils.trace(logTag, "filterLayout is null");
            return;
        }
        // Both branches below change iconLeft's visibility together with the banner.
        final View iconLeft   = activity.findViewById(R.id.icon_left);
        if (ConversationUtils.isSelfConversation(conversation) && isUnpinned(conversation) && !PreferenceUtilsV2.getBooleanWithDefault("pref_key_top_tip_closed", false)) {
            // Registers the banner for exposure tracking under the same spm value that the click
            // handlers report.
            DoraemonTools.getTracker().setExposureTagWithSpmD(filterLayout, "a2o5v.12290095", "Myspace_top", null);
            filterLayout.setVisibility(View.VISIBLE);
            iconLeft.setVisibility(View.VISIBLE);
            final TextView filterKey = (TextView) activity.findViewById(R.id.filter_key);
            final View closeView = activity.findViewById(R.id.img_close);
            filterKey.setText(R.string.dt_self_conv_set_top_tips);
            filterKey.setTextColor(ContextCompat.getColor(activity,R.color.ui_common_blue1_color));
            // The background follows dark mode: a foreground shade in dark mode, a light blue
            // otherwise.
            filterLayout.setBackgroundColor(ContextCompat.getColor(
                    activity,
                    ChatBubbleUtils.isDarkMode()
                            ? R.color.ui_common_fg_z1_color
                            : R.color.ui_common_blue3_color));

            filterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preference is set before the network check, so the banner is not offered
                    // on later calls even when there is no network or pinning fails.
                    PreferenceUtilsV2.setBoolean("pref_key_top_tip_closed", true);
                    DoraemonTools.getTracker().uploadClickPropsWithSpmD(view, "Myspace_top", null, "a2o5v.12290095");
                    if (!AndTools.isNetworkAvailable(activity)) {
                        AndTools.showToast(R.string.network_error);
                        return;
                    }
                    // Pins the conversation; on success only the banner is hidden, while iconLeft
                    // keeps its visibility.
                    conversation.stayOnTop(true, DoraemonTools.wrapCallback(new Callback<Long>() {
                        @Override
                        public void onProgress(Long aLong, int i) {

                        }

                        @Override
                        public void onSuccess(Long o) {
                            AndTools.showToast(R.string.dt_self_conv_set_top_success);
                            filterLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onException(String code, String reason) {
                            // A failure leaves the banner visible and logs the error code and
                            // reason.
                            AndTools.showErrorToast(code, reason);
                            IMTraceUtils.trace(logTag, StringUtils.concat("stay on top error, code: ", code, ", reason:", reason));
                        }
                    }, Callback.class, activity));
                }
            });

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoraemonTools.getTracker().uploadClickPropsWithSpmD(view, "Myspace_top_close", null, "a2o5v.12290095");
                    // Closing sets the same preference but pins nothing, and hides both the banner
                    // and the icon.
                    PreferenceUtilsV2.setBoolean("pref_key_top_tip_closed", true);
                    filterLayout.setVisibility(View.GONE);
                    iconLeft.setVisibility(View.GONE);
                }
            });
        } else {
            // Any failed condition, such as an already pinned conversation or a closed tip, hides
            // both views.
            iconLeft.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
        }
    }


    /**
     * A top value of 0 counts as not pinned; any other value, and a null conversation, count as
     * pinned.
     */
    private static boolean isUnpinned(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        return conversation.getTop() == 0;
    }

}
