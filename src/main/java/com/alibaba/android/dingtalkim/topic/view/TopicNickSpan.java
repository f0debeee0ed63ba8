/*
 * Makes a nickname in the emotion line tappable: a tap looks up the user's profile, opens the
 * profile page for the stored conversation, and then records a click event.
 */
package com.alibaba.android.dingtalkim.topic.view;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.wukong.im.Conversation;

import java.lang.ref.WeakReference;

class TopicNickSpan extends ClickableSpan {
    /**
     * Held weakly so the pending profile request does not keep the activity alive; showProfile
     * checks that the activity is still alive before navigating.
     */
    private WeakReference<Activity> activityRef;
    private final Conversation conversation;
    private final long userId;

    TopicNickSpan(Activity activity, Conversation conversation, long userId) {
        this.conversation = conversation;
        this.userId = userId;
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Left empty so the nickname keeps the surrounding text style, without the underline and link
     * colour ClickableSpan applies by default.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
    }

    @Override
    public void onClick(View widget) {
        // A missing conversation or a non-positive id is ignored without sending a request.
        if (conversation == null || userId <= 0) return;

        ContactInterface.getInterfaceImpl().getUserProfile(userId, new ApiEventListener() {
            @Override
            public void onDataReceived(Object user) {
                // The result is cast to UserProfileObject, and a null profile stops in showProfile
                // without navigation.
                UserProfileObject userProfile = (UserProfileObject) user;

                Activity activity = activityRef.get();
                showProfile(activity, userProfile);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace("TopicNickSpanV2", StringUtils.getAppendString("[TopicNickSpanV2]get getUserProfile exception. code=", code, " msg=", reason));
            }

            @Override
            public void onProgress(Object o, int i) {

            }
        });
    }

    private void showProfile(Activity activity, UserProfileObject userProfile) {
        if (userProfile == null || !AndTools.isActivityAlive(activity)) return;

        navigateToProfile(activity, userProfile);
        // The click is tracked only after navigation has been started.
        IMUtUtils.trackConversationClick(conversation, "extend_nickname_click");
    }

    private void navigateToProfile(Activity activity, UserProfileObject userProfile) {
        IMNavigator.navToUserProfile4(activity, conversation, userProfile);
    }
}
