/*
 * Supplies one forward-page grid item that sends the current content to the profession circle.
 * onInit reads its inputs from the launching intent and the shared forward context, so it must run
 * before buildItem. buildItem picks one of three sources in a fixed order: a message the circle
 * can forward directly, a share delegate, or a mini-app payload. Each source has its own lazily
 * built item, and all three use the same title and icon. The chosen item's click handler records
 * the same statistics key, then hands the message to the circle, shares into a mocked
 * conversation, or navigates to a circle share URL.
 */
package com.alibaba.android.dingtalkim.forward.headeritem;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.circlebase.CircleInterface;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.android.dingtalkim.models.ShareDelegate;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.views.AdaptiveGridLayout;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

public class IMForwardToProfessionCirclePlugin extends AbsIMForwardBasePlugin {
    public static final String TAG = "IMForwardToProfessionCirclePlugin";
    /**
     * Cached items, one per source; each is built on first use and returned unchanged by later
     * buildItem calls, so its listener is not rebuilt.
     */
    private AdaptiveGridLayout.GridLayoutObject puzzleItem;
    private AdaptiveGridLayout.GridLayoutObject spaceItem;
    private AdaptiveGridLayout.GridLayoutObject miniAppItem;
    private ShareDelegate shareDelegate;
    private MiniAppDo miniAppDo;
    private int forwardMode;
    private boolean fromEmailSend = false;
    private Message message;

    @Override
    public void onInit() {
        // Null when the intent carries no mini-app payload, which makes isMiniAppShareAvailable
        // false and so keeps shareToKanKanNav from dereferencing it.
        miniAppDo = (MiniAppDo) IntentUtils.getSerializableExtra(intent, "intent_key_for_miniapp_msg");
        forwardMode = IntentUtils.getIntExtra(intent, "intent_key_im_forward_mode", 0);
        fromEmailSend = context.mFromEmailSend;
        message = context.mSrcMessage;
        shareDelegate = context.mShareDelegate;
    }

    /**
     * Returns null to hide the item. The checks run in order and the first match wins: a message
     * the circle can forward beats a share delegate, which beats a mini-app payload, so only one
     * click action is bound for a given state.
     */
    @Override
    public AdaptiveGridLayout.GridLayoutObject buildItem(boolean isMaskPlugin) {
        // 邮件、蒙版消息、加密消息，都不展示
        if(isMaskPlugin || fromEmailSend || forwardMode == 5 || OpenEncryptPlugin.getInstance().isEncryptedMessage(message)){
            // Mask plugins, sends started from email, forward mode 5 and encrypted messages get no
            // item, whatever the other sources allow.
            return null;
        }
        // 看看消息：能转发才展示
        else if(CircleInterface.getInterfaceImpl().isSupportForwardToProfession(message)) {
            // 延迟加载
            if (puzzleItem == null) {
                puzzleItem = createItem(
                        ContextUtils.getString(R.string.dt_im_transmit_to_kankan),
                        ContextUtils.getString(R.string.icon_kankan),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                forwardToKanKan();
                            }
                        });
            }
            return puzzleItem;
        }
        // 看看分享:
        else if(isKanKanShareAvailable()) {
            if (spaceItem == null) {
                spaceItem = createItem(
                        ContextUtils.getString(R.string.dt_im_transmit_to_kankan),
                        ContextUtils.getString(R.string.icon_kankan),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                forwardToMockConversation();
                            }
                        });
            }
            return spaceItem;
        }
        // 小程序转发分享
        else if (isMiniAppShareAvailable()) {
            if (miniAppItem == null) {
                miniAppItem = createItem(
                        ContextUtils.getString(R.string.dt_im_transmit_to_kankan),
                        ContextUtils.getString(R.string.icon_kankan),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareToKanKanNav();
                            }
                        });
            }
            return miniAppItem;
        }
        return null;
    }

    /**
     * Hands the original message to the circle module, then finishes the forward activity.
     */
    private void forwardToKanKan() {
        DoraemonTools.getStatistics().ctrlClicked("forward_page_kankan");
        CircleInterface.getInterfaceImpl().forwardToProfessionCircle(activity, message);
        activity.finish();
    }

    private void forwardToMockConversation(){
        DoraemonTools.getStatistics().ctrlClicked("forward_page_kankan");
        // Builds a mocked conversation from a fixed id rather than using a real chat, and passes
        // it to the share delegate; unlike the other two actions, this one does not finish the
        // activity here.
        Conversation conversation = IMEngine.getIMService(ConversationService.class).mockConversation("-105");
        //模拟会话后交给shareDelegate分享
        shareDelegate.shareToConversation(conversation);
    }

    private void shareToKanKanNav() {
        DoraemonTools.getStatistics().ctrlClicked("forward_page_kankan");
        // The circle module turns these mini-app fields into a navigation URL, with shareUrlFrom
        // tagging the request with im_forward as its source.
        Map<String, String> schemeMap = new HashMap<String, String>();
        schemeMap.put("shareUrlFrom", "im_forward");
        schemeMap.put("url", miniAppDo.miniAppLink);
        schemeMap.put("title", miniAppDo.miniAppTitle);
        schemeMap.put("subTitle", miniAppDo.miniAppContent);
        schemeMap.put("imageUrl", miniAppDo.miniAppImg);

        String nav2ShareUrl = CircleInterface.getInterfaceImpl().getShareToKanKanNavUrl(schemeMap);
        // An empty URL stops here without finishing the activity, so the forward page stays open
        // and only a trace records it.
        if (TextUtils.isEmpty(nav2ShareUrl)) {
            IMTraceUtils.trace(TAG, "MsgForwardActivity", "share2ProfessionCircle nav2ShareUrl is null");
            return;
        }

        MainModuleInterface.getInterfaceImpl().navigateFromUrl(activity, Uri.parse(nav2ShareUrl), null);
        activity.finish();
    }

    /**
     * Both availability checks depend on the same circle switch; each adds a null check on its own
     * source, which is what lets the matching click handler use that source.
     */
    private boolean isKanKanShareAvailable() {
        return shareDelegate != null && CircleInterface.getInterfaceImpl().isProfessionCircleShareIMOpen();
    }

    public boolean isMiniAppShareAvailable() {
        return miniAppDo != null && CircleInterface.getInterfaceImpl().isProfessionCircleShareIMOpen();
    }

}
