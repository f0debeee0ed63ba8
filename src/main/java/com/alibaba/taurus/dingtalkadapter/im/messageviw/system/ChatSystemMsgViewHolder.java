package com.alibaba.taurus.dingtalkadapter.im.messageviw.system;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.SystemLinkDo;
import com.alibaba.android.dingtalkim.base.model.SystemLinkElementDo;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * A system tip row, the same for both directions: the message text centred, with the links of its
 * SystemLinkDo drawn in their colours; a tapped link with a URL opens it in the app.
 */
public class ChatSystemMsgViewHolder extends AbsChatViewHolder {

    private TextView tipView;

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_system;
    }

    @Override
    protected void initView(Activity activity, View rootView) {
        tipView = (TextView) rootView.findViewById(R.id.chatting_system_tv);
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void bindMessage(Activity activity, long flags, Message message, int position) {
        super.bindMessage(activity, flags, message, position);
        String text = message.messageContent() instanceof MessageContent.TextContent
                ? ((MessageContent.TextContent) message.messageContent()).text() : null;
        if (text == null) {
            tipView.setText(null);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        SystemLinkDo systemLink = DingtalkMessageUtils.getSystemLink(message);
        if (systemLink != null && systemLink.links != null) {
            for (SystemLinkElementDo link : systemLink.links) {
                // A link outside the text is skipped rather than cut.
                if (link == null || link.loc < 0 || link.len <= 0 || link.loc + link.len > text.length()) {
                    continue;
                }
                int end = link.loc + link.len;
                if (!TextUtils.isEmpty(link.color)) {
                    try {
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(link.color)), link.loc, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (IllegalArgumentException e) {
                        // An unreadable colour leaves the link in the text colour.
                    }
                }
                if (!TextUtils.isEmpty(link.url)) {
                    final Uri destination = Uri.parse(link.url);
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(activity, destination, null);
                        }
                    }, link.loc, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        tipView.setText(spannable);
    }
}
