/*
 * Shows or hides the global-tag view of a chat message. The view is hidden at once when the
 * message marks its tags hidden or carries no entity tags. Otherwise it is made visible and then
 * corrected when the tag details load asynchronously. The helper remembers the last bound message,
 * so a late result for an earlier message, as when the view is rebound to another message, leaves
 * the view alone.
 */
package com.alibaba.android.dingtalkim.chat.globaltag;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkim.globaltag.GlobalTagUtils;
import com.alibaba.android.dingtalkim.imtools.CallbackWrapper;
import com.alibaba.android.dingtalkim.imtools.MessageExternalKt;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.dingtalk.globaltag.base.model.GlobalTag;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.List;

public class GlobalTagChatViewHelper {
    private static final String TAG = "GlobalTagChatViewHelper";
    /**
     * Message most recently bound, compared with each callback's captured message to drop stale
     * results. It is set before the early hidden checks, so even a message that hides the view
     * supersedes loads still pending for an older one.
     */
    private Message currentMessage;

    /**
     * A dead activity or a null message or view makes this a no-op, leaving both the view's
     * visibility and currentMessage unchanged.
     */
    public void bind(Activity activity, final Message message, final View view) {
        if (AndTools.isActivityAlive(activity) && message != null) {
            if (view != null) {
                this.currentMessage = message;
                if (MessageUtils.isGlobalTagHidden(message)) {
                    view.setVisibility(View.GONE);
                    return;
                }
                List<String> entityTags = MessageExternalKt.getEntityTags(message);
                if (ListUtils.isEmpty(entityTags)) {
                    view.setVisibility(View.GONE);
                    return;
                }
                IMTraceUtils.trace(TAG, "msgId:", Long.valueOf(message.messageId()), ", tagCodes:", entityTags);
                // Shown before the lookup returns; the callback hides it again if none of the
                // returned tags is valid.
                view.setVisibility(View.VISIBLE);
                GlobalTagUtils.getTags(entityTags, EventButlerUtil.wrapCallback(new CallbackWrapper<List<GlobalTag>>() {
                    public void onSuccess(List<GlobalTag> result) {
                        onTagsLoaded(result);
                    }

                    public void onTagsLoaded(List<GlobalTag> tagList) {
                        // Ignore results for a message the view no longer shows
                        if (message == GlobalTagChatViewHelper.this.currentMessage) {
                            boolean hasValidTag = GlobalTagUtils.hasValidTag(tagList);
                            IMTraceUtils.trace(GlobalTagChatViewHelper.TAG, "getGlobalTags exception, tagsValid: ", Boolean.valueOf(hasValidTag));
                            view.setVisibility(hasValidTag ? View.VISIBLE : View.GONE);
                        }
                    }

                    // On failure only a trace is written, so the view keeps the visible state set
                    // before the call.
                    public void onException(String errorCode, String errorMessage) {
                        IMTraceUtils.trace(GlobalTagChatViewHelper.TAG, "getGlobalTags exception, code: ", errorCode, ", reason: ", errorMessage);
                    }
                }, Callback.class, activity));
            }
        }
    }
}
