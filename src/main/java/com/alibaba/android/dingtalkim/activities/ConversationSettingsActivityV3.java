/*
 * Drives the settings page of one chat: it loads the conversation named by the start intent, then
 * builds the header (avatar, title, subtitle, group id, QR code), a member grid with optional add
 * and remove tiles, micro-app rows and plugin menu views. Loading runs through a chat-setting
 * presenter whose callback creates the per-conversation presenter and then calls initOrgInfo and
 * initViews. Member data comes from a cache, the member service or the conversation service and
 * flows into updateMemberInfo, which orders the members, fetches their profiles and hands them to
 * showMembers. Conversation change events, member source updates and local broadcasts (member
 * changes, picker results, seeds that close the page, icon edits) keep shared fields such as
 * displayConversation, isOwner, isAdmin, orgId and roleType current. Many refresh methods read
 * views that initViews looks up, and several of them return early while displayConversation or a
 * view is still null.
 */
package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DingtalkMenuAdapter;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.utils.ClipboardWrapper;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.RimetLog;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.span.RimeURLSpan;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsStyleType;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.ViewObject;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.CreateBurnChatContext;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.groupcheck.CreateCheckListener;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.chat.member.MemberDataSourceListener;
import com.alibaba.android.dingtalkim.chat.member.MemberObject;
import com.alibaba.android.dingtalkim.chat.member.MemberService;
import com.alibaba.android.dingtalkim.chat.preload.SettingsMenuLayoutPreload;
import com.alibaba.android.dingtalkim.chatsetting.ChatSettingContract;
import com.alibaba.android.dingtalkim.chatsetting.ChatSettingPresenter;
import com.alibaba.android.dingtalkim.cooperation.CooperationGroupAddMemberHelper;
import com.alibaba.android.dingtalkim.grouptag.GroupTagUnifyService;
import com.alibaba.android.dingtalkim.imtools.CallbackWrapper;
import com.alibaba.android.dingtalkim.imtools.ConversationAvatarFetcher;
import com.alibaba.android.dingtalkim.imtools.ConversationCreateHelper;
import com.alibaba.android.dingtalkim.imtools.ConversationMemberRpcAccess;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils;
import com.alibaba.android.dingtalkim.imtools.OAActionUtils;
import com.alibaba.android.dingtalkim.models.SubConversationConfig;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.android.dingtalkim.monitor.IMBizMonitor;
import com.alibaba.android.dingtalkim.nav.biz.safe.ChatSafeFeatureManager;
import com.alibaba.android.dingtalkim.plugin.host.IGroupMemberHost;
import com.alibaba.android.dingtalkim.plugininterface.ConversationPluginContext;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuListPlugin;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin;
import com.alibaba.android.dingtalkim.plugininterface.container.ConversationSettingContainer;
import com.alibaba.android.dingtalkim.setting.AddMemberFromEnum;
import com.alibaba.android.dingtalkim.setting.ChatSettingUseCase;
import com.alibaba.android.dingtalkim.setting.ChatSettingsCacheManager;
import com.alibaba.android.dingtalkim.setting.ConversationSettingContract;
import com.alibaba.android.dingtalkim.setting.ConversationSettingPresenter;
import com.alibaba.android.dingtalkim.setting.settingfunc.ConversationGroupFuncManager;
import com.alibaba.android.dingtalkim.statistic.fullflow.GroupAddMemberFullFlowStatistics;
import com.alibaba.android.dingtalkim.statistic.fullflow.GroupRemoveMemberFullFlowStatistics;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.utils.ConversationSettingUtils;
import com.alibaba.android.dingtalkim.utils.IMDialogUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.android.dingtalkim.utils.ViewUtils;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.android.dingtalkui.actionsheet.style.ExplainStyle;
import com.alibaba.android.dingtalkui.actionsheet.style.NormalStyle;
import com.alibaba.android.dingtalkui.dialog.DtBottomSheetDialogFragment;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CustomIconObject;
import com.alibaba.wukong.im.GroupIconObject;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.utils.ListUtils;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Activity for viewing and configuring conversation settings.
 */
public class ConversationSettingsActivityV3 extends ConversationBaseActivity implements
        View.OnClickListener, IGroupMemberHost, ConversationSettingContract.View {

    private static final String TAG = ConversationSettingsActivityV3.class.getSimpleName();

    /** Maximum number of members displayed in the grid header. */
    private static final int maxDisplayMembers = 15;
    /**
     * Column count of the member grid. showMembers also spreads the leftover screen width over the
     * gaps between these columns.
     */
    private static final int gridColumnCount = 5;
    private static final int menuTypeNone = 1;
    private static final int menuTypeMember = 1;
    private static final int menuTypeAdd = 2;
    private static final int menuTypeDelete = 3;

    private static final String GROUP_ICON_UPGRADE_GUIDE = "sp_k_im_groupicon_upgrate_guide";

    /**
     * Values of memberMode read by AvatarAdapter. MODE_NORMAL puts both an add tile and a remove
     * tile after the members, and MODE_ADD puts only an add tile. MODE_DELETE (value 2) adds no
     * tile, so the grid shows members only.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ADD = 1;
    public static final int MODE_DELETE = 2;

    /**
     * Tag put into the add-member picker's arguments. The receiver handles a contact-picker result
     * only when its activity_identify equals this value, so results meant for other pages are
     * ignored.
     */
    private static final String ACTIVITY_IDENTIFY = "IDENTIFIY_CONVERSATION_SETTING";

    /**
     * Extra keys shared with pages started from here. The menu seed goes out with the chat theme
     * page and comes back with the theme-applied broadcast. The announce seed in the
     * announcement-sent broadcast must equal announceSeed for this page to finish.
     */
    private static final String INTENT_KEY_MENU_SEED = "intent_key_menu_seed";
    private static final String INTENT_KEY_ANNOUNCE_SEED = "intent_key_announce_seed";
    private static final String ACTION_ANNOUNCE_SEND_SUCCESS = "action_announce_send_success";

    private CreateBurnChatContext burnChatContext;
    /**
     * Per-conversation presenter, created once the conversation has loaded. It handles group info,
     * group id clicks and searchability, and it loads the menu state that comes back through
     * setMenuStateFlag.
     */
    private ConversationSettingContract.Presenter presenter;
    /**
     * One of the MODE_ constants, decided in updateMemberInfo from the strict-org check,
     * owner-only editing, the member-management switches and the current user's role. It starts at
     * 0, so the grid offers add and remove tiles until members load.
     */
    private int memberMode;
    private WrapGridView memberGridView;
    private AvatarAdapter avatarAdapter;
    private TextView memberCountView;
    private View progressLayout;
    private View contentLayout;
    private TextView expandGroupTipsView;

    /**
     * Blocking dialog for add, remove and title updates. showProgressDialog replaces any earlier
     * instance, and onDestroy drops the reference.
     */
    private DDProgressDialog progressDialog;
    /**
     * Backing list of AvatarAdapter, holding at most maxDisplayMembers profiles. The adapter keeps
     * a reference to this exact list, so showMembers and the single-chat profile load clear and
     * refill it in place rather than replace it.
     */
    private final ArrayList<UserProfileObject> displayMembers = new ArrayList<UserProfileObject>();

    /** Seed passed in with the start intent; a chat theme applied with this seed closes the page. */
    private long menuSeed;

    /**
     * Builds the plugin menu lists early, before super.onCreate, so persistent menus can have
     * their layouts preloaded. Each non-empty plugin list is mapped in pluginMenuMap, and every
     * persistent menu gets the shared preload and registers its layout id. Because menuListPlugins
     * is set here, initPluginArea later reuses these lists instead of asking the container again.
     */
    private void initMenuPlugins() {
        if (settingContainer != null) {
            menuListPlugins = settingContainer.groupChatMenusV2();
            if (menuListPlugins != null) {
                pluginMenuMap = new HashMap<>(menuListPlugins.size());
                for (final IMConversationSettingMenuListPlugin menuListPlugin : menuListPlugins) {
                    if (menuListPlugin != null) {
                        List<IMConversationSettingMenuPlugin> menuPlugins = menuListPlugin
                                .getMenuPlugins();
                        if (!CollectionUtils.isEmpty(menuPlugins)) {
                            pluginMenuMap.put(menuListPlugin, menuPlugins);
                            for (IMConversationSettingMenuPlugin menuPlugin : menuPlugins) {
                                if (menuPlugin != null && menuPlugin.isPersistent()) {
                                    menuPlugin.setLayoutPreload(getMenuPreload());
                                    getMenuPreload().addLayoutId(menuPlugin.getMenuId());
                                }
                            }
                        }
                    }
                }
                // Preloading starts once, after all layout ids are registered, and runs even when
                // no menu was persistent.
                getMenuPreload().startPreload();
            }
        }
    }

    private SettingsMenuLayoutPreload menuPreload;

    /**
     * Creates the preload helper on first use, so initMenuPlugins and all persistent menus share
     * one instance.
     */
    private SettingsMenuLayoutPreload getMenuPreload() {
        if (menuPreload == null) {
            menuPreload = new SettingsMenuLayoutPreload(this);
        }
        return menuPreload;
    }

    /** Seed of this page; an announcement sent with the same seed closes the page. */
    private long announceSeed;

    private AvatarImageView groupAvatarView;

    /**
     * Cached profile of the group owner, filled by loadOwnerProfile and prepareRemoveMembers.
     * openRemoveMemberPicker passes it as a user the picker must leave unchecked.
     */
    private UserProfileExtensionObject ownerProfile = null;

    /** Flag indicating if the current user is the conversation owner. */
    private boolean isOwner = false;

    /** Flag indicating if the conversation belongs to an organization. */
    private boolean isOrgGroup = false;
    /**
     * Organization of the group. It is 0 when the conversation is not an org group and stays 0
     * when neither id extension exists. It is sent with member, icon and title requests and
     * filters the add-member picker.
     */
    private long orgId = 0L;

    /**
     * True when the current user's profile extension lists any org employee entry. Together with
     * isGroup and isOrgGroup it decides whether the subtitle shows the organization name.
     */
    private boolean hasOrgEmployees = false;

    /**
     * True when the conversation type is 2, the same value isGroupConversation tests; set by
     * initOrgInfo.
     */
    private boolean isGroup = true;

    /** Flag indicating if the current user is an admin in this group. */
    private boolean isAdmin = false;

    /** User IDs of conversation members other than the owner. */
    private List<Long> memberIds;
    /**
     * Created in initViews and bound to the conversation by refreshFuncManager. onExtensionChanged
     * refreshes it when the group becomes an org group.
     */
    private ConversationGroupFuncManager funcManager;
    /**
     * Hook that may take over adding members: addMembersWithSource and addMembers return true when
     * it handled the request, and the caller then stops. It also applies the watermark to
     * imageView after loading.
     */
    private ChatSettingUseCase useCase;

    /**
     * Decides in loadMembersIfNeeded whether members are loaded for this conversation at all.
     */
    private ConversationMemberRpcAccess rpcAccess = new ConversationMemberRpcAccess();
    /**
     * Set by addPluginViews. onDestroy calls onRefresh on the plugin menus only when this is true.
     */
    private boolean pluginsAdded;

    private LinearLayout pluginAreaLayout;

    /**
     * Order matters here. Plugin layouts may be preloaded before super.onCreate. The seeds are
     * read or generated before any view can open the theme or announcement pages. The conversation
     * and member listeners are added after loading is requested, and their handlers match events
     * against displayConversation once it is set. Each page instance generates its own
     * announceSeed, and the receiver finishes only for a broadcast carrying that same value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (ImSwitchUtils.isConvSettingsV2PreloadLayoutEnabled()) {
            initMenuPlugins();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_conversation_setting_v3);
        initToolbar();
        useCase = new ChatSettingUseCase(this);
        conversationId = getIntent().getStringExtra("conversation_id");
        menuSeed = getIntent().getLongExtra(INTENT_KEY_MENU_SEED, 0L);
        announceSeed = AndTools.generateSeed();

        // Loads the conversation asynchronously. The anonymous view receives the result, any
        // failure and the loading dialog calls.
        new ChatSettingPresenter(this, new ChatSettingContract.View() {
            @Override
            public void setPresenter(BasePresenter presenter) {
                bindPresenter((ChatSettingContract.Presenter) presenter);
            }

            @Override
            public void onConversationLoaded(Conversation loadedConversation, boolean add) {
                // A missing conversation leaves nothing to show, so the page closes.
                if (null == loadedConversation) {
                    ConversationSettingsActivityV3.this.finish();
                    return;
                }
                if (null != displayConversation) {
                    // Already conversation display object exists, ignore for duplication
                    return;
                }
                // The display object is set before the presenter and the views are built, because
                // initOrgInfo, initViews and every refresh after them read displayConversation.
                displayConversation = DingtalkConversation.castToDisplay(loadedConversation, false);
                ConversationSettingsActivityV3.this.presenter = new ConversationSettingPresenter(loadedConversation,
                        ConversationSettingsActivityV3.this);
                // initOrgInfo must run before initViews. initViews reads orgId when it looks up
                // micro apps, and the header refreshes it starts read isGroup, isOrgGroup and
                // hasOrgEmployees.
                initOrgInfo();
                initViews();
                // The watermark helper returns a view, and the field is replaced with that result.
                imageView = useCase.applyWaterMark(imageView);
                refreshScreenshotEnableState();
            }

            @Override
            public void onLoadFailed(String code, String message) {
                AndTools.showError(code, message);
                ConversationSettingsActivityV3.this.finish();
            }

            @Override
            public void onSubConversationConfigLoaded(SubConversationConfig config) {
                // Null configs are ignored, and so is a config whose id equals the one already
                // held, so a repeat delivery does not rebuild the page.
                if (config == null) {
                    return;
                }
                if (subConversationConfig != null
                        && TextUtils.equals(subConversationConfig.getConfigId(), config.getConfigId())) {
                    return;
                }
                subConversationConfig = config;
                // The config can arrive before or after the conversation. Views are rebuilt only
                // when the conversation is already there. Otherwise onConversationLoaded builds
                // them later, and addPluginViews and openAddMemberPicker then read the stored
                // config.
                if (displayConversation != null) {
                    initViews();
                }
            }

            @Override
            public void showLoading() {
                showLoadingDialog();
            }

            @Override
            public void dismissLoading() {
                dismissLoadingDialog();
            }

            @Override
            public void showError(String code, String message) {
                AndTools.showError(code, message);
            }

            @Override
            public boolean isActive() {
                return AndTools.isActivityAlive(ConversationSettingsActivityV3.this);
            }

            public void bindPresenter(ChatSettingContract.Presenter presenter) {
            }
        }).loadConversation(conversationId);

        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(
                conversationListener);
        MemberService.getInstance().addDataSourceListener(memberListener);
    }

    /**
     * When the transaction-size switch is on, super is not called, so the framework writes no view
     * or fragment state into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!IMGrayUtil.isTransactionTooLargeAvoidEnabled()) {
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Re-reads the red-dot state on every resume. Before initViews has run, refreshAds returns at
     * once because adsStub is still null.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshAds();
    }

    /**
     * Screenshots are allowed until the conversation is known. After that, the chat safety manager
     * decides from the conversation.
     */
    @Override
    public boolean isForbiddenScreenShot() {
        if (displayConversation == null) {
            return false;
        }
        return !ChatSafeFeatureManager.INSTANCE.allowChatSetting(displayConversation.mConversation);
    }

    /**
     * Title and background are set only when the base activity provides a toolbar, but the divider
     * is hidden in either case.
     */
    private void initToolbar() {
        if (mToolbar != null) {
            mToolbar.setTitle(R.string.conversation_setting);
            mToolbar.setBackgroundColor(ContextUtils.getColor(R.color.ui_common_fg_z1_color));
        }
        hideToolbarDivide();
    }

    /**
     * Assigned only from the result of useCase.applyWaterMark in onConversationLoaded.
     */
    private ImageView imageView;

    /**
     * Stub for the member ads red dot, looked up in initViews. It is inflated once into adsView,
     * because a ViewStub can inflate only once and then leaves its parent.
     */
    private ViewStub adsStub;

    private AdsView adsView;

    /**
     * Reads displayConversation whenever adsStub is set. Both are in place once initViews has run.
     */
    private void refreshAds() {
        if (adsStub == null) {
            return;
        }

        if (adsView == null) {
            adsView = (AdsView) adsStub.inflate();
        }

        boolean isRedDot = ConversationSettingUtils.hasAdsRedDot(displayConversation.mConversation);
        setAdsRedDot(adsView, isRedDot);
    }

    /**
     * Handles the local broadcasts registered in initViews. A member-change broadcast for another
     * conversation is dropped, but one without a cid is applied. Picker results count only when
     * their activity_identify matches. With the enter-group security switch on, the user must
     * first confirm a dialog showing the number of selected users, and its type and source are
     * passed to handleChooseResult.
     */
    final private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.workapp.conversation.member.CHANGED".equals(action)) {
                String cid = intent.getStringExtra("cid");
                if (null != cid && !cid.equals(conversationId)) {
                    return;
                }
                ArrayList<UserProfileObject> members = intent.getParcelableArrayListExtra("conversation_members");
                int totalSize = intent.getIntExtra("conversation_total_members_count", 0);
                RimetLog.debug(TAG, "member, Receive ACTION_CONVERSATION_MEMBERS_CHANGED, list has " + members.size() + " 人, total member " + totalSize + " 人");
                // The total defaults to 0 when the extra is absent. showMembers then shows the
                // list size as the count, because it uses the larger of the two.
                showMembers(members, totalSize);
            } else if ("com.workapp.choose.people.from.contact".equals(action)) {
                String identify = intent.getStringExtra("activity_identify");
                if (!ACTIVITY_IDENTIFY.equals(identify)) {
                    return;
                }
                if (IMGrayUtil.isEnterGroupSecurityEnabled()) {
                    long selectedArr[] = null;
                    if (intent.getExtras() != null) {
                        selectedArr = intent.getExtras().getLongArray("choose_user_ids");
                    }
                    int selectedCount = selectedArr != null ? selectedArr.length : 0;

                    IMDialogUtils.showAddMemberDialog(getActivity(), displayConversation.mConversation, selectedCount,
                            new IMDialogUtils.DialogListener() {
                        @Override
                        public void onConfirm(IMDialogUtils.ADD_MEMBER_DIALOG_TYPE type, String source) {
                            handleChooseResult(intent, type, source);
                        }
                    });
                } else {
                    handleChooseResult(intent, null, null);
                }
            } else if ("com.workapp.choose.people.from.group.member".equals(action)) {
                String identify = intent.getStringExtra("activity_identify");
                // After ownership has been transferred away, later checks of isOwner and roleType
                // see an ordinary member.
                if ("activity_identify_transfer_success".equals(identify)) {
                    isOwner = false;
                    roleType = Member.RoleType.ORDINARY;
                } else if ("activity_identify_remove".equals(identify)) {
                    GroupRemoveMemberFullFlowStatistics.getInstance().startFlowWithSubType("settings");
                    ArrayList<UserIdentityObject> removedUserIdentityObjects = intent
                            .getParcelableArrayListExtra("choose_user_identities");
                    ConversationSettingUtils.removeMembers(ConversationSettingsActivityV3.this,
                            displayConversation.mConversation, orgId, removedUserIdentityObjects,
                            new ConversationSettingUtils.ICommonCallback<List<Long>>() {
                        @Override
                        public void onStart() {
                            showProgressDialog(R.string.removing);
                        }

                        @Override
                        public void onSuccess(List<Long> uids) {
                            // On success, every profile whose uid is among the removed ids is
                            // taken out of allMembers in place through the iterator. The removal
                            // is then reported to ConversationTools with the remaining list, and
                            // the grid is redrawn.
                            dismissProgressDialog();
                            if (allMembers != null) {
                                for (Iterator<UserProfileObject> it = allMembers.iterator(); it.hasNext(); ) {
                                    UserProfileObject userProfileObject = it.next();
                                    if (userProfileObject != null && uids != null && uids.contains(userProfileObject.uid)) {
                                        it.remove();
                                    }
                                }

                                ConversationTools
                                        .getInstance()
                                        .onMembersRemoved(displayConversation.mConversation, allMembers, uids, true);
                                // Passing allMembers itself makes showMembers skip its copy step,
                                // because it checks identity before clearing allMembers.
                                showMembers(allMembers, displayConversation.mConversation.totalMembers());
                            }

                            IMBizMonitor.commitSuccess(BizType.GROUP_MEMBER_MANAGER);
                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage) {
                            dismissProgressDialog();
                            IMBizMonitor.commitFail(BizType.GROUP_MEMBER_MANAGER, errorCode, errorMessage);
                        }
                    });
                }
            } else if (ACTION_ANNOUNCE_SEND_SUCCESS.equals(action)) {
                // Finishes only for the broadcast that carries this instance's seed.
                long seed = intent.getLongExtra(INTENT_KEY_ANNOUNCE_SEED, 0L);
                if (announceSeed == seed) {
                    finish();
                }
            } else if ("intent_action_chat_theme_applied".equals(action)) {
                // Compared with menuSeed from the start intent. If that extra was absent, both
                // default to 0, so a theme broadcast without a seed also closes the page.
                long seed = IntentUtils.getLongExtra(intent, INTENT_KEY_MENU_SEED, 0L);
                if (menuSeed == seed) {
                    finish();
                }
            } else if ("intent_action_refresh_setting_red_dot".equals(action)) {
                refreshAds();
            } else if ("intent_action_im_save_edit_group_icon".equals(action)) {
                // Icon edits saved on another page are applied only for this conversation. The
                // enterprise-icon flag comes from the conversation's own extension, where "1"
                // means true, and the custom icon comes from the broadcast.
                String cid = intent.getStringExtra("cid");
                if (TextUtils.equals(cid, conversationId)) {
                    Conversation conv = getConversation();
                    if (conv != null) {
                        boolean useEnterpriseIcon = "1".equals(conv.extension("use_enterprise_icon"));
                        CustomIconObject customIconObject = (CustomIconObject) intent.getSerializableExtra("intent_key_custom_group_icon");
                        updateCustomGroupIcon(customIconObject, useEnterpriseIcon);
                    }
                }
            }
        }
    };

    /**
     * Receives change events for all conversations. Each handler compares ids with this page's
     * conversation before changing any state.
     */
    private final ConversationChangeListener conversationListener = new ConversationChangeListener() {

        // Replaces displayConversation with a fresh display object for the matching conversation
        // and ignores the other entries.
        @Override
        public void onAuthorityChanged(List<Conversation> conversations) {
            if (!CollectionUtils.isEmpty(conversations)) {
                for (Conversation conversation : conversations) {
                    if (conversation != null && !TextUtils.isEmpty(conversation.conversationId())) {
                        if (displayConversation != null && displayConversation.mConversation != null
                                && conversation.conversationId().equals(displayConversation.mConversation.conversationId())) {
                            displayConversation = DingtalkConversation.castToDisplay(conversation);
                        }
                    }
                }
            }
        }

        // Recomputes ownership, refetches the owner profile and sets roleType to MASTER or
        // ORDINARY. A current admin is therefore ORDINARY here until onMemberRoleChange or a
        // member reload sets the role again.
        @Override
        public void onGroupOwnerChange(Conversation conversation) {
            if (conversation != null && !TextUtils.isEmpty(conversation.conversationId())) {
                if (displayConversation != null && displayConversation.mConversation != null
                        && conversation.conversationId().equals(displayConversation.mConversation.conversationId())) {
                    isOwner = GroupAdminUtils.isCurrentUserOwner(conversation);
                    loadOwnerProfile(conversation.getOwnerId());
                    roleType = isOwner ? Member.RoleType.MASTER : Member.RoleType.ORDINARY;
                }
            }
        }

        // Shows the history tip when the show-history type is 1 and hides it otherwise. Only the
        // first entry with this page's id is used.
        @Override
        public void onShowHistoryTypeChanged(List<Conversation> conversations) {
            super.onShowHistoryTypeChanged(conversations);
            if (TextUtils.isEmpty(conversationId) || CollectionUtils.isEmpty(conversations)) {
                return;
            }
            for (Conversation conv : conversations) {
                if (conv == null || !conversationId.equals(conv.conversationId())) {
                    continue;
                }
                if (conv.getShowHistoryType() == 1) {
                    findViewById(R.id.tv_show_history_desc_tips).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_show_history_desc_tips).setVisibility(View.GONE);
                }
                break;
            }
        }

        // The org id is read from the "id" extension, falling back to "orgId". An empty value or
        // the literal "null" keeps the old orgId. A value that fails to parse is printed and also
        // leaves it unchanged. Tag 2 marks an org group.
        @Override
        public void onTagChanged(List<Conversation> conversations) {
            if (!CollectionUtils.isEmpty(conversations)) {
                for (Conversation conversation : conversations) {
                    if (conversation != null
                            && !TextUtils.isEmpty(conversation.conversationId())) {
                        if (displayConversation != null && displayConversation.mConversation != null
                                && conversation.conversationId().equals(
                                displayConversation.mConversation.conversationId())) {
                            String orgIdStr = conversation.extension("id");
                            if (TextUtils.isEmpty(orgIdStr)) {
                                orgIdStr = conversation.extension("orgId");
                            }
                            if (!TextUtils.isEmpty(orgIdStr) && !"null".equals(orgIdStr)) {
                                try {
                                    orgId = Long.valueOf(orgIdStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The cooperation state and the enterprise subtitle are refreshed even
                            // when orgId was not updated.
                            isOrgGroup = conversation.tag() == 2L;
                            updateCooperationState();
                            refreshEnterpriseName(orgIdStr);
                        }
                    }
                }
            }
        }

        // Only the count label changes here. The grid itself changes through member broadcasts and
        // member reloads.
        @Override
        public void onMemberCountChanged(List<Conversation> conversations) {
            if (conversations != null && conversations.size() > 0) {
                for (Conversation conversation : conversations) {
                    if (displayConversation != null && displayConversation.mConversation != null
                            && displayConversation.mConversation.conversationId() != null
                            && displayConversation.mConversation.conversationId().equals(conversation.conversationId())) {
                        setMemberCount(conversation.totalMembers());
                    }
                }
            }

        }

        // The conversation is synced before redrawing, so refreshGroupAvatar reads the synced
        // icon.
        @Override
        public void onIconChanged(List<Conversation> conversations) {
            if (!CollectionUtils.isEmpty(conversations)) {
                for (Conversation conversation : conversations) {
                    if (displayConversation != null && displayConversation.mConversation != null
                            && displayConversation.mConversation.conversationId() != null
                            && displayConversation.mConversation.conversationId().equals(conversation.conversationId())) {
                        displayConversation.mConversation.sync();
                        refreshGroupAvatar(displayConversation);
                    }
                }
            }
        }

        // Works on a copy of the list and passes on only kicked-out or disbanded conversations.
        // refreshConversationInfo ignores any whose id differs from this page's.
        @Override
        public void onStatusChanged(List<Conversation> conversations) {
            if (conversations == null) {
                return;
            }
            List<Conversation> localConversations = new ArrayList<Conversation>(conversations);
            for (Conversation conversation : localConversations) {
                if (conversation != null) {
                    if (conversation.status() == Conversation.ConversationStatus.KICKOUT
                            || conversation.status() == Conversation.ConversationStatus.DISBAND) {
                        refreshConversationInfo(conversation);
                    }
                }
            }
        }

        // After syncing and redrawing the avatar, tag 2 marks an org group, reloads orgId and
        // refreshes the function manager. Any other tag clears isOrgGroup but leaves orgId as it
        // was, and the subtitle is rebuilt from that orgId.
        @Override
        public void onExtensionChanged(List<Conversation> conversations) {
            if (!CollectionUtils.isEmpty(conversations)) {
                for (Conversation conversation : conversations) {
                    if (displayConversation != null
                            && displayConversation.mConversation != null
                            && displayConversation.mConversation.conversationId() != null
                            && displayConversation.mConversation.conversationId().equals(
                            conversation.conversationId())) {
                        displayConversation.mConversation.sync();
                        refreshGroupAvatar(displayConversation);
                        if (conversation.tag() == 2L) {
                            isOrgGroup = true;
                            orgId = ConversationUtils.getOrgId(conversation);
                            funcManager.refresh();
                        } else {
                            isOrgGroup = false;
                        }
                        updateCooperationState();
                        refreshEnterpriseName(String.valueOf(orgId));
                    }
                }
            }
        }

        @Override
        public void onPrivateExtensionChanged(List<Conversation> conversations) {
            if (!ListUtils.isEmpty(conversations)) {
                for (final Conversation conversation : conversations) {
                    if (displayConversation != null && displayConversation.mConversation != null && TextUtils
                            .equals(displayConversation.mConversation.conversationId(), conversation.conversationId())) {
                        displayConversation.mConversation.sync();
                    }
                }
            }
        }

        @Override
        public void onTitleChanged(List<Conversation> conversations) {
            if (!CollectionUtils.isEmpty(conversations)) {
                for (Conversation conversation : conversations) {
                    if (displayConversation != null && displayConversation.mConversation != null
                            && displayConversation.mConversation.conversationId() != null
                            && displayConversation.mConversation.conversationId().equals(conversation.conversationId())) {
                        displayConversation.mConversation.sync();
                        refreshTitle();
                    }
                }
            }
        }

        // Re-renders the count with the same total, because setMemberCount compares the total with
        // the new member limit to color the label and show the expand tip.
        @Override
        public void onMemberLimitChanged(List<Conversation> conversations) {
            if (!CollectionUtils.isEmpty(conversations)) {
                for (Conversation conversation : conversations) {
                    if (displayConversation != null && displayConversation.mConversation != null
                            && displayConversation.mConversation.conversationId() != null
                            && displayConversation.mConversation.conversationId().equals(conversation.conversationId())) {
                        setMemberCount(displayConversation.mConversation.totalMembers());
                    }
                }
            }
        }

        // Group id and searchability changes both resync and ask the presenter to reload group
        // info for the current roleType.
        @Override
        public void onGroupIdChange(Conversation conversation) {
            onGroupInfoChanged(conversation);
        }

        @Override
        public void onGroupSearchableChange(Conversation conversation) {
            onGroupInfoChanged(conversation);
        }

        // Only a role change that includes the current user matters. ORDINARY clears isAdmin and
        // ADMIN sets it, while any other value leaves isAdmin alone. In that branch roleType takes
        // the new value in every case.
        @Override
        public void onMemberRoleChange(Conversation conversation, int roleType, List<Long> changedMembers) {
            if (displayConversation != null && displayConversation.mConversation != null) {
                if (conversation != null && TextUtils.equals(conversation.conversationId(), displayConversation.mConversation.conversationId())) {
                    long currentUserId = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                    if (changedMembers != null && changedMembers.contains(currentUserId)) {
                        if (roleType == Member.RoleType.ORDINARY.typeValue()) {
                            isAdmin = false;
                        } else if (roleType == Member.RoleType.ADMIN.typeValue()) {
                            isAdmin = true;
                        }
                        ConversationSettingsActivityV3.this.roleType = Member.RoleType.fromValue(roleType);
                    }
                }
            }
        }

        // Adopts the event's instance as the displayed conversation when it equals the current
        // one, so later reads of localExtras see the new values.
        @Override
        public void onLocalExtrasChanged(List<Conversation> conversations) {
            if (conversations != null && displayConversation != null && displayConversation.mConversation != null) {
                for (Conversation conversation : conversations) {
                    if (conversation != null && conversation.equals(displayConversation.mConversation)) {
                        displayConversation.mConversation = conversation;
                    }
                }
            }
        }
    };

    /**
     * Members are reloaded only when the total changed and is now below maxDisplayMembers. An old
     * total of 10 and a new total of 9 reload the list. An old total of 16 and a new total of 20
     * update only the label.
     */
    private void refreshConversationInfo(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        if (conversation.conversationId() != null && conversation.conversationId().equals(conversationId)) {
            if (displayConversation != null && displayConversation.mConversation != null
                    && displayConversation.mConversation.totalMembers() != conversation.totalMembers()
                    && conversation.totalMembers() < maxDisplayMembers) {
                loadMembers(conversationId);
            }

            RimetLog.debug(TAG, "member, handleConversationChanged, has " + conversation.totalMembers() + " 人");

            setMemberCount(conversation.totalMembers());
            // Kick-out and disband both open a dialog that can only be closed by confirming.
            if (conversation.status() == Conversation.ConversationStatus.KICKOUT) {
                showStatusDialog(R.string.conversation_kickoff);
            } else if (conversation.status() == Conversation.ConversationStatus.DISBAND) {
                showStatusDialog(R.string.conversation_disband_warning);
            }
        }
    }

    /**
     * Fetches member objects from MemberService and passes them to handleMemberObjects. No failure
     * handler is overridden here.
     */
    private void loadMembers(final String cid) {
        MemberService.getInstance().getMembers(cid, new CallbackWrapper<List<MemberObject>>() {
            @Override
            public void onSuccess(List<MemberObject> memberModels) {
                handleMemberObjects(memberModels);
            }
        });
    }

    private void onGroupInfoChanged(Conversation conversation) {
        if (conversation != null && displayConversation != null && displayConversation.mConversation != null
                && displayConversation.mConversation.conversationId() != null
                && displayConversation.mConversation.conversationId().equals(conversation.conversationId())) {
            displayConversation.mConversation.sync();
            presenter.loadGroupInfo(roleType);
        }
    }

    /**
     * Reloads members whenever the member source reports a change for this conversation.
     */
    private final MemberDataSourceListener memberListener = new MemberDataSourceListener() {
        @Override
        public void onSourceUpdated(String cid) {
            if (TextUtils.equals(conversationId, cid)) {
                loadMembers(cid);
            }
        }
    };

    /**
     * Source of the plugin menu lists (groupChatMenusV2) and of the setting functions bound in
     * refreshFuncManager.
     */
    private ConversationSettingContainer settingContainer = new ConversationSettingContainer();

    /**
     * Plugin menus of each plugin list, filled by initMenuPlugins or initPluginArea.
     * addPluginViews, refreshPluginMenus and onDestroy walk menuListPlugins and look up the menus
     * here, skipping lists without an entry.
     */
    private Map<IMConversationSettingMenuListPlugin, List<IMConversationSettingMenuPlugin>> pluginMenuMap = new HashMap
            <IMConversationSettingMenuListPlugin, List<IMConversationSettingMenuPlugin>>(0);

    /**
     * Runs after the conversation loads, and again whenever a new sub-conversation config arrives.
     * It creates the function manager, finds and wires the header, grid and member views, adds
     * micro-app rows and registers the broadcast receiver. It then asks the presenter for group
     * info and ends with the plugin area and the conversation details, which show the progress
     * layout and start member loading.
     */
    private void initViews() {
        funcManager = new ConversationGroupFuncManager(this);
        refreshFuncManager();

        groupAvatarView = (AvatarImageView) findViewById(R.id.single_avatar);
        editIconView = findViewById(R.id.edit_icon);
        // Sets fixed 4dp margins on the bottom, right and left of the avatar.
        ViewGroup.LayoutParams params = groupAvatarView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            marginLayoutParams.bottomMargin = AndTools.dp2px(this, 4.0f);
            marginLayoutParams.rightMargin = AndTools.dp2px(this, 4.0f);
            marginLayoutParams.leftMargin = AndTools.dp2px(this, 4.0f);
            groupAvatarView.setLayoutParams(marginLayoutParams);
        }
        groupAvatarView.setOnClickListener(avatarClickListener);
        titleView = (TextView) findViewById(R.id.tv_header_conversation_title);
        originTitleView = (TextView) findViewById(R.id.tv_header_conversation_origin_title);
        titleView.setOnClickListener(this);
        originTitleView.setOnClickListener(this);
        groupTagLayout = (LinearLayout) findViewById(R.id.group_tag_layout);
        qrCodeLayout = (FrameLayout) findViewById(R.id.chat_group_QR_code);
        qrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (displayConversation == null || displayConversation.mConversation == null) {
                    return;
                }
                DoraemonTools.getStatistics().uploadClickPropsWithSpmD("Quickqrcode", getPageArgs());

                ConversationSettingUtils.showGroupQrCode(ConversationSettingsActivityV3.this,
                        displayConversation.mConversation, displayConversation.mConversation.conversationId());
            }
        });
        updateQrCodeVisibility();
        enterpriseNameView = (TextView) findViewById(R.id.tv_header_enterprise_name);
        enterpriseNameView.setOnClickListener(this);
        groupIdView = (TextView) findViewById(R.id.tv_header_group_id);
        groupIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onGroupIdClick();
                }
            }
        });

        // The adapter wraps the displayMembers field itself, so showMembers only has to refill
        // that list and notify the adapter.
        memberGridView = (WrapGridView) findViewById(R.id.grid_view);
        avatarAdapter = new AvatarAdapter(displayMembers);
        memberGridView.setAdapter(avatarAdapter);
        memberCountView = (TextView) findViewById(R.id.tv_conversation_mem_count);
        adsStub = (ViewStub) findViewById(R.id.member_ads_view);
        contentLayout = findViewById(R.id.ll_content);
        memberContentLayout = findViewById(R.id.ll_content_member);
        memberContentLayout.setOnClickListener(getAllMembersListener());
        memberGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing in single chats. The view type decides the action: the add and
                // remove tiles start those flows. Every other position indexes displayMembers
                // directly, because the grid shows that list in the same order.
                if (!isGroupConversation()) {
                    return;
                }
                if (avatarAdapter == null) {
                    return;
                }
                int type = avatarAdapter.getItemViewType(position);
                switch (type) {
                    case AvatarAdapter.TYPE_ADD:
                        DoraemonTools.getStatistics().uploadClickPropsWithSpmD("Addgroupmember", getPageArgs());
                        onAddMemberClicked();
                        break;

                    case AvatarAdapter.TYPE_DELETE:
                        DoraemonTools.getStatistics().uploadClickPropsWithSpmD("Delgroupmember", getPageArgs());
                        prepareRemoveMembers();
                        break;

                    default:
                        DoraemonTools.getStatistics().uploadClickPropsWithSpmD("Groupmember", getPageArgs());
                        UserProfileObject item = displayMembers.get(position);
                        IMNavigator.navToFriendRequestPage(displayConversation.mConversation, ConversationSettingsActivityV3.this, item);
                        break;
                }
            }

        });

        // The "aids" extension is a comma-separated list of agent ids. Empty pieces are skipped,
        // and each micro app found for them gets a setting row appended to contentLayout.
        if (null != displayConversation && displayConversation.mConversation != null) {
            String agents = displayConversation.mConversation.extension("aids");
            if (!TextUtils.isEmpty(agents)) {
                List<Long> agentIds = new ArrayList<Long>();
                String[] arr = agents.split(",");
                for (String agent : arr) {
                    if (!TextUtils.isEmpty(agent)) {
                        agentIds.add(ConvertVoUtil.parseLong(agent));
                    }
                }
                List<MicroAPPObject> list = OAInterface.getInterfaceImpl().getMicroAppByAgents(orgId, agentIds);
                if (null != list) {
                    for (MicroAPPObject microAPPObject : list) {
                        View itemView = View.inflate(this, R.layout.item_setting, null);
                        ((TextView) itemView.findViewById(R.id.tv_title)).setText(microAPPObject.name);
                        itemView.findViewById(R.id.iv_red_dot).setVisibility(View.GONE);
                        Map<String, String> localExtra = displayConversation.mConversation.localExtras();
                        // The "setting_app_ids" local extra lists the agents whose rows show a red
                        // dot. A row shows the dot when its agent appears in that list.
                        if (localExtra != null && !TextUtils.isEmpty(localExtra.get("setting_app_ids"))) {
                            String[] appIds = localExtra.get("setting_app_ids").split(",");
                            for (String appId : appIds) {
                                if (String.valueOf(microAPPObject.agent).equals(appId)) {
                                    itemView.findViewById(R.id.iv_red_dot).setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        }
                        itemView.setTag(microAPPObject);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dot in the tapped row is cleared at once, before the stored
                                // list is rewritten and the micro app opens.
                                v.findViewById(R.id.iv_red_dot).setVisibility(View.GONE);
                                MicroAPPObject microAPPObject = (MicroAPPObject) v.getTag();
                                Map<String, String> localExtra = displayConversation.mConversation.localExtras();
                                if (localExtra != null && !TextUtils.isEmpty(localExtra.get("setting_app_ids"))) {
                                    String appIds1 = localExtra.get("setting_app_ids");
                                    String[] appIds = appIds1.split(",");
                                    for (String appId : appIds) {
                                        if (String.valueOf(microAPPObject.agent).equals(appId)) {
                                            // The id is found by searching ",a,b,c," for ",id,".
                                            // That index equals the id's start in the plain
                                            // string. For "11,22,33", removing 22 gives pos 3 and
                                            // "11" + ",33". Removing 11 gives pos 0 and "22,33".
                                            // Removing 33 gives pos 6, and since 2 + 6 reaches the
                                            // length 8, "11,22" remains. A one-id list becomes
                                            // empty.
                                            if (appIds.length > 1) {
                                                int pos = ("," + appIds1 + ",").indexOf("," + appId + ",");
                                                String newIds;
                                                if (pos == 0) {
                                                    newIds = appIds1.substring(appId.length() + 1);
                                                } else if (appId.length() + pos >= appIds1.length()) {
                                                    newIds = appIds1.substring(0, pos - 1);
                                                } else {
                                                    newIds = appIds1.substring(0, pos - 1) + appIds1.substring(pos + appId.length());
                                                }
                                                displayConversation.mConversation.updateLocalExtras("setting_app_ids", newIds);
                                            } else {
                                                displayConversation.mConversation.updateLocalExtras("setting_app_ids", "");
                                            }
                                            break;
                                        }
                                    }
                                }
                                // The micro app opens whether or not its agent was in the red-dot
                                // list.
                                OAActionUtils.openMicroApp(ConversationSettingsActivityV3.this, displayConversation.mConversation,
                                        "chat_setting", orgId, microAPPObject);
                            }
                        });
                        ((ViewGroup) contentLayout).addView(itemView);
                    }
                }
            }

        }

        progressLayout = findViewById(R.id.rl_progress);
        refreshAds();
        updateEditIconVisibility();
        expandGroupTipsView = (TextView) findViewById(R.id.tv_expand_group_tips);
        initSettingItems();

        // initViews can run more than once, so the receiver is unregistered before it is
        // registered again, which keeps a single registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.workapp.conversation.member.CHANGED");
        filter.addAction("com.workapp.choose.people.from.contact");
        filter.addAction("com.workapp.choose.people.from.group.member");
        filter.addAction("action_group_nick_updated");
        filter.addAction(ACTION_ANNOUNCE_SEND_SUCCESS);
        filter.addAction("intent_action_chat_theme_applied");
        filter.addAction("intent_action_refresh_setting_red_dot");
        filter.addAction("intent_action_im_save_edit_group_icon");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        // Group info is requested with the roleType known at this point. A later member load may
        // change roleType.
        if (presenter != null) {
            presenter.loadGroupInfo(roleType);
        }

        if (displayConversation != null) {
            onConversationReady(displayConversation.mConversation);
        }

        initPluginArea();
        loadConversationDetails();
    }

    /**
     * Shows or hides the QR code entry according to ConversationSettingUtils, given whether the
     * current user is owner or admin.
     */
    private void updateQrCodeVisibility() {
        if (displayConversation == null || displayConversation.mConversation == null) {
            return;
        }
        boolean isAdminOrOwner = GroupAdminUtils.isOwnerOrAdmin(displayConversation.mConversation);
        if (ConversationSettingUtils.shouldShowGroupQrCode(displayConversation.mConversation, isAdminOrOwner)) {
            qrCodeLayout.setVisibility(View.VISIBLE);
        } else {
            qrCodeLayout.setVisibility(View.GONE);
        }
    }

    private List<IMConversationSettingMenuListPlugin> menuListPlugins;

    /**
     * Builds the plugin lists here only when initMenuPlugins has not already done so. On this path
     * a plugin whose menu list is non-null but empty is still mapped. Views are then recreated for
     * the whole area.
     */
    private void initPluginArea() {
        pluginAreaLayout = (LinearLayout) findViewById(R.id.ll_plugin_area);
        if (menuListPlugins == null) {
            menuListPlugins = settingContainer.groupChatMenusV2();
            if (menuListPlugins != null) {
                pluginMenuMap = new HashMap<IMConversationSettingMenuListPlugin, List<IMConversationSettingMenuPlugin>>(menuListPlugins.size());
                for (final IMConversationSettingMenuListPlugin menuPlugin : menuListPlugins) {
                    List<IMConversationSettingMenuPlugin> menuPlugins = menuPlugin.getMenuPlugins();
                    if (menuPlugins != null) {
                        pluginMenuMap.put(menuPlugin, menuPlugins);
                    }
                }
            }
        }
        addPluginViews(menuListPlugins, pluginAreaLayout);
    }

    private LinearLayout groupTagLayout;

    private FrameLayout qrCodeLayout;

    private TextView enterpriseNameView;

    private TextView groupIdView;

    private TextView titleView;

    private TextView originTitleView;

    private View editIconView;

    /**
     * Full member profile list behind the grid. addMembers appends only uids not yet in
     * memberUidSet, and showMembers rebuilds memberUidSet from the list it shows.
     */
    private final ArrayList<UserProfileObject> allMembers = new ArrayList<UserProfileObject>();

    private final LongSparseArray<Boolean> memberUidSet = new LongSparseArray<Boolean>();

    /**
     * Recreates every plugin view. All children are removed, and one shared context is filled with
     * the conversation, sub-config, activity, menu seed, extras and admin flag. Each menu then
     * creates its view in list order. The method reads displayConversation without a check, so it
     * must run after the conversation has loaded. updateMemberInfo calls it again, so plugins see
     * an updated isAdmin.
     */
    private void addPluginViews(List<IMConversationSettingMenuListPlugin> menuListPlugins,
                                final ViewGroup pluginAreaLayout) {
        pluginsAdded = true;
        pluginAreaLayout.removeAllViews();
        ConversationPluginContext conversationPluginContext = new ConversationPluginContext();
        conversationPluginContext.conversation = displayConversation.mConversation;
        conversationPluginContext.subConversationConfig = subConversationConfig;
        conversationPluginContext.activity = this;
        conversationPluginContext.menuSeed = menuSeed;
        conversationPluginContext.extras = getPluginExtras();
        conversationPluginContext.isAdmin = isAdmin;
        if (menuListPlugins != null) {
            for (IMConversationSettingMenuListPlugin menuListPlugin : menuListPlugins) {
                List<IMConversationSettingMenuPlugin> subMenuPlugins = pluginMenuMap.get(menuListPlugin);

                if (null != subMenuPlugins) {
                    boolean isFirstIn = false;
                    for (int i = 0; i < subMenuPlugins.size(); i++) {
                        IMConversationSettingMenuPlugin menuPlugin = subMenuPlugins.get(i);
                        menuPlugin.setContext(conversationPluginContext);
                        View pluginView = menuPlugin.createView();
                        if (pluginView != null) {
                            // Removing before adding keeps each returned view in this layout at
                            // most once.
                            pluginAreaLayout.removeView(pluginView);
                            pluginAreaLayout.addView(pluginView);
                            // Within each plugin list, only the first view that is visible at this
                            // moment gets the 8dp top margin, so each list that shows anything
                            // starts 8dp below the content before it.
                            if (!isFirstIn && pluginView.getVisibility() == View.VISIBLE) {
                                ViewUtils.setMargins(pluginView, 0, ContextUtils.getDimensionPixelSize(R.dimen.dp8), 0, 0);
                                isFirstIn = true;
                            }
                        }

                    }
                }
            }

            // The 36dp bottom margin is set whenever a plugin list exists, even if no view was
            // added.
            ViewUtils.setMargins(pluginAreaLayout, 0, 0, 0, ContextUtils.getDimensionPixelSize(R.dimen.dp36));
        }
    }

    /**
     * Binds the function manager to the conversation, the menu seed and the container's setting
     * functions. Nothing happens until both the manager and the conversation exist.
     */
    private void refreshFuncManager() {
        if (funcManager != null && displayConversation != null) {
            funcManager.bindConversation(displayConversation.mConversation, menuSeed, settingContainer.conversationSettingFuncs());
        }
    }

    private void setAdsRedDot(AdsView adsView, boolean redDot) {
        ViewObject viewObject = new ViewObject();
        viewObject.setStyleType(AdsStyleType.STYLE_REDDOT.getValue());
        viewObject.setShowRedDot(redDot);
        adsView.updateContent(viewObject);
    }

    /**
     * Owner uid from the last member load that found one. AvatarAdapter uses it and adminIds to
     * label the owner and admin tiles.
     */
    private long ownerId;
    private View memberContentLayout;
    private HashSet<Long> adminIds;
    /**
     * Profiles of the admins among the last loaded profiles. openRemoveMemberPicker marks them as
     * unchecked users when the current user is not the owner.
     */
    private List<UserProfileObject> orgMembers;
    /**
     * Cache for shouldShowStrictOrgSetting: whether it has computed a value yet, and that value.
     */
    private boolean strictOrgChecked;
    private boolean strictOrgEnabled;

    /**
     * Treats type 2 as a group and checks the current user for org employee entries. For tag 2 it
     * takes orgId from the "id" extension, or else from "orgId". Any throw, such as a non-numeric
     * id, is logged and leaves the fields assigned before it in place.
     */
    private void initOrgInfo() {
        try {
            isGroup = displayConversation.mConversation.type() == 2;
            UserProfileExtensionObject extensionObject = UserEngineInterface.getInterfaceImpl()
                    .getCurrentUserProfileExtentionObject();
            hasOrgEmployees = extensionObject != null && !CollectionUtils.isEmpty(extensionObject.orgEmployees);
            if (displayConversation.mConversation.tag() == 2L) {
                isOrgGroup = true;
                if (displayConversation.mConversation.extension("id") != null) {
                    orgId = Long.parseLong(displayConversation.mConversation.extension("id"));
                } else if (displayConversation.mConversation.extension("orgId") != null) {
                    orgId = Long.parseLong(displayConversation.mConversation.extension("orgId"));
                }
            } else {
                isOrgGroup = false;
                orgId = 0L;
            }
        } catch (Throwable t) {
            Log.e(TAG, "initOrgInfo: " + t.getMessage());
        }
    }

    /**
     * State reported by the presenter and passed on to the menu plugins.
     */
    private boolean pluginStateFlag;

    /**
     * Only an owner asks the presenter for the menu state, and only where owner settings are
     * supported and not restricted. The answer comes back later through setMenuStateFlag. In every
     * other case the flag is cleared at once. Plugins are refreshed right away with whatever the
     * flag holds now.
     */
    private void updateCooperationState() {
        if (displayConversation != null && isOwner
                && ConversationUtils.isOwnerSettingSupported(displayConversation.mConversation)
                && !ConversationUtils.isSettingRestricted(displayConversation.mConversation)) {
            if (presenter != null) {
                presenter.loadMenuState();
            }
        } else {
            pluginStateFlag = false;
        }
        refreshPluginMenus();
    }

    /**
     * Pushes pluginStateFlag to every menu of every plugin list through setRefreshNeeded.
     */
    private void refreshPluginMenus() {
        if (this.menuListPlugins != null) {
            for (IMConversationSettingMenuListPlugin menuListPlugin : this.menuListPlugins) {
                List<IMConversationSettingMenuPlugin> subMenuPlugins = pluginMenuMap.get(menuListPlugin);
                if (subMenuPlugins != null) {
                    for (int i = 0; i < subMenuPlugins.size(); i++) {
                        IMConversationSettingMenuPlugin plugin = subMenuPlugins.get(i);
                        boolean refreshNeeded = pluginStateFlag;
                        plugin.setRefreshNeeded(refreshNeeded);
                    }
                }
            }
        }
    }

    /**
     * In a single chat the avatar opens the partner's profile. In a group, users who may edit (the
     * owner, an admin, or anyone when editing is not owner-only) get a menu. Item 2 enlarges the
     * icon when a custom or group icon exists, and item 3 changes it. Item 1 removes it when a
     * custom icon is set or the group icon differs from a known default. Other users preview the
     * custom icon, else the group icon, and with an empty menu no dialog opens.
     */
    private final View.OnClickListener avatarClickListener = new View.OnClickListener() {
        private DingtalkMenuAdapter menuAdapter;

        @Override
        public void onClick(View v) {
            if (displayConversation == null || displayConversation.mConversation == null) {
                return;
            }

            if (!isGroupConversation()) {
                long peerUid = ConversationUtils.getChatPartnerUid(displayConversation.mConversation.conversationId());
                openUserProfile(peerUid);
                return;
            }

            String conversationIcon = ConversationUtils.getCustomIcon(displayConversation.mConversation);
            String groupIcon = displayConversation.mConversation.groupIcon();
            // Falls back to the "icon" extension when groupIcon() is empty.
            if (TextUtils.isEmpty(groupIcon)) {
                groupIcon = displayConversation.mConversation.extension("icon");
            }

            final String defaultGroupIcon = displayConversation.mConversation.extension(
                    "groupDefaultIcon");
            boolean enable = isOwner || isAdmin || !displayConversation.mConversation.getOnlyOwnerModifiable();
            List<MenuObject> menuList = new ArrayList<MenuObject>();

            if (enable) {
                if (!TextUtils.isEmpty(conversationIcon) || !TextUtils.isEmpty(groupIcon)) {
                    menuList.add(new MenuObject(2, getString(R.string.im_larger_image)));
                }
                menuList.add(new MenuObject(3, getString(R.string.im_update_group_icon)));
                if (!TextUtils.isEmpty(conversationIcon)) {
                    menuList.add(new MenuObject(1, getString(R.string.im_remove_group_icon)));
                } else {
                    if (!TextUtils.isEmpty(groupIcon) && !TextUtils.isEmpty(defaultGroupIcon) && !TextUtils.equals(groupIcon, defaultGroupIcon)) {
                        menuList.add(new MenuObject(1, getString(R.string.im_remove_group_icon)));
                    }
                }
            } else if (!TextUtils.isEmpty(conversationIcon)) {
                openImagePreview(conversationIcon);
            } else if (!TextUtils.isEmpty(groupIcon)) {
                openImagePreview(groupIcon);
            }
            if (menuAdapter == null) {
                menuAdapter = new DingtalkMenuAdapter(ConversationSettingsActivityV3.this);
            }
            menuAdapter.setData(menuList);

            if (menuList.size() > 0) {
                // the adapter of an already built dialog must be told that its items changed
                boolean builderReused = false;
                // The builder and its item listener are created once and kept in
                // actionDialogBuilder. Later taps reuse them, refill the same menuAdapter and
                // notify it, so the new items appear.
                if (actionDialogBuilder == null) {
                    actionDialogBuilder = new DDAppCompatAlertDialog.Builder(
                            ConversationSettingsActivityV3.this);
                    actionDialogBuilder.setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ignores an index outside the current item list.
                            if (which < 0 || which >= menuAdapter.getCount()) {
                                return;
                            }
                            MenuObject menuObject = (MenuObject) menuAdapter.getItem(which);
                            switch (menuObject.id) {
                                case 1: {
                                    DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(ConversationSettingsActivityV3.this);
                                    builder.setMessage(R.string.remove_conversation_avatar_confirm).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Cancel
                                                }
                                            })
                                            .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Reset the group icon and clear the icon extensions
                                                    if (displayConversation != null
                                                            && displayConversation.mConversation != null) {
                                                        // Removal has two steps. A system message is built
                                                        // first, then the icon is set back to AUTOMATIC with
                                                        // that message. On success the avatar shows the
                                                        // default icon when one is known, otherwise the icon
                                                        // the server returned.
                                                        showLoadingDialog();
                                                        ConversationTools
                                                                .getInstance()
                                                                .buildSystemMessageAsync(conversationId,
                                                                        orgId,
                                                                        UserEngineInterface
                                                                                .getInterfaceImpl()
                                                                                .getCurrentUid(),
                                                                        null,
                                                                        ConversationTools.BuildPurpose.removeGroupAvatar,
                                                                        new Callback<Message>() {

                                                                            @Override
                                                                            public void onProgress(
                                                                                    Message data,
                                                                                    int progress) {
                                                                            }

                                                                            @Override
                                                                            public void onSuccess(
                                                                                    Message data) {
                                                                                displayConversation.mConversation
                                                                                        .updateGroupIcon(
                                                                                                Conversation.GroupIconType.AUTOMATIC,
                                                                                                null,
                                                                                                data,
                                                                                                new Callback<GroupIconObject>() {

                                                                                                    @Override
                                                                                                    public void onProgress(
                                                                                                            GroupIconObject data,
                                                                                                            int progress) {

                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onSuccess(
                                                                                                            GroupIconObject data) {
                                                                                                        // change icon
                                                                                                        if (!TextUtils
                                                                                                                .isEmpty(defaultGroupIcon)) {
                                                                                                            groupAvatarView
                                                                                                                    .setAvatar(
                                                                                                                            null,
                                                                                                                            defaultGroupIcon);
                                                                                                        } else if (data != null) {
                                                                                                            groupAvatarView
                                                                                                                    .setAvatar(
                                                                                                                            null,
                                                                                                                            data.groupIcon);
                                                                                                        }
                                                                                                        dismissLoadingDialog();
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onException(
                                                                                                            String code,
                                                                                                            String reason) {
                                                                                                        dismissLoadingDialog();
                                                                                                        AndTools.showError(code, reason);
                                                                                                    }
                                                                                                });
                                                                            }

                                                                            @Override
                                                                            public void onException(
                                                                                    String code,
                                                                                    String reason) {
                                                                                dismissLoadingDialog();
                                                                                AndTools.showError(code, reason);
                                                                            }
                                                                        });

                                                        // The icon extensions are cleared right away,
                                                        // without waiting for the icon update above to
                                                        // finish.
                                                        Map<String, String> extensionMap = new HashMap<String, String>();
                                                        extensionMap.put("icon", "");
                                                        extensionMap.put("use_enterprise_icon", "");
                                                        displayConversation.mConversation
                                                                .updateExtensionByKeys(
                                                                        extensionMap, null);
                                                    }
                                                }
                                            });
                                    builder.show();
                                    break;
                                }
                                case 2: {
                                    if (displayConversation == null || displayConversation.mConversation == null) {
                                        return;
                                    }
                                    String conversationIcon = ConversationUtils
                                            .getCustomIcon(displayConversation.mConversation);
                                    String groupIcon = displayConversation.mConversation.groupIcon();
                                    openImagePreview(TextUtils.isEmpty(
                                            conversationIcon) ? groupIcon
                                            : conversationIcon);
                                    break;
                                }
                                case 3: {
                                    if (displayConversation == null || displayConversation.mConversation == null) {
                                        return;
                                    }
                                    // With the icon upgrade switch on, the avatar page opens.
                                    // Otherwise the icon editor opens, and onActivityResult
                                    // handles a result with request code 1.
                                    if (IMGrayUtil.isGroupIconUpgradeEnabled()) {
                                        IMNavigator.navToGroupAvatarPage(ConversationSettingsActivityV3.this, conversationId);
                                    } else {
                                        ConversationSettingUtils.navToGroupIconEdit(
                                                ConversationSettingsActivityV3.this,
                                                displayConversation.mConversation, false, 1);
                                    }
                                    break;
                                }
                            }
                        }
                    });
                } else {
                    builderReused = true;
                }
                if (builderReused) {
                    menuAdapter.notifyDataSetChanged();
                }
                actionDialogBuilder.create().setCanceledOnTouchOutside(true);
                actionDialogBuilder.show();
            }
        }

    };

    private DDAppCompatAlertDialog.Builder actionDialogBuilder;

    protected void openUserProfile(long uid) {
        ContactInterface.getInterfaceImpl().navToUserProfile(ConversationSettingsActivityV3.this,
                uid);
    }

    private View.OnClickListener allMembersListener = null;

    /**
     * Created once and reused on later calls, since initViews can run several times.
     */
    private View.OnClickListener getAllMembersListener() {
        if (null != allMembersListener) {
            return allMembersListener;
        }
        allMembersListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isGroupConversation()) {
                    return;
                }
                DoraemonTools.getStatistics().uploadClickPropsWithSpmD("Allgroupmember", getPageArgs());

                if (displayConversation != null) {
                    ConversationSettingUtils.navToMemberList(ConversationSettingsActivityV3.this,
                            displayConversation.mConversation, IMGrayUtil.isPcStateFeatureEnabled());
                }

                // Marks the member entry as clicked and broadcasts a red-dot refresh. This page's
                // own receiver also gets it and calls refreshAds.
                PreferenceUtils.putAppBoolean("pref_key_group_member_not_clicked", false);
                Intent intent = new Intent("intent_action_refresh_setting_red_dot");
                LocalBroadcastManager.getInstance(ConversationSettingsActivityV3.this).sendBroadcast(intent);
            }
        };

        return allMembersListener;
    }

    protected void onMenuStateChanged(boolean enable) {

    }

    public void onFooterVisibilityChanged(boolean value) {

    }

    public void onBackStateChanged(boolean value) {

    }

    @Override
    public void showGroupTag(boolean visibility) {

    }

    @Override
    public void setAtAllChecked(boolean checked) {
    }

    @Override
    public void setSyncFilesChecked(boolean checked) {
    }

    @Override
    public void setUpgradeable(boolean upgradeable) {
    }

    @Override
    public void setGroupReceivingChecked(boolean checked) {
    }

    public void onSettingStateChanged(boolean value) {

    }

    /**
     * The use case gets the first chance to handle adding members. The normal picker opens only
     * when it declines.
     */
    private void onAddMemberClicked() {
        if (displayConversation == null || displayConversation.mConversation == null) {
            return;
        }
        if (useCase.addMembersWithSource(memberIds, AddMemberFromEnum.GroupSetting.valueOf())) {
            return;
        }
        navToAddMember();
    }

    /**
     * For cooperative groups, the picker opens with org 0 when the cooperation add switch is on.
     * Otherwise the cooperation org id is fetched first, and a failed fetch also falls back to 0.
     * Other chats use orgId.
     */
    @Override
    public void navToAddMember() {
        if (ConversationUtils.isCooperativeGroup(displayConversation.mConversation)) {
            if (IMGrayUtil.isCooperationAddMemberEnabled()) {
                openAddMemberPicker(0L);
                return;
            }

            ConversationUtils.fetchCooperationOrgId(this, displayConversation.mConversation,
                    new ApiEventListener<Long>() {
                        @Override
                        public void onProgress(Object data, int step) {

                        }

                        @Override
                        public void onDataReceived(Long orgId) {
                            openAddMemberPicker(ConvertVoUtil.longValue(orgId));
                        }

                        @Override
                        public void onException(String errCode, String reason) {
                            openAddMemberPicker(0L);
                        }
                    }, canAddCooperation());
        } else {
            openAddMemberPicker(orgId);
        }
    }

    /**
     * Conversations that allow cross-org members always open the picker with org 0. A single chat
     * passes CreateConversationLogic with the current members, so the picker turns the choice into
     * a new group. The identify tag routes the result back to this page's receiver, and the
     * sub-config domains allow choosing from groups.
     */
    private void openAddMemberPicker(long orgId) {
        if (displayConversation == null || displayConversation.mConversation == null) {
            return;
        }
        if (ConversationUtils.isCrossOrgAllowed(displayConversation.mConversation)) {
            orgId = 0L;
        }

        Bundle params = new Bundle();
        if (!isGroupConversation()) {
            params.putSerializable("choose_people_from_contact_logic", new CreateConversationLogic(displayMembers));
        }
        params.putString("activity_identify", ACTIVITY_IDENTIFY);
        params.putString("im_navigator_from", "single_add_member");
        if (subConversationConfig != null) {
            List<?> domains = subConversationConfig.getChooseGroupDomains();
            if (domains != null) {
                params.putStringArray("intent_key_domain_enable_choose_group", domains.toArray(new String[0]));
            }
        }
        ConversationSettingUtils.navToAddMember(this, displayConversation.mConversation, orgId, params);
    }

    /**
     * Shows the group id line only for positive ids.
     */
    @Override
    public void showGroupId(long gid) {
        if (gid > 0L) {
            final String groupIdStr = String.valueOf(gid);
            groupIdView.setText(getString(R.string.dt_search_public_group_id_tip, groupIdStr));
            groupIdView.setVisibility(View.VISIBLE);
        } else {
            groupIdView.setVisibility(View.GONE);
        }
    }

    /**
     * Non-public groups pass 0, which hides the id line. Searchability does not affect it.
     */
    @Override
    public void updateGroupId(boolean groupSearchable, boolean publicGroup, long gid) {
        showGroupId(!publicGroup ? 0L : gid);
    }

    /**
     * Items are told apart by comparing their text with localized strings. The group_id_share
     * array must contain exactly those strings for forwarding and copying to work.
     */
    @Override
    public void showGroupIdMenu(final String groupId) {
        final DDAppCompatAlertDialog.Builder dialogBuilder = new DDAppCompatAlertDialog.Builder(
                this);
        dialogBuilder.setTitle(groupId);
        final String[] items = getResources().getStringArray(R.array.group_id_share);
        dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (items[which].equals(getString(R.string.dt_im_forward_to_chat))) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Intent.EXTRA_TEXT, groupId);
                    IMInterface.getInterfaceImpl().nav2MsgForwardPage(
                            ConversationSettingsActivityV3.this, bundle, Intent.ACTION_SEND,
                            "text/plain");
                } else if (items[which].equals(getString(R.string.chat_menu_copy))) {
                    ClipboardWrapper.copy(ConversationSettingsActivityV3.this, groupId,
                            getString(R.string.chat_copy_is_success));
                }
                if (dialogBuilder != null) {
                    dialogBuilder.dismiss();
                }
            }
        });
        dialogBuilder.show().setCanceledOnTouchOutside(true);
    }

    /**
     * Asks for confirmation before the presenter changes searchability. The message differs for
     * public groups.
     */
    @Override
    public void showSearchableConfirm(final boolean isSearchable, boolean publicGroup) {
        final DDAppCompatAlertDialog.Builder dialog = new DDAppCompatAlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.dt_group_searchable_first_title));
        dialog.setMessage(getString(publicGroup ? R.string.dt_private_group_searchable_first_content : R.string.dt_group_searchable_first_content));
        dialog.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (presenter != null) {
                    presenter.updateSearchable(isSearchable, roleType);
                }
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show().setCanceledOnTouchOutside(true);
    }

    /**
     * Ignored once the activity is no longer alive. Otherwise it stores the flag, rebuilds the
     * subtitle and pushes the flag to the plugins.
     */
    @Override
    public void setMenuStateFlag(boolean openState) {
        if (AndTools.isActivityAlive(this)) {
            pluginStateFlag = openState;
            refreshEnterpriseName(String.valueOf(orgId));
            refreshPluginMenus();
        }
    }

    /**
     * The chat background row opens the theme page with this conversation's id and menuSeed. A
     * theme applied there broadcasts the seed back, and the receiver closes this page. Taps on the
     * title, original title or enterprise name are debounced and open the copy sheet.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_chat_background) {
            String url = "https://qr.dingtalk.com/page/chat_theme.html";
            DoraemonTools.getNavigator(this).to(url, new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("cid", conversationId);
                    intent.putExtra(INTENT_KEY_MENU_SEED, menuSeed);
                    return intent;
                }
            });
        } else if (id == R.id.tv_header_conversation_title
                || id == R.id.tv_header_conversation_origin_title
                || id == R.id.tv_header_enterprise_name) {
            ViewUtils.disableClickTemporarily(v);
            DoraemonTools.getStatistics().uploadClickPropsWithSpmD("Name", getPageArgs());
            showConversationInfoCopy();
        }
    }

    /**
     * Collects the alias with a label, and the original title, labelled only when an alias exists.
     * It adds the enterprise subtitle for non-cooperative groups, the group id text when shown,
     * and a change-title entry for users allowed to rename. showCopyItems later drops entries with
     * empty text.
     */
    private void showConversationInfoCopy() {
        Conversation conversation = getConversation();
        if (conversation == null) {
            return;
        }
        String alias = conversation.alias();
        String title = conversation.originalTitle();
        List<IMDialogUtils.CopyData> items = new ArrayList<IMDialogUtils.CopyData>();
        if (!TextUtils.isEmpty(alias)) {
            items.add(new IMDialogUtils.CopyData(alias, ContextUtils.getString(R.string.dt_im_conversation_alias)));
        }
        IMDialogUtils.CopyData titleCopyData = new IMDialogUtils.CopyData(title, null);
        if (!TextUtils.isEmpty(alias)) {
            titleCopyData.label = ContextUtils.getString(R.string.dt_im_conversation_title);
        }
        items.add(titleCopyData);

        if (!ConversationUtils.isCooperativeGroup(displayConversation.mConversation)) {
            items.add(new IMDialogUtils.CopyData(enterpriseNameView.getText().toString(), null));
        }

        if (!TextUtils.isEmpty(groupIdView.getText())) {
            items.add(new IMDialogUtils.CopyData(groupIdView.getText().toString(), null));
        }
        if (!conversation.getOnlyOwnerModifiable() || GroupAdminUtils.isCurrentUserManager(conversation)) {
            // The entry carries titleView's id as its action id, which the sheet uses to tell it
            // apart from copyable items.
            IMDialogUtils.CopyData itemChangeTitle = new IMDialogUtils.CopyData(ContextUtils.getString(R.string.edt_conversation_title), null, titleView.getId());
            items.add(itemChangeTitle);
        }

        showCopyItems(this, ContextUtils.getString(R.string.dt_im_click_to_copy_conv_info), items);
    }

    /**
     * Nothing shows when the activity is gone, the list is empty, or every item has empty text. A
     * given header is inserted at index 0 as a non-clickable row, so which in the click handler
     * indexes the same list, header included.
     */
    public void showCopyItems(final FragmentActivity activity, String header, List<IMDialogUtils.CopyData> items) {
        if (activity == null || !AndTools.isActivityAlive(activity) || Lists.isEmpty(items)) {
            return;
        }

        final List<DtActionSheetItemBuilder> list = new ArrayList<DtActionSheetItemBuilder>();
        for (IMDialogUtils.CopyData item : items) {
            if (item == null || TextUtils.isEmpty(item.text)) {
                continue;
            }

            DtActionSheetItemBuilder builder = (new DtActionSheetItemBuilder(activity)).setStyle(new NormalStyle())
                    .setTitle(item.text)
                    .setClickable(true);
            if (!TextUtils.isEmpty(item.label)) {
                builder.setSubTitle(item.label);
            }
            builder.setActionId(item.actionId);
            list.add(builder);
        }

        if (list.isEmpty()) {
            return;
        }

        if (!TextUtils.isEmpty(header)) {
            DtActionSheetItemBuilder headerBuilder = (new DtActionSheetItemBuilder(activity))
                    .setStyle(new ExplainStyle())
                    .setTitle(header)
                    .setClickable(false);

            list.add(0, headerBuilder);
        }

        (new DtBottomSheetDialogFragment.Builder(activity, activity.getSupportFragmentManager()))
                .setActions(list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DtActionSheetItemBuilder item = list.get(which);
                        // The change-title entry starts renaming. Every other item copies its
                        // title text.
                        if (item.getActionId() == titleView.getId()) {
                            changeGroupName();
                            return;
                        }

                        String copyText = item.getTitle();
                        String copyHint = ContextUtils.getString(R.string.dt_common_copied);
                        ClipboardWrapper.copy(activity, copyText, copyHint);
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * Runs only if titles are not owner-only or the user manages the group. After the update
     * succeeds, the conversation is read again, and its original title is shown and broadcast to
     * other pages. Both failure paths show the same error toast.
     */
    private void changeGroupName() {
        DoraemonTools.getStatistics().uploadClickPropsWithSpmD("Changegroupname", getPageArgs());

        if (displayConversation != null && displayConversation.mConversation != null
                && (!displayConversation.mConversation.getOnlyOwnerModifiable()
                || GroupAdminUtils.isCurrentUserManager(displayConversation.mConversation))) {
            long orgId = ConversationUtils.getOrgId(displayConversation.mConversation);
            ConversationSettingUtils.modifyGroupTitle(ConversationSettingsActivityV3.this,
                    displayConversation.mConversation, orgId, new ConversationSettingUtils.ICommonCallback<Void>() {
                @Override
                public void onStart() {
                    showProgressDialog(R.string.updating_conversation_title);
                }

                @Override
                public void onSuccess(Void r) {
                    ConversationService service = IMEngine.getIMService(ConversationService.class);
                    service.getConversation(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<Conversation>() {

                        @Override
                        public void onProgress(Conversation data, int progress) {
                        }

                        @Override
                        public void onSuccess(Conversation data) {
                            if (data == null) {
                                dismissProgressDialog();
                                return;
                            }

                            dismissProgressDialog();
                            titleView.setText(data.originalTitle());
                            sendTitleChangedBroadcast(data.originalTitle());
                        }

                        @Override
                        public void onException(String code, String reason) {
                            AndTools.showToast(getString(R.string.update_title_error));
                            dismissProgressDialog();
                        }
                    }, Callback.class, ConversationSettingsActivityV3.this), displayConversation.mConversation.conversationId());
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {
                    AndTools.showToast(getString(R.string.update_title_error));

                    dismissProgressDialog();
                }
            });
        }
    }

    private void sendTitleChangedBroadcast(String title) {
        Intent intent = new Intent("com.workapp.conversation.title.CHANGED");
        intent.putExtra("cid", displayConversation.mConversation.conversationId());
        intent.putExtra("conversation_title", title);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * If the cached owner profile belongs to another uid, the current owner's profile is fetched
     * first, and the picker opens once it arrives. A failed or null fetch opens nothing. With no
     * cached profile, or a matching one, the picker opens at once.
     */
    private void prepareRemoveMembers() {
        if (displayConversation == null || displayConversation.mConversation == null) {
            return;
        }
        long ownerUid = displayConversation.mConversation.getOwnerId();

        if (ownerProfile != null && ownerProfile.uid != ownerUid) {
            ContactInterface.getInterfaceImpl().getUserProfileExtension(
                    ownerUid, 0L, new ApiEventListener<UserProfileExtensionObject>() {
                        @Override
                        public void onProgress(Object object, int i) {

                        }

                        @Override
                        public void onDataReceived(UserProfileExtensionObject profile) {
                            if (profile != null) {
                                ownerProfile = profile;
                                openRemoveMemberPicker();
                            }
                        }

                        @Override
                        public void onException(String errCode, String reason) {

                        }
                    });
        } else {
            openRemoveMemberPicker();
        }

    }

    /**
     * The picker hides the current user, allows any count and tags its result as a removal. The
     * owner, and the admin profiles in orgMembers when the current user is not the owner, are
     * passed as unchecked users.
     */
    private void openRemoveMemberPicker() {
        Bundle params = new Bundle();
        params.putString("conversation_id", displayConversation.mConversation.conversationId());
        params.putInt("count_limit", Integer.MAX_VALUE);
        params.putBoolean("filter_myself", true);
        params.putString("activity_identify", "activity_identify_remove");

        ArrayList<UserIdentityObject> orgAdmins = new ArrayList<UserIdentityObject>();
        if (ownerProfile != null) {
            UserIdentityObject ownerIdentityObject = UserIdentityObject
                    .getUserIdentityObject(ownerProfile);
            orgAdmins.add(ownerIdentityObject);
        }
        if (!isOwner && orgMembers != null) {
            List<UserIdentityObject> temp = UserIdentityObject
                    .getUserIdentityObjectList(orgMembers);
            if (temp != null) {
                orgAdmins.addAll(temp);
            }
        }
        params.putParcelableArrayList("unchecked_users", orgAdmins);
        IMNavigator.navToGroupMemberPage((Context) this, params);
    }


    private String getConversationId() {
        if (displayConversation != null && displayConversation.mConversation != null) {
            return displayConversation.mConversation.conversationId();
        }

        return null;
    }

    @Override
    public Conversation getConversation() {
        return displayConversation == null ? null : displayConversation.mConversation;
    }

    /**
     * Does nothing until both views exist, or when the conversation hides its member count. The
     * limit is the conversation's member limit, or 500 when there is no conversation or the limit
     * is 0. Reaching the limit exactly as owner or admin turns the label red and shows the expand
     * tip. With a limit of 500, 500 members show the tip and 499 hide it.
     */
    private void setMemberCount(int memberSize) {
        if (this.memberCountView != null && expandGroupTipsView != null) {
            if (displayConversation != null && ConversationUtils.isMemberCountHidden(displayConversation.mConversation)) {
                return;
            }

            RimetLog.debug(TAG, "member, setConversationMemberCount, has " + memberSize + " 人");

            this.memberCountView.setText(getString(R.string.dt_im_look_all_group_member, memberSize));
            int maxMember;
            if (displayConversation != null && displayConversation.mConversation != null) {
                maxMember = displayConversation.mConversation.getMemberLimit();
            } else {
                maxMember = 500;
            }
            if (maxMember == 0) {
                maxMember = 500;
            }
            if (memberSize == maxMember && (isOwner || isAdmin)) {
                memberCountView.setTextColor(getResources().getColor(R.color.ui_common_red1_color));
                expandGroupTipsView.setVisibility(View.VISIBLE);
                String r;
                // The tip text depends on whether the group is a strict org group. It is formatted
                // with the count and a help link and parsed as HTML. Its link spans are then
                // swapped, so taps reach RimeURLSpan through LinkMovementMethod.
                if (isOrgGroup && ConversationUtils.isStrictOrgGroup(displayConversation.mConversation)) {
                    r = MessageFormat.format(getString(R.string.and_im_group_member_expand_strict_tip), memberSize, "https://csmobile.alipay.com/detailSolution.htm?knowledgeType=1&scene=dd_lt&questionId=201602065877");
                } else {
                    r = MessageFormat.format(getString(R.string.and_im_group_member_expand_normal_tip), memberSize, "https://csmobile.alipay.com/detailSolution.htm?knowledgeType=1&scene=dd_lt&questionId=201602065877");
                }
                Spanned text = Html.fromHtml(r);
                SpannableString body = new SpannableString(text);
                replaceUrlSpans(body, expandGroupTipsView);
                expandGroupTipsView.setText(body);
                expandGroupTipsView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                memberCountView.setTextColor(getResources().getColor(R.color.ui_common_level2_base_color));
                expandGroupTipsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the URL spans of the text with RimeURLSpan instances.
     */
    static void replaceUrlSpans(Spannable s, View view) {
        // Each span is replaced at the same start, end and flags, so the text and link ranges stay
        // as parsed. Text without URL spans is left unchanged.
        if (s == null || view == null) {
            return;
        }

        final int textLength = s.length();
        final URLSpan[] spansToRemove = s.getSpans(0, textLength, URLSpan.class);
        if (null == spansToRemove || spansToRemove.length <= 0) {
            return;
        }
        for (int i = 0, len = spansToRemove.length; i < len; i++) {
            final URLSpan uRLSpan = spansToRemove[i];
            int st = s.getSpanStart(uRLSpan);
            int end = s.getSpanEnd(uRLSpan);
            int flags = s.getSpanFlags(uRLSpan);
            s.removeSpan(uRLSpan);
            final RimeURLSpan newSpan = new RimeURLSpan(view.getContext(),
                    uRLSpan.getURL());
            s.setSpan(newSpan, st, end, flags);
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps. Confirming removes the local
     * conversation and goes to the home page.
     */
    private void showStatusDialog(int msgId) {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setTitle(R.string.tip).setMessage(msgId).setCancelable(false)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (displayConversation != null && displayConversation.mConversation != null) {
                            displayConversation.mConversation.remove();
                        }
                        MainModuleInterface.getInterfaceImpl().nav2HomePage(ConversationSettingsActivityV3.this, null);
                    }
                });
        builder.show().setCanceledOnTouchOutside(false);
    }

    /**
     * Both helpers use progressLayout, which initViews assigns.
     */
    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    private void updateMemberSectionVisibility() {
        if (isGroupConversation()) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Type 2 is a group. Returns false while the conversation is unknown.
     */
    public boolean isGroupConversation() {
        return displayConversation != null && displayConversation.mConversation != null
                && 2 == displayConversation.mConversation.type();
    }

    /**
     * Media ids in URI form are converted to an HTTP URL. If conversion throws, the original value
     * is previewed.
     */
    private void openImagePreview(String mediaId) {
        PhotoObject[] photos = new PhotoObject[1];
        photos[0] = new PhotoObject();
        if (MediaIdManager.isMediaIdUri(mediaId)) {
            try {
                mediaId = MediaIdManager.transferToHttpUrl(mediaId);
            } catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }
        }
        photos[0].url = mediaId;
        PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(this, photos, null, false, null);
    }

    /**
     * Sends the custom icon with the enterprise flag and orgId. On a non-null result the avatar
     * shows the custom media id. Errors only close the loading dialog.
     */
    private void updateCustomGroupIcon(final CustomIconObject customIcon, final boolean useEnterpriseIcon) {
        if (displayConversation == null || displayConversation.mConversation == null) {
            IMTraceUtils.trace(TAG, "updateGroupIconV2 conv is null");
            return;
        }
        showLoadingDialog();
        ConversationSettingUtils.updateGroupIcon(displayConversation.mConversation,
                orgId,
                customIcon,
                useEnterpriseIcon,
                new Callback<GroupIconObject>() {

                    @Override
                    public void onProgress(GroupIconObject data, int progress) {
                    }

                    @Override
                    public void onSuccess(GroupIconObject data) {
                        dismissLoadingDialog();
                        if (data != null) {
                            groupAvatarView.setAvatar(null, customIcon.customIconMediaId);
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Result of the icon editor with request code 1. A system message is built first, then the
     * icon is updated as ENTERPRISE or CUSTOM depending on the flag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            final String conversationIcon = data.getStringExtra("avatar");
            final boolean useEnterpriseIcon = data.getBooleanExtra("use_enterprise_icon",
                    false);
            if (displayConversation != null && displayConversation.mConversation != null) {
                showLoadingDialog();
                ConversationTools.getInstance().buildSystemMessageAsync(conversationId, orgId, UserEngineInterface
                                .getInterfaceImpl().getCurrentUid(), null,
                        ConversationTools.BuildPurpose.changeGroupAvatar,
                        new Callback<Message>() {

                            @Override
                            public void onProgress(Message data, int progress) {
                            }

                            @Override
                            public void onSuccess(Message data) {
                                Conversation.GroupIconType iconType = useEnterpriseIcon ? Conversation.GroupIconType.ENTERPRISE
                                        : Conversation.GroupIconType.CUSTOM;
                                displayConversation.mConversation.updateGroupIcon(iconType,
                                        conversationIcon, data,
                                        new Callback<GroupIconObject>() {

                                            @Override
                                            public void onProgress(GroupIconObject data,
                                                                   int progress) {
                                            }

                                            @Override
                                            public void onSuccess(GroupIconObject data) {
                                                dismissLoadingDialog();
                                                if (data != null) {
                                                    groupAvatarView.setAvatar(null,
                                                            conversationIcon);
                                                }
                                            }

                                            @Override
                                            public void onException(String code,
                                                                    String reason) {
                                                dismissLoadingDialog();
                                                AndTools.showError(code, reason);
                                            }
                                        });

                            }

                            @Override
                            public void onException(String code, String reason) {
                                dismissLoadingDialog();
                                AndTools.showError(code, reason);
                            }
                        });
            }
            // The "icon" and "use_enterprise_icon" extensions are written right away, outside the
            // callbacks, with "1" or "0" for the flag, without waiting for the icon update.
            Map<String, String> extensionCache = new HashMap<String, String>();
            extensionCache.put("icon", conversationIcon);
            extensionCache.put("use_enterprise_icon", useEnterpriseIcon ? "1" : "0");
            if (displayConversation != null && displayConversation.mConversation != null) {
                displayConversation.mConversation.updateExtensionByKeys(extensionCache,
                        null);
            }
        }
    }

    /**
     * The original-title line appears only when the alias switch is on and an alias is set. It
     * then shows the original title.
     */
    private void refreshTitle() {
        if (displayConversation == null || displayConversation.mConversation == null) {
            return;
        }
        Conversation conversation = displayConversation.mConversation;
        titleView.setText(conversation.title());
        if (IMGrayUtil.isConversationAliasEnabled()) {
            if (TextUtils.isEmpty(conversation.alias())) {
                originTitleView.setVisibility(View.GONE);
            } else {
                originTitleView.setVisibility(View.VISIBLE);
                originTitleView.setText(getString(R.string.dt_im_conversation_title_AT, conversation.originalTitle()));
            }
        } else {
            originTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Groups show the progress layout, the count and the title, start member loading and draw the
     * avatar. Single chats hide the edit icon, the history tip and the subtitle, and hide the
     * notice settings for a chat with oneself. They then load the profiles of the uids in the
     * conversation id.
     */
    private void loadConversationDetails() {
        refreshTitle();
        updateMemberSectionVisibility();
        if (isGroupConversation()) {
            showProgress();
            setMemberCount(displayConversation.mConversation.totalMembers());
            loadMembersIfNeeded();
            titleView.setText(displayConversation.mConversation.title());
            refreshGroupAvatar(displayConversation);
        } else {
            editIconView.setVisibility(View.GONE);
            findViewById(R.id.tv_show_history_desc_tips).setVisibility(View.GONE);
            setEnterpriseName(null, null);
            if (ConversationUtils.getChatPartnerUid(displayConversation.mConversation.conversationId())
                    == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                findViewById(R.id.rl_conversation_notice_setting).setVisibility(View.GONE);
            }
            refreshGroupAvatar(displayConversation);
            // The conversation id is split on ':' and each piece parsed as a uid, skipping
            // repeats, so a chat with oneself asks for one profile. The profiles fill
            // displayMembers, which openAddMemberPicker passes to CreateConversationLogic.
            String[] ids = displayConversation.mConversation.conversationId().split(":");
            ArrayList<Long> arrayList = new ArrayList<Long>();
            for (String id : ids) {
                long uid = ConvertVoUtil.parseLong(id);
                if (!arrayList.contains(uid)) {
                    arrayList.add(uid);
                }
            }
            ContactInterface.getInterfaceImpl().getUserProfileList(arrayList,
                    ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener<List<UserProfileObject>>() {

                        @Override
                        public void onProgress(Object data, int step) {
                        }

                        @Override
                        public void onDataReceived(List<UserProfileObject> members) {
                            displayMembers.clear();
                            displayMembers.addAll(members);
                        }

                        @Override
                        public void onException(String errCode, String reason) {
                        }
                    }, ApiEventListener.class, this));
        }
    }

    /**
     * Appends only profiles whose uid is not yet in memberUidSet. If the grid already has
     * maxDisplayMembers positions, nothing is redrawn. Otherwise showMembers runs with a total of
     * 0, so the label shows the list size: with 12 members known and 2 new, it reads 14.
     */
    private void addMembers(List<UserProfileObject> members) {
        for (UserProfileObject member : members) {
            long uid = member.uid;
            if (memberUidSet.get(uid) != null) {
                continue;
            }
            memberUidSet.put(uid, Boolean.TRUE);
            allMembers.add(member);
        }
        if (avatarAdapter.getCount() >= maxDisplayMembers) {
            return;
        }
        showMembers(allMembers, 0);
    }

    /**
     * An empty or null list hides the grid. Otherwise allMembers is replaced unless it is the list
     * passed in, since clearing it first would also empty the source. The uid set is rebuilt, the
     * first maxDisplayMembers profiles go into displayMembers, and the label uses the larger of
     * the list size and the given total.
     */
    private void showMembers(List<UserProfileObject> members, int getTotalMembers) {
        if (members == null || members.size() <= 0) {
            memberGridView.setVisibility(View.GONE);
            return;
        }
        int size = members == null ? 0 : members.size();
        List<UserProfileObject> displayMembers = new ArrayList<UserProfileObject>();
        if (members != allMembers) {
            allMembers.clear();
            allMembers.addAll(members);
        }
        memberUidSet.clear();
        for (UserProfileObject member : members) {
            memberUidSet.put(member.uid, Boolean.TRUE);
        }
        if (size > maxDisplayMembers) {
            displayMembers.addAll(members.subList(0, maxDisplayMembers));
        } else {
            displayMembers.addAll(members);
        }
        memberGridView.setVisibility(View.VISIBLE);
        memberGridView.setNumColumns(gridColumnCount);
        // Spreads the width left after 20dp side margins and five 52dp cells over the four gaps. A
        // 1080px screen at density 3 leaves 1080 − 120 − 780 = 180px, so each gap is 45px. With no
        // width left, the current spacing stays.
        int margin = AndTools.dp2px(this, 20.0f) * 2;
        int remain = AndTools.getScreenWidth(this) - margin - AndTools.dp2px(this, 52.0f) * gridColumnCount;
        if (remain > 0) {
            final int spacing = remain / (gridColumnCount - 1);
            memberGridView.setHorizontalSpacing(spacing);
        }
        this.displayMembers.clear();
        this.displayMembers.addAll(displayMembers);
        if (members.size() > getTotalMembers) {
            setMemberCount(members.size());
        } else {
            setMemberCount(getTotalMembers);
        }
        avatarAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the profiles of the chosen uids, then adds them. A confirmation is required first in
     * one case: an owner or admin of an org group, who has org employee entries and a known orgId,
     * picks users not all from that org, and the group does not allow cross-org members.
     * Cancelling closes the progress dialog and records a failure.
     */
    private void fetchAndAddMembers(final List<UserIdentityObject> userIdentityObjects, final List<Long> uidList,
                                    final IMDialogUtils.ADD_MEMBER_DIALOG_TYPE type, final String source) {
        showProgressDialog(R.string.adding);
        ContactInterface.getInterfaceImpl().getUserProfileList(
                uidList,
                ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                        .newCallback(new ApiEventListener<List<UserProfileObject>>() {
                            @Override
                            public void onProgress(Object users, int progress) {
                            }

                            @Override
                            public void onDataReceived(final List<UserProfileObject> users) {
                                GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("1");

                                if ((isOwner || isAdmin) && isOrgGroup && hasOrgEmployees && orgId > 0L && !isAllOwner(userIdentityObjects, orgId)) {
                                    if (!ConversationUtils.isCrossOrgAllowed(displayConversation.mConversation)) {
                                        GroupAddMemberFullFlowStatistics.getInstance().startSubFlow("2");
                                        new DDAppCompatAlertDialog.Builder(ConversationSettingsActivityV3.this)
                                                .setMessage(R.string.conversation_enterprise_prompt_add_member)
                                                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("2");
                                                        addMembersToConversation(users, type, source);
                                                    }
                                                })
                                                .setNegativeButton(R.string.cancel,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                dismissProgressDialog();
                                                                GroupAddMemberFullFlowStatistics.getInstance().commitFailure("2", "1020", null);
                                                            }
                                                        })
                                                .show();
                                        return;
                                    }
                                }

                                addMembersToConversation(users, type, source);
                            }

                            @Override
                            public void onException(String errCode, String reason) {
                                GroupAddMemberFullFlowStatistics.getInstance().commitFailure("1", "1011", errCode);

                                AndTools.showError(errCode, reason);
                                dismissProgressDialog();
                            }
                        }, ApiEventListener.class, this));
    }

    /**
     * True only if the list is non-empty, orgId is positive and every non-null identity has oid
     * equal to orgId; oid 0 counts as outside. For orgId 5, oids [5, 5] give true and [5, 0] give
     * false. Null entries are skipped.
     */
    private boolean isAllOwner(List<UserIdentityObject> userIdentityObjects, long orgId) {
        if (CollectionUtils.isEmpty(userIdentityObjects) || orgId <= 0L) {
            return false;
        }
        for (UserIdentityObject identityObject : userIdentityObjects) {
            if (identityObject != null) {
                if (identityObject.oid == 0L || identityObject.oid != orgId) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only groups with a loaded conversation continue. On success the added ids are reported, the
     * profiles are merged into the grid, a toast is shown and the flow statistics end. On failure
     * ConversationTools shows the error for the dialog type.
     */
    private void addMembersToConversation(final List<UserProfileObject> users,
                                          final IMDialogUtils.ADD_MEMBER_DIALOG_TYPE type,
                                          final String source) {
        GroupAddMemberFullFlowStatistics.getInstance().startSubFlow("6");

        if (!isGroupConversation()) {
            GroupAddMemberFullFlowStatistics.getInstance().commitFailure("6", "1060", null);
            return;
        }
        if (displayConversation == null || displayConversation.mConversation == null) {
            GroupAddMemberFullFlowStatistics.getInstance().commitFailure("6", "1061", null);
            return;
        }
        Callback<List<Long>> callback = new Callback<List<Long>>() {

            @Override
            public void onProgress(List<Long> data, int progress) {

            }

            @Override
            public void onSuccess(List<Long> data) {
                ConversationTools.getInstance().onMembersAdded(displayConversation.mConversation, data, true);
                addMembers(users);
                AndTools.showToast(getString(R.string.add_member_success));
                dismissProgressDialog();
                IMBizMonitor.commitSuccess(BizType.GROUP_MEMBER_MANAGER);
                GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("6");
                GroupAddMemberFullFlowStatistics.getInstance().commitSuccess2();
            }

            @Override
            public void onException(String code, String reason) {
                ConversationTools.getInstance().showAddMemberError(ConversationSettingsActivityV3.this, code, reason, type);

                dismissProgressDialog();

                IMBizMonitor.commitFail(BizType.GROUP_MEMBER_MANAGER, code, reason);

                GroupAddMemberFullFlowStatistics.getInstance().commitFailure("6", "1062", code);
            }
        };

        // The callback is wrapped through the event butler together with this activity, as the
        // other service calls in this page are.
        Callback<List<Long>> iCallback = (Callback<List<Long>>) DoraemonTools.getEventButler().newCallback(
                callback, Callback.class, this);

        ConversationTools
                .getInstance()
                .addMembers(displayConversation.mConversation.conversationId(), orgId, UserEngineInterface.getInterfaceImpl()
                        .getCurrentUid(), 0, users, source, iCallback);
    }

    /**
     * Unregistering sits in a try block, so a failure there does not skip the listener removals
     * and plugin cleanup that follow. Plugin menus get onRefresh only if their views were added.
     * The burn-chat context is then released and the settings cache cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Throwable t) {
        }
        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(
                conversationListener);
        MemberService.getInstance().removeDataSourceListener(memberListener);
        progressDialog = null;

        if (menuListPlugins != null && pluginsAdded) {
            for (IMConversationSettingMenuListPlugin menuListPlugin : menuListPlugins) {
                List<IMConversationSettingMenuPlugin> subMenuPlugins = pluginMenuMap
                        .get(menuListPlugin);
                if (subMenuPlugins != null) {
                    for (int i = 0; i < subMenuPlugins.size(); i++) {
                        IMConversationSettingMenuPlugin menuPlugin = subMenuPlugins.get(i);
                        if (menuPlugin != null) {
                            menuPlugin.onRefresh();
                        }
                    }
                }
            }
        }

        if (burnChatContext != null) {
            burnChatContext.release();
            burnChatContext = null;
        }

        ChatSettingsCacheManager.getInstance().clearCache();
    }

    /**
     * Injected into the contact picker for single chats. It reads the chosen users from shared
     * data or from the intent, and adds the chat's existing members not already chosen, putting
     * the current user at the front. ConversationCreateHelper then checks the list. Creating a
     * group opens the create-group page with the result stored as shared data, an existing
     * conversation is opened, and the picker activity finishes in every outcome.
     */
    public static class CreateConversationLogic implements ActivityLogicInjecter {

        private final List<UserProfileObject> mExistData;

        public CreateConversationLogic(List<UserProfileObject> exist) {
            mExistData = exist;
        }

        @Override
        public void doLogic(final Activity activity, Object[] objects) {
            final Intent intent = (Intent) objects[0];
            List<UserIdentityObject> list = null;
            String key = intent.getStringExtra("intent_key_share_data_source_key");
            if (!TextUtils.isEmpty(key)) {
                list = ContactInterface.getInterfaceImpl().getSelectedUserListFromShareDataSource(
                        key, true);
            } else {
                list = ContactInterface.getInterfaceImpl().getSelectedUserListFromIntent(intent);
            }
            final String navFrom = intent.getStringExtra("im_navigator_from");
            if (!CollectionUtils.isEmpty(list)) {
                if (mExistData != null) {
                    for (UserProfileObject profile : mExistData) {
                        UserIdentityObject user = UserIdentityObject.getUserIdentityObject(profile);
                        // Matching uses List.contains, so it depends on UserIdentityObject.equals.
                        if (!list.contains(user)) {
                            long currentUid =
                                    UserEngineInterface.getInterfaceImpl().getCurrentUid();
                            if (profile.uid == currentUid) {
                                list.add(0, user);
                            } else {
                                list.add(user);
                            }
                        }
                    }
                }

                final ConversationCreateHelper helper = new ConversationCreateHelper(activity);
                helper.setCheckListener(new CreateCheckListener() {
                    @Override
                    public void onCreateGroup(List<UserIdentityObject> results) {
                        if (null != results && !results.isEmpty()) {
                            Bundle args = new Bundle();
                            args.putString("im_navigator_from", navFrom);
                            args.putString("conversation_id", IntentUtils.getStringExtra(intent,
                                    "conversation_id"));
                            ContactInterface.getInterfaceImpl().putShareData(
                                    "key_share_data_create_group_select_users_result",
                                    results);
                            IMNavigator.navToCreateGroupPage(activity, args);
                        }
                        activity.finish();
                    }

                    @Override
                    public void onConversationExist(String cid) {
                        if (!TextUtils.isEmpty(cid)) {
                            IMInterface.getInterfaceImpl().navToConversationPage(activity, cid, false);
                        }
                        activity.finish();
                    }

                    @Override
                    public void onCheckFailed(List<UserIdentityObject> results) {
                        activity.finish();
                    }
                });
                helper.check(list);
            }
        }

        @Override
        public void onDestroy() {

        }

    }

    /**
     * Dismisses any earlier dialog before showing a new, non-cancellable one, and shows nothing
     * once the activity is destroyed.
     */
    private void showProgressDialog(int resId) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (isDestroyed()) {
            return;
        }
        progressDialog = new DDProgressDialog(this);
        progressDialog.setMessage(getString(resId));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * rpcAccess decides whether this conversation's members are loaded at all. If so, cached
     * members are used first, and the service is asked only when the cache is empty.
     */
    private void loadMembersIfNeeded() {
        if (displayConversation != null && displayConversation.mConversation != null
                && rpcAccess.shouldLoadMembers(displayConversation.mConversation)) {
            loadCachedMembers();
        }
    }


    private void loadCachedMembers() {
        if (displayConversation != null && displayConversation.mConversation != null) {
            String cid = displayConversation.mConversation.conversationId();
            List<MemberObject> members = ChatSettingsCacheManager.getInstance().getMembers(cid);
            if (!CollectionUtils.isEmpty(members)) {
                handleMemberObjects(members);
            } else {
                loadMembersFromService();
            }
        }
    }

    /**
     * The member with role MASTER sets the owner uid and isOwner. Members that GroupAdminUtils
     * counts as admins go into adminUids and may set isAdmin. Every non-owner uid goes into
     * memberIds. Here isAdmin is only ever set to true, and roleType changes only for an owner or
     * an admin.
     */
    private void loadMembersFromService() {
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        service.listMembers(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<List<Member>>() {
                    @Override
                    public void onProgress(List<Member> data, int progress) {
                    }

                    @Override
                    public void onSuccess(List<Member> members) {
                        if (!CollectionUtils.isEmpty(members) && displayConversation != null) {
                            List<Long> uidList = new ArrayList<Long>();
                            long owerId = 0L;
                            long currentUserId = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                            HashSet<Long> adminUids = new HashSet<Long>();
                            for (Member m : members) {
                                if (m == null || m.user() == null) {
                                    continue;
                                }
                                final long uid = m.user().openId();
                                Member.RoleType memberRole = m.roleType();
                                if (memberRole == Member.RoleType.MASTER) {
                                    isOwner = (currentUserId == uid);
                                    owerId = uid;
                                } else {
                                    if (GroupAdminUtils.isAdminMember(displayConversation.mConversation, m)) {
                                        adminUids.add(uid);
                                        if (currentUserId == uid) {
                                            isAdmin = true;
                                        }
                                    }
                                    uidList.add(uid);
                                }
                            }

                            ConversationSettingsActivityV3.this.memberIds = uidList;
                            if (isOwner) {
                                roleType = Member.RoleType.MASTER;
                            } else if (isAdmin) {
                                roleType = Member.RoleType.ADMIN;
                            }
                            updateMemberInfo(owerId, uidList, adminUids);
                        }
                    }

                    @Override
                    public void onException(String errorCode, String errorMessage) {

                        // A failure hides the progress layout and records a fault event, and the
                        // grid keeps what it showed before.
                        hideProgress();
                        ((Statistics) Doraemon.getArtifact("STATISTICS")).commitFaultEvent(11106);
                    }
                }, Callback.class, this),
                displayConversation.mConversation.conversationId(), 0, Integer.MAX_VALUE - 1);
    }


    /**
     * Gives the same result as the service path, built from member objects. Entries marked
     * selected are skipped, and role 1 is the owner. Role 2 counts as admin only where the
     * conversation supports admins, and every other uid stays an ordinary member.
     */
    private void handleMemberObjects(List<MemberObject> members) {
        if (!CollectionUtils.isEmpty(members) && displayConversation != null) {
            List<Long> uidList = new ArrayList<Long>();
            long owerId = 0L;
            long currentUserId = DingtalkBase.getInstance().getDDContext().getCurrentUid();
            HashSet<Long> adminUids = new HashSet<Long>();
            boolean adminSupported = GroupAdminUtils.supportsAdmin(displayConversation.mConversation);
            for (MemberObject m : members) {
                if (m == null || m.isSelected()) {
                    continue;
                }
                final long uid = m.getMemberId();
                long role = m.getRole();
                if (role == 1L) { // 群主
                    isOwner = (currentUserId == uid);
                    owerId = uid;
                } else {
                    if (adminSupported && m.getRole() == 2L) { // 管理员
                        adminUids.add(uid);
                        if (currentUserId == uid) {
                            isAdmin = true;
                        }
                    }
                    uidList.add(uid);
                }
            }

            this.memberIds = uidList;
            if (isOwner) {
                roleType = Member.RoleType.MASTER;
            } else if (isAdmin) {
                roleType = Member.RoleType.ADMIN;
            }
            updateMemberInfo(owerId, uidList, adminUids);
        }
    }

    /**
     * Role of the current user, sent to the presenter for group info and searchability. Member
     * loads, role and owner changes, and ownership transfer update it.
     */
    private Member.RoleType roleType = Member.RoleType.ORDINARY;

    /**
     * Called with the parsed member roles. It refreshes ads and plugin views. When an owner is
     * known, it stores owner and admins, orders the uids, updates the edit icon, cooperation state
     * and history tip, stores owner_id in local extras and picks memberMode. It then loads the
     * owner profile and up to 50 member profiles, which are sorted into that order and shown.
     */
    private void updateMemberInfo(long ownerId, List<Long> uidList, final HashSet<Long> adminUids) {
        refreshAds();
        addPluginViews(menuListPlugins, pluginAreaLayout);
        if (ownerId != 0L) {
            this.ownerId = ownerId;
            this.adminIds = adminUids;
            uidList = buildMemberOrder(ownerId, uidList, adminUids);
            updateEditIconVisibility();
            if (isOwner) {
                updateCooperationState();
            }
            if (displayConversation.mConversation.getShowHistoryType() == 1) {
                findViewById(R.id.tv_show_history_desc_tips).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_show_history_desc_tips).setVisibility(View.GONE);
            }
            // Local extras may be null, so a new map is used in that case and written back with
            // owner_id.
            Map<String, String> localExtras = displayConversation.mConversation.localExtras();
            if (localExtras == null) {
                localExtras = new HashMap<String, String>();
            }
            localExtras.put("owner_id", String.valueOf(ownerId));
            displayConversation.mConversation.updateLocalExtras(localExtras);
            // Strict org groups get no tiles. Where only the owner may modify, the owner and
            // admins get both tiles if adding and member management are both enabled. Without
            // owner-only rules, an ordinary member gets the add tile only and a manager gets both.
            // Any disabled switch gives no tiles.
            if (displayConversation != null) {
                // 0: add and remove entries, 1: add entry only, 2: no entries
                if (shouldShowStrictOrgSetting(false)) {
                    memberMode = 2;
                } else if (displayConversation.mConversation.getOnlyOwnerModifiable()) {
                    if (!isOwner && !isAdmin) {
                        memberMode = 2;
                    } else if (!ConversationUtils.isAddMemberDisabled(displayConversation.mConversation)
                            && !ConversationUtils.isMemberManageDisabled(displayConversation.mConversation)) {
                        memberMode = 0;
                    } else {
                        memberMode = 2;
                    }
                } else if (!ConversationUtils.isAddMemberDisabled(displayConversation.mConversation)
                        && !ConversationUtils.isMemberManageDisabled(displayConversation.mConversation)) {
                    if (!isOwner && !isAdmin) {
                        memberMode = 1;
                    } else {
                        memberMode = 0;
                    }
                } else {
                    memberMode = 2;
                }
            }

            if (avatarAdapter != null) {
                avatarAdapter.notifyDataSetChanged();
            }
            refreshEnterpriseName(null);
        }

        // 更新群主
        loadOwnerProfile(ownerId);
        // 加载新数据
        if (uidList.size() > 50) {
            // When an owner was found, buildMemberOrder puts the owner and the sorted admins
            // first, so they lead the 50 uids fetched.
            uidList = uidList.subList(0, 50);
        }
        final List<Long> finalUids = uidList;
        ApiEventListener<List<UserProfileObject>> profileListener = new ApiEventListener<List<UserProfileObject>>() {
            @Override
            public void onProgress(Object data, int step) {
            }

            @Override
            public void onDataReceived(List<UserProfileObject> userProfiles) {
                hideProgress();
                if (userProfiles != null) {
                    // orgMembers is rebuilt only when there are admins. With none, it keeps the
                    // previous list.
                    if (!adminUids.isEmpty()) {
                        orgMembers = new ArrayList<UserProfileObject>();
                    }
                    List<UserProfileObject> displayMembers = new ArrayList<UserProfileObject>();
                    for (UserProfileObject userProfile : userProfiles) {
                        displayMembers.add(userProfile);
                        if (userProfile != null && adminUids.contains(userProfile.uid)) {
                            orgMembers.add(userProfile);
                        }
                    }
                    // Sorting by finalUids puts the profiles in the fetched order: owner, then
                    // admins, then the rest.
                    Collections.sort(displayMembers, new ConversationMemberComparator(finalUids));
                    int totalMembers = displayConversation.mConversation.totalMembers();
                    showMembers(displayMembers, totalMembers);
                    setMemberCount(totalMembers);
                }
            }

            @Override
            public void onException(String errCode, String reason) {
                hideProgress();
                Log.e("getUserProfileList", reason);
            }
        };
        profileListener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                .newCallback(profileListener,
                        ApiEventListener.class, this);

        ContactInterface.getInterfaceImpl().getUserProfileList(finalUids, profileListener, true);
    }

    /**
     * Puts the owner first, then the admins by ascending uid, then the rest in their given order
     * without repeats. Owner 7, admins {9, 3} and uids [5, 3, 9, 8] give [7, 3, 9, 5, 8].
     */
    private List<Long> buildMemberOrder(long ownerId, List<Long> uidList,
                                        HashSet<Long> adminUids) {
        List<Long> results = new ArrayList<Long>();
        if (ownerId != 0L) {
            results.add(ownerId);
        }
        if (adminUids != null && adminUids.size() > 0) {
            ArrayList<Long> admins = new ArrayList<Long>(adminUids);
            Collections.sort(admins);
            results.addAll(admins);
        }
        for (Long uid : uidList) {
            if (results.contains(uid)) {
                continue;
            }
            results.add(uid);
        }
        return results;
    }


    /**
     * 加载群主个人信息
     *
     * @param ownerId 群主id
     */
    private void loadOwnerProfile(long ownerId) {
        // Keeps the previous profile when the lookup fails or returns null.
        ContactInterface.getInterfaceImpl().getUserProfileExtension(ownerId,
                0L, new ApiEventListener<UserProfileExtensionObject>() {
                    @Override
                    public void onProgress(Object data, int step) {
                    }

                    @Override
                    public void onDataReceived(UserProfileExtensionObject profile) {
                        if (profile != null) {
                            ownerProfile = profile;

                        }
                    }

                    @Override
                    public void onException(String errCode, String reason) {
                    }
                });
    }

    /**
     * Redraws the group tag first. For an org group whose viewer has org employee entries, the
     * subtitle is the org tip. Otherwise, non-cooperative groups whose subtitle is not hidden show
     * the org subtitle, and cooperative groups may replace it with the org count.
     */
    private void refreshEnterpriseName(String orgId) {
        GroupTagUnifyService.getInstance().showTag(this, groupTagLayout, displayConversation.mConversation);
        if (hasOrgEmployees && isGroup && isOrgGroup) {
            setEnterpriseName(getOrgTip(orgId), null);
        } else {
            if (!ConversationUtils.isCooperativeGroup(displayConversation.mConversation)
                    && !ConversationUtils.isSubTitleHidden(displayConversation.mConversation)) {
                setEnterpriseName(ConversationUtils.getOrgSubTitle(displayConversation.mConversation), null);
            }
            updateCooperativeSubtitle();
        }
    }

    /**
     * Only cooperative groups with more than one org show a count with an arrow, and tapping it
     * opens the org view for this conversation. With one org or fewer, the subtitle stays as it
     * was.
     */
    private void updateCooperativeSubtitle() {
        if (!ConversationUtils.isCooperativeGroup(displayConversation.mConversation)) {
            return;
        }

        int orgNum = ConversationUtils.getCooperativeOrgCount(displayConversation.mConversation);

        String subTitle;
        if (orgNum > 1) {
            subTitle = ContextUtils.getContext().getString(R.string.dt_group_cooperative_org_count_AT,
                    String.valueOf(orgNum));
        } else {
            subTitle = "";
        }

        if (StringUtils.isEmpty(subTitle)) {
            return;
        }

        Drawable rightDrawable = getResources().getDrawable(com.alibaba.android.dingtalkbase.R.drawable.onebox_subtitle_arrow);
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        enterpriseNameView.setCompoundDrawables(null, null, rightDrawable, null);

        setEnterpriseName(subTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoraemonTools.getNavigator(ConversationSettingsActivityV3.this).to(
                        "https://qr.dingtalk.com/action/upgrade_inner_group_internal",
                        new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                intent.putExtra("cid", conversationId);
                                intent.putExtra("intent_key_group_org_view", true);
                                return intent;
                            }
                        });
            }
        });
    }

    /**
     * The org name is looked up from the given id, else from the "id" or "orgId" extension. A
     * non-empty "groupSubTitle" extension overrides everything. A strict org group wraps the name
     * in the all-members or department text.
     */
    private String getOrgTip(String orgId) {
        String baseTip = null;
        if (hasOrgEmployees && isGroup && isOrgGroup) {
            if (TextUtils.isEmpty(orgId)) {
                orgId = displayConversation.mConversation.extension("id");
            }
            if (TextUtils.isEmpty(orgId)) {
                orgId = displayConversation.mConversation.extension("orgId");
            }
            baseTip = ConversationUtils.getOrgName(orgId);
        }
        if (displayConversation != null && displayConversation.mConversation != null) {
            String customSubTitle = displayConversation.mConversation
                    .extension("groupSubTitle");
            if (!TextUtils.isEmpty(customSubTitle)) {
                return customSubTitle;
            }
            if (shouldShowStrictOrgSetting(false) && !TextUtils.isEmpty(baseTip)) {
                if (ConversationUtils.isAllMemberGroup(displayConversation.mConversation)) {
                    return getString(R.string.dt_conversation_all_members_tip, baseTip);
                }
                return getString(R.string.dt_conversation_dept_tip, baseTip);
            }
        }
        return baseTip;
    }

    /**
     * An empty tip hides the line. A null listener keeps the one set earlier, which initViews made
     * this activity.
     */
    private void setEnterpriseName(String orgTip, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(orgTip)) {
            enterpriseNameView.setVisibility(View.GONE);
        } else {
            enterpriseNameView.setVisibility(View.VISIBLE);
            enterpriseNameView.setText(orgTip);
            if (onClickListener != null) {
                enterpriseNameView.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Single chats draw the partner's avatar and put the nick in the title. Groups use the
     * conversation icon, or show the default icon while the avatar fetcher is asked for one.
     */
    private void refreshGroupAvatar(DingtalkConversation conversation) {
        if (conversation == null || conversation.mConversation == null) {
            return;
        }

        groupAvatarView.setDefaultRes(R.drawable.default_group_icon);
        if (!isGroupConversation()) {
            long uid = ConversationUtils.getChatPartnerUid(conversation.mConversation.conversationId());
            ContactInterface.getInterfaceImpl().getUserProfile(uid,
                    new ApiEventListener<UserProfileObject>() {

                        @Override
                        public void onProgress(Object object, int step) {

                        }

                        @Override
                        public void onDataReceived(UserProfileObject profile) {
                            groupAvatarView.setAvatar(profile.nick, profile.avatarMediaId);
                            titleView.setText(profile.nick);
                        }

                        @Override
                        public void onException(String code, String reason) {

                        }
                    });
        } else {
            String iconUrl = IMInterface.getInterfaceImpl().getConversationIcon(conversation.mConversation);
            if (!TextUtils.isEmpty(iconUrl)) {
                groupAvatarView.setAvatar(null, iconUrl);
            } else {
                groupAvatarView.setImageResource(R.drawable.default_group_icon);
                ConversationAvatarFetcher.getInstance().fetchAvatar(conversation.mConversation.conversationId());
            }
        }
    }

    /**
     * Whether the strict org setting menu should be shown.
     */
    private boolean shouldShowStrictOrgSetting(boolean force) {
        // The first call computes and caches the answer, and later calls return it unless force is
        // true. Only a strict org group can give true, and IMInterface decides for its strict org
        // id.
        if (strictOrgChecked && !force) {
            return strictOrgEnabled;
        }

        strictOrgChecked = true;

        if (displayConversation != null && ConversationUtils.isStrictOrgGroup(displayConversation.mConversation)) {
            strictOrgEnabled = IMInterface.getInterfaceImpl()
                    .isShowStrictOrgSetting(ConversationUtils.getStrictOrgId(displayConversation.mConversation));
        } else {
            strictOrgEnabled = false;
        }

        return strictOrgEnabled;
    }

    /**
     * Set when cooperative members are added. It gets the first chance to handle back presses.
     */
    private CooperationGroupAddMemberHelper cooperationHelper;

    @Override
    public void onBackPressed() {
        if (cooperationHelper != null && cooperationHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    private boolean canAddCooperation() {
        return isOwner && ConversationUtils.isCooperationAddEnabled();
    }

    /**
     * Shows the edit badge to the owner or an admin, or to anyone when changes are not owner-only.
     * It reads displayConversation, so callers run after loading.
     */
    private void updateEditIconVisibility() {
        if (editIconView == null) {
            return;
        }
        if (isOwner || isAdmin || !displayConversation.mConversation.getOnlyOwnerModifiable()) {
            editIconView.setVisibility(View.VISIBLE);
        } else {
            editIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Orders profiles by the index of their uid in memberOrder, with nulls first. A uid missing
     * from the list has index -1 and sorts ahead of known ones. With order [7, 3, 9], comparing 9
     * and 3 gives 2 − 1 = 1, so 3 comes first.
     */
    public class ConversationMemberComparator implements Comparator<UserProfileObject> {
        private final List<Long> memberOrder;

        public ConversationMemberComparator(List<Long> memberOrder) {
            this.memberOrder = memberOrder;
        }

        @Override
        public int compare(UserProfileObject lhs, UserProfileObject rhs) {
            if (lhs == null && rhs == null) {
                return 0;
            }
            if (lhs == null && rhs != null) {
                return -1;
            }
            if (lhs != null && rhs == null) {
                return 1;
            }
            if (memberOrder == null) {
                return 0;
            }
            long lhsUid = lhs.uid;
            long rhsUid = rhs.uid;
            return memberOrder.indexOf(lhsUid) - memberOrder.indexOf(rhsUid);
        }
    }

    /**
     * Shows displayMembers followed by the tiles memberMode allows, capped at maxDisplayMembers
     * positions, with the tiles in the last positions. In MODE_NORMAL with 5 members the count is
     * 7, and positions 5 and 6 are add and remove. With 15 members the count is capped at 15, so
     * positions 13 and 14 are the tiles and members 0 to 12 show.
     */
    class AvatarAdapter extends BaseAdapter {
        public final static int TYPE_MEMBER = 0;
        public final static int TYPE_ADD = 1;
        public final static int TYPE_DELETE = 2;
        private final List<UserProfileObject> members;

        public AvatarAdapter(List<UserProfileObject> members) {
            this.members = members;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (members != null && members.size() > 0) {
                count = members.size();
                if (memberMode == MODE_NORMAL) {
                    count = count + 2;
                    if (count < maxDisplayMembers) {
                        return count;
                    }
                } else if (memberMode == MODE_ADD) {
                    count = count + 1;
                    if (count < maxDisplayMembers) {
                        return count;
                    }
                } else {
                    return count;
                }
                count = maxDisplayMembers;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        /**
         * The type depends only on the position relative to getCount, so it follows the cap above.
         */
        @Override
        public int getItemViewType(int position) {
            if (memberMode == MODE_NORMAL) {

                if (position == getCount() - 1) {
                    return TYPE_DELETE;
                } else if (position == getCount() - 2) {
                    return TYPE_ADD;
                } else {
                    return TYPE_MEMBER;
                }
            } else if (memberMode == MODE_ADD) {
                if (position == getCount() - 1) {
                    return TYPE_ADD;
                } else {
                    return TYPE_MEMBER;
                }
            } else {
                return TYPE_MEMBER;
            }
        }

        /**
         * Each row is inflated once and keeps its holder in the view tag for reuse. Member rows
         * get an owner or admin label from ownerId and adminIds.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AvatarViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(ConversationSettingsActivityV3.this).inflate(R.layout.view_conversation_setting_name_v3, null);
                holder = new AvatarViewHolder();
                holder.avatarView = (AvatarImageView) convertView.findViewById(R.id.tv_avatar);
                holder.roleLabelLayout = (RelativeLayout) convertView.findViewById(R.id.role_label_rl);
                holder.roleLabelText = (TextView) convertView.findViewById(R.id.role_label_tv);
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (AvatarViewHolder) convertView.getTag();
            }

            int type = getItemViewType(position);
            switch (type) {
                case TYPE_ADD:
                    holder.avatarView.setImageResource(R.drawable.im_conversation_add_round_rect_icon_v2);
                    holder.avatarView.setContentDescription(DingtalkBase.getInstance().getApplication().getString(R.string.add_group_member_operation));
                    holder.roleLabelLayout.setVisibility(View.GONE);
                    holder.nameText.setText(getString(R.string.dt_im_add_group_member));
                    break;
                case TYPE_DELETE:
                    holder.avatarView.setImageResource(R.drawable.im_conversation_delete_round_rect_icon_v2);
                    holder.avatarView.setContentDescription(DingtalkBase.getInstance().getApplication().getString(R.string.dt_accessibility_conversation_member_delete));
                    holder.roleLabelLayout.setVisibility(View.GONE);
                    holder.nameText.setText(getString(R.string.dt_commom_remove));
                    break;
                default:
                    final UserProfileObject p = members.get(position);
                    if (ownerId != 0L && ownerId == p.uid) {
                        holder.roleLabelLayout.setVisibility(View.VISIBLE);
                        holder.roleLabelText.setText(getString(R.string.conversation_owner));
                    } else if (adminIds != null && adminIds.contains(p.uid)) {
                        holder.roleLabelLayout.setVisibility(View.VISIBLE);
                        holder.roleLabelText.setText(getString(R.string.dt_im_conversation_setting_admin_title));
                    } else {
                        holder.roleLabelLayout.setVisibility(View.GONE);
                    }

                    holder.avatarView.setAvatar(p.nick, p.avatarMediaId);
                    holder.avatarView.setContentDescription(p.nick);
                    holder.nameText.setText(p.nick);
                    break;
            }

            return convertView;
        }

    }

    class AvatarViewHolder {
        AvatarImageView avatarView;
        RelativeLayout roleLabelLayout;
        TextView roleLabelText;
        TextView nameText;

        private AvatarViewHolder() {
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Conversation properties for click statistics, plus "1" or "0" for whether the current user
     * manages the group.
     */
    @Override
    public Map<String, String> getPageArgs() {
        Map<String, String> extra = IMUtUtils.buildConversationProps(getConversation());
        if (extra == null) {
            extra = new HashMap<String, String>();
        }
        extra.put("is_group_manager", GroupAdminUtils.isCurrentUserManager(getConversation()) ? "1" : "0");
        return extra;
    }

    /**
     * Starts the add-member flow statistics, converts the chosen uids and gives the use case first
     * refusal. Cooperative groups skip the profile lookup and go through
     * CooperationGroupAddMemberHelper when the dialog was skipped or the owner can add
     * cooperators. Everything else goes to fetchAndAddMembers. An empty selection records a
     * failure.
     */
    private void handleChooseResult(Intent intent, IMDialogUtils.ADD_MEMBER_DIALOG_TYPE type,
                                    String source) {
        GroupAddMemberFullFlowStatistics.getInstance().startFlowWithSubType("settings");
        GroupAddMemberFullFlowStatistics.getInstance().startSubFlow("1");

        long mSelectedMemberUids[] = intent.getExtras().getLongArray("choose_user_ids");
        if (mSelectedMemberUids != null && mSelectedMemberUids.length > 0) {
            ArrayList<Long> uidList = new ArrayList<Long>();
            for (long userId : mSelectedMemberUids) {
                uidList.add(userId);
            }

            List<UserIdentityObject> userIdentityObjects =
                    ContactInterface.getInterfaceImpl().getSelectedUserListFromIntent(intent);

            if (useCase.addMembers(uidList)) {
                return;
            }

            if (displayConversation != null && displayConversation.mConversation != null
                    && !TextUtils.isEmpty(displayConversation.mConversation.conversationId())
                    && ConversationUtils.isCooperativeGroup(displayConversation.mConversation)) {
                if (shouldSkipAddDialog(type) || canAddCooperation()) {
                    GroupAddMemberFullFlowStatistics.getInstance().setSubType("settings_cooperative");
                    addCooperationMembers(uidList);
                    return;
                }
            }

            fetchAndAddMembers(userIdentityObjects, uidList, type, source);
        } else {
            GroupAddMemberFullFlowStatistics.getInstance().commitFailure("1", "1010", null);
        }
    }

    /**
     * The helper is kept in cooperationHelper for back handling. Without a conversation id, a
     * failure is recorded instead.
     */
    private void addCooperationMembers(ArrayList<Long> uidList) {
        if (displayConversation != null && displayConversation.mConversation != null
                && !TextUtils.isEmpty(displayConversation.mConversation.conversationId())) {
            cooperationHelper = new CooperationGroupAddMemberHelper(this,
                    displayConversation.mConversation.conversationId(), groupAvatarView);
            GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("1");
            cooperationHelper.addMembers(uidList);
        } else {
            GroupAddMemberFullFlowStatistics.getInstance().commitFailure("1", "1012", null);
        }
    }

    /**
     * type is null when the security dialog is off, so with the cooperation switch on, that path
     * also counts as skipped.
     */
    private boolean shouldSkipAddDialog(IMDialogUtils.ADD_MEMBER_DIALOG_TYPE type) {
        return IMGrayUtil.isCooperationAddMemberEnabled()
                && (type == null || type == IMDialogUtils.ADD_MEMBER_DIALOG_TYPE.NO_DIALOG);
    }

    @Override
    public String getPageName() {
        return "Groupsetting";
    }

    @Override
    public String getPageSpmCnt() {
        return "a2o5v.b22897090";
    }

}
