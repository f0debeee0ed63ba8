/*
 * Builds the contact home screen: the user's root, main and other organizations, the main and
 * other lines, cooperation organizations, recent contacts, and entries for search, AI search,
 * groups, followed contacts and the user's own contacts. initContentView binds the views, reads
 * tenant and flavor config, and starts the first loadData. loadData hands fetchData a callback;
 * realGetData then runs on the IO pool, fires five async requests and waits on a latch. It posts
 * one DataVo to updateView, which fills the fields that the click handlers read later, such as
 * staff, tenantId, staffCode, mainOrgCode and rootForwardOrgCode. A tenant_config listener added
 * in initContentView and removed in onDestroy keeps the add-contact entry and the my-contacts
 * block in step with config changes.
 */
package com.alibaba.taurus.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffObtainCondition;
import com.alibaba.dinggov.bundle.contact.model.GroupJobListModel;
import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.ui.BaseActionBarFragment;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusProgressDialog;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.selrovel.photokit.utils.AndTools;
import com.alibaba.taurus.activity.ConcernListActivity;
import com.alibaba.taurus.android.notification.core.MessageBoxService;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.interfaze.notify.ConfigChangedListener;
import com.alibaba.taurus.contactselect.components.mycontacts.MyContactsComponent;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.IMUIService;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;
import com.alibaba.taurus.user.core.service.OrganizationServiceImpl;
import com.alibaba.taurus.user.core.utils.UserConfigUtil;
import com.alibaba.taurus.user.core.utils.UserLogUtils;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.taurus.user.interfaze.utils.StaffUtils;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.activity.JobListActivity;
import com.alibaba.taurus.user.kit.model.ContactItem;
import com.alibaba.taurus.user.kit.utils.ContactHomeManager;
import com.alibaba.taurus.user.kit.utils.JobHelper;
import com.alibaba.taurus.user.kit.utils.NavHelper;
import com.alibaba.taurus.user.kit.widget.setting.JobItem;
import com.alibaba.taurus.web.service.WebService;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;
import com.taobao.taopai.business.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 地址簿首页
 */
public class ContactHomeFragment extends BaseActionBarFragment implements
        View.OnClickListener, HeaderWidget.OnItemClickListener,
        JobItem.OnOrgClickListener {

    /**
     * First page passed to both organization list requests; pageNumber starts here and is not
     * changed in this class.
     */
    private static final int DEFAULT_PAGE_INDEX = 1;
    /**
     * Key read from the "tenant_config" namespace with fallback "true"; parsed as a boolean, it
     * decides whether the staff request may be served from cache.
     */
    private static final String ORGANIZATION_CACHE_CONFIG_KEY = "enable_organization_contact_cache";
    private static final String TAG = "ContactHomeFragment";
    public static final String NEED_AUTO_REFRESH_EXTRA = "NEED_AUTO_REFREASH";
    /**
     * Argument flag read by needActionBar; when the arguments lack it, the header is shown.
     */
    public static final String NEED_HEADER_EXTRA = "NEED_HEADER";

    /**
     * 本人信息
     */
    private Staff staff;
    /**
     * 组织根节点
     */
    private Organization rootOrganization;
    /**
     * 主条线
     */
    private Organization lineOrganization;
    /**
     * 协作组织
     */
    private Organization cooperationOrganization;
    /**
     * 主部门code
     */
    private String mainOrgCode;
    /**
     * 集团部门code
     */
    private String rootForwardOrgCode;
    /**
     * 租户id
     */
    private String tenantId;
    /**
     * 员工code
     */
    private String staffCode;
    private View rootView;
    private TaurusEmptyView emptyView;
    RecentContactAdapter recentAdapter;
    private RecyclerView recentList;
    /**
     * 根组织
     */
    private CommonSettingItem rootOrgItem;
    /**
     * 主条线
     */
    private CommonSettingItem mainLineItem;
    /**
     * 协作组织
     */
    private RelativeLayout mainCooperationLayout;
    /**
     * 协作组织名称
     */
    private TextView cooperationText;
    /**
     * 协作组织logo
     */
    private AvatarImageView cooperationAvatar;
    /**
     * 其他条线
     */
    private CommonSettingItem otherLineItem;
    /**
     * 其他协作组织
     */
    private CommonSettingItem otherCooperationItem;
    /**
     * 搜索内网
     */
    private View searchInOrgView;
    /**
     * 跨组织搜索
     */
    private View searchCrossOrgView;
    /**
     * AI 助理搜索
     */
    private LinearLayout aiSearchView;
    /*智能体webview url*/
    private String aiSearchUrl = "";

    /**
     * Kept so onDestroy can remove the same listener instance that registerConfigListener added.
     */
    private ConfigChangedListener configChangedListener;
    /**
     * When this config value is empty or the ConfigService is absent, aiSearchUrl stays empty and
     * the AI search entry is hidden.
     */
    public static final String AI_ASSISTANT_URL_KEY = "ai_assistant_webpage_url";

    /**
     * One dialog instance shared by the first full load and the root-org lookup in onClick; each
     * path dismisses it on its own outcome.
     */
    private TaurusProgressDialog progressDialog = new TaurusProgressDialog();
    private final TaurusProgressDialog.ProgressOption progressOption
            = new TaurusProgressDialog.ProgressOption();

    {
        // The loading dialog can be dismissed by back or by an outside touch; the load itself
        // keeps running and updateView still fills the page.
        progressOption.cancelable = true;
        progressOption.cancelOnTouchOutside = true;
    }

    /**
     * 是否刷新
     */
    private boolean pendingVisibleRefresh = false;

    /**
     * True until the first successful updateView. While true, loadData hides the content behind
     * the dialog and showEmptyView may show the error view. Once false, refreshes keep the old
     * content visible and failures leave it in place.
     */
    private boolean showLoading = true;
    /**
     * 主组织
     */
    private JobItem mainOrgJobItem;
    /**
     * 其他组织岗位
     */
    private List<GroupJobListModel> otherJobList = new ArrayList<>();
    /**
     * 其他组织
     */
    private CommonSettingItem otherOrgItem;
    /**
     * 我的群
     */
    private CommonSettingItem myChatGroupItem;
    /**
     * 重点关注
     */
    private CommonSettingItem concernListItem;
    /**
     * 其他项
     */
    private ViewGroup containerAll;
    /**
     * 其他项群组容器
     */
    private ViewGroup orgContainer;
    /**
     * 其他项条线容器
     */
    private ViewGroup lineOrgContainer;
    /**
     * 其他项协作组织容器
     */
    private ViewGroup cooperationOrgContainer;
    /**
     * 我的联系人
     */
    private FrameLayout myContactContainer;
    /**
     * 页数
     */
    private int pageNumber = DEFAULT_PAGE_INDEX;
    /**
     * 最大条目
     */
    private int recentMaxShown = 5;
    /**
     * Inflated once in initContentView; the recentView null check stops a second inflate.
     */
    private ViewStub recentViewStub;
    private View recentView;
    View moreItem;
    private View contentView;
    /**
     * 联系人集合
     */
    private List<ContactItem> contactItems = new ArrayList<>();
    /**
     * Owns the ordering of the grouped sections. bindViews gives it the section views, and
     * updateRecent asks it which groups to place into containerAll.
     */
    private ContactHomeManager contactHomeManager;
    /**
     * Whether the add-contact header icon and the my-contacts block are shown; set from config in
     * initContentView and changed by onTenantConfigChanged.
     */
    boolean contactEnabled = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_home;
    }

    @Override
    public void initContentView(final View view, Bundle savedInstanceState) {
        // A non-empty tenant value wins over the flavor default. For example "false" hides the
        // entry even when enableAddContacts defaults to true. Only an empty tenant value falls
        // back to the flavor config.
        String addContactsValue = UserConfigUtil.getTenantString(UserConfigUtil.addContactsKey);
        // needActionBar is false when the arguments pass NEED_HEADER_EXTRA=false; then no header
        // title or add icon is set up.
        if (needActionBar()) {
            setLeftCustomView(View.inflate(getContext(), R.layout.contact_home_header_title, null));
            // The left title view is only a label, so its header slot is disabled to stop it
            // reacting as a button.
            getHeaderWidget().findViewById(R.id.left_item).setEnabled(false);
            if (!TextUtils.isEmpty(addContactsValue)) {
                if (Boolean.parseBoolean(addContactsValue)) {
                    showAddContactEntry();
                }
            } else {
                if (FlavorConfigUtils.getBooleanConfig(R.string.enableAddContacts, true)) {
                    showAddContactEntry();
                }
            }
        }

        rootView = view;

        searchInOrgView = view.findViewById(R.id.search_in_org);
        searchInOrgView.setOnClickListener(this);

        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            aiSearchUrl = configService.getStringConfigOrDefault(AI_ASSISTANT_URL_KEY, "");
        }

        aiSearchView = view.findViewById(R.id.ai_search);
        aiSearchView.setOnClickListener(this);

        // The AI entry shows only when a URL was configured; onClick checks the same URL again
        // before opening it.
        if (TextUtils.isEmpty(aiSearchUrl)) {
            aiSearchView.setVisibility(View.GONE);
        } else {
            aiSearchView.setVisibility(View.VISIBLE);
        }

        searchCrossOrgView = view.findViewById(R.id.search_cross_org);
        searchCrossOrgView.setOnClickListener(this);

        contactHomeManager = new ContactHomeManager();

        recentViewStub = view.findViewById(R.id.contact_recent_label_view_stub);
        contentView = view.findViewById(R.id.content);

        containerAll = view.findViewById(R.id.container_all);
        rootOrgItem = view.findViewById(R.id.root_org);
        rootOrgItem.setOnClickListener(this);

        mainOrgJobItem = view.findViewById(R.id.main_org);
        mainOrgJobItem.setOnOrgClickListener(this);

        otherOrgItem = view.findViewById(R.id.other_org);
        otherOrgItem.setOnClickListener(this);

        orgContainer = view.findViewById(R.id.org_container);
        lineOrgContainer = view.findViewById(R.id.line_org_container);
        cooperationOrgContainer = view.findViewById(R.id.cooperation_org_container);

        // 初始化我的联系人模块
        initMyContacts(view);

        myChatGroupItem = view.findViewById(R.id.my_chat_group);
        if (UserConfigUtil.isTenantConfigEnabled(UserConfigUtil.myGroupEntranceKey)) {
            myChatGroupItem.setVisibility(View.VISIBLE);
        } else {
            myChatGroupItem.setVisibility(View.GONE);
        }
        myChatGroupItem.setOnClickListener(this);

        concernListItem = view.findViewById(R.id.concern_list);
        concernListItem.setOnClickListener(this);
        if (UserConfigUtil.isTenantConfigEnabled(UserConfigUtil.attentionEntranceKey)) {
            concernListItem.setVisibility(View.VISIBLE);
        } else {
            concernListItem.setVisibility(View.GONE);
        }

        mainLineItem = (CommonSettingItem) view.findViewById(R.id.main_line);
        mainLineItem.setOnClickListener(this);

        mainCooperationLayout = (RelativeLayout) view.findViewById(R.id.main_cooperation);
        cooperationText = (TextView) view.findViewById(R.id.cooperation_text);
        cooperationAvatar = (AvatarImageView) view.findViewById(R.id.cooperation_avatar);
        mainCooperationLayout.setOnClickListener(this);

        otherLineItem = (CommonSettingItem) view.findViewById(R.id.other_line);
        otherLineItem.setOnClickListener(this);

        otherCooperationItem = (CommonSettingItem) view.findViewById(R.id.other_cooperation);
        otherCooperationItem.setOnClickListener(this);

        // recentView is needed at once because recentList and moreItem are looked up inside it.
        if (recentView == null) {
            recentView = recentViewStub.inflate();
        }

        recentList = (RecyclerView) recentView.findViewById(R.id.contact_list);
        moreItem = recentView.findViewById(R.id.more_item);
        recentAdapter = new RecentContactAdapter(getContext());
        recentAdapter.setOnItemClickListener(new RecentContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecentContactUser recentContactUser, int position) {
                Map<String, String> args = new HashMap<>(2);
                args.put("position", Integer.toString(position));
                args.put("userId", recentContactUser.accountId);
                TraceUtils.logNamedEventWithArgs("Page_Contacts_Recent", "Recent_Per", args);
                // Each tap is traced with its position and account id. A contact whose intent is 2
                // opens the profile page; any other value adds that one account to a conversation
                // through IMService, if that service exists.
                if (recentContactUser.intent == 2) {
                    ARouter.getInstance().build("/user/profile.html").withString("staffId", recentContactUser.accountId).navigation();
                } else {
                    IMService imService = BundlePlatform.getService(IMService.class);
                    if (imService != null) {
                        List<String> selectedIds = new ArrayList<>(1);
                        selectedIds.add(recentContactUser.accountId);
                        imService.addConversationMembers(getActivity(), selectedIds, null);
                    }
                }
            }
        });
        // Screens narrower than 296dp show at most 4 recent contacts before the more entry
        // appears, otherwise 5. recentMaxShown only controls moreItem in updateRecent and does not
        // trim the adapter data.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        if (screenWidth < AndTools.dp2px(context, 296f)) {//296dp是显示5个时的最小宽度，小于这个宽度显示4个
            recentMaxShown = 4;
        }

        recentList.setAdapter(recentAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recentList.setLayoutManager(linearLayoutManager);

        emptyView = (TaurusEmptyView) view.findViewById(R.id.viewEmpty);
        emptyView.setOnResetClickListener(view1 -> ContactHomeFragment.this.onResetClick(view1));

        // Marks the first load, so loadData shows the dialog and hides content until updateView or
        // showEmptyView runs.
        showLoading = true;
        loadData();
        setOnHeaderItemClickListener(this);
        registerConfigListener();
        refreshCrossOrgVisibility();

        // 添加通讯录配置项
        if (!TextUtils.isEmpty(addContactsValue)) {
            // Worked the same way as the header decision above: tenant value first, flavor default
            // only when the tenant value is empty. updateMyContactsVisibility below applies the
            // result.
            contactEnabled = Boolean.parseBoolean(addContactsValue);
        } else {
            contactEnabled = FlavorConfigUtils.getBooleanConfig(R.string.enableAddContacts, true);
        }

        // Must run after initMyContacts, since myContactContainer is created there and passed to
        // the manager.
        contactHomeManager.bindViews(orgContainer, rootOrgItem, lineOrgContainer,
                cooperationOrgContainer, myContactContainer,
                myChatGroupItem, concernListItem);

        updateMyContactsVisibility();
    }

    /**
     * Retry from the empty view. showLoading is still true after a failed first load, so the
     * dialog shows again.
     */
    private void onResetClick(View v) {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        UserLogUtils.logWarn(TAG, "onResume isVisible: " + isVisible());
        // Reloads only the recent contacts on resume. A failed request arrives as an empty
        // RecentPageInfo, which updateRecent hides.
        if (isVisible()) {
            loadRecentContacts(new BaseServiceCallBack<RecentPageInfo>() {
                @Override
                public void onSuccess(RecentPageInfo body) {
                    updateRecent(body);
                }

                @Override
                public void onError(BaseErrorMessage message) {
                    updateRecent(null);
                }
            });
        }
    }

    /**
     * 显示添加按钮
     */
    private void showAddContactEntry() {
        // Registering this fragment as header listener sends the right icon's taps to onItemClick
        // with flag "right".
        setRightIcon(R.drawable.icon_user_add_contact);
        setOnHeaderItemClickListener(this);
    }

    /**
     * 初始化我的联系人模块
     * @param view
     */
    private void initMyContacts(View view) {
        myContactContainer = view.findViewById(R.id.my_contact_container);

        // The component gets the fragment arguments and shows unread counts; its content view is
        // added straight into the container.
        MyContactsComponent myContactComponent = new MyContactsComponent(getActivity());
        myContactComponent.setShowUnread(true); // 设置显示未读数
        myContactComponent.onComponentMounted(getActivity(), getArguments());

        myContactContainer.addView(myContactComponent.getView().getContentView());
    }

    @Override
    public boolean onBackPressed() {
        // While visible and the child back stack holds more than one entry, back pops one child;
        // the last child stays and back goes to the superclass.
        if (getUserVisibleHint()) {
            if (getChildFragmentManager().getBackStackEntryCount() > 1) {
                getChildFragmentManager().popBackStack();
                return true;
            }
        }

        return super.onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        UserLogUtils.logWarn(TAG, "setUserVisibleHint isVisibleToUser: " + isVisibleToUser);
        // Before initContentView sets rootView, a visibility change is only recorded; after that
        // it triggers a full loadData.
        if (isVisibleToUser) {
            if (rootView == null) {
                pendingVisibleRefresh = true;
            } else {
                loadData();
            }
        }
    }

    @Override
    public boolean needActionBar() {
        Bundle args = getArguments();
        // No arguments, or arguments without the flag, both mean the header is shown.
        return args == null || args.getBoolean(NEED_HEADER_EXTRA, true);
    }

    @Override
    public boolean needFitsSystemWindows() {
        return true;
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Refreshes only once the fragment has reached CREATED; loadData also returns early until
        // emptyView is bound.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            loadData();
        }
    }

    /**
     * 刷新数据
     */
    private void loadData() {
        // emptyView is set in initContentView, so this guard makes calls made before the view
        // exists do nothing.
        if (emptyView == null) {
            return;
        }

        emptyView.setVisibility(View.GONE);

        // First load: dialog on, content hidden. Later loads: content stays visible and is
        // replaced in place when updateView runs.
        if (showLoading) {
            progressDialog.show(getActivity(), progressOption);
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }

        BaseServiceCallBack<DataVo> baseServiceCallBack = new BaseServiceCallBack<DataVo>() {
            @Override
            public void onSuccess(DataVo dataVo) {
                updateView(dataVo);
            }

            @Override
            public void onError(BaseErrorMessage message) {
                showEmptyView();
            }
        };

        fetchData(baseServiceCallBack);

        // Every load, including silent refreshes, clears all entries in
        // MessageBoxService.INSTANCE.
        MessageBoxService.INSTANCE.clearAll();
    }

    /**
     * Result holder filled field by field by the request callbacks in realGetData. Fields of
     * failed requests stay null, and the counts stay 0, so updateView hides the matching items.
     */
    class DataVo {
        private Staff staff;
        private Organization rootOrganization;
        private Organization lineOrganization;
        private Organization cooperationOrganization;
        private RecentPageInfo recentPageInfo;
        /**
         * Number of lines besides the main one: total count minus the one shown on the first page.
         */
        private int lineCount = 0;
        private int cooperationCount = 0;

        private DataVo() {}
    }

    private void fetchData(final BaseServiceCallBack<DataVo> baseServiceCallBack) {
        // Runs on the IO pool because realGetData blocks on a latch for up to 30 seconds.
        ThreadPool.getInstance().getIoPool().execute(() -> realGetData(baseServiceCallBack));
    }

    private void realGetData(final BaseServiceCallBack baseServiceCallBack) {
        try {
            // Five countdowns: staff, root organization, main line, cooperation and recent
            // contacts. On the staff error path the root organization is never requested, so that
            // callback counts down twice.
            final CountDownLatch countDownLatch = new CountDownLatch(5);
            final DataVo dataVo = new DataVo();

            ConfigService configService = BundlePlatform.getService(ConfigService.class);

            // Caching stays off when ConfigService is absent. With the service present, a missing
            // key falls back to "true", so caching is on.
            boolean enableCache = false;
            if (configService != null) {
                enableCache = Boolean.parseBoolean(
                        configService.getStringConfigWithFallback("tenant_config",ORGANIZATION_CACHE_CONFIG_KEY, "true"));
            }

            StaffObtainCondition obtainCondition = new StaffObtainCondition.Builder()
                    .setNeedJobs(true)
                    .setNeedOrganizations(true)
                    .setUseCache(enableCache)
                    .build();

            ContactService contactService = BundlePlatform.getService(ContactService.class);
            // 本人
            contactService.obtainStaffAsync(obtainCondition, new BaseServiceCallBack<Staff>() {
                @Override
                public void onSuccess(Staff body) {
                    dataVo.staff = body;
                    UserLogUtils.logWarn(TAG, "getMyInfo onSuccess");
                    TraceUtils.logWarning("contact", "index_load", null);
                    countDownLatch.countDown();

                    // The root organization request needs the staff's tenantId and accountId, so
                    // it starts only after the staff arrives; each of its callbacks gives the
                    // fifth countdown.
                    if (dataVo.staff != null) {
                        OrganizationServiceImpl userCoreService = BundlePlatform.getService(OrganizationServiceImpl.class);
                        // 集团 root 节点
                        userCoreService.getOrganization(dataVo.staff.tenantId, dataVo.staff.getAccountId(), new BaseServiceCallBack<Organization>() {
                            @Override
                            public void onError(BaseErrorMessage message) {
                                UserLogUtils.logWarn(TAG, "getRootOrganization onError errorCode: " + message.errorCode + " errorMsg: " + message.errorMsg);
                                TraceUtils.logEventWithSubType("contact", "index_load", message.errorCode, message.errorMsg);
                                countDownLatch.countDown();
                            }

                            @Override
                            public void onSuccess(Organization body) {
                                dataVo.rootOrganization = body;
                                UserLogUtils.logWarn(TAG, "getRootOrganization onSuccess");
                                TraceUtils.logWarning("contact", "index_load", null);
                                countDownLatch.countDown();
                            }
                        });
                    }
                }

                @Override
                public void onError(BaseErrorMessage message) {
                    UserLogUtils.logWarn(TAG, "getMyInfo onError, errorCode: " + message.errorCode + "; errorMsg: " + message.errorMsg);
                    TraceUtils.logEventWithSubType("contact", "index_load", message.errorCode, message.errorMsg);
                    // The second countdown stands in for the root organization request, which is
                    // skipped when the staff cannot be loaded.
                    countDownLatch.countDown();
                    countDownLatch.countDown();
                }
            });

            // 我的主条线
            contactService.loadOrganizations(pageNumber, 1, true, new BaseServiceCallBack<PageResult<Organization>>() {
                @Override
                public void onError(BaseErrorMessage message) {
                    UserLogUtils.logWarn(TAG, "getMineStripLine onError errorCode: " + message.errorCode + " errorMsg: " + message.errorMsg);
                    TraceUtils.logEventWithSubType("contact", "index_load", message.errorCode, message.errorMsg);
                    countDownLatch.countDown();
                }

                @Override
                public void onSuccess(PageResult<Organization> body) {
                    // Requests page pageNumber with size 1, so at most one item comes back as the
                    // main line. A total of 4 gives lineCount 3 for the "other lines" entry, and a
                    // total of 0 gives -1, which updateView treats as none.
                    dataVo.lineCount = body.getTotalCount() - 1;
                    if (body.getItems().size() > 0) {
                        dataVo.lineOrganization = body.getItems().get(0);
                    }
                    UserLogUtils.logWarn(TAG, "getMineStripLine onSuccess");
                    TraceUtils.logWarning("contact", "index_load", null);

                    countDownLatch.countDown();
                }
            });

            // 我的协作组织
            contactService.reloadOrganizations(pageNumber, 1, true, new BaseServiceCallBack<PageResult<Organization>>() {
                @Override
                public void onError(BaseErrorMessage message) {
                    UserLogUtils.logWarn(TAG, "getMineCooperation onError errorCode: " + message.errorCode + " errorMsg: " + message.errorMsg);
                    TraceUtils.logEventWithSubType("contact", "index_load", message.errorCode, message.errorMsg);
                    countDownLatch.countDown();
                }

                @Override
                public void onSuccess(PageResult<Organization> body) {
                    // Same one-item page as the line request. The first item becomes the main
                    // cooperation organization, and totalCount minus one gives the count for the
                    // "other cooperation" entry.
                    dataVo.cooperationCount = body.getTotalCount() - 1;
                    if (body.getItems().size() > 0) {
                        dataVo.cooperationOrganization = body.getItems().get(0);
                    }
                    UserLogUtils.logWarn(TAG, "getMineCooperation onSuccess");
                    TraceUtils.logWarning("contact", "index_load", null);

                    countDownLatch.countDown();
                }
            });

            // 最近联系人
            loadRecentContacts(new BaseServiceCallBack<RecentPageInfo>() {
                @Override
                public void onError(BaseErrorMessage message) {
                    // loadRecentContacts reports failures through onSuccess with an empty
                    // RecentPageInfo, so this branch only runs if that routing changes; it still
                    // stores an empty info so updateRecent hides the row.
                    dataVo.recentPageInfo = new RecentPageInfo();
                    UserLogUtils.logWarn(TAG, "realGetData getRecentContact onError errorCode: " + message.errorCode + " errorMsg: " + message.errorMsg);
                    countDownLatch.countDown();
                }

                @Override
                public void onSuccess(RecentPageInfo body) {
                    dataVo.recentPageInfo = body;

                    UserLogUtils.logWarn(TAG, "realGetData getRecentContact onSuccess");
                    countDownLatch.countDown();
                }
            });

            // result is false when the 30-second wait ends before all five countdowns; the DataVo
            // is delivered anyway with whatever the finished requests filled in.
            boolean result = countDownLatch.await(30, TimeUnit.SECONDS);
            UserLogUtils.logWarn(TAG, "realGetData countDownLatch: " + result);

            // Hands the assembled DataVo to the callback through ThreadPool.post rather than
            // calling it from this IO thread.
            if (baseServiceCallBack != null) {
                ThreadPool.getInstance().post(() -> notifySuccess(baseServiceCallBack, dataVo));
            }
        } catch (Exception e) {
            UserLogUtils.logError(TAG, "realGetData exception: " + e.getMessage());

            // Any exception while setting up the requests or waiting becomes an onError with an
            // empty BaseErrorMessage, which loadData's callback turns into showEmptyView.
            if (baseServiceCallBack != null) {
                ThreadPool.getInstance().post(() -> notifyError(baseServiceCallBack));
            }
        }
    }

    /**
     * Static helpers used by the posted lambdas; they pass a raw callback, which is why the DataVo
     * type is not checked here.
     */
    private static void notifySuccess(BaseServiceCallBack callBack, DataVo data) {
        callBack.onSuccess(data);
    }

    private static void notifyError(BaseServiceCallBack callBack) {
        callBack.onError(new BaseErrorMessage());
    }

    /**
     * Acts only during the first load. After a successful load, a failed refresh leaves the
     * current content showing, and no dialog is open to dismiss.
     */
    private void showEmptyView() {
        if (showLoading) {
            progressDialog.dismiss();
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    private void updateView(DataVo dataVo) {
        UserLogUtils.logWarn(TAG, "updateView showLoading: " + showLoading);
        // Clearing showLoading here makes every later loadData a silent refresh.
        if (showLoading) {
            progressDialog.dismiss();
            showLoading = false;
        }

        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        staff = dataVo.staff;
        rootOrganization = dataVo.rootOrganization;

        // rootForwardOrgCode is only overwritten when a root organization arrived, so a failed
        // refresh keeps the previous code for the root_org click.
        if (rootOrganization != null) {
            rootForwardOrgCode = dataVo.rootOrganization.forwardOrganizationCode;
        }

        lineOrganization = dataVo.lineOrganization;
        cooperationOrganization = dataVo.cooperationOrganization;

        if (staff != null) {
            tenantId = staff.getTenantId();
            staffCode = staff.getCode();

            // The main group fills the main org item. The other groups are stored in otherJobList,
            // which the other_org click sends to JobListActivity, and their count titles the other
            // org item.
            GroupJobListModel mainGroup = StaffUtils.getMainGroup(staff);
            if (mainGroup != null) {
                mainOrgJobItem.setVisibility(View.VISIBLE);
                mainOrgJobItem.setJobModel(mainGroup);
            } else {
                mainOrgJobItem.setVisibility(View.GONE);
            }

            otherJobList = StaffUtils.getOtherGroups(staff);

            if (otherJobList != null && otherJobList.size() > 0) {
                otherOrgItem.setVisibility(View.VISIBLE);
                otherOrgItem.setTitle(String.format(DinggovAppContext.getApplication().getString(R.string.other_org_count), otherJobList.size()));
            } else {
                otherOrgItem.setVisibility(View.GONE);
            }

            // mainOrgCode comes from the main job, or, while still empty, from the first other
            // job. It is never cleared, so a previous value survives a refresh that yields
            // neither.
            if (staff.getMainJob() != null) {
                mainOrgCode = staff.getMainJob().getOrgCode();
            }

            List<Job> otherJobs = staff.getOtherJobList();

            if (TextUtils.isEmpty(mainOrgCode) && otherJobs != null && otherJobs.size() > 0) {
                mainOrgCode= otherJobs.get(0).getOrgCode();
            }

            // Passes the freshly loaded staff to UserService.saveStaff when that service exists.
            UserService userService = BundlePlatform.getService(UserService.class);
            if (userService != null) {
                userService.saveStaff(staff);
            }
        }

        if (rootOrganization != null) {
            rootOrgItem.setVisibility(View.VISIBLE);
            rootOrgItem.setTitle(String.format(DinggovAppContext.getApplication().getString(R.string.root_org_contact_name), rootOrganization.name));
        } else {
            rootOrgItem.setVisibility(View.GONE);
        }

        if (lineOrganization != null) {
            mainLineItem.setTitle(lineOrganization.name);
            mainLineItem.setVisibility(View.VISIBLE);
        } else {
            mainLineItem.setVisibility(View.GONE);
        }

        // The other-lines entry needs both a main line and a positive remainder. For example a
        // total of 1 gives lineCount 0, and the entry stays hidden.
        if (lineOrganization != null && dataVo.lineCount > 0) {
            otherLineItem.setVisibility(View.VISIBLE);
            otherLineItem.setTitle(String.format(DinggovAppContext.getApplication().getString(R.string.my_other_line_count), dataVo.lineCount));
        } else {
            otherLineItem.setVisibility(View.GONE);
        }

        if (cooperationOrganization != null) {
            cooperationText.setText(cooperationOrganization.name);
            // If the logo media id cannot be converted to an HTTP URL, the exception is printed
            // and the cooperation row is still shown with its name.
            try {
                cooperationAvatar.setAvatar(null, MediaIdManager.transferToHttpUrl(cooperationOrganization.logoMediaId));
            } catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }
            mainCooperationLayout.setVisibility(View.VISIBLE);
        } else {
            mainCooperationLayout.setVisibility(View.GONE);
        }

        // Same rule as the other-lines entry, using cooperationCount from the cooperation request.
        if (cooperationOrganization != null && dataVo.cooperationCount > 0) {
            otherCooperationItem.setVisibility(View.VISIBLE);
            otherCooperationItem.setTitle(String.format(DinggovAppContext.getApplication().getString(R.string.my_other_cooperation_count), dataVo.cooperationCount));
        } else {
            otherCooperationItem.setVisibility(View.GONE);
        }

        updateRecent(dataVo.recentPageInfo);
    }

    void updateRecent(final RecentPageInfo info) {
        // The row shows only for a non-empty list while the fragment is at least CREATED and
        // moreItem is bound; anything else, including null from onResume, hides it.
        if (info != null && info.contacts != null && !info.contacts.isEmpty() && moreItem != null
                && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            recentView.setVisibility(View.VISIBLE);

            moreItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TraceUtils.logNamedEvent("Page_Contacts_Recent", "Recent_More");
                    // The whole RecentPageInfo is passed as a serializable extra, so the list page
                    // receives every contact, not only the ones shown here.
                    ARouter.getInstance().build("/contact/recent_list.html").withSerializable("INTENT_RECENT_LIST", info).navigation();
                }
            });

            // With recentMaxShown 5, six contacts show the more entry and five or fewer hide it.
            if (info.contacts.size() > recentMaxShown) {
                moreItem.setVisibility(View.VISIBLE);
            } else {
                moreItem.setVisibility(View.GONE);
            }

            // A tenant limit trims the adapter data; without the config value the default
            // Integer.MAX_VALUE never trims. For example a limit of 8 with 12 contacts keeps the
            // first 8.
            int maxSize = UserConfigUtil.getTenantInt("contact_recent_num", Integer.MAX_VALUE);
            if (info.contacts.size() > maxSize) {
                recentAdapter.setData((info.contacts).subList(0, maxSize));
            } else {
                recentAdapter.setData(info.contacts);
            }
        } else {
            recentView.setVisibility(View.GONE);
        }

        // Runs on every updateRecent call, including the one from onResume, whether or not the
        // recent row is shown.
        contactHomeManager.requestContactItems(new ContactHomeManager.ContactItemCallback() {
            @Override
            public void onContactItemsLoaded(boolean isAll, List<ContactItem> contactItems) {
                // When the full list arrives, containerAll is rebuilt in the order of the returned
                // items; items with no bound group view are skipped.
                if (isAll) {
                    containerAll.removeAllViews();
                    for (ContactItem item : contactItems) {
                        if (contactHomeManager.getGroupView(item.groupCode) != null) {
                            containerAll.addView(contactHomeManager.getGroupView(item.groupCode));
                        }
                    }
                }

                // A "globalContact" item with a non-empty name replaces the root org title set in
                // updateView.
                for (ContactItem item : contactItems) {
                    if ("globalContact".equals(item.groupCode)
                        && !TextUtils.isEmpty(item.groupName)) {
                        rootOrgItem.setTitle(item.groupName);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Search, root org, other org and the main org item need the loaded staff; until
        // updateView has run they only show the reload tip.
        if (v.getId() == R.id.search_cross_org) {
            if (staff == null) {
                ToastUtil.showToast(getContext(), DinggovAppContext.getApplication().getString(R.string.user_reload_tips));
                return;
            }
            ARouter.getInstance().build("/contact/contact_org_search.html")
                    .withString("tenantId", staff.getTenantId())
                    .withString("staffCode", staff.getCode())
                    .navigation();
        } else if (v.getId() == R.id.search_in_org) {
            if (staff == null) {
                ToastUtil.showToast(getContext(), DinggovAppContext.getApplication().getString(R.string.user_reload_tips));
                return;
            }
            // orgTypes is sent empty. relateOrgCodes gets the unit org code of each job that has
            // one, followed by the root organization's code when one is loaded.
            ArrayList<String> orgTypes = new ArrayList<>();
            ArrayList<String> relateOrgCodes = new ArrayList<>();
            List<Job> myJobs = staff.getJobs();

            if (myJobs != null) {
                for (int i = 0; i < myJobs.size(); i++) {
                    if (myJobs.get(i).getUnitOrg() != null) {
                        relateOrgCodes.add(myJobs.get(i).getUnitOrg().getCode());
                    }
                }
            }

            if (rootOrganization != null) {
                relateOrgCodes.add(rootOrganization.getCode());
            }

            ARouter.getInstance().build("/taurussearch/contact_complex_search.html")
                    .withString("tenantId", staff.getTenantId())
                    .withInt("searchSource", 1)
                    .withStringArrayList("orgTypes", orgTypes)
                    .withStringArrayList("relateOrgCodes", relateOrgCodes)
                    .navigation(getContext());
        } else if (v.getId() == R.id.ai_search) {
            WebService webService = BundlePlatform.getService(WebService.class);
            // Needs both the WebService and a configured URL. The query parameter scene=search is
            // appended and the result goes to WebService.finishPage with the current activity.
            if (webService != null && !TextUtils.isEmpty(aiSearchUrl)) {
                Uri uri = Uri.parse(aiSearchUrl);
                Uri.Builder builderUri = uri.buildUpon();
                builderUri.appendQueryParameter("scene", "search");
                webService.finishPage(getActivity(), builderUri.build().toString());
            }
        } else if (v.getId() == R.id.root_org) {
            if (staff == null) {
                ToastUtil.showToast(getContext(), DinggovAppContext.getApplication().getString(R.string.user_reload_tips));
                return;
            }
            // The root's forward org code wins; mainOrgCode is used only when the root has none.
            String orgCode;
            if (!TextUtils.isEmpty(rootForwardOrgCode)) {
                orgCode = rootForwardOrgCode;
            } else {
                orgCode = mainOrgCode;
            }

            TraceUtils.logNamedEvent(getPageName(), "Button-Address_root_org");

            // With no code at all, navigation goes straight to a one-item list holding the loaded
            // rootOrganization, with no network lookup.
            if (TextUtils.isEmpty(orgCode)) {
                ArrayList<Organization> list = new ArrayList<>();
                list.add(rootOrganization);
                NavHelper.navigateToOrganization(getContext(), staff.getTenantId(), staff.getCode(), list, true);
            } else {
                // The dialog covers the organization lookup; each callback path decides whether to
                // dismiss it.
                progressDialog.show(getActivity(), progressOption);
                JobHelper.queryOrganizations(staff.getTenantId(), orgCode, true, new BaseServiceCallBack<List<Organization>>() {
                    @Override
                    public void onError(BaseErrorMessage baseErrorInfo) {
                        progressDialog.dismiss();

                        ToastUtil.showToast(DinggovAppContext.getApplication(), baseErrorInfo.errorMsg);
                    }

                    @Override
                    public void onSuccess(List<Organization> result) {
                        // A null staff at this point returns before progressDialog.dismiss, so the
                        // dialog stays up; an empty result dismisses it and does not navigate.
                        if (staff == null) {
                            ToastUtil.showToast(getContext(), DinggovAppContext.getApplication().getString(R.string.user_reload_tips));
                            return;
                        }

                        progressDialog.dismiss();

                        if (result != null && result.size() > 0) {
                            NavHelper.navigateToOrganization(getContext(), staff.getTenantId(), staff.getCode(), (ArrayList<Organization>) result, true);
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.my_chat_group) {
            // 我的群
            TraceUtils.logNamedEvent(getPageName(), "Button-mygroup");

            // The group entry opens the IM message center through IMUIService.
            IMUIService service = BundlePlatform.getService(IMUIService.class);
            service.openMessageCenter(getActivity());
        } else if (v.getId() == R.id.concern_list) {//重点关注
            TraceUtils.logNamedEvent(getPageName(), "Button-vip");

            Intent intent = new Intent(getContext(), ConcernListActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.other_org) {
            if (staff == null) {
                ToastUtil.showToast(getContext(), DinggovAppContext.getApplication().getString(R.string.user_reload_tips));
                return;
            }

            TraceUtils.logNamedEvent(getPageName(), "Button-Address_other_org");

            // Extras for JobListActivity; the "tenlentId" key is used as it stands, and
            // otherJobList is cast to ArrayList to fit putExtra.
            Intent intent = new Intent(getContext(), JobListActivity.class);
            intent.putExtra("tenlentId", staff.getTenantId());
            intent.putExtra("staffId", staff.getAccountId());
            intent.putExtra("staffCode", staff.getCode());
            intent.putExtra("jobList", (ArrayList<GroupJobListModel>) otherJobList);
            intent.putExtra("title", DinggovAppContext.getApplication().getString(R.string.my_other_org));
            startActivity(intent);
        } else if (v.getId() == R.id.main_line) {
            // Uses tenantId and staffCode stored by updateView; nothing happens until a main line
            // has been loaded.
            if (lineOrganization != null) {
                ArrayList<Organization> list = new ArrayList<>();
                list.add(lineOrganization);
                NavHelper.navigateToLine(getContext(), tenantId, staffCode, list, true);
            }
        } else if (v.getId() == R.id.other_line) {//其他条线
            // Other lines and other cooperation open the same list route; only the "Cooperation"
            // organization_type extra tells them apart.
            ARouter.getInstance().build("/contact/other_strip_line_list.html").navigation(getContext());
        } else if (v.getId() == R.id.other_cooperation) {//其他协作
            ARouter.getInstance().build("/contact/other_strip_line_list.html")
                    .withString("organization_type", "Cooperation").navigation(getContext());
        } else if (v.getId() == R.id.main_cooperation) {//协作组织
            if (cooperationOrganization != null) {
                ArrayList<Organization> list = new ArrayList<>();
                list.add(cooperationOrganization);
                NavHelper.navigateToTypedOrganization(getContext(), tenantId, staffCode, list, "Cooperation");
            }
        }
    }

    @Override
    public void onOrgClick(Organization org, Job job) {
        if (staff == null) {
            ToastUtil.showToast(getContext(), DinggovAppContext.getApplication().getString(R.string.user_reload_tips));
            return;
        }

        TraceUtils.logNamedEvent(getPageName(), "Button-Address_main_org");

        // Builds the path from the tapped organization up to the tenant using the job, then opens
        // it as the main organization view.
        ArrayList<Organization> orgList = JobHelper.getOrgPathToTenant(job, org);
        NavHelper.navigateToMainOrganization(getContext(), staff.getTenantId(), staff.getCode(), orgList, false);
    }

    @Override
    public String getPageName() {
        return "Address";
    }

    /**
     * 请求最近联系人
     * @param callBack 回调
     */
    private void loadRecentContacts(final BaseServiceCallBack<RecentPageInfo> callBack) {
        // Builds a request for the recent-contacts RPC path with no parameters. If NetworkService
        // is missing, nothing is sent and the callback is never called.
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        final NetworkRequest.Builder builder = new NetworkRequest.Builder()
            .setPath("/rpc/fusion/listRecentContacts");
        final ServiceCallBack serviceCallBack = new ServiceCallBack<RecentPageInfo>() {
            @Override
            public void onSuccess(RecentPageInfo body) {
                if (callBack != null) {
                    if (body != null) {
                        callBack.onSuccess(body);
                    } else {
                        // A null body, and also any error below, reaches the caller as onSuccess
                        // with an empty RecentPageInfo, so callers always get a non-null object.
                        callBack.onSuccess(new RecentPageInfo());
                    }
                }

                UserLogUtils.logWarn(TAG, "getRecentContact onSuccess");
            }

            @Override
            public void onError(BaseErrorMessage message) {
                if (callBack != null) {
                    callBack.onSuccess(new RecentPageInfo());
                }

                UserLogUtils.logWarn(TAG, "getRecentContact onError errorCode: " +
                        message.errorCode + " errorMsg: " + message.errorMsg);
            }
        };

        if (networkService != null) {
            networkService.sendAsyncWithCallback(builder.build(), RecentPageInfo.class, serviceCallBack);
        }
    }

    @Override
    public boolean onItemClick(View view, String flag) {
        // "right" is the header's right icon, set by showAddContactEntry; returning true marks the
        // tap as handled. Other flags return false.
        if (flag.equals("right")) {
            ARouter.getInstance().build("/contact/add_contact.html").navigation();
            return true;
        }

        return false;
    }

    public void refreshCrossOrgVisibility() {
        BundlePlatform.getService(ContactService.class).fetchText("CONFIG_ITEM_HIDE_CROSS_UNIT_SEARCH", new BaseServiceCallBack<String>() {
            @Override
            public void onError(BaseErrorMessage msg) {
                UserLogUtils.logError(TAG, msg.errorCode + " " + msg.errorMsg);
            }

            @Override
            public void onSuccess(String body) {
                // Hidden first, then shown only for a non-empty body that does not parse as true.
                // "false" or "abc" show the entry; "true" in any case, or an empty body, keep it
                // hidden. On error the current visibility is left unchanged.
                searchCrossOrgView.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(body)) {
                    if (!Boolean.parseBoolean(body)) {
                        searchCrossOrgView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void registerConfigListener() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            // The method reference is stored in a field so that the same instance can be passed to
            // removeConfigListener in onDestroy.
            configChangedListener = this::onTenantConfigChanged;
            configService.addConfigListener("tenant_config", configChangedListener);
        }
    }

    /**
     * 通知配置变动
     * @param namespace
     * @param data
     */
    private void onTenantConfigChanged(String namespace, Map data) {
        // Reacts only to the "tenant_config" namespace and only when the add-contacts key carries
        // a non-empty value; other changes leave contactEnabled as it is.
        if (TextUtils.equals(namespace, "tenant_config")) {
            String addContactsValue = (String) data.get(UserConfigUtil.addContactsKey);
            if (!TextUtils.isEmpty(addContactsValue)) {
                contactEnabled = Boolean.parseBoolean(addContactsValue);
                if (getActivity() != null) {
                    // The listener may run off the UI thread, so the view change is posted with
                    // runOnUiThread; it is skipped when the fragment has no activity.
                    getActivity().runOnUiThread(() -> onConfigChangedOnUi());
                }
            }
        }
    }

    /**
     * 配置变动
     */
    private void onConfigChangedOnUi() {
        updateMyContactsVisibility();
    }

    /**
     * 更新我的联系人
     */
    void updateMyContactsVisibility() {
        // Before initMyContacts has run, the container is null and nothing changes. Otherwise the
        // header add icon and the container are shown or removed together.
        if (myContactContainer != null) {
            if (contactEnabled) {
                showAddContactEntry();
                myContactContainer.setVisibility(View.VISIBLE);
            } else {
                removeRightView();
                myContactContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserLogUtils.logWarn(TAG, "onDestroy disposed");
        // Unregisters only when registerConfigListener actually stored a listener.
        if (configChangedListener != null) {
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            if (configService != null) {
                configService.removeConfigListener("tenant_config", configChangedListener);
            }
        }
    }
}
