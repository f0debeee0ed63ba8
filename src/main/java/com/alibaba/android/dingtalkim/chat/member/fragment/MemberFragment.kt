/*
 * Shows a conversation's member list in a RecyclerView, with a side letter index, optional header
 * rows above the members, search and selection, and hands member actions to presenters. onCreate
 * reads the fragment arguments into args, builds the adapter, and constructs the four presenters
 * with this fragment. Those presenters are kept only when handed back through setPresenter. It
 * also subscribes to the member data source, the preload cache and, when pcStateEnabled is set,
 * device status changes, and onDestroy undoes the same subscriptions. Loaded or searched members
 * are written into args.memberList and sorted, then the header list is rebuilt and the letter
 * presenter recomputes letter positions. The adapter, the presenters and this fragment all read
 * and change the same MemberArgs instance.
 */
package com.alibaba.android.dingtalkim.chat.member.fragment

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalk.plugin.Lego
import com.alibaba.android.dingtalk.plugin.biz.Module
import com.alibaba.android.dingtalk.search.base.AbsSearchFragment
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.IChooseControl
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalk.userbase.model.FriendRequestObject
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.dingtalkbase.widgets.views.LetterListView
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.member.MemberDataSourceListener
import com.alibaba.android.dingtalkim.chat.member.MemberGlobalListener
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.MemberService
import com.alibaba.android.dingtalkim.chat.member.MemberStat
import com.alibaba.android.dingtalkim.chat.member.adapter.MemberAdapter
import com.alibaba.android.dingtalkim.chat.member.adapter.MemberHeader
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.chat.member.arg.OnItemClickListener
import com.alibaba.android.dingtalkim.chat.member.arg.SelectListener
import com.alibaba.android.dingtalkim.chat.member.business.MemberPreload
import com.alibaba.android.dingtalkim.chat.member.business.PreloadListener
import com.alibaba.android.dingtalkim.chat.member.comparator.LetterComparator
import com.alibaba.android.dingtalkim.chat.member.comparator.NameComparator
import com.alibaba.android.dingtalkim.chat.member.comparator.OrgComparator
import com.alibaba.android.dingtalkim.chat.member.contract.LabelContract
import com.alibaba.android.dingtalkim.chat.member.contract.LetterContract
import com.alibaba.android.dingtalkim.chat.member.contract.LoadContract
import com.alibaba.android.dingtalkim.chat.member.contract.OperateContract
import com.alibaba.android.dingtalkim.chat.member.contract.SearchContract
import com.alibaba.android.dingtalkim.chat.member.model.AtRoleHeaderData
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole
import com.alibaba.android.dingtalkim.chat.member.model.HeaderData
import com.alibaba.android.dingtalkim.chat.member.presenter.LetterPresenter
import com.alibaba.android.dingtalkim.chat.member.presenter.LoadPresenter
import com.alibaba.android.dingtalkim.chat.member.presenter.OperatePresenter
import com.alibaba.android.dingtalkim.chat.member.presenter.SearchPresenter
import com.alibaba.android.dingtalkim.chat.member.util.MemberUtils
import com.alibaba.android.dingtalkim.chat.member.viewholder.MemberViewHolder
import com.alibaba.android.dingtalkim.imtools.ConversationTools
import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils
import com.alibaba.android.dingtalkim.plugin.biz.IMBizCode
import com.alibaba.android.dingtalkim.plugin.extension.IGroupCustomRolePlugin
import com.alibaba.android.dingtalkim.plugin.host.IChatSettingHost
import com.alibaba.android.dingtalkim.plugin.host.IGroupMemberHost
import com.alibaba.android.dingtalkim.setting.AddMemberFromEnum
import com.alibaba.android.dingtalkim.setting.ChatSettingUseCase
import com.alibaba.android.dingtalkim.ut.IMUtUtils
import com.alibaba.android.dingtalkim.utils.IMDialogUtils
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkim.utils.IMUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.dingtalk.deviceStatus.IAllUserDeviceStatusChangeListener
import com.dingtalk.deviceStatus.UserDeviceStatusAPIImpl
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet

open class MemberFragment : AbsSearchFragment(), View.OnClickListener, LetterListView.OnTouchingLetterChangedListener, MemberDataSourceListener, SelectListener, PreloadListener, LetterContract.View, LoadContract.View, OperateContract.View, SearchContract.View, IGroupMemberHost, IAllUserDeviceStatusChangeListener {

    /**
     * Shared state for the screen: member lists, header rows, selection and mode flags. The
     * adapter receives this same instance in onCreate, so any change here shows up after the next
     * notifyDataSetChanged.
     */
    val args: MemberArgs = MemberArgs()
    /**
     * Protected so subclasses can refresh or reconfigure the list; it is created in onCreate,
     * before any view exists.
     */
    protected var memberAdapter: MemberAdapter? = null
    protected var letterListView: LetterListView? = null
    private var recyclerView: RecyclerView? = null
    private var overlayText: TextView? = null
    private var loadingGroup: Group? = null
    private var errorText: TextView? = null
    private var loadPresenter: LoadContract.Presenter? = null
    private var searchPresenter: SearchContract.Presenter? = null
    private var letterPresenter: LetterContract.Presenter? = null
    private var operatePresenter: OperateContract.Presenter? = null
    private var labelPresenter: LabelContract.Presenter? = null
    /**
     * Set in onCreate and reset to 0 after the first non-empty member list, so the load stat is
     * committed at most once per fragment.
     */
    private var loadStartTime: Long = 0
    private var gestureDetector: GestureDetector? = null
    private var mGlobalListener: MemberGlobalListener? = null
    private var chatSettingUseCase: ChatSettingUseCase? = null

    // Hides the letter overlay after a short delay
    private val handler = object : Handler(Looper.getMainLooper()) {
        // Only MSG_HIDE_OVERLAY is handled and any other what value is ignored; the handler is
        // bound to the main looper, so the view change runs on the UI thread.
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_HIDE_OVERLAY) {
                overlayText?.setVisibility(View.GONE)
            }
        }
    }

    fun getHostActivity(): Activity? {
        return activity
    }

    /**
     * The layout must contain the ids that onCreateView looks up; a missing id leaves that field
     * null and its later calls silently do nothing.
     */
    override fun getLayoutId(): Int {
        return R.layout.im_fragment_members_v2
    }

    /**
     * The initArgs callbacks read this field when they fire, but OperatePresenter receives the
     * value held at onCreate, so set it before the fragment is created.
     */
    public fun setGlobalListener(globalListener: MemberGlobalListener?) {
        mGlobalListener = globalListener
    }

    /**
     * No label presenter is created here; while it is null, label updates and the role headers
     * that come from it are skipped.
     */
    public fun setLabelPresenter(labelPresenter: LabelContract.Presenter?) {
        this.labelPresenter = labelPresenter
    }

    /**
     * When left null, obtainChatSettingUseCase builds one on first use.
     */
    public fun setChatSettingUseCase(chatSettingUseCase: ChatSettingUseCase?) {
        this.chatSettingUseCase = chatSettingUseCase
    }

    /**
     * The order matters: args must be filled before the adapter and SearchPresenter receive it,
     * and every registration below is mirrored in onDestroy.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The elapsed time later reported by reportLoadStats is measured from this point, so it
        // includes argument parsing and view creation.
        loadStartTime = AndTools.getCurrentTime()
        initArgs()
        // The !! throws if the fragment is not attached to a context.
        memberAdapter = MemberAdapter(context!!, args)
        memberAdapter?.setSelectMode(args.pcStateEnabled)
        LetterPresenter(this)
        LoadPresenter(this)
        OperatePresenter(this, mGlobalListener)
        SearchPresenter(this, args)
        // Makes this fragment receive selection changes, which it answers by rebinding rows.
        args.selectListeners.add(this)
        MemberService.getInstance().addDataSourceListener(this)
        MemberPreload.instance.addListener(this)
        if (args.pcStateEnabled) {
            if (IMUtils.isDebug()) {
                Log.e(TAG, "addAllUserDeviceStatusChangeListener: ")
            }
            // Registered only under pcStateEnabled; onDestroy checks the same flag to unregister.
            UserDeviceStatusAPIImpl.getInstance()
                    .registerAllListener(this as IAllUserDeviceStatusChangeListener)
        }
    }

    /**
     * On success, startLoad runs even when no conversation was resolved, but the global listener
     * is told to finish first. On failure, the global listener finishes and nothing is loaded.
     */
    private fun initArgs() {
        args.initFromBundle(mFragmentArgs, object : Callback<Void?> {
            override fun onSuccess(data: Void?) {
                if (args.conversation == null) {
                    mGlobalListener?.onFinish()
                }
                startLoad()
            }

            override fun onException(code: String?, reason: String?) {
                IMTraceUtils.trace(TAG, "initArgs failed, code=$code, reason=$reason")
                mGlobalListener?.onFinish()
            }

            override fun onProgress(progress: Void?, progressId: Int) {}
        })
    }

    /**
     * Views are looked up in mFragmentView after the base call, then wired to the adapter built in
     * onCreate. initListener runs last so the click handlers it installs see the attached
     * RecyclerView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        recyclerView = mFragmentView.findViewById(R.id.rv_members)
        letterListView = mFragmentView.findViewById(R.id.letter_members)
        overlayText = mFragmentView.findViewById(R.id.tv_overlay)
        loadingGroup = mFragmentView.findViewById(R.id.group_loading)
        errorText = mFragmentView.findViewById(R.id.tv_error)
        recyclerView?.adapter = memberAdapter
        recyclerView?.layoutManager = LinearLayoutManager(context)
        errorText?.setOnClickListener(this)
        letterListView?.setOnTouchingLetterChangedListener(this)
        // The options menu depends on member state, so it is rebuilt once the views exist.
        activity?.invalidateOptionsMenu()
        initListener()
        return mFragmentView
    }

    /**
     * Rebinds every row; onSearchCleared serves as the general refresh here.
     */
    private fun refreshAdapter() {
        onSearchCleared()
    }

    /** Redraws the whole list: the headers, then the rows. */
    fun refreshAll() {
        refreshHeaderDataList()
        refreshAdapter()
    }

    /**
     * The adapter reports clicks by view, and the position is resolved here. Header rows go to
     * operateHeader and member rows go to operateMember.
     */
    private fun initListener() {
        memberAdapter?.setItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View?) {
                if (getActivity() == null) {
                    return
                }
                v?.let {
                    recyclerView?.getChildAdapterPosition(v)?.let { position ->
                        if (position < 0) {
                            return
                        }
                        // Header positions are checked first; a member is looked up only when the
                        // position has no header.
                        val header: HeaderData? = memberAdapter?.getHeader(position)
                        if (header != null) {
                            operatePresenter?.operateHeader(activity!!, header, args)
                        } else {
                            val member: MemberObject? = memberAdapter?.getMemberAt(position)
                            if (member != null) {
                                // The member action needs its MemberViewHolder. If the holder is
                                // not laid out at that position, the action is skipped, but the
                                // click is still reported below.
                                val holder = recyclerView?.findViewHolderForLayoutPosition(position) as? MemberViewHolder
                                if (holder != null) {
                                    operatePresenter?.operateMember(activity!!, member, args, holder)
                                }
                                // The click is reported as Click_SearchResult when args.enabled is
                                // true, otherwise as Click_Member.
                                DoraemonTools.getInstance().uploadClickPropsWithSpmD(if (args.enabled) "Click_SearchResult" else "Click_Member", IMUtUtils.buildConversationProps(args.conversation))
                            }
                        }
                    }
                }
            }

            // args.itemClickListener always gets the long click first. The removal menu appears
            // only in chooseMode 2, outside the at and remove screens, and only for the
            // conversation owner.
            override fun onItemLongClick(v: View?) {
                v?.let {
                    args.itemClickListener?.onItemLongClick(v)
                    recyclerView?.getChildAdapterPosition(v)?.let { position ->
                        memberAdapter?.getMemberAt(position)?.let { member ->
                            if (recyclerView?.findViewHolderForLayoutPosition(position) !is MemberViewHolder) {
                                // Returns from onItemLongClick itself, so rows without a
                                // MemberViewHolder get no menu.
                                return
                            }
                            if (args.chooseMode == 2 && "ACTIVITY_IDENTIFY_AT" != args.activityIdentify
                                    && "activity_identify_remove" != args.activityIdentify) {
                                val conversation = args.conversation
                                if (conversation != null &&
                                        conversation.getOwnerId() == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                                    // Only item 0 of member_long_click has an action, which opens
                                    // showRemoveMemberDialog; any other item just closes the menu.
                                    DDAppCompatAlertDialog.Builder(context).setTitle(member.title).setItems(R.array.member_long_click) { _, which ->
                                        if (which == 0) {
                                            showRemoveMemberDialog(member)
                                        }
                                    }.show()
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Mirrors onCreate. Pending overlay messages are dropped so the handler does not touch views
     * after destroy, and the device listener is removed under the same pcStateEnabled check used
     * to add it.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        args.selectListeners.remove(this)
        MemberService.getInstance().removeDataSourceListener(this)
        MemberPreload.instance.removeListener(this)
        if (args.pcStateEnabled) {
            if (IMUtils.isDebug()) {
                Log.e(TAG, "removeAllUserDeviceStatusChangeListener: ")
            }
            UserDeviceStatusAPIImpl.getInstance().unregisterAllListener(this)
        }
    }

    /**
     * MemberPreload is one shared instance, so only results for this conversation id are shown.
     */
    override fun onPreloaded(cid: String, members: List<MemberObject>) {
        if (cid == args.conversationId) {
            showMembers(members)
        }
    }

    override fun getFragment(): Fragment? {
        return this
    }

    /**
     * The error view appears only when nothing is shown yet; a failed reload keeps an already
     * displayed list.
     */
    fun showLoadError() {
        if (args.memberList.isEmpty()) {
            loadingGroup?.setVisibility(View.GONE)
            errorText?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Replaces the shown data completely. Members are filtered, copied into both memberList and
     * allMembers, then sorted. Headers are rebuilt after the list because their rules read
     * memberList, and letter positions are rebuilt after sorting because they depend on the order.
     */
    override fun showMembers(members: List<MemberObject>) {
        errorText?.setVisibility(View.GONE)
        loadingGroup?.setVisibility(View.GONE)
        val realMembers = filterMembers(members)
        args.memberList.clear()
        args.allMembers.clear()
        args.memberList.addAll(realMembers)
        args.allMembers.addAll(realMembers)
        sortMembers()
        // Selections carried in args.selectedMembers are applied to the first loaded list and then
        // cleared, so later loads do not reapply them.
        if (!args.selectedMembers.isEmpty()) {
            for (identity in args.selectedMembers) {
                args.selectUid(identity.uid)
            }
            args.selectedMembers.clear()
        }
        onSearchCleared()
        refreshHeaderDataList()
        letterPresenter?.updateMembers(args.memberList, args.sortType)
        activity?.invalidateOptionsMenu()
        reportLoadStats(realMembers)
        // The label presenter gets the uids the load presenter reports, or null when no load
        // presenter was set.
        labelPresenter?.updateLabel(args.conversationId, getLoadedUids())
    }

    fun loadUserProfiles(uids: List<Long>) {
        val userUids = ArrayList<Long>()
        for (member in args.memberList) {
            userUids.add(member.memberId)
            if (userUids.size > 4) {
                break
            }
        }
        // The request uses the uids passed in. Once they answer, the conversation syncs its
        // members; a failure is only traced.
        ContactInterface.getInterfaceImpl().getUserProfileList(uids, object : ApiEventListener<List<UserProfileObject?>?> {
            override fun onDataReceived(list: List<UserProfileObject?>?) {
                ConversationTools.getInstance().onMembersAdded(args.conversation, uids, true)
            }

            override fun onException(code: String?, reason: String?) {
                IMTraceUtils.trace(TAG, "getUserProfileList failed, code=" + code + ", reason="
                        + reason)
            }

            override fun onProgress(data: Any?, progress: Int) {}
        })
    }

    /**
     * Unlike showMembers, search results are not filtered, allMembers keeps the last loaded list,
     * and no load stat is reported.
     */
    override fun showResults(result: List<MemberObject>) {
        args.memberList.clear()
        args.memberList.addAll(result)
        sortMembers()
        onSearchCleared()
        refreshHeaderDataList()
        letterPresenter?.updateMembers(args.memberList, args.sortType)
    }

    /**
     * One presenter object may implement several contracts, and each matching field is then set to
     * it. A later presenter of the same contract replaces the earlier one.
     */
    override fun setPresenter(presenter: BasePresenter) {
        if (presenter is LoadContract.Presenter) {
            loadPresenter = presenter
        }
        if (presenter is LetterContract.Presenter) {
            letterPresenter = presenter
        }
        if (presenter is OperateContract.Presenter) {
            operatePresenter = presenter
        }
        if (presenter is SearchContract.Presenter) {
            searchPresenter = presenter
        }
    }

    /** Where letter indexing starts in the member list; subclasses that pin members on top move it down. */
    override fun getLetterIndex(): Int {
        return 0
    }

    /**
     * Letters are the keys of the presenter's position map, sorted with LetterComparator. The view
     * is sized at 15dp per letter, so 4 letters give 60dp, and it is hidden when there are no
     * letters. Nothing changes while letterPresenter is null.
     */
    override fun refreshLetters() {
        val letters: Array<String>? = letterPresenter?.getLetterPositions()?.keys?.toTypedArray()
                ?.sortedWith(LetterComparator())?.toTypedArray()
        if (letters != null) {
            letterListView?.setLetters(letters)
            val layoutParams = letterListView?.getLayoutParams()
            if (layoutParams != null) {
                layoutParams.height = AndTools.dp2px(context, 15f * (letters.size))
            }
            letterListView?.setLayoutParams(layoutParams)
            letterListView?.setVisibility(if (letters.isEmpty()) View.GONE else View.VISIBLE)
        }
    }

    /**
     * Shows the selection limit text as a toast.
     */
    override fun refreshMembers() {
        AndTools.showToast(getSelectionTitle())
    }

    /**
     * A non-empty countLimitStr wins. Otherwise the string resource is formatted with countLimit,
     * using choose_limit when countLimitTips is 0, so countLimit 50 fills choose_limit with 50.
     */
    private fun getSelectionTitle(): String {
        return if (!StringUtils.isEmpty(args.countLimitStr)) {
            args.countLimitStr!!
        } else getString(if (args.countLimitTips == 0) R.string.choose_limit
            else args.countLimitTips,
                args.countLimit)
    }

    /**
     * This and the other loading helpers below act only when the host is a DingtalkBaseActivity;
     * under any other host they do nothing.
     */
    override fun showLoading() {
        if (activity is DingtalkBaseActivity) {
            (activity as DingtalkBaseActivity).showLoadingDialog()
        }
    }

    fun showLoading(delay: Int) {
        if (activity is DingtalkBaseActivity) {
            (activity as DingtalkBaseActivity).showLoadingDialog(delay)
        }
    }

    fun showLoadingDelayed(timeout: Long) {
        if (activity is DingtalkBaseActivity) {
            (activity as DingtalkBaseActivity).showLoadingDialogDelay(timeout)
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
     * Lets presenters check whether the host activity is still alive before they update this view.
     */
    override fun isActive(): Boolean {
        return AndTools.isActivityAlive(activity)
    }

    /**
     * Letter positions are indexes into memberList, and the header rows come before the members in
     * the adapter, so the header count is added. With 2 headers and a letter at 5, the list
     * scrolls to 7. Removing the pending message first means only the latest touch's 500 ms hide
     * timer runs.
     */
    override fun onTouchingLetterChanged(letter: String) {
        val pos = letterPresenter?.getLetterPositions()?.get(letter)
        if (pos != null) {
            recyclerView?.scrollToPosition(pos + args.headerDataList.size)
            overlayText?.setText(letter)
            overlayText?.setVisibility(View.VISIBLE)
            handler.removeMessages(MSG_HIDE_OVERLAY)
            handler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 500)
        }
    }

    /**
     * Rebinds all rows and does not reload or filter data; the selection callbacks below use it
     * the same way.
     */
    override fun onSearchCleared() {
        memberAdapter?.notifyDataSetChanged()
    }

    /**
     * Because of type erasure, the cast checks only for IChooseControl and not its element type.
     * Any failure is traced, not rethrown.
     */
    override fun setChooseControl(chooseControl: IChooseControl<*>) {
        try {
            args.itemChooseControl = chooseControl as IChooseControl<UserIdentityObject>
        } catch (throwable: Throwable) {
            IMTraceUtils.trace(TAG, "setChooseControl failed, error=" + throwable.message)
        }
    }

    /**
     * Returns 1 only when args.enabled is false, sortType is not 2, the list is non-empty and its
     * first member has role 1. An empty list gives 0.
     */
    fun getSelectionMode(): Int {
        return if (!args.enabled && args.sortType != 2 && !args.memberList.isEmpty()
                && args.memberList.get(0).role == 1L) 1 else 0
    }

    /**
     * Keyword changes are ignored while the fragment is not added, so no search starts for a
     * detached fragment.
     */
    override fun onKeywordChanged(keyword: String?) {
        if (!isAdded) {
            return
        }
        searchPresenter?.search(keyword)
    }

    override fun onUidSelected(uid: Long) {
        onSearchCleared()
    }

    override fun onUidDeselected(uid: Long) {
        onSearchCleared()
    }

    override fun onSelectAll() {
        onSearchCleared()
    }

    override fun onClearSelection() {
        onSearchCleared()
    }

    /**
     * Only the error text is handled; tapping it retries the load.
     */
    override fun onClick(v: View?) {
        when {
            v?.id == R.id.tv_error -> startLoad()
        }
    }

    /**
     * The data source is shared across conversations, so only updates for this conversation id
     * trigger a reload.
     */
    override fun onSourceUpdated(cid: String) {
        if (cid == args.conversationId) {
            loadPresenter?.loadMembers(args)
        }
    }

    /**
     * Open so subclasses can change the order. It sorts memberList in place and leaves allMembers
     * in load order.
     */
    open fun sortMembers() {
        try {
            // Sort type 1 sorts by name. Any other value uses the org order relative to
            // args.member. Sort errors are traced, not rethrown.
            Collections.sort(args.memberList, if (args.sortType == 1) NameComparator() else OrgComparator(args.member))
        } catch (throwable: Throwable) {
            IMTraceUtils.trace(TAG, StringUtils.concat("sort failed, error=" + throwable.message))
        }
    }

    /**
     * Forwards straight to the operate presenter together with args; activity may be null if the
     * fragment is detached.
     */
    fun operateMembers(uids: List<Long>, type: IMDialogUtils.ADD_MEMBER_DIALOG_TYPE?, opMid: String?) {
        operatePresenter?.addMembers(activity, uids, args, type, opMid)
    }

    /**
     * Collects uids from memberList as it is currently shown. When the chat setting use case
     * reports that it handled the add, nothing else happens; otherwise the operate dialog opens.
     */
    fun addMembersFromSettings() {
        val uids = ArrayList<Long>()
        for (member in args.memberList) {
            uids.add(member.memberId)
        }
        if (obtainChatSettingUseCase().addMembersWithSource(uids, AddMemberFromEnum.MemberList.valueOf())) {
            return
        }
        showOperateDialog()
    }

    /**
     * Reuses the use case set through setChatSettingUseCase, or builds one on first need and
     * caches it in the field.
     */
    private fun obtainChatSettingUseCase(): ChatSettingUseCase {
        val useCase = chatSettingUseCase
        if (useCase != null) {
            return useCase
        }
        return ChatSettingUseCase(this as IChatSettingHost).also { chatSettingUseCase = it }
    }

    override fun navToAddMember() {
        showOperateDialog()
    }

    /**
     * The presenter also receives whether the current user owns the conversation.
     */
    fun showOperateDialog() {
        operatePresenter?.updateConversation(activity, args.conversation, MemberUtils.isConversationOwner(args.conversation))
    }

    /**
     * Shows the loading state and hides the error. The load presenter is skipped when
     * MemberPreload already holds this conversation.
     */
    private fun startLoad() {
        errorText?.setVisibility(View.GONE)
        loadingGroup?.setVisibility(View.VISIBLE)
        if (!MemberPreload.instance.isPreloaded(args.conversationId)) {
            loadPresenter?.loadMembers(args)
        }
    }

    /**
     * The confirmation message is formatted with the member's title; cancel only dismisses the
     * dialog.
     */
    private fun showRemoveMemberDialog(member: MemberObject) {
        DDAppCompatAlertDialog.Builder(context).setMessage(context!!.getString(R.string.remove_member, member.title))
                .setPositiveButton(R.string.sure) { dialog, which ->
                    operatePresenter?.showMemberProfile(member.memberId, args)
                }.setNegativeButton(R.string.cancel, null).show()
    }

    /**
     * Re-sorts and rebuilds headers and letters without replacing the member data.
     * refreshHeaderDataList notifies the adapter again after the headers change.
     */
    open fun rebuildHeaders() {
        sortMembers()
        memberAdapter?.notifyDataSetChanged()
        refreshHeaderDataList()
        letterPresenter?.updateMembers(args.memberList, args.sortType)
        activity?.invalidateOptionsMenu()
    }

    /**
     * Rebuilds the header rows shown above the members, always starting with the top divider. At
     * screens add role and at-all headers when chooseMode is not 0 and members exist. The remove
     * screen adds nothing more. Other screens add SELECT_ALL when chooseMode is 0 and members
     * exist.
     */
    open fun refreshHeaderDataList() {
        args.headerDataList.clear()
        addTopDividerHeader()
        when (args.activityIdentify) {
            "ACTIVITY_IDENTIFY_AT", "ACTIVITY_IDENTIFY_AT_MAP" -> if (args.chooseMode != 0 && !args.memberList.isEmpty()) {
                // The plugin is looked up by the biz code of this conversation; when it is missing
                // or reports custom roles disabled, the first branch below applies.
                val atRolePlugin: IGroupCustomRolePlugin? = Lego.getInstance().getManager(Module.IM)
                        .getPlugin(IMBizCode.fromConversation(getConversation()), IGroupCustomRolePlugin::class.java)
                // Without a search presenter, hasMore counts as false.
                val hasMore = searchPresenter?.hasMore() ?: false
                if (atRolePlugin == null || !atRolePlugin.isCustomRoleEnabled()) {
                    if (hasMore) {
                        if (IMGrayUtil.isGroupRole2Enabled(args.conversation) && args.canAtRole) {
                            // A LinkedHashSet drops duplicate roles while keeping the search
                            // presenter's roles first and the label presenter's role last.
                            val atRoles: MutableSet<CustomGroupRole?> = LinkedHashSet()
                            searchPresenter?.getCustomRoles()?.let { atRoles.addAll(it) }
                            labelPresenter?.getCustomRole()?.let { atRoles.add(it) }
                            if (atRoles.isEmpty()) {
                                args.headerDataList.add(HeaderData(MemberHeader.AT_CURRENT_ALL))
                            } else {
                                for (role in atRoles) {
                                    addRoleHeader(atRolePlugin, role)
                                }
                            }
                        } else if (IMGrayUtil.isGroupRoleEnabledFor(args.conversation)) {
                            args.headerDataList.add(HeaderData(MemberHeader.AT_CURRENT_ALL))
                        }
                    }
                } else {
                    if (args.canAtRole && IMGrayUtil.isGroupRole2Enabled(args.conversation)) {
                        labelPresenter?.getCustomRoles()?.let { roles ->
                            for (role in roles) {
                                addRoleHeader(atRolePlugin, role)
                            }
                        }
                    }
                }
                // 群限制@所有人且当前用户不是管理员时，无权@所有人。
                val currentUid = UserEngineInterface.getInterfaceImpl().getCurrentUid()
                val conversation = args.conversation
                // At-all is allowed when the conversation's at-all type is 0 or the current user
                // is a group admin. A null conversation with a non-admin user counts as forbidden.
                val atAllForbidden: Boolean = !(conversation != null && conversation.getAtAllType() == 0
                        || GroupAdminUtils.isGroupAdmin(args.conversation, currentUid))
                // A present plugin decides first. If it declines or is absent, AT_ALL is still
                // added when at-all is allowed and there are no more results; for example, at-all
                // type 0 with hasMore false adds it.
                if (atRolePlugin != null && atRolePlugin.shouldShowCustomRole(atAllForbidden, hasMore)) args.headerDataList.add(HeaderData(MemberHeader.AT_ALL)) else if (!atAllForbidden && !hasMore) {
                    args.headerDataList.add(HeaderData(MemberHeader.AT_ALL))
                }
            }
            "activity_identify_remove" -> {
            }
            else -> if (args.chooseMode == 0 && !args.memberList.isEmpty()) {
                args.headerDataList.add(HeaderData(MemberHeader.SELECT_ALL))
            }
        }
        memberAdapter?.notifyDataSetChanged()
    }

    /**
     * Null roles are skipped. Without a plugin every role gets a header; with one, only roles the
     * plugin recognises as custom are added.
     */
    private fun addRoleHeader(atRolePlugin: IGroupCustomRolePlugin?, role: CustomGroupRole?) {
        if (role == null) {
            return
        }
        if (atRolePlugin == null || atRolePlugin.isCustomRole(role.id)) {
            args.headerDataList.add(AtRoleHeaderData(MemberHeader.AT_ROLE, role))
        }
    }

    /**
     * Open so subclasses can change or drop the first header row, which shifts letter scrolling by
     * the header count.
     */
    open fun addTopDividerHeader() {
        args.headerDataList.add(HeaderData(MemberHeader.TOP_EMPTY_DIVIDER))
    }

    /**
     * Works on a copy, so the caller's list is untouched. The current user is removed only once,
     * at the first match. When selectAllEnabled is false, members already flagged as selected are
     * removed. [me, A selected, B] with both filters active becomes [B].
     */
    private fun filterMembers(list: List<MemberObject>): List<MemberObject> {
        val result = ArrayList(list)
        if (args.filterMyself && !args.canChooseCurrentUser) {
            val iterator = result.iterator()
            while (iterator.hasNext()) {
                val member = iterator.next()
                if (member.memberId == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                    iterator.remove()
                    break
                }
            }
        }
        if (!args.selectAllEnabled) {
            val iterator = result.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().isSelected) {
                    iterator.remove()
                }
            }
        }
        return result
    }

    /**
     * Empty lists are not reported, so the stat waits for the first non-empty load.
     */
    private fun reportLoadStats(list: List<MemberObject>) {
        if (loadStartTime > 0 && !list.isEmpty()) {
            val loadElapsed = AndTools.getCurrentTime() - loadStartTime
            MemberStat.getInstance().commitStat(list.size, loadElapsed, 2)
            loadStartTime = 0
        }
    }

    /**
     * Title, message and button text come from args; confirming opens the friend request screen
     * for uid with the conversation source.
     */
    fun showAddFriendAlert(uid: Long) {
        val friendAlertDialog: AlertDialog = DDAppCompatAlertDialog.Builder(context)
                .setTitle(args.addFriendAlertTitle)
                .setMessage(args.addFriendAlertMessage)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(args.addFriendAlertPositiveText) { dialog, which -> ContactInterface.getInterfaceImpl().nav2SendFriendRequestActivity(activity, uid, FriendRequestObject.FriendRequestSource.CONVERSATION.getValue()) }
                .create()
        friendAlertDialog.show()
    }

    /**
     * Returns args.memberList itself, so later sorts and searches change what the caller sees.
     */
    override fun getMembers(): List<MemberObject?> {
        return args.memberList
    }

    /** Takes the member off the shown list (a burn-chat pick that is not a friend). */
    override fun removeMember(memberId: Long) {
        args.memberList.removeAll { it.memberId == memberId }
        memberAdapter?.notifyDataSetChanged()
    }

    /** Shows the given text (a string resource) in the loading dialog while members are added. */
    override fun setMemberCount(count: Int) {
        showLoading(count)
    }

    /**
     * Marks the uid in args, then rebinds rows so the check state shows.
     */
    override fun selectMember(memberId: Long) {
        args.selectUid(memberId)
        memberAdapter?.notifyDataSetChanged()
    }

    /**
     * Selects every id first and notifies the adapter once at the end.
     */
    override fun showSelectedIds(ids: MutableList<Long>) {
        for (id in ids) {
            args.selectUid(id)
        }
        memberAdapter?.notifyDataSetChanged()
    }

    override fun getConversation(): Conversation? {
        return args.conversation
    }

    fun setSearchUid(searchUid: Long) {
        searchPresenter?.selectRole(searchUid)
    }

    /**
     * Null while no load presenter has been set.
     */
    fun getLoadedUids(): List<Long>? {
        return loadPresenter?.getSelectedIds()
    }

    /**
     * Called only while registered, which happens under pcStateEnabled; rows are rebound so device
     * state shows.
     */
    override fun onAllDeviceStatusChanged() {
        if (IMUtils.isDebug()) {
            Log.e(TAG, "onDeviceStatusChange: ")
        }
        refreshAdapter()
    }

    private companion object {
        private const val TAG = "MemberFragment"
        /**
         * The only message the handler acts on.
         */
        private const val MSG_HIDE_OVERLAY = 0
    }

}
