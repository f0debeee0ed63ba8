/*
 * Shows a group's member list with search, optional tabs, group-role labels, confirm and add menu
 * items, and entries to pick from contacts or groups. onCreateView binds the views and picks a
 * member-list fragment from the launch arguments. onActivityCreated loads that fragment's args
 * asynchronously, and only then does setupContent put it on screen. Selection, menus, confirm text
 * and outgoing results all read memberFragment.args, and memberFragment is swapped to the selected
 * page when tabs exist. Results leave through a local broadcast or an injected
 * ActivityLogicInjecter, and the page then closes through the listener's onFinish.
 */
package com.alibaba.android.dingtalkim.chat.member.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.dingtalk.plugin.Lego
import com.alibaba.android.dingtalk.plugin.biz.Module
import com.alibaba.android.dingtalk.userbase.ContactChooseRequest
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkbase.consts.DimenConsts
import com.alibaba.android.dingtalkbase.iconfont.IconViewUtil
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter
import com.alibaba.android.dingtalkbase.utils.DingtalkFragmentManager
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils
import com.alibaba.android.dingtalkbase.widgets.JKViewPager
import com.alibaba.android.dingtalkbase.widgets.indicator.PagerSlidingTabStrip
import com.alibaba.android.dingtalkbase.widgets.views.AvatorHorizontalListView
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsDialog
import com.alibaba.android.dingtalkbase.widgets.views.label.FoldableLabelLayout
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.android.dingtalkim.chat.member.MemberGlobalListener
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.SelectResultView
import com.alibaba.android.dingtalkim.chat.member.adapter.MemberPagerAdapter
import com.alibaba.android.dingtalkim.chat.member.arg.OnItemClickListener
import com.alibaba.android.dingtalkim.chat.member.arg.SelectListener
import com.alibaba.android.dingtalkim.chat.member.contract.LabelContract
import com.alibaba.android.dingtalkim.chat.member.model.LabelItemConfig
import com.alibaba.android.dingtalkim.chat.member.presenter.LabelPresenter
import com.alibaba.android.dingtalkim.chat.member.util.GroupRoleLabelUtils
import com.alibaba.android.dingtalkim.chat.member.util.GroupRoleNavigator
import com.alibaba.android.dingtalkim.chat.member.util.MemberUtils
import com.alibaba.android.dingtalkim.cooperation.CooperationGroupAddMemberHelper
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils
import com.alibaba.android.dingtalkim.plugin.biz.IMBizCode
import com.alibaba.android.dingtalkim.plugin.extension.IGroupCustomRolePlugin
import com.alibaba.android.dingtalkim.plugin.host.IGroupMemberHost
import com.alibaba.android.dingtalkim.setting.ChatSettingUseCase
import com.alibaba.android.dingtalkim.statistic.fullflow.GroupAddMemberFullFlowStatistics
import com.alibaba.android.dingtalkim.ut.IMUtUtils
import com.alibaba.android.dingtalkim.utils.CollectionUtils
import com.alibaba.android.dingtalkim.utils.IMBroadcastUtils
import com.alibaba.android.dingtalkim.utils.IMDialogUtils
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.android.dingtalkui.utils.MainLooperHandler
import com.alibaba.dingtalk.telebase.TelConfInterface
import com.alibaba.selrovel.photokit.utils.StringUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationChangeListener
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import java.util.ArrayList

/**
 * Acts as the listener for its own search box, pager, avatar strip, member selection, item clicks
 * and label view, and as the group member host. Each callback reads or changes the shared
 * memberFragment.args and then refreshes the confirm button, tabs or labels.
 */
class MemberGlobalFragmentV2 : DingtalkBaseFragment(), TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
    SearchView.OnQueryTextListener, ViewPager.OnPageChangeListener, AvatorHorizontalListView.AvatarDataGenerator<Any?>,
    AvatorHorizontalListView.OnItemRemovedListener<Any?>, OnItemClickListener, SelectListener, LabelContract.View, IGroupMemberHost {

    ///- views
    private lateinit var searchView: SearchView
    /**
     * Stays null until setupMenu inflates it, and stays null for good when hideAddFriendButton
     * makes setupMenu return early, so every use is a safe call.
     */
    private var confirmButton: TextView? = null
    /**
     * Its adapter is set only in the tab branch of setupContent. While the adapter is not a
     * MemberPagerAdapter, search, label and refresh calls go straight to memberFragment.
     */
    private lateinit var pager: JKViewPager

    /**
     * Panel that shows the chosen members. enterMultiSelect shows it, and updateConfirmText hides
     * it when chooseMode is back to 2 on the at-member identities.
     */
    private lateinit var selectResultView: SelectResultView
    private lateinit var selectFromContactView: View
    private lateinit var selectFromGroupsView: View
    /**
     * Receives the group-role labels drawn by GroupRoleLabelUtils in showLabels, plus the details
     * entry added by showCustomRoleGuide.
     */
    private lateinit var labelLayout: FoldableLabelLayout

    ///- fragments
    private lateinit var memberFragment: MemberFragment

    ///- data
    private lateinit var broadcastReceiver: BroadcastReceiver

    /**
     * Created in onCreate and handed to memberFragment in createMemberFragment, so it must exist
     * before onCreateView runs. addMembers asks it first whether it handles the new members.
     */
    private lateinit var chatSettingUseCase: ChatSettingUseCase

    /**
     * Returns the identity's nick through getIdentityNick. A null item passes the cast, but an
     * item of any other type throws ClassCastException.
     */
    override fun getAvatarUrl(data: Any?): String? {
        return getIdentityNick(data as UserIdentityObject?)
    }

    /**
     * Returns the identity's mediaId through getIdentityMediaId, using the same cast as
     * getAvatarUrl.
     */
    override fun getAvatarName(`object`: Any?): String? {
        return getIdentityMediaId(`object` as UserIdentityObject?)
    }

    /**
     * Called when the avatar strip drops an item. removeIdentity deselects that uid and redraws
     * the confirm text.
     */
    override fun onItemRemoved(o: Any?) {
        removeIdentity(o as UserIdentityObject?)
    }

    fun getHostActivity(): Activity? {
        return activity
    }

    private var memberGlobalListener: MemberGlobalListener? = null

    /**
     * createMemberFragment copies the listener into memberFragment during onCreateView. A listener
     * set after that reaches only this fragment's own finish calls.
     */
    fun setListener(memberGlobalListener: MemberGlobalListener?) {
        this.memberGlobalListener = memberGlobalListener
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_member_global_v2
    }

    /**
     * chatSettingUseCase is created here because createMemberFragment, called from onCreateView,
     * passes it on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chatSettingUseCase = ChatSettingUseCase(this)
    }

    /**
     * super.onCreateView must run first, because bindViews and createMemberFragment read
     * mFragmentView and mFragmentArgs. The member fragment is only created here, not attached yet;
     * setupContent attaches it after its args load.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        bindViews()
        createMemberFragment()
        return mFragmentView
    }

    /**
     * Order matters. initDataAndReceiver starts the asynchronous args load and registers the
     * receiver. Title and picker-entry visibility come from args values already present at this
     * point. The listeners then hook the fragment into selection and conversation updates.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initDataAndReceiver()

        updateActionBarTitle()

        updateSelectViews()

        // Registers on the args of the fragment built in createMemberFragment only. onDestroy
        // removes the listener from whichever fragment memberFragment points to by then.
        memberFragment.args.selectListeners.add(this)
        memberFragment.args.itemClickListener = this
        // Removed again in onDestroy. Without that removal the conversation service would keep
        // calling into a destroyed fragment.
        IMEngine.getIMService(ConversationService::class.java).addConversationChangeListener(conversationChangeListener)
    }

    /**
     * Reacts when a conversation's extension data changes. Only the conversation matching
     * args.conversationId is handled. The listener clears the search on every page, then asks the
     * label presenter to rebuild labels for the members loaded so far.
     */
    private val conversationChangeListener: ConversationChangeListener = object : ConversationChangeListener() {
        override fun onExtensionChanged(list: List<Conversation?>?) {
            if (null != list
                && list.isNotEmpty()
                && (!TextUtils.isEmpty(memberFragment.args?.conversationId))
            ) {
                for (conversation in list) {
                    if (null != conversation && memberFragment.args?.conversationId.equals(
                            conversation.conversationId()
                        )
                    ) {
                        // Filled once. In tab mode it is read from memberFragment on the first
                        // loop pass, not from each page, and it stays null when the adapter has no
                        // fragments.
                        var loadedMemberIds: List<Long?>? = null
                        val adapter = pager.adapter
                        if (adapter is MemberPagerAdapter) {
                            for (f in adapter.getFragments()) {
                                f?.onSearchCleared()
                                if (null == loadedMemberIds) {
                                    loadedMemberIds = memberFragment.getLoadedUids()
                                }
                            }
                        } else {
                            memberFragment.onSearchCleared()
                            loadedMemberIds = memberFragment.getLoadedUids()
                        }
                        // The list is cast to non-null Long elements for updateLabel. A null
                        // result is passed through as null.
                        labelPresenter?.updateLabel(
                            memberFragment.args?.conversationId,
                            loadedMemberIds as List<Long>?
                        )
                        // Stops after the first matching conversation, so duplicates later in the
                        // list are ignored.
                        return
                    }
                }
            }
        }
    }

    /**
     * While the gray switch is on, the base class never writes its state into outState, so none of
     * it is saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (!IMGrayUtil.isTransactionTooLargeAvoidEnabled()) {
            super.onSaveInstanceState(outState)
        }
    }

    /**
     * Undoes the registrations made in onActivityCreated and initDataAndReceiver, in reverse, then
     * destroys the label presenter if one was assigned.
     */
    override fun onDestroy() {
        super.onDestroy()
        IMEngine.getIMService(ConversationService::class.java).removeConversationChangeListener(conversationChangeListener)
        memberFragment.args.selectListeners.remove(this)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver)
        labelPresenter?.destroy()
    }

    /**
     * Built lazily the first time addMembers takes the cooperation-group path, then reused for
     * later additions.
     */
    private var cooperationHelper: CooperationGroupAddMemberHelper? = null

    fun checkCooperationHelper() {
        if (null != cooperationHelper) {
            if (cooperationHelper!!.isPreviewShowing) {
                return
            }
        }
    }

    /**
     * Title precedence is a non-empty pickMemberTitle, then a title chosen by activityIdentify,
     * then act_member. For example, an empty pickMemberTitle with identify
     * "activity_identify_remove" gives conversation_title_remove, while an unknown identify falls
     * through to act_member.
     */
    private fun updateActionBarTitle() {
        if (mActionBar == null) {
            return
        }

        if (!TextUtils.isEmpty(memberFragment.args.pickMemberTitle)) {
            mActionBar?.title = memberFragment.args.pickMemberTitle
            return
        }
        val activityIdentity = memberFragment.args.activityIdentify
        if (activityIdentity != null) {
            // Both at-member identities share the same at title.
            when (activityIdentity) {
                "ACTIVITY_IDENTIFY_AT" -> {
                    mActionBar?.setTitle(R.string.conversation_title_at)
                    return
                }

                "ACTIVITY_IDENTIFY_AT_MAP" -> {
                    mActionBar?.setTitle(R.string.conversation_title_at)
                    return
                }

                "activity_identify_remove" -> {
                    mActionBar?.setTitle(R.string.conversation_title_remove)
                    return
                }

                "ACTIVITY_IDENTIFY_CONFERENCE" -> {
                    mActionBar?.setTitle(R.string.home_menu_item_conference)
                    return
                }

                "ACTIVITY_IDENTIFY_TRANSMIT" -> {
                    mActionBar?.setTitle(R.string.conversation_title_transmit)
                    return
                }
            }
        }

        mActionBar?.setTitle(R.string.act_member)
    }

    /**
     * Each picker entry and its divider are shown or hidden together: showContact controls the
     * contact entry and showMyGroups controls the groups entry.
     */
    private fun updateSelectViews() {
        val showFromContact = memberFragment.args.showContact
        selectFromContactView.visibility = if (showFromContact) View.VISIBLE else View.GONE
        mFragmentView.findViewById<View>(R.id.div_select_from_contact).visibility =
            if (memberFragment.args.showContact) View.VISIBLE else View.GONE
        selectFromGroupsView.visibility = if (memberFragment.args.showMyGroups) View.VISIBLE else View.GONE
        mFragmentView.findViewById<View>(R.id.div_select_from_my_groups).visibility =
            if (memberFragment.args.showMyGroups) View.VISIBLE else View.GONE
    }

    /**
     * initSearchView runs inside bindViews, so searchView is initialized before any listener can
     * call setSearchQuery or hide the keyboard.
     */
    private fun bindViews() {
        pager = mFragmentView.findViewById(R.id.view_pager)
        initSearchView()
        selectResultView = mFragmentView.findViewById(R.id.view_select_result)
        selectFromContactView = mFragmentView.findViewById(R.id.item_select_from_contact)
        selectFromContactView.setOnClickListener(this)
        selectFromGroupsView = mFragmentView.findViewById(R.id.item_select_from_groups)
        selectFromGroupsView.setOnClickListener(this)
        labelLayout = mFragmentView.findViewById(R.id.label_layout)
    }

    /**
     * Builds the platform SearchView through AndTools, adds it to search_layout, and reaches its
     * inner edit frame and text field by their platform id names.
     */
    private fun initSearchView() {
        val searchLayout = mFragmentView.findViewById<FrameLayout>(R.id.search_layout)

        searchView = AndTools.initSearchView(
            activity as Activity?, R.string.im_at_search_hint, false
        )
        searchView.setBackgroundColor(requireContext().resources.getColor(R.color.ui_common_fg_color))
        searchLayout.addView(searchView)

        val searchViewIdentifier: String = "search_edit_frame"
        // getIdentifier looks up a framework id by name in the "android" package. It returns 0
        // when no such id exists.
        val searchEditViewId = searchView.context.resources.getIdentifier(searchViewIdentifier, "id", "android")
        val searchEditFrame = searchView.findViewById<LinearLayout>(searchEditViewId)
        // Posted to the main looper, so the frame becomes focusable only after the current layout
        // pass has finished.
        MainLooperHandler.getInstance().post(InitSearchViewRunnable(searchEditFrame))

        searchView.setOnQueryTextListener(this)
        // Same name-based lookup as above, this time for the SearchView's own text field.
        val id = resources.getIdentifier("search_src_text", "id", "android")
        val searchEditText = searchView.findViewById<EditText>(id)
        // Gaining focus logs a search-box click. Losing focus hides the soft keyboard.
        searchEditText.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    DoraemonTools.getStatistics().ctrlClicked("Button-Click_SearchBox", pageArgs)
                } else {
                    AndTools.hideSoftKeyboard(getContext(), searchView)
                }
            }
        }
    }

    /**
     * Starts filling memberFragment.args from the fragment arguments. Only after that succeeds can
     * the content and label presenter be set up. The receiver is registered right away and does
     * not wait for the load.
     */
    private fun initDataAndReceiver() {
        memberFragment.args.initFromBundle(mFragmentArgs, object : Callback<Void?> {
            override fun onSuccess(aVoid: Void?) {
                // The callback can arrive after this fragment has been detached. In that case
                // nothing is touched.
                if (!isAdded) {
                    return
                }
                // No conversation means there is nothing to list, so the page is closed through
                // the listener instead of being shown empty.
                if (memberFragment.args.conversation == null) {
                    if (null != memberGlobalListener) {
                        memberGlobalListener!!.onFinish()
                    }
                    return
                }

                setupContent()

                // The constructed object is not kept here. labelPresenter is assigned only through
                // setPresenter, so start() and setLabelPresenter act on whatever setPresenter has
                // stored, possibly null.
                LabelPresenter(this@MemberGlobalFragmentV2, memberFragment.args.conversation)
                labelPresenter?.start()
                memberFragment.setLabelPresenter(labelPresenter)
            }

            override fun onProgress(aVoid: Void?, i: Int) {}
            // A failed load shows an error toast and closes the page, because the content depends
            // on the loaded args.
            override fun onException(s: String, s1: String) {
                AndTools.showErrorToast(s, s1)
                if (null != memberGlobalListener) {
                    memberGlobalListener!!.onFinish()
                }
            }
        })

        // Handles the single action registered below. The activity_identify extra decides whether
        // the chosen users are added to the group or passed on as this page's result.
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Guards the action lookup. A null intent yields a null action, which matches no
                // branch.
                val action = if (null != intent) intent.action else null
                when (action) {
                    "com.workapp.choose.people.from.contact" -> {
                        val identify = intent.getStringExtra("activity_identify")
                        // Chosen user ids arrive as a long array. addMembers runs its own empty
                        // and null handling, including the failure statistic.
                        if ("ACTIVITY_IDENTIFY_GROUP_MEMBER" == identify) {
                            val bundle = intent.extras
                            if (null != bundle) {
                                val newUserIds = bundle.getLongArray("choose_user_ids")
                                addMembers(newUserIds?.toList())
                            }
                        } else if (selectFromContactId == identify) {
                            sendChooseBroadcast(intent.getParcelableArrayListExtra<UserIdentityObject>("choose_user_identities"))
                            if (null != memberGlobalListener) {
                                memberGlobalListener!!.onFinish()
                            }
                        }
                    }

                    else -> {}
                }
            }
        }

        // Registered on the local broadcast manager only, so only in-process broadcasts reach it.
        // onDestroy unregisters it.
        val filter = IntentFilter("com.workapp.choose.people.from.contact")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(broadcastReceiver, filter)
    }

    /**
     * Starts the add-member statistics flow, then tries three routes in order: chatSettingUseCase,
     * the cooperation helper, and finally the add-member dialog. Each later route is reached only
     * when the earlier one returned or did not apply.
     */
    private fun addMembers(newUserIds: List<Long>?) {
        GroupAddMemberFullFlowStatistics.getInstance().startFlowWithSubType("settings_list")
        GroupAddMemberFullFlowStatistics.getInstance().startSubFlow("1")
        // An empty or missing id list commits a failure on the open sub-flow and adds nobody.
        if (newUserIds == null || newUserIds.isEmpty()) {
            GroupAddMemberFullFlowStatistics.getInstance().commitFailure("1", "1010", null)
            return
        }

        // A true result means chatSettingUseCase took over the addition, so nothing else runs.
        if (chatSettingUseCase.addMembers(newUserIds.toMutableList())) {
            return
        }

        // The cooperation route needs all three conditions: a cooperation group, the current user
        // as owner, and the feature switch on. Otherwise the normal dialog is used.
        if (ConversationUtils.isCooperationGroup(memberFragment.args.conversation)) {
            if (MemberUtils.isConversationOwner(memberFragment.args.conversation)
                && ConversationUtils.isCooperationAddMemberEnabled()
            ) {
                GroupAddMemberFullFlowStatistics.getInstance().setSubType("settings_cooperative")
                GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("1")

                if (null == cooperationHelper) {
                    cooperationHelper = CooperationGroupAddMemberHelper(
                        getActivity() as Activity?,
                        memberFragment.args.conversationId,
                        pager
                    )
                }
                cooperationHelper?.addMembers(newUserIds)
                return
            }
        }

        // conversation here is getConversation(), meaning memberFragment.args.conversation.
        // Members are added through operateMembers only when the user confirms, using the dialog
        // type and history count the dialog returns.
        IMDialogUtils.showAddMemberDialog(
            activity as Context?,
            conversation,
            newUserIds.size,
            object : IMDialogUtils.DialogListener {
                override fun onConfirm(addMemberDialogType: IMDialogUtils.ADD_MEMBER_DIALOG_TYPE?, historyMessageCount: String?) {
                    memberFragment.operateMembers(newUserIds, addMemberDialogType, historyMessageCount)
                }
            })
    }

    /**
     * Chooses the list fragment from the raw activity_identify argument. For example,
     * "ACTIVITY_IDENTIFY_AT" gives MembersWithRobotFragment when robot operations are shown, and
     * MemberFragment otherwise. "activity_identify_show_member" gives MembersAdminTopFragment.
     * "activity_identify_show_role_member" gives MemberGroupRoleFragment. Any other value,
     * including none, gives MemberFragment.
     */
    private fun createMemberFragment() {
        val identity = mFragmentArgs["activity_identify"]
        memberFragment = if (identity == "ACTIVITY_IDENTIFY_AT" || identity == "ACTIVITY_IDENTIFY_AT_MAP") {
            if (IMInterface.getInterfaceImpl().needDisplayRobotOperation()) {
                MembersWithRobotFragment()
            } else {
                MemberFragment()
            }
        } else if (identity == "activity_identify_show_member") {
            MembersAdminTopFragment()
        } else {
            if (identity == "activity_identify_show_role_member") {
                MemberGroupRoleFragment()
            } else {
                MemberFragment()
            }
        }
        // The use case, the same argument bundle and the listener are handed over before the
        // fragment is attached, so its args can be filled from the same bundle.
        memberFragment.setChatSettingUseCase(chatSettingUseCase)
        memberFragment.arguments = mFragmentArgs
        memberFragment.setGlobalListener(memberGlobalListener)
    }

    /**
     * In tab mode the pager adapter hosts memberFragment and the method returns. Otherwise it
     * optionally shows the organization banner, then adds memberFragment to fragment_container
     * directly.
     */
    private fun setupContent() {
        // Tabs need all of these: org sort not hidden, member tabs allowed for this conversation,
        // chooseMode 2, and an identify other than the two at-member identities, remove and
        // transmit.
        if (!memberFragment.args.hideOrgSort && !ConversationUtils.shouldHideMemberTabs(memberFragment.args.conversation) &&
            2 == memberFragment.args.chooseMode
        ) {
            val identify = memberFragment.args.activityIdentify
            if ("ACTIVITY_IDENTIFY_AT" != identify && "ACTIVITY_IDENTIFY_AT_MAP" != identify &&
                "activity_identify_remove" != identify && "ACTIVITY_IDENTIFY_TRANSMIT" != identify
            ) {
                pager.adapter = MemberPagerAdapter(memberFragment, childFragmentManager)
                // Page changes come to onPageSelected, which swaps memberFragment to the shown
                // page.
                pager.addOnPageChangeListener(this)

                mFragmentView.findViewById<View>(R.id.ll_tab_container).visibility = View.VISIBLE
                val tabs: PagerSlidingTabStrip = mFragmentView.findViewById(R.id.ll_tab_title)
                tabs.setTextColorSeletor(R.color.color_pager_tab_text_color)
                tabs.setViewPager(pager)
                tabs.setOnPageChangeListener(this)
                // In tab mode neither the banner branch nor the fragment_container attachment
                // runs.
                return
            }
        }

        // For the two at-member identities the banner's visibility is left as the layout sets it.
        if (!memberFragment.args.hideAllGroupTips && ConversationUtils.isOrgGroup(memberFragment.args.conversation) &&
            2 == memberFragment.args.chooseMode) {
            val identify = memberFragment.args.activityIdentify
            if ("ACTIVITY_IDENTIFY_AT" == identify || "ACTIVITY_IDENTIFY_AT_MAP" == identify) {
            } else {
                val rlSelectAll = mFragmentView.findViewById<View>(R.id.rl_all_group)
                // orgId holds the result of getOrgName. When that text is empty the banner row is
                // hidden, and otherwise it shows the text and opens the organization's contacts on
                // tap.
                val orgId = ConversationUtils.getOrgName(ConversationUtils.getOrgId(memberFragment.args.conversation).toString())
                if (TextUtils.isEmpty(orgId)) {
                    rlSelectAll.visibility = View.GONE
                } else {
                    rlSelectAll.visibility = View.VISIBLE
                    val grpNo = mFragmentView.findViewById<TextView>(R.id.tv_all_group)
                    grpNo.text = getString(R.string.dt_im_group_member_view_org_member_AT, orgId)
                    grpNo.setOnClickListener(this)
                }
            }
        }

        // Attached under MemberFragment's class name as the tag, whatever subclass
        // createMemberFragment picked.
        DingtalkFragmentManager(
            activity, R.id.fragment_container, childFragmentManager
        ).addFragment(MemberFragment::class.java.name, memberFragment)
    }

    /**
     * Clears the menu and adds the confirm item, with the inflated text view as its action view,
     * and the add item. Both start hidden, and updateMenuItems decides which one appears. When
     * hideAddFriendButton is set, the menu is left untouched.
     */
    fun setupMenu(menu: Menu) {
        if (memberFragment.args.hideAddFriendButton) {
            return
        }
        menu.clear()
        val actionOk = menu.add(0, menuIdOk, 0, R.string.ok)
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.actbar_textview, null)
        confirmButton = view.findViewById(R.id.tv_ok)
        confirmButton?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
        confirmButton?.setTextColor(requireContext().resources.getColor(R.color.ui_common_level1_base_color))
        confirmButton?.setOnClickListener(this)
        actionOk.actionView = view
        actionOk.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        actionOk.isVisible = false
        // Fills the new button's text and enabled state from the current selection right away.
        updateConfirmText()

        val actionAdd = menu.add(0, menuIdAdd, 0, R.string.action_add)
        actionAdd.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        actionAdd.icon = IconViewUtil.getIconDrawable(R.string.icon_addperson)
        actionAdd.isVisible = false
    }

    /**
     * In chooseMode 2, for identities other than the two at-member ones and remove, only the add
     * item is considered and the method returns. In every other case only the confirm item is
     * considered.
     */
    fun updateMenuItems(menu: Menu?) {
        if (2 == memberFragment.args.chooseMode) {
            val identify = memberFragment.args.activityIdentify
            if ("ACTIVITY_IDENTIFY_AT" != identify && "ACTIVITY_IDENTIFY_AT_MAP" != identify &&
                "activity_identify_remove" != identify
            ) {
                if (menu == null) {
                    return
                }
                val actionAdd = menu.findItem(menuIdAdd) ?: return
                val activityIdentity = memberFragment.args.activityIdentify
                if (activityIdentity != null) when (activityIdentity) {
                    "activity_identify_remove", "ACTIVITY_IDENTIFY_AT",
                    "ACTIVITY_IDENTIFY_AT_MAP" -> {
                        actionAdd.isVisible = false
                        return
                    }
                }
                val uid = UserEngineInterface.getInterfaceImpl().currentUid
                val orgId = ConversationUtils.getOrgId(memberFragment.args.conversation)

                // Whole-org, department and, with its setting shown, strict-org groups never show
                // the add item. Otherwise the owner and users in memberReserved may invite.
                // Everyone else may invite only when onlyOwnerModifiable is exactly false. For
                // example, a normal group with onlyOwnerModifiable true hides the item for a plain
                // member.
                val mayInviteMember: Boolean = if (ConversationUtils.isAllOrgMemberGroup(memberFragment.args.conversation) ||
                    ConversationUtils.isDepartmentGroup(memberFragment.args.conversation) ||
                    (ConversationUtils.isStrictOrgGroup(memberFragment.args.conversation) &&
                        IMInterface.getInterfaceImpl().isShowStrictOrgSetting(orgId))
                ) {
                    false
                } else if (uid == memberFragment.args.conversation?.ownerId) {
                    true
                } else if (memberFragment.args.memberReserved.contains(uid)) {
                    true
                } else {
                    // A null conversation or flag makes this comparison false, so the add item
                    // stays hidden.
                    memberFragment.args.conversation?.onlyOwnerModifiable == false
                }
                actionAdd.isVisible = mayInviteMember
                return
            }
        }
        if (menu == null) {
            return
        }
        val actionOk = menu.findItem(menuIdOk)
        if (actionOk == null) {
            return
        }
        // The confirm item appears only when memberList has entries, and its text is refreshed
        // whenever it appears.
        if (memberFragment.args.memberList.size == 0) {
            actionOk.isVisible = false
        } else {
            actionOk.isVisible = true
            updateConfirmText()
        }
    }


    /**
     * The add item opens the settings add-member flow. Home hides the keyboard and closes the
     * page. The base class result is always returned, so the event is not marked handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            menuIdAdd -> {
                memberFragment.addMembersFromSettings()
                DoraemonTools.getStatistics().uploadClickPropsWithSpmD("Click_AddMember", pageArgs)
            }

            android.R.id.home -> {
                AndTools.hideSoftKeyboard(context, searchView)
                if (null != memberGlobalListener) {
                    memberGlobalListener!!.onFinish()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Looks up the member by uid in memberList. If several entries share the uid, the last one
     * wins. Unknown uids and members in memberUnchecked are ignored. Otherwise the search is
     * cleared, the confirm text is redrawn and the keyboard is hidden.
     */
    override fun onUidSelected(uid: Long) {
        var memberObject: MemberObject? = null
        for (object2 in memberFragment.args.memberList) {
            if (object2.memberId == uid) {
                memberObject = object2
            }
        }

        if (memberObject == null) {
            return
        }

        val identity = MemberUtils.toUserIdentity(memberObject)
        if (memberFragment.args.memberUnchecked.contains(identity)) {
            return
        }
        // setQuery changes the SearchView text. That normally reaches onQueryTextChange with an
        // empty string, which resets every page's keyword. Any exception thrown on the way is
        // swallowed.
        try {
            setSearchQuery("")
        } catch (e: Exception) {
            // do nothing
        }
        updateConfirmText()
        AndTools.hideSoftKeyboard(context, searchView)
    }

    /**
     * Mirrors onUidSelected, except that the keyboard is left as it is.
     */
    override fun onUidDeselected(uid: Long) {
        var memberObject: MemberObject? = null
        for (object2 in memberFragment.args.memberList) {
            if (object2.memberId == uid) {
                memberObject = object2
            }
        }

        if (memberObject == null) {
            return
        }

        val identity = MemberUtils.toUserIdentity(memberObject)
        if (memberFragment.args.memberUnchecked.contains(identity)) {
            return
        }
        try {
            setSearchQuery("")
        } catch (e: Exception) {
            // do nothing
        }
        updateConfirmText()
    }

    /**
     * Passes false for submit, so onQueryTextSubmit is not triggered.
     */
    private fun setSearchQuery(query: String) {
        searchView.setQuery(query, false)
    }

    override fun onSelectAll() {
        val users = ArrayList<UserIdentityObject>()
        for (o in memberFragment.args.selectedMembers) {
            if (null != o) {
                users.add(o)
            }
        }
        updateConfirmText()
    }

    /**
     * Select-all and clear-selection both end by redrawing the confirm button from the args.
     */
    override fun onClearSelection() {
        updateConfirmText()
    }

    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    /**
     * Does the same work as onQueryTextChange: the label presenter refreshes, and the new text
     * goes to every page or to the single memberFragment.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val searchKey = s.toString()
        labelPresenter?.refresh()
        val adapter = pager.adapter
        if (adapter is MemberPagerAdapter) {
            for (f in adapter.getFragments()) {
                f.onKeywordChanged(searchKey)
            }
        } else {
            memberFragment.onKeywordChanged(searchKey)
        }
    }

    /** The hosting page calls this on back; it does not consume the press, only closes the search keyboard. */
    fun onBackPressed() {
        if (::searchView.isInitialized) {
            AndTools.hideSoftKeyboard(context, searchView)
        }
    }

    /**
     * Only two views are handled. The edt_search field logs on focus and hides the keyboard on
     * blur. A view whose id equals this fragment's layout id may, for the conference identity,
     * show the conference intro dialog when it gains focus.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v != null && v.id == R.id.edt_search) {
            if (hasFocus) {
                DoraemonTools.getStatistics().uploadClickPropsWithSpmD("Click_SearchBox", pageArgs)
            } else {
                AndTools.hideSoftKeyboard(context, searchView)
            }
        } else if (null != v && v.id == this.layoutId) {
            if (hasFocus && "ACTIVITY_IDENTIFY_CONFERENCE" == memberFragment.args.activityIdentify) {
                TelConfInterface.getInterfaceImpl().showConfIntroDialogIfNeeded(getActivity() as Activity?, false)
            }
        }
    }

    /**
     * A non-empty countLimitStr is returned as-is. Otherwise a positive countLimitTips resource is
     * used, or choose_limit when countLimitTips is zero or less, formatted with countLimit. For
     * example, countLimitTips 0 and countLimit 50 give choose_limit filled with 50.
     */
    private fun getChooseLimitText(): String {
        if (!StringUtils.isEmpty(memberFragment.args.countLimitStr)) {
            return memberFragment.args.countLimitStr!!
        }
        val chooseLimit =
            if (memberFragment.args.countLimitTips <= 0) R.string.choose_limit else memberFragment.args.countLimitTips
        return getString(chooseLimit, memberFragment.args.countLimit)
    }

    /**
     * The confirm button acts differently for the two at-member identities. chooseMode 2 enters
     * multi-select, chooseMode 0 goes back to 2 and clears the selection, and any other mode does
     * nothing. All other identities confirm the selection.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_ok -> {
                val identity = memberFragment.args.activityIdentify
                if ("ACTIVITY_IDENTIFY_AT" == identity || "ACTIVITY_IDENTIFY_AT_MAP" == identity) {
                    when (memberFragment.args.chooseMode) {
                        2 -> {
                            enterMultiSelect()
                        }

                        0 -> {
                            memberFragment.args.chooseMode = 2
                            memberFragment.args.clearSelection()
                        }

                        else -> {
                        }
                    }
                } else {
                    confirmSelection()
                }
            }

            R.id.tv_all_group -> {
                val orgId = ConversationUtils.getOrgId(memberFragment.args.conversation)
                ContactInterface.getInterfaceImpl().nav2OrgContactActivity(context, orgId)
            }

            R.id.item_select_from_contact -> {
                navToSelectContact(false)
            }

            R.id.item_select_from_groups -> {
                navToSelectContact(true)
            }

            else -> {
            }
        }
    }

    /**
     * Collects the checked uids together with the unchecked ones, so the contact chooser sees
     * both. The chooser opens straight away when that list is empty; otherwise it opens after the
     * profiles load. The result comes back to the receiver through selectFromContactId.
     */
    private fun navToSelectContact(fromGroup: Boolean) {
        val builder = ContactChooseRequest.Builder()
        // Works on the checked uid list itself, adding the unchecked users to it
        val uidList = memberFragment.args.getCheckedUids() as ArrayList<Long>
        for (un in memberFragment.args.memberUnchecked) {
            uidList.add(un.uid)
        }
        // The title is cast from the action bar. The count limit passed is one more than
        // countLimit, so 50 becomes 51. The unchecked users are copied into a new list.
        builder.chooseMode(memberFragment.args.chooseMode)
            .title(mActionBar.title as String?)
            .chooseCountLimit(memberFragment.args.countLimit + 1)
            .chooseLimitTips(memberFragment.args.countLimitStr)
            .unCheckUserList(ArrayList(memberFragment.args.memberUnchecked))
            .showGroup(true)
            .direct2Group(fromGroup)
            .identifyFlag(selectFromContactId)


        if (CollectionUtils.isEmpty(uidList)) {
            navToChoosePage2(builder)
            return
        }

        // The loading dialog is dismissed on both the success and the failure path before
        // navigating.
        showLoading()
        val selectedUsers = ArrayList<UserIdentityObject>()
        ContactInterface.getInterfaceImpl().getUserProfileList(
            uidList, object : ApiEventListener<List<UserProfileObject>> {
                override fun onDataReceived(profileObjects: List<UserProfileObject>?) {
                    dismissLoading()
                    selectedUsers.addAll(UserIdentityObject.getUserIdentityObjectList(profileObjects))
                    builder.selectedUserList(selectedUsers)
                    navToChoosePage2(builder)
                }

                // On failure the chooser still opens. Selected users are rebuilt from the checked
                // uids only, each as a bare identity with just the uid set, so the unchecked users
                // added to uidList are not included.
                override fun onException(s: String?, s1: String?) {
                    IMTraceUtils.trace(
                        TAG, "navToSelectContact getUserProfileList failed"
                            + ", code=" + s
                            + ", reason=" + s1
                    )
                    dismissLoading()
                    for (uid in memberFragment.args.getCheckedUids()) {
                        val real = uid.toLong()
                        val o = UserIdentityObject()
                        o.uid = real
                        selectedUsers.add(o)
                    }
                    builder.selectedUserList(selectedUsers)
                    navToChoosePage2(builder)
                }

                override fun onProgress(p0: Any?, p1: Int) {}
            })
    }

    /**
     * The built request is passed as a serialized extra, together with a flag to show conference
     * rooms.
     */
    private fun navToChoosePage2(builder: ContactChooseRequest.Builder) {
        val extra = Bundle()
        extra.putSerializable("intent_key_contact_choose_request", builder.build())
        extra.putBoolean("intent_key_show_conference_room", true)
        ContactInterface.getInterfaceImpl().navToChoosePage(activity as Activity?, extra)
    }

    /**
     * Packs the conversation id, at seed, identify and chosen identities into one intent. When the
     * arguments carry an ActivityLogicInjecter, the intent goes to it instead of being broadcast,
     * so exactly one of the two paths runs.
     */
    private fun sendChooseBroadcast(contacts: ArrayList<UserIdentityObject>?) {
        val intent = Intent("com.workapp.choose.people.from.group.member")
        intent.putExtra("conversation_id", memberFragment.args.conversationId)
        intent.putExtra("intent_key_at_seed", memberFragment.args.atSeed)
        intent.putExtra("activity_identify", memberFragment.args.activityIdentify)
        intent.putParcelableArrayListExtra("choose_user_identities", contacts)

        val cb = mFragmentArgs["intent_key_group_selection_do_logic"]
        if (cb is ActivityLogicInjecter) {
            cb.doLogic(activity as Activity?, intent)
        } else {
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
        }
    }

    /**
     * A null identity still redraws the confirm text, but nothing is deselected.
     */
    fun removeIdentity(obj: UserIdentityObject?) {
        if (obj != null) {
            memberFragment.args.deselectUid(obj.uid)
        }
        updateConfirmText()
    }

    /**
     * Passes the nick through StringUtils.getSafeString, including when the identity itself is
     * null.
     */
    fun getIdentityNick(obj: UserIdentityObject?): String? {
        return StringUtils.getSafeString(obj?.nick)
    }

    fun getIdentityMediaId(obj: UserIdentityObject?): String? {
        return obj?.mediaId
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Only has an effect in tab mode. The page's fragment is refreshed only once it is added,
     * because a page not yet created by the adapter has no views.
     */
    override fun onPageSelected(position: Int) {
        val adapter = pager.adapter
        if (adapter is MemberPagerAdapter) {
            val fragment: MemberFragment = adapter.getFragment(position)
            // From here on memberFragment is the fragment of the selected page, so every later
            // read of memberFragment.args (menu, confirm text, selection) uses that page's
            // arguments, not the ones first created.
            memberFragment = fragment
            if (memberFragment.isAdded) {
                memberFragment.refreshAll()
            }
        }
    }

    /**
     * Conversation properties used by every statistics call here, and also returned as label
     * texts.
     */
    override fun getPageArgs(): Map<String, String>? {
        return IMUtUtils.buildConversationProps(memberFragment.args.conversation)
    }

    /**
     * Derives the button text from the counts in args. For example, 30 members, 3 checked and 2
     * unchecked give countTotal 5 and selectNum min(30, 5) = 5. With countLimit 100 and both
     * pickers hidden, the limit shown is min(30, 100) = 30, giving "<button text>(5/30)".
     */
    private fun updateConfirmText() {
        val allCount = memberFragment.args.allMembers.size
        val checkedCount = memberFragment.args.getCheckedCount()
        val countTotal = checkedCount + memberFragment.args.memberUnchecked.size
        val selectNum = Math.min(allCount, countTotal)
        when (memberFragment.args.activityIdentify) {
            "activity_identify_remove",
            "identify_ban_words_black",
            "identify_ban_words_white" -> {
                confirmButton?.text = getString(R.string.select_num_count_format, getString(R.string.sure), checkedCount)
            }

            "ACTIVITY_IDENTIFY_AT",
            "ACTIVITY_IDENTIFY_AT_MAP" -> if (memberFragment.args.chooseMode == 2) {
                confirmButton?.text = getString(R.string.dt_im_trans_to_multiple_menu_multi_select)
                selectResultView.visibility = View.GONE
                selectResultView.setSelectCount(
                    memberFragment.args.conversationId,
                    memberFragment.args.getSelectedMemberObjects()
                )
            } else if (memberFragment.args.chooseMode == 0) {
                selectResultView.setSelectCount(
                    memberFragment.args.conversationId,
                    memberFragment.args.getSelectedMemberObjects()
                )
            } else {
                confirmButton?.text = getString(R.string.select_num_count_format, getString(R.string.sure), checkedCount)
            }

            else -> {
                val confirmBtnText = if (TextUtils.isEmpty(memberFragment.args.pickMemberBtnText)) {
                    getString(R.string.sure)
                } else {
                    memberFragment.args.pickMemberBtnText
                }

                // When neither picker is shown, only current members can be picked, so the limit
                // shown is capped at the member count.
                val selCountLimit = if (!memberFragment.args.showContact && !memberFragment.args.showMyGroups) {
                    Math.min(allCount, memberFragment.args.countLimit)
                } else {
                    memberFragment.args.countLimit
                }
                confirmButton?.text = String.format("%s(%d/%d)", confirmBtnText, selectNum, selCountLimit)
            }
        }

        // With nothing checked, the button stays enabled only for the two at-member identities.
        // Any checked member enables it.
        if (checkedCount == 0) {
            val activityIdentify = memberFragment.args.activityIdentify
            confirmButton?.isEnabled =
                "ACTIVITY_IDENTIFY_AT" == activityIdentify || "ACTIVITY_IDENTIFY_AT_MAP" == activityIdentify
        } else {
            confirmButton?.isEnabled = true
        }
    }

    fun getChatSettingUseCase(): ChatSettingUseCase {
        return chatSettingUseCase
    }

    /**
     * Both this and navToAddMember open memberFragment's operate dialog.
     */
    fun refreshMembers() {
        memberFragment.showOperateDialog()
    }

    override fun getConversation(): Conversation? {
        return memberFragment.args.conversation
    }

    override fun navToAddMember() {
        memberFragment.showOperateDialog()
    }

    //-- member group label
    private var labelPresenter: LabelContract.Presenter? = null

    /**
     * The only place labelPresenter is assigned. Presenters of any other contract are ignored.
     */
    override fun setPresenter(presenter: BasePresenter?) {
        if (presenter is LabelContract.Presenter) {
            labelPresenter = presenter
        }
    }

    /**
     * If the custom-role plugin exists and custom roles are off, the list is refreshed and no
     * labels are drawn. The role-member identity never draws labels. Otherwise labels are
     * rendered, and a guide bar follows: the at-role guide when the gray switch is on and the
     * identify is ACTIVITY_IDENTIFY_AT, the custom-role guide in every other case.
     */
    override fun showLabels(labels: List<LabelItemConfig?>?) {
        val customRole = Lego.getInstance().getManager(Module.IM).getPlugin(
            IMBizCode.fromConversation(conversation),
            IGroupCustomRolePlugin::class.java
        )
        if (customRole != null && !customRole.isCustomRoleEnabled()) {
            memberFragment.refreshAll()
            return
        }

        if ("activity_identify_show_role_member" == memberFragment.args.activityIdentify) {
            return
        }
        GroupRoleLabelUtils.renderLabels(activity as Context?, labelLayout, labels, false)
        if (IMGrayUtil.isGroupRoleOpt419Enabled() && "ACTIVITY_IDENTIFY_AT" == memberFragment.args.activityIdentify) {
            showAtRoleGuide(labels)
        } else {
            showCustomRoleGuide(labels)
        }
    }

    /**
     * With no labels, the guide bar shows until it has been tapped once. The tap clears the
     * preference, so the bar stays hidden afterwards. With labels, the bar is hidden and a details
     * entry with the same jump action is added to the label layout.
     */
    private fun showCustomRoleGuide(labels: List<LabelItemConfig?>?) {
        val guideBar = mFragmentView.findViewById<View>(R.id.custom_role_setting_guide)
        val jumpListener = View.OnClickListener {
            DoraemonTools.getStatistics().uploadClickPropsWithSpmD("customGroupRoleGuide", pageArgs)
            GroupRoleNavigator.navToGroupRoleManage(activity as Activity?, GroupAdminUtils.getCid(conversation))
            PreferenceUtils.putAppBoolean("pref_key_group_role_guide_not_clicked", false)
        }
        if (labels == null || labels.isEmpty()) {
            if (PreferenceUtils.getAppBoolean("pref_key_group_role_guide_not_clicked", true)) {
                guideBar.visibility = View.VISIBLE
                guideBar.setOnClickListener(jumpListener)

                val guideText = mFragmentView.findViewById<TextView>(R.id.tv_group_role_guide)
                guideText.text = ContextUtils.getString(R.string.dt_group_role_create_guide_content)
                val guideAction = mFragmentView.findViewById<TextView>(R.id.tv_group_role_guide_action)
                guideAction.text = ContextUtils.getString(R.string.icon_right)
                // Resets size, padding and background, because showAtRoleGuide styles the same
                // action view differently.
                guideAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenConsts.dp14.toFloat())
                guideAction.setPadding(0, 0, 0, 0)
                guideAction.setBackgroundResource(0)
            } else {
                guideBar.visibility = View.GONE
            }
        } else {
            guideBar.visibility = View.GONE
            GroupRoleLabelUtils.addDetailsEntry(activity as Activity?, labelLayout, jumpListener)
        }
    }

    /**
     * Reuses the custom-role guide bar with at-role text and styling. It shows only when labels
     * exist and the preference has not been cleared. A tap hides the bar, shows the sample dialog
     * and clears the preference.
     */
    private fun showAtRoleGuide(labels: List<LabelItemConfig?>?) {
        val inviteBar = mFragmentView.findViewById<View>(R.id.custom_role_setting_guide)
        if (labels == null || labels.isEmpty() ||
            !PreferenceUtils.getAppBoolean("pref_key_group_role_at_guide_not_clicked", true)
        ) {
            inviteBar.visibility = View.GONE
            return
        }
        inviteBar.visibility = View.VISIBLE
        inviteBar.setOnClickListener {
            inviteBar.visibility = View.GONE
            showRoleGuideDialog()
            PreferenceUtils.putAppBoolean("pref_key_group_role_at_guide_not_clicked", false)
        }

        val inviteText = mFragmentView.findViewById<TextView>(R.id.tv_group_role_guide)
        inviteText.text = ContextUtils.getString(R.string.dt_at_group_role_blue_tips_message)
        val inviteAction = mFragmentView.findViewById<TextView>(R.id.tv_group_role_guide_action)
        inviteAction.text = ContextUtils.getString(R.string.dt_common_sample)
        inviteAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenConsts.dp12.toFloat())
        inviteAction.setPadding(DimenConsts.dp6, DimenConsts.dp2, DimenConsts.dp6, DimenConsts.dp2)
        inviteAction.setBackgroundResource(R.drawable.bg_fill_trans_stroke_blue)
    }

    private fun showRoleGuideDialog() {
        val dialog = AdsDialog(
            context
        )
        dialog.setImageUrl(ContextUtils.getString(R.string.dt_group_role_at_guide_img))
        dialog.setTitle(ContextUtils.getString(R.string.dt_at_grou_role_alert_title))
        dialog.setMessage(ContextUtils.getString(R.string.dt_at_group_role_alert_message))
        dialog.setButtonText(ContextUtils.getString(R.string.dt_common_i_know))
        dialog.setShowCloseButton(false)
        dialog.show()
    }

    /**
     * Sends the role id to every page, or to the single memberFragment, through setSearchUid.
     */
    override fun selectLabel(roleId: Long) {
        val adapter = pager.adapter
        if (adapter is MemberPagerAdapter) {
            for (f in adapter.getFragments()) {
                f?.setSearchUid(roleId)
            }
        } else {
            memberFragment.setSearchUid(roleId)
        }
    }

    /**
     * Returns the same conversation property map that statistics use.
     */
    override fun getLabelTexts(): Map<String, String>? {
        return pageArgs
    }

    override fun isActive(): Boolean {
        return AndTools.isActivityAlive(activity as Activity?)
    }

    /**
     * Shows the dialog only when hosted by a DingtalkBaseActivity. Any other host gets no loading
     * indicator.
     */
    override fun showLoading() {
        if (activity is DingtalkBaseActivity) {
            (activity as DingtalkBaseActivity).showLoadingDialog()
        }
    }

    override fun dismissLoading() {
        if (activity is DingtalkBaseActivity) {
            (activity as DingtalkBaseActivity).dismissLoadingDialog()
        }
    }

    override fun showError(code: String, reason: String) {
        AndTools.showErrorToast(code, reason)
    }

    /**
     * Returns getLoadedUids, not a selection. Tab mode returns null when the adapter has no
     * fragments.
     */
    fun getSelectedIds(): List<Long?>? {
        val adapter = pager.adapter
        if (adapter is MemberPagerAdapter) {
            // Only the first page is consulted
            for (f in adapter.getFragments()) {
                return f?.getLoadedUids()
            }
            return null
        }
        return memberFragment.getLoadedUids()
    }

    /**
     * A long press enters multi-select only in chooseMode 2 and only for the two at-member
     * identities.
     */
    override fun onItemLongClick(view: View?) {
        if (2 == memberFragment.args.chooseMode) {
            val identity = memberFragment.args.activityIdentify
            if ("ACTIVITY_IDENTIFY_AT" == identity || "ACTIVITY_IDENTIFY_AT_MAP" == identity) {
            } else {
                return
            }
            enterMultiSelect()
            DoraemonTools.getStatistics()
                .ctrlClicked("Button-chat_member_cell_long_clicked", pageArgs)
        }
    }

    /**
     * Switches chooseMode from 2 to 0 and rebuilds the list headers. It then invalidates the
     * options menu, shows the result panel, and wires its ensure and remove buttons. The button
     * text and enabled state set after rebuildHeaders are the ones that remain.
     */
    fun enterMultiSelect() {
        DoraemonTools.getStatistics().ctrlClicked("Button-multiSelect", pageArgs)
        DoraemonTools.getStatistics().uploadClickPropsWithSpmD("multiSelect", pageArgs)
        memberFragment.args.chooseMode = 0
        confirmButton?.text = getString(
            R.string.select_num_count_format, getString(R.string.sure), memberFragment.args.getCheckedCount()
        )
        confirmButton?.isEnabled = memberFragment.args.getCheckedCount() > 0
        memberFragment.rebuildHeaders()
        activity?.invalidateOptionsMenu()
        confirmButton?.isEnabled = true
        confirmButton?.text = getString(R.string.dt_im_at_page_unselect)
        selectResultView.visibility = View.VISIBLE
        // Ensure runs the normal confirmation. The button is then re-enabled, because
        // confirmSelection disables it before sending.
        selectResultView.setEnsureClickListener { confirmSelection(); confirmButton?.isEnabled = true }
        selectResultView.setRemoveClickListener { memberObject ->
            memberFragment.args.deselectUid(memberObject.memberId)
        }
    }

    /**
     * Requires at least one checked member and no more than countLimit. For example, 11 checked
     * against a limit of 10 shows the limit toast and sends nothing.
     */
    fun confirmSelection() {
        if (memberFragment.args.getCheckedCount() <= 0) {
            AndTools.showToast(R.string.choose_at_least_one_mem)
            return
        }
        val limit = memberFragment.args.countLimit
        if (limit < memberFragment.args.getCheckedCount()) {
            AndTools.showToastText(getChooseLimitText())
            return
        }

        // The button is disabled before the result is sent, so further taps do nothing unless it
        // is re-enabled.
        confirmButton?.isEnabled = false
        // The at-map identity sends the checked uids as an at broadcast. Every other identity
        // sends identities built from allMembers, kept in allMembers order, through
        // sendChooseBroadcast.
        if ("ACTIVITY_IDENTIFY_AT_MAP" == memberFragment.args.activityIdentify) {
            IMBroadcastUtils.sendAtBroadcast(
                context,
                memberFragment.args.conversation,
                memberFragment.args.getCheckedUids(),
                memberFragment.args.atSeed
            )
        } else {
            val contacts = ArrayList<UserIdentityObject>()
            for (o in memberFragment.args.allMembers) {
                if (memberFragment.args.isChecked(o.memberId)) {
                    contacts.add(MemberUtils.toUserIdentity(o))
                }
            }
            sendChooseBroadcast(contacts)
        }

        if (null != memberGlobalListener) {
            memberGlobalListener!!.onFinish()
        }
    }

    override fun getPageName(): String? {
        return "Chat_DetailSet_GroupChatMember"
    }

    override fun getPageSpmCnt(): String {
        return "a2o5v.12420017"
    }

    /**
     * Returning false leaves the SearchView's default submit handling in place.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    /**
     * Runs on every query change, including the empty query set by setSearchQuery. It refreshes
     * labels and pushes the keyword to each page, or to the single memberFragment.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        if (labelPresenter != null) {
            labelPresenter!!.refresh()
        }
        val adapter = pager.adapter
        if (adapter is MemberPagerAdapter) {
            for (f in adapter.getFragments()) {
                f.onKeywordChanged(newText)
            }
        } else {
            memberFragment.onKeywordChanged(newText)
        }
        return false
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onItemClick(v: View?) {}

    /**
     * Holds the search edit frame found in initSearchView and makes it focusable when the posted
     * run comes due.
     */
    private class InitSearchViewRunnable constructor(private val layout: LinearLayout) : Runnable {
        override fun run() {
            layout.isFocusable = true
        }
    }

    /**
     * menuIdOk and menuIdAdd identify the two menu items from setupMenu. selectFromContactId tags
     * this page's contact-chooser requests so the receiver can recognize the replies.
     */
    companion object {
        private const val TAG = "MemberGlobalFragmentV2"
        private const val menuIdOk = 1
        private const val menuIdAdd = 2
        private const val selectFromContactId = "id_select_user_from_contact"
    }
}
