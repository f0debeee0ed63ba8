/*
 * Shows a group conversation's members in a scrollable list with a letter index, and lets the user
 * select, @-mention, forward to, remove or open the profile of a member, depending on the mode
 * held in MemberArgs. The single MemberArgs instance (_args) is the shared state: it holds the
 * conversation, the full and the currently shown member lists, the header rows, the selection and
 * the choose limits, and both the adapter and the presenters read it. onCreate starts argument
 * initialization asynchronously; on success reloadMembers asks the load presenter for members, and
 * onDataLoaded, onPreloaded and onMemberChange all end in showMembers, which filters, sorts,
 * applies preselection and rebuilds headers and the letter index. The presenters built in onCreate
 * are not stored there; the lateinit presenter fields are only filled through setPresenter, which
 * must have run before any method that uses them. Every listener registered in onCreate is removed
 * again in onDestroy.
 */
package com.alibaba.android.dingtalkim.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.dingtalk.search.base.AbsSearchFragment
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.IChooseControl
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.dingtalkbase.widgets.views.LetterListView
import com.alibaba.android.dingtalkim.adapters.ModularMemberAdapter
import com.alibaba.android.dingtalkim.adapters.viewholder.ModularMemberViewHolder
import com.alibaba.android.dingtalkim.chat.ChatUtil
import com.alibaba.android.dingtalkim.chat.member.MemberDataSourceListener
import com.alibaba.android.dingtalkim.chat.member.MemberGlobalListener
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.MemberService
import com.alibaba.android.dingtalkim.chat.member.MemberStat
import com.alibaba.android.dingtalkim.chat.member.adapter.MemberHeader
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.chat.member.arg.OnItemClickListener
import com.alibaba.android.dingtalkim.chat.member.arg.SelectListener
import com.alibaba.android.dingtalkim.chat.member.business.MemberPreload
import com.alibaba.android.dingtalkim.chat.member.business.MemberPreloadInterface
import com.alibaba.android.dingtalkim.chat.member.business.PreloadListener
import com.alibaba.android.dingtalkim.chat.member.comparator.LetterComparator
import com.alibaba.android.dingtalkim.chat.member.comparator.NameComparator
import com.alibaba.android.dingtalkim.chat.member.comparator.OrgComparator
import com.alibaba.android.dingtalkim.chat.member.model.AtRoleHeaderData
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole
import com.alibaba.android.dingtalkim.chat.member.model.HeaderData
import com.alibaba.android.dingtalkim.chat.member.util.MemberUtils
import com.alibaba.android.dingtalkim.contract.LabelContract
import com.alibaba.android.dingtalkim.contract.LetterContract
import com.alibaba.android.dingtalkim.contract.LoadContract
import com.alibaba.android.dingtalkim.contract.OperateContract
import com.alibaba.android.dingtalkim.contract.SearchContract
import com.alibaba.android.dingtalkim.imtools.ConversationTools
import com.alibaba.android.dingtalkim.impls.ConversationNavigator
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils
import com.alibaba.android.dingtalkim.presenter.LetterPresenter
import com.alibaba.android.dingtalkim.presenter.LoadPresenter
import com.alibaba.android.dingtalkim.presenter.OperatePresenter
import com.alibaba.android.dingtalkim.presenter.SearchPresenter
import com.alibaba.android.dingtalkim.ut.IMUtUtils
import com.alibaba.android.dingtalkim.utils.IMBroadcastUtils
import com.alibaba.android.dingtalkim.utils.IMDialogUtils
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkim.utils.OrganizationUtils
import com.alibaba.android.dingtalkim.utils.name.ImUserDisplaySituation
import com.alibaba.android.dingtalkim.utils.name.ImUserShowUtils
import com.alibaba.doraemon.Doraemon
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.dingtalkadapter.groupmember.GroupIdentityDataCenter
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.ImDisplayNameUtils
import com.alibaba.taurus.im.utils.MemberGroupUtils
import com.alibaba.taurus.user.interfaze.model.User
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.GroupNickObject
import com.alibaba.wukong.im.Member
import com.alibaba.wukong.im.adapter.member.MemberImpl
import com.alibaba.wukong.im.groupnick.ConvertPinyinManager

import java.util.Collections

/**
 * 群成员选择器（模块化）
 */
open class ModularMemberFragment : AbsSearchFragment(), View.OnClickListener, LetterListView.OnTouchingLetterChangedListener, MemberDataSourceListener, SelectListener, PreloadListener, LetterContract.View, LoadContract.View, OperateContract.View, SearchContract.View {

    /**
     * Built in onCreate from the shared _args, so it renders whatever headers and members that
     * object holds; every list change in this class ends in a full notifyDataSetChanged on it.
     */
    protected lateinit var adapter: ModularMemberAdapter
    /**
     * These views are bound in onCreateView, so any method that touches them (showMembers,
     * onLoadFailed, reloadMembers) must only run after the view exists.
     */
    private lateinit var rvMember: RecyclerView
    private lateinit var letters: LetterListView
    private lateinit var tvOverlayLetter: TextView
    /**
     * Made visible by reloadMembers and hidden again by showMembers or onLoadFailed.
     */
    private lateinit var groupLoading: Group
    /**
     * Shown only when a load fails with nothing on screen; tapping it goes through onClick to
     * reloadMembers.
     */
    private lateinit var tvError: TextView

    /**
     * Assigned only in setPresenter, never directly in this class.
     */
    private lateinit var loadPresenter: LoadContract.Presenter
    private lateinit var searchPresenter: SearchContract.Presenter
    private lateinit var letterPresenter: LetterContract.Presenter
    private lateinit var operatePresenter: OperateContract.Presenter
    /**
     * Nullable because it may come from setPresenter or setLabelPresenter or not at all; every use
     * is null-safe, so role labels are optional.
     */
    private var labelPresenter: LabelContract.Presenter ? = null

    /**
     * Set in onCreate and reset to 0 by reportLoadStat, so the load time is reported once, for the
     * first non-empty list.
     */
    private var startTime: Long = 0

    /**
     * Runs on the main looper so it may touch the overlay view; its only message hides the overlay
     * letter 500 ms after the last letter touch, and onDestroy clears any pending one.
     */
    private val overlayHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_HIDE_OVERLAY -> {
                    var v: TextView = tvOverlayLetter
                    v.setVisibility(View.GONE)
                }
            }
        }
    }

    private var gestureDetector: GestureDetector? = null
    /**
     * Custom group roles keyed by uid, read once after the arguments are initialized;
     * buildMemberObject uses it to fill
     * roleIds.
     */
    private var customGroupRoles: HashMap<Long,CustomGroupRole> ? = null

    /**
     * Kept only when the artifact lookup in onCreate succeeds; while null, this fragment is not
     * registered for onPreloaded.
     */
    private var memberPreload: MemberPreloadInterface ? = null

    /**
     * Receives onFinish after a pick that ends the flow (at, remove and transmit choices).
     */
    private var globalListener: MemberGlobalListener ? = null
    /**
     * The one argument object for this fragment; it is passed to the adapter, SearchPresenter and
     * every presenter call, so changes made here are seen by all of them.
     */
    private val _args: MemberArgs = MemberArgs()

    /**
     * Returns the live instance, not a copy, so callers that change it change what the list shows.
     */
    val args: MemberArgs
        get() = _args

    /**
     * Maps a tapped row view to its adapter position; header rows go to
     * operatePresenter.onHeaderClick, member rows go to handleClickItem only when their holder
     * reports clickable, and a non-clickable row shows a tip instead.
     */
    private val itemClickListener: OnItemClickListener = object : OnItemClickListener {
        override fun onItemClick(v: View ? ) {
            if (activity == null) return
            var pos: Int
            v?.let {
                pos = rvMember.getChildAdapterPosition(it)
                // RecyclerView returns NO_POSITION (-1) for a view no longer bound to an adapter
                // position, so such taps are dropped.
                if (pos < 0) return
                // A non-null header means the row is one of the header rows, which sit before all
                // member rows.
                var header: HeaderData ? = adapter.getHeader(pos)
                if (header != null) {
                    operatePresenter.onHeaderClick(activity!!, header, _args)
                } else {
                    var m: MemberObject = adapter.getMember(pos) ?: return
                    var vh : RecyclerView.ViewHolder? = rvMember.findViewHolderForLayoutPosition(pos)
                    // If no view holder is found at that layout position, or it is not a member
                    // holder, the tap is ignored.
                    var holder = vh as? ModularMemberViewHolder ?: return

                    if (holder.isClickable()) {
                        handleClickItem(activity!!, m, _args, holder)
                    } else {
                        AndTools.showToast(getString(R.string.disable_select_tips))
                    }

                    // The click statistic is sent for every member row, clickable or not, with an
                    // event name chosen by search mode.
                    DoraemonTools.getStatistics().uploadClickPropsWithSpmD(if (searchPresenter.isSearching) "Click_SearchResult" else "Click_Member", IMUtUtils.buildConversationProps(_args.conversation))
                }
            }
        }

        // Long press offers member removal, but only in chooseMode 2, outside the at and remove
        // flows, and only to the conversation owner.
        override fun onItemLongClick(v: View ? ) {
            if (v == null) return
            var pos = rvMember.getChildAdapterPosition(v)
            if (pos < 0) return
            var m: MemberObject = adapter.getMember(pos) ?: return
            var vh:RecyclerView.ViewHolder ? = rvMember.findViewHolderForLayoutPosition(pos)
            var holder = vh as? ModularMemberViewHolder ?: return
            if (_args.chooseMode != 2 || "ACTIVITY_IDENTIFY_AT" == _args.activityIdentify || "activity_identify_remove" == _args.activityIdentify) return
            var conversation: Conversation ? = _args.conversation
            if (conversation == null || conversation.ownerId != UserEngineInterface.getInterfaceImpl().currentUid) return
            var builder: AlertDialog.Builder = DDAppCompatAlertDialog.Builder(context)
                    .setTitle(m.title)
            // Only the first menu item is handled; it opens a confirmation before anything is
            // removed.
            builder.setItems(R.array.member_long_click) { _ ,which ->
                when (which) {
                    0-> {
                        showRemoveMemberDialog(m)
                    }
                }
            }.show()
        }

    }

    /**
     * Fills _args from the fragment arguments through an asynchronous callback; on success the
     * conversation's admin ids are copied into adminUids and members are loaded, on failure the
     * error is traced and the activity is finished.
     */
    private fun initArgs() {
        _args.initFromBundle(this.mFragmentArgs, object : Callback<Void?> {
            override fun onSuccess(v: Void ? ) {
                if (_args.conversation == null) {
                    activity?.finish()
                    return
                }
                // Role map for this conversation, keyed by uid; it stays null when none is stored.
                customGroupRoles = GroupIdentityDataCenter.getInstance().get(_args.conversationId) as HashMap<Long,CustomGroupRole> ?
                var uids = _args.conversation?.admins?.map{ it.toLong() }
                // A null or empty admin list leaves adminUids as it was.
                if (uids != null && uids.isNotEmpty()) {
                    _args.memberReserved.addAll(uids)
                }
                // reloadMembers touches the error and loading views, so it relies on onCreateView
                // having run by the time this callback fires.
                reloadMembers()
            }

            override fun onException(code: String, reason: String) {
                IMTraceUtils.trace(TAG, String.format("initArgs failed, code=%s, reason=%s", code, reason))
                activity?.finish()
            }

            override fun onProgress(v: Void ? , progress: Int) {}
        })
    }

    /**
     * The layout must contain the ids bound in onCreateView.
     */
    override fun getLayoutId(): Int { return R.layout.im_fragment_members_new }

    /**
     * The order matters: the adapter and presenters are built before onCreateView attaches the
     * adapter and starts the _args initialization, and the listeners added here are the ones
     * onDestroy removes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The looked-up object is cast to MemberPreloadInterface only when the lookup returns
        // something.
        if (Doraemon.getArtifact("member_preload_artifact") != null) {
            memberPreload = Doraemon.getArtifact("member_preload_artifact") as MemberPreloadInterface
        }
        // Start of the load-time measurement reported by reportLoadStat.
        startTime = AndTools.getTimestamp()

        adapter = ModularMemberAdapter(context!!, _args)
        adapter.itemClickListener = itemClickListener

        // The returned presenters are not kept here; their references arrive through setPresenter.
        LetterPresenter(this)
        LoadPresenter(this)
        // Receives the listener value held at this moment; a later setGlobalListener only changes
        // the fragment's own field.
        OperatePresenter(this, globalListener)
        SearchPresenter(this, _args)

        // Registers for selection, member data and preload callbacks; onDestroy undoes each one.
        _args.selectListeners.add(this)
        MemberService.getInstance().addDataSourceListener(this)
        if (null != memberPreload) {
            memberPreload!!.addListener(this)
        }
    }

    /**
     * Binds the views and attaches the adapter built in onCreate with a vertical linear layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup ? , savedInstanceState: Bundle ? ): View ? {
        super.onCreateView(inflater, container, savedInstanceState)
        rvMember = mFragmentView.findViewById<RecyclerView>(R.id.rv_members)
        letters = mFragmentView.findViewById<LetterListView>(R.id.letter_members)
        tvOverlayLetter = mFragmentView.findViewById<TextView>(R.id.tv_overlay)
        groupLoading = mFragmentView.findViewById<Group>(R.id.group_loading)
        tvError = mFragmentView.findViewById<TextView>(R.id.tv_error)

        rvMember.setAdapter(adapter)
        rvMember.setLayoutManager(LinearLayoutManager(context))

        // Tapping the error text retries the load.
        tvError.setOnClickListener(this)
        letters.setOnTouchingLetterChangedListener(this)
        initArgs() // its answer loads members into the views bound above
        return mFragmentView
    }

    /**
     * Drops any pending overlay message and unregisters every listener added in onCreate, so no
     * callback reaches a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        overlayHandler.removeCallbacksAndMessages(null)
        _args.selectListeners.remove(this)
        MemberService.getInstance().removeDataSourceListener(this)
        if (null != memberPreload) {
            memberPreload!!.removeListener(this)
        }
    }

    /**
     * The preloaded list passed in is not used; a matching cid just triggers a normal load through
     * the load presenter.
     */
    override fun onPreloaded(cid: String, members: List<MemberObject>) {
        IMLogger.logInfo(TAG, "------onPreloaded-----")
        if (cid == _args.conversationId) {
            loadPresenter.loadMembers(_args)
        }
    }

    /**
     * A failed refresh keeps an already shown list; the error view appears only when there is
     * nothing to show.
     */
    override fun onLoadFailed() {
        if (_args.memberList.isEmpty()) {
            groupLoading.visibility = View.GONE
            tvError.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the members first, then asks the label presenter, if there is one, to load roles for
     * this conversation.
     */
    fun onDataLoaded(members: MutableList<MemberObject>) {
        IMLogger.logInfo(TAG, "------onDataLoaded-----:" + members.size)
        showMembers(members)

        var roleIds : MutableList<Long> = ArrayList()
        roleIds.add(1L)
        labelPresenter?.loadRoles(_args.conversationId, roleIds)
    }

    /**
     * Builds one list row from a user profile and an optional group member record; with no member
     * record the role falls back to ORDINARY and the group nick to null.
     */
    private fun buildMemberObject(member: Member ? , userProfileObject: UserProfileObject): MemberObject {
        var mo: MemberObject = MemberObject()

        mo.orgName = userProfileObject.alias
        mo.jobTitle = userProfileObject.aliasPinyin
        mo.name = _args.conversationId
        mo.mobile = userProfileObject.nickPinyin
        mo.memberId = userProfileObject.uid
        mo.remark = userProfileObject.avatarMediaId

        var roleType: Member.RoleType = member ?.roleType() ?: Member.RoleType.ORDINARY
        mo.role = roleType.typeValue().toLong()
        mo.lastActiveTime = System.currentTimeMillis() / 86400

        var groupNickObject: GroupNickObject ? = member ?.groupNick()
        mo.avatar = groupNickObject?.groupNick
        mo.email = userProfileObject.realName

        // The sort key combines the alias pinyin, the nick pinyin and the pinyin of the group
        // nick.
        mo.phone =
            ImDisplayNameUtils.pickNonEmptyName(
                mo.mobile,
                ConvertPinyinManager.getInstance().convert2Pinyin(mo.avatar),
                mo.jobTitle
            )

        // The check is a substring match, so any identify containing ACTIVITY_IDENTIFY_AT,
        // ACTIVITY_IDENTIFY_AT_MAP included, uses the at-list naming rule; all others use the
        // member-list rule.
        if ((_args.activityIdentify ?: "").contains("ACTIVITY_IDENTIFY_AT") || (_args.activityIdentify ?: "").contains("ACTIVITY_IDENTIFY_AT_MAP")) {
            mo.title = ImUserShowUtils.getShowName(ImUserDisplaySituation.AT_LIST_GROUP_NORMAL, mo.avatar, mo.orgName, mo.email)
        } else {
            mo.title = ImUserShowUtils.getShowName(ImUserDisplaySituation.MEMBER_GROUP_NORMAL, mo.avatar, mo.orgName, mo.email)
        }


        // The organization name comes from the main position lines in the profile's extension map;
        // without an extension map orgName stays unset.
        if (null != userProfileObject.extensionMap) {
            val list = JSON.parseArray(
                    userProfileObject.extensionMap["userMainPositionLinesKey"],
                    User.SimpleOrganization::class.java
            )
            val domainCodeOfSelf = userProfileObject.extensionMap["selfDomainCodeKey"]
            val domainCodeOfFriend = userProfileObject.extensionMap["userDomainCodeKey"]
            val name = OrganizationUtils.joinOrgNames(list)
            // A user from another domain gets the domain tag appended, for example name "Sales"
            // and tag "East" give "Sales@East"; when the own domain code is null the plain name is
            // used.
            if (null != domainCodeOfSelf && domainCodeOfSelf != domainCodeOfFriend) {
                mo.department = "$name@" + userProfileObject.extensionMap["userDomainTagKey"]
                // In the add-admin flow such a user also becomes unselectable, through the choose
                // control's disabled list when a control is set or through disableSelectUsers
                // otherwise.
                if ((_args.activityIdentify ?: "").contains("identify_add_admin")) {
                    if (_args.itemChooseControl!=null) {
                        (_args.itemChooseControl as IChooseControl<UserIdentityObject>?)?.getDisableSelectResult()!!.add(MemberUtils.toUserIdentity(mo))
                    }else
                    {_args.memberUnchecked.add(MemberUtils.toUserIdentity(mo))}
                }
            } else {
                mo.department = name
            }
        }

        // A row counts as a robot if either the member record or the profile says so;
        // filterMembers uses this flag.
        mo.isSelected = (member?.isRobot ?: false) || ChatUtil.isRobot(userProfileObject)


        // When roles are known, roleIds holds the user's one custom role id or is empty; with no
        // role map at all roleIds is left unset.
        if (null != customGroupRoles && customGroupRoles!!.isNotEmpty()) {
            var groupRole : CustomGroupRole ? = customGroupRoles!!.get(mo.memberId) ;
            var roleIds : MutableList<Long> = ArrayList()
            if (null != groupRole) {
                roleIds.add(groupRole.id)
            }
            mo.roleIds = roleIds
        }

        return mo
    }

    /** 展示群成员 */
    override fun showMembers(memberObjects: List<MemberObject>) {
        val members = memberObjects.toMutableList()
        // Hides both status views, filters the given list in place, then replaces both members and
        // allMembers with it, sorts, applies preselection, and rebuilds the list, headers, letter
        // index and options menu.
        tvError.visibility = View.GONE
        groupLoading.visibility = View.GONE
        // filterMembers changes the list it is given, and _args.members is cleared next, so
        // callers holding _args.members pass a copy.
        filterMembers(members)

        // allMembers keeps the full loaded set, while members can later be narrowed by
        // onSearchResult.
        _args.memberList.clear()
        _args.allMembers.clear()
        _args.memberList.addAll(members)
        _args.allMembers.addAll(members)
        sortMembers()

        // Preselected users are applied only on the first load and then cleared, so later reloads
        // do not select them again.
        if (!_args.requestSelectedUsers.isEmpty()) {
            for (ui in _args.requestSelectedUsers) {
                _args.selectUid(ui.uid)
            }

            _args.requestSelectedUsers.clear()
        }

        refreshList()
        // Headers and letters are built after sorting because letter positions and header rows
        // depend on the final order.
        updateHeaders()

        letterPresenter.filterMembersByLetter(_args.memberList, _args.sortType)

        getActivity()?.invalidateOptionsMenu()
        IMLogger.logInfo(TAG, "------showData-----:" + members.size)
        // Only the first non-empty list is reported.
        reportLoadStat(members)
    }

    /**
     * Removes the given uids from the shown list and redisplays it, then fetches the removed
     * users' profiles to refresh the group avatar.
     */
    override fun updateSelectedIds(selectedIds: List<Long?>?) {
        val uids = selectedIds?.filterNotNull()
        if (uids == null || uids.isEmpty()) return
        var toRemove: MutableList<MemberObject> = mutableListOf()
        for (m in _args.memberList) if (uids.contains(m.memberId)) toRemove.add(m)
        _args.memberList.removeAll(toRemove)
        // A copy is passed because showMembers clears _args.members before refilling it.
        showMembers(_args.memberList.toMutableList())
        var listener: ApiEventListener<List<UserProfileObject>> = object : ApiEventListener<List<UserProfileObject>> {
            override fun onDataReceived(data: List<UserProfileObject>?) {
                var conversation:Conversation ? = _args.conversation
                // The avatar is regenerated only when the conversation has no icon of its own.
                if (TextUtils.isEmpty(conversation?.icon())) {
                    ConversationTools.getInstance().onMembersRemoved(_args.conversation, data, uids, false)
                }
                // The loading dialog is dismissed on success and on failure; a failure is also traced.
                dismissLoading()
            }

            override fun onProgress(data: Any?, progress: Int) {}

            override fun onException(errorCode: String ? , errorMsg: String ? ) {
                IMTraceUtils.trace(TAG, String.format("getUserProfileList failed, code=%s, reason=%s", errorCode, errorMsg))
                dismissLoading()
            }

        }

        ContactInterface.getInterfaceImpl().getUserProfileList(uids, listener)
    }

    /**
     * Replaces only the shown list with the search result; allMembers stays intact and no
     * filtering or preselection is done.
     */
    override fun showSearchResults(result: List<MemberObject>?) {
        _args.memberList.clear()
        _args.memberList.addAll(result ?: emptyList())
        sortMembers()
        refreshList()
        updateHeaders()
        letterPresenter.filterMembersByLetter(_args.memberList, _args.sortType)
    }

    /**
     * One presenter object may implement several contracts, so each check is independent and can
     * assign more than one field.
     */
    override fun setPresenter(presenter: BasePresenter ? ) {
        if (presenter is LoadContract.Presenter) {
            loadPresenter = presenter as LoadContract.Presenter
        }
        if (presenter is LetterContract.Presenter) {
            letterPresenter = presenter as LetterContract.Presenter
        }
        if (presenter is OperateContract.Presenter) {
            operatePresenter = presenter as OperateContract.Presenter
        }
        if (presenter is SearchContract.Presenter) {
            searchPresenter = presenter as SearchContract.Presenter
        }
        if (presenter is LabelContract.Presenter) {
            labelPresenter = presenter as LabelContract.Presenter?
        }

    }

    /**
     * Letters are sorted with LetterComparator, and the bar is given 15 dp per letter, so 10
     * letters make it 150 dp tall; with no letters it is hidden.
     */
    override fun refreshLetterIndex() {
        var set: Set<String> = letterPresenter.getLetterCounts()?.keys?.filterNotNull()?.toSet() ?: emptySet()
        var keys: Array<String> = set.sortedWith(LetterComparator()).toTypedArray()
        letters.setLetters(keys)
        var params: ViewGroup.LayoutParams = letters.getLayoutParams()
        params.height = AndTools.dip2px(context, keys.size * 15f)
        letters.setLayoutParams(params)
        letters.setVisibility(if (keys.isEmpty())View.GONE else View.VISIBLE)
    }

    /**
     * Uses the caller's tip resource when one is set, otherwise the default, formatted with
     * maxChooseCount.
     */
    fun showChooseLimitTips() {
        AndTools.showToast(
                context?.getString(
                        if (_args.countLimitTips == 0)R.string.choose_limit else _args.countLimitTips, _args.countLimit
                )
        )
    }

    /**
     * Loading dialogs work only when the host is a DingtalkBaseActivity; with any other host these
     * calls do nothing.
     */
    override fun showLoading() {
        var activity: Activity ? = getActivity()
        if (activity is DingtalkBaseActivity) {
            activity.showLoadingDialog()
        }
    }

    override fun showLoadingWithText(msg: Int) {
        var activity:Activity ? = getActivity()
        if (activity is DingtalkBaseActivity) {
            activity.showLoadingDialog(msg)
        }
    }

    fun showLoadingDelay(delay: Long) {
        var activity: Activity ? = getActivity()
        if (activity is DingtalkBaseActivity) {
            activity.showLoadingDialogDelay(delay)
        }
    }

    override fun dismissLoading() {
        var activity: Activity ? = getActivity()
        if (activity is DingtalkBaseActivity) {
            activity.dismissLoadingDialog()
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    override val members: MutableList<MemberObject?>
        get() = _args.memberList as MutableList<MemberObject?>

    override fun removeMember(memberId: Long) {
        _args.memberList.removeAll { it.memberId == memberId }
        refreshList()
    }

    override fun showError(code: String, reason: String) {
        AndTools.showErrorToast(code, reason)
    }

    override fun isActive(): Boolean {
        return AndTools.isActivityActive(getActivity())
    }

    override fun highlightMember(uid: Long) {
        searchPresenter.selectMember(uid)
    }

    /**
     * Letter positions count member rows only, so the header count is added; with one header, a
     * letter at index 4 scrolls to row 5.
     */
    override fun onTouchingLetterChanged(str: String) {
        var index: Int ? = letterPresenter.getLetterCounts()?.get(str)
        if (index != null) {
            rvMember.scrollToPosition(index + _args.headerDataList.size)
            tvOverlayLetter.setText(str)
            tvOverlayLetter.setVisibility(View.VISIBLE)
            // Removing the pending hide first restarts the 500 ms timer on every touch, so the
            // overlay stays while the finger moves.
            overlayHandler.removeMessages(MSG_HIDE_OVERLAY)
            overlayHandler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 500)
        }
    }

    fun refreshList() {
        adapter.notifyDataSetChanged()
    }

    /**
     * The control is kept both in the base class and in _args, where the click handling reads it;
     * a failed cast is only traced.
     */
    override fun setChooseControl(control: IChooseControl<*> ) {
        chooseControl = control
        try {
            _args.itemChooseControl = (control as IChooseControl<UserIdentityObject>)
        } catch (e: Throwable) {
            IMTraceUtils.trace(TAG, String.format("setChooseControl failed, error=%s", e.message))
        }
    }

    /**
     * One sticky row is reported only outside search mode, for memberType other than 2, when the
     * first member has stickyType 1; otherwise 0.
     */
    override fun getLetterIndex(): Int {
        return if (searchPresenter.isSearching || _args.sortType == 2 || _args.memberList.isEmpty() || _args.memberList[0].role != 1L) ( 0 ) else (1)
    }

    /**
     * In chooseMode 2 a tap acts by activityIdentify and never changes selection; in other modes
     * it goes through the choose control when one is set, or through the _args selection with a
     * count limit.
     */
    open fun handleClickItem(activity: Activity, item: MemberObject, args: MemberArgs, holder: ModularMemberViewHolder) {
        if (args.chooseMode == 2) {
            var i: Intent
            when (args.activityIdentify) {
                // A null identify does nothing.
                null -> {
                }
                "ACTIVITY_IDENTIFY_TRANSMIT"-> {
                    // Forwarding asks for confirmation first, so it returns here and the dialog
                    // does the rest.
                    showTransmitDialog(activity, item, args)
                    return
                }
                "activity_identify_remove","ACTIVITY_IDENTIFY_AT" -> {
                    // The at and remove flows broadcast the one chosen identity, with the at seed,
                    // to the local listener and then end the flow.
                    var uids: ArrayList<UserIdentityObject> = ArrayList()
                    i = Intent("com.workapp.choose.people.from.group.member")
                    i.putExtra("activity_identify", args.activityIdentify)
                    uids.add(MemberUtils.toUserIdentity(item))
                    i.putParcelableArrayListExtra("choose_user_identities", uids)
                    i.putExtra("intent_key_at_seed", args.atSeed)
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(i)
                    if (null != globalListener) {
                        globalListener!!.onFinish()
                    }
                }
                "ACTIVITY_IDENTIFY_AT_MAP" -> {
                    // The at-map flow sends the uid through its own at broadcast instead of an
                    // identity list.
                    var list : ArrayList<Long> = ArrayList()
                    list.add(item.memberId)
                    IMBroadcastUtils.sendAtBroadcast(activity, args.conversation, list, args.atSeed)
                    if (null != globalListener) {
                        globalListener!!.onFinish()
                    }
                }
                else -> {
                    // Any other identify opens the member's profile; a cached profile is used at
                    // once, otherwise it is fetched first.
                    val isInConv = ConversationUtils.isConversationMember(args.conversation, item.memberId)
                    val contactInterface = ContactInterface.getInterfaceImpl()
                    val userProfileObject = contactInterface.getUserProfile(item.memberId)
                    if (userProfileObject == null) {
                        contactInterface.getUserProfile(item.memberId, object : ApiEventListener<UserProfileObject> {
                            override fun onDataReceived(profile: UserProfileObject?) {
                                // A null profile or a failed fetch opens nothing.
                                if (profile == null) return
                                val driverParams = Bundle()
                                driverParams.putString("cid", args.conversation?.conversationId())
                                ContactInterface.getInterfaceImpl().navToUserProfile(activity, profile, isInConv, driverParams)
                            }

                            override fun onException(code: String?, reason: String?) {}

                            override fun onProgress(data: Any?, progress: Int) {}
                        });
                    } else {
                        val driverParams = Bundle()
                        driverParams.putString("cid", args.conversation?.conversationId())
                        ContactInterface.getInterfaceImpl().navToUserProfile(activity, userProfileObject, isInConv, driverParams);
                    }
                }
            }

            return
        }
        // Users already marked unselectable ignore the tap.
        var uid: UserIdentityObject = MemberUtils.toUserIdentity(item)
        if (args.memberUnchecked.contains(uid)){
            // 当前用户已经被选了不可选的用户
            return
        }

        if (args.itemChooseControl != null) {
            // Single choice through the control: disabled or required users are skipped, anyone
            // else is passed to onSingleChoose.
            if (args.chooseMode == 1) {
                var control :IChooseControl<UserIdentityObject> ? = (args.itemChooseControl as IChooseControl<UserIdentityObject>?)
                if (control != null) {
                    if (control.isDisable(uid) || control.isRequestSelect(uid)) {
                        return
                    }
                    control.onSingleChoose(uid)
                }
                return
            }
            // Multiple choice: the checkbox state picks add or remove, and the control's answer
            // sets the final state; if addChooseObject returns false the box stays unchecked, and
            // if removeChooseObject returns true it becomes unchecked.
            var checkbox: CheckBox = holder.getCheckBox()
            var reserveChecked: Boolean = checkbox!!.isChecked()

            var control: IChooseControl<UserIdentityObject>? = (args.itemChooseControl as IChooseControl<UserIdentityObject> ?)
            // 多选模式
            if (!reserveChecked) {
                // 选人
                reserveChecked = control!!.addChooseObject(uid)
                checkbox.setChecked(reserveChecked)
            } else {
                // 不选人
                reserveChecked = !control!!.removeChooseObject(uid)
                checkbox.setChecked(reserveChecked);
            }
        } else {
            // Without a control the box is toggled first and reverted if over the limit; disabled
            // users count toward it, so with maxChooseCount 5, 3 selected and 2 disabled, 3 + 2 =
            // 5 and the tap is undone with a tip.
            var isChecked = holder.getCheckBox().isChecked();
            isChecked = !isChecked;
            holder.getCheckBox().setChecked(isChecked);
            if (isChecked) {
                // 检查是否超过选择人数限制
                if (args.countLimit <= (args.getCheckedCount() + args.memberUnchecked.size)) {
                    holder.getCheckBox().setChecked(!holder.getCheckBox().isChecked());
                    showChooseLimitTips();
                } else {
                    args.selectUid(item.memberId)
                }

            } else {
                args.deselectUid(item.memberId)
            }
        }
    }

    /**
     * Confirms the forward; on confirm the chosen identity is broadcast without an at seed and the
     * flow ends. A null activity shows nothing.
     */
    private fun showTransmitDialog(activity: Activity ?, memberObject: MemberObject, args: MemberArgs) {
        if (activity != null) {
            DDAppCompatAlertDialog.Builder(activity)
                    .setMessage(
                            activity.getString(
                                    com.alibaba.android.dingtalkim.R.string.conversation_transmit_tips,
                                    memberObject.title
                            )
                    )
                    .setPositiveButton(
                            com.alibaba.android.dingtalkim.R.string.sure,
                            DialogInterface.OnClickListener { _, _ ->
                                var uids: ArrayList<UserIdentityObject> = ArrayList()
                                var i: Intent = Intent("com.workapp.choose.people.from.group.member")
                                i.putExtra("activity_identify", args.activityIdentify)
                                uids.add(MemberUtils.toUserIdentity(memberObject))
                                i.putParcelableArrayListExtra("choose_user_identities", uids)
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(i)
                                if (null != globalListener) {
                                    globalListener!!.onFinish()
                                }
                            }
                    )
                    .setNegativeButton(com.alibaba.android.dingtalkim.R.string.cancel, null).show()
        }
    }

    /**
     * Searches are ignored while the fragment is not attached.
     */
    override fun onKeywordChanged(s: String ? ) {
        if (!isAdded) return
        searchPresenter.search(s)
    }

    fun onSelectRejected(uid: Long) {
    }

    /**
     * Every selection change rebinds the whole list so checkbox states follow _args.
     */
    override fun onUidSelected(uid: Long) {
        refreshList()
    }

    override fun onUidDeselected(uid: Long) {
        refreshList()
    }

    override fun onSelectAll() {
        refreshList()
    }

    override fun onClearSelection() {
        refreshList()
    }

    /**
     * Only the error view is handled; it retries the load.
     */
    override fun onClick(v: View ? ) {
        when (v?.id) {
            R.id.tv_error-> {
                reloadMembers()
            }
        }
    }

    /**
     * Member changes for other conversations are ignored.
     */
    override fun onSourceUpdated(cid: String) {
        IMLogger.logInfo(TAG, String.format("onMemberChange, cid=%s", cid))
        if (cid == _args.conversationId) {
            loadPresenter.loadMembers(_args)
        }
    }

    /**
     * memberType 1 sorts by name, any other value by organization using orgOrder; a sort failure
     * is traced and the list is left as the sort left it.
     */
    open fun sortMembers() {
        try {
            Collections.sort(_args.memberList, if (_args.sortType == 1) NameComparator() else OrgComparator(_args.member))
        } catch (t: Throwable) {
            IMTraceUtils.trace(
                    TAG,
                    StringUtils.concat("sort failed, error=" + t.message)
            )
        }

    }

    /**
     * Adds members with no confirmation dialog.
     */
    open fun addMembers(uids: List<Long> ) {
        operatePresenter.addMembers(getActivity(), uids, _args, IMDialogUtils.ADD_MEMBER_DIALOG_TYPE.NO_DIALOG)
    }

    /**
     * Opens the conversation settings from the member screen; for an external conversation it also
     * passes one domain to disable in group creation.
     */
    open fun openConversationSettings() {
        var bundle: Bundle = Bundle()
        bundle.putString("activity_identify", "ACTIVITY_IDENTIFY_GROUP_MEMBER")
        if (ConversationUtils.isExternalConversation(_args.conversation)) {
            bundle.putStringArray("disableDomainsInGroupCreate", arrayOf("dingding"))
        }
        ConversationNavigator.navToChatSetting(getActivity(), null, _args.conversation, bundle)
    }

    fun setGlobalListener(v: MemberGlobalListener ? ) {
        globalListener = v
    }

    fun setLabelPresenter(p: LabelContract.Presenter ? ) {
        labelPresenter = p
    }

    /**
     * Shows the spinner and clears the error view; when the conversation is already preloaded it
     * returns without starting a load itself.
     */
    private fun reloadMembers() {
        tvError.visibility = View.GONE
        groupLoading.visibility = View.VISIBLE
        if (MemberPreload.instance.isPreloaded(_args.conversationId)) {
            return
        }
        loadPresenter.loadMembers(_args)
    }

    /**
     * Removal happens only after the user confirms.
     */
    private fun showRemoveMemberDialog(memberObject: MemberObject) {
        DDAppCompatAlertDialog.Builder(context)
                .setMessage(context?.getString(R.string.remove_member, memberObject.title))
                .setPositiveButton(R.string.sure) { dialog, which ->
                    operatePresenter.removeMemberFromGroup(memberObject.memberId, _args)
                }.setNegativeButton(R.string.cancel, null)
                .show()
    }

    /**
     * Profiles of new members become rows, each built with a new MemberImpl, are appended to both
     * lists and redisplayed; showMembers then refills allMembers from the same copy, so both lists
     * end up equal after filtering.
     */
    override fun showUserProfiles(users: List<UserProfileObject>?) {
        if (users != null) {
            var array = ArrayList<MemberObject>()
            for (u in users) {
                array.add(buildMemberObject(MemberImpl(), u))
            }
            _args.memberList.addAll(array)
            _args.allMembers.addAll(array)
            showMembers(_args.memberList.toMutableList())
        }
    }

    /**
     * Re-sorts and redraws the current list without reloading or filtering.
     */
    override fun refreshMembers() {
        sortMembers()
        adapter.notifyDataSetChanged()
        updateHeaders()
        letterPresenter.filterMembersByLetter(_args.memberList, _args.sortType)
        getActivity()?.invalidateOptionsMenu()
    }

    /**
     * Rebuilds the header rows from scratch: the at flows may get role headers or an at-all
     * header, the remove flow gets none, and other flows get a select-all header in chooseMode 0
     * when members exist.
     */
    open fun updateHeaders() {
        _args.headerDataList.clear()
        when (_args.activityIdentify) {
            "ACTIVITY_IDENTIFY_AT", "ACTIVITY_IDENTIFY_AT_MAP" -> {
                // At headers appear only in choosing modes with members present.
                if (_args.chooseMode != 0 && _args.memberList.isNotEmpty()) {
                    val isRestricted: Boolean = searchPresenter.isSearching
                    if (isRestricted) {
                        if (MemberGroupUtils.isConvGroupIdentityFeatureOpen(_args.conversation) && _args.canAtRole) {
                            // A LinkedHashSet keeps the matched roles in order and drops the
                            // selected role if it is already among them.
                            val roleList: MutableSet<CustomGroupRole> = LinkedHashSet()
                            val customGroupRoles : List<CustomGroupRole> ?= searchPresenter.searchRoles
                            if (customGroupRoles != null) {
                                roleList.addAll(customGroupRoles)
                            }
                            val selectedRole: CustomGroupRole ? = labelPresenter?.getSelectedRole()
                            if (selectedRole != null) { // 可能为空
                                roleList.add(selectedRole)
                            }
                            if (roleList.isNotEmpty()) {
                                for (role in roleList) {
                                    addAtRoleHeader(role)
                                }
                            }
                        } else {
                            // When restricted but role headers are unavailable, a single at-all
                            // header is used.
                            _args.headerDataList.add(HeaderData(MemberHeader.AT_ALL))
                        }
                    }

                    val currentUserId = UserEngineInterface.getInterfaceImpl().currentUid
                    val conversation: Conversation ? = _args.conversation
                    val isInConversation = conversation != null
                    val isAllAtInConversation = isInConversation && conversation!!.atAllType == 0
                    // At-all is added here only when not restricted, so it never appears twice; it
                    // needs atAllType 0 on the conversation or the current user being a group
                    // admin.
                    if ((isAllAtInConversation || GroupAdminUtils.isGroupAdmin(_args.conversation, currentUserId)) && !isRestricted) {
                        _args.headerDataList.add(HeaderData(MemberHeader.AT_ALL))
                    }
                }
                // The at and remove flows return early so they never get the select-all header.
                adapter.notifyDataSetChanged()
                return
            }
            "activity_identify_remove" -> {
                adapter.notifyDataSetChanged()
                return
            }
        }
        if (_args.chooseMode == 0 && _args.memberList.isNotEmpty()) {
            _args.headerDataList.add(HeaderData(MemberHeader.SELECT_ALL))
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * A null role adds no header.
     */
    private fun addAtRoleHeader(role: CustomGroupRole ? ) {
        role ?. let {
            _args.headerDataList.add(
                    AtRoleHeaderData(
                            MemberHeader.AT_ROLE, it
                    )
            )
        }
    }

    /**
     * 过滤成员
     */
    private fun filterMembers(members: MutableList<MemberObject> ) {
        // Filters in place: the current user is removed when self is excluded and not selectable,
        // and robots are removed unless they should be shown.
        var it: MutableIterator<MemberObject> ?

        if (_args.filterMyself && !_args.canChooseCurrentUser) {
            // 移除自己
            it = members.iterator()
            while (it.hasNext()) {
                val model = it.next()
                if (model.memberId != UserEngineInterface.getInterfaceImpl().currentUid) {
                    continue
                }
                it.remove()
                // Only the first row with the current uid is removed.
                break
            }
        }

        if (!_args.showRobots) {
            it = members.iterator()
            while (it.hasNext()) {
                if (!it.next().isSelected) {
                    continue
                }
                it.remove()
            }
        }
    }

    /**
     * Reports the time from onCreate to the first non-empty list, then zeroes startTime so later
     * loads are not reported.
     */
    private fun reportLoadStat(members: List<MemberObject> ) {
        if (startTime > 0 && !members.isEmpty()) {
            var duration: Long = AndTools.getTimestamp() - startTime
            MemberStat.getInstance().commitStat(members.size, duration, 2)
            startTime = 0
        }
    }

    companion object {
        /**
         * The only message the overlay handler acts on.
         */
        private const val MSG_HIDE_OVERLAY: Int = 0
        private const val TAG: String = "ModularMemberFragment"
    }
}
