/*
 * Wires the quick-praise and celebration scene into the chat input and feeds it incoming messages.
 * setupQuickPraise adds a hidden ImageView to the panel container and looks up the tips and
 * celebration views in inputPanel's parent. It then builds a QuickPraiseController,
 * QuickPraiseSceneRender and ChatScenePresenter and joins them into one ChaosSceneRender kept in
 * sceneRender. setMessageSender and onMessagesReceived only forward to that render once setup has
 * built it. destroy releases the render and clears it.
 */
package com.alibaba.android.dingtalkim.chat.chatinput;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.QuickPraiseController;
import com.alibaba.android.dingtalkim.imtools.scene.ChaosSceneRender;
import com.alibaba.android.dingtalkim.imtools.scene.ChatScenePresenter;
import com.alibaba.android.dingtalkim.imtools.scene.FallingView;
import com.alibaba.android.dingtalkim.imtools.scene.QuickPraiseSceneRender;
import com.alibaba.android.dingtalkim.mgr.emotion.ImEmotionManager;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;

import java.util.List;

/**
 * 快捷称赞管理器
 */
public class QuickPraiseInputManager extends BaseInputManager {

    /**
     * Trace tag used when inputPanel has no parent.
     */
    private static final String logTag = "QuickPraiseInputManager";
    /**
     * Null before a successful setup and after destroy; each setup releases the old render and
     * replaces it.
     */
    private ChaosSceneRender sceneRender;

    public QuickPraiseInputManager(Context context, IChatInputProxy proxy) {
        super(context, proxy);
    }

    /**
     * Needs a chatInputProxy, an input view and an Activity context; otherwise nothing is built and
     * sceneRender keeps its prior value.
     */
    public void setupQuickPraise() {
        if (chatInputProxy == null || inputPanel == null || !(context instanceof Activity)) {
            return;
        }

        // The parent may be null; then the tips, falling and celebrate views stay null and a trace
        // records it.
        View layoutView = (View) inputPanel.getParent();

        // QuickPraiseView
        ImageView quickPraiseView = new ImageView(context);
        // Starts hidden and is handed to the controller as its praise icon.
        quickPraiseView.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to the bottom end corner, with margins taken from dimension resources.
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        lp.bottomMargin = context.getResources()
                .getDimensionPixelSize(R.dimen.im_quick_praise_icon_margin_bottom);
        lp.rightMargin = context.getResources()
                .getDimensionPixelSize(R.dimen.im_quick_praise_icon_margin_right);

        // Without a panel container, the view is still built and passed to the controller but
        // never attached.
        if (chatInputProxy.getPanelContainer() != null) {
            chatInputProxy.getPanelContainer().addView(quickPraiseView, lp);
        }
        View quickPraiseTipsView = null;
        if (layoutView != null) {
            quickPraiseTipsView = layoutView.findViewById(R.id.quick_praise_tips);
        }

        // 快捷称赞套件
        QuickPraiseController quickPraiseController =
                new QuickPraiseController((Activity) this.context, inputPanel.getQuickPraiseView(),
                        quickPraiseView, null, quickPraiseTipsView, ImEmotionManager.getInstance());
        QuickPraiseSceneRender quickPraiseRender = new QuickPraiseSceneRender(
                quickPraiseController);

        // 火星放鞭炮
        TextView quickCelebrateText = null;
        FallingView fallingView = null;
        if (layoutView != null) {
            fallingView = (FallingView) layoutView.findViewById(R.id.fl_celebrate);
            quickCelebrateText = (TextView) layoutView.findViewById(R.id.tv_quick_celebrate);
        } else {
            IMTraceUtils.trace(logTag, "layoutView is null");
        }
        // Releases the render from an earlier setup before the new one replaces it.
        if (sceneRender != null) {
            sceneRender.release();
        }
        ChatScenePresenter presenter = new ChatScenePresenter((Activity) context, inputPanel,
                fallingView, quickCelebrateText, new View(context));

        sceneRender = new ChaosSceneRender(quickPraiseRender, presenter,
                new ChaosSceneRender.OnAnimationStatusListener() {
                    @Override
                    public void onAnimationEnd() {
                        // When an animation ends, the soft keyboard is hidden.
                        chatInputProxy.hideSoftInput();
                    }
                });

        // The sender and conversation are captured now; setMessageSender can swap the sender
        // later.
        sceneRender.setMessageSender(chatInputProxy.getMessageSender());
        sceneRender.setConversation(getConversation());
    }

    /**
     * Calls made before setup are ignored, so the sender must be set again after setupQuickPraise.
     */
    public void setMessageSender(ChatMessageSender messageSender) {
        if (sceneRender != null) {
            sceneRender.setMessageSender(messageSender);
        }
    }

    public void onMessagesReceived(List<Message> messages, MessageListener.DataType dataType) {
        // Calls are dropped when messages are null or no render exists.
        if (sceneRender == null || messages == null) {
            return;
        }

        sceneRender.onMessages(messages, dataType);
    }

    @Override
    protected void destroy() {
        if (sceneRender != null) {
            sceneRender.release();
            // Clearing the field makes later forwarding calls no-ops and lets setup build afresh.
            sceneRender = null;
        }
    }

}
