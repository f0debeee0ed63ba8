package com.alibaba.android.dingtalkim.chat.chatinput;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.TextViewCompat;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.views.CommentInputPanelManager;
import com.alibaba.android.dingtalkbase.widgets.views.CommonResponsePanelManager;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconEditText;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.encrypt.EncryptManager;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文字输入
 */
public class TextInputManager extends BaseInputManager {

    private static final String TAG = "tango- TextInputManager";
    private CommentInputPanelManager mCommentPanelManager;
    private CommonResponsePanelManager mResponsePanelManager;
    private Conversation.TypingCommand typingCommand = Conversation.TypingCommand.CANCEL;
    private long lastTypingTime;
    private long lastEventTime;

    // at相关
    private final boolean atEnabled = false;
    private long atStartTime;
    private final TextChangeNotifyTask textChangeTask;
    private boolean textChangedOnce;
    private boolean atSuppressed = false;

    public TextInputManager(Context context, IChatInputProxy proxy) {
        super(context, proxy);
        textChangeTask = new TextChangeNotifyTask();
    }

    public void bindListeners() {
        if (chatInputProxy == null || inputPanel == null || getConversation() == null) {
            return;
        }

        initPanels();

        inputPanel.setSendButtonOnClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatInputProxy.finishDirectReply();
            }
        });

        inputPanel.getSendMessageEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chatInputProxy.exitFaceMode();
                return false;
            }
        });

        String hint = "";
        if (EncryptManager.getInstance().isEncryptedChecked(getConversation(), true)
                && !IMInterface.getInterfaceImpl().getEncryptFeatureService().isEncryptHintHidden(getConversation())) {
            hint = context.getString(R.string.dt_conversation_encrypt_text_placeholder);
        }
        inputPanel.setTexthint(hint);

        inputPanel.setTextChangeListener(new InputPanelView.OnTextChangedListener() {
            private int mentionStart;
            private int mentionEnd;
            private boolean mentionMatched;
            private int lineCountBefore;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String currentText = s.toString();
                if (before == 0 && currentText.substring(start, count + start).endsWith("@")) {
                    if (getConversation() != null && getConversation().type() != 1) {
                        if (!atSuppressed) {
                            atStartTime = System.currentTimeMillis();
                            ChatInputUtils.startAtSelect(context, getConversation().conversationId(), atStartTime);
                        }
                    }
                }

                if (currentText.length() > 0) {
                    if (System.currentTimeMillis() - lastTypingTime >= 5 * 1000) {
                        if (getConversation() != null) {
                            getConversation().type();
                        }
                    }
                } else {
                    if (getConversation() != null) {
                        getConversation().type();
                    }
                }

                if (atSuppressed && !TextUtils.isEmpty(currentText)) {
                    atSuppressed = false;
                }
            }

            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int before, int after) {
                if (after == 0) {
                    mentionMatched = false;
                    //取消@xx后，这段@xx的内容都删掉
                    HashMap<Long, String> atUidMap = chatInputProxy.getAtUidMap();
                    if (atUidMap != null && start < s.length() && s.charAt(start) == '\u0007') {
                        for (int i = start - 1; i >= 0; i--) {
                            if (s.charAt(i) == '@') {
                                mentionMatched = atUidMap.containsValue(s.subSequence(i + 1, start).toString());
                                if (mentionMatched) {
                                    mentionStart = i;
                                    mentionEnd = start;
                                    break;
                                }
                            }
                        }
                    }
                }

                lineCountBefore = inputPanel.getSendMessageEditText().getLineCount();
            }

            @Override
            public void onAfterTextChanged(Editable s) {
                if (mentionMatched) {
                    s.delete(mentionStart, mentionEnd);
                }

                int lineCount = inputPanel.getSendMessageEditText().getLineCount();
                if (lineCount != lineCountBefore) {
                    int maxLine = TextViewCompat.getMaxLines(inputPanel.getSendMessageEditText());
                    if (lineCount > maxLine) {
                        lineCount = maxLine;
                    }

                    if (lineCount > 0) {
                        int inputHeight = (lineCount - 1) * inputPanel.getSendMessageEditText().getLineHeight();
                        chatInputProxy.setQuickMode(inputHeight);
                    }
                }

                String textString = s.toString();
                long delayMillis = textChangedOnce ? 500 : 200;
                MainLooperHandler.getInstance().removeCallbacks(textChangeTask);
                textChangeTask.setText(textString);
                MainLooperHandler.getInstance().postDelayed(textChangeTask, delayMillis);
                if (!textChangedOnce) {
                    textChangedOnce = true;
                }
            }
        });
    }

    private void initPanels() {
        if (mCommentPanelManager != null) {
            mCommentPanelManager.dismiss();
        }
        mCommentPanelManager = new CommentInputPanelManager(context, inputPanel);
        mCommentPanelManager.setOptions(false, true, false, false);

        if (mResponsePanelManager != null) {
            mResponsePanelManager.dismiss();
            chatInputProxy.resetInputMode(0);
        }
        mResponsePanelManager = new CommonResponsePanelManager(context, inputPanel);
        mResponsePanelManager.setOptions(false, true, false, false);
        updateHintText();
    }

    private void updateHintText() {
        boolean isAutoTranslate = chatInputProxy.isInputEnabled();
        if (mCommentPanelManager != null) {
            mCommentPanelManager.setHint(
                    context.getString(isAutoTranslate ? R.string.dt_conversation_autotranslate_input_placeholder : R.string.chat_input_edit_hint));
        }
        if (mResponsePanelManager != null) {
            mResponsePanelManager.setHint(
                    context.getString(isAutoTranslate ? R.string.dt_conversation_autotranslate_input_placeholder : R.string.chat_input_edit_hint));
        }
    }

    public void hidePanels() {
        if (chatInputProxy == null) {
            return;
        }

        if (mCommentPanelManager != null) {
            if (mCommentPanelManager.isShowing() && inputPanel != null) {
                chatInputProxy.setEmotionPanelVisible(false);
            }
            mCommentPanelManager.dismiss();
        }

        if (mResponsePanelManager != null) {//隐藏回复框
            if (mResponsePanelManager.isShowing() && inputPanel != null) {
                chatInputProxy.setEmotionPanelVisible(false);
            }
            mResponsePanelManager.dismiss();
            chatInputProxy.resetInputMode(0);
        }
    }

    public boolean closeOpenPanel() {
        if (mCommentPanelManager != null && mCommentPanelManager.isShowing()) {
            mCommentPanelManager.close();
            return true;
        }
        if (mResponsePanelManager != null && mResponsePanelManager.isShowing()) {
            mResponsePanelManager.close();
            return true;
        }
        return false;
    }

    public void insertAtMentions(long startTime, List<UserIdentityObject> targetList) {

        if (chatInputProxy == null || inputPanel == null || startTime != atStartTime) {
            return;
        }

        final EmojiconEditText editText = inputPanel.getSendMessageEditText();
        int selectionStart = editText.getSelectionStart();
        if (selectionStart > 0
                && editText.getText().toString().substring(selectionStart - 1, selectionStart).endsWith("@")) {
            editText.getText().delete(selectionStart - 1, selectionStart);
        }

        final StringBuilder mentionText = new StringBuilder();
        final DingtalkBaseConsts.NAME_SCHEME scheme = ConversationUtils.getNameScheme(getConversation(),
                DingtalkBaseConsts.NAME_SCHEME_CATEGORY.AT_CONTENT);
        Callback<Void> nameResultCallback = new Callback<Void>() {
            @Override
            public void onProgress(Void data, int progress) {

            }

            @Override
            public void onSuccess(Void data) {
                SpannableString spannableString = new SpannableString(mentionText.toString());
                for (int i = 0; i < spannableString.length(); i++) {
                    if (spannableString.charAt(i) == '\u0007') {
                        spannableString.setSpan(" ", i,
                                i + 1,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }

                if (isCommentPanelShown() || isResponsePanelShown()) {
                    AndTools.showSoftInput(context, inputPanel.getSendMessageEditText());
                } else {
                    editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (AndTools.isActivityAlive((Activity) context)) {
                                chatInputProxy.exitFaceMode();
                            }
                        }
                    }, 200);
                }

                editText.getText().insert(editText.getSelectionStart(), spannableString);
                editText.setSelection(editText.getText().length());
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AndTools.isActivityAlive((Activity) context)) {
                            editText.setCursorVisible(true);
                        }
                    }
                }, 500);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, StringUtils.concat(new String[]{code, ",", reason}));
            }
        };
        if (context instanceof Activity) {
            nameResultCallback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                    nameResultCallback, Callback.class, ((Activity) context));
        }
        appendMentions(targetList, mentionText,
                0,
                scheme, nameResultCallback);
    }

    private void appendMentions(final List<UserIdentityObject> targetList, final StringBuilder mentionText,
                                final int index,
                                final DingtalkBaseConsts.NAME_SCHEME scheme,
                                final Callback<Void> callback) {
        if (targetList == null || mentionText == null) {
            return;
        }
        if (index == targetList.size()) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        final Map<Long, String> atUidMap = chatInputProxy.getAtUidMap();
        // uid 10 stands for @all
        if (targetList.get(index).uid == 10L) {
            if (!atUidMap.containsKey(targetList.get(index).uid)) {
                atUidMap.put(targetList.get(index).uid, context.getString(R.string.at_all_nick));
            }
            mentionText.append(
                    StringUtils.concat(new String[]{
                            "@",
                            context.getString(R.string.at_all_nick),
                            "\u0007",
                    }));
            appendMentions(targetList, mentionText, index + 1, scheme, callback);
        } else {
            NameInterfaceWrapper.getNameToShow2(getConversation().conversationId(),
                    ConversationUtils.getOrgId(getConversation()),
                    targetList.get(index).uid,
                    scheme, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<NameWrapper>() {
                        @Override
                        public void onProgress(NameWrapper data, int progress) {

                        }

                        @Override
                        public void onSuccess(NameWrapper data) {
                            if (data == null || !data.isValid()) {
                                return;
                            }

                            if (!atUidMap.containsKey(targetList.get(index).uid)) {
                                atUidMap.put(targetList.get(index).uid, data.getName());
                            }
                            mentionText.append(
                                    StringUtils.concat(new String[]{
                                            "@",
                                            data.getName(),
                                            "\u0007"
                                    }));
                            appendMentions(targetList, mentionText, index + 1, scheme, callback);
                        }

                        @Override
                        public void onException(String code, String reason) {
                            callback.onException(code, reason);
                        }
                    }, Callback.class, (Activity) context));
        }
    }

    public void setMentionMap(Map<Long, String> mentionUIdMap) {
        if (chatInputProxy == null || inputPanel == null) {
            return;
        }

        Map<Long, String> atUidMap = chatInputProxy.getAtUidMap();
        if (atUidMap == null) {
            atUidMap = new HashMap<>();
        }
        EmojiconEditText editText = inputPanel.getSendMessageEditText();
        if (mentionUIdMap == null || mentionUIdMap.isEmpty()) {
            editText.setText(null);
            atUidMap.clear();
        } else {
            atUidMap.clear();
            atUidMap.putAll(mentionUIdMap);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (Long uid : mentionUIdMap.keySet()) {
                String name = mentionUIdMap.get(uid);
                if (!TextUtils.isEmpty(name)) {
                    builder.append(
                            StringUtils.concat(new String[]{
                                    "@",
                                    name,
                                    "\u0007"
                            }));
                    builder.setSpan(
                            " ",
                            builder.length() - 1,
                            builder.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            editText.append(builder);
        }
        chatInputProxy.exitFaceMode();
    }

    /** Appends an @ for each of the mentions (uid to name) to the input; the at-map takes them too. */
    public void appendMentions(Map<Long, String> mentions) {
        if (chatInputProxy == null || inputPanel == null || mentions == null) {
            return;
        }
        chatInputProxy.getAtUidMap().putAll(mentions);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (String name : mentions.values()) {
            if (!TextUtils.isEmpty(name)) {
                builder.append(StringUtils.concat(new String[]{"@", name, "\u0007"}));
                builder.setSpan(" ", builder.length() - 1, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        inputPanel.getSendMessageEditText().append(builder);
    }

    public boolean isCommentPanelShown() {
        return mCommentPanelManager != null && mCommentPanelManager.isShowing();
    }

    public boolean isResponsePanelShown() {
        return mResponsePanelManager != null && mResponsePanelManager.isShowing();
    }

    public CommentInputPanelManager getCommentInputPanelManager() {
        return mCommentPanelManager;
    }

    public CommonResponsePanelManager getResponsePanelManager() {
        return mResponsePanelManager;
    }

    public void setAtSuppressed(boolean atSuppressed) {
        this.atSuppressed = atSuppressed;
    }

    public void setLastTypingTime(long lastTypingTime) {
        this.lastTypingTime = lastTypingTime;
    }

    @Override
    protected void unbindListeners() {
        inputPanel.setTextChangeListener(null);
    }

    class TextChangeNotifyTask implements Runnable {
        String text;

        void setText(String text) {
            this.text = text;
        }

        @Override
        public void run() {
            if (chatInputProxy == null) {
                IMTraceUtils.trace(TAG, "chatInputProxy is null when doing TextChangeNotifyTask");
                return;
            }
            chatInputProxy.appendText(text);
        }
    }

}
