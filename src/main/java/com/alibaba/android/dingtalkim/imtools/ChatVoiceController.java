/*
 * Lets the user hold a button to record voice, sends the recording either as a whole file or as a
 * streamed message, and plays voice messages in the chat list, switching between speaker and
 * earpiece as a proximity sensor reports near or far. Obtain an instance from create and call
 * start before anything else: start builds the audio regulator, looks up the proximity sensor,
 * installs the button touch listener and adds playerListener to the shared VoicePlayer. Button
 * touches drive the record view, whose callbacks in recordViewListener manage
 * audioStreamController and hand audio to ChatMessageSender. Player callbacks register and
 * unregister this object as the sensor listener, mark played messages and, when a voice finishes,
 * chain to the next unread one. release reverses start's registration and frees the sound pool.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkbase.utils.RimetLog;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.utils.ViewUtils;
import com.alibaba.android.dingtalkbase.widgets.AudioRegulatorManager;
import com.alibaba.android.dingtalkbase.widgets.PhoneStatusManager;
import com.alibaba.android.dingtalkbase.widgets.VoiceModeManager;
import com.alibaba.android.dingtalkbase.widgets.voice.SimpleVoicePlayerListenerAdapter;
import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayer;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder;
import com.alibaba.android.dingtalkim.adapters.ChatBubbleUtils;
import com.alibaba.android.dingtalkim.adapters.ChatItemAdapter;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.chat.IVoiceRecordView;
import com.alibaba.android.dingtalkim.chat.clickinteraction.util.ClickInteractionUtils;
import com.alibaba.android.dingtalkim.onebox.OneBoxCenter;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.ImRequestUtils;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.android.dingtalkim.views.VoiceRecordView;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagicianEx;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.im.AudioStreamController;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天语音控制器。
 * 管理语音录制、发送及播放的完整生命周期，
 * 包括录音按钮交互、录音状态回调、听筒模式切换、
 * 语音消息播放进度跟踪以及自动播放下一条未读语音。
 */
public class ChatVoiceController implements SensorEventListener {

    /**
     * A reading counts as near only when it is below this distance and also below the sensor's own
     * maximum range (see onSensorChanged).
     */
    private static final float PROXIMITY_THRESHOLD = 5.0f;

    private static final String TAG = "ChatVoiceController";

    private final Activity activity;

    private final ListView listView;

    private final ChatItemAdapter chatAdapter;

    private final Button voiceButton;

    /**
     * Not final: when null at construction, it is fetched from ChatMsgActivity on the first
     * ACTION_DOWN and kept from then on.
     */
    private IVoiceRecordView recordView;

    /**
     * Target of every send in this class (file, stream, direct and interrupted audio); it can be
     * replaced through setMessageSender.
     */
    private ChatMessageSender messageSender;

    /**
     * May be null; every notify helper checks it before calling.
     */
    private final ChatVoiceListener voiceListener;

    /** 当前语音播放的进度 */
    private int playPosition;

    /** 当前语音播放的总时长 */
    private int playDuration;

    /** 音频输出通道控制 */
    private AudioRegulatorManager.AudioRegulator audioRegulator;

    /** 距离传感器 */
    private SensorManager sensorManager;

    /**
     * Used only by registerSensor; stays unset when initSensor finds no SensorManager.
     */
    private Sensor proximitySensor;

    /** 是否处于近（听筒）状态 */
    private boolean nearProximity = false;

    /** 当前语音模式：扬声器 / 听筒 */
    private VoiceModeManager.VoiceMode voiceMode = VoiceModeManager.VoiceMode.Speaker;

    /**
     * Stream opened by onRecordError. It is set to null after finish, cancel or interrupt, so each
     * stream is ended through this field at most once.
     */
    private AudioStreamController audioStreamController;

    /**
     * Time of the last accepted send; onRecordSend drops a second send that arrives within 1000 ms
     * of it.
     */
    private long lastSendTime = 0L;

    /**
     * Keeps registerSensor and unregisterSensor paired, so the listener is registered at most once
     * at a time.
     */
    private boolean sensorRegistered = false;

    /**
     * Set when switching to the earpiece raised the music volume; savedVolume holds the level from
     * before the raise, for restoreVolume.
     */
    private boolean volumeBoosted;

    private int savedVolume;

    /**
     * The first sensor event after each registration is ignored while playing; registerSensor sets
     * this back to true.
     */
    private boolean skipFirstSensorEvent = true;

    /**
     * Set on the IMGrayUtil.isHarmonyPlayVoiceEnabled path when the sensor changes the stream
     * type, and cleared in resumePlayback. While it is set, resetModeToSpeaker, unregisterSensor
     * and restoreSpeakerStream change nothing.
     */
    private boolean earpieceSwitchPending;

    /**
     * When true, onRecordError builds and sends a direct audio message whatever skipRecordSend,
     * encryption or the stream switch say.
     */
    private boolean directSend = false;

    /**
     * When true, streamed messages get extra attributes and each received voice stores a local
     * readTime when it starts playing.
     */
    private boolean readReceiptEnabled = false;

    private OneBoxCenter oneBoxCenter;

    /**
     * Forces the whole-file send in onRecordSend, suppresses the stream in onRecordError, and
     * makes interruptAudioStream send the recorded file.
     */
    private boolean skipRecordSend = false;

    /**
     * Path reported to onRecordError; interruptAudioStream sends it when skipRecordSend is set.
     */
    private String recordedFilePath;

    /**
     * Prefix only: the current user's uid is appended, so each account keeps its own earpiece
     * setting.
     */
    private static final String EARPIECE_SWITCH_KEY = "voice_play_setting_earpiece_switch";

    /**
     * Id of the encrypted voice whose download should play when it finishes; -1 means none.
     * Starting a recording or a playback, or a playback error, resets it, so a late download does
     * not play.
     */
    private long pendingMessageId = -1L;

    /**
     * Created lazily by playSendSuccessTip; sendSoundId is the id returned by load and is what
     * playSoundEffect plays.
     */
    private SoundPool soundPool;

    private int sendSoundId;

    /**
     * Private, so instances come only from create.
     */
    private ChatVoiceController(Activity activity, ListView listView, ChatItemAdapter chatAdapter,
                                Button voiceButton, IVoiceRecordView recordView,
                                ChatMessageSender messageSender, ChatVoiceListener voiceListener) {
        this.activity = activity;
        this.listView = listView;
        this.chatAdapter = chatAdapter;
        this.voiceButton = voiceButton;
        this.recordView = recordView;
        this.messageSender = messageSender;
        this.voiceListener = voiceListener;
    }

    public static ChatVoiceController create(Activity activity, ListView listView,
                                             ChatItemAdapter chatAdapter, Button voiceButton,
                                             IVoiceRecordView recordView,
                                             ChatMessageSender messageSender,
                                             ChatVoiceListener voiceListener) {
        return new ChatVoiceController(activity, listView, chatAdapter, voiceButton, recordView,
            messageSender, voiceListener);
    }

    /**
     * Must run before recording or playback: recordViewListener, updatePlayMode and the sensor
     * path all use audioRegulator, and playback events reach this class only after addListener.
     */
    public void start() {
        this.audioRegulator = AudioRegulatorManager.createRegulator(activity.getApplicationContext());
        initSensor();
        bindVoiceButton();
        VoicePlayer.getInstance().addListener(playerListener);
    }

    public void setMessageSender(ChatMessageSender messageSender) {
        this.messageSender = messageSender;
    }

    /** Set when pauseIfPlaying paused a playing voice; cleared by resumeIfPlaying. */
    private boolean pausedByController;

    /**
     * True only when status is 1 and pause was requested; resumeIfPlaying resumes only such a
     * pause.
     */
    public boolean pauseIfPlaying() {
        if (VoicePlayer.getInstance().getPlayStatus() == 1) {
            VoicePlayer.getInstance().pause();
            pausedByController = true;
            return true;
        }
        return false;
    }

    /**
     * Resumes only a pause made by pauseIfPlaying. The flag is cleared first, so a second call
     * returns false until the next such pause.
     */
    public boolean resumeIfPlaying() {
        if (pausedByController) {
            pausedByController = false;
            VoicePlayer.getInstance().resume();
            return true;
        }
        return false;
    }

    /**
     * The listener returns true for every action, so the button consumes the whole gesture and its
     * MOVE, UP and CANCEL events go to the record view.
     */
    private void bindVoiceButton() {
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // In ChatMsgActivity, with the flavor flag on, a press during a video
                        // conference, VoIP call or conference shows a toast and starts nothing.
                        if ((activity instanceof ChatMsgActivity) && FlavorConfigUtils.getBooleanOr(R.string.send_audio_opt_for_taurus, false)
                                && (TelConfInterface.getInterfaceImpl().isVideoConfOnGoing()
                                    || TelConfInterface.getInterfaceImpl().isVoIPOnGoing()
                                    || TelConfInterface.getInterfaceImpl().isConfOnGoing())) {
                            AndTools.showToast(R.string.dt_lv_live_voip_ongoing);
                            return true;
                        }
                        ChatMsgActivity chatActivity = null;
                        // Lazy lookup. chatActivity is non-null only on the press that performs
                        // this lookup, which affects the chat_type trace below.
                        if (recordView == null && activity instanceof ChatMsgActivity) {
                            chatActivity = (ChatMsgActivity) activity;
                            recordView = chatActivity.getVoiceRecordView();
                        }
                        if (recordView != null) {
                            // Attached again on every press because onRecordFinish, onRecordSend
                            // and onRecordMembers detach it.
                            recordView.setRecordListener(recordViewListener);
                            DoraemonTools.getStatistics().ctrlClicked("chat_voice_button_click");

                            // A VoiceRecordView with a background color gives the button a rounded
                            // shape in that color; otherwise a pressed drawable is chosen by
                            // bubble version.
                            final Integer bgColor = (recordView instanceof VoiceRecordView)
                                ? ((VoiceRecordView) recordView).getBgColor() : null;
                            if (bgColor != null) {
                                int radius = AndTools.dp2px(activity, 18.0f);
                                // RoundRectShape takes eight outer radii, an x and a y for each of
                                // the four corners, so all corners get the same 18 dp radius.
                                RoundRectShape roundShape = new RoundRectShape(
                                    new float[]{radius, radius, radius, radius, radius, radius, radius, radius},
                                    null, null);
                                ShapeDrawable shapeDrawable = new ShapeDrawable(roundShape);
                                shapeDrawable.getPaint().setColor(bgColor);
                                ViewUtils.setBackground(voiceButton, shapeDrawable);
                            } else {
                                voiceButton.setBackgroundResource(ChatBubbleUtils.isBubbleV2Enabled()
                                    ? R.drawable.input_panel_voice_btn_pressed_v2
                                    : R.drawable.input_panel_voice_btn_pressed);
                            }
                            recordView.show(true);
                        }

                        // chat_type is "oto" or "mtm" and is added only when chatActivity was set
                        // above; otherwise the long-click event is traced with empty params.
                        Map<String, String> traceParams = new HashMap<>();
                        if (chatActivity != null && chatActivity.getConversation() != null) {
                            traceParams.put("chat_type", ConversationUtils.isSingleChat(chatActivity.getConversation().conversationId()) ? "oto" : "mtm");
                        }
                        DoraemonTools.getStatistics().ctrlClicked("chat_voice_button_longclick", traceParams);

                        // 60 ms vibration as feedback that holding the button has been picked up.
                        AndTools.vibrate(activity.getApplicationContext(), 60L);
                        notifyVoiceInteraction();
                        if (oneBoxCenter != null) {
                            oneBoxCenter.hide();
                        }
                        break;
                    // Raw Y is the position on the screen, not within the button, so the record
                    // view gets the same reference for move and release.
                    case MotionEvent.ACTION_MOVE:
                        if (recordView != null) {
                            recordView.move(event.getRawY());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (recordView != null) {
                            recordView.release(event.getRawY());
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (recordView != null) {
                            // With the feature on, a cancelled gesture is handed over as a release
                            // at the screen height, the bottom edge; otherwise the recording is
                            // cancelled.
                            if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_chat_cancel_as_up_enable")) {
                                recordView.release(AndTools.getScreenHeight(view.getContext()));
                            } else {
                                recordView.cancel();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void notifyVoiceInteraction() {
        if (voiceListener != null) {
            voiceListener.onVoiceInteraction();
        }
    }

    /**
     * Forwards touches from elsewhere to the record view, but only while it is a View that is
     * currently shown.
     */
    public void dispatchRecordTouch(MotionEvent event) {
        if (recordView instanceof View && ((View) recordView).isShown()) {
            ((View) recordView).dispatchTouchEvent(event);
        }
    }

    public IVoiceRecordView.VoiceRecordViewListener getRecordViewListener() {
        return recordViewListener;
    }

    /**
     * Callbacks from the record view. onRecordStart prepares audio, onRecordError opens the stream
     * or direct send, onRecordSend finishes it or sends the file, onRecordFinish and
     * onRecordCancel cancel, and onRecordMembers interrupts.
     */
    private final IVoiceRecordView.VoiceRecordViewListener recordViewListener = new IVoiceRecordView.VoiceRecordViewListener() {
        @Override
        public void onRecordStart() {
            // Takes audio focus and stops any voice playing; resetting pendingMessageId keeps an
            // encrypted download that is still running from playing during the recording.
            audioRegulator.requestAudioFocus();
            VoicePlayer.getInstance().stop();
            pendingMessageId = -1L;
        }

        @Override
        public void onRecordFinish(int duration, File file) {
            if (recordView != null) {
                recordView.setRecordListener(null);
            }
            // Cancels the open stream and deletes the file, so this path never produces a message.
            cancelAudioStream();
            if (file != null) {
                file.delete();
                TraceUtils.logTraceError("im", TAG, "ChatVoiceController onVoiceRecordCancel delete file ");
            }
        }

        @Override
        public void onRecordCancel() {
            if (audioStreamController != null) {
                audioStreamController.cancel();
            }
        }

        @Override
        public void onRecordSend(int duration, File file, boolean isTranslated,
                                 String translatedText, List<Integer> atUserIds) {
            if (recordView != null) {
                recordView.setRecordListener(null);
            }

            // A send that arrives while the app is in the background is dropped and its stream
            // cancelled.
            LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
            if (lifecycleMonitor != null && lifecycleMonitor.isBackground()) {
                cancelAudioStream();
                return;
            }

            // Durations under 1 are dropped. Sent durations are multiplied by 1000, so a duration
            // of 3 is sent as 3000.
            if (duration < 1) {
                AudioStreamController temp = audioStreamController;
                cancelAudioStream();
                return;
            }

            if (file != null && file.exists()) {
                long now = System.currentTimeMillis();
                // For example, a send at 5000 ms is accepted; another at 5800 ms differs by only
                // 800, so it is treated as a duplicate and its stream cancelled.
                if (now - lastSendTime > 1000L) {
                    RimetLog.f("sendAudio", "sending(会话列表－聊天界面) start :" + System.currentTimeMillis());
                    lastSendTime = now;
                    // An empty file shows the record_access_denied toast and cancels the stream
                    // instead of sending.
                    if (file != null && file.length() <= 0L) {
                        AndTools.showToast(R.string.record_access_denied);
                        if (audioStreamController != null) {
                            TraceUtils.logTraceError("im", TAG, "ChatVoiceController onVoiceRecordFinish file not valid");
                        }
                        cancelAudioStream();
                    } else {
                        notifyVoiceInteraction();
                        // Whole-file send when skipRecordSend is set, the conversation uses open
                        // encryption or streaming is switched off; otherwise the stream opened in
                        // onRecordError is finished with the duration in milliseconds.
                        // onRecordError tests the same three conditions.
                        if (skipRecordSend || isOpenEncryptConversation()
                                || !IMInterface.getInterfaceImpl().getConfigModel().streamAudioEnabled) {
                            if (messageSender != null) {
                                messageSender.sendAudioFile(file.getAbsolutePath(), duration * 1000, atUserIds);
                            }
                        } else if (audioStreamController != null) {
                            audioStreamController.finish(duration * 1000L, atUserIds);
                            audioStreamController = null;
                        }
                    }
                } else {
                    TraceUtils.logTraceError("im", TAG, "ChatVoiceController reSend duplicate cancel it ");
                    cancelAudioStream();
                }
                return;
            }
            // Reached when the file is null or missing: nothing is sent and the stream is
            // cancelled.
            AudioStreamController temp = audioStreamController;
            cancelAudioStream();
        }

        @Override
        public void onRecordError(String filePath) {
            // The path is kept for interruptAudioStream. directSend wins first; the skip,
            // encryption and stream-switch conditions mean no stream; in the remaining case a
            // streaming audio message is built and handed to the sender.
            recordedFilePath = filePath;
            if (directSend) {
                Message audioMessage = IMEngine.getIMService(MessageBuilder.class).buildAudioMessage(filePath, true);
                audioStreamController = audioMessage.getAudioStreamController();
                if (messageSender != null) {
                    messageSender.sendDirectAudio(audioMessage, filePath);
                }
            } else if (skipRecordSend || isOpenEncryptConversation()
                    || !IMInterface.getInterfaceImpl().getConfigModel().streamAudioEnabled) {
                audioStreamController = null;
            } else {
                Message audioMessage = IMEngine.getIMService(MessageBuilder.class).buildAudioMessage(filePath, true);
                // With read receipts on, attributes are added to the message before its stream
                // controller is taken, so the sent message carries them.
                if (readReceiptEnabled) {
                    audioMessage = IMEngine.getIMService(MessageBuilder.class).appendAttributes(audioMessage, 1);
                }
                audioStreamController = audioMessage.getAudioStreamController();
                if (messageSender != null) {
                    messageSender.sendStreamAudio(audioMessage, filePath);
                }
            }
        }

        @Override
        public void onRecordMembers(long interruptDuration, List<Integer> memberIds) {
            if (recordView != null) {
                recordView.setRecordListener(null);
            }
            interruptAudioStream(interruptDuration, memberIds);
        }
    };

    /**
     * Does nothing when no stream is open, and nulls the field afterwards, so repeated calls are
     * harmless.
     */
    private void cancelAudioStream() {
        if (audioStreamController != null) {
            AudioStreamController temp = audioStreamController;
            temp.cancel();
            audioStreamController = null;
        }
    }

    /**
     * Interrupts an open stream with the duration and ids. With skipRecordSend no stream was
     * opened, so the file at recordedFilePath is sent as an interrupted audio instead.
     */
    private void interruptAudioStream(long duration, List<Integer> atUserIds) {
        if (audioStreamController != null) {
            AudioStreamController temp = audioStreamController;
            temp.interrupt(duration, atUserIds);
            audioStreamController = null;
        }
        if (skipRecordSend) {
            messageSender.sendInterruptedAudio(recordedFilePath, duration, atUserIds);
        }
    }

    /**
     * Uses the application's SensorManager; when it is null, sensorManager stays null and
     * registerSensor and unregisterSensor return at once.
     */
    private void initSensor() {
        sensorManager = (SensorManager) DingtalkBase.getInstance().getApplication()
            .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * Only on the IMGrayUtil.isHarmonyPlayVoiceEnabled path and when no switch is pending does
     * this set the play stream type back to 3.
     */
    private void restoreSpeakerStream() {
        if (IMGrayUtil.isHarmonyPlayVoiceEnabled() && !earpieceSwitchPending) {
            setPlayStreamType2(3);
        }
    }

    /**
     * Leaves voiceMode alone while a switch is pending, and keeps EarPhone when the user's
     * earpiece preference is on.
     */
    private void resetModeToSpeaker() {
        if (IMGrayUtil.isHarmonyPlayVoiceEnabled() && earpieceSwitchPending) {
            return;
        }
        if (!isEarpieceModeEnabled()) {
            voiceMode = VoiceModeManager.VoiceMode.Speaker;
        }
    }

    /**
     * 定位当前播放语音的位置，并检查后续是否有未读的语音消息。
     * 如果找到未读语音，自动滚动到该位置并开始播放。
     *
     * @param messageId 当前播放消息 ID
     * @param wasRead 当前消息开始播放前是否已读；已读时只检查紧随其后的一条消息
     * @return true 表示已安排播放下一条未读语音
     */
    private boolean scheduleNextUnreadVoice(String messageId, final boolean wasRead) {
        if (chatAdapter == null) {
            return false;
        }
        List<Message> messages = chatAdapter.getMessages();
        if (messages == null) {
            return false;
        }

        // Linear search that matches each message id as a string against messageId.
        int currentIndex = -1;
        for (int i = 0; i < messages.size(); i++) {
            if (String.valueOf(messages.get(i).messageId()).equals(messageId)) {
                currentIndex = i;
                break;
            }
        }

        if (currentIndex < 0) {
            return false;
        }

        // Stops when the current position is not a voice message. With wasRead true the body runs
        // once and checks only the next message. Otherwise it walks on past read voices. For
        // example, with A playing and unread, B read and C unread, it skips B and schedules C at
        // index 2.
        int index = currentIndex;
        do {
            if (!chatAdapter.isVoiceMessageAt(index)) {
                return false;
            }
            index++;
            if (index >= messages.size()) {
                return false;
            }
            final Message nextMessage = messages.get(index);
            final int nextType = (nextMessage.messageContent() != null)
                ? nextMessage.messageContent().type() : -1;

            // A candidate must be audio from someone other than the current user, with recall and
            // shield status 0. For click-interactable messages "unread" means not yet clicked; for
            // others it means not yet read by me.
            if (DingtalkBase.getInstance().getDDContext().getCurrentUid() != nextMessage.senderId()
                    && MessageUtils.isAudioMessage(nextMessage)
                    && nextMessage.recallStatus() == 0
                    && nextMessage.shieldStatus() == 0
                    && (ClickInteractionUtils.isInteractable(nextMessage)
                        ? !nextMessage.isClicked()
                        : !nextMessage.iHaveRead())) {
                // ListView positions count header views, so they are added to the index in the
                // adapter list.
                listView.smoothScrollToPosition(listView.getHeaderViewsCount() + index);
                // The play runs 500 ms later and is skipped if recording has started by then.
                // Types 3 and 252 are played directly and type 204 goes through the encrypted
                // download; other types do nothing.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recordView != null && recordView.isRecording()) {
                            return;
                        }
                        switch (nextType) {
                            case 3:
                                playMessageVoice(nextMessage);
                                break;
                            case 252:
                                playMessageVoice(nextMessage);
                                break;
                            case 204:
                                downloadAndPlayEncrypted(nextMessage);
                                break;
                            default:
                                break;
                        }
                    }
                }, 500L);
                return true;
            }
        } while (!wasRead);
        return false;
    }

    /**
     * Ignores messages without AudioContent, and plays from position 0 using auth headers and an
     * auth URL built from the content and message.
     */
    private void playMessageVoice(Message message) {
        if (message == null) {
            return;
        }
        MessageContent content = message.messageContent();
        if (!(content instanceof MessageContent.AudioContent)) {
            return;
        }
        MessageContent.AudioContent audioContent = (MessageContent.AudioContent) content;
        TraceUtils.logTraceError("im", TAG, StringUtils.concat(
            new String[]{"playVoice start next, messageId:", String.valueOf(message.messageId())}));
        Map<String, String> headers = ImRequestUtils.buildAuthHeaders(
            message, audioContent.getAuthCode(), message.extension());
        String url = AuthUrlUtil.getAuthUrl(audioContent, message);
        VoicePlayer.getInstance().play(String.valueOf(message.messageId()), url, 0, 0, headers, null);
    }

    /**
     * Behind a feature switch. The first call creates the pool and loads the sound, and the sound
     * plays from the load-complete callback, which then removes itself. Later calls play at once.
     * If creation throws, the pool is released and nulled, so the next call tries again.
     */
    public void playSendSuccessTip() {
        if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_send_audio_success_play_tip")) {
            if (soundPool == null) {
                try {
                    soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                            if (soundPool != null) {
                                soundPool.setOnLoadCompleteListener(null);
                                playSoundEffect(sendSoundId);
                            }
                        }
                    });
                    sendSoundId = soundPool.load(activity, R.raw.audio_send_voice, 1);
                } catch (Exception e) {
                    TraceUtils.logTraceError("im", TAG, StringUtils.concat(new String[]{"initSoundPool exception : ", e.getMessage()}));
                    if (soundPool != null) {
                        soundPool.release();
                        soundPool = null;
                    }
                }
            } else {
                playSoundEffect(sendSoundId);
            }
        } else {
            TraceUtils.logTraceError("im", TAG, "feature play send success tip sound closed");
        }
    }

    /**
     * No tip while VoicePlayer reports status 1, and ids that are not positive are ignored.
     */
    private void playSoundEffect(int soundId) {
        if (VoicePlayer.getInstance().getPlayStatus() == 1) {
            return;
        }
        if (soundPool != null && soundId > 0) {
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /**
     * Records the message as pending before downloading. If another playback starts, playback
     * fails or recording starts before the download ends, pendingMessageId changes and the
     * downloaded file is not played.
     */
    private void downloadAndPlayEncrypted(final Message voiceMessage) {
        if (voiceMessage != null) {
            pendingMessageId = voiceMessage.messageId();
        }
        EncryptVoiceDownloadHelper.getInstance().download(true, voiceMessage, new ApiEventListener() {
            @Override
            public void onProgress(Object response, int progress) {
            }

            @Override
            public void onDataReceived(Object response) {
                playDecryptedVoice((String) response);
            }

            public void playDecryptedVoice(Object response) {
                if (recordView != null && recordView.isRecording()) {
                    return;
                }
                String filePath = (String) response;
                if (!TextUtils.isEmpty(filePath) && voiceMessage != null) {
                    TraceUtils.logTraceError("crypto", null,
                        StringUtils.concat(new String[]{"downloadAndPlayEncryptVoice encrypt voice success. messageId:",
                            String.valueOf(voiceMessage.messageId())}));
                    // Plays only if this message is still the pending one; otherwise the download
                    // is only logged.
                    if (pendingMessageId == voiceMessage.messageId()) {
                        VoicePlayer.getInstance().play(String.valueOf(voiceMessage.messageId()), filePath);
                    } else {
                        TraceUtils.logTraceError("crypto", TAG, "downloadAndPlayEncryptVoice play failed, message is changed.");
                    }
                } else {
                    TraceUtils.logTraceError("crypto", TAG, "downloadAndPlayEncryptVoice encrypt voice download file is null");
                }
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                TraceUtils.logTraceError("crypto", TAG, DDStringBuilderProxy
                    .getDDStringBuilder()
                    .append("downloadAndPlayEncryptVoice encrypt voice download file failed ")
                    .append(errorCode).append(":").append(errorMsg).toString());
            }
        });
    }

    /**
     * 根据用户设置的语音模式和耳机连接状态选择扬声器或听筒播放。
     */
    public void updatePlayMode() {
        // Does nothing during a phone call. A Speaker preference routes to the speaker; otherwise
        // the earpiece is used only when neither Bluetooth nor a wired headset is connected, and
        // with either connected the route stays on the speaker.
        if (PhoneStatusManager.getInstance(DingtalkBase.getInstance().getApplication()).isInCall()) {
            return;
        }
        if (VoiceModeManager.getVoiceMode(activity) == VoiceModeManager.VoiceMode.Speaker) {
            voiceMode = VoiceModeManager.VoiceMode.Speaker;
            audioRegulator.routeToSpeaker();
        } else if (!AudioUtils.INSTANCE.isBluetoothConnected() && !AudioUtils.INSTANCE.isWiredHeadsetOn()) {
            setPlayStreamType2(0);
            voiceMode = VoiceModeManager.VoiceMode.EarPhone;
            audioRegulator.routeToHandset();
        } else {
            voiceMode = VoiceModeManager.VoiceMode.Speaker;
            audioRegulator.routeToSpeaker();
        }
    }

    /**
     * hasRead and messageId belong to this listener and keep their values across callbacks,
     * holding the state of the most recently started voice for onComplete and updateCountDown.
     */
    private final VoicePlayer.VoicePlayerListener playerListener = new SimpleVoicePlayerListenerAdapter() {

        private boolean hasRead;

        private String messageId = null;

        @Override
        public void onStart(Object streamId) {
            // Each start registers the sensor, clears the position and any pending encrypted play,
            // and re-applies the play mode unless the phone is already held near, where the
            // sensor's choice stands.
            registerSensor();
            playPosition = 0;
            pendingMessageId = -1L;
            if (!nearProximity) {
                updatePlayMode();
            }
            if (streamId instanceof String) {
                messageId = (String) streamId;
            }

            TraceUtils.logTraceError("im", TAG, "voice start msgId:" + messageId);
            if (chatAdapter != null && !TextUtils.isEmpty(messageId)) {
                List<Message> messages = chatAdapter.getMessages();
                TraceUtils.logTraceError("im", null, "voice start chatListSize:" + (messages != null ? messages.size() : 0));
                if (messages != null && messages.size() > 0) {
                    long targetMsgId = Long.valueOf(messageId);
                    for (final Message message : messages) {
                        if (message.messageId() == targetMsgId) {
                            if (DingtalkBase.getInstance().getDDContext().getCurrentUid() != message.senderId()) {
                                TraceUtils.logTraceError("im", TAG, "voice start msgId hit:" + targetMsgId);
                                // Taken before the click and markAudioPlayed below change it, so
                                // hasRead tells whether the message was unread before this play;
                                // onComplete passes it to scheduleNextUnreadVoice.
                                hasRead = ClickInteractionUtils.isInteractable(message)
                                    ? message.isClicked() : message.iHaveRead();
                                if (ClickInteractionUtils.clickIfAllowed(message)) {
                                    TraceUtils.logTraceError("im", TAG, "voice start msgId hit click:" + targetMsgId);
                                }
                                MessageUtils.markAudioPlayed(message);
                                TraceUtils.logTraceError("im", TAG, "voice start msgId:" + targetMsgId);
                                // Stores the time this received voice started playing as a local
                                // extra.
                                if (readReceiptEnabled) {
                                    Map<String, String> localExtras = new HashMap<String, String>();
                                    localExtras.put("readTime", String.valueOf(System.currentTimeMillis()));
                                    message.updateLocalExtras(localExtras);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onResume(Object streamId) {
            registerSensor();
        }

        @Override
        public void onPause(Object streamId) {
            // Pause and stop share the same teardown and also refresh the message's countdown.
            resetModeToSpeaker();
            unregisterSensor();
            restoreSpeakerStream();
            updateCountDown();
        }

        @Override
        public void onStop(Object streamId) {
            resetModeToSpeaker();
            unregisterSensor();
            restoreSpeakerStream();
            updateCountDown();
        }

        @Override
        public void onError(Object streamId, int errorCode) {
            // Error tears down like stop but leaves the countdown alone and drops any pending
            // encrypted play.
            resetModeToSpeaker();
            unregisterSensor();
            restoreSpeakerStream();
            pendingMessageId = -1L;
        }

        @Override
        public void onComplete(Object streamId) {
            try {
                // The countdown is refreshed first. While recording, no next voice is chained.
                // When nothing is scheduled, the sensor and mode are torn down; when something is,
                // they stay active for the next voice. Any Throwable is only logged at debug
                // level.
                updateCountDown();
                if (recordView != null && recordView.isRecording()) {
                    return;
                }
                if (!scheduleNextUnreadVoice(messageId, hasRead)) {
                    resetModeToSpeaker();
                    unregisterSensor();
                    restoreSpeakerStream();
                }
            } catch (Throwable e) {
                Log.d(TAG, e.getMessage(), e);
            }
        }

        @Override
        public void onProgress(Object streamId, int progress, int duration) {
            // Kept so resumePlayback can continue from this point after the sensor switches back
            // to the speaker.
            playPosition = progress;
            playDuration = duration;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        // For the current voice, when it comes from another user and has a conversation, creates a
        // countdown timer and hands it to the view holder mapped to that id, if one is present.
        private void updateCountDown() {
            if (chatAdapter == null || TextUtils.isEmpty(messageId)) {
                return;
            }
            List<Message> messages = chatAdapter.getMessages();
            if (messages == null || messages.size() <= 0) {
                return;
            }
            long targetId = Long.valueOf(messageId);
            for (Message message : messages) {
                if (message.messageId() != targetId) {
                    continue;
                }
                if (DingtalkBase.getInstance().getDDContext().getCurrentUid() == message.senderId()) {
                    continue;
                }
                if (message.conversation() != null) {
                    MessageCountDownManager.MessageCountDownTimer timer = MessageCountDownManager.getInstance()
                        .createTimer(message, message.conversation().tag());
                    Map<Long, AbsChatViewHolder> adapterMap = chatAdapter.getViewHolderMap();
                    if (adapterMap != null) {
                        AbsChatViewHolder holder = adapterMap.get(targetId);
                        if (holder != null) {
                            holder.updateCountDown(timer);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For example, with a maximum range of 5, a reading of 0 is near and 5 is far; with a
        // maximum range of 1, a reading of 3 is far even though it is under the threshold.
        float distance = event.values[0];
        IMTraceUtils.trace(TAG, "SensorEventListener onSensorChanged distance = " + distance + ", sensor = " + event.sensor.toString());
        nearProximity = distance >= 0.0D && distance < PROXIMITY_THRESHOLD && distance < event.sensor.getMaximumRange();
        // nearProximity is updated on every event, but output switching happens only when the
        // saved mode is Speaker.
        if (VoiceModeManager.getVoiceMode(activity) != VoiceModeManager.VoiceMode.Speaker) {
            return;
        }
        int playStatus = VoicePlayer.getInstance().getPlayStatus();
        // Switching happens only while VoicePlayer reports status 1 and no recording is running.
        if ((recordView == null || !recordView.isRecording()) && playStatus == 1) {
            if (skipFirstSensorEvent) {
                skipFirstSensorEvent = false;
                return;
            }
            // Near and not in a call: switch to EarPhone once. The Harmony path changes the stream
            // type and restarts from 0 via resumePlayback; the other path seeks to 0. Either way
            // the voice replays from the start at the ear.
            if (nearProximity) {
                if (!PhoneStatusManager.getInstance(DingtalkBase.getInstance().getApplication()).isInCall()) {
                    notifyNearProximity();
                    if (voiceMode == VoiceModeManager.VoiceMode.EarPhone) {
                        return;
                    }
                    voiceMode = VoiceModeManager.VoiceMode.EarPhone;
                    if (IMGrayUtil.isHarmonyPlayVoiceEnabled()) {
                        earpieceSwitchPending = true;
                        setPlayStreamType2(0);
                    }
                    audioRegulator.switchToHandsetWithToast();
                    if (activity != null) {
                        // Runs on the main looper. A third of the maximum, by integer division, is
                        // the floor: with a max of 15 it is 5, so a volume of 3 is raised to 5 and
                        // 3 is saved; a volume of 7 is left alone.
                        MainLooperHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager audioManager = (AudioManager) activity.getApplication()
                                    .getSystemService(Context.AUDIO_SERVICE);
                                if (audioManager != null) {
                                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                    int lowVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3;
                                    if (currentVolume <= lowVolume && !audioManager.isWiredHeadsetOn()) {
                                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lowVolume,
                                            AudioManager.FLAG_VIBRATE);
                                        volumeBoosted = true;
                                        savedVolume = currentVolume;
                                    }
                                }
                            }
                        });
                    }
                    if (IMGrayUtil.isHarmonyPlayVoiceEnabled()) {
                        resumePlayback(0);
                    } else {
                        VoicePlayer.getInstance().seekTo(0);
                    }
                }
            } else {
                // Far and not in a call: back to Speaker unless the earpiece preference is on. The
                // Harmony path resumes at playPosition; in both cases a boosted volume is
                // restored.
                if (!PhoneStatusManager.getInstance(DingtalkBase.getInstance().getApplication()).isInCall()) {
                    notifyFarProximity();
                    if (voiceMode == VoiceModeManager.VoiceMode.Speaker) {
                        return;
                    }
                    if (!isEarpieceModeEnabled()) {
                        voiceMode = VoiceModeManager.VoiceMode.Speaker;
                        if (IMGrayUtil.isHarmonyPlayVoiceEnabled()) {
                            earpieceSwitchPending = true;
                            setPlayStreamType2(3);
                        }
                        audioRegulator.switchToSpeaker(true);
                        if (IMGrayUtil.isHarmonyPlayVoiceEnabled()) {
                            resumePlayback(playPosition);
                        }
                        restoreVolume();
                    }
                }
            }
        }
    }

    /**
     * Tag and path are read before stop, then playback restarts. A position strictly between 0 and
     * playDuration resumes there: 4200 of 10000 continues at 4200, while 0 or 10000 starts over.
     */
    private void resumePlayback(int position) {
        Object streamId = VoicePlayer.getInstance().getPlayingTag();
        String filePath = VoicePlayer.getInstance().getPlayingPath();
        VoicePlayer.getInstance().stop();
        earpieceSwitchPending = false;
        if (position > 0 && position < playDuration) {
            VoicePlayer.getInstance().play(streamId, filePath, position, playDuration, null, null);
        } else {
            VoicePlayer.getInstance().play(streamId, filePath);
        }
    }

    /**
     * Looks up the AUDIOEX artifact on every call and forwards the stream type to it.
     */
    private void setPlayStreamType2(int streamType) {
        ((AudioMagicianEx) Doraemon.getArtifact("AUDIOEX")).setPlayStreamType(streamType);
    }

    /**
     * Not sent when the earpiece preference is on, unlike notifyFarProximity, which always
     * notifies.
     */
    private void notifyNearProximity() {
        if (isEarpieceModeEnabled()) {
            return;
        }
        if (voiceListener != null) {
            voiceListener.onNearProximity();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void notifyFarProximity() {
        if (voiceListener != null) {
            voiceListener.onFarProximity();
        }
    }

    /**
     * Only after a boost and when the switch allows. The flag is cleared first. If the volume has
     * since reached the maximum, it is kept: saved 3, boosted to 5 and still 5 goes back to 3, but
     * a user-raised 15 of 15 stays.
     */
    private void restoreVolume() {
        if (volumeBoosted && ImSwitchUtils.isRestoreToOriginalVolumeIndexEnabled()) {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    AudioManager audioManager = DingtalkBase.getInstance().getDDContext().getAudioManager();
                    volumeBoosted = false;
                    if (audioManager == null) {
                        return;
                    }
                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume,
                            AudioManager.FLAG_VIBRATE);
                    }
                }
            });
        }
    }

    /**
     * Reads the per-user earpiece preference; when it is on, the sensor is never registered and
     * the output stays on the earpiece.
     */
    private boolean isEarpieceModeEnabled() {
        return PreferenceUtilsV2.getBooleanRaw(EARPIECE_SWITCH_KEY + DingtalkBase.getInstance().getDDContext().getCurrentUid());
    }

    /**
     * Skipped while a Harmony switch is pending. The flag is cleared before the try, so a failing
     * unregister still counts as unregistered. The listener then gets a far notification, the
     * speaker is restored unless the earpiece preference is on, and a boosted volume is restored.
     */
    public void unregisterSensor() {
        if (sensorManager == null || !sensorRegistered) {
            return;
        }
        if (IMGrayUtil.isHarmonyPlayVoiceEnabled() && earpieceSwitchPending) {
            return;
        }
        sensorRegistered = false;
        try {
            sensorManager.unregisterListener(this);
            notifyFarProximity();
            if (!isEarpieceModeEnabled() && audioRegulator != null) {
                audioRegulator.switchToSpeaker(true);
            }
            restoreVolume();
        } catch (Throwable t) {
            TraceUtils.logTraceError("im", TAG, "unregisterSensorListener fail: " + t.getMessage());
        }
    }

    /**
     * Not registered when the earpiece preference is on. The flag is set before registering, and
     * any exception is swallowed with the flag still set.
     */
    public void registerSensor() {
        if (isEarpieceModeEnabled()) {
            TraceUtils.logTraceError("im", TAG, "registerSensorListener isEarPhoneMode, return");
            return;
        }
        if (sensorManager == null || sensorRegistered) {
            return;
        }
        sensorRegistered = true;
        try {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            skipFirstSensorEvent = true;
        } catch (Exception e) {
        }
    }

    /**
     * Both recording controls act only while recording; interrupt leads to onRecordMembers, while
     * cancel discards.
     */
    public void interruptRecording() {
        if (recordView != null && recordView.isRecording()) {
            recordView.interrupt();
        }
    }

    public void cancelRecording() {
        if (recordView != null && recordView.isRecording()) {
            recordView.cancel();
        }
    }

    /**
     * Tears down in this order: far notification, mode reset, sensor unregister, listener removal,
     * then a stop. Audio focus is requested only when not in a call, the record listener is
     * detached and the sound pool is released.
     */
    public void release() {
        playDuration = 0;
        notifyFarProximity();
        resetModeToSpeaker();
        unregisterSensor();
        VoicePlayer.getInstance().removeListener(playerListener);
        VoicePlayer.getInstance().stop();
        if (!PhoneStatusManager.getInstance(DingtalkBase.getInstance().getApplication()).isInCall()) {
            audioRegulator.requestAudioFocus();
        }
        if (recordView != null) {
            recordView.setRecordListener(null);
        }
        if (soundPool != null) {
            soundPool.setOnLoadCompleteListener(null);
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Read by onRecordError when the next recording begins streaming.
     */
    public void setDirectSend(boolean directSend) {
        this.directSend = directSend;
    }

    public void setReadReceiptEnabled(boolean enabled) {
        this.readReceiptEnabled = enabled;
    }

    public void setOneBoxCenter(OneBoxCenter center) {
        this.oneBoxCenter = center;
    }

    /**
     * Also changes how interruptAudioStream sends a recording.
     */
    public void setSkipRecordSend(boolean skip) {
        this.skipRecordSend = skip;
    }

    /**
     * False when there is no sender or chat context; otherwise OpenEncryptPlugin decides from the
     * conversation.
     */
    private boolean isOpenEncryptConversation() {
        if (messageSender == null || messageSender.getChatContext() == null) {
            return false;
        }
        Conversation conversation = messageSender.getChatContext().getConversation();
        return OpenEncryptPlugin.getInstance().isEncryptedConversation(conversation);
    }

    /**
     * onVoiceInteraction fires on button press and before a send; onNearProximity and
     * onFarProximity follow the proximity sensor, and far also fires on unregister and release.
     */
    public interface ChatVoiceListener {
        void onVoiceInteraction();

        void onNearProximity();

        void onFarProximity();
    }
}
