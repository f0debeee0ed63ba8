package com.alibaba.android.dingtalkim.views.spans;

import android.content.Context;
import android.view.View;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.roundbg.RoundedBgTextSpan;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.widgets.SelrovelSpanFixTextView;
import com.alibaba.android.dingtalkim.at.AtRoleNavigator;
import com.alibaba.wukong.im.Message;

public class AtRoleNickBackgroundTextSpan extends RoundedBgTextSpan implements IClickableSpan{
    private long userId;
    private Message message;
    private int startIndex;
    private int endIndex;

    public AtRoleNickBackgroundTextSpan(int spanTextColor, int bgColor, int startIndex, int endIndex, int round, int padding) {
        super(spanTextColor, bgColor, round, padding);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public void onClick(View widget) {

        // Inside a SelrovelSpanFixTextView, ignored span clicks return early. Otherwise the view's
        // click is disabled before navigating.
        if (widget instanceof SelrovelSpanFixTextView){
            SelrovelSpanFixTextView textView = (SelrovelSpanFixTextView)widget;
            if (textView.isIgnoreSpannableClick()){
                return;
            }
            textView.disableTextViewClick();
        }
        // Unlike the @nick span, no user id is excluded here; every accepted tap is tracked.
        DoraemonTools.getTracker().uploadClickPropsWithSpmD("dt_im_message_tap_at_in_text");
        Context context = widget.getContext();
        // Only a DingtalkBaseActivity context navigates; other contexts are tracked only.
        if (context instanceof DingtalkBaseActivity){
            AtRoleNavigator.handleAtRoleClick((DingtalkBaseActivity)context, message, userId);
        }
    }


    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
