/*
 * Connects the chat input panel's voice-switcher button and voice record view to a
 * ChatVoiceController. bindVoiceRecordView needs the proxy and panel to be set first. It finds a
 * record view if none is passed, switches between text and voice send modes on click, and creates
 * and starts the controller once for each manager. startVoiceInput asks for audio permission
 * before entering voice mode. unbindListeners cancels any recording and releases the controller,
 * so the next bind builds a new one.
 */
package com.alibaba.android.dingtalkim.chat.chatinput;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.chat.IVoiceRecordView;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.ChatVoiceController;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音输入
 */
public class VoiceInputManager extends BaseInputManager {

    /**
     * Created in bindVoiceRecordView only when the context is an Activity, so it stays null
     * otherwise. It is set back to null on unbind.
     */
    private ChatVoiceController voiceController;

    public VoiceInputManager(Context context, IChatInputProxy proxy) {
        super(context, proxy);
    }

    public void bindVoiceRecordView(IVoiceRecordView voiceRecordView) {
        if (chatInputProxy == null || inputPanel == null) {
            return;
        }

        // When no view is passed, it falls back to looking up the record view by id in the input
        // panel's parent.
        if (voiceRecordView == null && inputPanel.getParent() != null) {
            voiceRecordView = (IVoiceRecordView) ((View) inputPanel.getParent()).findViewById(R.id.voice_record_view);
        }
        if (voiceRecordView == null) {
            return;
        }

        voiceRecordView.setVoiceRecordBtn(inputPanel.getVoiceRecordButton());
        final IVoiceRecordView voiceView = voiceRecordView;
        inputPanel.getVoiceSwitcherButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the record view is on screen, a click on the switcher does nothing.
                if ((voiceView instanceof View) && ((View) voiceView).isShown()) {
                    return;
                }

                // In voice mode, a click goes back to text mode and stores false as the
                // conversation's record mode. Otherwise it starts voice input, unless an anchor
                // live session is active.
                if (inputPanel.isVoiceMode()) {
                    chatInputProxy.exitFaceMode();
                    ChatInputUtils.setVoiceRecordMode(getConversation(), false);
                    inputPanel.switchToTextSendMode();
                } else {
                    if (LiveInterface.getInterfaceImpl().isAnchorLive()) {
                        AndTools.showToast(R.string.dt_live_audio_in_focused);
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    // Conversations with tag 16 add isretail=true to the click statistics.
                    if (getConversation() != null && getConversation().tag() == 16L) {
                        params.put("isretail", String.valueOf(true));
                    }
                    DoraemonTools.getStatistics().ctrlClicked("chat_change_voicetype_click", params);
                    startVoiceInput();
                }
            }
        });

        // The null check keeps later binds from making a second controller. Those binds only
        // refresh the read-receipt flag and the sender below.
        if (context instanceof Activity && voiceController == null) {
            voiceController = ChatVoiceController.create(
                    ((Activity) context),
                    new ListView(context),
                    null,
                    inputPanel.getVoiceRecordButton(),
                    voiceRecordView,
                    chatInputProxy.getMessageSender(),
                    new ChatVoiceController.ChatVoiceListener() {
                        @Override
                        public void onVoiceInteraction() {
                            chatInputProxy.refreshInputLayout();
                        }

                        @Override
                        public void onNearProximity() {

                        }

                        @Override
                        public void onFarProximity() {

                        }
                    });
            voiceController.start();
        }

        // Each bind applies the current conversation's read-receipt setting and swaps in the
        // proxy's current sender, if it has one.
        if (voiceController != null) {
            voiceController.setReadReceiptEnabled(ConversationUtils.isReadReceiptEnabled(getConversation()));
            ChatMessageSender messageSender = chatInputProxy.getMessageSender();
            if (messageSender != null) {
                voiceController.setMessageSender(messageSender);
            }
        }
    }

    public void startVoiceInput() {
        //检测权限
        if (chatInputProxy == null || !(context instanceof Activity)) {
            return;
        }
        // Voice mode is entered only inside grant(). The switch to voice mode happens in that
        // callback, not when this method returns.
        PermissionCompat.requestPermissions(
                (Activity)context,
                12,
                ChatInputConstants.RECORD_AUDIO_PERMISSIONS,
                new PermissionCallbackAdapter() {
                    @Override
                    public void grant() {
                        ChatInputUtils.setVoiceRecordMode(getConversation(), true);
                        AndTools.hideSoftInput(context, inputPanel.getSendMessageEditText());
                        inputPanel.hideInputFooterView();
                        chatInputProxy.setPanelVisible(false);
                        // Input mode is reset to 0 only when it is not already 0. Soft-input mode
                        // 18 and the retail statistic apply only when the earlier mode was neither
                        // 0 nor 1.
                        if (chatInputProxy.getInputMode() != 0) {
                            if (chatInputProxy.getInputMode() != 1) {
                                ChatInputUtils.setSoftInputMode(context, 18);
                                if (getConversation() != null && getConversation().tag() == 16L) {
                                    DoraemonTools.getStatistics().ctrlClicked("retail_im_msglist_detail_audiobutton");
                                }
                            }
                            chatInputProxy.setInputMode(0);
                        }
                        inputPanel.switchToVoiceSendMode();
                    }
                });
    }

    /**
     * Does nothing until bindVoiceRecordView has created the controller.
     */
    public void setMessageSender(ChatMessageSender messageSender) {
        if (voiceController != null) {
            voiceController.setMessageSender(messageSender);
        }
    }

    @Override
    protected void unbindListeners() {
        // Recording is cancelled before release. The field is then cleared, so setMessageSender
        // does nothing and the next bind creates a new controller.
        if (voiceController != null) {
            voiceController.cancelRecording();
            voiceController.release();
            voiceController = null;
        }
    }
}
