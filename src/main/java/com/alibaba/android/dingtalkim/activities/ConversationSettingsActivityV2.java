/*
 * Builds and drives the settings page for one chat, either a single chat or a group: a header with
 * avatar, title, tag row, enterprise name and group id, a grid of member avatars with add and
 * delete tiles, micro-app rows and plugin-supplied menu rows. onCreate asks a ChatSettingPresenter
 * to load the conversation, and the first successful load creates a ConversationSettingPresenter,
 * reads the org fields and runs initViews, which wires the views, registers the local broadcast
 * receiver and starts member loading. Members come from a cache or a service into
 * onMemberIdsLoaded. That step derives the owner, admins, the user's role and memberViewMode, then
 * fetches profiles for at most 50 ids and hands them to updateMembers, which keeps allMembers,
 * memberIdSet and avatarMembers consistent. A conversation change listener, a member data listener
 * and the receiver keep the page in step with later changes. onDestroy removes all three.
 */
package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DingtalkMenuAdapter;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.utils.ClipboardWrapper;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.RimetLog;
import com.alibaba.android.dingtalkbase.utils.span.RimeURLSpan;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkbase.widgets.guide.CommonGuideView;
import com.alibaba.android.dingtalkbase.widgets.guide.GuideContent;
import com.alibaba.android.dingtalkbase.widgets.guide.GuidePosition;
import com.alibaba.android.dingtalkbase.widgets.guide.GuideTheme;
import com.alibaba.android.dingtalkbase.widgets.guide.OnGuideClickListener;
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
import com.alibaba.android.dingtalkim.setting.settingfunc.ConversationFuncManager;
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

public class ConversationSettingsActivityV2 extends ConversationBaseActivity implements View.OnClickListener, IGroupMemberHost, ConversationSettingContract.View {

	private static final String LOG_TAG = ConversationSettingsActivityV2.class.getSimpleName();
	public static final int STATE_NORMAL = 0;
	public static final int STATE_ADDING = 1;
	public static final int STATE_REMOVING = 2;

	/**
	 * Ids for the entries of the group avatar menu. They are stored in each MenuObject and matched
	 * again in the menu dialog's click handler, so they only need to differ from one another.
	 */
	private static final int PHOTO_LIST_MENU_REMOVE_AVATAR     = 1;
	private static final int PHOTO_LIST_MENU_LARGER_IMAGE      = 2;
	private static final int PHOTO_LIST_MENU_UPDATE_AVATAR      = 3;

	/**
	 * Passed to navToGroupIconEdit in the older avatar flow and checked in onActivityResult, so
	 * only results from that editor update the icon.
	 */
	private static final int REQUEST_CODE_GROUP_AVATAR = 1;
	/**
	 * Put into the chooser bundle by navToChooseMember. The receiver drops any "choose people from
	 * contact" result whose activity_identify differs, so results of choosers opened by other
	 * pages are never added to this group.
	 */
	private static final String ACTIVITY_IDENTIFY_VALUE = "IDENTIFIY_CONVERSATION_SETTING";
	/**
	 * App-level preference flag set by showGroupIconGuide. While it is true,
	 * shouldShowGroupIconGuide returns false, so the upgrade guide is shown at most once.
	 */
	private static final String GROUP_ICON_GUIDE_PREF_KEY = "sp_k_im_groupicon_upgrate_guide";

	private TextView memberCountView;
	private LinearLayout groupTagLayout;

	private TextView expandTipsView;
	private ConversationSettingContract.Presenter presenter;
	// 合作伙伴群聊中添加成员辅助类
	private CooperationGroupAddMemberHelper cooperationHelper;
	/**
	 * Profile of the group owner, filled by loadOwnerProfile and onRemoveMemberClick.
	 * navToRemoveMember puts it on the unchecked list so the owner can never be picked for
	 * removal; null means not fetched yet.
	 */
	private UserProfileExtensionObject ownerProfile = null;
	// 群管理员的资料
	private List<UserProfileObject> specialMembers;

	private AvatarImageView groupAvatarView;
	private View editIconView;
	private TextView titleView;
	private TextView originalTitleView;
	private TextView enterpriseNameView;
	private TextView groupIdView;
	private View contentLayout;
	private View memberLayout;
	private View progressLayout;
	private ImageView screenshotIcon;

	private CreateBurnChatContext burnChatContext;

	private ViewStub adsViewStub;
	private AdsView adsView;
	// 讨论组人员展示adapter
	private WrapGridView avatarGridView;
	/**
	 * Backed by the avatarMembers list itself, so updateMembers changes the grid only by mutating
	 * that list and calling notifyDataSetChanged.
	 */
	private AvatarAdapter avatarAdapter;
	/**
	 * At most AvatarAdapter.MAX_COUNT profiles currently shown in the grid. For single chats it
	 * holds the chat participants instead, which navToChooseMember passes on to the chooser.
	 */
	private final ArrayList<UserProfileObject> avatarMembers = new ArrayList<UserProfileObject>();
	/**
	 * Index of the uids held in allMembers, used by appendMembers to skip duplicates.
	 * updateMembers rebuilds it from scratch, so after each call its keys match allMembers
	 * exactly.
	 */
	private final LongSparseArray<Boolean> memberIdSet = new LongSparseArray<Boolean>();
	/**
	 * Full list of loaded member profiles, owner first when known. The removal path in the
	 * receiver edits it in place and then passes it back to updateMembers, which then skips the
	 * copy step.
	 */
	private final ArrayList<UserProfileObject> allMembers = new ArrayList<UserProfileObject>();
	private boolean isOwner = false;
	private boolean isOrgTagged = false; // 会话(群)是否打了组织群标
	private long orgId = 0; // 会话归属的组织Id
	private boolean hasOrgEmployees = false; // 当前用户是否属于组织
	/**
	 * Set to true only for conversation type 2 by initOrgInfo. updateEnterpriseInfo and
	 * getOrgSubTitle need it, together with hasOrgEmployees and isOrgTagged, before they show an
	 * org subtitle.
	 */
	private boolean isGroupChatFlag = true;
	/**
	 * Whether plugin menus should refresh themselves. The presenter sets it through
	 * setMenuStateFlag, refreshMenuState forces it to false when the user is not an eligible
	 * owner, and notifyMenuState pushes it to every plugin.
	 */
	private boolean menuStateFlag;
	private ConversationFuncManager funcManager;
	private SettingsMenuLayoutPreload menuLayoutPreload;
	/**
	 * Becomes true on the first bindPluginMenus call, even with no plugins. onDestroy calls the
	 * plugins' onDestroy only when this is set, so plugins that were never given a context are not
	 * torn down.
	 */
	private boolean pluginAreaReady;
	private LinearLayout pluginAreaLayout;
	/**
	 * Menu list plugins from pluginContainer. Filled early by preloadPluginMenus when the preload
	 * switch is on, otherwise by initPluginArea, which only loads them while this is still null.
	 */
	private List<IMConversationSettingMenuListPlugin> menuListPlugins;
	/**
	 * Built on the first avatar click and then reused. Later clicks only replace the adapter data
	 * and call show again.
	 */
	private DDAppCompatAlertDialog.Builder avatarMenuDialog; // 群头像菜单

	private boolean isAdmin = false;
	/**
	 * hasStrictOrgCached and strictOrgSetting memoise isStrictOrgSetting, so the strict-org lookup
	 * runs once unless a caller forces a refresh.
	 */
	private boolean hasStrictOrgCached;
	private boolean strictOrgSetting;

	/**
	 * Decides in loadMembersIfNeeded whether this conversation's members should be loaded at all.
	 */
	private ConversationMemberRpcAccess rpcAccess = new ConversationMemberRpcAccess();
	/**
	 * The user's role in the group, passed to presenter.loadGroupInfo and updateSearchable. It is
	 * raised by member loading and reset by owner-change, role-change and transfer events.
	 */
	private Member.RoleType myRole = Member.RoleType.ORDINARY;

	/**
	 * Read once when the activity is constructed. It selects the newer group avatar page over the
	 * request-code based editor and gates the icon guide.
	 */
	private boolean useNewAvatarFlow = IMGrayUtil.isNewGroupIconEditEnabled();
	/**
	 * Seed received from the opener. It is handed to plugins, the func manager and the chat theme
	 * page, and a theme-applied broadcast carrying the same seed closes this page.
	 */
	private long menuSeed;
	private long sessionSeed; // 公告发送成功广播的seed，与此值相同时关闭页面

	private ChatSettingUseCase chatSettingUseCase;
	/**
	 * Member ids from the last load. The same list object later gets the owner prepended in
	 * onMemberIdsLoaded, so it holds the owner first. It stays null until the first load and is
	 * passed to chatSettingUseCase when adding members.
	 */
	private List<Long> memberIds;

	/**
	 * The single blocking dialog used while adding or removing members. showProgressDialog
	 * dismisses any previous one before creating a new one.
	 */
	private DDProgressDialog progressDialog;

	// 0: 显示添加和删除入口, 1: 只显示添加入口, 2: 都不显示
	private int memberViewMode;

	/**
	 * Created lazily by getMemberClickListener, so every caller gets the same instance.
	 */
	private View.OnClickListener memberClickListener = null;

	private ConversationSettingContainer pluginContainer = new ConversationSettingContainer();

	/**
	 * Maps each menu list plugin to the menu plugins it returned. The empty map is swapped for one
	 * sized to the plugin count as soon as the plugins are collected. bindPluginMenus,
	 * notifyMenuState and onDestroy all read it.
	 */
	private Map<IMConversationSettingMenuListPlugin, List<IMConversationSettingMenuPlugin>> pluginMenuMap =
			new HashMap<IMConversationSettingMenuListPlugin, List<IMConversationSettingMenuPlugin>>(0);

	@Override
	public void onCreate(final android.os.Bundle savedInstanceState) {
		// Runs before super.onCreate and setContentView, so persistent plugin layouts are queued
		// for preloading as early as possible. When skipped, initPluginArea collects the plugins
		// later without preloading.
		if (ImSwitchUtils.isConvSettingsV2PreloadLayoutEnabled()) {
			preloadPluginMenus();
		}

		super.onCreate(savedInstanceState);

		setContentView(R.layout.im_activity_conversation_setting_v2);

		initToolbar();

		chatSettingUseCase = new ChatSettingUseCase(this);
		// The intent's conversation id is used to filter broadcasts and change events, so it is
		// read before any loading starts.
		conversationId = getIntent().getStringExtra("conversation_id");
		menuSeed = getIntent().getLongExtra("intent_key_menu_seed", 0);

		// A fresh seed for this page instance. The announcement-sent branch of the receiver closes
		// the page only when a broadcast carries this exact value.
		sessionSeed = AndTools.newSeed();
		// The conversation loads asynchronously. Everything that needs it runs in
		// onConversationLoaded below, not in onCreate, and loadConversation is chained at the end
		// of this expression.
		new ChatSettingPresenter(this, new ChatSettingContract.View() {
			@Override
			public void setPresenter(BasePresenter presenter) {
				attachPresenter((ChatSettingContract.Presenter) presenter);
			}

			@Override
			public void onConversationLoaded(Conversation conversation, boolean isGroup) {
				// With no conversation there is nothing to configure, so the page closes instead
				// of showing empty views.
				if (conversation == null) {
					finish();
					return;
				}

				// Only the first successful load builds the page. A later callback would otherwise
				// recreate the presenters and run initViews again.
				if (displayConversation != null) {
					return;
				}

				// Must be assigned first, because the presenter, initOrgInfo and initViews all
				// read displayConversation.
				displayConversation = DingtalkConversation.castToDisplay(conversation, false);
				presenter = new ConversationSettingPresenter(conversation, ConversationSettingsActivityV2.this);
				initOrgInfo();
				initViews();
				// applyWaterMark returns the view to keep in screenshotIcon. The screenshot state
				// is refreshed here because isForbiddenScreenShot answers false while
				// displayConversation was still null.
				screenshotIcon = chatSettingUseCase.applyWaterMark(screenshotIcon);
				refreshScreenshotEnableState();
			}

			@Override
			public void onLoadFailed(String errCode, String reason) {
				AndTools.showError(errCode, reason);
				finish();
			}

			@Override
			public void onSubConversationConfigLoaded(SubConversationConfig config) {
				if (config == null) {
					return;
				}

				// The same config id is treated as unchanged, so a repeated delivery does not
				// rebuild the views.
				if (subConversationConfig != null && TextUtils.equals(subConversationConfig.getConfigId(), config.getConfigId())) {
					return;
				}

				// When the conversation is not loaded yet, the config is only stored. initViews
				// picks it up later when bindPluginMenus copies it into the plugin context.
				subConversationConfig = config;
				if (displayConversation != null) {
					initViews();
				}
			}

			public void attachPresenter(ChatSettingContract.Presenter presenter) {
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
			public void showError(String errorCode, String reason) {
				AndTools.showError(errorCode, reason);
			}

			@Override
			public boolean isActive() {
				return AndTools.isActivityAlive(ConversationSettingsActivityV2.this);
			}
		}).loadConversation(conversationId);
		// Both listeners are registered here before the conversation arrives and removed again in
		// onDestroy. Their callbacks check the conversation id or displayConversation before
		// acting.
		ConversationService service = IMEngine.getIMService(ConversationService.class);
		service.addConversationChangeListener(conversationListener);

		MemberService.Companion.getInstance().addDataSourceListener(memberDataListener);
	}

	/**
	 * Collects group chat menu plugins into pluginMenuMap. Null list plugins and empty menu lists
	 * are skipped. Each persistent menu plugin shares one layout preloader and registers its menu
	 * id as a layout to inflate ahead of time, and preloading starts once all plugins are
	 * registered.
	 */
	private void preloadPluginMenus() {
		if (pluginContainer != null) {
			menuListPlugins = pluginContainer.groupChatMenus();
			if (menuListPlugins != null) {
				pluginMenuMap = new HashMap<IMConversationSettingMenuListPlugin, List<IMConversationSettingMenuPlugin>>(menuListPlugins.size());
				for (IMConversationSettingMenuListPlugin menuListPlugin : menuListPlugins) {
					if (menuListPlugin == null) {
						continue;
					}

					List<IMConversationSettingMenuPlugin> menuPlugins;
					menuPlugins = menuListPlugin.getMenuPlugins();
					if (CollectionUtils.isEmpty(menuPlugins)) {
						continue;
					}
					pluginMenuMap.put(menuListPlugin, menuPlugins);

					// 预先填充设置项
					for (IMConversationSettingMenuPlugin menuPlugin : menuPlugins) {
						if (menuPlugin != null && menuPlugin.isPersistent()) {
							menuPlugin.setLayoutPreload(getMenuLayoutPreload());
							getMenuLayoutPreload().addLayoutId(menuPlugin.getMenuId());
						}
					}
				}
				getMenuLayoutPreload().startPreload();
			}
		}
	}

	/**
	 * Lazily creates the one preloader shared by all persistent menu plugins.
	 */
	private SettingsMenuLayoutPreload getMenuLayoutPreload() {
		if (menuLayoutPreload == null) {
			menuLayoutPreload = new SettingsMenuLayoutPreload(this);
		}
		return menuLayoutPreload;
	}

	/**
	 * When the gray switch disables saving, super is not called and no instance state is written,
	 * so a recreated page starts again from the intent extras.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (!IMGrayUtil.isSaveInstanceStateDisabled()) {
			super.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshAdsView();
	}

	/**
	 * Screenshots stay allowed until the conversation is known. After that they are forbidden
	 * exactly when ChatSafeFeatureManager does not allow chat settings for this conversation.
	 */
	@Override
	public boolean isForbiddenScreenShot() {
        if (displayConversation == null) {
            return false;
        }
		return !ChatSafeFeatureManager.INSTANCE.allowChatSetting(displayConversation.mConversation);
	}

	/**
	 * The toolbar title is set but hidden, and the divider starts hidden. The scroll listener in
	 * initViews reveals the title and slides it into place, and shows the divider once the content
	 * has scrolled.
	 */
	private void initToolbar() {
		if (mToolbar != null) {
			mToolbar.setTitle(R.string.conversation_setting);
			if (mToolbar.getTitleTextViewInner() != null) {
				mToolbar.getTitleTextViewInner().setVisibility(View.INVISIBLE);
			}
			mToolbar.setBackgroundColor(ContextUtils.getColor(R.color.ui_common_fg_z1_color));
		}
		hideToolbarDivide();
	}

	/**
	 * adsViewStub is assigned only in initViews, which runs after displayConversation is set, so
	 * calls from onResume before that do nothing. The stub is inflated once and the same AdsView
	 * is reused for later red-dot updates.
	 */
	private void refreshAdsView() {
		if (adsViewStub != null) {
			if (adsView == null) {
				adsView = (AdsView) adsViewStub.inflate();
			}
			final boolean hasRedDot = ConversationSettingUtils.hasAdsRedDot(displayConversation.mConversation);
			updateAdsView(adsView, hasRedDot);
		}
	}

    /**
     * Fetches members through MemberService and passes them to onMembersLoaded. Used for source
     * updates and small-group count changes; the first load goes through loadMembersFromCache
     * instead.
     */
    private void loadMembers(final String cid) {
		MemberService.Companion.getInstance().getMembers(cid, new CallbackWrapper() {
			@Override
			public void onSuccess(Object o) {
				onMembersLoaded((List<MemberObject>) o);
			}
		});
	}

	/**
	 * Acts only when the event is for the shown conversation. sync refreshes the local object
	 * before the presenter reloads the group id state with the current role.
	 */
	private void refreshGroupId(Conversation conversation) {
		if (conversation != null && displayConversation != null && displayConversation.mConversation != null && displayConversation.mConversation.conversationId() != null && displayConversation.mConversation.conversationId().equals(conversation.conversationId())) {
			displayConversation.mConversation.sync();
			presenter.loadGroupInfo(myRole);
		}
	}

	/**
	 * Wires every view and listener and starts loading the content. It runs from
	 * onConversationLoaded and again when a new sub-conversation config arrives after loading, so
	 * the steps below must tolerate a second run.
	 */
	private void initViews() {
		// 监听滚动位置
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        // The divider marks that content is hidden under the toolbar. The title is revealed on the
        // first scroll event and follows the scroll.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				if (v.getScrollY() > 0) {
					showToolbarDivide();
				} else {
					hideToolbarDivide();
				}

				if (mToolbar != null && mToolbar.getTitleTextViewInner() != null) {
                    // 标题随滚动向上移动，直到固定在toolbar中
					final int margin = AndTools.dip2px(ConversationSettingsActivityV2.this, 25f);
                    // Example: toolbar 168px tall, margin 25dp = 75px at density 3. scrollY 0
                    // gives offset 243, so the title sits below the toolbar; scrollY 100 gives
                    // 143; scrollY 243 or more gives 0, and the title stays fixed inside the
                    // toolbar.
                    int offset = Math.max(0, mToolbar.getHeight() + margin - v.getScrollY());
					mToolbar.getTitleTextViewInner().setTranslationY(offset);
					mToolbar.getTitleTextViewInner().setVisibility(View.VISIBLE);
				}
			}
		});

		// A new func manager is created on every initViews run and bound to the current
		// conversation, menuSeed and the container's setting funcs.
		funcManager = new ConversationFuncManager(this);
		initFuncManager();
		groupAvatarView = (AvatarImageView) findViewById(R.id.single_avatar);
		editIconView = findViewById(R.id.edit_icon);
		ViewGroup.LayoutParams layoutParams = groupAvatarView.getLayoutParams();
		// The 4dp side and bottom margins are applied only when the parent's layout params support
		// margins.
		if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = AndTools.dip2px(this, 4);
			((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = AndTools.dip2px(this, 4);
			((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = AndTools.dip2px(this, 4);

			groupAvatarView.setLayoutParams(layoutParams);
		}
		groupAvatarView.setOnClickListener(avatarClickListener);
		titleView = (TextView) findViewById(R.id.tv_header_conversation_title);
		originalTitleView = (TextView) findViewById(R.id.tv_header_conversation_origin_title);
        // The title, original title and enterprise name share this activity's onClick, which opens
        // the copy dialog.
        View.OnClickListener titleClicker = this;
        titleView.setOnClickListener(titleClicker);
        originalTitleView.setOnClickListener(titleClicker);

        groupTagLayout = (LinearLayout) findViewById(R.id.group_tag_layout);
        enterpriseNameView = (TextView) findViewById(R.id.tv_header_enterprise_name);
        enterpriseNameView.setOnClickListener(titleClicker);
        groupIdView = (TextView) findViewById(R.id.tv_header_group_id);
        // Group id clicks are tracked and then delegated to the presenter, so nothing happens
        // before the presenter exists.
        groupIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if (presenter != null) {
					DoraemonTools.getUserTrack().uploadClickPropsWithSpmD("Click_GroupChatId",getPageArgs());
					presenter.onGroupIdClick();
				}
			}
        });

		if (displayConversation != null && displayConversation.mConversation != null) {
			final TextView avatarChatGroupName = (TextView) findViewById(R.id.txtAvatarAreaGroupName);
			// Type 1 is a single chat. Groups get the member label, or a name-card label for
			// industry groups.
			if (1 == displayConversation.mConversation.type()) {
				avatarChatGroupName.setText(getText(R.string.conversation_member_OO));
			} else {
				if (ConversationUtils.isIndustryGroup(displayConversation.mConversation)) {
					avatarChatGroupName.setText(getText(R.string.dt_im_chat_industry_group_member_name_card));
				} else {
					avatarChatGroupName.setText(getText(R.string.conversation_member));
				}
			}
		}
		avatarGridView = (WrapGridView) findViewById(R.id.grid_view);
		avatarAdapter = new AvatarAdapter(avatarMembers);
		avatarGridView.setAdapter(avatarAdapter);

		memberCountView = (TextView) findViewById(R.id.tv_conversation_mem_count);
        adsViewStub = (ViewStub) findViewById(R.id.member_ads_view);

		contentLayout = findViewById(R.id.ll_content);
		memberLayout = findViewById(R.id.ll_content_member);
		// The whole member row opens the member list; that listener itself ignores clicks outside
		// group chats.
		memberLayout.setOnClickListener(getMemberClickListener());
		avatarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid is only actionable in group chats and once the adapter exists.
				if (!isGroupConversation() || avatarAdapter == null) {
					return;
				}

				// The cell kind comes from its position and memberViewMode, not from the data. In
				// mode 0 with 7 cells, positions 0–4 are members, 5 is add and 6 is delete.
				switch (avatarAdapter.getItemViewType(position)) {
				case AvatarAdapter.TYPE_ADD:
					DoraemonTools.getUserTrack().uploadClickPropsWithSpmD("Click_AddMemberIcon", ConversationSettingsActivityV2.this.getPageArgs());
					onAddMemberClick();
					break;
				case AvatarAdapter.TYPE_DELETE:
					DoraemonTools.getUserTrack().uploadClickPropsWithSpmD("Click_DeleteMemberIcon", ConversationSettingsActivityV2.this.getPageArgs());
					onRemoveMemberClick();
					break;
				case AvatarAdapter.TYPE_MEMBER:
				default:
					DoraemonTools.getUserTrack().uploadClickPropsWithSpmD("Click_GroupChatMember", ConversationSettingsActivityV2.this.getPageArgs());
					if (displayConversation != null) {
						ConversationSettingUtils.navToMemberList(ConversationSettingsActivityV2.this, displayConversation.mConversation, IMGrayUtil.isMemberListV2Enabled());
					}
					break;
				}
			}
		});

		if (displayConversation != null && displayConversation.mConversation != null) {
			// Extension "aids" holds comma-separated agent ids. Empty pieces are skipped, and each
			// remaining id is parsed with ConvertVoUtil.parseLong before the micro apps of orgId
			// are looked up. Every returned app becomes one row appended to contentLayout.
			String agentId = displayConversation.mConversation.extension("aids");
			if (!TextUtils.isEmpty(agentId)) {
				String[] aids = agentId.split(",");
				List<Long> agents = new ArrayList<Long>();
				for (String aid : aids) {
					if (!TextUtils.isEmpty(aid)) {
						agents.add(ConvertVoUtil.parseLong(aid));
					}
				}
				List<MicroAPPObject> microAPPObjects = OAInterface.getInterfaceImpl().getMicroAppByAgents(orgId, agents);
				if (microAPPObjects != null) {
					for (MicroAPPObject microAPPObject : microAPPObjects) {
						View view = View.inflate(this, R.layout.item_setting, null);
						((TextView) view.findViewById(R.id.tv_title)).setText(microAPPObject.name);
						view.findViewById(R.id.iv_red_dot).setVisibility(View.GONE);
						Map<String, String> localMap = displayConversation.mConversation.localExtras();
						// The red dot shows while this app's agent id is listed in the local extra
						// "setting_app_ids".
						if (localMap != null && !TextUtils.isEmpty((localMap.get("setting_app_ids")))) {
							String[] app_ids = localMap.get("setting_app_ids").split(",");
							for (String id : app_ids) {
								if ((String.valueOf(microAPPObject.agent).equals(id))) {
									view.findViewById(R.id.iv_red_dot).setVisibility(View.VISIBLE);
									break;
								}
							}
						}
						view.setTag(microAPPObject);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Clicking a row hides its dot, removes its agent id from
								// "setting_app_ids" so the dot stays off next time, and then opens
								// the micro app.
								v.findViewById(R.id.iv_red_dot).setVisibility(View.GONE);
								MicroAPPObject obj = (MicroAPPObject) v.getTag();
								Map<String, String> localMap = displayConversation.mConversation.localExtras();
								if (localMap != null && !TextUtils.isEmpty((localMap.get("setting_app_ids")))) {
									String appIds = localMap.get("setting_app_ids");
									String[] app_ids = appIds.split(",");
									for (String id : app_ids) {
										if ((String.valueOf(obj.agent).equals(id))) {

											if (app_ids.length > 1) {
												// The list is wrapped in commas so that only a whole
												// id matches; the index equals the id's start in the
												// unwrapped string. Example "11,22,33": id 11 gives
												// index 0 → "22,33"; id 33 gives 6, and 6+2 ≥ 8 →
												// "11,22"; id 22 gives 3 → "11" + ",33" = "11,33".
												int index = ("," + appIds + ",").indexOf("," + id + ",");
												String newAppIds = "";
												if (index == 0) {
													newAppIds = appIds.substring(id.length()+1);
												} else {
													if (index + id.length() >= appIds.length()) {
														newAppIds = appIds.substring(0, index - 1);
													} else {
														newAppIds = appIds.substring(0, index - 1) + appIds.substring(index + id.length());
													}
												}
												displayConversation.mConversation.updateLocalExtras("setting_app_ids", newAppIds);
											} else {
												// A single-entry list becomes empty instead of going
												// through the substring logic.
												displayConversation.mConversation.updateLocalExtras("setting_app_ids", "");
											}
											break;
										}
									}
								}
								OAActionUtils.openMicroApp(ConversationSettingsActivityV2.this, displayConversation.mConversation, "chat_setting", orgId, obj);
							}
						});
						((ViewGroup) contentLayout).addView(view);
					}
				}
			}
		}

		progressLayout = findViewById(R.id.rl_progress);
        refreshAdsView();
		// Permissions are checked here with isOwner and isAdmin still false. onMemberIdsLoaded
		// checks the edit icon and the guide again once roles are known.
		updateEditIcon();
		if (shouldShowGroupIconGuide()) {
			showGroupIconGuide(groupAvatarView);
		}
        expandTipsView = (TextView) findViewById(R.id.tv_expand_group_tips);
        initSettingItems();
		// action receiver
		IntentFilter filter = new IntentFilter();
		// Each action is handled by a branch of actionReceiver.
		filter.addAction("com.workapp.conversation.member.CHANGED");
		filter.addAction("com.workapp.choose.people.from.contact");
		filter.addAction("com.workapp.choose.people.from.group.member");
		filter.addAction("action_group_nick_updated");
        filter.addAction("action_announce_send_success");
		filter.addAction("intent_action_chat_theme_applied");
		filter.addAction("intent_action_refresh_setting_red_dot");
		filter.addAction("intent_action_im_save_edit_group_icon");
		// Unregistering first means a second initViews run does not register the same receiver
		// twice.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
		LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);

        // presenter is already set here, because onConversationLoaded creates it before calling
        // initViews.
        if (presenter != null) {
			presenter.loadGroupInfo(myRole);
        }

		if (displayConversation != null) {
			onConversationReady(displayConversation.mConversation);
		}
		// Plugins are bound before initContent starts member loading. onMemberIdsLoaded binds them
		// again once roles are known.
		initPluginArea();

		initContent();
    }

	/**
	 * Collects the plugins when preloading did not run, keeping every non-null menu list, empty
	 * ones included, and then always rebinds the plugin area.
	 */
	private void initPluginArea() {
		pluginAreaLayout = (LinearLayout) findViewById(R.id.ll_plugin_area);
		if (menuListPlugins == null) {
			menuListPlugins = pluginContainer.groupChatMenus();
			if (menuListPlugins != null) {
				pluginMenuMap = new HashMap<IMConversationSettingMenuListPlugin, List<IMConversationSettingMenuPlugin>>(menuListPlugins.size());
				for (IMConversationSettingMenuListPlugin menuListPlugin : menuListPlugins) {
					List<IMConversationSettingMenuPlugin> menuPlugins;
					menuPlugins = menuListPlugin.getMenuPlugins();
					if (menuPlugins == null) {
						continue;
					}
					pluginMenuMap.put(menuListPlugin, menuPlugins);
				}
			}
		}
		bindPluginMenus(menuListPlugins, pluginAreaLayout);

	}

	/**
	 * Rebuilds the plugin area from scratch with a fresh context holding the conversation,
	 * sub-conversation config, seed, extras and isAdmin. It is called again after member loading
	 * so plugins see the updated admin flag. displayConversation must be set before the call.
	 */
	private void bindPluginMenus(List<IMConversationSettingMenuListPlugin> pluginsMenu, ViewGroup containerLayout) {
		pluginAreaReady = true;
		containerLayout.removeAllViews();
		ConversationPluginContext pluginContext = new ConversationPluginContext();
		pluginContext.conversation = displayConversation.mConversation;
		pluginContext.subConversationConfig = subConversationConfig;
		pluginContext.activity = this;
		pluginContext.menuSeed = menuSeed;
		pluginContext.extras = getPluginExtras();
		pluginContext.isAdmin = isAdmin;
		if (pluginsMenu == null) {
			return;
		}
		for (IMConversationSettingMenuListPlugin menuListPlugin : pluginsMenu) {
			final List<IMConversationSettingMenuPlugin> menuPlugins = pluginMenuMap.get(menuListPlugin);
			if (menuPlugins == null) {
				continue;
			}
			// Only the first visible view of each list plugin gets a 12dp top margin, which sets
			// each plugin's group apart. Example: views A (gone), B, C → only B gets the margin.
			boolean firstView = true;
			for (int j = 0; j < menuPlugins.size(); j++) {
				IMConversationSettingMenuPlugin menuPlugin = menuPlugins.get(j);
				menuPlugin.setContext(pluginContext);
				View newView = menuPlugin.createView();
				if (newView != null) {
					containerLayout.removeView(newView);
					containerLayout.addView(newView);
					if (firstView && newView.getVisibility() == View.VISIBLE) {
						ViewUtils.setMargins(newView, 0, ContextUtils.getDimensionPixelSize(R.dimen.dp12), 0, 0);
						firstView = false;
					}
				}
			}
		}
	}

    /**
     * Binding needs the conversation, so nothing happens before it is loaded.
     */
    private void initFuncManager() {
        if (funcManager != null) {
			if (displayConversation != null) {
				funcManager.bindConversation(displayConversation.mConversation, menuSeed, pluginContainer.conversationSettingFuncs());
            }
        }
    }

	/**
	 * 广告视图
	 */
    private void updateAdsView(final AdsView adsView, boolean redDot) {
		// The ads view always uses the red-dot style; only whether the dot is shown changes.
		ViewObject viewObject = new ViewObject();
		viewObject.setStyleType(AdsStyleType.STYLE_REDDOT.getValue());
		viewObject.setShowRedDot(redDot);

        adsView.updateContent(viewObject);
    }

	/**
	 * Adds new profiles to allMembers, skipping uids already present. When the grid already has
	 * MAX_COUNT cells it returns at once, because members added at the end would not show in the
	 * first cells. Otherwise it redraws with totalCount 0, so the label shows allMembers.size().
	 */
	private void appendMembers(List<UserProfileObject> members) {
		for (UserProfileObject object : members) {
			long uid = object.uid;
			if (memberIdSet.get(uid) != null) {
				continue;
			}
			memberIdSet.put(uid, true);
			allMembers.add(object);
		}

		if (avatarAdapter.getCount() >= AvatarAdapter.MAX_COUNT) {
			return;
		}
		updateMembers(allMembers, 0);
	}

	/**
	 * Makes members the new full list, rebuilds memberIdSet, shows the first MAX_COUNT of them and
	 * updates the count label. An empty or null list only hides the grid and leaves the stored
	 * lists unchanged.
	 */
	private void updateMembers(List<UserProfileObject> members, int totalCount) {
		if (members == null || members.size() <= 0) {
			avatarGridView.setVisibility(View.GONE);
			return;
		}

		int count = members == null ? 0 : members.size();
		List<UserProfileObject> showlist = new ArrayList<UserProfileObject>();

		// When called with allMembers itself, as the removal path does, the list is already up to
		// date, and clearing it first would empty it.
		if (members != allMembers) {
			allMembers.clear();
			allMembers.addAll(members);
		}
		memberIdSet.clear();
		for (UserProfileObject object : members) {
			memberIdSet.put(object.uid, true);
		}

		// Example: 20 members → the first 7 go to avatarMembers; the adapter may then replace the
		// last one or two cells with tiles.
		if (count > AvatarAdapter.MAX_COUNT) {
			showlist.addAll(members.subList(0, AvatarAdapter.MAX_COUNT));
		} else {
			showlist.addAll(members);
		}

		avatarGridView.setVisibility(View.VISIBLE);
		avatarGridView.setNumColumns(AvatarAdapter.MAX_COUNT);
		int defaultSpacing = AndTools.dip2px(this, 12);

		// Spreads the free width evenly. Example: 1080px screen at density 3: 1080 − 48 − 7×108 =
		// 276, so spacing is 276/7 = 39px. A narrow screen with no free width falls back to 12dp.
		int leftDis = AndTools.getScreenWidth(this) - AndTools.dip2px(this, 16) - AndTools.dip2px(this, 36) * AvatarAdapter.MAX_COUNT;
		int calculatedSpacing = leftDis > 0 ? (leftDis / AvatarAdapter.MAX_COUNT) : defaultSpacing;
		avatarGridView.setHorizontalSpacing(calculatedSpacing);
		avatarMembers.clear();
		avatarMembers.addAll(showlist);
		// The label shows the larger of the list size and totalCount. Example: 3 loaded profiles
		// with totalCount 0 → "3"; 50 profiles with total 120 → "120".
		if (members.size() > totalCount) {
			setConversationMemberCount(members.size());
		} else {
			setConversationMemberCount(totalCount);
		}
		avatarAdapter.notifyDataSetChanged();
	}

	/**
	 * Grid adapter whose cells are member avatars followed by add and delete tiles, chosen by
	 * memberViewMode. The click handler uses getItemViewType, so getItem and getItemId return
	 * placeholders.
	 */
	class AvatarAdapter extends BaseAdapter {

		public static final int TYPE_MEMBER = 0;
		public static final int TYPE_ADD = 1;
		public static final int TYPE_DELETE = 2;
		/**
		 * Both the column count and the cap on cells, so the grid is always a single row.
		 */
		private static final int MAX_COUNT = 7;

		private final List<UserProfileObject> profiles;

		public AvatarAdapter(List<UserProfileObject> profiles) {
			super();
			this.profiles = profiles;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh cell is inflated on every call; with at most seven cells no recycling is
			// needed.
			convertView = LayoutInflater.from(ConversationSettingsActivityV2.this).inflate(R.layout.view_conversation_setting_name, null);
			AvatarImageView avatar = (AvatarImageView) convertView.findViewById(R.id.tv_avatar);
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_ADD:
				avatar.setImageResource(R.drawable.im_conversation_add_round_rect_icon);
				avatar.setContentDescription(DingtalkBase.getInstance().getApplication().getString(R.string.add_group_member_operation));
				break;
			case TYPE_DELETE:
				avatar.setImageResource(R.drawable.im_conversation_delete_round_rect_icon);
				avatar.setContentDescription(DingtalkBase.getInstance().getApplication().getString(R.string.dt_accessibility_conversation_member_delete));
				break;
			case TYPE_MEMBER:
			default:
				// Member cells index profiles by position directly. This holds because the tiles
				// always come after the members.
				avatar.setAvatar(profiles.get(position).nick, profiles.get(position).avatarMediaId);
				avatar.setContentDescription(profiles.get(position).nick);
				break;
			}
			return convertView;
		}

		/**
		 * Example for mode 0: 3 profiles → 5 cells; 6 profiles → 8, capped to 7, so only 5 avatars
		 * stay visible. Mode 1 adds one tile; mode 2 adds none. With no profiles the count is 0,
		 * so even owners see no tiles.
		 */
		@Override
		public int getCount() {
			int count = 0;
			if (profiles != null && profiles.size() > 0) {
				count = profiles.size();
				if (memberViewMode == 0) {
					count += 2;
					if (count >= MAX_COUNT) {
						count = MAX_COUNT;
					}
				} else if (memberViewMode == 1) {
					count += 1;
					if (count >= MAX_COUNT) {
						count = MAX_COUNT;
					}
				}
			}
			return count;
		}

		@Override
		public int getItemViewType(int position) {
			if (memberViewMode == 0) {
				if (position == this.getCount() - 1) {
					return AvatarAdapter.TYPE_DELETE;
				} else if (position == this.getCount() - 2) {
					return AvatarAdapter.TYPE_ADD;
				} else {
					return AvatarAdapter.TYPE_MEMBER;
				}
			} else if (memberViewMode == 1) {
				if (position == this.getCount() - 1) {
					return AvatarAdapter.TYPE_ADD;
				}
			}

			return AvatarAdapter.TYPE_MEMBER;
		}
	}

	/**
	 * Derives isGroupChatFlag, hasOrgEmployees, isOrgTagged and orgId from the conversation and
	 * the current user's profile. Tag 2 marks an org-tagged group; its org id comes from extension
	 * "id", falling back to "orgId". Any failure, such as a non-numeric id, is logged and leaves
	 * the fields assigned so far as they are.
	 */
	private void initOrgInfo() {
		try {
			isGroupChatFlag = displayConversation.mConversation.type() == 2;
			UserProfileExtensionObject profile = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
			hasOrgEmployees = (profile != null) && !CollectionUtils.isEmpty(profile.orgEmployees);
			if (displayConversation.mConversation.tag() == 2) {
				isOrgTagged = true;
				if (displayConversation.mConversation.extension("id") != null) {
					orgId = Long.parseLong(displayConversation.mConversation.extension("id"));
				} else if (displayConversation.mConversation.extension("orgId") != null) {
					orgId = Long.parseLong(displayConversation.mConversation.extension("orgId"));
				}
			} else {
				isOrgTagged = false;
				orgId = 0;
			}
		} catch (Throwable e) {
			Log.e(LOG_TAG, "initOrgInfo: " + e.getMessage());
		}
	}

	/**
	 * Only an owner of a group that supports menu state and is not locked asks the presenter,
	 * which answers through setMenuStateFlag. Everyone else gets the flag cleared, and in both
	 * cases the current value is pushed to the plugins at once.
	 */
	private void refreshMenuState() {
		if (displayConversation != null && isOwner && ConversationUtils.isMenuStateSupported(displayConversation.mConversation) && !ConversationUtils.isMenuStateLocked(displayConversation.mConversation)) {
			if (presenter != null) {
				presenter.loadMenuState();
			}
		} else {
			menuStateFlag = false;
		}
		notifyMenuState();
	}

	/**
	 * Pushes menuStateFlag to every menu plugin as its refresh-needed state.
	 */
	private void notifyMenuState() {
		if (menuListPlugins != null) {
			for (IMConversationSettingMenuListPlugin pluginList : menuListPlugins) {
				List<IMConversationSettingMenuPlugin> plugins = pluginMenuMap.get(pluginList);
				if (plugins == null) {
					continue;
				}

				for (int j = 0; j < plugins.size(); j++) {
					IMConversationSettingMenuPlugin plugin = plugins.get(j);
					plugin.setRefreshNeeded(menuStateFlag);
				}
			}
		}
	}

	protected void navToUserProfile(long memberId) {
		final ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
		contactInterface.navToUserProfile(this, memberId);
	}

	/**
	 * Built once and cached. Besides opening the member list, a click stores that the member entry
	 * was used and broadcasts a red-dot refresh, which this page's receiver handles through
	 * refreshAdsView.
	 */
	private View.OnClickListener getMemberClickListener() {
		if (memberClickListener != null) {
			return memberClickListener;
		}

		memberClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isGroupConversation()) {
					return;
				}

				DoraemonTools.getUserTrack().uploadClickPropsWithSpmD("Click_GroupChatMember", ConversationSettingsActivityV2.this.getPageArgs());

				if (displayConversation != null) {
					ConversationSettingUtils.navToMemberList(ConversationSettingsActivityV2.this, displayConversation.mConversation, IMGrayUtil.isMemberListV2Enabled());
				}

				// 有人点过了
				PreferenceUtils.putAppBoolean("pref_key_group_member_not_clicked", false);

				Intent clearRedDotIntent = new Intent("intent_action_refresh_setting_red_dot");
				LocalBroadcastManager.getInstance(ConversationSettingsActivityV2.this).sendBroadcast(clearRedDotIntent);
			}
		};
		return memberClickListener;
	}

	// 打开讨论组用户添加页
	private void onAddMemberClick() {
		if (displayConversation == null || displayConversation.mConversation == null) {
			return;
		}

		// The use case may handle the add flow itself, for example for this source; when it
		// returns true the normal chooser is not opened.
		if (chatSettingUseCase.addMembersWithSource(memberIds, AddMemberFromEnum.GroupSetting.valueOf())) {
			return;
		}

		navToAddMember();
	}

	@Override
	public void navToAddMember() {
		// Cooperation groups either pick directly with no staff filter when direct add is enabled,
		// or first ask the user to choose an org. If that lookup fails the chooser still opens,
		// with staff id 0. Other groups filter by orgId.
		if (ConversationUtils.isCooperationGroup(displayConversation.mConversation)) {
			if (IMGrayUtil.isCooperationDirectAddEnabled()) {
				navToChooseMember(0);
			} else {
				ConversationUtils.chooseConversationOrgId(this, displayConversation.mConversation, new ApiEventListener() {
					@Override
					public void onProgress(Object o, int i) {

					}

					@Override
					public void onDataReceived(Object obj) {
						long staffId = ConvertVoUtil.unboxLong((Long) obj);
						navToChooseMember(staffId);
					}

					@Override
					public void onException(String errorCode, String errorMessage) {
						navToChooseMember(0);
					}
				}, canAddWithoutTrust());
			}
		} else {
			navToChooseMember(orgId);
		}
	}

	/**
	 * Groups that allow adding without an org filter always get staff id 0. Single chats pass the
	 * current participants so the chooser can create a new group from them. The identify value
	 * lets the receiver accept the result broadcast.
	 */
	private void navToChooseMember(long staffId) {
		if (displayConversation == null || displayConversation.mConversation == null) {
			return;
		}

		if (ConversationUtils.isAddWithoutOrgFilter(displayConversation.mConversation)) {
			staffId = 0;
		}

		Bundle bundle = new Bundle();
		if (!isGroupConversation()) {
			bundle.putSerializable("choose_people_from_contact_logic", new CreateConversationLogic(avatarMembers));
		}
		bundle.putString("activity_identify", ACTIVITY_IDENTIFY_VALUE);
		bundle.putString("im_navigator_from", "single_add_member");
		// Domains allowed for choosing groups come from the sub-conversation config and are sent
		// as a string array.
		if (subConversationConfig != null) {
			List domainIds = subConversationConfig.getChooseGroupDomains();
			if (domainIds != null) {
				bundle.putStringArray("intent_key_domain_enable_choose_group", (String[]) domainIds.toArray(new String[0]));
			}
		}
		ConversationSettingUtils.navToAddMember(this, displayConversation.mConversation, staffId, bundle);
	}

	@Override
	public void showGroupId(long id) {
		if (id > 0) {
			String groupId = String.valueOf(id);
			groupIdView.setText(getString(R.string.dt_search_public_group_id_tip, groupId));
			groupIdView.setVisibility(View.VISIBLE);
		} else {
			groupIdView.setVisibility(View.GONE);
		}
	}

	@Override
	public void updateGroupId(boolean isSearchable, boolean isVisible, long id) {
		// 不公开时不显示ID
		if (!isVisible) {
			id = 0;
		}
		showGroupId(id);
	}

	/**
	 * Options are told apart by comparing their label with string resources, so the array in
	 * R.array.group_id_share must use those same strings.
	 */
	@Override
	public void showGroupIdMenu(final String groupId) {
		final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
		builder.setTitle(groupId);
		final String[] optionsList = getResources().getStringArray(R.array.group_id_share);
		builder.setItems(optionsList, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (optionsList[which].equals(getString(R.string.dt_im_forward_to_chat))) {
					DoraemonTools.getUserTrack().uploadClickPropsWithSpmD("Click_GroupChatShareId", ConversationSettingsActivityV2.this.getPageArgs());
					final Bundle bundle = new Bundle();
					bundle.putString(Intent.EXTRA_TEXT, groupId);
					IMInterface.getInterfaceImpl().nav2MsgForwardPage(ConversationSettingsActivityV2.this,
							bundle, Intent.ACTION_SEND, "text/plain");
				} else if (optionsList[which].equals(getString(R.string.chat_menu_copy))) {
					DoraemonTools.getUserTrack().uploadClickPropsWithSpmD("Click_GroupChatCopyId", ConversationSettingsActivityV2.this.getPageArgs());
					ClipboardWrapper.copy(ConversationSettingsActivityV2.this, groupId,
							getString(R.string.chat_copy_is_success));
				}
				if (builder != null) {
					builder.dismiss();
				}
			}
		});
		builder.show().setCanceledOnTouchOutside(true);
	}

	/**
	 * The searchable change is only sent to the presenter after the user confirms. Private groups
	 * get a different explanation text.
	 */
	@Override
	public void showSearchableConfirm(final boolean searchable, boolean isPrivate) {
		final DDAppCompatAlertDialog.Builder dialogBuilder = new DDAppCompatAlertDialog.Builder(this);
		dialogBuilder.setTitle(getString(R.string.dt_group_searchable_first_title));
		dialogBuilder.setMessage(getString(isPrivate ? R.string.dt_private_group_searchable_first_content : R.string.dt_group_searchable_first_content));
		dialogBuilder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialoginterface, int i) {
				if (dialogBuilder != null) {
					dialogBuilder.dismiss();
				}
				if (presenter != null) {
					presenter.updateSearchable(searchable, myRole);
				}
			}
		});
		dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (dialogBuilder != null) {
					dialogBuilder.dismiss();
				}
			}
		});
		dialogBuilder.show().setCanceledOnTouchOutside(true);
	}

	/** The tag row is drawn by updateEnterpriseInfo from the conversation's own tag. */
	@Override
	public void showGroupTag(boolean show) {
	}

	/**
	 * This page has no @all, file-sync, upgrade or receiving switch and never asks the presenter
	 * to change one, so there is nothing to set back.
	 */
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

	/**
	 * Results arriving after the page is gone are dropped. Otherwise the flag is stored, the
	 * enterprise row is redrawn and the plugins are told.
	 */
	@Override
	public void setMenuStateFlag(boolean menuStateFlag) {
		if (AndTools.isActivityAlive(this)) {
			this.menuStateFlag = menuStateFlag;
			updateEnterpriseInfo(String.valueOf(orgId));
			notifyMenuState();
		}
	}

	/**
	 * The chat background row opens the theme page with the conversation id and menuSeed. The seed
	 * lets the theme-applied broadcast close this page. The three header texts open the copy
	 * dialog.
	 */
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.ll_chat_background) {
			DoraemonTools.getNavigator(this).to("https://qr.dingtalk.com/page/chat_theme.html", new IntentRewriter() {
				@Override
				public Intent onIntentRewrite(Intent intent) {
					intent.putExtra("cid", conversationId);
					intent.putExtra("intent_key_menu_seed", menuSeed);
					return intent;
				}
			});
		} else if (id == R.id.tv_header_conversation_title
				|| id == R.id.tv_header_conversation_origin_title
				|| id == R.id.tv_header_enterprise_name) {
			ViewUtils.performClickEffect(v);
			showCopyDialog();
		}
	}

	/**
	 * Offers up to three copy entries: the alias when set, the original title (labelled as title
	 * only when an alias exists) and whatever text the enterprise name view holds, even if hidden.
	 */
	private void showCopyDialog() {
		Conversation conversation = getConversation();
		if (conversation == null) {
			return;
		}
		final String alias = conversation.alias();
		final String orgName = conversation.originalTitle();
		List<IMDialogUtils.CopyData> dataList = new ArrayList<IMDialogUtils.CopyData>(3);
		if (!TextUtils.isEmpty(alias)) {
			dataList.add(new IMDialogUtils.CopyData(alias, ContextUtils.getString(R.string.dt_im_conversation_alias)));
		}
		IMDialogUtils.CopyData originalTitleData = new IMDialogUtils.CopyData(orgName, null);
		if (!TextUtils.isEmpty(alias)) {
			originalTitleData.label = ContextUtils.getString(R.string.dt_im_conversation_title);
		}
		dataList.add(originalTitleData);
		dataList.add(new IMDialogUtils.CopyData(enterpriseNameView.getText().toString(), null));
		IMDialogUtils.showCopyDialog(this, ContextUtils.getString(R.string.dt_im_click_to_copy_conv_info), dataList);
	}

	/**
	 * When the cached owner profile is missing or still matches the conversation's owner, the
	 * remove page opens at once. When ownership has moved, the new owner's profile is fetched
	 * first so the right person is protected. A failed fetch opens nothing.
	 */
	private void onRemoveMemberClick() {
		if (displayConversation == null || displayConversation.mConversation == null) {
			return;
		}
		long ownerId = displayConversation.mConversation.getOwnerId();
		if (ownerProfile == null || ownerProfile.uid == ownerId) {
			navToRemoveMember();
		} else {
			ContactInterface.getInterfaceImpl().getUserProfileExtension(ownerId, 0, new ApiEventListener() {
				@Override
				public void onDataReceived(Object o) {
					UserProfileExtensionObject extensionObject = (UserProfileExtensionObject) o;
					if (extensionObject != null) {
						ownerProfile = extensionObject;
						navToRemoveMember();
					}
				}

				@Override
				public void onException(String errorCode, String errorMessage) {
				}

				@Override
				public void onProgress(Object o, int progress) {
				}
			});
		}
	}

	private void navToRemoveMember() {
		Bundle bundle = new Bundle();
		bundle.putString("conversation_id", displayConversation.mConversation.conversationId());
		// No limit on how many members may be picked, and the user is filtered out of the list.
		// The result returns as a group-member broadcast identified as a removal.
		bundle.putInt("count_limit", Integer.MAX_VALUE);
		bundle.putBoolean("filter_myself", true);
		bundle.putString("activity_identify", "activity_identify_remove");

		List<UserIdentityObject> uncheckData = new ArrayList<UserIdentityObject>();
		if (ownerProfile != null) {
			uncheckData.add(UserIdentityObject.getUserIdentityObject(ownerProfile));
		}
		// Owners may remove admins; others get the admin profiles added to the protected list as
		// well.
		if (!isOwner && specialMembers != null) { // 不是群主时，管理员也不能被移除
			List<UserIdentityObject> uncheckAdmin = UserIdentityObject.getUserIdentityObjectList(specialMembers);
			if (uncheckAdmin != null) {
				uncheckData.addAll(uncheckAdmin);
			}
		}
		bundle.putParcelableArrayList("unchecked_users", (ArrayList<UserIdentityObject>) uncheckData);
		IMNavigator.navToGroupMemberPage((Context) this, bundle);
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

	@Override
	protected void setHeaderVisible(boolean visible) {
	}

	@Override
	public void setLoadingVisible(boolean visible) {
	}

	@Override
	public void setDividerVisible(boolean visible) {
	}

	@Override
	public void setBottomVisible(boolean visible) {
	}

	@Override
	public void setFooterVisible(boolean visible) {
	}

	private void showProgressLayout() {
		progressLayout.setVisibility(View.VISIBLE);
	}

	private void hideProgressLayout() {
		progressLayout.setVisibility(View.GONE);
	}

	/**
	 * Groups show the member area and both divider lines. Single chats hide the member area; the
	 * footer line is hidden only for a chat with oneself, where the chatter uid equals the current
	 * uid.
	 */
	private void updateContentVisibility() {
		if (isGroupConversation()) {
			contentLayout.setVisibility(View.VISIBLE);
			memberLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.divider_group_header_line).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_content_footer_line).setVisibility(View.VISIBLE);
		} else {
			memberLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.divider_group_header_line).setVisibility(View.GONE);
			if (displayConversation == null || displayConversation.mConversation == null) {
				findViewById(R.id.ll_content_footer_line).setVisibility(View.VISIBLE);
			} else {
				if (ConversationUtils.getChatterUid(displayConversation.mConversation.conversationId()) == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
					findViewById(R.id.ll_content_footer_line).setVisibility(View.GONE);
				} else {
					findViewById(R.id.ll_content_footer_line).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Type 2 marks a group. Before the conversation loads the result is false, which several click
	 * handlers use as their early exit.
	 */
	public boolean isGroupConversation() {
		return displayConversation != null && displayConversation.mConversation != null && 2 == displayConversation.mConversation.type();
	}

	public boolean isRestrictedConversation() {
		return displayConversation != null && ConversationUtils.isRestrictedConversation(displayConversation.mConversation);
	}

	/**
	 * True when extension "newCSpaceIdIM" is present.
	 */
	public boolean hasCSpace() {
		return displayConversation != null && displayConversation.mConversation != null && displayConversation.mConversation.extension() != null && displayConversation.mConversation.extension().get("newCSpaceIdIM") != null;
	}

	/**
	 * Media id URIs are turned into HTTP URLs for the preview. If conversion throws, the original
	 * string is previewed unchanged.
	 */
	private void previewImage(String url) {
		PhotoObject[] photos = {new PhotoObject()};
		if (MediaIdManager.isMediaIdUri(url)) {
			try {
				url = MediaIdManager.transferToHttpUrl(url);
			} catch (MediaIdEncodingException e) {
				e.printStackTrace();
			}
		}
		photos[0].url = url;
		PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(this, photos, null, false, null);
	}

	/**
	 * Applies an icon saved by the newer avatar page. The avatar view updates only when the call
	 * returns a non-null result, and it then shows the custom icon's media id.
	 */
	private void updateGroupIconV2(final CustomIconObject customIcon, boolean useEnterpriseIcon) {
		if (displayConversation != null && displayConversation.mConversation != null) {
			showLoadingDialog();
			ConversationSettingUtils.updateGroupIcon(displayConversation.mConversation, orgId, customIcon, useEnterpriseIcon, new Callback() {
				@Override
				public void onProgress(Object o, int i) {
				}

				@Override
				public void onSuccess(Object o) {
					dismissLoadingDialog();
					if (o != null) {
						groupAvatarView.setAvatar(null, customIcon.customIconMediaId);
					}
				}

				@Override
				public void onException(String code, String reason) {
					dismissLoadingDialog();
				}
			});
			return;
		}
		// Without a conversation nothing is updated; the attempt is only traced.
		IMTraceUtils.trace(LOG_TAG, "updateGroupIconV2 conv is null");
	}

	/**
	 * The original title row appears only when the alias feature is on and an alias is set; it
	 * then shows the original title next to the alias shown in titleView.
	 */
	private void updateTitle() {
		if (displayConversation != null && displayConversation.mConversation != null) {
			Conversation conversation = displayConversation.mConversation;
			titleView.setText(conversation.title());
			if (IMGrayUtil.isConversationAliasEnabled()) {
				if (TextUtils.isEmpty(conversation.alias())) {
					originalTitleView.setVisibility(View.GONE);
				} else {
					originalTitleView.setVisibility(View.VISIBLE);
					originalTitleView.setText(getString(R.string.dt_im_conversation_title_AT, conversation.originalTitle()));
				}
			} else {
				originalTitleView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Groups show the spinner, which the profile callbacks hide, seed the count from totalMembers,
	 * load members and draw the icon. Single chats hide group-only parts, draw the peer's avatar
	 * and fetch the participants' profiles into avatarMembers.
	 */
	private void initContent() {
		updateTitle();
		updateContentVisibility();
		if (isGroupConversation()) {
			showProgressLayout();
			setConversationMemberCount(displayConversation.mConversation.totalMembers());
			loadMembersIfNeeded();
			titleView.setText(displayConversation.mConversation.title());
			updateAvatar(displayConversation);
		} else {
			editIconView.setVisibility(View.GONE);
			findViewById(R.id.tv_show_history_desc_tips).setVisibility(View.GONE);
			setEnterpriseName(null, null);
			// A chat with oneself has no notification settings to show.
			if (ConversationUtils.getChatterUid(displayConversation.mConversation.conversationId())
					== UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
				findViewById(R.id.rl_conversation_notice_setting).setVisibility(View.GONE);
			}
			updateAvatar(displayConversation);
			// The single-chat id is split on ":" into uids, skipping repeats. Example "100:200" →
			// [100, 200]; a chat with oneself, "100:100", → [100].
			String[] uidStrings = displayConversation.mConversation.conversationId().split(":");
			ArrayList<Long> uids = new ArrayList<Long>();
			for (String uidString : uidStrings) {
				long uid = ConvertVoUtil.parseLong(uidString);
				if (!uids.contains(uid)) {
					uids.add(uid);
				}
			}
			ContactInterface.getInterfaceImpl().getUserProfileList(uids,
					((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener() {
						@Override
						public void onDataReceived(Object o) {
							List<UserProfileObject> profiles = (List<UserProfileObject>) o;
							// The grid is hidden for single chats, so the list is only kept for
							// navToChooseMember and the adapter is not notified.
							avatarMembers.clear();
							avatarMembers.addAll(profiles);
						}

						@Override
						public void onException(String errorCode, String errorMessage) {
						}

						@Override
						public void onProgress(Object o, int progress) {
						}
					}, ApiEventListener.class, this));
		}
	}

	/**
	 * Fetches profiles for the chosen uids and then adds them. If an owner or admin of an
	 * org-tagged group, who belongs to an org, picks anyone outside orgId, a confirmation is shown
	 * first, unless the group allows adding without an org filter. Cancelling the prompt closes
	 * the progress dialog and records a failure.
	 */
	private void checkAndAddMembers(final List<UserIdentityObject> identities, List<Long> uids,
			final IMDialogUtils.ADD_MEMBER_DIALOG_TYPE type, final String scene) {
		showProgressDialog(R.string.adding);
		ContactInterface.getInterfaceImpl().getUserProfileList(uids,
				((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener() {
					@Override
					public void onDataReceived(Object o) {
						final List<UserProfileObject> profiles = (List<UserProfileObject>) o;
						GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("1");
						// All four conditions must hold, so non-managers and groups without an org
						// are never prompted.
						if ((isOwner || isAdmin) && isOrgTagged && hasOrgEmployees && orgId > 0) {
							if (!isAllInOrg(identities, orgId)) {
								if (ConversationUtils.isAddWithoutOrgFilter(displayConversation.mConversation)) {
									addMembers(profiles, type, scene);
									return;
								}
								GroupAddMemberFullFlowStatistics.getInstance().startSubFlow("2");
								new DDAppCompatAlertDialog.Builder(ConversationSettingsActivityV2.this)
										.setMessage(R.string.conversation_enterprise_prompt_add_member)
										.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("2");
												addMembers(profiles, type, scene);
											}
										}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dismissProgressDialog();
												GroupAddMemberFullFlowStatistics.getInstance().commitFailure("2", "1020", null);
											}
										}).show();
								return;
							}
						}
						addMembers(profiles, type, scene);
					}

					@Override
					public void onException(String errorCode, String errorMessage) {
						// A failed profile lookup ends the flow with an error shown and the
						// progress dialog closed; nothing is added.
						GroupAddMemberFullFlowStatistics.getInstance().commitFailure("1", "1011", errorCode);
						AndTools.showError(errorCode, errorMessage);
						dismissProgressDialog();
					}

					@Override
					public void onProgress(Object o, int progress) {
					}
				}, ApiEventListener.class, this));
	}

	// 所选成员是否都属于该组织
	private boolean isAllInOrg(List<UserIdentityObject> identities, long targetOrgId) {
		// True only when every non-null identity carries exactly targetOrgId. Example with target
		// 7: oids [7, 7] → true; [7, 0] → false, since 0 counts as no org. An empty list or
		// non-positive target gives false.
		if (!CollectionUtils.isEmpty(identities) && targetOrgId > 0) {
			for (UserIdentityObject identity : identities) {
				if (identity != null && (identity.oid == 0 || identity.oid != targetOrgId)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Adds the profiles on the server for group chats only. On success it tells ConversationTools,
	 * appends the profiles to the local list, shows a toast and closes the progress dialog; on
	 * failure it shows the error for the chosen dialog type. The callback is wrapped through
	 * EventButler with this activity.
	 */
	private void addMembers(final List<UserProfileObject> profiles, final IMDialogUtils.ADD_MEMBER_DIALOG_TYPE type, String scene) {
		GroupAddMemberFullFlowStatistics.getInstance().startSubFlow("6");
		// Single chats cannot gain members here, so the flow is recorded as failed without a
		// request.
		if (isGroupConversation()) {
			if (displayConversation == null || displayConversation.mConversation == null) {
				GroupAddMemberFullFlowStatistics.getInstance().commitFailure("6", "1061", null);
				return;
			}
			Callback callback = new Callback() {
				@Override
				public void onProgress(Object o, int i) {
				}

				@Override
				public void onSuccess(Object o) {
					List<Long> addedIds = (List<Long>) o;
					ConversationTools.getInstance().onMembersAdded(displayConversation.mConversation, addedIds, true);
					appendMembers(profiles);
					AndTools.showToast(getString(R.string.add_member_success));
					dismissProgressDialog();
					IMBizMonitor.commitSuccess(BizType.GROUP_MEMBER_MANAGER);
					GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("6");
					GroupAddMemberFullFlowStatistics.getInstance().commitSuccess2();
				}

				@Override
				public void onException(String code, String reason) {
					ConversationTools.getInstance().showAddMemberError(ConversationSettingsActivityV2.this, code, reason, type);
					dismissProgressDialog();
					IMBizMonitor.commitFail(BizType.GROUP_MEMBER_MANAGER, code, reason);
					GroupAddMemberFullFlowStatistics.getInstance().commitFailure("6", "1062", code);
				}
			};
			Callback uiCallback = DoraemonTools.getEventButler().newCallback(callback, Callback.class, this);
			ConversationTools.getInstance().addMembers(displayConversation.mConversation.conversationId(), orgId,
					UserEngineInterface.getInterfaceImpl().getCurrentUid(), 0, profiles, scene, uiCallback);
		} else {
			GroupAddMemberFullFlowStatistics.getInstance().commitFailure("6", "1060", null);
		}
	}

	/**
	 * Undoes everything onCreate and initViews registered, closes the progress dialog, destroys
	 * bound plugins and clears the settings cache, so the next open loads members again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is registered only by initViews, so the call is wrapped so that any failure
		// does not skip the rest of the cleanup.
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
		} catch (Throwable e) {
		}
		IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(conversationListener);
		MemberService.Companion.getInstance().removeDataSourceListener(memberDataListener);
		dismissProgressDialog();
		progressDialog = null;
		if (menuListPlugins != null && pluginAreaReady) {
			for (IMConversationSettingMenuListPlugin pluginList : menuListPlugins) {
				List<IMConversationSettingMenuPlugin> plugins = pluginMenuMap.get(pluginList);
				if (plugins == null) {
					continue;
				}
				for (int j = 0; j < plugins.size(); j++) {
					IMConversationSettingMenuPlugin plugin = plugins.get(j);
					if (plugin != null) {
						plugin.onDestroy();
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

	@Override
	public String getPageName() {
		return "Chat_DetailSet";
	}

	@Override
	public String getPageSpmCnt() {
		return "a2o5v.12290109";
	}

	/**
	 * Tracking properties for this conversation plus "is_group_manager" as "1" or "0". A new map
	 * is used when the builder returns null.
	 */
	@Override
	public Map<String, String> getPageArgs() {
		Map<String, String> map = IMUtUtils.buildConversationProps(getConversation());
		if (map == null) {
			map = new HashMap<String, String>();
		}
		map.put("is_group_manager", GroupAdminUtils.isGroupManager(getConversation()) ? "1" : "0");
		return map;
	}

	/**
	 * Orders profiles by the position of their uid in orderedIds, so the grid follows the member
	 * order with the owner first. Nulls sort first and a null id list leaves the order unchanged.
	 */
	public class ConversationMemberComparator implements Comparator {
		private final List<Long> orderedIds;

		@Override
		public int compare(Object o1, Object o2) {
			return compareProfiles((UserProfileObject) o1, (UserProfileObject) o2);
		}

		public ConversationMemberComparator(List<Long> orderedIds) {
			this.orderedIds = orderedIds;
		}

		public int compareProfiles(UserProfileObject lProfile, UserProfileObject rProfile) {
			if (lProfile == null && rProfile == null) {
				return 0;
			} else if (lProfile == null && rProfile != null) {
				return -1;
			} else if (lProfile != null && rProfile == null) {
				return 1;
			} else if (orderedIds == null) {
				return 0;
			}

			long lid = lProfile.uid;
			long rid = rProfile.uid;
			// Example with orderedIds [5, 9, 3]: profiles for 3, 5, 9 sort as 5, 9, 3. A uid
			// missing from the list gets index −1 and sorts before all listed ones. Indices stay
			// within the list size, so the subtraction cannot overflow.
			return orderedIds.indexOf(lid) - orderedIds.indexOf(rid);
		}
	}

	/**
	 * 处理所有广播的监听
	 */
	private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {

		// Dispatches on the action; every branch first checks that the broadcast belongs to this
		// page or this conversation.
		@Override
		public void onReceive(Context context, final Intent data) {
			String action = data.getAction();

			if ("com.workapp.conversation.member.CHANGED".equals(action)) {
				final String cid = data.getStringExtra("cid");

				// A broadcast without a cid is treated as belonging to this conversation; only a
				// different cid is ignored.
				if (cid != null && !cid.equals(conversationId)) {
					return;
				}

				// The broadcast's own list replaces the shown members. A missing total defaults to
				// 0, so updateMembers then shows the list size.
				final ArrayList members = data.getParcelableArrayListExtra("conversation_members");
				final int totalCount = data.getIntExtra("conversation_total_members_count", 0);
				RimetLog.info(LOG_TAG, "member, Receive ACTION_CONVERSATION_MEMBERS_CHANGED, list has "
						+ members.size() + " 人, total member " + totalCount + " 人");
				updateMembers(members, totalCount);
			} else if ("com.workapp.choose.people.from.contact".equals(action)) {
				// Only results from choosers opened by this page are accepted.
				if (!ACTIVITY_IDENTIFY_VALUE.equals(data.getStringExtra("activity_identify"))) {
					return;
				}

				// With the dialog enabled the user first picks how to add, and that choice and
				// scene reach onMembersChosen. Otherwise both are passed as null.
				if (IMGrayUtil.isAddMemberDialogEnabled()) {
					long[] choosedMemberIds = null;
					if (data.getExtras() != null) {
						choosedMemberIds = data.getExtras().getLongArray("choose_user_ids");
					}
					int memberCount = 0;
					if (choosedMemberIds != null) {
						memberCount = choosedMemberIds.length;
					}

					IMDialogUtils.showAddMemberDialog(getActivity(), displayConversation.mConversation, memberCount,
							new IMDialogUtils.DialogListener() {
								@Override
								public void onConfirm(IMDialogUtils.ADD_MEMBER_DIALOG_TYPE type, String scene) {
									onMembersChosen(data, type, scene);
								}
							});
				} else {
					onMembersChosen(data, null, null);
				}

			} else if ("com.workapp.choose.people.from.group.member".equals(action)) {
				String identifyValue = data.getStringExtra("activity_identify");
				// After a transfer the user is no longer owner and the role drops to ordinary;
				// isAdmin is left unchanged.
				if ("activity_identify_transfer_success".equals(identifyValue)) {
					isOwner = false;
					myRole = Member.RoleType.ORDINARY;
				} else if ("activity_identify_remove".equals(identifyValue)) {
					// The chosen identities are removed on the server. On success those uids are
					// dropped from allMembers, ConversationTools is told, with local sync unless
					// the config skips it, and the grid is redrawn with the conversation's total.
					GroupRemoveMemberFullFlowStatistics.getInstance().startFlowWithSubType("settings");
					ArrayList<UserIdentityObject> members = data.getParcelableArrayListExtra("choose_user_identities");

					ConversationSettingUtils.removeMembers(ConversationSettingsActivityV2.this, displayConversation.mConversation, orgId, members, new ConversationSettingUtils.ICommonCallback<List<Long>>() {
						@Override
						public void onStart() {
							showProgressDialog(R.string.removing);
						}

						@Override
						public void onSuccess(List<Long> memberIds) {
							dismissProgressDialog();
							if (allMembers != null) {
								for (Iterator<UserProfileObject> iterator = allMembers.iterator(); iterator.hasNext();) {
									UserProfileObject object = iterator.next();
									if (object != null && memberIds != null && memberIds.contains(object.uid)) {
										iterator.remove();
									}
								}

								ConversationTools.getInstance().onMembersRemoved(displayConversation.mConversation, allMembers,
										memberIds, !IMInterface.getInterfaceImpl().getConfigModel().skipLocalMemberSync);
								updateMembers(allMembers, displayConversation.mConversation.totalMembers());
							}
							IMBizMonitor.commitSuccess(BizType.GROUP_MEMBER_MANAGER);
						}

						@Override
						public void onFail(String errorCode, String errorMsg) {
							dismissProgressDialog();
							IMBizMonitor.commitFail(BizType.GROUP_MEMBER_MANAGER, errorCode, errorMsg);
						}
					});
				}
			} else if ("action_announce_send_success".equals(action)) {
				// Only an announcement sent from this page instance carries sessionSeed, so other
				// pages' announcements leave it open.
				long seed = data.getLongExtra("intent_key_announce_seed", 0);
				if (sessionSeed == seed) {
					finish();
				}
			} else if ("intent_action_chat_theme_applied".equals(action)) {
				// Closes the page when the theme applied was the one opened from this page's menu
				// seed.
				long seed = IntentUtils.getLongExtra(data, "intent_key_menu_seed", 0);
				if (menuSeed == seed) {
					finish();
				}
			} else if ("intent_action_refresh_setting_red_dot".equals(action)) {
				refreshAdsView();
			} else if ("intent_action_im_save_edit_group_icon".equals(action)
					&& TextUtils.equals(data.getStringExtra("cid"), conversationId)) {
				Conversation conversation = getConversation();
				if (conversation != null) {
					// Whether the icon is an enterprise icon is read from the conversation's
					// "use_enterprise_icon" extension, not from the broadcast.
					boolean isEnterprise = "1".equals(conversation.extension("use_enterprise_icon"));
					CustomIconObject customIcon =
							(CustomIconObject) data.getSerializableExtra("intent_key_custom_group_icon");
					updateGroupIconV2(customIcon, isEnterprise);
				}
			}
		}
	};

	/**
	 * Keeps at most one dialog by dismissing the previous one. No dialog is created once the
	 * activity is destroyed. It cannot be cancelled, so the user waits for the add or remove call
	 * to finish.
	 */
	private void showProgressDialog(int resMessageID) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (!this.isDestroyed()) {
			progressDialog = new DDProgressDialog(this);
			progressDialog.setMessage(getString(resMessageID));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Loading starts only when rpcAccess says this conversation's members should be loaded.
	 */
	private void loadMembersIfNeeded() {
		if (displayConversation != null && displayConversation.mConversation != null
				&& rpcAccess.shouldLoadMembers(displayConversation.mConversation)) {
			loadMembersFromCache();
		}
	}

	/**
	 * A non-empty cached list is used directly; an empty or missing cache falls back to the
	 * conversation service.
	 */
	private void loadMembersFromCache() {
		if (displayConversation != null && displayConversation.mConversation != null) {
			String cid = displayConversation.mConversation.conversationId();
			List<MemberObject> cachedMembers = ChatSettingsCacheManager.getInstance().getMembers(cid);
			if (!CollectionUtils.isEmpty(cachedMembers)) {
				onMembersLoaded(cachedMembers);
			} else {
				loadMembersFromService();
			}
		}
	}

	/**
	 * Lists the conversation's members and turns them into ids, owner id, admin ids and the user's
	 * role, like onMembersLoaded does for MemberObject lists, before passing them on to
	 * onMemberIdsLoaded.
	 */
	private void loadMembersFromService() {
		IMEngine.getIMService(ConversationService.class).listMembers(
				((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback() {
					@Override
					public void onProgress(Object o, int i) {
					}

					@Override
					public void onSuccess(Object o) {
						List<Member> members = (List<Member>) o;
						if (CollectionUtils.isEmpty(members) || displayConversation == null) {
							return;
						}
						List<Long> ids = new ArrayList<Long>();
						long selfUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
						HashSet<Long> adminIds = new HashSet<Long>();
						long ownerId = 0;
						for (Member member : members) {
							if (member == null || member.user() == null) {
								continue;
							}
							long openId = member.user().openId();
							boolean firstMasterOnly = IMGrayUtil.isFirstMasterOnlyEnabled();
							// && binds tighter than ||. With first-master-only on, only the first
							// MASTER counts as owner and later ones fall through to the admin and
							// ordinary checks. With it off, every MASTER overwrites the owner, so
							// the last one wins and isOwner reflects that last one.
							if (firstMasterOnly && member.roleType() == Member.RoleType.MASTER && ownerId == 0
									|| !IMGrayUtil.isFirstMasterOnlyEnabled() && member.roleType() == Member.RoleType.MASTER) {
								// The owner is kept out of ids; onMemberIdsLoaded puts the owner
								// back at the front.
								isOwner = selfUid == openId;
								ownerId = openId;
								continue;
							}
							if (GroupAdminUtils.isGroupAdmin(displayConversation.mConversation, member)) {
								adminIds.add(openId);
								if (selfUid == openId) {
									isAdmin = true;
								}
							}
							ids.add(openId);
						}
						memberIds = ids;
						// The role is only raised here. When the user is neither owner nor admin,
						// myRole keeps its previous value.
						if (isOwner) {
							myRole = Member.RoleType.MASTER;
						} else if (isAdmin) {
							myRole = Member.RoleType.ADMIN;
						}
						onMemberIdsLoaded(ownerId, ids, adminIds);
					}

					@Override
					public void onException(String code, String reason) {
						// On failure the spinner is hidden and a fault event is recorded; the grid
						// keeps whatever it showed.
						hideProgressLayout();
						((Statistics) Doraemon.getArtifact("STATISTICS")).commitFaultEvent(11106);
					}
				}, Callback.class, this), displayConversation.mConversation.conversationId(), 0, 2147483646);
	}

	/**
	 * Maps MemberObject roles onto owner, admin ids and the user's role; the role codes are listed
	 * in the comment below. Deleted members are skipped, and admins are only recognised when the
	 * group has admins enabled. isAdmin is only ever set to true here.
	 */
	private void onMembersLoaded(List<MemberObject> members) {
		if (CollectionUtils.isEmpty(members) || displayConversation == null) {
			return;
		}
		List<Long> ids = new ArrayList<Long>();
		long ownerId = 0;
		long selfUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
		HashSet<Long> adminIds = new HashSet<Long>();
		boolean adminEnabled = GroupAdminUtils.isAdminEnabled(displayConversation.mConversation);
		for (MemberObject member : members) {
			if (member == null || member.isDeleted()) {
				continue;
			}
			long uid = member.getMemberId();
			long role = member.getRole();
			// 1: 群主, 2: 管理员
			if (role == 1) {
				isOwner = selfUid == uid;
				ownerId = uid;
				continue;
			}
			if (adminEnabled && member.getRole() == 2) {
				adminIds.add(uid);
				if (selfUid == uid) {
					isAdmin = true;
				}
			}
			ids.add(uid);
		}
		memberIds = ids;
		if (isOwner) {
			myRole = Member.RoleType.MASTER;
		} else if (isAdmin) {
			myRole = Member.RoleType.ADMIN;
		}
		onMemberIdsLoaded(ownerId, ids, adminIds);
	}

	/**
	 * The central step after members are known. It refreshes the ads view and rebinds plugins with
	 * the new admin flag. When an owner is known it also settles the owner-dependent UI and
	 * memberViewMode. It then loads the owner profile and fetches profiles for the first 50 ids to
	 * fill the grid.
	 */
	private void onMemberIdsLoaded(long ownerId, List<Long> ids, final HashSet<Long> adminIds) {
		refreshAdsView();
		bindPluginMenus(menuListPlugins, pluginAreaLayout);
		if (ownerId != 0) {
			// This also changes memberIds, which is the same list object, so both now hold the
			// owner first.
			ids.add(0, ownerId);
			updateEditIcon();
			if (shouldShowGroupIconGuide()) {
				showGroupIconGuide(groupAvatarView);
			}
			if (isOwner) {
				refreshMenuState();
			}
			// Show-history type 1 reveals the tip about history being visible to new members;
			// other types hide it.
			if (displayConversation.mConversation.getShowHistoryType() == 1) {
				findViewById(R.id.tv_show_history_desc_tips).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.tv_show_history_desc_tips).setVisibility(View.GONE);
			}
			Map<String, String> localExtras = displayConversation.mConversation.localExtras();
			if (localExtras == null) {
				localExtras = new HashMap<String, String>();
			}
			// The owner id is stored in the conversation's local extras, keeping any existing
			// extras.
			localExtras.put("owner_id", String.valueOf(ownerId));
			displayConversation.mConversation.updateLocalExtras(localExtras);
			if (displayConversation != null) {
				boolean specialGroup = ConversationUtils.isIndustryGroup(displayConversation.mConversation)
						|| ConversationUtils.isManagedGroup(displayConversation.mConversation);
				// Example: strict-org groups, and owner-only groups for ordinary members, get mode
				// 2. Owners and admins of ordinary groups get mode 0. Ordinary members of open
				// groups get mode 1, add only. Industry and managed groups always get mode 2.
				if (isStrictOrgSetting(false)) {
					memberViewMode = 2;
				} else if (displayConversation.mConversation.getOnlyOwnerModifiable()) {
					if (!isOwner && !isAdmin) {
						memberViewMode = 2;
					} else if (!specialGroup) {
						memberViewMode = 0;
					} else {
						memberViewMode = 2;
					}
				} else if (!specialGroup) {
					if (!isOwner && !isAdmin) {
						memberViewMode = 1;
					} else {
						memberViewMode = 0;
					}
				} else {
					memberViewMode = 2;
				}
			}
			if (avatarAdapter != null) {
				avatarAdapter.notifyDataSetChanged();
			}
			updateEnterpriseInfo(null);
		}
		// Runs even when no owner was found, in which case the id passed is 0.
		loadOwnerProfile(ownerId);
		// Example: 120 ids → profiles for the first 50 only, owner included. The grid shows at
		// most 7 and the label uses totalMembers, so the rest are not needed here.
		if (ids.size() > 50) {
			ids = ids.subList(0, 50);
		}
		final List<Long> orderedIds = ids;
		ApiEventListener listener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener() {
			@Override
			public void onDataReceived(Object o) {
				List<UserProfileObject> profiles = (List<UserProfileObject>) o;
				hideProgressLayout();
				if (profiles == null) {
					return;
				}
				// The admin list is rebuilt only when admins exist. add is reached only for uids
				// in adminIds, which is then non-empty, so the list exists whenever it is used.
				if (!adminIds.isEmpty()) {
					specialMembers = new ArrayList<UserProfileObject>();
				}
				List<UserProfileObject> sortedProfiles = new ArrayList<UserProfileObject>();
				for (UserProfileObject profile : profiles) {
					sortedProfiles.add(profile);
					if (profile != null && adminIds.contains(profile.uid)) {
						specialMembers.add(profile);
					}
				}
				Collections.sort(sortedProfiles, new ConversationMemberComparator(orderedIds));
				// updateMembers sets the larger of list size and total; the second call then
				// leaves the label at the conversation's totalMembers.
				int totalMembers = displayConversation.mConversation.totalMembers();
				updateMembers(sortedProfiles, totalMembers);
				setConversationMemberCount(totalMembers);
			}

			@Override
			public void onException(String errorCode, String errorMessage) {
				hideProgressLayout();
				Log.e("getUserProfileList", errorMessage);
			}

			@Override
			public void onProgress(Object o, int progress) {
			}
		}, ApiEventListener.class, this);
		ContactInterface.getInterfaceImpl().getUserProfileList(ids, listener, true);
	}

	/**
	 * Keeps the page in step with changes to the shown conversation; each callback filters on its
	 * conversation id before acting.
	 */
	private ConversationChangeListener conversationListener = new ConversationChangeListener() {

		@Override
		public void onAuthorityChanged(List<Conversation> conversations) {
			if (CollectionUtils.isEmpty(conversations)) {
				return;
			}
			for (Conversation conversation : conversations) {
				if (conversation == null || TextUtils.isEmpty(conversation.conversationId()) || displayConversation == null || displayConversation.mConversation == null) {
					continue;
				}

				if (conversation.conversationId().equals(displayConversation.mConversation.conversationId())) {
					// A change in authority replaces the wrapper with a fresh display object for
					// the same conversation.
					displayConversation = DingtalkConversation.castToDisplay(conversation);
				}
			}
		}

		@Override
		public void onGroupOwnerChange(Conversation conversation) {
			if (conversation == null || TextUtils.isEmpty(conversation.conversationId()) || displayConversation == null || displayConversation.mConversation == null) {
				return;
			}

			if (conversation.conversationId().equals(displayConversation.mConversation.conversationId())) {
				// Ownership moved: isOwner is recomputed, the new owner's profile is loaded and
				// the role becomes MASTER or ORDINARY; isAdmin is left unchanged.
				isOwner = GroupAdminUtils.isGroupOwner(conversation);
				loadOwnerProfile(conversation.getOwnerId());
				myRole = isOwner ? Member.RoleType.MASTER : Member.RoleType.ORDINARY;
			}
		}

		@Override
		public void onShowHistoryTypeChanged(List<Conversation> conversations) {
			super.onShowHistoryTypeChanged(conversations);

			// Matches on the intent's conversation id and stops after the first match.
			if (TextUtils.isEmpty(conversationId) || CollectionUtils.isEmpty(conversations)) {
				return;
			}

			for (Conversation conversation : conversations) {
				if (conversation == null || !conversationId.equals(conversation.conversationId())) {
					continue;
				}

				if (conversation.getShowHistoryType() == 1) {
					findViewById(R.id.tv_show_history_desc_tips).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.tv_show_history_desc_tips).setVisibility(View.GONE);
				}
                break;
			}
		}

		@Override
		public void onTagChanged(List<Conversation> conversations) {
			if (CollectionUtils.isEmpty(conversations)) {
				return;
			}

			for (Conversation item : conversations) {
				if (item == null || TextUtils.isEmpty(item.conversationId()) || displayConversation == null || displayConversation.mConversation == null) {
					continue;
				}

				if (item.conversationId().equals(displayConversation.mConversation.conversationId())) {
					// The org id is read from "id", falling back to "orgId". Empty or literal
					// "null" values keep the old orgId, and a parse failure is logged and keeps it
					// too.
					String id = item.extension("id");
					if (TextUtils.isEmpty(id)) {
						id = item.extension("orgId");
					}
					if (!TextUtils.isEmpty(id) && !"null".equals(id)) {
						try {
							orgId = Long.valueOf(id);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The tag state is updated before the menu state and enterprise row, which
					// both read it.
					isOrgTagged = (item.tag() == 2);
					refreshMenuState();

					updateEnterpriseInfo(id);
				}
			}
		}

		// Counts are redrawn from each matching event's own totalMembers.
		@Override
		public void onMemberCountChanged(List<Conversation> conversations) {
			if (conversations == null || conversations.size() <= 0) {
				return;
			}

			for (Conversation conversation : conversations) {
				if (displayConversation != null && displayConversation.mConversation != null && displayConversation.mConversation.conversationId() != null
						&& displayConversation.mConversation.conversationId().equals(conversation.conversationId())) {
					setConversationMemberCount(conversation.totalMembers());
				}
			}
		}

		// The local object is synced first so updateAvatar reads the new icon.
		@Override
		public void onIconChanged(List<Conversation> conversations) {
			if (CollectionUtils.isEmpty(conversations)) {
				return;
			}

			for (Conversation conversation : conversations) {
				if (displayConversation != null && displayConversation.mConversation != null && displayConversation.mConversation.conversationId() != null
						&& displayConversation.mConversation.conversationId().equals(conversation.conversationId())) {
					displayConversation.mConversation.sync();
					updateAvatar(displayConversation);
				}
			}
		}

		// Only kicked-out and disbanded statuses are handled, over a copy of the list.
		// handleConversationChanged does its own conversation id check.
		@Override
		public void onStatusChanged(List<Conversation> conversationList) {
			if (conversationList == null) {
				return;
			}

			List<Conversation> list = new ArrayList<Conversation>(conversationList);
			for (Conversation conversation : list) {
				if (conversation == null) {
					continue;
				}

				if (conversation.status() == Conversation.ConversationStatus.KICKOUT || conversation.status() == Conversation.ConversationStatus.DISBAND) {
					handleConversationChanged(conversation);
				}
			}
		}

		// After syncing and redrawing the avatar, the org tag is re-read. An org-tagged
		// conversation also takes its org id from ConversationUtils and refreshes the setting
		// funcs. Menu state and the enterprise row then follow the new tag.
		@Override
		public void onExtensionChanged(List<Conversation> conversations) {
			if (CollectionUtils.isEmpty(conversations)) {
				return;
			}

			for (Conversation conversation : conversations) {
				if (displayConversation != null && displayConversation.mConversation != null && displayConversation.mConversation.conversationId() != null
						&& displayConversation.mConversation.conversationId().equals(conversation.conversationId())) {
					displayConversation.mConversation.sync();
					updateAvatar(displayConversation);

					if (conversation.tag() == 2) {
						isOrgTagged = true;
						orgId = ConversationUtils.getOrgId(conversation);
						funcManager.refresh();
					} else {
						isOrgTagged = false;
					}
					refreshMenuState();
					updateEnterpriseInfo(String.valueOf(orgId));
				}
			}
		}

		// Private extension changes only sync the local object; nothing is redrawn.
		@Override
		public void onPrivateExtensionChanged(List<Conversation> cnversations) {
			if (ListUtils.isEmpty(cnversations)) {
				return;
			}

			for (Conversation list : cnversations) {
				if (displayConversation != null && displayConversation.mConversation != null && TextUtils.equals(displayConversation.mConversation.conversationId(),
						list.conversationId())) {
					displayConversation.mConversation.sync();
				}
			}
		}

		@Override
		public void onTitleChanged(List<Conversation> conversations) {
			if (CollectionUtils.isEmpty(conversations)) {
				return;
			}

			for (Conversation conversation : conversations) {
				if (displayConversation != null && displayConversation.mConversation != null && displayConversation.mConversation.conversationId() != null
						&& displayConversation.mConversation.conversationId().equals(conversation.conversationId())) {
					displayConversation.mConversation.sync();
					updateTitle();
				}
			}
		}

		// The count is redrawn because the expand tip in setConversationMemberCount depends on the
		// member limit.
		@Override
		public void onMemberLimitChanged(List<Conversation> conversations) {
			if (CollectionUtils.isEmpty(conversations)) {
				return;
			}

			for (Conversation conversation : conversations) {
				if (displayConversation != null && displayConversation.mConversation != null && displayConversation.mConversation.conversationId() != null
						&& displayConversation.mConversation.conversationId().equals(conversation.conversationId())) {
					setConversationMemberCount(displayConversation.mConversation.totalMembers());
				}
			}
		}

		// Both group id and searchable changes reload the group id state through refreshGroupId.
		@Override
		public void onGroupIdChange(Conversation conversation) {
			refreshGroupId(conversation);
		}

		@Override
		public void onGroupSearchableChange(Conversation conversation) {
			refreshGroupId(conversation);
		}

		// Only changes that include the user matter. ORDINARY and ADMIN update isAdmin, other role
		// values leave it, and myRole always follows the new value.
		@Override
		public void onMemberRoleChange(Conversation conversation, int roleType, List<Long> uids) {
			if (displayConversation == null || displayConversation.mConversation == null || conversation == null || !TextUtils.equals(conversation.conversationId(), displayConversation.mConversation.conversationId())) {
				return;
			}

			long self = DingtalkBase.getInstance().getDDContext().getCurrentUid();
			if (uids != null && uids.contains(self)) {
				if (roleType == Member.RoleType.ORDINARY.typeValue()) {
					isAdmin = false;
				} else if (roleType == Member.RoleType.ADMIN.typeValue()) {
					isAdmin = true;
				}

				myRole = Member.RoleType.fromValue(roleType);
			}
		}

		// A matching conversation object replaces the shown one, so later reads see the new local
		// extras.
		@Override
		public void onLocalExtrasChanged(List<Conversation> conversations) {
			if (conversations == null || displayConversation == null || displayConversation.mConversation == null) {
				return;
			}
			for (Conversation conversation : conversations) {
				if (conversation != null && conversation.equals(displayConversation.mConversation)) {
					displayConversation.mConversation = conversation;
				}
			}
		}
	};

	/**
	 * Reacts to a kicked-out or disbanded status of this conversation. It updates the member count
	 * and shows the blocking exit dialog; other conversations are ignored.
	 */
	private void handleConversationChanged(Conversation conversation) {

		if (conversation == null) {
			return;
		}

		if (conversation.conversationId() == null || !conversation.conversationId().equals(conversationId)) {
			return; // 不是当前的会话，不处理
		}

		// 同步群人数
		if (displayConversation != null && displayConversation.mConversation != null) {
			// A changed count below MAX_COUNT reloads members, because the grid shows every member
			// then. Example: 8 → 6 reloads; 20 → 19 only updates the label.
			if (displayConversation.mConversation.totalMembers() != conversation.totalMembers()) {
				// 人数少于7人时重新加载成员头像
				if (conversation.totalMembers() < AvatarAdapter.MAX_COUNT) {
					loadMembers(conversationId);
				}
			}
		}
		RimetLog.info(LOG_TAG, "member, handleConversationChanged, has " + conversation.totalMembers() + " 人");
		setConversationMemberCount(conversation.totalMembers());

		if (conversation.status() == Conversation.ConversationStatus.KICKOUT) {
			showExitDialog(R.string.conversation_kickoff);
		} else if (conversation.status() == Conversation.ConversationStatus.DISBAND) {
			showExitDialog(R.string.conversation_disband_warning);
		}
	}

	/**
	 * Reloads members whenever MemberService reports new data for this conversation.
	 */
	private final MemberDataSourceListener memberDataListener = new MemberDataSourceListener() {
		@Override
		public void onSourceUpdated(String cid) {
			if (TextUtils.equals(conversationId, cid)) {
				loadMembers(cid);
			}
		}
	};

	/**
	 * Single chats open the peer's profile. In groups, users who may modify the icon (owner,
	 * admin, or anyone when not owner-only) get a menu, and others just preview the custom or
	 * group icon when one exists.
	 */
	private final View.OnClickListener avatarClickListener = new View.OnClickListener() {
		private DingtalkMenuAdapter menuAdapter;

		@Override
		public void onClick(View v) {
			if (displayConversation == null || displayConversation.mConversation == null) {
				return;
			}
			DoraemonTools.getUserTrack().uploadClickPropsWithSpmD("Click_GroupChatAvatar", getPageArgs());
			if (!isGroupConversation()) {
				long memberId = ConversationUtils.getChatterUid(displayConversation.mConversation.conversationId());
				navToUserProfile(memberId);
				return;
			}

			// Icon sources: the custom icon, the group icon with extension "icon" as fallback, and
			// the group's default icon.
			String customIcon = ConversationUtils.getCustomGroupIcon(displayConversation.mConversation);
			String groupIcon = displayConversation.mConversation.groupIcon();
			if (TextUtils.isEmpty(groupIcon)) {
				groupIcon = displayConversation.mConversation.extension("icon");
			}
			String defaultIcon = displayConversation.mConversation.extension("groupDefaultIcon");
			boolean needNotify = false;
			boolean canModify = isOwner || isAdmin || !displayConversation.mConversation.getOnlyOwnerModifiable();
			ArrayList<MenuObject> menuItems = new ArrayList<MenuObject>();
			if (canModify) {
				if (!TextUtils.isEmpty(customIcon) || !TextUtils.isEmpty(groupIcon)) {
					menuItems.add(new MenuObject(PHOTO_LIST_MENU_LARGER_IMAGE, getString(R.string.im_larger_image)));
				}
				menuItems.add(new MenuObject(PHOTO_LIST_MENU_UPDATE_AVATAR, getString(R.string.im_update_group_icon)));
				// Remove is offered for a custom icon, or for a group icon that differs from the
				// default. Example: only custom set → view, update, remove; group icon equal to
				// default → view, update.
				if (!TextUtils.isEmpty(customIcon)) {
					menuItems.add(new MenuObject(PHOTO_LIST_MENU_REMOVE_AVATAR, getString(R.string.im_remove_group_icon)));
				} else if (!TextUtils.isEmpty(groupIcon) && !TextUtils.isEmpty(defaultIcon) && !TextUtils.equals(groupIcon, defaultIcon)) {
					menuItems.add(new MenuObject(PHOTO_LIST_MENU_REMOVE_AVATAR, getString(R.string.im_remove_group_icon)));
				}
			} else if (!TextUtils.isEmpty(customIcon)) {
				previewImage(customIcon);
			} else if (!TextUtils.isEmpty(groupIcon)) {
				previewImage(groupIcon);
			}

			if (menuAdapter == null) {
				menuAdapter = new DingtalkMenuAdapter(ConversationSettingsActivityV2.this);
			}
			menuAdapter.setData(menuItems);
			// An empty menu means the icon was only previewed or there is nothing to show.
			if (menuItems.size() <= 0) {
				return;
			}

			// The dialog and its handler are built once. Later clicks only replace the adapter
			// data and notify it before showing again.
			if (avatarMenuDialog == null) {
				avatarMenuDialog = new DDAppCompatAlertDialog.Builder(ConversationSettingsActivityV2.this);
				avatarMenuDialog.setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Guards against positions outside the current menu data.
						if (which < 0 || which >= menuAdapter.getCount()) {
							return;
						}
						int menuId = ((MenuObject) menuAdapter.getItem(which)).id;
						if (menuId == PHOTO_LIST_MENU_REMOVE_AVATAR) {
							DoraemonTools.getUserTrack().uploadClickPropsWithSpmD("Click_GroupChatDeleteAvatar", getPageArgs());
							showRemoveAvatarConfirm();
						} else if (menuId == PHOTO_LIST_MENU_LARGER_IMAGE) {
							if (displayConversation != null && displayConversation.mConversation != null) {
								DoraemonTools.getUserTrack().uploadClickPropsWithSpmD("Click_GroupChatBrowseAvatar", getPageArgs());
								String custom = ConversationUtils.getCustomGroupIcon(displayConversation.mConversation);
								String icon = displayConversation.mConversation.groupIcon();
								// The preview prefers the custom icon over the group icon.
								previewImage(TextUtils.isEmpty(custom) ? icon : custom);
							}
						} else if (menuId == PHOTO_LIST_MENU_UPDATE_AVATAR) {
							if (displayConversation == null || displayConversation.mConversation == null) {
								return;
							}
							DoraemonTools.getUserTrack().uploadClickPropsWithSpmD("Click_GroupChatModifyAvatar", getPageArgs());
							// The newer page saves the icon itself and reports back by broadcast;
							// the older editor returns through onActivityResult with
							// REQUEST_CODE_GROUP_AVATAR.
							if (useNewAvatarFlow) {
								IMNavigator.navToGroupAvatarPage(ConversationSettingsActivityV2.this, conversationId);
							} else {
								ConversationSettingUtils.navToGroupIconEdit(ConversationSettingsActivityV2.this,
										displayConversation.mConversation, false, REQUEST_CODE_GROUP_AVATAR);
							}
						}
					}
				});
			} else {
				needNotify = true;
			}
			if (needNotify) {
				menuAdapter.notifyDataSetChanged();
			}
			avatarMenuDialog.create().setCanceledOnTouchOutside(true);
			avatarMenuDialog.show();
		}

		// After confirmation it builds a system message, then sets the icon back to AUTOMATIC with
		// that message. The view then shows the default icon, or the returned icon when no default
		// is set. The "icon" and "use_enterprise_icon" extensions are cleared at once, without
		// waiting for either callback.
		private void showRemoveAvatarConfirm() {
			DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(ConversationSettingsActivityV2.this);
			builder.setMessage(R.string.remove_conversation_avatar_confirm)
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (displayConversation == null || displayConversation.mConversation == null) {
								return;
							}
							showLoadingDialog();
							ConversationTools.getInstance().buildSystemMessageAsync(conversationId, orgId,
									UserEngineInterface.getInterfaceImpl().getCurrentUid(), null,
									ConversationTools.BuildPurpose.removeGroupAvatar, new Callback() {
										@Override
										public void onProgress(Object o, int i) {
										}

										@Override
										public void onSuccess(Object o) {
											displayConversation.mConversation.updateGroupIcon(Conversation.GroupIconType.AUTOMATIC,
													null, (Message) o, new Callback() {
														@Override
														public void onProgress(Object o, int i) {
														}

														@Override
														public void onSuccess(Object o) {
															GroupIconObject iconObject = (GroupIconObject) o;
															String defaultIcon = displayConversation.mConversation.extension("groupDefaultIcon");
															if (!TextUtils.isEmpty(defaultIcon)) {
																groupAvatarView.setAvatar(null, defaultIcon);
															} else if (iconObject != null) {
																groupAvatarView.setAvatar(null, iconObject.groupIcon);
															}
															dismissLoadingDialog();
														}

														@Override
														public void onException(String code, String reason) {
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
							Map<String, String> updates = new HashMap<String, String>();
							updates.put("icon", "");
							updates.put("use_enterprise_icon", "");
							displayConversation.mConversation.updateExtensionByKeys(updates, null);
						}
					});
			builder.show();
		}
	};

	/**
	 * Updates the member count label and the "group is full" tip. It does nothing until the views
	 * exist or when the count is hidden for this conversation; the tip part also depends on a
	 * flavor flag.
	 */
	private void setConversationMemberCount(int totalCount) {
		if (memberCountView == null || expandTipsView == null) {
			return;
		}

		if (displayConversation != null && ConversationUtils.isMemberCountHidden(displayConversation.mConversation)) {
			return;
		}

        RimetLog.info(LOG_TAG, "member, setConversationMemberCount, has " + totalCount + " 人");
		String memberCount = String.valueOf(totalCount);
		memberCountView.setText(getString(R.string.member_count, memberCount));

		if (!FlavorConfigUtils.getBooleanOr(R.string.enable_expand_group_member, true)) {
			return;
		}

		// A missing conversation or a limit of 0 falls back to 500.
		int memberLimit = 500;
		if (displayConversation != null && displayConversation.mConversation != null) {
			memberLimit = displayConversation.mConversation.getMemberLimit();
		}

		if (memberLimit == 0) {
			memberLimit = 500;
		}

		// The tip shows only at exactly the limit and only to the owner or admins. Example: limit
		// 500, 500 members, owner → red count plus tip; 499 members, or an ordinary member →
		// normal colour, no tip.
		if (totalCount != memberLimit || (!isOwner && !isAdmin)) {
			// 未达上限或不是群主/管理员时不显示提示
			memberCountView.setTextColor(getResources().getColor(R.color.ui_common_level2_base_color));
			expandTipsView.setVisibility(View.GONE);
		} else { // 群主和管理员，显示人数高亮，下面加提示文字
			memberCountView.setTextColor(getResources().getColor(R.color.ui_common_red1_color));
			expandTipsView.setVisibility(View.VISIBLE);

			Spanned converted;
			final String learnUrl = "https://csmobile.alipay.com/detailSolution.htm?knowledgeType=1&scene=dd_lt&questionId=201602065877";
			if (isOrgTagged && ConversationUtils.isStrictOrgGroup(displayConversation.mConversation)) {
				String normalStr = getString(R.string.and_im_group_member_expand_strict_tip);
				// MessageFormat fills the count and the learn-more link into the tip template, and
				// Html.fromHtml turns it into spans.
				converted = Html.fromHtml(MessageFormat.format(normalStr, totalCount, learnUrl));
			} else {
				String normalStr = getString(R.string.and_im_group_member_expand_normal_tip);
				converted = Html.fromHtml(MessageFormat.format(normalStr, totalCount, learnUrl));
			}
			SpannableString spannable = new SpannableString(converted);
			// Link spans are swapped for RimeURLSpan, and LinkMovementMethod makes them clickable.
			replaceUrlSpans(spannable, expandTipsView);
			expandTipsView.setText(spannable);
			expandTipsView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * 被踢出或群解散时弹窗，用户确认后删除会话并回到首页
	 * @param stringResId
	 */
	private void showExitDialog(int stringResId) {
		DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
		// Neither the back key nor a touch outside closes it, so the user must confirm. Confirming
		// removes the conversation locally and goes to the home page.
		builder.setTitle(R.string.tip).setMessage(stringResId).setCancelable(false).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (displayConversation != null && displayConversation.mConversation != null) {
					displayConversation.mConversation.remove();
				}
				MainModuleInterface.getInterfaceImpl().nav2HomePage(ConversationSettingsActivityV2.this, null);
			}
		});
		builder.show().setCanceledOnTouchOutside(false);
	}

	/**
	 * Only a non-null result replaces ownerProfile; errors keep the previous one.
	 */
	private void loadOwnerProfile(long ownerId) {
		ContactInterface.getInterfaceImpl().getUserProfileExtension(ownerId, 0, new ApiEventListener() {
			@Override
			public void onDataReceived(Object o) {
				UserProfileExtensionObject extensionObject = (UserProfileExtensionObject) o;
				if (extensionObject != null) {
					ownerProfile = extensionObject;
				}
			}

			@Override
			public void onException(String errorCode, String errorMessage) {
			}

			@Override
			public void onProgress(Object o, int progress) {
			}
		});
	}

	/**
	 * Redraws the tag row, then the enterprise line. Org members in an org-tagged group see the
	 * org subtitle. Other groups, except cooperation and service groups, see the enterprise name,
	 * while those two keep whatever was shown. displayConversation must be loaded.
	 */
	private void updateEnterpriseInfo(String orgId) {
		GroupTagUnifyService.getInstance().showTag(this, groupTagLayout, displayConversation.mConversation);

		// 组织群展示组织名片信息
		if (hasOrgEmployees && isGroupChatFlag && isOrgTagged) {
			setEnterpriseName(getOrgSubTitle(orgId), null);
		}
		else if (!ConversationUtils.isCooperationGroup(displayConversation.mConversation) && !ConversationUtils.isServiceGroup(displayConversation.mConversation)) {
			setEnterpriseName(ConversationUtils.getEnterpriseName(displayConversation.mConversation), null);
		}
    }

    /**
     * Resolves the org name from the given id, falling back to extensions "id" then "orgId". A
     * non-empty "groupSubTitle" extension wins over everything. Strict-org groups with a known
     * name get an all-members or department wording; otherwise the plain name, possibly null, is
     * returned.
     */
    private String getOrgSubTitle(String orgId) {
        String orgName = null;
		if (hasOrgEmployees && isGroupChatFlag && isOrgTagged) {
			if (TextUtils.isEmpty(orgId)) {
				orgId = displayConversation.mConversation.extension("id");
			}
			if (TextUtils.isEmpty(orgId)) {
				orgId = displayConversation.mConversation.extension("orgId");
			}
            orgName = ConversationUtils.getOrgName(orgId);
        }
        if (displayConversation != null && displayConversation.mConversation != null) {
            String groupSubTitle = displayConversation.mConversation.extension("groupSubTitle");
            if (!TextUtils.isEmpty(groupSubTitle)) {
                return groupSubTitle;
            }
			final boolean strictOrg = isStrictOrgSetting(false);
			if (strictOrg && !TextUtils.isEmpty(orgName)) {
                boolean allMembers = ConversationUtils.isAllMembersGroup(displayConversation.mConversation);
                if (allMembers) {
                    return getString(R.string.dt_conversation_all_members_tip, orgName);
                } else {
                    return getString(R.string.dt_conversation_dept_tip, orgName);
                }
            }
        }

        return orgName;
    }

    /**
     * Empty text hides the line. A null listener keeps the existing click listener, the copy
     * dialog set in initViews.
     */
    private void setEnterpriseName(String extra, View.OnClickListener listener) {
        if (TextUtils.isEmpty(extra)) {
            enterpriseNameView.setVisibility(View.GONE);
        } else {
            enterpriseNameView.setVisibility(View.VISIBLE);
            enterpriseNameView.setText(extra);
            if (listener != null) {
                enterpriseNameView.setOnClickListener(listener);
            }
        }
    }

	/**
	 * Groups show the conversation icon, or the default drawable while ConversationAvatarFetcher
	 * is asked for it. Single chats load the peer's profile and show its avatar and nick as the
	 * title.
	 */
	private void updateAvatar(DingtalkConversation data) {
		if (data == null || data.mConversation == null) {
			return;
		}

		groupAvatarView.setDefaultRes(R.drawable.default_group_icon);
		if (isGroupConversation()) {
			final String uri = IMInterface.getInterfaceImpl().getConversationIcon(data.mConversation);
			if (!TextUtils.isEmpty(uri)) {
				groupAvatarView.setAvatar(null, uri);
			} else {
				groupAvatarView.setImageResource(R.drawable.default_group_icon);
				ConversationAvatarFetcher.getInstance().fetchAvatar(data.mConversation.conversationId());
			}
		} else {
			long memberId = ConversationUtils.getChatterUid(data.mConversation.conversationId());
			ContactInterface.getInterfaceImpl().getUserProfile(memberId, new ApiEventListener() {
				@Override
				public void onDataReceived(Object o) {
					UserProfileObject object = (UserProfileObject) o;
					groupAvatarView.setAvatar(object.nick, object.avatarMediaId);
					titleView.setText(object.nick);
				}

				@Override
				public void onException(String errorCode, String errorMessage) {
				}

				@Override
				public void onProgress(Object o, int progress) {
				}
			});
		}
	}

	/**
	 * Computed once and then served from the cache unless forceRefresh is set. Only strict-org
	 * groups can be true, depending on IMInterface for their strict org id.
	 */
	private boolean isStrictOrgSetting(boolean forceRefresh) {
		if (hasStrictOrgCached && !forceRefresh) {
			return strictOrgSetting;
		}
		hasStrictOrgCached = true;
		if (displayConversation != null && ConversationUtils.isStrictOrgGroup(displayConversation.mConversation)) {
			strictOrgSetting = IMInterface.getInterfaceImpl().isShowStrictOrgSetting(ConversationUtils.getStrictOrgId(displayConversation.mConversation));
		} else {
			strictOrgSetting = false;
		}
		return strictOrgSetting;
	}

	/**
	 * Replaces each URLSpan with a RimeURLSpan for the same URL, keeping its range and flags. Null
	 * input or text without links is left alone.
	 */
	static void replaceUrlSpans(final Spannable buffer, View target) {
		if (buffer == null || target == null) {
			return;
		}
		int length = buffer.length();
		URLSpan[] spans = buffer.getSpans(0, length, URLSpan.class);
		if (spans == null || spans.length <= 0) {
			return;
		}
		for (URLSpan urlSpan : spans) {
			int start = buffer.getSpanStart(urlSpan);
			int end = buffer.getSpanEnd(urlSpan);
			int flags = buffer.getSpanFlags(urlSpan);
			buffer.removeSpan(urlSpan);
			buffer.setSpan(new RimeURLSpan(target.getContext(), urlSpan.getURL()), start, end, flags);
		}
	}

	/**
	 * Result of the older avatar editor. After a system message is built, the icon is updated as
	 * ENTERPRISE or CUSTOM according to the returned flag. The "icon" and "use_enterprise_icon"
	 * extensions are written right away, alongside the async update.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (Activity.RESULT_OK == resultCode && REQUEST_CODE_GROUP_AVATAR == requestCode) {
			final String objectUri = data.getStringExtra("avatar");
			final boolean useEnterpriseIcon = data.getBooleanExtra("use_enterprise_icon",false);

			// update conversation
			if (displayConversation != null && displayConversation.mConversation != null) {
				final ConversationTools conversationTools = ConversationTools.getInstance();
				showLoadingDialog();

				conversationTools.buildSystemMessageAsync(conversationId, orgId,
						UserEngineInterface.getInterfaceImpl().getCurrentUid(), null,
						ConversationTools.BuildPurpose.changeGroupAvatar, new Callback() {
							@Override
							public void onProgress(Object o, int i) {

							}

							@Override
							public void onSuccess(Object o) {
								Conversation.GroupIconType groupIconType;
								if (useEnterpriseIcon) {
									groupIconType = Conversation.GroupIconType.ENTERPRISE;
								} else {
									groupIconType = Conversation.GroupIconType.CUSTOM;
								}
								displayConversation.mConversation.updateGroupIcon(groupIconType, objectUri, (Message) o, new Callback() {
									@Override
									public void onProgress(Object o, int i) {

									}

									@Override
									public void onSuccess(Object o) {
										dismissLoadingDialog();
										if (o != null) {
											groupAvatarView.setAvatar(null, objectUri);
										}
									}

									@Override
									public void onException(String code, String reason) {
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
			Map<String, String> updates = new HashMap<String, String>();
			updates.put("icon", objectUri);
			updates.put("use_enterprise_icon", useEnterpriseIcon?"1":"0");
			if (displayConversation != null && displayConversation.mConversation != null) {
				displayConversation.mConversation.updateExtensionByKeys(updates, null);
			}
		}
	}

	/**
	 * Lets an active cooperation add-member flow consume the back key before the page closes.
	 */
	@Override
	public void onBackPressed() {
		if (cooperationHelper != null && cooperationHelper.handleBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

    /**
     * The edit badge shows for the owner, admins, or anyone when the group is not owner-only, the
     * same rule as canModifyGroupIcon.
     */
    private void updateEditIcon() {
        if (editIconView == null) {
            return;
        }

        boolean accessible = isOwner || isAdmin
                || displayConversation.mConversation.getOnlyOwnerModifiable() == false;
        if (accessible) {
            editIconView.setVisibility(View.VISIBLE);
        } else {
            editIconView.setVisibility(View.GONE);
        }
    }

	/**
	 * Only owners may skip the trust check, and only when trust-free adding is enabled.
	 */
	private boolean canAddWithoutTrust() {
        return isOwner && ConversationUtils.isTrustFreeAddEnabled();
    }

	/**
	 * The guide needs the newer avatar flow, permission to change the icon, and a guide not yet
	 * shown.
	 */
	private boolean shouldShowGroupIconGuide() {
		return useNewAvatarFlow && canModifyGroupIcon() && !PreferenceUtils.getAppBoolean(GROUP_ICON_GUIDE_PREF_KEY, false);
	}

	/**
	 * Before the conversation loads, only an owner or admin counts as allowed.
	 */
	private boolean canModifyGroupIcon() {
		if (isOwner || isAdmin) {
			return true;
		}
		Conversation conversation = getConversation();
		if (conversation != null) {
			return !conversation.getOnlyOwnerModifiable();
		} else {
			return false;
		}
	}

	/**
	 * Points a one-time guide at the avatar; confirming opens the new avatar page. The preference
	 * is written as soon as the guide is shown, so it never appears again even if the user ignores
	 * it.
	 */
	private void showGroupIconGuide(View view) {
		GuideContent content = new GuideContent();
		content.setTitleText(ContextUtils.getString(R.string.dt_group_icon_upgrade));
		content.setMessageText(ContextUtils.getString(R.string.dt_group_icon_upgrade_msg));
		content.setPrimaryButtonText(ContextUtils.getString(R.string.dt_try_it_now));
		final CommonGuideView guideView = new CommonGuideView(this);

		GuideTheme theme = new GuideTheme() {
			@Override
			public int getHighlightPadding() {
				return DimenConsts.SMALL_MARGIN;
			}

			@Override
			public float getCornerRadius() {
				return DimenConsts.CORNER_RADIUS;
			}
		};

		guideView.guideV3(view, content, GuidePosition.DOWN, theme, new OnGuideClickListener() {

			@Override
			public void onConfirm() {
				IMNavigator.navToGroupAvatarPage(ConversationSettingsActivityV2.this, conversationId);
				guideView.setVisibility(View.GONE);
			}

			@Override
			public void onCancel() {
				guideView.setVisibility(View.GONE);
			}
		},null);
		PreferenceUtils.putAppBoolean(GROUP_ICON_GUIDE_PREF_KEY, true);
	}

	/**
	 * Starts the add-member statistics flow and reads the chosen uids. An empty choice is recorded
	 * as failed. Otherwise the use case may take over, cooperation groups with direct or
	 * trust-free adding go through the cooperation helper, and everything else is checked and
	 * added.
	 */
	private void onMembersChosen(Intent intent, IMDialogUtils.ADD_MEMBER_DIALOG_TYPE type, String scene) {
		GroupAddMemberFullFlowStatistics.getInstance().startFlowWithSubType("settings");
		GroupAddMemberFullFlowStatistics.getInstance().startSubFlow("1");
		long[] choosedIds = intent.getExtras().getLongArray("choose_user_ids");
		if (choosedIds != null && choosedIds.length > 0) {
			ArrayList<Long> uids = new ArrayList<Long>();
			for (long uid : choosedIds) {
				uids.add(uid);
			}
			List<UserIdentityObject> identities = ContactInterface.getInterfaceImpl().getSelectedUserListFromIntent(intent);
			if (chatSettingUseCase.addMembers(uids)) {
				return;
			}
			if (displayConversation != null && displayConversation.mConversation != null
					&& !TextUtils.isEmpty(displayConversation.mConversation.conversationId())
					&& ConversationUtils.isCooperationGroup(displayConversation.mConversation)
					&& (isNoDialogAdd(type) || canAddWithoutTrust())) {
				GroupAddMemberFullFlowStatistics.getInstance().setSubType("settings_cooperative");
				addCooperationMembers(uids);
			} else {
				checkAndAddMembers(identities, uids, type, scene);
			}
			return;
		}
		GroupAddMemberFullFlowStatistics.getInstance().commitFailure("1", "1010", null);
	}

	/**
	 * A new helper is created per add and kept, so onBackPressed can pass the back key to it while
	 * it runs.
	 */
	private void addCooperationMembers(ArrayList<Long> uids) {
		if (displayConversation != null && displayConversation.mConversation != null
				&& !TextUtils.isEmpty(displayConversation.mConversation.conversationId())) {
			cooperationHelper = new CooperationGroupAddMemberHelper(this, displayConversation.mConversation.conversationId(), groupAvatarView);
			GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("1");
			cooperationHelper.addMembers(uids);
		} else {
			GroupAddMemberFullFlowStatistics.getInstance().commitFailure("1", "1012", null);
		}
	}

	/**
	 * A null type, as passed when the add-member dialog is off, counts as adding without a dialog,
	 * but only when direct adding is enabled.
	 */
	private boolean isNoDialogAdd(IMDialogUtils.ADD_MEMBER_DIALOG_TYPE type) {
		return IMGrayUtil.isCooperationDirectAddEnabled()
				&& (type == null || type == IMDialogUtils.ADD_MEMBER_DIALOG_TYPE.NO_DIALOG);
	}

	@Override
    public Activity getActivity() {
        return this;
    }
}
