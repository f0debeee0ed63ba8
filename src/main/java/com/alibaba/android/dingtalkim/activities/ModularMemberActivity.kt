/*
 * Hosts a group member list used for picking, removing or mentioning conversation members, with a
 * search box, role label filters and a confirm button in the action bar. On create it picks a
 * member fragment type from the intent, then loads the conversation through the fragment's args;
 * only after that load succeeds is the fragment attached and the label presenter started.
 * Selection changes come back through the SelectListener callbacks and redraw the confirm button,
 * whose tap either broadcasts the chosen identities or hands them to an injected
 * ActivityLogicInjecter. Nearly all state is read from fragment.args, so every method follows
 * whichever fragment the field currently points to, and onPageSelected can swap it.
 */
package com.alibaba.android.dingtalkim.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkbase.iconfont.IconViewUtil
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter
import com.alibaba.android.dingtalkbase.utils.DingtalkFragmentManager
import com.alibaba.android.dingtalkbase.utils.IntentUtils
import com.alibaba.android.dingtalkbase.widgets.JKViewPager
import com.alibaba.android.dingtalkbase.widgets.views.label.FoldableLabelLayout
import com.alibaba.android.dingtalkim.IMBaseActivity
import com.alibaba.android.dingtalkim.adapters.ModularMemberPagerAdapter
import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.android.dingtalkim.chat.member.MemberGlobalListener
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.arg.SelectListener
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole
import com.alibaba.android.dingtalkim.chat.member.model.LabelItemConfig
import com.alibaba.android.dingtalkim.chat.member.util.GroupRoleLabelUtils
import com.alibaba.android.dingtalkim.contract.LabelContract
import com.alibaba.android.dingtalkim.cooperation.CooperationGroupAddMemberHelper
import com.alibaba.android.dingtalkim.fragment.ModularMemberFragment
import com.alibaba.android.dingtalkim.fragment.ModularMembersAdminTopFragment
import com.alibaba.android.dingtalkim.fragment.ModularMembersWithRobotFragment
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.presenter.LabelPresenter
import com.alibaba.android.dingtalkim.ut.IMUtUtils
import com.alibaba.android.dingtalkim.utils.IMBroadcastUtils
import com.alibaba.android.dingtalkim.utils.name.ImUserDisplaySituation
import com.alibaba.android.dingtalkim.utils.name.ImUserShowUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dingtalk.telebase.TelConfInterface
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.dingtalkadapter.groupmember.GroupIdentityDataCenter
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.MemberGroupUtils
import com.alibaba.taurus.uikit.widget.SearchViewWidget
import com.alibaba.taurus.web.service.WebService
import com.alibaba.wukong.Callback
import java.util.HashMap

class ModularMemberActivity : IMBaseActivity(), View.OnClickListener,
    ViewPager.OnPageChangeListener,
    SelectListener, LabelContract.View, SearchViewWidget.OnTextChangeListener {

    /**
     * Inflated once in onCreateOptionsMenu and reused as the action view of the confirm menu item
     * across menu rebuilds.
     */
    private var actionBarView: View? = null
    /**
     * Confirm button inside actionBarView; null until the menu is first built with the confirm
     * item, so every use goes through a null-checked call.
     */
    private var okButton: TextView? = null
    private lateinit var searchWidget: SearchViewWidget
    private lateinit var pager: JKViewPager
    private lateinit var labelLayout: FoldableLabelLayout
    private var groupRoleTitle: View? = null
    /**
     * Set in initFragment during onCreate, before any other method reads it; onPageSelected later
     * replaces it with the page's fragment when a ModularMemberPagerAdapter is in use.
     */
    private lateinit var fragment: ModularMemberFragment
    /**
     * Registered in setupCallbacks and unregistered in onDestroy, so setupCallbacks must have run
     * before the activity is destroyed.
     */
    private lateinit var receiver: BroadcastReceiver
    /**
     * Created lazily on the first cooperation-group add and reused afterwards; onBackPressed gives
     * it the first chance to consume back presses.
     */
    private var addMemberHelper: CooperationGroupAddMemberHelper? = null
    /**
     * Assigned only through setPresenter, which keeps nothing but LabelContract.Presenter
     * instances.
     */
    private var presenter: LabelContract.Presenter? = null

    companion object {
        private const val MENU_ID_OK = 1
        private const val MENU_ID_ADD = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chat_member_new)

        // Order matters: views must exist before setupCallbacks and updateTitle read them, and
        // initFragment must assign fragment before anything touches fragment.args.
        initViews()
        initFragment()

        setupCallbacks()
        updateTitle()

        // Registers for selection callbacks; onDestroy removes the same listener so the args do
        // not keep this activity after it is gone.
        fragment.args.selectListeners.add(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        fragment.args.selectListeners.remove(this)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)

        presenter?.destroy()
    }

    override fun onBackPressed() {
        // Back goes to the cooperation add-member helper first; the default back behavior runs
        // only when the helper is absent or does not handle it.
        if (addMemberHelper != null && addMemberHelper!!.handleBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * An explicit title from the args wins; otherwise the title is chosen by the activity identify
     * string, and any identify not listed falls back to act_member. Both AT identifies share the
     * same title.
     */
    private fun updateTitle() {
        val actionbar = mActionBar ?: return
        if (!TextUtils.isEmpty(fragment.args.pickMemberTitle)) {
            actionbar.title = fragment.args.pickMemberTitle
            return
        }
        when (fragment.args.activityIdentify) {
            "ACTIVITY_IDENTIFY_TRANSMIT" -> {
                actionbar.setTitle(R.string.conversation_title_transmit)
                return
            }
            "activity_identify_remove" -> {
                actionbar.setTitle(R.string.conversation_title_remove)
                return
            }
            "ACTIVITY_IDENTIFY_AT" -> {
                actionbar.setTitle(R.string.conversation_title_at)
                return
            }
            "ACTIVITY_IDENTIFY_AT_MAP" -> {
                actionbar.setTitle(R.string.conversation_title_at)
                return
            }
            "ACTIVITY_IDENTIFY_CONFERENCE" -> {
                actionbar.setTitle(R.string.home_menu_item_conference)
                return
            }
        }
        actionbar.setTitle(R.string.act_member)
    }

    /**
     * Only finds and wires views; search text changes go to onTextChange and taps on the role
     * title to onClick.
     */
    private fun initViews() {
        pager = findViewById(R.id.view_pager)

        searchWidget = findViewById(R.id.search_widget)
        searchWidget.setOnTextChangeListener(this)

        groupRoleTitle = findViewById(R.id.layout_group_role_title)
        groupRoleTitle?.setOnClickListener(this)
        labelLayout = findViewById(R.id.label_layout)

    }

    /**
     * Starts the asynchronous args load from the intent extras, registers the contact-picker
     * receiver, and shows or hides the role area from the conversation's group identity feature
     * flag.
     */
    private fun setupCallbacks() {
        fragment.args.initFromBundle(
            IntentUtils.getExtras(intent),
            object : Callback<Void?> {
                override fun onProgress(data: Void?, progress: Int) {}
                // The fragment is attached and the label presenter created only here, after the
                // conversation is loaded, so label and member views never appear before data
                // exists.
                override fun onSuccess(data: Void?) {
                    if (fragment.args.conversation == null) {
                        finish()
                        return
                    }
                    openFragment()
                    // The constructed presenter is not stored here; presenter is assigned only in
                    // setPresenter, and the null-checked calls below do nothing while it is null.
                    LabelPresenter(this@ModularMemberActivity, fragment.args.conversation)
                    presenter?.start()
                    fragment.setLabelPresenter(presenter)
                }

                // Any load failure shows the error and closes the screen.
                override fun onException(code: String?, reason: String?) {
                    AndTools.showError(code, reason)
                    finish()
                }
            }
        )

        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    "com.workapp.choose.people.from.contact" -> {
                        // The pick-from-contact broadcast is shared, so only results tagged with
                        // the group member identify are handled.
                        if ("ACTIVITY_IDENTIFY_GROUP_MEMBER" != intent.getStringExtra("activity_identify")) {
                            return
                        }
                        val result = intent.extras ?: return
                        // The long array becomes a List; a missing array yields null, which
                        // addMembers drops.
                        addMembers(result.getLongArray("choose_user_ids")?.toList())
                    }
                }
            }
        }

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(receiver, IntentFilter("com.workapp.choose.people.from.contact"))


        // Initial visibility only; showLabels sets it again once labels arrive.
        if (MemberGroupUtils.isConvGroupIdentityFeatureOpen(fragment.args.conversation)) {
            findViewById<View>(R.id.layout_group_role).setVisibility(View.VISIBLE)
        } else {
            findViewById<View>(R.id.layout_group_role).setVisibility(View.GONE)
        }
    }

    /**
     * Routes newly picked users. Null or empty input is ignored. In a cooperation group owned by
     * the current user, with the cooperation add feature enabled, the helper adds them; in every
     * other case the fragment adds them directly.
     */
    private fun addMembers(userIds: List<Long>?) {
        if (userIds.isNullOrEmpty()) {
            return
        }
        if (ConversationUtils.isCooperationGroup(fragment.args.conversation)
            && fragment.args.conversation != null
            && UserEngineInterface.getInterfaceImpl().currentUid == fragment.args.conversation?.ownerId
            && ConversationUtils.isCooperationAddMemberEnabled()
        ) {
            if (addMemberHelper == null) {
                val conversationId = fragment.args.conversationId
                // The helper is given the pager, so it is bound to this activity's views for as
                // long as the activity lives.
                addMemberHelper = CooperationGroupAddMemberHelper(this, conversationId, pager)
            }
            addMemberHelper?.addMembers(userIds)
        } else {
            fragment.addMembers(userIds)
        }
    }

    /**
     * Chooses the fragment class from the intent identify: both AT identifies use the robot-aware
     * fragment when robot operations are enabled, the show-member identify uses the admin-top
     * fragment, and all others use the base fragment.
     */
    private fun initFragment() {
        fragment = when (IntentUtils.getStringExtra(intent, "activity_identify")) {
            "ACTIVITY_IDENTIFY_AT", "ACTIVITY_IDENTIFY_AT_MAP" -> {
                val isEnableRobot = IMInterface.getInterfaceImpl().needDisplayRobotOperation()
                if (isEnableRobot) {
                    ModularMembersWithRobotFragment()
                } else {
                    ModularMemberFragment()
                }
            }
            "activity_identify_show_member" -> ModularMembersAdminTopFragment()
            else -> ModularMemberFragment()
        }
        // The fragment gets the whole intent extras bundle as its arguments.
        fragment.arguments = IntentUtils.getExtras(intent)

        // Lets the fragment close this activity through the global listener.
        fragment.setGlobalListener(object : MemberGlobalListener {
            override fun onFinish() {
                finish()
            }
        })

    }

    /**
     * The tag is always the base class name, even when fragment is one of the subclasses.
     */
    private fun openFragment() {
        val manager = DingtalkFragmentManager(this, R.id.fragment_container)
        manager.replaceFragment(ModularMemberFragment::class.java.name, fragment)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on every focus gain; showConfIntroDialogIfNeeded decides whether the intro dialog
        // is actually shown.
        if (hasFocus) {
            if ("ACTIVITY_IDENTIFY_CONFERENCE" == fragment.args.activityIdentify) {
                TelConfInterface.getInterfaceImpl().showConfIntroDialogIfNeeded(this, false)
            }
        }
    }

    /**
     * Builds one of two menus. In multi-select mode 2, outside the AT and remove identifies, only
     * the add item is offered. Otherwise a confirm item is shown that wraps okButton. Before the
     * conversation loads, no items are added.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (fragment.args.conversation == null) {
            return super.onCreateOptionsMenu(menu)
        }

        menu.clear()
        var menuItem = menu.add(
            Menu.NONE,
            MENU_ID_ADD,
            Menu.NONE,
            R.string.action_add
        )
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menuItem.setIcon(IconViewUtil.getIconDrawable(R.string.icon_addperson))
        // Hidden by default; only the branch below can show it.
        menuItem.isVisible = false
        if (2 == fragment.args.chooseMode && !(fragment.args.activityIdentify == "ACTIVITY_IDENTIFY_AT" || fragment.args.activityIdentify == "ACTIVITY_IDENTIFY_AT_MAP" || fragment.args.activityIdentify == "activity_identify_remove")
        ) {
            // Worked rule: team or exclusive groups hide the add item, as do org groups with the
            // strict org setting on. Otherwise it shows for the owner, for any admin uid, or for
            // anyone when the group is not owner-only modifiable.
            val firstMenuItemVisible = when (fragment.args.activityIdentify) {
                "activity_identify_remove",
                "ACTIVITY_IDENTIFY_AT",
                "ACTIVITY_IDENTIFY_AT_MAP" -> false

                else -> {
                    val currentUid = UserEngineInterface.getInterfaceImpl().getCurrentUid()
                    val tenantId: Long = ConversationUtils.getOrgId(fragment.args.conversation)
                    if (ConversationUtils.isTeamGroup(fragment.args.conversation) || ConversationUtils.isExclusiveGroup(
                            fragment.args.conversation
                        )
                    ) {
                        false
                    } else if (ConversationUtils.isOrgGroup(fragment.args.conversation)
                        && IMInterface.getInterfaceImpl().isShowStrictOrgSetting(tenantId)
                    ) {
                        false
                    } else if (currentUid == fragment.args.conversation!!.ownerId || fragment.args.memberReserved
                            .contains(currentUid) || !fragment.args.conversation!!.onlyOwnerModifiable
                    ) {
                        true
                    } else {
                        false
                    }
                }
            }
            menuItem.isVisible = firstMenuItemVisible
            return super.onCreateOptionsMenu(menu)
        }

        // Inflated with a null parent because it becomes a menu action view rather than a child of
        // the layout.
        if (actionBarView == null) {
            actionBarView = LayoutInflater.from(this).inflate(R.layout.actbar_text_btn, null)
            okButton =
                actionBarView!!.findViewById(R.id.btn_ok)
            okButton?.setOnClickListener(this)
        }
        menuItem = menu.add(Menu.NONE, MENU_ID_OK, Menu.NONE, R.string.ok)
        menuItem.actionView = actionBarView
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // With no members loaded the confirm item is hidden and the button text is not refreshed.
        if (fragment.args.memberList.size == 0) {
            menuItem.isVisible = false
        } else {
            menuItem.isVisible = true
            updateOkButton()
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MENU_ID_ADD -> {
                // The add item opens conversation settings through the fragment and then reports
                // the click with the page args.
                fragment.openConversationSettings()
                DoraemonTools.getInstance().uploadClickPropsWithSpmD(
                    "AddMembers_MembersList_Click",
                    pageArgs
                )
            }
            android.R.id.home -> {
                // Hides the keyboard before finishing so it does not stay over the previous
                // screen.
                AndTools.hideSoftInput(this, searchWidget)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Finds the member by uid with a linear scan; if several share a uid, the last match is used.
     * Unknown uids and preset members change nothing, so preset identities never alter the button.
     */
    override fun onUidSelected(uid: Long) {
        var member: MemberObject? = null
        for (m in fragment.args.memberList) {
            if (m.memberId == uid) {
                member = m
            }
        }
        if (member == null) {
            return
        }
        val identity = toIdentity(member)
        // A fresh UserIdentityObject is built each time, so this check relies on that class's
        // equals.
        if (fragment.args.requestSelectedUsers.contains(identity)) {
            return
        }
        updateOkButton()
        AndTools.hideSoftInput(this, searchWidget)
    }

    /**
     * Converts a member into the parcelable identity sent back to callers; the display name uses
     * the REMOVE_GROUP_MEMBER situation over group nick, alias and nick, whatever the current
     * identify is.
     */
    private fun toIdentity(model: MemberObject): UserIdentityObject {
        val identity = UserIdentityObject()
        identity.uid = model.memberId
        identity.mediaId = model.remark
        identity.nick = model.email
        identity.displayName = ImUserShowUtils.getDisplayName(

            ImUserDisplaySituation.REMOVE_GROUP_MEMBER,
            model.avatar,
            model.orgName,
            model.email
        )
        identity.alias = model.orgName
        return identity
    }

    /**
     * Mirrors onSelect, except the keyboard is left as it is.
     */
    override fun onUidDeselected(uid: Long) {
        var member: MemberObject? = null
        for (m in fragment.args.memberList) {
            if (m.memberId == uid) {
                member = m
            }
        }
        if (member == null) {
            return
        }
        val identity = toIdentity(member)
        if (fragment.args.requestSelectedUsers.contains(identity)) {
            return
        }
        updateOkButton()
    }

    /**
     * In add-admin identifies, preset members are passed one by one to handlePresetMember; then
     * the button is refreshed.
     */
    override fun onSelectAll() {
        val list = arrayListOf<UserIdentityObject>()
        for (model in fragment.args.memberList) {
            val identity = toIdentity(model)
            if (!fragment.args.requestSelectedUsers.contains(identity)) {
                list.add(identity)
            } else {
                if (fragment.args.activityIdentify?.contains("identify_add_admin") == true) {
                    fragment.args.deselectUid(model.memberId)
                }
            }
        }
        updateOkButton()
    }

    override fun onClearSelection() {
        updateOkButton()
    }

    /**
     * Any typing clears a selected role label while labels are visible, so text search and role
     * filtering are not applied together.
     */
    override fun onTextChange(s: Editable) {
        if (labelLayout.visibility == View.VISIBLE) {
            presenter?.clearSelection()
        }
        val search = s.toString()
        // A non-empty but whitespace-only query is ignored, while an empty string still passes
        // through and resets the search.
        if (!TextUtils.isEmpty(search)) {
            if (TextUtils.isEmpty(search.trim { it <= ' ' })) {
                return
            }
        }
        // With a pager adapter every page fragment is searched, not only the current one.
        if (pager.adapter is ModularMemberPagerAdapter) {
            val adapter: ModularMemberPagerAdapter = pager.adapter as ModularMemberPagerAdapter
            for (frag in adapter.fragments) {
                frag.onKeywordChanged(search)
            }
        } else {
            fragment.onKeywordChanged(search)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // In the AT identifies, a tap in multi-select mode 2 does not submit: it switches
            // selectMode to 0, shows the selected count on the button, enables it only when
            // something is selected, and rebuilds the menu. Later taps submit.
            R.id.btn_ok -> {
                if (fragment.args.chooseMode == 2) {
                    if (fragment.args.activityIdentify == "ACTIVITY_IDENTIFY_AT" || fragment.args.activityIdentify == "ACTIVITY_IDENTIFY_AT_MAP") {
                        fragment.args.chooseMode = 0
                        okButton?.text =
                            getString(
                                R.string.select_num_count_format,
                                getString(R.string.sure),
                                fragment.args.getCheckedCount()
                            )
                        okButton?.isEnabled = fragment.args.getCheckedCount() > 0
                        fragment.updateHeaders()
                        invalidateOptionsMenu()
                        return
                    }
                }
                if (fragment.args.getCheckedCount() <= 0) {
                    AndTools.showToast(R.string.choose_at_least_one_mem)
                } else {
                    val max: Int = fragment.args.countLimit
                    // Example: maxCount 50 with 51 selected shows the limit toast formatted with
                    // 50 and keeps the screen open; a custom limitTipResId replaces the default
                    // text only when it is positive.
                    if (max < fragment.args.getCheckedCount()) {
                        val rawStringId: Int =
                            if (fragment.args.countLimitTips > 0) fragment.args.countLimitTips else R.string.choose_limit
                        AndTools.showToastText(
                            getString(
                                rawStringId,
                                fragment.args.countLimit
                            )
                        )
                        return
                    }
                    // Disabled before sending, so a second tap before finish cannot submit again.
                    okButton?.isEnabled = false
                    // AT_MAP results go out through IMBroadcastUtils with the raw selected uids;
                    // every other identify builds an intent with identities of the selected
                    // displayed members.
                    if (fragment.args.activityIdentify == "ACTIVITY_IDENTIFY_AT_MAP") {
                        IMBroadcastUtils.sendAtBroadcast(
                            this,
                            fragment.args.conversation,
                            fragment.args.getCheckedUids(),
                            fragment.args.atSeed
                        )
                    } else {
                        val data = Intent("com.workapp.choose.people.from.group.member")
                        data.putExtra(
                            "conversation_id",
                            fragment.args.conversationId
                        )
                        data.putExtra(
                            "intent_key_at_seed",
                            fragment.args.atSeed
                        )
                        data.putExtra(
                            "activity_identify",
                            fragment.args.activityIdentify
                        )
                        val models = arrayListOf<UserIdentityObject>()
                        // Only displayMembers are scanned, so a selected member missing from that
                        // list is not included in the result.
                        for (member in fragment.args.memberList) {
                            if (fragment.args.isChecked(member.memberId)) {
                                models.add(toIdentity(member))
                            }
                        }
                        data.putParcelableArrayListExtra(
                            "choose_user_identities",
                            models
                        )

                        val injecter = intent.getSerializableExtra(
                            "intent_key_group_selection_do_logic"
                        ) as? ActivityLogicInjecter
                        // When the intent carries no injector, the result intent is sent as a
                        // local broadcast.
                        injecter?.doLogic(
                            this,
                            data
                        ) ?: LocalBroadcastManager.getInstance(
                            this
                        )
                            .sendBroadcast(data)
                    }
                    // Finishes after both submit paths, but not after the empty-selection toast or
                    // the limit toast.
                    finish()
                }
            }
            R.id.tv_all_group -> {
                val tenantId: Long = ConversationUtils.getOrgId(fragment.args.conversation)
                ContactInterface.getInterfaceImpl().nav2OrgContactActivity(this, tenantId)
            }
            R.id.layout_group_role_title -> {
                // The guide page opens only when both a guide URL and a WebService are available;
                // otherwise the tap does nothing.
                val webService = BundlePlatform.getService(
                    WebService::class.java
                )
                if (!TextUtils.isEmpty(MemberGroupUtils.getConvGroupIdentityGuideH5Url()) && webService != null) {
                    webService.openUrl(
                        MemberGroupUtils.getConvGroupIdentityGuideH5Url()
                    )
                }
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Repoints fragment at the selected page, so menu, button and submit logic then read that
     * page's args, and the page reloads its data.
     */
    override fun onPageSelected(position: Int) {
        if (pager.adapter is ModularMemberPagerAdapter) {
            val adapter: ModularMemberPagerAdapter = pager.adapter as ModularMemberPagerAdapter
            fragment = adapter.getSortedFragment(position)
            fragment.refreshMembers()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun getPageArgs(): Map<String, String> {
        return IMUtUtils.buildConversationProps(fragment.args.conversation)
    }

    /**
     * Redraws the confirm button. Here count is the number of loaded members and max is the
     * selected count. Example: 10 members, 3 selected, 2 presets and maxCount 8 gives realCount
     * min(10, 5) = 5 and the text "label(5/8)"; in add-admin identifies presets are left out,
     * giving 3.
     */
    private fun updateOkButton() {
        val count: Int = fragment.args.memberList.size
        val max: Int = fragment.args.getCheckedCount()
        var realCount = count.coerceAtMost(max + fragment.args.requestSelectedUsers.size)
        if (fragment.args.activityIdentify
                ?.contains("identify_add_admin") == true
        ) {
            realCount = count.coerceAtMost(max)
        }
        // Remove, ban-words and AT identifies show only the selected count, or the multi-select
        // text while an AT screen is in mode 2, and skip the generic ratio text.
        val isSpecialActivity: Boolean = when (fragment.args.activityIdentify) {
            "activity_identify_remove", "identify_ban_words_white", "identify_ban_words_black" -> {
                okButton?.text = getString(
                    R.string.select_num_count_format,
                    getString(R.string.sure),
                    max
                )
                true
            }

            "ACTIVITY_IDENTIFY_AT", "ACTIVITY_IDENTIFY_AT_MAP" -> {
                if (fragment.args.chooseMode == 2) {
                    okButton?.setText(R.string.dt_im_trans_to_multiple_menu_multi_select)
                } else {
                    okButton?.text = getString(
                        R.string.select_num_count_format,
                        getString(R.string.sure),
                        max
                    )
                }
                true
            }

            else -> false
        }
        if (!isSpecialActivity) {
            val rawSure: String? = if (TextUtils.isEmpty(fragment.args.pickMemberBtnText)) {
                getString(R.string.sure)
            } else {
                fragment.args.pickMemberBtnText
            }
            okButton?.text = String.format(
                "%s(%d/%d)", rawSure, realCount, count.coerceAtMost(
                    fragment.args.countLimit
                )
            )
        }
        // With nothing selected the button stays enabled only in the AT identifies and only while
        // selectMode is not 0, so the first AT tap can switch out of mode 2.
        if (max == 0) {
            okButton?.isEnabled = (fragment.args.activityIdentify ==
                    "ACTIVITY_IDENTIFY_AT" || fragment.args.activityIdentify == "ACTIVITY_IDENTIFY_AT_MAP") && fragment.args.chooseMode != 0
        } else {
            okButton?.isEnabled = true
        }
    }

    /**
     * Sets role area visibility from the feature flag, then hides it when there are no labels or
     * for remove and ban-words identifies. Otherwise the labels are bound into labelLayout.
     */
    override fun showLabels(models: List<LabelItemConfig>?) {
        if (MemberGroupUtils.isConvGroupIdentityFeatureOpen(fragment.args.conversation)) {
            findViewById<View>(R.id.layout_group_role).setVisibility(View.VISIBLE)
        } else {
            findViewById<View>(R.id.layout_group_role).setVisibility(View.GONE)
        }

        if (models.isNullOrEmpty()) {
            findViewById<View>(R.id.layout_group_role).setVisibility(View.GONE)
            return
        }
        when (fragment.args.activityIdentify) {
            "activity_identify_remove", "identify_ban_words_black", "identify_ban_words_white" -> {
                findViewById<View>(R.id.layout_group_role).setVisibility(View.GONE)
                return
            }

        }

        // In the AT identifies, a role held only by the current user is left out of the label
        // list. Example: if the current user has role 7 and no one else does, label 7 is removed;
        // if two members hold role 7, it stays.
        if (fragment.args.activityIdentify == "ACTIVITY_IDENTIFY_AT" || fragment.args.activityIdentify == "ACTIVITY_IDENTIFY_AT_MAP") {
            val groupRoles = GroupIdentityDataCenter.getInstance()[fragment.args.conversationId]
            if (groupRoles != null) {
                try {
                    @Suppress("UNCHECKED_CAST")
                    val customGroupRoleHashMap = groupRoles as HashMap<Long, CustomGroupRole>
                    val selfRole =
                        customGroupRoleHashMap[LoginManager.getInstance().userId.toLong()]
                    if (selfRole != null) {
                        val selfRoleId = selfRole.id
                        var samIdCount = 0
                        for (customGroupRole in customGroupRoleHashMap.values) {
                            if (customGroupRole.id == selfRoleId) {
                                samIdCount++
                            }
                        }
                        if (samIdCount == 1) {
                            // drop the label of a role that only the current user holds
                            val iterator = models.iterator() as MutableIterator<LabelItemConfig>
                            while (iterator.hasNext()) {
                                if (selfRoleId == iterator.next().id) {
                                    iterator.remove()
                                }
                            }

                            if (models.isEmpty()) {
                                IMLogger.logInfo(
                                    TAG,
                                    "handleData: models.size == 0,only me use the identity:" + JSON.toJSONString(
                                        selfRole
                                    )
                                )
                                findViewById<View>(R.id.layout_group_role).setVisibility(View.GONE)
                                return
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                    IMLogger.logException(
                        TAG,
                        "handleData",
                        e
                    )
                }
            }
        }
        IMLogger.logInfo(TAG, "updateLabel: " + JSON.toJSONString(models))
        GroupRoleLabelUtils.renderLabels(this, labelLayout, models, false)
    }

    private val TAG = "ModularMemberActivity"
    /**
     * Clears the search text with its listener detached, so the reset does not reach onTextChange
     * and clear the role label just chosen; then the role filter goes to every page fragment, or
     * to the single fragment.
     */
    override fun setSelectedRole(id: Long) {
        searchWidget.setOnTextChangeListener(null)
        searchWidget.setSearchText("")
        searchWidget.setOnTextChangeListener(this)
        if (pager.adapter is ModularMemberPagerAdapter) {
            val adapter = pager.adapter as ModularMemberPagerAdapter
            for (frag in adapter.fragments) {
                frag.highlightMember(id)
            }
        } else {
            fragment.highlightMember(id)
        }
    }

    /**
     * Upload parameters are the same page args used for click tracking.
     */
    override val uploadParams: MutableMap<String?, String?>?
        get() = HashMap<String?, String?>(pageArgs)

    /**
     * Presenters of any other type are ignored and the current presenter is kept.
     */
    override fun setPresenter(presenter: BasePresenter?) {
        if (presenter is LabelContract.Presenter) {
            this.presenter = presenter
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun dismissLoading() {
        dismissLoadingDialog()
    }

    override fun showError(code: String?, reason: String?) {
        AndTools.showError(code, reason)
    }

    override fun isActive(): Boolean {
        return AndTools.isActivityAlive(this)
    }

    /**
     * Keeps only non-null lookups, so a missing view is looked up again next time; clearViewCache
     * must be called if the view tree is replaced, or stale views would be returned.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }


    override fun getPageName(): String {
        return "Chat_DetailSet_GroupChatMember"
    }

    override fun getPageSpmCnt(): String {
        return "a2o5v.12420017"
    }
}
