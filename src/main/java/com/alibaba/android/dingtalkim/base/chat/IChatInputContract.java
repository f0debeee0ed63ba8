/*
 * Pairs a chat input View with its Presenter. The View offers display operations such as clearing,
 * filling and selecting input text, hiding the panel, showing a mention tip and restoring a draft
 * with its @ map. The Presenter is bound to a container, conversation, input panel and voice
 * record view, and it handles sending, lifecycle and activity results. Both types only declare
 * methods, so implementations decide the call order.
 */
package com.alibaba.android.dingtalkim.base.chat;

import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.dingtalkbase.models.AddAppModel;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkbase.widgets.views.input.InputPanelConfig;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IChatInputContract {
    /**
     * Typed on Presenter through BaseView, so a View is paired with this contract's Presenter;
     * MODE_NORMAL and MODE_VOICE give the two input modes as 0 and 1.
     */
    interface View extends BaseView<Presenter> {
        int MODE_NORMAL = 0;
        int MODE_VOICE = 1;

        void clearInput();

        void hideInputPanel();

        void setInputSelection(int index, int length);

        void setInputText(String text);

        void showMentionTip(String nick, int cursor, String value, String key);

        void showMessageDraft(String message, HashMap<Long, String> ats);
    }

    interface Presenter extends BasePresenter {
        void attachInputContainer(ViewGroup container);

        void bindConversation(Conversation conversation);

        void bindInputPanel(InputPanelView inputPanelView);

        void bindVoiceRecordView(IVoiceRecordView voiceRecordView);

        IVoiceRecordView getVoiceRecordView();

        void handleActivityResult(int requestCode, int resultCode, Intent intent);

        void onPause();

        void onResume();

        void sendMessage(String content, boolean isCombine, Map<Long, String> atMap, String summary);

        void sendText(String text);

        void setAppList(List<AddAppModel> list);

        void setInputConfig(InputPanelConfig inputPanelConfig);

        void setMentionMap(Map<Long, String> ats);
    }
}
