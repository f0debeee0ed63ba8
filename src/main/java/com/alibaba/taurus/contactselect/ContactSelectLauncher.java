/*
 * Configures, launches and tracks one contact or conversation picking session. Builder gathers the
 * options and build() creates the launcher. build() also registers an event handler in
 * ContactSelectDataStore under a time-based key. start() preloads required users and
 * organizations, converting employee codes first when asked. buildParams then turns the launcher's
 * fields into a ContactSelectExternalParams inside a Bundle, waiting for conversation ids to be
 * resolved when some are given, and navigate opens the ARouter page chosen by selectType. Picker
 * pages send events back through the registered handler to the finish callback or the caller's
 * handler. A lifecycle listener tracks picker activities by weak reference and releases the
 * session when the last one is destroyed or a finish or cancel event is left unhandled.
 */
package com.alibaba.taurus.contactselect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.home.panel.ContactSelectTraceUtils;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.models.ConversationSelectModel;
import com.alibaba.taurus.user.core.utils.CollectionUtils;
import com.alibaba.taurus.contactselect.utils.ContactHelper;
import com.alibaba.taurus.contactselect.utils.ConversationUtil;
import com.alibaba.taurus.contactselect.v2.ContactSelectCallback;
import com.alibaba.taurus.contactselect.v2.ContactSelectNewModel;
import com.alibaba.taurus.contactselect.v2.ISelectFinishCallback;
import com.alibaba.taurus.im.base.IMConversationService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.wukong.im.Conversation;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the options of one picker session, filled by Builder.build, plus the runtime state of that
 * session: the tracked activities, the handler key and the helper used while it is open.
 */
public class ContactSelectLauncher {

    public final static int MAX_SELECT_LIMIT = 999;

    /**
     * Bit flags: buildParams tests selectType with bitwise AND against these, so TYPE_ORG_STAFF is
     * 1 | 2 = 3 and has both bits set.
     */
    public final static int FLAG_ORGANIZATION = 1;
    public final static int FLAG_STAFF = 2;
    private static final String TAG = "ContactSelectLauncher";
    private List<String> selectedStaffList;
    private List<String> requiredStaffList;
    private List<String> selectedOrgList;
    private List<String> requiredOrgList;
    private List<String> disableStaffList;
    private List<String> disableOrgList;
    private List<String> disableDomains;
    /**
     * Never 0 after build(): an unset value becomes 99 and single choice forces 1. buildParams
     * then subtracts the required counts and clamps the result at 0.
     */
    private int maxSelectCount;
    // 默认是0
    private int selectType;
    /**
     * Set by build() to a lambda that calls Builder.dispatchEvent, not to the caller's handler.
     * The same lambda is stored in ContactSelectDataStore under eventHandlerKey.
     */
    private IEventHandler eventHandler;
    private String selectPageTitle;
    /**
     * When non-empty, staff selection goes to the common user page before appId or the scene code
     * are looked at.
     */
    private String tagCode;
    /**
     * buildParams passes each entry to ConversationUtil.queryConversationByPeer, and every
     * non-empty result is appended to the required staff list.
     */
    private List<String> requiredContactList;// 前端选中的contact列表
    private List<String> selectedContactList;
    /**
     * Each entry that resolves to a conversation id through queryConversationByPeer is appended to
     * the disabled staff list in buildParams.
     */
    private List<String> disableContactList; // 用来置灰可点击的contact
    /**
     * When non-empty, staff selection opens contact_select with one synthetic organization of type
     * APP_ID.
     */
    private String appId;
    /**
     * Copied into a fresh params.selectedChatContact list. Models resolved from unresolvedIds are
     * appended after these entries.
     */
    private List<ConversationSelectModel> selectedChatContactList; // 前端交互选中的单聊列表
    private String conversationId;

    /**
     * Three states: null keeps the scene-based rule for the "dingding" domain, false adds
     * "dingding" to disableDomains, and true clears disableDomains entirely, including entries the
     * caller supplied.
     */
    private Boolean dingdingVisible = null; // 控制dingding系统号是否可见

    // 是否支持多选
    private boolean supportMultiChoose = true;

    // 是否默认多选模式
    private boolean defaultMultiChooseMode = true;

    // 新建聊天中是否可选组织
    private boolean enableOrgInCreateNewChat = false;
    // 单选模式 在确定按钮置灰情况下是否可以点击
    private boolean emptyConfirmable = false;
    // 是否开启搜索
    private boolean enableSearch = true;
    // 是否支持过滤搜索  相同类型过滤
    private boolean enableFilterSearch = false;
    // 群聊选人的时候是否支持选组织成员
    private boolean chooseGroupMember;
    private String selectCountLimitTips;

    /**
     * Compared with the ContactSelectScene constants in buildParams to set visibility flags,
     * disableMyContact and the "dingding" domain rule. A null scene matches none of them.
     */
    private String selectScene;
    /**
     * A non-null value skips the max-count check in buildParams. A non-empty value sends the
     * default staff route to the new home page, and it is also written into the static
     * ContactSelectTraceUtils.code.
     */
    private String remoteSelectSceneCode;
    /**
     * Value 2 routes to the new home page just as a remote scene code does, and together with
     * JSAPI scene it enables group member choice.
     */
    private int selectVersion;
    private boolean organizationToPerson;
    // 视图类型List
    private List<String> panelTypeList;
    // 属性栏可见性列表
    private List<String> propertyVisibilityList;
    // 自定义uid列表
    private List<String> customUidList;
    // 产出员工编号开关
    private boolean isOutputEmployeeCode;
    // 输入员工编号开关
    private boolean isInputEmployeeCode;
    private boolean isShare;    // 从外面分享进来的
    /**
     * When set, it takes priority over the caller's IEventHandler for the second phase of a finish
     * event, and it receives count changes when it is a ContactSelectCallback.
     */
    private ISelectFinishCallback finishCallback;
    // 是否只选择自己创建的群
    private boolean onlySelectOwnedGroup;
    // 是否允许创建群，默认允许
    private boolean allowCreateGroup = true;
    // 屏蔽条线外部
    private boolean disableStripLineAddress;
    // 屏蔽协作方
    private boolean disableCooperationAddress;
    private boolean forceMultiChoose = false;
    private boolean enableSelectEntranceConversation;

    /**
     * buildParams treats ids ending with the current user's uid as group conversations. It
     * resolves every other id to a peer uid and drops ids that resolve to 0.
     */
    private List<String> unresolvedIds; // 需要转成conversation的id

    /**
     * Preloads required users and organizations and converts employee-code lists in start. It
     * handles the first phase of a finish event and supplies the required models attached to the
     * finish result.
     */
    private ContactSelectHelper selectHelper = new ContactSelectHelper();

    /**
     * Added to AppStateTracker in start() and removed by releaseSession or finishAll. It keeps
     * selectedActivities in step with the picker activities that are created and destroyed.
     */
    private final AppStateTracker.ActivityLifecycleListener activityLifecycleListener = new AppStateTracker.ActivityLifecycleListener() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only ContactSelectBaseActivity instances are tracked, so other activities opened
            // during the session neither extend nor end it.
            if (activity instanceof ContactSelectBaseActivity) {
                selectedActivities.add(new WeakReference<>(activity));
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Scans from the newest entry and stops after the first match, so the removal cannot
            // shift an index that is still to be visited.
            for (int i = selectedActivities.size() - 1; i >= 0; i--) {
                WeakReference<Activity> reference = selectedActivities.get(i);
                if (activity == reference.get()) {
                    selectedActivities.remove(i);
                    break;
                }
            }
            // Once no tracked activity remains, the session ends. Passing this listener lets
            // releaseSession unregister the same object that AppStateTracker holds.
            if(selectedActivities.size() == 0 && eventHandlerKey != null){
                releaseSession(eventHandlerKey, ContactSelectLauncher.this, this);
            }
        }
    };


    /**
     * Weak references, kept in creation order, so the newest picker is the last entry. The
     * launcher does not keep destroyed activities reachable.
     */
    private final List<WeakReference<Activity>> selectedActivities = new ArrayList<>();
    /**
     * Set by build() to "ContactSelectLauncher#" plus the current time in milliseconds. It is put
     * in the bundle so pages can look up the handler, and it is removed again on release.
     */
    private String eventHandlerKey;

    /**
     * Returns the newest tracked picker activity. It returns null when none is tracked or when
     * that activity has already been collected.
     */
    public Activity getCurrentActivity() {
        if (!selectedActivities.isEmpty())
            return selectedActivities.get(selectedActivities.size() -  1).get();
        return null;
    }

    /**
     * Static so the Builder's event handlers can end a session for a given launcher. It removes
     * the stored handler, tells the service the launcher closed, and unregisters the lifecycle
     * listener. The cast requires the registered ContactSelectService to be a
     * ContactSelectServiceImpl.
     */
    private static void releaseSession(String key, ContactSelectLauncher launcher, AppStateTracker.ActivityLifecycleListener lifecycleLisener) {

        ContactSelectDataStore.getInstance().removeEventHandler(key);
        ContactSelectServiceImpl service = (ContactSelectServiceImpl) BundlePlatform.getService(ContactSelectService.class);
        service.onLauncherClosed(launcher);

        AppStateTracker.getInstance().removeActivityLifecycleListener(lifecycleLisener);
    }

    /**
     * Call after build(). The listener is registered first so that the activity opened at the end
     * of this flow is tracked. With employee-code input, the id lists are converted before loading
     * and launching; otherwise loading and launching start at once.
     */
    public void start(Context context) {

        AppStateTracker.getInstance().addActivityLifecycleListener(activityLifecycleListener);

        if (isInputEmployeeCode) {
            // The lambda parameters shadow the fields. The converted lists replace the fields
            // before users are preloaded, so loading and buildParams both see the converted uids.
            selectHelper.fetchUidLists(requiredStaffList, selectedStaffList, disableStaffList, customUidList, (requiredStaffList, selectedStaffList, disableStaffList, customUidList) -> {
                this.requiredStaffList = requiredStaffList;
                this.selectedStaffList = selectedStaffList;
                this.disableStaffList = disableStaffList;
                this.customUidList = customUidList;
                selectHelper.loadUsers(this.requiredStaffList);
                selectHelper.loadOrganizations(requiredOrgList);

                // Called inside the callback, so navigation waits until the employee-code
                // conversion has returned.
                buildParams(bundle -> launchAfterRequired(context, bundle));
            });
        } else {
            selectHelper.loadUsers(requiredStaffList);
            selectHelper.loadOrganizations(requiredOrgList);

            buildParams(bundle -> launchAfterLoad(context, bundle));
        }
    }

    /**
     * Launch step after employee-code conversion; it navigates with the finished bundle.
     */
    private void launchAfterRequired(Context context, Bundle bundle) {
        navigate(context, bundle);
    }

    /**
     * Launch step for the plain path; it behaves the same as launchAfterRequired.
     */
    private void launchAfterLoad(Context context, Bundle bundle) {
        navigate(context, bundle);
    }

    /**
     * Chooses the page by exact selectType value, not by bits. TYPE_ORG_CHAT_CONTACT (5) therefore
     * matches no specific branch and falls through to the home page at the end. buildParams has
     * already turned an unset 0 into 3, so 0 does not reach here from start().
     */
    public void navigate(Context context, Bundle bundle) {

        if (selectType == SelectType.TYPE_STAFF
                || selectType == SelectType.TYPE_ORG_STAFF) {
            // For staff types the order of precedence is tagCode, then appId, then legacy home,
            // then new home.
            if (!TextUtils.isEmpty(tagCode)) {
                ARouter.getInstance()
                        .build("/contactselect/contact_common_user.html")
                        .with(bundle)
                        .navigation(context);
            } else if (!TextUtils.isEmpty(appId)) {
                // The extra "organizations" carries a JSON list with one Organization, named from
                // the contact_organization string and typed "APP_ID".
                List<Organization> organizations = new ArrayList<>();
                Organization organization = new Organization();
                organization.name = context.getString(R.string.contact_organization);
                organization.type = "APP_ID";
                organizations.add(organization);
                bundle.putString("organizations", JSON.toJSONString(organizations));
                ARouter.getInstance()
                        .build("/contactselect/contact_select.html")
                        .with(bundle)
                        .navigation(context);
            } else if (TextUtils.isEmpty(remoteSelectSceneCode) && selectVersion != 2) {
                // Legacy home is used only when there is no remote scene code and selectVersion is
                // not 2. For example, version 1 with code "default" goes to the new home instead.
                ARouter.getInstance()
                        .build("/contactselect/contact_select_home.html")
                        .with(bundle)
                        .navigation(context);
            } else {
                ARouter.getInstance()
                        .build("/contactselect/contact_select_home_new.html")
                        .with(bundle)
                        .navigation(context);
            }
        } else if (selectType == SelectType.TYPE_GROUP_MEMBER) {
            // Group member selection opens the recipient page with the bundle unchanged.
            ARouter.getInstance()
                    .build("/contactselect/select_recipient.html")
                    .with(bundle)
                    .navigation(context);
        } else if (selectType == SelectType.TYPE_CHAT_CONTACT || selectType == SelectType.TYPE_STAFF_CHAT_CONTACT) {
            // Only values 4 and 6 come here. Value 7 falls through to the home-page branch.
            ARouter.getInstance()
                    .build("/contactselect/chat_contact_select.html")
                    .with(bundle)
                    .navigation(context);
        } else if (selectType == SelectType.TYPE_GROUP) {
            ARouter.getInstance()
                    .build("/contactselect/chat_group_select.html")
                    .with(bundle)
                    .navigation(context);
        } else if (selectType == SelectType.TYPE_CUSTOM_CONTACT) {
            // Custom contacts reuse the recipient page, with need_member_visible set to false.
            bundle.putBoolean("need_member_visible", false);
            ARouter.getInstance()
                    .build("/contactselect/select_recipient.html")
                    .with(bundle)
                    .navigation(context);
        } else if (selectType == SelectType.TYPE_CROSS_DOMAIN_CHAT) {
            // Cross-domain group chat selection has its own page.
            ARouter.getInstance()
                    .build("/contactselect/chat_cross_domain_select.html")
                    .with(bundle)
                    .navigation(context);
        } else {
            // Reached by TYPE_ORGANIZATION (1), 5, 7, TYPE_CUSTOM_TAG_USER (32) and any other
            // value. It uses the same legacy or new home rule as staff selection.
            if (TextUtils.isEmpty(remoteSelectSceneCode) && selectVersion != 2) {
                ARouter.getInstance()
                        .build("/contactselect/contact_select_home.html")
                        .with(bundle)
                        .navigation(context);
            } else {
                ARouter.getInstance()
                        .build("/contactselect/contact_select_home_new.html")
                        .with(bundle)
                        .navigation(context);
            }
        }
    }

    /**
     * Maps the launcher's fields onto one ContactSelectExternalParams and hands the bundle to the
     * callback once. This happens synchronously, or after an asynchronous zip when unresolvedIds
     * is non-empty. It returns without calling back after the toast for an invalid maximum. When
     * ids are unresolved, it calls back only if IMService is available.
     */
    private void buildParams(SelectParamsCallback onFinishCallback) {

        // After build() this is reached only with a negative maximum. For example,
        // setMaxSelectCount(-5) without a scene code shows the toast and aborts. With a scene
        // code, the negative value passes and is clamped to 0 below.
        if (null == remoteSelectSceneCode && maxSelectCount <= 0) {
            ToastUtil.showToast(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.contact_max_invalid));
            return;
        }
        Bundle bundle = new Bundle();

        ContactSelectExternalParams params = new ContactSelectExternalParams();
        params.selectScene = selectScene;
        params.remoteSelectSceneCode = remoteSelectSceneCode;
        // Static field shared by every launcher. The most recent buildParams call decides the
        // trace code.
        ContactSelectTraceUtils.code = remoteSelectSceneCode;
        // Any non-empty scene asks for staff property and organization visibility and excludes the
        // "external" group type.
        if (!TextUtils.isEmpty(selectScene)) {
            params.needStaffPropertyVisibility = true;
            params.needOrganizationVisibility = true;
            params.chooseGroupMember = selectScene.equals(ContactSelectScene.AUDIO_VIDEO_MEETING)
                    || (selectScene.equals(ContactSelectScene.JSAPI) && selectVersion == 2)
            ;
            params.disableGroupTypes.add("external");
        }
        // JSAPI switches staff property visibility back off after the block above turned it on.
        if (TextUtils.equals(selectScene, ContactSelectScene.JSAPI)) {
            params.needStaffPropertyVisibility = false;
        }
        params.supportMultiChoose = supportMultiChoose;
        params.forceMultiChoose = forceMultiChoose;
        // A new list, so appending resolved models later does not change the caller's
        // selectedChatContactList.
        params.selectedChatContact = new ArrayList<>();
        if (selectedChatContactList != null) {
            params.selectedChatContact.addAll(selectedChatContactList);
        }
        // Required items reduce the remaining capacity. For example, max 10 with 2 required staff
        // and 1 required org gives 7. Required contacts count only for TYPE_GROUP, and a result
        // such as 1 − 3 is clamped to 0. The field itself is updated.
        if (requiredStaffList != null) {
            maxSelectCount -= requiredStaffList.size();
        }
        if (requiredOrgList != null) {
            maxSelectCount -= requiredOrgList.size();
        }
        if (requiredContactList != null && selectType == SelectType.TYPE_GROUP) {
            maxSelectCount -= requiredContactList.size();
        }
        maxSelectCount = Math.max(maxSelectCount, 0);
        params.maxSelectCount = maxSelectCount;
        params.selectCountLimitTips = selectCountLimitTips;
        params.tagCode = tagCode;
        // An ArrayList is shared as it is, so later appends, such as the contact-derived ids
        // below, go into the launcher's own list. Any other List is copied, and null becomes an
        // empty list.
        if (requiredStaffList instanceof ArrayList) {
            params.requiredStaffList = requiredStaffList;
        } else {
            params.requiredStaffList = requiredStaffList == null ? new ArrayList<String>(0) : new ArrayList<>(requiredStaffList);
        }
        if (selectedStaffList instanceof ArrayList) {
            params.selectedStaffList = selectedStaffList;
        } else {
            params.selectedStaffList = selectedStaffList == null ? new ArrayList<String>(0) : new ArrayList<>(selectedStaffList);
        }
        // True for every scene except the seven listed, including when selectScene is null,
        // because TextUtils.equals(null, X) is false.
        params.disableMyContact = !TextUtils.equals(selectScene, ContactSelectScene.MESSAGE_FORWARD)
                && !TextUtils.equals(selectScene, ContactSelectScene.CREATE_GROUP)
                && !TextUtils.equals(selectScene, ContactSelectScene.AUDIO_VIDEO_MEETING)
                && !TextUtils.equals(selectScene, ContactSelectScene.NAME_CARD)
                && !TextUtils.equals(selectScene, ContactSelectScene.SPECIAL_ATTENTION)
                && !TextUtils.equals(selectScene, ContactSelectScene.SEARCH_SELECT_CONVERSATION)
                && !TextUtils.equals(selectScene, ContactSelectScene.TODO);
        // origDisableStaffList is a copy taken before contact-derived ids are appended below, so
        // it holds only the caller's entries.
        if (disableStaffList instanceof ArrayList) {
            params.disableStaffList = disableStaffList;
            params.origDisableStaffList = new ArrayList<>(disableStaffList);
        } else {
            params.disableStaffList = disableStaffList == null ? new ArrayList<String>(0) : new ArrayList<>(disableStaffList);
            params.origDisableStaffList = disableStaffList == null ? new ArrayList<String>(0) : new ArrayList<>(disableStaffList);
        }
        if (selectedOrgList instanceof ArrayList) {
            params.selectedOrgList = selectedOrgList;
        } else {
            params.selectedOrgList = selectedOrgList == null ? new ArrayList<String>(0) : new ArrayList<>(selectedOrgList);
        }
        if (requiredOrgList instanceof ArrayList) {
            params.requiredOrgList = requiredOrgList;
        } else {
            params.requiredOrgList = requiredOrgList == null ? new ArrayList<String>(0) : new ArrayList<>(requiredOrgList);
        }
        if (disableOrgList instanceof ArrayList) {
            params.disableOrgList = disableOrgList;
        } else {
            params.disableOrgList = disableOrgList == null ? new ArrayList<String>(0) : new ArrayList<>(disableOrgList);
        }
        if (disableDomains instanceof ArrayList) {
            params.disableDomains = disableDomains;
        } else {
            params.disableDomains = disableDomains == null ? new ArrayList<String>(0) : new ArrayList<>(disableDomains);
        }
        if (requiredContactList instanceof ArrayList) {
            params.requiredContactList = requiredContactList;
        } else {
            params.requiredContactList = requiredContactList == null ? new ArrayList<>(0) : new ArrayList<>(requiredContactList);
        }
        // Runs after maxSelectCount was computed, so ids found here do not lower the count.
        // Contacts with no conversation are skipped.
        for (String mobile : params.requiredContactList) {
            String conversationId = ConversationUtil.queryConversationByPeer(mobile);
            if (!TextUtils.isEmpty(conversationId)) {
                params.requiredStaffList.add(conversationId);
            }
        }

        if (disableContactList instanceof ArrayList) {
            params.disableContactList = disableContactList;
        } else {
            params.disableContactList = disableContactList == null ? new ArrayList<>(0) : new ArrayList<>(disableContactList);
        }
        // Contacts whose conversation id is found are disabled through the staff list, which also
        // updates the launcher's list when it was an ArrayList.
        for (String mobile : params.disableContactList) {
            String conversationId = ConversationUtil.queryConversationByPeer(mobile);
            if (!TextUtils.isEmpty(conversationId)) {
                params.disableStaffList.add(conversationId);
            }
        }

        if (selectedContactList instanceof ArrayList) {
            params.selectedContactList = selectedContactList;
        } else {
            params.selectedContactList = selectedContactList == null ? new ArrayList<>(0) : new ArrayList<>(selectedContactList);
        }

        if (!TextUtils.equals(selectScene, ContactSelectScene.MESSAGE_FORWARD)
                && !TextUtils.equals(selectScene, ContactSelectScene.CREATE_GROUP)
                && !TextUtils.equals(selectScene, ContactSelectScene.NAME_CARD)
                && !TextUtils.equals(selectScene, ContactSelectScene.SEARCH_SELECT_CONVERSATION)
                && !TextUtils.equals(selectScene, ContactSelectScene.SPECIAL_ATTENTION)
        ) {
            params.disableDomains.add("dingding");
        }

        if (!TextUtils.isEmpty(conversationId)) {
            params.conversationId = conversationId;
        }
        // Only the key travels in the bundle. The picker pages find the handler itself in
        // ContactSelectDataStore.
        if (eventHandler != null) {
            bundle.putString(Constants.EVENT_HANDLER_KEY, eventHandlerKey);
        }

        if (!TextUtils.isEmpty(selectPageTitle)) {
            params.selectPageTitle = selectPageTitle;
        }
        params.supportMultiChoose = supportMultiChoose;
        params.forceMultiChoose = forceMultiChoose;
        params.defaultMultiChooseMode = defaultMultiChooseMode;
        params.enableSelectEntranceConversation = this.enableSelectEntranceConversation;

        // 0 means unset and becomes TYPE_ORG_STAFF (3). It is written back to the field, so
        // navigate also sees 3.
        if (selectType == 0) {
            selectType = SelectType.TYPE_ORG_STAFF;
        }
        // Types without the staff bit disable staff selection. For example, TYPE_GROUP 64 & 2 = 0.
        if ((selectType & FLAG_STAFF) != FLAG_STAFF) {
            params.enableSelectStaff = false;
            params.enableSearch = false;
        }

        // For values with bit 4 set, such as 5, 6 or 7, single choice becomes the default mode,
        // except in SEARCH_SELECT_CONVERSATION.
        if (!TextUtils.equals(selectScene, ContactSelectScene.SEARCH_SELECT_CONVERSATION)) {
            if ((selectType & SelectType.TYPE_CHAT_CONTACT) == SelectType.TYPE_CHAT_CONTACT) {
                params.defaultMultiChooseMode = false;
            }
        }
        // The org bit enables org selection in both places. Exactly 1 also disables staff, while 3
        // keeps staff as set above. Without the bit, the builder option decides org selection in
        // new chats.
        if ((selectType & FLAG_ORGANIZATION) == FLAG_ORGANIZATION) {
            params.enableSelectOrg = true;
            params.enableSelectOrgInCreateNewChat = true;
            if (selectType == FLAG_ORGANIZATION) {
                params.enableSelectStaff = false;
            }
        } else {
            params.enableSelectOrgInCreateNewChat = enableOrgInCreateNewChat;
        }
        params.isSelectMode = true;
        params.emptyConfirmable = emptyConfirmable;
        params.enableSearch = enableSearch;
        params.enableFilterSearch = enableFilterSearch;

        // Exact comparison, so the owned-group restriction applies only to TYPE_GROUP and not to
        // combined values.
        if (selectType == SelectType.TYPE_GROUP) {
            params.onlySelectOwnedGroup = onlySelectOwnedGroup;
        }
        // 选择自定义联系人时支持搜索
        if (selectType == SelectType.TYPE_CUSTOM_CONTACT) {
            params.enableFilterSearch = true;
        }
        // Carries the normalized type, so a type left at 0 arrives as 3.
        params.selectType = selectType;

        // panelTypeList is passed by reference, while propertyVisibilityList below is copied. Null
        // leaves whatever defaults params has.
        if (panelTypeList != null){
            params.panelTypeList = panelTypeList;
        }

        if (propertyVisibilityList != null){
            params.propertyVisibilityList = new ArrayList<>(propertyVisibilityList);
        }

        // Applied last among the domain rules. true also removes caller-provided domains and the
        // scene rule's "dingding".
        if (dingdingVisible != null) {
            if (!dingdingVisible) {
                params.disableDomains.add("dingding");
            } else {
                params.disableDomains.clear();
            }
        }
        params.organizationToPerson = organizationToPerson;
        params.selectVersion = selectVersion;
        // Null becomes an empty list, so params.customUidList is non-null after this.
        if(customUidList != null) {
            params.customUidList = customUidList;
        } else {
            params.customUidList = new ArrayList<>(0);
        }
        params.isOutputEmployeeCode = isOutputEmployeeCode;
        params.isInputEmployeeCode = isInputEmployeeCode;
        params.appId = appId;
        params.isShare = isShare;
        params.allowCreateGroup = allowCreateGroup;

        params.disableStripLineAddress = disableStripLineAddress;
        params.disableCooperationAddress = disableCooperationAddress;
        params.chooseGroupMember = chooseGroupMember;

        // Async path: ids are split into group ids and peer uids, and users and conversations are
        // loaded in parallel before the bundle is finished.
        if (unresolvedIds != null && !unresolvedIds.isEmpty()) {
            IMService imService = BundlePlatform.getService(IMService.class);
            if (imService != null) {
                ArrayList<String> staffIds = new ArrayList<>();
                ArrayList<String> groupIds = new ArrayList<>();
                // The current user's id as text, used as a suffix test on each id.
                String myUid = String.valueOf(imService.getConfig().getUserId());
                for (String id : unresolvedIds) {
                    // Ids ending with the current user's uid are treated as group conversation
                    // ids. All others are resolved to a peer uid, and 0 means the id could not be
                    // resolved.
                    if (id.endsWith(myUid)) {
                        groupIds.add(id);
                    } else {
                        long uid = resolveConversationId(id);
                        if (uid != 0) {
                            staffIds.add(String.valueOf(uid));
                        }
                    }
                }
                // zip waits for both sources and emits once, with users before conversations in
                // the result. There is no observeOn, so the subscriber may run on the thread of
                // the last source to emit.
                Observable.zip(ContactHelper.obtainUsers(staffIds), loadConversations(groupIds),
                        (users, conversations) -> {
                            ArrayList<ConversationSelectModel> result = new ArrayList<>();
                            for (User user : users) {
                                ConversationSelectModel staff = new ConversationSelectModel(null, user);
                                result.add(staff);
                            }
                            for (Conversation conversation : conversations) {
                                ConversationSelectModel group = new ConversationSelectModel(conversation, null);
                                result.add(group);
                            }
                            return result;
                        }
                ).subscribe(result -> {
                    // Resolved models are added after any models the caller preselected. Only then
                    // are params put and the callback run.
                    params.selectedChatContact.addAll(result);
                    bundle.putSerializable(Constants.CONTACT_SELECT_EXTERNAL_PARAMS, params);
                    onFinishCallback.onFinish(bundle);
                }, t -> {
                    bundle.putSerializable(Constants.CONTACT_SELECT_EXTERNAL_PARAMS, params);
                    onFinishCallback.onFinish(bundle);
                    GDLogUtil.errorWithThrowable("ContactSelect", "ContactSelectLauncher", "getSelectedStaffList:", t);
                });
            }
        } else {
            // Sync path: the params are serialized into the bundle and the picker launches
            // immediately.
            bundle.putSerializable(Constants.CONTACT_SELECT_EXTERNAL_PARAMS, params);
            onFinishCallback.onFinish(bundle);
        }
    }

    /**
     * Loads conversations by id through IMConversationService on the computation scheduler. A null
     * or empty list returns an immediate empty list without calling the service. Errors are turned
     * into an empty list, so a zip using this never fails because of it.
     */
    public static Observable<List<Conversation>> loadConversations(List<String> uids) {
        if (CollectionUtils.isEmpty(uids)) {
            return Observable.just(new ArrayList<>(0));
        }
        return Observable.<List<Conversation>>create(emitter -> {
            IMConversationService imConversationService = BundlePlatform.getService(IMConversationService.class);
            imConversationService.loadConversationsByIds(uids, new CallbackWrapper() {
                @Override
                public void onSuccess(Object result) {
                    // Unchecked cast: the callback's result is assumed to be a List of
                    // Conversation.
                    List<Conversation> data = (List<Conversation>) result;
                    emitter.onNext(data);
                    emitter.onComplete();
                }

                @Override
                public void onErrorDetail(String code, String reason) {
                    emitter.onNext(new ArrayList<Conversation>());
                    emitter.onComplete();
                }
            });
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Asks IMConversationService for the conversation key and parses it as a long. Returns 0 when
     * the service is absent, and callers treat 0 as unresolved.
     */
    public static long resolveConversationId(String conversionId) {
        IMConversationService void2ConversationService = BundlePlatform.getService(IMConversationService.class);
        if (void2ConversationService != null) {
            String key = void2ConversationService.getConversationKey(conversionId);
            return StringUtil.parseLong(key);
        }
        return 0;
    }


    /**
     * Finishes every tracked activity that is still alive, empties the list and unregisters the
     * lifecycle listener. It does not call releaseSession itself.
     */
    public void finishAll() {
        Iterator<WeakReference<Activity>> iterator = selectedActivities.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> reference = iterator.next();
            Activity activity = reference.get();
            if (activity != null) {
                activity.finish();
            }
            // Removal goes through the iterator, which lets entries be dropped during the loop,
            // including those whose activity was already collected.
            iterator.remove();
        }

        AppStateTracker.getInstance().removeActivityLifecycleListener(activityLifecycleListener);
    }

    /**
     * Clears the selection data of each live picker activity but leaves the activities open and
     * still tracked.
     */
    public void clearSelectData() {
        Iterator<WeakReference<Activity>> iterator = selectedActivities.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> reference = iterator.next();
            Activity activity = reference.get();
            if (activity != null && activity instanceof ContactSelectBaseActivity) {
                ContactSelectBaseActivity.ActivityDataHelper dataHelper = ((ContactSelectBaseActivity) activity).mActivityDataHelper;
                if (dataHelper != null && dataHelper.getContactSelectViewModel() != null) {
                    dataHelper.getContactSelectViewModel().getContactSelectData().clear();
                }
            }
        }
    }

    /**
     * Receives the finished bundle from buildParams. It is not called when validation fails.
     */
    interface SelectParamsCallback {
        void onFinish(Bundle bundle);
    }

    /**
     * Source-retained int values for selectType. Values 1, 2 and 4 combine into 3, 5, 6 and 7,
     * while 8, 16, 32, 64 and 128 are single bits. buildParams tests bits and navigate compares
     * exact values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectType {
        // 只选组织
        int TYPE_ORGANIZATION = FLAG_ORGANIZATION;
        // 只选人
        int TYPE_STAFF = FLAG_STAFF;
        // 组织+人，默认
        int TYPE_ORG_STAFF = FLAG_STAFF | FLAG_ORGANIZATION;
        // 单聊类型
        int TYPE_CHAT_CONTACT = 4;
        // 组织+单聊类型
        int TYPE_ORG_CHAT_CONTACT = 5;
        // 人+单聊类型
        int TYPE_STAFF_CHAT_CONTACT = 6;
        // 组织+人+单聊类型
        int TYPE_STAFF_ORG_CHAT_CONTACT = 7;
        int TYPE_GROUP_MEMBER = 8;

        // 群列表
        int TYPE_GROUP = 64;

        // 自定义联系人
        int TYPE_CUSTOM_CONTACT = 16;
        // 自定义标签用户
        int TYPE_CUSTOM_TAG_USER = 32;
        //跨租户群聊
        int TYPE_CROSS_DOMAIN_CHAT = 128;
    }

    /**
     * Source-retained scene names. buildParams compares selectScene with these through
     * TextUtils.equals.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactSelectScene {
        String CONTACT_LIST = "CONTACT_LIST";
        String MESSAGE_FORWARD = "MESSAGE_FORWARD";
        String CREATE_GROUP = "CREATE_GROUP";
        String AUDIO_VIDEO_MEETING = "AUDIO_VIDEO_MEETING";
        String CREATE_DING_CONVERSATION = "CREATE_DING_CONVERSATION";
        String SEARCH_SELECT_CONVERSATION = "SEARCH_SELECT_CONVERSATION";
        String CHAT_SEARCH_SELECT_SENDER = "CHAT_SEARCH_SELECT_SENDER";
        String TODO = "TODO";
        String SHARE = "SHARE";
        String JSAPI = "JSAPI";
        String SPECIAL_ATTENTION = "SPECIAL_ATTENTION";
        String NAME_CARD = "NAME_CARD";

        String CHAT_WITHOUT_CONTACT = "chat_without_contact";
    }

    /**
     * Collects the options and creates the launcher in build(). The event handler installed by
     * build() calls back into this Builder, so its finishCallback, eventHandler, selectVersion and
     * eventHandlerKey fields are read when each event arrives, not copied once.
     */
    public static class Builder {

        private String selectScene;
        private String remoteSceneCode;
        private int selectType;
        private boolean supportMultiChoose = true;
        private List<String> requiredStaffList;
        private List<String> selectedStaffList;
        private List<String> disableStaffList;
        private List<String> requiredOrgList;
        private List<String> selectedOrgList;
        private List<ConversationSelectModel> selectedChatContactList;
        private List<String> unresolvedIds;
        private List<String> disableOrgList;
        private List<String> disableDomains;
        private IEventHandler eventHandler;
        private String selectPageTitle;
        private String tagCode;
        private boolean forceMultiChoose = false;
        private boolean defaultMultiChooseMode = true;
        private List<String> requiredContactList;// 前端选中的contact列表
        private List<String> selectedContactList;
        private List<String> disableContactList;
        private String conversationId;
        private boolean emptyConfirmable = false;
        // 是否开启选取自己所在总范围外的新建单聊内容
        private boolean enableOrgInCreateNewChat = false;
        private int maxSelectCount;
        private boolean enableSelectEntranceConversation;
        private String selectCountLimitTips;
        private boolean enableSearch = true;
        // 是否支持过滤搜索  相同类型过滤
        private boolean enableFilterSearch = false;
        // 支持多版本的主开关入口 1：旧版本  2.新版重构  默认走旧版本
        private int selectVersion = 1;

        // 视图类型List
        private List<String> panelTypeList;
        // 属性栏可见性列表
        private List<String> propertyVisibilityList;

        // 控制dingding系统号是否可见
        private Boolean dingdingVisible = null;
        private boolean organizationToPerson;
        // 自定义查询uid列表
        private List<String> customUidList;
        // 产出员工编号开关
        private boolean isOutputEmployeeCode;
        // 输入员工编号开关
        private boolean isInputEmployeeCode;
        //Contact是否按appId展示
        private String appId;
        // 是否从分享来的
        private boolean isShare;
        private ISelectFinishCallback finishCallback;

        private boolean onlySelectOwnedGroup;
        private boolean allowCreateGroup = true;
        // 屏蔽条线外部
        private boolean disableStripLineAddress;
        // 屏蔽协作方
        private boolean disableCooperationAddress;
        // 群聊选人的时候是否支持选组织成员
        private boolean chooseGroupMember;
        /**
         * Overwritten on each build(). The event handlers release the session under the key stored
         * here.
         */
        private String eventHandlerKey;

        public Builder setRemoteSceneCode(String remoteSceneCode) {
            this.remoteSceneCode = remoteSceneCode;
            return this;
        }

        @Deprecated
        public Builder setSelectScene(@ContactSelectScene String selectScene) {
            this.selectScene = selectScene;
            return this;
        }

        @Deprecated
        public Builder setSelectType(@SelectType int selectType) {
            this.selectType = selectType;
            return this;
        }

        public Builder setSupportMultiChoose(boolean supportMultiChoose) {
            this.supportMultiChoose = supportMultiChoose;
            return this;
        }

        public Builder setForceMultiChoose(boolean forceMutiChoose) {
            this.forceMultiChoose = forceMutiChoose;
            return this;
        }

        /**
         * Leaving this at 0 gives 99 in build(). When single choice is set, build() replaces any
         * value with 1.
         */
        @Deprecated
        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public Builder setEnableOrgInCreateNewChat(boolean enableOrgInCreateNewChat) {
            this.enableOrgInCreateNewChat = enableOrgInCreateNewChat;
            return this;
        }

        public Builder setEmptyConfirmable(boolean flag) {
            this.emptyConfirmable = flag;
            return this;
        }

        @Deprecated
        public Builder setSelectCountLimitTips(String tips) {
            this.selectCountLimitTips = tips;
            return this;
        }

        /**
         * Null stays null. Any other list is copied into an ArrayList, so later changes by the
         * caller do not reach the launcher.
         */
        public Builder setRequiredStaffList(List<String> requiredStaffList) {
            this.requiredStaffList = requiredStaffList == null ? requiredStaffList : new ArrayList(requiredStaffList);
            return this;
        }

        public Builder setSelectedStaffList(List<String> selectedStaffList) {
            this.selectedStaffList = selectedStaffList == null ? selectedStaffList : new ArrayList(selectedStaffList);
            return this;
        }

        public Builder setConversationId(String conversationId) {
            this.conversationId = conversationId;
            return this;
        }

        public Builder setDisableStaffList(List<String> disableStaffList) {
            this.disableStaffList = disableStaffList == null ? disableStaffList : new ArrayList(disableStaffList);
            return this;
        }

        /**
         * Stored by reference, unlike the staff lists. buildParams can share it into params when
         * it is an ArrayList.
         */
        public Builder setRequiredOrgList(List<String> requiredOrgList) {
            this.requiredOrgList = requiredOrgList;
            return this;
        }

        public Builder setSelectedOrgList(List<String> selectedOrgList) {
            this.selectedOrgList = selectedOrgList;
            return this;
        }

        public Builder setSelectedChatContactList(List<ConversationSelectModel> selectedChatContactList) {
            this.selectedChatContactList = selectedChatContactList;
            return this;
        }

        /**
         * Ids to turn into preselected chat models when buildParams runs. See the launcher field
         * for how they are split.
         */
        public Builder setUnresolvedIds(List<String> unresolvedIds) {
            this.unresolvedIds = unresolvedIds;
            return this;
        }

        public Builder setDisableOrgList(List<String> disableOrgList) {
            this.disableOrgList = disableOrgList;
            return this;
        }

        public Builder setDisableDomains(List<String> disableDomains) {
            this.disableDomains = disableDomains == null ? disableDomains : new ArrayList(disableDomains);
            return this;
        }

        /**
         * The caller's handler. Events reach it only after routeEvent; launcher.eventHandler is
         * the routing lambda.
         */
        public Builder setEventHandler(IEventHandler eventHandler) {
            this.eventHandler = eventHandler;
            return this;
        }

        public Builder setSelectPageTitle(String selectPageTitle) {
            this.selectPageTitle = selectPageTitle;
            return this;
        }

        public Builder setTagCode(String tagCode) {
            this.tagCode = tagCode;
            return this;
        }

        public Builder setDefaultMultiChooseMode(boolean defaultMultiChooseMode) {
            this.defaultMultiChooseMode = defaultMultiChooseMode;
            return this;
        }

        /**
         * Stored by reference. buildParams may append nothing here, but it uses each entry to look
         * up a conversation id.
         */
        public Builder setRequiredContactList(List<String> requiredContactList) {
            this.requiredContactList = requiredContactList;
            return this;
        }

        public Builder setSelectedContactList(List<String> selectedContactList) {
            this.selectedContactList = selectedContactList;
            return this;
        }

        public Builder setDisableContactList(List<String> disableContactList) {
            this.disableContactList = disableContactList;
            return this;
        }

        public Builder setEnableSelectEntranceConversation(boolean enableSelectEntranceConversation) {
            this.enableSelectEntranceConversation = enableSelectEntranceConversation;
            return this;
        }

        public Builder setEnableSearch(boolean enableSearch) {
            this.enableSearch = enableSearch;
            return this;
        }

        public Builder setEnableFilterSearch(boolean enableFilterSearch) {
            this.enableFilterSearch = enableFilterSearch;
            return this;
        }

        public Builder setSelectVersion(int selectVersion) {
            this.selectVersion = selectVersion;
            return this;
        }

        public Builder setPanelTypeList(List<String> panelTypeList) {
            this.panelTypeList = panelTypeList;
            return this;
        }

        public Builder setPropertyVisibilityList(List<String> propertyVisibilityList) {
            this.propertyVisibilityList = propertyVisibilityList;
            return this;
        }

        /**
         * Pass null to keep the scene rule, false to hide "dingding", and true to clear every
         * disabled domain.
         */
        public Builder setDingdingVisible(Boolean dingdingVisible) {
            this.dingdingVisible = dingdingVisible;
            return this;
        }

        public Builder setOrganizationToPerson(boolean organizationToPerson) {
            this.organizationToPerson = organizationToPerson;
            return this;
        }

        public Builder setCustomUidList(List<String> customUidList) {
            this.customUidList = customUidList == null ? customUidList : new ArrayList(customUidList);
            return this;
        }

        public Builder setOutputEmployeeCode(boolean isOutputEmployeeCode) {
            this.isOutputEmployeeCode = isOutputEmployeeCode;
            return this;
        }

        /**
         * When true, start() converts the staff and custom uid lists through fetchUidLists before
         * loading and launching.
         */
        public Builder setInputEmployeeCode(boolean isInputEmployeeCode) {
            this.isInputEmployeeCode = isInputEmployeeCode;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setShare(boolean isShare) {
            this.isShare = isShare;
            return this;
        }

        /**
         * Takes priority over setEventHandler for the finish result. See handleSelectFinish and
         * handleSelectCount.
         */
        public Builder setFinishCallback(ISelectFinishCallback finishCallback) {
            this.finishCallback = finishCallback;
            return this;
        }

        public Builder setOnlySelectOwnedGroup(boolean onlySelectOwnedGroup) {
            this.onlySelectOwnedGroup = onlySelectOwnedGroup;
            return this;
        }

        public Builder setAllowCreateGroup(boolean allowCreateGroup) {
            this.allowCreateGroup = allowCreateGroup;
            return this;
        }

        public Builder setDisableStripLineAddress(boolean disableStripLineAddress) {
            this.disableStripLineAddress = disableStripLineAddress;
            return this;
        }

        public Builder setDisableCooperationAddress(boolean disableCooperationAddress) {
            this.disableCooperationAddress = disableCooperationAddress;
            return this;
        }

        public Builder setChooseGroupMember(boolean chooseGroupMember) {
            this.chooseGroupMember = chooseGroupMember;
            return this;
        }

        /**
         * Copies the options into a new launcher, derives maxSelectCount and creates the session
         * key. It registers the routing handler in ContactSelectDataStore, which then stays
         * registered until releaseSession removes it.
         */
        public ContactSelectLauncher build() {
            ContactSelectLauncher launcher = new ContactSelectLauncher();
            launcher.selectScene = selectScene;
            launcher.remoteSelectSceneCode = remoteSceneCode;
            launcher.selectType = selectType;
            launcher.supportMultiChoose = supportMultiChoose;
            // The selected staff list is copied into a new ArrayList. A null list becomes empty,
            // while the other lists keep null.
            launcher.selectedStaffList = selectedStaffList == null ? new ArrayList<>(0) : new ArrayList<>(selectedStaffList);
            launcher.requiredStaffList = requiredStaffList;
            launcher.disableStaffList = disableStaffList;
            launcher.requiredOrgList = requiredOrgList;
            launcher.selectedOrgList = selectedOrgList;
            launcher.disableOrgList = disableOrgList;
            launcher.selectedChatContactList = selectedChatContactList;
            launcher.unresolvedIds = unresolvedIds;
            launcher.requiredContactList = requiredContactList;
            launcher.selectedContactList = selectedContactList;
            launcher.disableContactList = disableContactList;
            launcher.forceMultiChoose = forceMultiChoose;
            launcher.defaultMultiChooseMode = defaultMultiChooseMode;
            launcher.enableOrgInCreateNewChat = enableOrgInCreateNewChat;
            launcher.emptyConfirmable = emptyConfirmable;
            // Example: unset 0 becomes 99, and setSupportMultiChoose(false) turns any value, even
            // 50, into 1.
            launcher.maxSelectCount = this.maxSelectCount == 0 ? 99 : this.maxSelectCount;
            if (!supportMultiChoose) {
                launcher.maxSelectCount = 1;
            }
            launcher.selectCountLimitTips = this.selectCountLimitTips;
            launcher.disableDomains = disableDomains;
            launcher.selectPageTitle = selectPageTitle;
            launcher.tagCode = tagCode;
            launcher.enableSelectEntranceConversation = enableSelectEntranceConversation;
            launcher.enableSearch = enableSearch;
            launcher.enableFilterSearch = enableFilterSearch;
            launcher.selectVersion = this.selectVersion;
            launcher.panelTypeList = panelTypeList;
            launcher.propertyVisibilityList = propertyVisibilityList;
            launcher.dingdingVisible = dingdingVisible;
            launcher.organizationToPerson = this.organizationToPerson;
            launcher.customUidList = this.customUidList;
            launcher.isOutputEmployeeCode = this.isOutputEmployeeCode;
            launcher.isInputEmployeeCode = this.isInputEmployeeCode;
            launcher.appId = this.appId;
            launcher.isShare = this.isShare;
            launcher.allowCreateGroup = this.allowCreateGroup;
            launcher.disableStripLineAddress = disableStripLineAddress;
            launcher.disableCooperationAddress = disableCooperationAddress;
            launcher.chooseGroupMember = chooseGroupMember;
            // The key is built from the current time and kept both on the builder and on the
            // launcher.
            eventHandlerKey = "ContactSelectLauncher#" + System.currentTimeMillis();
            launcher.eventHandlerKey = eventHandlerKey;
            launcher.finishCallback = finishCallback;
            // The stored handler closes over this Builder and the launcher, so each event is
            // routed with the builder's current callbacks.
            launcher.eventHandler = event -> dispatchEvent(launcher, event);
            ContactSelectDataStore.getInstance().putEventHandler(eventHandlerKey, launcher.eventHandler);
            // An empty id is not copied, so the launcher's field stays null.
            if (!TextUtils.isEmpty(conversationId)) {
                launcher.conversationId = conversationId;
            }
            launcher.onlySelectOwnedGroup = this.onlySelectOwnedGroup;
            return launcher;
        }

        /**
         * Entry point of the stored handler. It forwards to routeEvent.
         */
        private boolean dispatchEvent(ContactSelectLauncher launcher, Event event) {
            return routeEvent(launcher, event);
        }

        /**
         * Dispatches on event.type. Any type not named here goes to the caller's handler
         * unchanged.
         */
        private boolean routeEvent(ContactSelectLauncher launcher, Event event) {
            String type = event.type;

            if (TextUtils.equals(type, "EVENT_SELECT_FINISH")) {
                // A finish event has two phases. Any subType other than "dispatch_finish_second"
                // goes to selectHelper.handleConfirm with the newest picker activity and is
                // reported handled. The second phase delivers the result.
                if (!"dispatch_finish_second".equals(event.subType)) {
                    launcher.selectHelper.handleConfirm(launcher.getCurrentActivity(), event);
                    return true;
                } else {
                    return handleSelectFinish(launcher, event);
                }
            } else if (TextUtils.equals(type, "EVENT_TRANSFER_CONTACT")) {
                return handleTransferContact(launcher, event);
            } else if (TextUtils.equals(type, "EVENT_SELECT_COUNT")) {
                return handleSelectCount(launcher, event);
            } else if (TextUtils.equals(type, "EVENT_SELECT_CANCEL")) {
                return handleSelectCancel(launcher, event);
            } else {
                return handleOtherEvent(launcher, event);
            }
        }

        /**
         * finishCallback wins over the caller's handler. Returning true leaves the session
         * registered and its activities tracked. Returning false, or having neither callback,
         * clears tracking and releases the session.
         */
        private boolean handleSelectFinish(ContactSelectLauncher launcher, Event event) {
            boolean handled = false;

            if (finishCallback != null) {
                // event.data is cast to the selected conversation models. The helper's selected
                // models are attached as the required ones.
                List<ConversationSelectModel> conversationModelList = (List<ConversationSelectModel>) event.data;
                ContactSelectNewModel newModel = new ContactSelectNewModel(conversationModelList);
                newModel.setRequiredSelectModelList(launcher.selectHelper.getSelectedModels());
                handled = finishCallback.onSelectFinish(newModel);
            } else if (eventHandler != null) {
                handled = eventHandler.handleEvent(event);
            }

            if (!handled) {
                // The list is cleared before release, so the session no longer depends on later
                // destroy callbacks.
                launcher.selectedActivities.clear();
                releaseSession(eventHandlerKey, launcher, launcher.activityLifecycleListener);
            }

            return handled;
        }

        /**
         * Forwards to the caller's handler first. For the new home (remote code or builder version
         * 2) with a visibility list, it computes the ids to disable and stores them under
         * "contactDisableSelectedIds". The caller's return value is passed back.
         */
        private boolean handleTransferContact(ContactSelectLauncher launcher, Event event) {
            boolean handled = false;
            if (eventHandler != null) {
                handled = eventHandler.handleEvent(event);
            }
            ArrayList<String> uidList = event.extras != null
                    ? event.extras.getStringArrayList("key_contact_visibility_list") : null;
            // 方便新视图可视范围数据视图过滤
            if ((!TextUtils.isEmpty(launcher.remoteSelectSceneCode) || selectVersion == 2)
                    && uidList != null) {
                // event.data is cast to ContactSelectModel. The uid list comes from extras
                // "key_contact_visibility_list".
                ArrayList<String> list = ContactHelper.filterInvisibleIds((List<ContactSelectModel>) event.data, uidList);
                if (event.extras == null) {
                    event.extras = new Bundle();
                }
                event.extras.putStringArrayList("contactDisableSelectedIds", list);
            }

            return handled;
        }

        private boolean handleSelectCount(ContactSelectLauncher launcher, Event event) {

            // Only a ContactSelectCallback gets count changes, and that path reports false. Any
            // other finishCallback, or none, sends the event to the caller's handler instead.
            if (finishCallback != null && finishCallback instanceof ContactSelectCallback) {
                List<ConversationSelectModel> conversationModelList = (List<ConversationSelectModel>) event.data;
                ContactSelectNewModel newModel = new ContactSelectNewModel(conversationModelList);
                ((ContactSelectCallback) finishCallback).onSelectCountChanged(newModel, event.count, event.maxCount);
            } else if (eventHandler != null) {
                return eventHandler.handleEvent(event);
            }

            return false;
        }

        /**
         * The caller's handler alone decides. If it returns false, or there is none, tracking is
         * cleared and the session released; finishCallback is not consulted.
         */
        private boolean handleSelectCancel(ContactSelectLauncher launcher, Event event) {

            boolean handled = false;
            if (eventHandler != null) {
                handled = eventHandler.handleEvent(event);
            }

            if (!handled) {
                launcher.selectedActivities.clear();
                releaseSession(eventHandlerKey, launcher, launcher.activityLifecycleListener);
            }

            return handled;
        }

        /**
         * Forwards unknown event types. Reports false when no caller handler is set.
         */
        private boolean handleOtherEvent(ContactSelectLauncher launcher, Event event) {

            boolean handled = false;
            if (eventHandler != null) {
                handled = eventHandler.handleEvent(event);
            }
            return handled;
        }


    }

    /**
     * Bundle keys shared with the picker pages. EVENT_HANDLER_KEY and
     * CONTACT_SELECT_EXTERNAL_PARAMS are written by buildParams.
     */
    public interface Constants {
        String STAFF_PROPERTY_VISIBILITY_TYPE = "staffPropertyVisibilityType";
        String CONTACT_NODE_VISIBILITY_TYPE = "contactNodeVisibilityType";
        String EVENT_HANDLER_KEY = "eventHandler";
        String SHOW_CHECK = "isShowCheck";
        String CONTACT_SELECT_EXTERNAL_PARAMS = "contactSelectExternalParams";
    }

    /**
     * Values for setRemoteSceneCode. Any non-empty code routes the default staff flow to the new
     * home page and becomes the trace code.
     */
    public interface ContactRemoteSelectScene {

        /**
         * 搜索---过滤会话
         */
        String SEARCH_FILTER_CHAT = "search-chatFilterChat";
        /**
         * 云盘-分享到IM
         */
        String CLOUD_DISK_SHARE_TO_IM = "cloudDisk-shareToIm";
        /**
         * 云盘-选人授权
         */
        String CLOUD_DISK_AUTHORITY = "cloudDisk-authorityManagement";
        /**
         * shareToIm
         */
        String SHARE_TO_IM = "share-shareToIm";
        /**
         * specialAttention-add
         */
        String SPECIAL_ATTENTION_ADD = "specialAttention-add";
        /**
         * dingMail
         */
        String DING_MAIL = "dingMail";
        /**
         * sendBusinessCard-chatOrInputPlusSign
         * 名片
         */
        String BUSINESS_CARD_CHAT_PLUS_SIGN = "sendBusinessCard-chatOrInputPlusSign";
        /**
         * sendBusinessCard-detailsPage
         * 名片
         */
        String BUSINESS_CARD_DETAILS = "sendBusinessCard-detailsPage";
        /**
         * IM-secretChat
         */
        String IM_SECRET_CHAT = "IM-secretChat";
        /**
         * share-message
         */
        String SHARE_MESSAGE = "share-message";
        /**
         * share-fileMessage
         */
        String SHARE_FILE_MESSAGE = "share-fileMessage";
        /**
         * share-imageMessage
         */
        String SHARE_IMAGE_MESSAGE = "share-imageMessage";
        /**
         * DEFAULT_SCENE
         */
        String DEFAULT_SCENE = "default";
        /**
         * IM-launchGroupChat1
         */
        String IM_LAUNCH_GROUP_CHAT_1 = "IM-launchGroupChat1";
        /**
         * IM-launchGroupChat2
         */
        String IM_LAUNCH_GROUP_CHAT_2 = "IM-launchGroupChat2";
        /**
         * IM-group-addMembers
         * 添加成员
         */
        String IM_GROUP_ADD_MEMBERS = "IM-group-addMembers";
        /**
         * IM-largeGroup-addMembers
         * large类型群添加成员
         */
        String IM_LARGE_GROUP_ADD_MEMBERS = "IM-largeGroup-addMembers";
        /**
         * 部门群添加成员
         */
        String IM_DEPARTMENT_GROUP_ADD_MEMBERS = "IM-departmentGroup-addMembers";
        /**
         * 超大群添加成员
         */
        String IM_SUPER_LARGE_GROUP_ADD_MEMBERS = "IM-superLargeGroup-addMembers";
        /**
         * 外部群添加成员
         */
        String IM_EXTERNAL_GROUP_ADD_MEMBERS = "IM-externalGroup-addMembers";
        /**
         * IM-forward1
         * 转发方式一
         */
        String IM_FORWARD_1 = "IM-forward1";
        /**
         * IM-forward2
         * 转发方式二
         */
        String IM_FORWARD_2 = "IM-forward2";
        /**
         * Mobile-IM-customGroup
         * 自定义群
         */
        String MOBILE_IM_CUSTOM_GROUP = "Mobile-IM-customGroup";
        /**
         * audioVideo-videoConference
         * 发起视频会议
         */
        String AUDIO_VIDEO_CONFERENCE = "audioVideo-videoConference";
        /**
         * audioVideo-audioConference
         * 发起语音会议
         */
        String AUDIO_CONFERENCE = "audioVideo-audioConference";
        /**
         * audioVideo-liveShare
         */
        String AUDIO_VIDEO_LIVE_SHARE = "audioVideo-liveShare";
        /**
         * schedule-addModifyParticipants
         * 添加参与人
         */
        String SCHEDULE_MODIFY_PARTICIPANTS = "schedule-addModifyParticipants";
        /**
         * schedule-addParticipants
         * 邀请参与人
         */
        String SCHEDULE_ADD_PARTICIPANTS = "schedule-addParticipants";
        /**
         * schedule-shareToIm
         * 日程分享
         */
        String SCHEDULE_SHARE_TO_IM = "schedule-shareToIm";
        /**
         * schedule-setViewer
         * 设置查看范围
         */
        String SCHEDULE_SET_VIEWER = "schedule-setViewer";
        /**
         * schedule-setAgent
         * 设置代理人
         */
        String SCHEDULE_SET_AGENT = "schedule-setAgent";
        /**
         * schedule-agentApplication
         * 申请代理人
         */
        String SCHEDULE_AGENT_APPLICATION = "schedule-agentApplication";
        /**
         * schedule-todo
         * 转为待办
         */
        String SCHEDULE_TODO = "schedule-todo";
        /**
         * DING-listPlusSign
         * 列表+号分享
         */
        String DING_LIST_PLUS_SIGN = "DING-listPlusSign";
        /**
         * DING-groupChatInputPlusSign
         * 群聊输入框+号分享
         */
        String DING_GROUP_CHAT_PLUS_SIGN = "DING-groupChatInputPlusSign";
        /**
         * DING-groupChatUnreadMsg
         * 群内未读消息
         */
        String DING_GROUP_CHAT_UNREAD_MSG = "DING-groupChatUnreadMsg";
        /**
         * DING-groupChatLongPressMsg
         * 群内消息长按
         */
        String DING_GROUP_CHAT_LONG_PRESS_MSG = "DING-groupChatLongPressMsg";

        /**
         * search-chatFilterSender
         * 搜索--在会话中按联系人过滤搜索
         */
        String SEARCH_FILTER_SENDER = "search-chatFilterSender";
    }
}
