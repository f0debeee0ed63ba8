/*
 * Settings screen for a public conversation, which resolves a conversation id from the intent and
 * loads the conversation asynchronously. It then binds pin and mute toggles, an optional
 * push-subscription toggle and a server-supplied menu list. onCreate calls bindViews at once,
 * which can only set the title, and the getConversation callback calls it again to do the full
 * binding. The extension type picks what else loads: notice channels load subscription status and
 * the menu, org channels load only the menu, and other chats load subscription status plus the
 * menu for robots.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.publicsetting.BotSettingMenuAdapter;
import com.alibaba.android.dingtalkim.adapters.publicsetting.OnPublicConversationSettingItemListener;
import com.alibaba.android.dingtalkim.base.model.BotSettingMenuObject;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.chat.account.PublicNotifyManager;
import com.alibaba.android.dingtalkim.chat.account.bean.SupportSubscribeObject;
import com.alibaba.android.dingtalkim.chat.account.idl.model.CrowdSubscribeStatus;
import com.alibaba.android.dingtalkim.functionaccount.FuncAccountConstants;
import com.alibaba.android.dingtalkim.imtools.CallbackWrapper;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.rpc.ApiEventListenerWrapper;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMIntentUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.List;

/**
 * 公共频道会话设置页
 */
public class PublicConversationSettingsActivity extends IMBaseActivity implements
        CompoundButton.OnCheckedChangeListener, OnPublicConversationSettingItemListener {

    private static final String TAG = "PublicConversationSettingsActivity";

    /**
     * Null until getConversation succeeds; the toggle listeners that use it are attached only
     * after it is set.
     */
    private Conversation conversation;
    /**
     * Optional title from the intent; when it is non-empty it takes priority over the
     * conversation's own title in the action bar.
     */
    private String title;
    /**
     * Created in bindViews; the menu callback makes the list visible and fills this adapter once
     * items arrive.
     */
    private BotSettingMenuAdapter menuAdapter;
    private RecyclerView recyclerView;
    /**
     * Read from the intent with a default of true; false hides the mute row and its tips and keeps
     * the empty view hidden.
     */
    private boolean enableShowMute;
    /** 是有有订阅号通知频道*/
    private boolean isFuncAccountNotice;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_public_conversation_settings);
        // A false result means no conversation id could be resolved, so the screen closes;
        // otherwise this first bindViews only sets the title, because the conversation is still
        // loading.
        if(!initConversation()){
            finish();
        }else {
            bindViews();
        }
    }

    /**
     * Resolves the conversation id and starts loading the conversation; it returns false only when
     * no id is found, and the async result drives the rest of the setup.
     */
    private boolean initConversation() {
        IMIntentUtils.checkIntent(getIntent());
        title = getIntent().getStringExtra("conversation_title");
        enableShowMute = getIntent().getBooleanExtra("intent_key_enable_show_mute", true);
        String cid = getIntent().getStringExtra("conversation_id");
        // Without an explicit id, a positive uid extra is combined with the current user's uid to
        // build the single-chat id; a uid of zero or less leaves the id empty.
        if (TextUtils.isEmpty(cid)) {
            long pid = IMIntentUtils.getUid(getIntent());
            if (pid > 0) {
                cid = ConversationUtils.getSingleCid(pid, UserEngineInterface.getInterfaceImpl().getCurrentUid());
            }
        }
        if(TextUtils.isEmpty(cid)){
            // Debug builds fail fast on a missing id; other modes log the error and let onCreate
            // finish the activity.
            if(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG){
                throw new RuntimeException("cid cannot be null");
            }else{
                TraceUtils.logTraceError("im", null, "[" + TAG + "] params cid is null,finish it ");
                return false;
            }
        }

        Callback<Conversation> getConversationCb = new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                // Results that arrive after the activity is no longer valid are ignored; a null
                // conversation closes the screen.
                if(!AndTools.isActivityValid(PublicConversationSettingsActivity.this)){
                    return;
                }else if(conversation != null){
                    PublicConversationSettingsActivity.this.conversation = conversation;
                    bindViews();
                }else{
                    TraceUtils.logTraceError("im", null, TAG + " getConversation null");
                    finish();
                }
            }

            @Override
            public void onException(String code, String reason) {
                if(AndTools.isActivityValid(PublicConversationSettingsActivity.this)){
                    AndTools.showErrorToast(code, reason);
                    finish();
                }
            }

            @Override
            public void onProgress(Conversation conversation, int progress) {
                // do nothing
            }
        };
        // Returning true only means the request was issued; a failure is handled in onException,
        // which shows a toast and finishes.
        IMEngine.getIMService(ConversationService.class).getConversation(DoraemonTools.proxyForActivity(getConversationCb, Callback.class, this), cid);
        return true;
    }

    /**
     * Runs twice in the normal flow: first with a null conversation, setting only the intent
     * title, then from the getConversation callback with the full binding.
     */
    private void bindViews(){
        if(mActionBar != null){
            if(!TextUtils.isEmpty(title)){
                mActionBar.setTitle(title);
            }else if(conversation != null){
                mActionBar.setTitle(conversation.title());
            }
        }

        if(conversation == null){
            // 不满足绑定的条件，跳出方法
            return;
        }

        // The extension type tag decides which channel kind applies below.
        String tag = conversation.extension(FuncAccountConstants.EXTENSION_KEY_TYPE);
        // 设置订阅号通知频道标识
        isFuncAccountNotice = IMGrayUtil.isFuncAccountV3NoticeEnabled()
                && TextUtils.equals(tag, FuncAccountConstants.TYPE_NOTICE);
        // Org channels need both their gray switch and a matching type tag; the adapter gets a
        // single flag that is true for either a notice or an org channel.
        boolean isFuncAccountOrg = IMGrayUtil.isFuncAccountV3OrgEnabled()
                && TextUtils.equals(tag, FuncAccountConstants.TYPE_ORG);

        final AvatarImageView avatar = (AvatarImageView) findViewById(R.id.iv_avatar);
        final TextView titleView = (TextView) findViewById(R.id.tv_title);
        final ToggleButton top = (ToggleButton) findViewById(R.id.switch_top);
        final ToggleButton mute = (ToggleButton) findViewById(R.id.switch_mute);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        menuAdapter = new BotSettingMenuAdapter(this, isFuncAccountNotice || isFuncAccountOrg);
        recyclerView.setAdapter(menuAdapter);
        // Hiding mute removes both the row and its tips together.
        if (!enableShowMute) {
            findViewById(R.id.ll_mute).setVisibility(View.GONE);
            findViewById(R.id.tv_mute_tips).setVisibility(View.GONE);
        }

        // Type 2 takes the group title and icon directly. Type 1 fetches the peer's profile and,
        // when it arrives, sets the avatar and puts the nickname in the action bar and title text.
        // Other types set no avatar here.
        if(conversation.type() == 2){
            avatar.setAvatar(conversation.title(), conversation.groupIcon());
        }else if(conversation.type() == 1){
            long uid = ConversationUtils.getOtherUid(conversation.conversationId());
            ApiEventListener getUserProfileCb = new ApiEventListener(){

                @Override
                public void onDataReceived(Object data) {
                    handleUserProfile((UserProfileObject) data);
                }

                void handleUserProfile(UserProfileObject userInfo) {
                    if (userInfo != null) {
                        avatar.setAvatar(userInfo.nick, userInfo.avatarMediaId);
                        if (mActionBar != null) {
                            mActionBar.setTitle(userInfo.nick);
                        }
                        if (titleView != null) {
                            titleView.setText(userInfo.nick);
                        }
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    TraceUtils.logTraceError(
                            "im", null,
                            StringUtils.concat(new String[]{TAG + " getUserProfile failed, code=",
                                    code, ", reason=", reason}));
                }

                @Override
                public void onProgress(Object o, int i) {
                    // do nothing
                }
            };
            ContactInterface.getInterfaceImpl().getUserProfile(uid,
                    EventButlerUtil.wrapForActivity(getUserProfileCb, ApiEventListener.class, this));
        }
        // Set right away to the conversation title; for type 1 the profile callback may later
        // overwrite it with the nickname.
        titleView.setText(conversation.title());
        // Pin shows as on when getTop is positive, and mute shows as on when notifications are
        // disabled; onCheckedChanged undoes this inverted mapping.
        top.setChecked(conversation.getTop() > 0);
        mute.setChecked(!conversation.isNotificationEnabled());
        // Listeners attach after the initial setChecked calls, so loading the state does not run
        // onCheckedChanged and send an update.
        top.setOnCheckedChangeListener(this);
        mute.setOnCheckedChangeListener(this);

        View emptyView = findViewById(R.id.empty_view);
        // The empty view appears only when mute is shown; in the plain robot branch it also
        // requires the menu UI switch to be on.
        if (isFuncAccountNotice) {
            if (enableShowMute) {
                emptyView.setVisibility(View.VISIBLE);
            }
            // 订阅号通知频道
            loadSubscribeStatus();
            loadBotMenu();
        } else if (isFuncAccountOrg) {
            // 订阅号机构频道
            if (enableShowMute) {
                emptyView.setVisibility(View.VISIBLE);
            }
            loadBotMenu();
        } else {
            // 普通机器人
            if (ImSwitchUtils.isPublicConvSettingMenuUiOptEnabled() && enableShowMute) {
                emptyView.setVisibility(View.VISIBLE);
            }
            // 加载机器人订阅状态
            loadSubscribeStatus();
            // 判断是否需要加载机器人菜单列表
            loadBotProfile();
        }
    }

    /** 加载机器人订阅状态 */
    private void loadSubscribeStatus() {
        // Asks the manager whether this conversation supports subscription; the result is passed
        // to showPushSwitch.
        final PublicNotifyManager manager = PublicNotifyManager.INSTANCE;
        Callback<SupportSubscribeObject> innerCallback = new CallbackWrapper<SupportSubscribeObject>() {
            @Override
            public void onSuccess(SupportSubscribeObject data) {
                handleSubscribeStatus(data);
            }

            void handleSubscribeStatus(SupportSubscribeObject subscribeObject) {
                showPushSwitch(manager, subscribeObject);
            }
        };
        manager.supportSubscribe(conversation, EventButlerUtil.wrapForActivity(innerCallback, Callback.class, this));
    }

    /**
     * Does nothing unless subscription is supported; otherwise it shows the push row and tips,
     * using the v2 tips text for notice channels.
     */
    private void showPushSwitch(PublicNotifyManager manager, SupportSubscribeObject subscribeObject) {
        if (subscribeObject != null && subscribeObject.supportSubscribe) {
            // 有订阅状态时就显示
            findViewById(R.id.ll_push).setVisibility(View.VISIBLE);
            TextView tips = (TextView) findViewById(R.id.tv_push_tips);
            tips.setVisibility(View.VISIBLE);
            if (isFuncAccountNotice) {
                tips.setText(R.string.dt_im_public_conversation_push_tips_v2);
            }
            final ToggleButton pushSwitch = (ToggleButton) findViewById(R.id.switch_push);
            // The listener is attached after the initial setChecked calls below, so loading the
            // state does not pass through onCheckedChanged.
            // With no server-side status, the locally cached switch value is shown first and then
            // replaced by the fetched value. A null result keeps the cached value.
            if (subscribeObject.subscribeStatus == null) {
                pushSwitch.setChecked(manager.isSwitchOn(conversation));
                ApiEventListener getSwitchCallback = DoraemonTools.proxyForActivity(new ApiEventListenerWrapper() {
                    @Override
                    public void onDataReceived(Object data) {
                        applyChecked((Boolean) data);
                    }

                    void applyChecked(Boolean enable) {
                        if (enable != null) {
                            // Detaching around the fetched update keeps that value from being sent
                            // back to the server through setSwitchOn.
                            pushSwitch.setOnCheckedChangeListener(null);
                            pushSwitch.setChecked(enable);
                            pushSwitch.setOnCheckedChangeListener(PublicConversationSettingsActivity.this);
                        }
                    }
                }, ApiEventListener.class, this);
                manager.getSwitch(conversation, getSwitchCallback);
            } else {
                // A known server status sets the switch directly, and no separate switch request
                // is made.
                pushSwitch.setChecked(CrowdSubscribeStatus.isSwitchOn(subscribeObject.subscribeStatus));
            }
            pushSwitch.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Fetches the peer's profile and loads the menu only when ChatUtil.isImRobot accepts it; a
     * non-robot result or a failed fetch only writes a trace, and no menu data is loaded.
     */
    private void loadBotProfile() {
        // 只单聊会话需要判断
        if (ChatUtil.isSingleChat(conversation)) {
            long pid = ConversationUtils.getOtherUid(conversation.conversationId());
            ApiEventListener innerCallback = new ApiEventListener() {
                @Override
                public void onDataReceived(Object data) {
                    checkRobot((UserProfileObject) data);
                }

                void checkRobot(UserProfileObject userInfo) {
                    // 判断是否im机器人会话
                    if (!ChatUtil.isImRobot(conversation, userInfo)) {
                        IMTraceUtils.trace(TAG, StringUtils.concat(new String[]{"not im robot conversation"}));
                    } else {
                        loadBotMenuItems();
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    IMTraceUtils.trace(TAG,
                            StringUtils.concat(new String[]{"getUserProfile exp, code: ", code, ", reason: ", reason}));
                }

                @Override
                public void onProgress(Object o, int i) {
                    // do nothing
                }
            };

            ContactInterface.getInterfaceImpl().getUserProfile(pid,
                    EventButlerUtil.wrapForActivity(innerCallback, ApiEventListener.class, this));
        }
    }

    /**
     * Entry point for the notice and org branches, which load the menu without a robot check.
     */
    private void loadBotMenu() {
        loadBotMenuItems();
    }

    /**
     * Requests the menu for this conversation id. A non-empty list makes the recycler visible and
     * fills the adapter, while an empty result or an error only writes a trace.
     */
    private void loadBotMenuItems() {
        ApiEventListener innerCb = new ApiEventListener() {

            @Override
            public void onDataReceived(Object data) {
                handleMenuItems((List<BotSettingMenuObject>) data);
            }

            //获取到菜单的分组
            void handleMenuItems(List<BotSettingMenuObject> menuItems) {
                if(CollectionUtils.isEmpty(menuItems)){
                    // 机器人会话配置菜单为空，上报端监控
                    IMTraceUtils.trace(TAG, StringUtils.concat(new String[]{"getRobotSettingMenu return null"}));
                    return;
                }
                recyclerView.setVisibility(View.VISIBLE);
                menuAdapter.setData(menuItems);
            }

            @Override
            public void onException(String code, String reason) {
                // 获取机器人会话配置菜单失败，上报端监控
                IMTraceUtils.trace(TAG,
                        StringUtils.concat(new String[]{"getRobotSettingMenu exp, code: ", code, ", reason: ", reason}));
            }

            @Override
            public void onProgress(Object o, int i) {
                // do nothing
            }
        };

        RpcCenter.getInstance().getRobotRpc().getRobotSettingMenu(conversation.conversationId(),
                EventButlerUtil.wrapForActivity(innerCb, ApiEventListener.class, this));
    }

    /**
     * Dispatches by view id: pin sends the checked state, mute sends its inverse, and push goes to
     * the notify manager. Pin and mute pass a null callback, so nothing is reported back here for
     * them.
     */
    @Override
    public void onCheckedChanged(CompoundButton compound, final boolean isChecked) {
        if (compound.getId() == R.id.switch_top) {
            conversation.stayOnTop(isChecked, null);
        } else if (compound.getId() == R.id.switch_mute) {
            // Example: turning mute on gives isChecked true, so updateNotification receives false.
            conversation.updateNotification(!isChecked, null);
        } else if (compound.getId() == R.id.switch_push) {
            PublicNotifyManager.INSTANCE.setSwitchOn(
                    conversation, isChecked, DoraemonTools.proxyForActivity(new ApiEventListenerWrapper() {
                @Override
                public void onException(String code, String reason) {
                    ToggleButton pushSwitch = (ToggleButton) findViewById(R.id.switch_push);
                    // On failure the push switch is flipped back without re-entering
                    // onCheckedChanged, so the reverted value is not sent through setSwitchOn.
                    pushSwitch.setOnCheckedChangeListener(null);
                    pushSwitch.setChecked(!isChecked);
                    pushSwitch.setOnCheckedChangeListener(PublicConversationSettingsActivity.this);
                    AndTools.showErrorToast(code, reason);
                }
            }, ApiEventListener.class, this));
        }
    }

    /**
     * Ignores a null item or a conversation that is not loaded yet; otherwise it sends the item's
     * bizId with "1" for on and "0" for off. Success and failure are traced with the conversation
     * id and bizId, and a failure also shows an error toast.
     */
    @Override
    public void onMenuItemSwitched(final BotSettingMenuObject menuItem, boolean isChecked) {
        if(menuItem == null || conversation == null){
            return;
        }

        ApiEventListener updateCb = DoraemonTools.proxyForActivity(new ApiEventListener(){
            @Override
            public void onDataReceived(Object data) {
                handleUpdateSuccess((Void) data);
            }

            void handleUpdateSuccess(Void aVoid){
                IMTraceUtils.trace(TAG, new String[]{"updateBotSettingMenu success, cid, ",
                        conversation.conversationId(), ", bizId:", menuItem.bizId});
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, new String[]{"updateBotSettingMenu fail, cid, ", conversation.conversationId(),
                        ", bizId:", menuItem.bizId + ", code:", code, ", reason:", reason});
                AndTools.showErrorToast(code, reason);
            }

            @Override
            public void onProgress(Object o, int i) {

            }
        }, ApiEventListener.class, this);

        RpcCenter.getInstance().getRobotRpc().updateBotSettingMenu(conversation.conversationId(),
                menuItem.bizId, (isChecked ? "1" : "0"), updateCb);
    }

    /**
     * Only items of type 0 react to a click, opening their linkUrl in the common web view under
     * the "url" bundle key; a null item and other types are ignored.
     */
    @Override
    public void onMenuItemClicked(BotSettingMenuObject menuItem) {
        if(menuItem == null){
            return;
        }
        if (menuItem.type == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("url", menuItem.linkUrl);
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(
                    this, bundle);
        }
    }
}
