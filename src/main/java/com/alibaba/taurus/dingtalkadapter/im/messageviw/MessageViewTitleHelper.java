/*
 * Static, stateless helpers that both message holders call on every bind. adjustTitleWidth splits
 * a pixel budget between the title and its extension after subtracting status and label widths.
 * setSenderName fills the extension with a bracketed sender name, and resetBottomMargin zeroes the
 * header's bottom margin.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ContactUtil;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.wukong.im.Message;

import java.util.Collections;
import java.util.List;

/**
 * 消息标题相关的辅助方法
 */
public class MessageViewTitleHelper {

    /**
     * 调整titleWidth宽度
     * 1. 减去在线状态宽度、群身份label宽度
     * 2. 有标题扩展文本时，按比例分配titleTextView与标题扩展的最大宽度
     *
     * @param act 当前Activity
     * @param personStatusView 在线状态textView
     * @param titleTextView titleTextView
     * @param titleView 标题扩展textView
     * @param message 消息
     */
    public static void adjustTitleWidth(Activity act, PersonStatusView personStatusView, TextView titleTextView, TextView titleView, Message message) {
        // In conversations where ConversationUtils.g is true, the status is hidden and no widths
        // change; setSenderName hides the extension in the same case.
        if (message.conversation() != null && ConversationUtils.g(message.conversation().conversationId())) {
            if (null != personStatusView) {
                personStatusView.setVisibility(View.GONE);
            }
            return;
        }
        long senderId = message.senderId();
        // 170dp stays the budget only when isConcern(senderId) is true; otherwise the
        // chat_item_max_width dimension is the start and deductions follow.
        int MAX_WIDTH = AndroidUtil.dpToPx(act, 170.0F);
        
        UserProfileObject profile = ContactInterface.getInterfaceImpl().getUserProfileFromCache(senderId);
        PersonStatusObject personStatus = ContactInterface.getInterfaceImpl().getPersonStatusObject(profile);

        if (!ContactInterface.getInterfaceImpl().isConcern(senderId)) {
            MAX_WIDTH = act.getResources().getDimensionPixelSize(R.dimen.chat_item_max_width);
            // The status deduction is the smaller of its text width and five characters' width, so
            // a long status costs at most five characters. It applies only when both status and
            // view exist and either aF is false for the conversation or the switch is on.
            MAX_WIDTH = null != personStatus && null != personStatusView && (!ConversationUtils.aF(message.conversation()) || ImSwitchUtils.isSwitchEnabledWithCache("co_conv_show_personal_status_enable", false, true)) ? MAX_WIDTH - Math.min((int) measureDingWidth(5, personStatusView.getPaint()), (int) personStatusView.getPaint().measureText(personStatus.status)) : MAX_WIDTH;
            if (null != profile && profile.userType == 5) {
                MAX_WIDTH -= (int) measureDingWidth(6, titleTextView.getPaint());
            }
        }

        // Assumes the title's parent is a LinearLayout; the label deduction below is capped at
        // five characters the same way.
        LinearLayout titleLayout = (LinearLayout) titleTextView.getParent();
        // 群身份权限
        LinearLayout mLabelLayout = (LinearLayout) titleLayout.findViewById(R.id.label_layout);
        if (mLabelLayout != null && mLabelLayout.getChildCount() > 0) {
            TextView labelTextView = (TextView) mLabelLayout.getChildAt(0);
            if (labelTextView != null) {
                MAX_WIDTH -= Math.min((int) measureDingWidth(5, labelTextView.getPaint()), (int) labelTextView.getPaint().measureText(labelTextView.getText().toString()));
            }
        }

        // rate is the title's share of MAX_WIDTH, 1 when there is no extension. Example with
        // MAX_WIDTH 400 and extension 100: title 200 fits (300 < 400), so rate = 300/400 = 0.75,
        // giving title 300 and extension 100. Title 350 does not fit, so rate = fiveChars/400,
        // e.g. 80/400 = 0.2, giving title 80 and extension 320.
        float ownTitleWidth = measureDingWidth(5, titleTextView.getPaint());
        float rate = 1.0F;
        if (titleView != null && !TextUtils.isEmpty(titleView.getText())) {
            float titleExtensionWidth = titleView.getPaint().measureText(titleView.getText().toString());
            rate = ownTitleWidth / (float) MAX_WIDTH;
            if (!TextUtils.isEmpty(titleTextView.getText())) {
                CharSequence title = titleTextView.getText();
                float titlePercent = titleTextView.getPaint().measureText(title.toString());
                if (titlePercent + titleExtensionWidth < (float) MAX_WIDTH) {
                    rate = ((float) MAX_WIDTH - titleExtensionWidth) / (float) MAX_WIDTH;
                }
            }

            // Ceiling for the extension and floor for the title make the two limits add up to
            // MAX_WIDTH.
            int titleExtensionMaxWidth = (int) Math.ceil((double) ((float) MAX_WIDTH * (1.0F - rate)));
            titleView.setMaxWidth(titleExtensionMaxWidth);
        }
        titleTextView.setMaxWidth((int) Math.floor((double) ((float) MAX_WIDTH * rate)));
    }

    /**
     * 计算文本宽度
     *
     * @param num   dingIcon个数
     * @param paint 含文字样式
     * @return 文本宽度
     */
    private static float measureDingWidth(int num, Paint paint) {
        // Measures num copies of "钉" in the given paint, a fixed unit width used for caps and
        // minimum widths.
        StringBuilder ding = new StringBuilder();

        for (int i = 0; i < num; ++i) {
            ding.append("钉");
        }
        return paint.measureText(ding.toString());
    }

    /**
     * 设置发言人姓名
     *
     * @param titleTextView titleTextView
     * @param message message
     */
    public static void setSenderName(TextView titleTextView, Message message) {
        // No-op for a null view and hidden for conversations where g is true. The tag gets the
        // sender id. The sender's main organization path, e.g. "Org/Dept", becomes "(Org/Dept)",
        // and an empty path is set unchanged. With no service or no user found, the view keeps its
        // earlier text.
        if (titleTextView != null) {
            if (null != message.conversation() && ConversationUtils.g(message.conversation().conversationId())) {
                titleTextView.setVisibility(View.GONE);
                return;
            }

            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setTag(message.senderId());
            UserService userService = BundlePlatform.getService(UserService.class);
            if (null != userService) {
                List<String> userIds = Collections.singletonList(String.valueOf(message.senderId()));
                List<User> users = userService.getUsersByIds(userIds);
                if (!CollectionUtils.b(users)) {
                    String displayName = ContactUtil.getMainOrgPath(users.get(0));
                    displayName = !TextUtils.isEmpty(displayName) ? StringUtils.concat(new String[]{"(", displayName, ")"}) : displayName;
                    titleTextView.setText(displayName);
                }
            }
        }
    }

    /**
     * 需要时将底部margin置为0
     */
    public static void resetBottomMargin(View headerDateView, boolean timeEnable) {
        // Only when timeEnable is true; the cast assumes margin layout params. The existing params
        // object is changed in place without calling setLayoutParams.
        if (timeEnable && headerDateView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerDateView.getLayoutParams();
            params.bottomMargin = 0;
        }
    }
}
