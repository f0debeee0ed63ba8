/*
 * Declares the two sides of a view and presenter pair for sending chat content: View extends
 * BaseView typed on Presenter, and Presenter extends BasePresenter. View methods expose input
 * state such as draft text, input text and emptiness, and take display commands for loading,
 * progress, empty state, dialogs, scrolling and panels. Presenter methods receive picker, intent
 * and result callbacks and turn them into outgoing messages of many kinds: text, images, video,
 * location, user cards, mentions, forwards, mail and prebuilt messages. Only signatures are given,
 * so behaviour and call order rest with the implementing classes.
 */
package com.alibaba.android.dingtalkim.chat.chatsend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.widgets.views.CommentInputPanelManager;
import com.alibaba.android.dingtalkbase.widgets.views.CommonResponsePanelManager;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.VideoRecordResult;
import com.alibaba.android.dingtalkim.forward.ForwardAppendInfo;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.mdrender.cache.MdParseCacher;
import com.alibaba.dingtalk.cmailbase.mail.model.MailSendToIMDo;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.wukong.im.message.MessageBuilderParam;
import com.amap.api.services.core.PoiItem;

import java.util.HashMap;
import java.util.List;

/**
 * Contract between the chat send view and its presenter.
 */
public interface ChatSendContract {
    /**
     * Besides display commands, the getters getDraftText, getInputText and isInputEmpty let the
     * presenter read the input before sending, while getMdParseCacher, getCommentInputPanel and
     * getResponsePanel return helper objects from the view.
     */
    interface View extends BaseView<Presenter> {

        void setLoading(boolean isLoading);

        void showError(String msg);

        void showConfirmDialog(boolean positiveBtnStyle, String title, String canceltext, SpannableString confirmtext);

        void setTitle(SpannableString title);

        String getDraftText();

        void showContent(SpannableString content);

        void showUserProfile(UserProfileObject user);

        void showText(String text);

        void showAtUsers(long chatId, List<UserIdentityObject> remindUsers);

        void showForwardDialog(long conversationId, long messageId, String userId, ForwardAppendInfo appendInfo);

        void showHint(SpannableString hint);

        boolean isInputEmpty();

        String getInputText();

        void hideKeyboard();

        void clearInput();

        MdParseCacher getMdParseCacher();

        void showProgress();

        void hideProgress();

        void showEmptyState();

        void hideEmptyState();

        void scrollToBottom();

        void dismissPanels();

        public CommentInputPanelManager getCommentInputPanel();

        void refreshView();

        CommonResponsePanelManager getResponsePanel();
    }

    /**
     * Photo callbacks pair each PhotoPickResult with an isSendOrigin flag; onPhotoPicked takes one
     * result and onPhotosPicked a list.
     */
    interface Presenter extends BasePresenter {

        void onPhotoSelectionChanged(boolean isSendOrigin, PhotoPickResult pickResult);

        void onPhotoPicked(boolean isSendOrigin, PhotoPickResult pickResult);

        void onPhotosPicked(boolean isSendOrigin, List<PhotoPickResult> photos);

        void onPhotoPreviewed(boolean isSendOriginPhoto, PhotoPickResult pickResult);

        void handleResult(Object result);

        void restoreState(Bundle savedInstanceState);

        void notifyUsers(List<UserIdentityObject> atUsers);

        void sendMessagesToSpace(List<IMInterface.SendMessageObject> messages, SpaceDo spaceDo);

        void sendParcelables(List<Parcelable> parcels, String content, String conversationId);

        void sendImages(List<String> photos, boolean isOriginal);

        void sendText(String text);

        void sendLocation(String content, PoiItem poiItem);

        /**
         * Differs from sendMentionMessage only by the extra forceAt flag; both take mention maps
         * keyed by Long.
         */
        void sendMentionMessageEx(String content, HashMap<Long, String> atUids, HashMap<Long, String> atNames, boolean forceAt);

        void sendMentionMessage(String content, HashMap<Long, String> atUids, HashMap<Long, String> atNames);

        void sendAtUsers(String content, List<UserIdentityObject> atUsers);

        void sendMentionUsers(String messageContent, List<UserIdentityObject> atUsers);

        void sendReplyUsers(String messageContent, List<UserIdentityObject> atUsers);

        void sendUserCard(UserProfileObject user, HashMap<Long, String> bcard2ables);

        void sendVideo(VideoRecordResult result);

        void sendForwardMessage(long messageId, String mergeMessage, ForwardAppendInfo appendMessage);

        void sendMailToIm(MailSendToIMDo mailSendToIMDo, String extensionId);

        /**
         * Takes an already assembled MessageBuilderParam and the sender profile, plus a flag and
         * mask text that govern forwarded privacy-sensitive data.
         */
        void sendBuiltMessage(MessageBuilderParam builderParam, UserProfileObject mFromUser, boolean shouldForwardPrivacySensitiveData, String forwardPrivacySensitiveDataMaskContent);

        void handleIntent(Intent intent);

        ChatMessageSender getMessageSender();
    }
}
