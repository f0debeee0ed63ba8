/*
 * Connects a QuickPraiseController to the scene-render contract. The constructor registers a
 * listener that turns praise start and end into render start and end notifications, and turns a
 * selected emotion into an emotion message sent on a new thread. The local id of that send is
 * kept. When the same message comes back through onMessagesReceived for the current conversation
 * from the current user, the controller's praise is finished. setConversation passes the
 * conversation to the controller and refreshes it. release destroys the controller and clears it,
 * after which isAvailable is false, getState reports NORMAL and the other calls do nothing.
 */
package com.alibaba.android.dingtalkim.imtools.scene;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.base.praise.IQuickPraiseController;
import com.alibaba.android.dingtalkim.base.sender.MessageInfoListener;
import com.alibaba.android.dingtalkim.chat.guidetip.BeginnerGuideManager;
import com.alibaba.android.dingtalkim.imtools.EmotionObjectWrapper;
import com.alibaba.android.dingtalkim.imtools.QuickPraiseController;
import com.alibaba.android.dingtalkim.imtools.QuickPraiseEmotionDetail;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.selrovel.photokit.utils.StringUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickPraiseSceneRender extends BaseSceneRender {
    private static final String TAG = "QuickPraiseSceneRender";
    private QuickPraiseController controller;
    /**
     * Registered on the controller by the constructor, so it only receives callbacks while a
     * non-null controller was supplied.
     */
    private final IQuickPraiseController.QuickPraiseListener praiseListener = new IQuickPraiseController.QuickPraiseListener() {
        @Override
        public void onPraiseStart() {
            QuickPraiseSceneRender.this.notifyRenderStart();
        }

        @Override
        public void onPraiseEnd() {
            QuickPraiseSceneRender.this.notifyRenderEnd();
        }

        @Override
        public void onPraiseSelected(final EmotionDetailObject emotionDetail) {
            // A null selection ends the praise at once through the else branch. A non-null one
            // sends only when the inherited messageSender exists and reports canSend; otherwise
            // nothing is sent and the praise is not finished here.
            if (emotionDetail != null) {
                if (messageSender != null && messageSender.canSend()) {
                    // Copies the fields every emotion detail has, and turns the numeric packageId
                    // into its string form.
                    final EmotionObjectWrapper.Builder builder = new EmotionObjectWrapper.Builder();
                    builder.setPackageId(String.valueOf(emotionDetail.packageId));
                    builder.setEmotionId(emotionDetail.emotionId);
                    builder.setType(emotionDetail.type);
                    builder.setEmotionMediaId(emotionDetail.emotionMediaId);
                    builder.setAuthMediaId(emotionDetail.authMediaId);
                    builder.setName(emotionDetail.name);
                    // A quick-praise detail adds its praise fields to the message and is tracked
                    // with its type and uuid as properties. Any other detail is tracked as a plain
                    // click with no properties.
                    if (emotionDetail instanceof QuickPraiseEmotionDetail) {
                        QuickPraiseEmotionDetail quickPraiseEmotionDetail = (QuickPraiseEmotionDetail) emotionDetail;
                        builder.setPraiseUuid(quickPraiseEmotionDetail.praiseUuid);
                        builder.setPraiseType(quickPraiseEmotionDetail.praiseType);
                        builder.setUrlPrefix(quickPraiseEmotionDetail.urlPrefix);
                        builder.setThumbMediaId(quickPraiseEmotionDetail.thumbMediaId);
                        if (quickPraiseEmotionDetail.praiseType == 1 && !TextUtils.isEmpty(quickPraiseEmotionDetail.praiseUuid)) {
                        }
                        Map<String, String> params = new HashMap<>();
                        params.put("type", String.valueOf(quickPraiseEmotionDetail.praiseType));
                        params.put("uuid", quickPraiseEmotionDetail.praiseUuid);
                        IMUtUtils.trackConversationClickWithProps(conversation,"chat_quickenmotion_like_forcetouch", params);
                    } else {
                        IMUtUtils.trackConversationClick(conversation,"chat_quickenmotion_like_forcetouch");
                    }
                    // The send runs off the calling thread. builder is final so the runnable can
                    // capture it, and build() runs on the new thread.
                    AndTools.newThread("QuickPraiseSceneRender").start(new Runnable() {
                        @Override
                        public void run() {
                            messageSender.sendEmotion(builder.build(), new MessageInfoListener() {
                                @Override
                                public void onLocalId(String localId) {
                                    // Only the newest send is remembered, so once a later praise
                                    // is sent, the echo of an earlier one no longer finishes the
                                    // praise.
                                    lastSentLocalId = localId;
                                }
                            });
                        }
                    });
                }
            } else {
                if (controller != null) {
                    controller.finishPraise();
                }
            }
        }
    };
    /**
     * A null controller leaves the render unavailable, and every method below checks for that
     * case.
     */
    public QuickPraiseSceneRender(QuickPraiseController controller) {
        this.controller = controller;
        if (this.controller != null) {
            this.controller.setQuickPraiseListener(praiseListener);
        }
    }
    @Override
    public void setConversation(Conversation conversation) {
        super.setConversation(conversation);
        if (this.controller != null) {
            this.controller.setConversation(conversation);
            this.controller.refresh();
        }
    }
    @Override
    public STATE getState() {
        // Reports ANIMATING while the controller is either animating or showing; for example,
        // showing but not animating still counts as ANIMATING. Reports NORMAL when there is no
        // controller.
        if (controller == null || !controller.isAnimating() && !controller.isShowing()) {
            return STATE.NORMAL;
        } else {
            return STATE.ANIMATING;
        }
    }

    @Override
    public void show() {
        if (controller != null && controller.getView() != null){
            controller.getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if (controller != null && controller.getView() != null) {
            controller.getView().setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isAvailable() {
        return controller != null;
    }

    /**
     * Clearing the field makes every later call a no-op, including setConversation, show and hide.
     */
    @Override
    public void release() {
        if (this.controller != null) {
            this.controller.destroy();
            this.controller = null;
        }
    }

    @Override
    public void onMessagesReceived(List<Message> messages, MessageListener.DataType dataType) {
        super.onMessagesReceived(messages, dataType);
        // Nothing is matched until an inherited conversationId is set. Messages from other
        // conversations, or with no conversation, are skipped one by one.
        if (messages != null && !messages.isEmpty() && !TextUtils.isEmpty(conversationId)) {
            for (Message message : messages) {
                if (null == message || message.conversation() == null || TextUtils.isEmpty(message.conversation().conversationId())
                        || !message.conversation().conversationId().equals(conversationId)) {
                    continue;
                }
                // Only the echo of this user's latest quick-praise send finishes the praise. The
                // method returns at the first match and ignores the rest of the batch.
                if (message.senderId() == DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                    if (!TextUtils.isEmpty(message.localId()) && !TextUtils.isEmpty(lastSentLocalId) && message.localId().equals(lastSentLocalId)) {
                        if (this.controller != null) {
                            this.controller.finishPraise();
                        }
                        return;
                    }
                }
            }
        }
    }
    private String lastSentLocalId;

    private void showSendGuide(){
        Application application = DingtalkBase.getInstance().getApplication();
        boolean isFirst = PreferenceUtils.getBoolean(application, "quick_praise_msg_guide_send", true);
        if (isFirst) {
            PreferenceUtils.putBoolean(application, "quick_praise_msg_guide_send", false);
            IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
                @Override
                public void onProgress(Conversation conversation, int i) {

                }

                @Override
                public void onSuccess(Conversation conversation) {
                    BeginnerGuideManager.getInstance().showQuickPraiseGuide(conversation);
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    TraceUtils.logTraceError("im", null, StringUtils.concat("[QuickPraise] sendQuickPraiseError, errorCode:", errorCode, ",errorMsg:", errorMsg));
                }
            }, conversationId);
        }
    }
    /**
     * Pauses the controller together with the host scene, after the base class has handled the
     * pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.controller != null) {
            this.controller.pause();
        }
    }
}
