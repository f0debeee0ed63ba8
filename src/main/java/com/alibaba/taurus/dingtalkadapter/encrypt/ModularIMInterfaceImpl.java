package com.alibaba.taurus.dingtalkadapter.encrypt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;

import com.alibaba.android.dingtalk.interactivecard.CardController;
import com.alibaba.android.dingtalkbase.models.EmotionTabModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.DynamicDefaultEmotionParser;
import com.alibaba.android.dingtalkbase.widgets.DynamicEmotionIdentifier;
import com.alibaba.android.dingtalkbase.widgets.IDynamicDefaultCallback;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.conversationfilter.ConversationFilterType;
import com.alibaba.android.dingtalkim.base.encrypt.BaseEncryptFeatureService;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.android.dingtalkim.chat.member.business.MemberHelper;
import com.alibaba.android.dingtalkim.impls.IMInterfaceImpl;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.InitializeHelper;
import com.alibaba.android.dingtalkim.imtools.MessageCountDownManager;
import com.alibaba.android.dingtalkim.shortcut.ShortcutModuleImpl;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.defaultemotion.DefaultEmotionHelper;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.android.dingtalkim.session.ModularSessionFragmentImpl;
import com.alibaba.android.dingtalkim.session.SessionContractV4;
import com.alibaba.android.dingtalkim.session.header.model.PushTaskManager;
import com.alibaba.android.dingtalkim.xpn.XPNManager;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.dingtalkadapter.im.conversation.ConversationConfFilter;
import com.alibaba.taurus.dingtalkadapter.im.conversation.ConversationUnreadTabFilter;
import com.alibaba.taurus.im.IMServiceImpl;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.robot.IMAddRobotActivity;
import com.alibaba.taurus.im.robot.IMRobotMarketActivity;
import com.alibaba.taurus.im.utils.IMConfigUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.UserSettingManager;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.EncryptHelper;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.adapter.conversation.ConversationCache;

import java.util.Collections;
import java.util.List;

public class ModularIMInterfaceImpl extends IMInterfaceImpl {

    private static final String TAG = "ModularIMInterfaceImpl";

    public @interface SessionListType {
        int ALL = 0;
        int UNREAD = 1;
        int SENT = 2;
        int FOCUS = 3;
    }

    private Boolean mUseEfficientMode;

    private int mSessionListType = SessionListType.ALL;

    public final ConversationConfFilter mDefaultConvConfFilter = new ConversationConfFilter();

    /**
     * 未读会话列表的过滤器
     */
    public final ConversationConfFilter mUnreadTabConvFilter = new ConversationConfFilter(new ConversationUnreadTabFilter());

    public final IMInterface.ConversationFilter mBurnChatMergeFilter = buildConversationFilterContainer(Collections.singletonList(ConversationFilterType.BurnChat));


    private final TaurusEncryptService mTaurusEncryptService = new TaurusEncryptService();

    @Override
    public void attachOnCreate() {

    }

    @Override
    public void onApplicationCreate() {
        initializeHelperInit();

        CardController.releaseAll();

        DefaultEmotionHelper.getInstance().init();
        DynamicDefaultEmotionParser.getInstance().setCallback(new IDynamicDefaultCallback() {
            @Override
            public List<DynamicEmotionIdentifier> getDefaultEmotionIdentifiers() {
                return DefaultEmotionHelper.getInstance().toIdentifiers(DefaultEmotionHelper.getInstance().getEmotionUIModels());
            }

            @Override
            public EmotionGridView.EmotionGridItemModel getEmotionGridItem(String emotionName) {
                return DefaultEmotionHelper.getInstance().getEmotionGridItem(emotionName);
            }

            @Override
            public String getMainEmotionName(String emotionName) {
                return DefaultEmotionHelper.getInstance().getMainEmotionName(emotionName);
            }

            @Override
            public boolean isServerEmojiReady() {
                return DefaultEmotionHelper.getInstance().isServerEmojiReady();
            }

            @Override
            public EmotionTabModel getEmotionTab() {
                return EmotionUtils.getDefaultEmotionTab();
            }

            @Override
            public void updateSkin(String emotionName, String skinName) {
                DefaultEmotionHelper.getInstance().updateSkin(emotionName, skinName);
            }

            @Override
            public SpannableString buildEmotionSpannable(Context context, CharSequence charSequence, float textSize, boolean firstOption, boolean secondOption) {
                return DefaultEmotionHelper.getInstance().buildEmotionSpannable(context, charSequence, textSize, firstOption, secondOption);
            }

        });
    }

    private void initializeHelperInit() {
        InitializeHelper.getInstance().init();
        MemberHelper.Companion.getInstance().registerConversationListener();
        MessageCountDownManager.getInstance().init();
        ShortcutModuleImpl.getInstance().init();
        ChatMessageProcessorManager.getInstance();
    }

    @Override
    public EncryptHelper getEncryptHelper() {
        return new ModularEncryptHelper();
    }

    @Override
    public boolean isSessionEfficientModeOpen() {
        mUseEfficientMode = UserSettingManager.INSTANCE.isEfficientModeEnabled();
        return mUseEfficientMode;
    }

    /**
     * 设置会话列表类型及消息简版模式
     *
     * @param fragment             会话列表 Fragment
     * @param filterType           会话列表类型, 见 {@link SessionListType}
     * @param efficientModeEnabled 消息简版开启
     */
    public void setSessionListCustomMode(SessionFragment fragment, int filterType, boolean efficientModeEnabled) {
        mUseEfficientMode = efficientModeEnabled;
        mSessionListType = filterType;

        if(!(fragment instanceof ModularSessionFragmentImpl))return;
        SessionContractV4.Presenter presenter = ((ModularSessionFragmentImpl)fragment).getPresenter();

        if (filterType == SessionListType.UNREAD) {
            //未读消息列表
            presenter.applyConversationFilter(mUnreadTabConvFilter);
        } else if (filterType == SessionListType.ALL) {
            //会话列表
            if (!UserSettingManager.INSTANCE.isBurnChatEnabled()) {
                presenter.applyConversationFilter(mDefaultConvConfFilter);
            } else {
                setBurnFilter(presenter);
            }
        } else {
            //最近发送，专注消息
            setBurnFilter(presenter);
        }

        presenter.setRefreshing(efficientModeEnabled);
    }

    private void setBurnFilter(SessionContractV4.Presenter presenter) {
        presenter.applyConversationFilter(mBurnChatMergeFilter);
    }

    public int getSessionListType() {
        return mSessionListType;
    }

    public void setSessionListType(int sessionListType) {
        mSessionListType = sessionListType;
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        XPNManager.getInstance().register();
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        mUseEfficientMode = null;
    }

    @Override
    public BaseEncryptFeatureService getEncryptFeatureService() {
        return mTaurusEncryptService;
    }

    @Override
    public void getTotalUnreadCount(final ApiEventListener<Integer> listener) {
        if (isFirstLaunch()) {
            listener.onDataReceived(getTotalUnreadCountFrom(ConversationCache.getInstance().getCachedConversations()));
        } else {
            IMEngine.getIMService(ConversationService.class).listConversations(new Callback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> conversations) {
                    int count = getTotalUnreadCountFrom(conversations);

                    if (listener != null) {
                        listener.onDataReceived(count);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    if (listener != null) {
                        listener.onException(code, reason);
                    }
                }

                @Override
                public void onProgress(List<Conversation> data, int progress) {
                }
            }, 0, 3);
        }
    }

    /**
     * 读取是否关闭忽略电话会议未读数的配置, 默认为 true
     */
    private boolean ignoreTeleUnreadCount() {

        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            return configService
                    .getBooleanConfigOrDefault(
                            "app_config",
                            "ignore_tele_unread_count_disable",
                            true);
        }
        return false;
    }

    private int getTotalUnreadCountFrom(List<Conversation> conversations) {
        int total = 0;

        if (conversations != null && conversations.size() > 0) {
            for (Conversation conversation : conversations) {
                if (conversation != null && conversation.isNotificationEnabled() && 0 < conversation.unreadMessageCount()) {
                    // 跳过电话会议
                    if (TelConfInterface.getInterfaceImpl().isConfConversation(conversation.conversationId())
                            && !ignoreTeleUnreadCount()) {
                        IMLogger.logInfo(TAG, "ignore_tele_unread_count cov: " + conversation.conversationId() + ", unread: " + conversation.unreadMessageCount());
                        continue;
                    }
                    if (ConversationUtils.isUnreadCountIgnored(conversation)) {
                        continue;
                    }
                    IMLogger.logInfo(TAG, "getTotalUnreadCountFrom cov: " + conversation.conversationId() + ", unread: " + conversation.unreadMessageCount());
                    total += conversation.unreadMessageCount();
                }
            }
        }
        return total + PushTaskManager.getInstance().getUnreadCount();
    }

    private boolean isFirstLaunch() {
        return IMServiceImpl.enabled;
    }

    @Override
    public boolean needDisplayRobotOperation() {
        if (FlavorConfigUtils.getBoolean(R.string.lippi_groupapp_enable, false)) {
            return IMConfigUtil.getBooleanConfig("lippi.groupapp.enable", true);
        }
        return false;
    }

    @Override
    public void nav2RobotMarket(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, IMRobotMarketActivity.class);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    public void nav2AddRobotActivity(Activity activity, BotTemplateModelObject param, Bundle bundle) {
        if (activity == null || param == null) {
            return;
        }
        Intent intent = new Intent(activity, IMAddRobotActivity.class);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        intent.putExtra("intent_key_robot_template_object", param);
        activity.startActivity(intent);
    }

    @Override
    public IMInterface.ConversationFilter buildConversationFilterContainer(List<ConversationFilterType> filterTypes) {
        return new ConversationConfFilter(super.buildConversationFilterContainer(filterTypes));
    }
}
