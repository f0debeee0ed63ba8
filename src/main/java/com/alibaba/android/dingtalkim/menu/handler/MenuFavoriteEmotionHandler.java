/*
 * Saves an image message as a custom emotion. After null checks and click tracking, only image
 * content goes on. Two media ids are derived, one from the image URL and one from its auth URL,
 * and the message is serialized to JSON as the description. CustomEmotionMgr then adds the emotion
 * through a callback created with the context as an Activity. Success and failure each commit a
 * rate statistic and show a toast. Edit mode is exited right after the request starts, without
 * waiting for the result.
 */
package com.alibaba.android.dingtalkim.menu.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.imtools.AuthUrlUtil;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.mgr.emotion.CustomEmotionMgr;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.base.IMUtils;

/**
 * 收藏表情Handler
 */
public class MenuFavoriteEmotionHandler implements ChatMenuHandler {
    
    @Override
    public void handle(Context context, Conversation conversation, Message message, long cid, ChatMsgMenuContext chatMsgMenuContext, MenuObject menuObject) {
        if (null == conversation || null == message) {
            return;
        }

        // Only a conversation whose tag equals 16 also records this extra control click.
        if (conversation.tag() == 16L) {
            DoraemonTools.getStatistics().ctrlClicked("retail_im_msglist_detail_msgaddemoji");
        }

        // 增加埋点
        IMUtUtils.trackConversationClick(conversation, "more_save_emotion_click");

        // Any other content type stops here after the click is tracked, so nothing is saved and no
        // toast is shown.
        if (message.messageContent() instanceof MessageContent.ImageContent) {
            String emotionMediaId = MediaIdUtils.toMediaId(((MessageContent.ImageContent) message.messageContent()).url());
            // The second id comes from the authenticated URL built for this message, so the
            // manager receives both the plain and the auth media id.
            String authEmotionMediaId = MediaIdUtils.toMediaId(AuthUrlUtil.getAuthUrl((MessageContent.ImageContent) message.messageContent(), message));
            String description = IMUtils.buildMessageJson(message);

            // This runs after the description JSON is built on the previous line, so any change it
            // makes to the message does not appear in that description.
            MessageUtils.handleBeforeFavoriteEmotion(message);
            CustomEmotionMgr.getInstance().addCustomEmotion(emotionMediaId, authEmotionMediaId, description, DoraemonTools.getDoraemon().newCallback(new ApiEventListener() {
                @Override
                public void onProgress(Object data, int progress) {

                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    // The failure statistic records the error code and message before the toast is
                    // chosen.
                    DoraemonTools.getStatistics().commitRateFail("im", "emotion_rate", errorCode, errorMsg);

                    //这里更特殊的错误码需要单独处理
                    if (TextUtils.equals(errorCode, "060002")) {
                        AndTools.showToastRes(R.string.dt_emotion_add_fail_exceedlimiterror);
                    } else {
                        AndTools.showErrorToast(errorCode, errorMsg);
                    }
                }

                @Override
                public void onDataReceived(Object data) {
                    // On success the statistic is committed first, then the fixed success toast is
                    // shown; the payload itself is not read.
                    DoraemonTools.getStatistics().commitRateSuccess("im", "emotion_rate");
                    AndTools.showToastRes(R.string.dt_im_emotion_favorite_success);
                }
            }, ApiEventListener.class, (Activity) context));

            //退出
            if (context instanceof ChatMsgBaseActivity) {
                ((ChatMsgBaseActivity) context).exitEditMode(conversation);
            }
        }
    }
}
