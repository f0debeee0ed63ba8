/*
 * Watches newly added IM messages for call-state system messages. When such a message from someone
 * else has a nonzero state, it inserts a system hint with two tappable links into that chat.
 * registerListener attaches the listener when the missed-call-tips switch is on and the message
 * service exists. onAdded feeds each new message to checkSendVoipCallMsg, which filters and
 * rate-limits, and sendNotConnectedGuide builds and delivers the hint. The shared state is the
 * singleton plus the timestamp under PREF_CALL_NOT_CONNECTED_TIME, which spaces hints about a day
 * apart across all chats.
 */
package com.alibaba.taurus.avmeeting.impl.guide;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.base.model.SystemLinkDo;
import com.alibaba.android.dingtalkim.base.model.SystemLinkElementDo;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.dingtalk.telebase.TeleConfCommonConsts;
import com.alibaba.dingtalk.telebase.models.ConfStateDo;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.avmeeting.impl.R;
import com.alibaba.taurus.avmeeting.impl.utils.AVMeetingSwitchManagerKt;
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.adapter.MessageDelegate;

import java.util.List;

/**
 * Voip小白页提醒消息管理器
 * <p>
 * voip呼叫未接通会在单聊中进行提醒
 */
public class VoipBeginnerGuideManager {
    private static final String TAG = "VoipBeginnerGuideManager";

    // 系统提醒消息类型
    private static final int SYSTEM_LINK_TYPE = 104;
    private static final int SYSTEM_LINK_TYPE_ALT = 105;
    // 消息环境样式
    private static final int LINK_STYLE = 5;

    private static final int LINK_ACTION = 1;

    private static final String PREF_CALL_NOT_CONNECTED_TIME = "preference_key_voip_call_not_connected_time";
    private static final String PREF_LAST_POSTER_GUIDE_TIME = "pref_key_last_voip_poster_guide_time";
    private static final String PREF_LAST_POSTER_GUIDE_COUNT = "pref_key_last_voip_poster_guide_count";

    /**
     * 86,400,000 ms, the minimum gap between two hints.
     */
    private static final long ONE_DAY_MILLIS = 1000L*60*60*24;
    private static final long MAX_GUIDE_COUNT = 3;

    /**
     * The ARGB color int as hex with a '#' prefix; for example 0xFF1A73E8 becomes "#ff1a73e8".
     * toHexString drops leading zeros, so a color with alpha below 0x10 yields fewer than eight
     * digits. This is computed once, at class initialization.
     */
    private static final String LINK_COLOR = DDStringBuilderProxy.getDDStringBuilder().append("#").append(Integer.toHexString(ContextUtils.getColor(R.color.ui_common_blue1_color))).toString();

    private static final VoipBeginnerGuideManager INSTANCE = new VoipBeginnerGuideManager();

    private VoipBeginnerGuideManager() {
    }

    public static VoipBeginnerGuideManager getInstance() {
        return INSTANCE;
    }

    /**
     * 注册voip消息监听
     */
    public void registerListener(){
        // With the switch off nothing is registered, so no hints are produced.
        if(!AVMeetingSwitchManagerKt.isMissedCallTipsInChatEnabled()){
            return;
        }
        MessageService messageService = IMEngine.getIMService(MessageService.class);
        if (null == messageService) {
            MeetingLogger.logError(TAG,"messageService is null");
            return ;
        }
        messageService.addMessageListener(messageListener);
    }


    private MessageListener messageListener = new MessageListener() {
        @Override
        public void onAdded(List<Message> list, DataType dataType) {
            // Null or empty batches are ignored, and every message is checked separately; the
            // stored timestamp limits how many hints one batch can produce.
            if (null != list && list.size() > 0) {
                for(Message message : list){
                    checkSendVoipCallMsg(message);
                }
            }
        }

        @Override
        public void onRemoved(List<Message> list) {

        }

        @Override
        public void onChanged(List<Message> list) {

        }
    };

    /**
     * 检测voip消息
     */
    private void checkSendVoipCallMsg(final Message msg){
        // Hints are skipped for overseas users and whenever AndTools reports the feature as
        // unavailable.
        if(ContactInterface.getInterfaceImpl().isCurrentUserOverseas(DingtalkBase.getInstance().getApplication(), false, true) || !AndTools.isFeatureAvailable()) {
            MeetingLogger.logError(TAG,"checkSendVoipCallMsg feature close");
            return;
        }
        Object systemLinkDo = DingtalkMessageUtils.parseSystemContent(msg);
        if (systemLinkDo instanceof ConfStateDo) {
            // Call-state messages sent by the current user are ignored, so only the other side's
            // calls can trigger a hint.
            if (msg.senderId() == DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                return;
            }
            ConfStateDo confState = (ConfStateDo) systemLinkDo;
            // A state of 0 ends the check without a hint.
            if (confState.state == 0) {
                return;
            }
            TeleConfCommonConsts.VoipStateType errType = TelConfInterface.getInterfaceImpl().getVoipStateType(confState.errCode);
            if (msg.conversation() != null) {
                long now = msg.createdAt();
                // The default is now, so with no stored value the difference is 0 and the first
                // qualifying message gets a hint.
                long lastRec = PreferenceUtils.getAppLong(PREF_CALL_NOT_CONNECTED_TIME, now);
                // Worked case: with 10:00 stored, a message at 20:00 the same day leaves a 10-hour
                // gap and gets no hint. One at 10:00 the next day is exactly ONE_DAY_MILLIS and
                // gets one. abs treats a createdAt earlier than the stored value the same way.
                boolean isLongTimeNotContact = Math.abs(now - lastRec) >= ONE_DAY_MILLIS || Math.abs(now - lastRec)==0;
                // Rejected calls never produce a hint, and because the timestamp is written only
                // after sending, they leave the daily window unchanged.
                if (!isLongTimeNotContact || errType == TeleConfCommonConsts.VoipStateType.STATE_REJECTED) {
                    return;
                }
                sendNotConnectedGuide(msg.conversation());
                // The stored value is the message's creation time, not the device clock.
                PreferenceUtils.putAppLong(PREF_CALL_NOT_CONNECTED_TIME, now);
                return;
            }
        }
    }

    /**
     * 发送主动触发引导
     */
    private void sendNotConnectedGuide(Conversation conversation){
        if(conversation == null){
            return;
        }
        TraceUtils.logDuration("avmeeting", "av_send_voip_call_not_connected_guide", 1L);
        DoraemonTools.getStatistics().commitCountEvent("Chat", "VoIPCallNotConnectedGuide", "tele_conf", 1.0);
        MeetingLogger.logInfo(TAG,"trySendVoIPCallNotConnectedGuide");

        // The text is the first tip plus a comma, then the settings tip, a space and the link
        // text; the link offsets below depend on this exact order.
        String hasBindMobile =  StringUtils.concat(new String[]{DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_chat_conf_call_missed_setting_tip),DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_comma)});
        String pluaseOpenSms = DingtalkBase.getInstance().getApplication().getString(R.string.im_chat_conf_call_missed_sys_setting_tips);
        String helpImproveEff = DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_chat_conf_call_missed_setting_link);

        Message message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(StringUtils.concat(new String[]{hasBindMobile,pluaseOpenSms, " ",helpImproveEff}));
        IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, Message.CreatorType.SYSTEM);

        SystemLinkDo systemLinkDo = new SystemLinkDo();
        systemLinkDo.links = new SystemLinkElementDo[2];
        systemLinkDo.type = SYSTEM_LINK_TYPE;
        systemLinkDo.style = LINK_STYLE;

        systemLinkDo.links[0] = new SystemLinkElementDo();
        // Link 0 covers the settings tip, starting right after the first part. For example, with a
        // 12-character first part and a 20-character tip, link 0 spans 12 to 31 and link 1 starts
        // at 33, skipping the space.
        systemLinkDo.links[0].loc = hasBindMobile.length();
        systemLinkDo.links[0].len = pluaseOpenSms.length();
        systemLinkDo.links[0].color = LINK_COLOR;
        systemLinkDo.links[0].action = LINK_ACTION;
        // This URI comes from the registered TelConfInterface; with TaurusTelConfInterfaceImpl it
        // is the notify-guide route.
        systemLinkDo.links[0].url = TelConfInterface.getInterfaceImpl().getTelConfHelperUri();


        systemLinkDo.links[1] = new SystemLinkElementDo();
        systemLinkDo.links[1].loc = hasBindMobile.length() + pluaseOpenSms.length() + 1;
        systemLinkDo.links[1].len = helpImproveEff.length();
        systemLinkDo.links[1].color = LINK_COLOR;
        systemLinkDo.links[1].action = LINK_ACTION;
        systemLinkDo.links[1].url = "taurus://taurusclient/action/avmeeting/to_common_guide";
        DingtalkMessageUtils.setDisplayType(message, MsgDisplayType.System);
        DingtalkMessageUtils.setSystemLink(message, systemLinkDo);
        MessageBuilder messageBuilder = IMEngine.getIMService(MessageBuilder.class);
        if (null != messageBuilder) {
            // The link object is also flattened to a string map and stored as message attributes
            // alongside the system link set above.
            messageBuilder.appendAttributes(message, 0L, DoUtils.Do2StringMap(systemLinkDo));
        }
        // Only a MessageDelegate can be handed to sendToLocalDG; any other Message type is built
        // but not delivered here.
        if (message instanceof MessageDelegate) {
            ((MessageDelegate) message).sendToLocalDG(conversation, null);
        }
    }
}
