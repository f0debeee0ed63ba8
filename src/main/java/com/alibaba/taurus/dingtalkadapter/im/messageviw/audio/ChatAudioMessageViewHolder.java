package com.alibaba.taurus.dingtalkadapter.im.messageviw.audio;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayerView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.chat.clickinteraction.ClickInteractionChatViewHelper;
import com.alibaba.android.dingtalkim.chat.clickinteraction.ClickInteractionViewHelper4Audio;
import com.alibaba.android.dingtalkim.imtools.AuthUrlUtil;
import com.alibaba.android.dingtalkim.imtools.CalendarUtil;
import com.alibaba.android.dingtalkim.utils.IMReqBizTypeUtils;
import com.alibaba.android.dingtalkim.utils.ImRequestUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.BaseMessageViewHolder;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.audio.model.AudioTranslateManager;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.audio.model.AudioTranslateTaskManager;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * a base viewholder for audio view
 */
public abstract class ChatAudioMessageViewHolder extends BaseMessageViewHolder {
    protected VoicePlayerView voicePlayerView;
    protected View dividerLine;
    protected TextView translateTextView;
    protected View voicePlayContainer;
    protected TextView loadingTextView;
    protected IconFontImageView errorIconView;
    protected TextView extraTextView;
    private final boolean isRightSide;
    protected GifImageView remindImageView;

    public ChatAudioMessageViewHolder(boolean isRightSide) {
        super(isRightSide);
        this.isRightSide = isRightSide;
        clickInteractionChatViewHelper = new ClickInteractionViewHelper4Audio();
    }
    
    @Override
    public void bindMessageContent(Activity activity, Message message, int position) {
        super.bindMessageContent(activity, message, position);
        if (message.conversation() != null) {
            setChatType(message.conversation().type());
        }
        MessageContent.AudioContent msgProp = (MessageContent.AudioContent) message.messageContent();
        if (isRightSide) {
            voicePlayerView.setDirection(VoicePlayerView.Direction.RIGHT);
        } else {
            voicePlayerView.setDirection(VoicePlayerView.Direction.LEFT);
        }
        bindAudioData(message, msgProp);
        updateOnlineStatus(activity, message);

        onBindExtra(activity, message, msgProp, position);
        voicePlayerView.setContentDescription(getSummaryContent());

        CalendarUtil.bindRemindView(activity, message, remindImageView);
    }

    @Override
    public void initViews(Activity activity, View rootView) {
        this.itemView = rootView;
        super.initViews(activity, rootView);
        voicePlayerView = (VoicePlayerView) itemView.findViewById(R.id.voice_play_view);
        dividerLine = itemView.findViewById(R.id.chatting_divide_line_v);
        translateTextView = (TextView) itemView.findViewById(R.id.chatting_content_translate_tv);
        voicePlayContainer = itemView.findViewById(R.id.voice_play_view_container);
        loadingTextView = (TextView) itemView.findViewById(com.alibaba.taurus.im.kit.R.id.chatting_auto_audio_to_text_loading_tv);
        errorIconView = (IconFontImageView) itemView.findViewById(com.alibaba.taurus.im.kit.R.id.chatting_auto_audio_to_text_error_iv);
        remindImageView = (GifImageView) contentView.findViewById(R.id.iv_remind);
        voicePlayerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);

                return false;
            }

        });

        // 语音播放区域的点击，如果为了区分点击区域，就要管理点击事件啊
        if (voicePlayContainer == null) {
            itemView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    handleTouch(event);

                    return false;
                }

            });

        } else {
            voicePlayContainer.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    handleTouch(event);

                    return false;
                }

            });
        }
        onViewCreated(contentView);
    }

    protected void handleTouch(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 按下
                onTouchDown();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getNickPlugin();
                break;
            default:
                break;
        }
    }

    // bind dataview, call it in bindMessageContent
    private void bindAudioData(Message message, MessageContent.AudioContent msgProp) {
        voicePlayerView.setupData(String.valueOf(message.messageId()), AuthUrlUtil.getAuthUrl(msgProp, message),
                msgProp.volumns(), msgProp.duration(), IMReqBizTypeUtils.getBizType(), ImRequestUtils.buildRequestExtras(message,
                        msgProp.getAuthCode(), message.extension()));
    }

    // bind dataview by indexcount
    protected void bindAudioDataWithIndex(Message message, MessageContent.AudioContent msgProp, int indexCount) {
        List<Integer> values = null;
        if (msgProp.volumns() != null && msgProp.volumns().size() >= indexCount) {
            values = new ArrayList<Integer>();
            values.addAll(msgProp.volumns().subList(0, indexCount));
        } else {
            values = msgProp.volumns();
        }
        voicePlayerView.setupData(String.valueOf(message.messageId()), AuthUrlUtil.getAuthUrl(msgProp, message), values,
                msgProp.duration(), IMReqBizTypeUtils.getBizType(), ImRequestUtils.buildRequestExtras(message,
                        msgProp.getAuthCode(), message.extension()));
    }

    // bind status, call it in bindMessageContent
    private void updateOnlineStatus(Activity activity, Message message) {
        if (tipContainer != null) {
            tipContainer.setVisibility(View.GONE);
            tipTextView.setVisibility(View.GONE);
        }
        // 处理语音文字转化逻辑
        updateRobotTag(activity, message);
    }

    @Override
    public ClickInteractionChatViewHelper getClickInteractionHelper() {
        return clickInteractionChatViewHelper;
    }
    
    @Override
    public String getAccessibilityContent() {
        return StringUtils.join(new String[]{getSenderName(),
                getString(R.string.dt_accessibility_conversation_send_audio), voicePlayerView.getDurationString()});
    }

    @Override
    public String getSummaryContent() {
        return StringUtils.join(new String[]{getString(R.string.lst_msg_tip_voice),
                voicePlayerView.getDurationString()});
    }

    private void updateRobotTag(Activity activity, Message message) {
        if (this.activity != null && this.activity instanceof ChatMsgBaseActivity) {
            AudioTranslateManager translateManager =
                    AudioTranslateTaskManager.getInstance().getTranslateManager();
            if (null == translateManager) {
                translateManager = new AudioTranslateManager(activity);
            }

            AudioTranslateManager.VoiceTranslateMessageExt state = translateManager.getMessageExt(message);
            if (null != state) {
                // 0: none, 1: translating, 2: done, 3: failed
                if (state.state == 0) {
                    if (null != dividerLine) {
                        dividerLine.setVisibility(View.GONE);
                    }
                    if (null != translateTextView) {
                        translateTextView.setVisibility(View.GONE);
                    }
                    if (loadingTextView != null) {
                        loadingTextView.setVisibility(View.GONE);
                    }
                    if (errorIconView != null) {
                        errorIconView.setVisibility(View.GONE);
                    }
                } else if (state.state == 1) {
                    if (tipContainer != null) {
                        tipContainer.setVisibility(View.VISIBLE);
                        tipTextView.setVisibility(View.GONE);
                        tipTextView.setText(R.string.voice_translate_loading_tip);
                    }
                    if (errorIconView != null) {
                        errorIconView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(state.content)) {
                        if (dividerLine != null) {
                            dividerLine.setVisibility(View.VISIBLE);
                        }
                        if (loadingTextView != null) {
                            loadingTextView.setVisibility(View.GONE);
                        }
                        if (null != translateTextView) {
                            translateTextView.setVisibility(View.VISIBLE);
                            SpannableString ss = new SpannableString(state.content);
                            int textLength = ss.length();
                            if (textLength > 3) {
                                ss.setSpan(new ForegroundColorSpan(getColor(R.color.ui_common_black2_color)),
                                        textLength - 3, textLength,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                ss.setSpan(new ForegroundColorSpan(getColor(R.color.ui_common_black2_color)), 0,
                                        textLength,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            translateTextView.setText(ss);
                        }

                    } else {
                        if (null != dividerLine) {
                            dividerLine.setVisibility(View.GONE);
                        }
                        if (null != translateTextView) {
                            translateTextView.setVisibility(View.GONE);
                        }
                        if (loadingTextView != null) {
                            loadingTextView.setVisibility(View.VISIBLE);
                            loadingTextView.setText(DinggovAppContext.getContext()
                                    .getString(com.alibaba.taurus.im.kit.R.string.dt_msg_transform_ing));
                        }
                    }

                } else if (state.state == 2) {
                    if (dividerLine != null) {
                        dividerLine.setVisibility(View.VISIBLE);
                    }
                    if (null != translateTextView) {
                        translateTextView.setVisibility(View.VISIBLE);
                        translateTextView.setText(state.content);
                    }
                    if (loadingTextView != null) {
                        loadingTextView.setVisibility(View.GONE);
                    }
                    if (errorIconView != null) {
                        errorIconView.setVisibility(View.GONE);
                    }
                } else if (state.state == 3) {
                    // 转写失败
                    if (dividerLine != null) {
                        dividerLine.setVisibility(View.GONE);
                    }
                    if (null != translateTextView) {
                        translateTextView.setVisibility(View.GONE);
                    }
                    if (loadingTextView != null) {
                        loadingTextView.setVisibility(View.VISIBLE);
                        loadingTextView.setText(DinggovAppContext.getContext()
                                .getString(
                                        com.alibaba.taurus.im.kit.R.string.msg_transform_audio_to_text_failed));
                    }
                    if (errorIconView != null) {
                        errorIconView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /** Called when the touch is released or cancelled. */
    protected void getNickPlugin() {}

    /** METHOD FOR SUBCLASS TO OVERRIDE 子类继承方法 */
    protected void onTouchDown() {}

    protected void onBindExtra(Activity activity, Message message, MessageContent.AudioContent msgProp, int position) {}

    protected void onViewCreated(View rootView) {}
}
