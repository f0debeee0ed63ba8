package com.alibaba.android.dingtalkim.chat.guidetip;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.SystemLinkDo;
import com.alibaba.android.dingtalkim.base.model.SystemLinkElementDo;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * Beginner guides shown inside a chat: a local system tip, optionally ending in a link text that
 * opens a guide page.
 */
public class BeginnerGuideManager {

    private static final BeginnerGuideManager INSTANCE = new BeginnerGuideManager();

    private BeginnerGuideManager() {
    }

    public static BeginnerGuideManager getInstance() {
        return INSTANCE;
    }

    /** After the first quick praise sent: a tip in that conversation on how quick praise works. */
    public void showQuickPraiseGuide(Conversation conversation) {
        sendToLocal(conversation, createGuideMessage(conversation,
                ContextUtils.getString(R.string.dt_im_quick_praise_send_guide), null, null, 1,
                AndTools.getCurrentTime()));
    }

    /**
     * A tip of text msg followed by the link text btn, which opens guide page manageId with
     * guideParam as its query (see AndTools.getGuideParam).
     */
    public static void showTip(Conversation conversation, String msg, String btn, int manageId, String guideParam) {
        String url = StringUtils.concat(new String[]{getGuideHost(), "/guide?manageId=", String.valueOf(manageId),
                TextUtils.isEmpty(guideParam) ? "" : "&", guideParam == null ? "" : guideParam});
        sendToLocal(conversation, createGuideMessage(conversation, msg, btn, url, 1, AndTools.getCurrentTime()));
    }

    /**
     * A local system message "text tips" at createdAt; the tips part is a link of the given action
     * to actionUrl when both are given. Null without a conversation or text.
     */
    public static Message createGuideMessage(Conversation conversation, String text, String tips, String actionUrl,
                                             int action, long createdAt) {
        if (conversation == null || TextUtils.isEmpty(text)) {
            return null;
        }
        boolean hasLink = !TextUtils.isEmpty(tips) && !TextUtils.isEmpty(actionUrl);
        String content = TextUtils.isEmpty(tips) ? text : StringUtils.concat(new String[]{text, " ", tips});
        Message message = MessageUtils.createSystemMessage(conversation, content, createdAt);
        if (hasLink) {
            SystemLinkElementDo link = new SystemLinkElementDo();
            link.loc = text.length() + 1;
            link.len = tips.length();
            link.action = action;
            link.url = actionUrl;
            link.color = StringUtils.concat(new String[]{"#",
                    Integer.toHexString(ContextUtils.getColor(R.color.ui_common_blue1_color))});
            SystemLinkDo linkDo = new SystemLinkDo();
            linkDo.links = new SystemLinkElementDo[]{link};
            DingtalkMessageUtils.attachSystemLink(message, linkDo);
        }
        return message;
    }

    private static String getGuideHost() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        String host = configService == null ? null : configService.getEnvConfig().getUrlByType(2);
        return host == null ? "" : host;
    }

    private static void sendToLocal(Conversation conversation, Message message) {
        if (message != null) {
            message.sendToLocal(conversation, null);
        }
    }
}
