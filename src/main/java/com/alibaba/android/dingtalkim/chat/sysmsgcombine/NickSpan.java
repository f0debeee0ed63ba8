/*
 * A clickable nickname span drawn in the common blue color for merged system messages. A click
 * asks the contact interface for the user's profile and passes this span as the listener. On
 * success the span opens the profile page from the current foreground activity, and on failure it
 * only writes a trace. The combine plugins fill start and end and read them back when they attach
 * the span to their text.
 */
package com.alibaba.android.dingtalkim.chat.sysmsgcombine;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.span.LinkClickableSpan;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.wukong.im.Conversation;

public class NickSpan extends LinkClickableSpan implements ApiEventListener<UserProfileObject> {
    private static final String tag = "NickSpan";
    private Conversation conversation;
    /**
     * Offsets are relative to whatever substring the creator measured from; some callers add their
     * own base index before calling setSpan.
     */
    public int start;
    public int end;
    private long userUid;
    public NickSpan(Conversation conversation, long userUid, int start, int end) {
        super(ContextUtils.getColor(R.color.ui_common_blue1_color));
        this.conversation = conversation;
        this.userUid = userUid;
        this.start = start;
        this.end = end;
    }
    @Override
    public void onClick(View widget) {
        ContactInterface contactAO = ContactInterface.getInterfaceImpl();
        // The profile does not come back as a return value; it arrives through onDataReceived or
        // onException on this span.
        contactAO.getUserProfile(userUid, this);
    }
    @Override
    public void onDataReceived(UserProfileObject userProfileObject) {
        showProfile(userProfileObject);
    }
    @Override
    public void onProgress(Object userProfileObject, int i) {
    }
    @Override
    public void onException(String code, String reason) {
        // Nothing is shown to the user on failure; the code and reason are only traced under this
        // class's tag.
        IMTraceUtils.trace(tag, StringUtils.getAppendString("get userProfile failed. s=", code, " s1=", reason));
    }
    public void showProfile(UserProfileObject userProfileObject) {
        if (userProfileObject != null) {
            // The foreground activity is looked up when the profile arrives, not at click time. If
            // that activity is no longer valid, navigation is skipped and the result is dropped.
            Activity topActivity = ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).getForegroundTopActivity();
            if (!AndTools.isActivityValid(topActivity)) {
                return;
            }
            IMNavigator.navToUserProfile4(topActivity, conversation, userProfileObject);
        }
    }

}
