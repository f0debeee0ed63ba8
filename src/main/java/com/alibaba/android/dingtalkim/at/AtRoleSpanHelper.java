/*
 * Adds spans over @role mentions in message text so they display as role tags and respond to taps.
 * applyAtRoleSpans walks the AtRoleSpec ranges and picks a style for each. With the new style on,
 * a spec whose role matches the sender's role id gets a blue rounded background, white text and a
 * leading padding span. Every other spec gets a clickable span that shares one listener. That
 * listener hands off to AtRoleNavigator in the new style, or opens the unread role screen for the
 * user's own messages in the old style. Each helper checks for an existing span first, so running
 * it again over the same text adds no duplicates.
 */
package com.alibaba.android.dingtalkim.at;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.span.TextPaddingSpan;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.UserToBasicDataDelegate;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.android.dingtalkim.views.spans.AtNickBackgroundTextSpan;
import com.alibaba.android.dingtalkim.views.spans.AtRoleClickableSpan;
import com.alibaba.android.dingtalkim.views.spans.AtRoleNickBackgroundTextSpan;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Message;

import java.util.List;

public class AtRoleSpanHelper {

	/**
	 * 给消息的@角色标签设置ClickableSpan（和背景Span）
	 *
	 * @param msg              消息
	 * @param text             要设置Span的文本内容
	 * @param atRoleSpecs      被@的角色信息
	 * @param isAtMessageClick 开关打开时，为false则不设置点击监听
	 */
	public static void applyAtRoleSpans(Message msg, Spannable text, List<AtRoleSpec> atRoleSpecs, boolean isAtMessageClick) {
		if (msg == null || MessageUtils.shouldSkipAtSpan(msg)) {
			return;
		}

		if (text == null || atRoleSpecs == null) {
			return;
		}
		boolean atRoleValue = IMGrayUtil.isAtRoleNewStyleEnabled();

		long senderId = MessageUtils.getSenderRoleId(msg);
		for (AtRoleSpec roleSpec : atRoleSpecs) {
			// A spec with a negative start or an end beyond the text length is skipped, because
			// setSpan on out-of-range indices would throw.
			if (roleSpec == null || roleSpec.start < 0 || roleSpec.end > text.length()) {
				continue;
			}
			long roleId = roleSpec.roleId;
			if (atRoleValue) {
				// Example: with the new style on, a spec whose roleId equals getSenderRoleId(msg)
				// gets the background span, and any other role gets the clickable span. With the
				// style off, every spec is clickable.
				if (roleId == senderId) {
					applyUnifiedRoleSpan(msg, text, roleSpec, roleId);
				} else {
					applyClickableRoleSpan(msg, text, isAtMessageClick, roleSpec, roleId);
				}
			} else {
				applyClickableRoleSpan(msg, text, isAtMessageClick, roleSpec, roleId);
			}
		}
	}

	/**
	 * 设置@角色的背景Span
	 */
	private static void applyUnifiedRoleSpan(Message msg, Spannable text, AtRoleSpec roleSpec, long roleId) {
		//没有背景Span时设置
		AtNickBackgroundTextSpan[] nickSpans = text.getSpans(roleSpec.start, roleSpec.end, AtNickBackgroundTextSpan.class);
		// The background and the white foreground are added only when no AtNickBackgroundTextSpan
		// already covers the range, so an existing nick background keeps its look.
		if (nickSpans == null || nickSpans.length == 0) {
			AtRoleNickBackgroundTextSpan backgroundTextSpan
					= new AtRoleNickBackgroundTextSpan(ContextUtils.getColor(R.color.ui_common_blue1_color),
					DimenConsts.BG_SPAN_RADIUS,
					roleSpec.start, roleSpec.end, 0, DimenConsts.BG_SPAN_PADDING);
			backgroundTextSpan.enableRoleStyle();
			backgroundTextSpan.setUserId(roleId);
			backgroundTextSpan.setMessage(msg);
			text.setSpan(backgroundTextSpan, roleSpec.start, roleSpec.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			text.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.pure_white)),
					roleSpec.start, roleSpec.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		//头部没有padding的Span时设置
		TextPaddingSpan[] roleSpans = text.getSpans(roleSpec.start, roleSpec.start + 1, TextPaddingSpan.class);
		// The padding span covers only the first character and adds BG_SPAN_PADDING plus
		// BG_SPAN_MARGIN on the left. It is skipped if one is already present, so repeated calls
		// don't widen the gap.
		if (roleSpans == null || roleSpans.length == 0) {
			int paddingWidth = DimenConsts.BG_SPAN_PADDING + DimenConsts.BG_SPAN_MARGIN;
			text.setSpan(new TextPaddingSpan(new Rect(paddingWidth, 0, 0, 0), ContextUtils.getColor(R.color.pure_white)),
					roleSpec.start, roleSpec.start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		// This is passed the index of the mention's last character. For example, a spec covering 4
		// to 10 passes 9.
		ChatAtNickSpanHelper.applyBlankReplaceSpan(text, roleSpec.end - 1, 1);
	}

	/**
	 * 设置@角色的点击Span
	 */
	private static void applyClickableRoleSpan(Message msg, Spannable text, boolean isAtMessageClick, AtRoleSpec roleSpec, long roleId) {
		AtRoleClickableSpan[] roleSpans = text.getSpans(roleSpec.start, roleSpec.end, AtRoleClickableSpan.class);
		// The clickable span is created only when none already covers the range.
		if (roleSpans == null || roleSpans.length == 0) {
			AtRoleClickableSpan.AtRoleClickListener clickListener;
			// When the click-limit switch is on, the listener is attached only if isAtMessageClick
			// is true, and otherwise the span gets null. With the switch off, the listener is
			// always attached.
			if (ImSwitchUtils.isAtRoleClickLimited()) {
				clickListener = isAtMessageClick ? AtRoleSpanHelper.clickListener : null;
			} else {
				clickListener = AtRoleSpanHelper.clickListener;
			}
			text.setSpan(new AtRoleClickableSpan(msg, roleId, ContextUtils.getColor(R.color.ui_common_blue1_color),
							clickListener),
					roleSpec.start, roleSpec.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		ChatAtNickSpanHelper.applyBlankReplaceSpan(text, roleSpec.end - 1, 1);
	}

	/**
	 * A single listener instance with no state of its own is shared by every clickable role span
	 * this helper creates.
	 */
	private static final AtRoleClickableSpan.AtRoleClickListener clickListener
			= new AtRoleClickableSpan.AtRoleClickListener() {
		@Override
		public void onRoleClick(Context context, Message message, long roleId) {
			if (context == null) {
				return;
			}
			// In the new style, DingtalkBaseActivity contexts delegate to AtRoleNavigator, which
			// also handles messages from other senders. Any other context falls through to the old
			// path below.
			if (IMGrayUtil.isAtRoleNewStyleEnabled() && context instanceof DingtalkBaseActivity) {
				AtRoleNavigator.handleAtRoleClick((DingtalkBaseActivity) context, message, roleId);
				return;
			}

			if (roleId <= 0L) {
				return;
			}
			// The old path acts only on messages the current user sent, in a conversation with
			// custom roles enabled, and from an Activity context.
			if (message == null || message.senderId() != UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
				return;
			}
			if (!IMGrayUtil.isAtCustomRoleEnabled(message.conversation())) {
				return;
			}
			if (!(context instanceof Activity)) {
				return;
			}
			Activity activity = (Activity) context;
			//ut
			DoraemonTools.getStatistics().uploadClickPropsWithSpmD(
					"atCustomGroupRoleUnread",
					IMUtUtils.buildConversationProps(message.conversation()));

			UserToBasicDataDelegate.showAtRoleUnreadMembers(activity, message, roleId, false);
		}
	};
}
