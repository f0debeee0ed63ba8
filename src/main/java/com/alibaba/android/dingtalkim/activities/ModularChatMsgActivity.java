/*
 * Chat screen that adds conversation caching, burn-chat protection, hardware-keyboard sending,
 * network diagnosis and voice-to-text translation on top of the base chat activity. It registers
 * as a chat lifecycle listener in onCreate and unregisters in onDestroy, so onConversationEnter
 * and onConversationExit drive cache setup and teardown. When speech-to-text is enabled and the
 * conversation supports translation, entering the conversation creates an AudioTranslateManager,
 * hands it to the task manager, and registers a send-status listener and a sync-push listener.
 * Sent audio messages are queued for translation, and pushed results are fetched, converted and
 * passed to the manager. onDestroy removes both listeners and destroys the task manager.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkim.chat.lifecycle.ChatLifecycleListenerManager;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.translate.AITranslateTaskManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.NetworkUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.taurus.dingguard.api.DingguardBizService;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.audio.VoiceTranslateTextUtils;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.audio.model.AudioTranslateManager;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.audio.model.AudioTranslateTaskManager;
import com.alibaba.taurus.dx.DXEngineManager;
import com.alibaba.taurus.im.DingService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.helper.BatteryOptimizeHelper;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.plugin.ChatConversationCacheManager;
import com.alibaba.taurus.im.sync.SyncManager;
import com.alibaba.taurus.im.sync.listener.OpenSyncEventListener;
import com.alibaba.taurus.im.sync.model.OpenPushMessage;
import com.alibaba.taurus.im.sync.model.VoiceToTextResult;
import com.alibaba.taurus.im.utils.ConversationUtil;
import com.alibaba.taurus.im.utils.IMConfigUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.networkdiagnostic.model.DiagnosisPassiveConfig;
import com.alibaba.taurus.networkdiagnostic.service.DiagnosisService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageChangeListener;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.VoiceTranslateData;

import java.util.List;

public class ModularChatMsgActivity extends ChatMsgActivity implements ChatLifecycleListenerManager.LifecycleChangeListener {

    public static final String SHOW_GUIDE_KEY = "KEY_SHOW_GUIDE";
    private static final String TAG4 = "ModularChatMsgActivity";
    private static final String IMAGE_THUMBNAIL_URL_KEY = "image_thumbnail_url";
    /**
     * Kept in a field so the same instance registered in ensureEncryptionMarker can be removed
     * from MessageService in insertAtMentionsToInput.
     */
    MessageChangeListener messageChangeListener2;

    private AudioTranslateManager audioTranslateManager;
    /**
     * The same string is used both to add and to remove the sync listener, so the removal matches
     * the registration.
     */
    private final String voiceToTextTopic = "IM_MESSAGE_VOICE_TO_TEXT";
    /**
     * Null until refreshLastMsgTime runs, which happens only when translation is enabled and
     * supported for the conversation.
     */
    private OpenSyncEventListener voiceToTextSyncListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means any lifecycle events raised while the base class
        // sets up can reach this activity.
        ChatLifecycleListenerManager.getInstance().addListener(this);
        super.onCreate(savedInstanceState);
        refreshChatView();

        // Posting defers the battery-optimization request until after onCreate has returned.
        getHandler().post(() -> notifyAdapterChanged());

        //进入会话详情时诊断一次网络
        if(NetworkUtil.isNetworkAvailable(DinggovAppContext.getApplication())) {
            // The user id is turned into a string for the passive diagnosis config, which is
            // tagged with "im" and "enter_chat".
            DiagnosisPassiveConfig passiveConfig = new DiagnosisPassiveConfig("im", "enter_chat", String.valueOf(BundlePlatform.getService(IMService.class).getConfig().getUserId()));
            DiagnosisService diagnosisService = BundlePlatform.getService(DiagnosisService.class);
            // The diagnosis service may be absent, so diagnosis is skipped rather than failing.
            if(diagnosisService != null) {
                diagnosisService.startPassiveDiagnosis(passiveConfig);
            }
        }

        // Installs the sender listener after the base activity has been created.
        initMsgListModel();
    }

    /**
     * Asks the helper to exempt this app from battery optimization, with this activity as context.
     */
    private void notifyAdapterChanged() {
        BatteryOptimizeHelper.ignoreBatteryOptimize(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshChatView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Nothing to adjust when the input panel has not been built.
        if (inputPanelView == null) {
            return;
        }

        // The voice record entry is switched back on only when the config flag is set, the
        // conversation allows voice, and voice recording is currently off; otherwise the panel is
        // left as it is.
        if (IMConfigUtil.INSTANCE.isConvNoVoiceEntryFixEnabled()
                && !ConversationUtils.isNoVoiceConversation(conversation)
                && !inputPanelView.getVoiceRecord()) {
            inputPanelView.setVoiceRecord(true);
        }
    }

    @Override
    public void onConversationEnter(Conversation conversation) {
        // Member and burn-permission caches are filled before the degrade check and translation
        // setup use the conversation.
        ChatConversationCacheManager.getInstance().initMembersMemoryCache(ModularChatMsgActivity.this,conversation);
        ChatConversationCacheManager.getInstance().initBurnPermissionCache(conversation);
        isToolbarEnabledFor(conversation);
        String extension = conversation.extension("sub_biz_type");

        // For a conversation with tag 12 and sub_biz_type "2", the local disable_input extra is
        // set to the string "false".
        if (conversation.tag() == 12 && "2".equals(extension)) {
            conversation.localExtras().put("disable_input", Boolean.FALSE.toString());
        }
        // Also sets up voice translation for this conversation when it is enabled and supported.
        decryptPendingMessages();
    }

    private void isToolbarEnabledFor(Conversation conversation) {
        // The degradation check defaults to on when the config key is missing.
        boolean enable = IMConfigUtil.getBooleanConfig("enable_conv_degradation", true);
        if (enable) {
            String degradeType = conversation.localExtras("key_conv_degrade_type");
            // Only a degrade type of exactly "0" shows the tip; a null or any other value shows
            // nothing.
            if (TextUtils.equals(degradeType, "0")) {
                // Posting to the main looper makes the toast run on the main thread whichever
                // thread calls this.
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ModularChatMsgActivity.this, getString(R.string.conv_degrade_gray_tips));
                    }
                });
            }
        }
    }

    @Override
    public void showAlertDialog(int resId) {
        // Shows the resource text as a toast rather than as a dialog.
        ToastUtil.showToast(this, getString(resId));
    }

    @Override
    public void onConversationExit(Conversation conversation) {
        DXEngineManager.INSTANCE.destroyEngine(this);
        AITranslateTaskManager.getInstance().reset();
        // Fully qualified because a different ConversationUtils class is imported from the imtools
        // package.
        com.alibaba.android.dingtalkim.utils.ConversationUtils.clearCache();
    }

    @Override
    protected void gotoAnchor2(Message message) {
        super.gotoAnchor2(message);
        // Hides the anchor tip once the base class has jumped to the message.
        hideAnchorTip();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with refreshChatView: burn-chat protection is attached on create and resume and
        // destroyed on pause.
        isSenderPeerValid();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatLifecycleListenerManager.getInstance().removeListener(this);
        DingService dingService = BundlePlatform.getService(DingService.class);
        if (dingService != null) {
            // The Ding service may be absent; its cache is cleared only when it exists.
            dingService.clearCache();
        }
        // Removes the translation listeners and destroys the task manager so no push or send
        // callback reaches this destroyed activity.
        insertAtMentionsToInput();
    }

    /**
     * True while an Alt key is held; set on Alt down and cleared on Alt up, so it turns Enter into
     * a newline.
     */
    private boolean altKeyPressed;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Configuration config = getResources().getConfiguration();
        // Only a hardware QWERTY keyboard gets the custom Enter handling; other keyboards go
        // straight to the base dispatch.
        if (config.keyboard == Configuration.KEYBOARD_QWERTY) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ALT_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_ALT_RIGHT) {
                    altKeyPressed = true;
                }
                // Example: Enter alone clicks the send button, while Alt held down then Enter
                // appends "\n" to the input field instead of sending.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (!altKeyPressed) {
                        inputPanelView.getSendButton().performClick();
                    } else {
                        EditText editText = inputPanelView.getInputEditText();
                        editText.append("\n");
                    }
                    // Consuming the Enter down event stops the base dispatch from also handling
                    // it; Enter up is not consumed and still goes to super.
                    return true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ALT_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_ALT_RIGHT) {
                    altKeyPressed = false;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void refreshChatView() {
        Intent intent = getIntent();
        // The burn-chat flag comes from the launching intent and defaults to false when the extra
        // is missing.
        boolean isBurnChat = intent.getBooleanExtra("intent_is_burn_chat", false);
        if(isBurnChat) {
            DingguardBizService dingguardBizService = BundlePlatform.getService(DingguardBizService.class);
            // The Dingguard service may be absent, in which case burn-chat protection is not
            // attached.
            if (dingguardBizService != null) {
                dingguardBizService.attachActivity(this);
            }
        }
    }

    private void isSenderPeerValid() {
        Intent intent = getIntent();
        boolean isBurnChat = intent.getBooleanExtra("intent_is_burn_chat", false);
        if(isBurnChat) {
            DingguardBizService dingguardBizService = BundlePlatform.getService(DingguardBizService.class);
            if (dingguardBizService != null) {
                // Ends the Dingguard session attached in refreshChatView, again only for burn
                // chats.
                dingguardBizService.destroy();
            }
        }
    }

    private void insertAtMentionsToInput() {
        // Gated by the same speech-to-text switch as decryptPendingMessages, so teardown happens
        // only where setup could have happened.
        if (VoiceTranslateTextUtils.Companion.isSpeechToTextEnabled()) {
            // The message listener is null when translation was never set up for this
            // conversation.
            if (messageChangeListener2 != null) {
                IMEngine.getIMService(MessageService.class).removeMessageChangeListener(messageChangeListener2);
            }
            SyncManager.getInstance().removeOpenSyncListener(voiceToTextTopic, voiceToTextSyncListener);
            AudioTranslateTaskManager.getInstance().destroy();
        }
    }

    private void decryptPendingMessages() {
        // This preference is written as true on every conversation entry, whether or not
        // translation is then set up.
        PreferenceUtils.putBoolean(DingtalkBase.getInstance().getApplication(), "sended_audio_message", true);
        if (VoiceTranslateTextUtils.Companion.isSpeechToTextEnabled() && VoiceTranslateTextUtils.Companion.isTranslationSupported(conversation)) {
            audioTranslateManager = new AudioTranslateManager(this);
            // The task manager is initialised before either listener is registered, so the first
            // enqueue or push finds a manager in place.
            AudioTranslateTaskManager.getInstance().init(audioTranslateManager);
            ensureEncryptionMarker();
            refreshLastMsgTime();
        }
    }

    @Override
    public void onMessageClicked(Message message) {
        // A clicked message goes through the same check as one whose send status changed, so a
        // sent audio message can be queued for translation again.
        if (VoiceTranslateTextUtils.Companion.isSpeechToTextEnabled() && VoiceTranslateTextUtils.Companion.isTranslationSupported(conversation)) {
            checkSpecialMessage(message);
        }
    }

    private void ensureEncryptionMarker() {
        messageChangeListener2 = new MessageChangeListener() {
            @Override
            public void onSendStatusChanged(List<Message> list) {
                // Only the first message in the changed list is checked; any others in the same
                // callback are ignored.
                if (list != null && list.size() > 0) {
                    Message message = list.get(0);
                    checkSpecialMessage(message);
                }
            }
        };
        IMEngine.getIMService(MessageService.class).addMessageChangeListener(messageChangeListener2);
    }

    private void checkSpecialMessage(Message message) {
        // Both the message and its content are checked for null before their type or status is
        // read.
        if (message == null) {
            return;
        }

        // audio (3) and type 252 messages that were sent in a conversation with auto translate switched on
        if (message.messageContent() != null && (message.messageContent().type() == 3 || message.messageContent().type() == 252) && message.status() == Message.MessageStatus.SENT &&
                "true".equalsIgnoreCase(ConversationUtil.getLocalExtra(message.conversation(), "taurus_con_voice_auto_translate_open"))) {
            // The status must be SENT, so a message still sending is skipped until a later status
            // change reports it sent; the local extra is compared ignoring case, so "TRUE" also
            // qualifies.
            AudioTranslateTaskManager.getInstance().enqueue(message);
        }
    }

    private void refreshLastMsgTime() {
        voiceToTextSyncListener = new OpenSyncEventListener() {
            @Override
            public void onPushMessage(OpenPushMessage pushMessage) {
                if (pushMessage != null) {
                    VoiceToTextResult voiceToTextResult = null;
                    try {
                        // Bad JSON is logged and leaves the result null, so the push is dropped.
                        voiceToTextResult = JSON.parseObject(pushMessage.data, VoiceToTextResult.class);
                    } catch (Exception e) {
                        IMLogger.logError(TAG4, "topic:" + voiceToTextTopic + " , data invalid");
                    }
                    if (voiceToTextResult != null) {
                        try {
                            // A separate final copy is needed because voiceToTextResult is
                            // reassigned inside the try block and so cannot be captured by the
                            // anonymous callback.
                            VoiceToTextResult finalVoiceToTextResult = voiceToTextResult;
                            // A msgId that is not a number throws NumberFormatException here,
                            // which the outer catch logs.
                            IMUtils.getMessageAsync(voiceToTextResult.cid, Long.parseLong(voiceToTextResult.msgId), new BaseServiceCallBack() {
                                @Override
                                public void onError(BaseErrorMessage obj) {
                                    BaseErrorMessage errorMessage = (BaseErrorMessage) obj;
                                    handleError(errorMessage);
                                }

                                @Override
                                public void onSuccess(Object obj) {
                                    Message message = (Message) obj;
                                    handleMessage(message);
                                }

                                public void handleError(BaseErrorMessage errorMessage) {
                                    IMLogger.logError(TAG4, "getMessage error:" + errorMessage.errorMsg);
                                }

                                public void handleMessage(Message message) {
                                    // A message that cannot be found ends handling without any
                                    // translation update.
                                    if (message == null) {
                                        return;
                                    }
                                    VoiceTranslateData translateData = new VoiceTranslateData();
                                    translateData.content = finalVoiceToTextResult.content;
                                    translateData.finished = finalVoiceToTextResult.finish;
                                    try {
                                        // A version that is not numeric falls back to 0, for
                                        // example "v2" gives version 0.
                                        translateData.version = Long.parseLong(finalVoiceToTextResult.version);
                                    } catch (NumberFormatException e) {
                                        translateData.version = 0L;
                                    }
                                    // The manager gets the translation first, then the task
                                    // manager's listener, if one is set, is told about the same
                                    // event.
                                    audioTranslateManager.handleTranslateData(message, translateData);
                                    MessageChangeListener listener = AudioTranslateTaskManager.getInstance().getMessageListener();
                                    if (listener != null) {
                                        listener.onVoiceTranslateEvent(message, translateData);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            IMLogger.logError(TAG4, "getMessage exception:" + e.getMessage());
                        }
                    }
                }

            }
        };
        SyncManager.getInstance().addOpenSyncListener(voiceToTextTopic, voiceToTextSyncListener);
    }

    private void initMsgListModel() {
        // Only message sending is acted on; the result and progress callbacks are left empty.
        setChatSenderListener(new ChatMessageSender.ChatSenderListener() {
            @Override
            public void onMessageSend(Message outMessage) {
                // Every outgoing message is passed to packAndAuditFiles with the "UPLOAD_FILE" tag
                // before sending goes on.
                IMUtils.packAndAuditFiles("UPLOAD_FILE", outMessage);
            }

            @Override
            public void onSendResult(Message message, String taskId, String mediaId) {

            }

            @Override
            public void onSendProgress(Message message, int progress) {

            }
        });
    }

}
