/*
 * Wires the emotion part of the chat input panel: it builds the emotion center and its search
 * center, hooks the face button plus the footer and grid callbacks, and switches the
 * chatInputProxy into face mode. initEmotionViews must run first; until then, or when
 * chatInputProxy or inputPanel is missing, both centers stay null and the face button has no
 * handler. The context must be an Activity, since it is cast for the search center. Input mode,
 * panel visibility, panel height and layout refresh all go through the chatInputProxy, which is
 * the state these methods share.
 */
package com.alibaba.android.dingtalkim.chat.chatinput;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.KeyEventUtil;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionFooterView;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.EmotionFavActivity;
import com.alibaba.android.dingtalkim.gifemotion.TopicEmotionCenter;
import com.alibaba.android.dingtalkim.gifemotion.search.TopicEmotionSearchCenter;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.mgr.emotion.CustomEmotionMgr;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.ImEmotionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情输入管理器
 */
public class EmotionInputManager extends BaseInputManager {

    /**
     * Created in initEmotionViews and cleared in release, so it is null before init and after
     * release.
     */
    private TopicEmotionCenter emotionCenter;
    /**
     * Only non-null once initEmotionViews has got past its early return.
     */
    private TopicEmotionSearchCenter emotionSearchCenter;


    public EmotionInputManager(Context context, IChatInputProxy proxy) {
        super(context, proxy);
    }

    public void initEmotionViews() {
        // Without chatInputProxy and inputPanel this returns early and both emotion centers stay null. That
        // is why later methods null-check them.
        if (chatInputProxy == null || inputPanel == null) {
            return;
        }
        // 聊天页面的表情切换
        chatInputProxy.setEmotionPanelVisible(false);
        // 表情布局初始化
        final ImEmotionManager emotionManager = ImEmotionManager.getInstance();
        // The center is bound to the conversation that is current when init runs.
        emotionCenter = new TopicEmotionCenter(context, inputPanel, emotionManager, getConversation());
        emotionCenter.setMessageSender(chatInputProxy.getMessageSender());
        emotionCenter.setListener(new TopicEmotionCenter.TopicEmotionCenterListener() {
            @Override
            public void onRefreshRequired() {
                chatInputProxy.refreshInputLayout();
            }

            @Override
            public void onDismiss() {

            }
        });
        emotionCenter.init();

        // 表情搜索，位于inputPanel的parent中
        final View panelView = (View) inputPanel.getParent();
        // The search stub lives in inputPanel's parent; when inputPanel has no parent, a null stub
        // is passed on.
        ViewStub emotionSearch = panelView != null
                ? (ViewStub) panelView.findViewById(R.id.vs_chat_topic_emotion_search) : null;

        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        emotionSearchCenter = new TopicEmotionSearchCenter((Activity) context, emotionCenter, emotionSearch, emotionManager);
        emotionSearchCenter.setListener(new TopicEmotionSearchCenter.TopicEmotionSearchListener() {
            @Override
            public void onSearchVisibilityChanged(boolean searchVisible) {
                // A visible search bar sets the panel height to 50dp converted to pixels (150px at
                // density 3); a hidden one sets it to 0.
                chatInputProxy.setPanelHeight(searchVisible ? AndTools.dp2px(context, 50.0f) : 0);
            }

            @Override
            public void onRefreshRequired() {
                chatInputProxy.refreshInputLayout();
            }

            @Override
            public void onDismiss() {

            }
        });
        emotionSearchCenter.setMessageSender(chatInputProxy.getMessageSender());
        emotionSearchCenter.init();


        // 表情点击事件
        inputPanel.getFaceButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFaceButtonClick(view);
            }
        });

        // 以下是表情布局中的事件响应
        inputPanel.setEmotionStoreClickListener(new EmotionFooterView.EmotionStoreClickListener() {
            @Override
            public void onEmotionStoreClick() {
                DoraemonTools.nav(context).to("https://qr.example/im/emotion_store.html");
                DoraemonTools.getStatistics().ctrlClicked("dt_im_emotion_store_click");
            }
        });
        inputPanel.setEmotionSettingClickListener(new EmotionFooterView.EmotionSettingClickListener() {
            @Override
            public void onEmotionSettingClick() {
                DoraemonTools.nav(context).to("https://qr.example/im/emotion_mine.html");
            }
        });

        inputPanel.setCustomEmotionSyncDelegate(new EmotionFooterView.CustomEmotionSyncDelegate() {
            @Override
            public void syncCustomEmotion() {
                CustomEmotionMgr.getInstance().syncCustomEmotions(null);
            }
        });

        inputPanel.setRecentInnerEmotionSynDelegate(new EmotionFooterView.RecentInnerEmotionSynDelegate() {
            @Override
            public void syncRecentInnerEmotion() {
                boolean isVisible = true;
                chatInputProxy.setEmotionPanelVisible(isVisible);
            }
        });

        inputPanel.setEmotionDeleteClickListener(new EmotionFooterView.EmotionDeleteClickListener() {
            @Override
            public void onEmotionDeleteClick() {
                // The footer delete goes through KeyEventUtil, while the grid's delete tile below
                // builds its own key event.
                KeyEventUtil.sendDeleteKeyEvent(inputPanel.getSendMessageEditText());
            }
        });
        // emotionClickListener is a field initialiser, which runs before the constructor body, so
        // it is already non-null here.
        inputPanel.setEmotionClickListener(emotionClickListener);
        inputPanel.setEmotionStoreVisibility(EmotionUtils.getEmotionStoreVisibility());
    }

    /**
     * 表情按钮点击事件
     */
    private void onFaceButtonClick(View view) {
        // The center is hidden first and shown again below only when the face event icon or the
        // gif tips call for it.
        if (emotionCenter != null) {
            emotionCenter.hide();
        }
        if (!inputPanel.hasFaceGifTips()) {
            inputPanel.hideFaceNewIcon();
        }
        if (inputPanel.hasFaceEventIcon()) {
            if (emotionCenter != null) {
                emotionCenter.show();
            }
        }
        // 2: 表情输入模式
        if (chatInputProxy.getInputMode() == 2) {
            // A tap while the face keyboard is already shown toggles it off; the other branch logs
            // the click and opens it.
            chatInputProxy.exitFaceMode();
        } else {
            if (inputPanel.hasFaceGifTips()) {
                if (emotionCenter != null) {
                    emotionCenter.show();
                }
            }
            // The statistics arguments carry the isretail flag only when the conversation's tag
            // equals 16.
            Map<String, String> args = new HashMap<String, String>();
            if(getConversation() != null && getConversation().tag() == 16L) {
                args.put("isretail", String.valueOf(Boolean.TRUE));
            }
            DoraemonTools.getStatistics().ctrlClicked("chat_emotion_click", args);
            // The face keyboard is shown before the soft keyboard is hidden for the tapped view.
            showFaceKeyboard();
            AndTools.hideSoftInput(context, view);
        }
    }

    /**
     * 显示表情键盘
     */
    public void showFaceKeyboard() {
        // The mode check makes repeated calls harmless: a second call while face mode is active
        // does nothing.
        if (chatInputProxy == null || inputPanel == null || chatInputProxy.getInputMode() == 2) {
            return;
        }
        // Read before setInputMode overwrites it, because it decides whether the soft keyboard
        // still needs hiding.
        int lastMode = chatInputProxy.getInputMode();
        chatInputProxy.setInputMode(2);
        inputPanel.switchToFaceSendMode();
        chatInputProxy.refreshInputLayout();
        inputPanel.setQuickParentVisible(false);
        inputPanel.showEmotionFooterView();
        ChatInputUtils.setSoftInputMode(context, 34);
        // 1: 文本输入模式
        if (lastMode == 1) {
            AndTools.hideSoftInput(context, inputPanel.getSendMessageEditText());
        }
        // Panel visibility is set last, after the layout has been refreshed for face mode.
        chatInputProxy.setPanelVisible(true);
    }

    public TopicEmotionSearchCenter getEmotionSearchCenter() {
        return emotionSearchCenter;
    }

    /**
     * Updates only the centers that exist; before init this does nothing, and init then takes the
     * sender from chatInputProxy.
     */
    public void setMessageSender(ChatMessageSender sender) {
        if (emotionCenter != null) {
            emotionCenter.setMessageSender(sender);
        }
        if (emotionSearchCenter != null) {
            emotionSearchCenter.setMessageSender(sender);
        }
    }

    /**
     * After release nulls emotionCenter, face button clicks skip its hide and show calls.
     */
    @Override
    public void release() {
        if (emotionCenter != null) {
            emotionCenter.release();
            emotionCenter = null;
        }
    }

    /**
     * Handles grid taps: a null model is ignored, and the tile's resId picks delete, add-favorite
     * or insert.
     */
    private final EmotionGridView.OnEmotionClickListener emotionClickListener = new EmotionGridView.OnEmotionClickListener() {
        @Override
        public void onEmotionClick(EmotionGridView.EmotionGridItemModel emotionGridItemModel) {
            if (emotionGridItemModel == null) {
                return;
            }
            // Any tap turns the dynamic emotion view off before the tile's action runs.
            inputPanel.switchDynamicEmotionView(false);
            // The delete tile sends one key-down of the delete key, as the soft keyboard does, so
            // the edit text removes one character or span.
            if (emotionGridItemModel.resId == R.drawable.emotion_delete) {//删除表情
                KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                inputPanel.getSendMessageEditText().dispatchKeyEvent(event);
            } else if (emotionGridItemModel.resId == R.drawable.emotion_bg_fav_add) {//点击添加收藏
                // The add-favorite tile opens EmotionFavActivity from the manager's context.
                Intent intent = new Intent(context, EmotionFavActivity.class);
                context.startActivity(intent);
            } else {
                // Every other tile is inserted through the chatInputProxy, which owns cursor placement and
                // span handling.
                chatInputProxy.insertEmotion(emotionGridItemModel);
            }
        }
    };

}
