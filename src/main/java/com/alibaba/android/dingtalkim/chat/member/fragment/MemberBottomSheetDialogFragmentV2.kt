/*
 * Shows the member picker by filling in getLayoutId and initViews of IMBottomSheetDialogFragment.
 * initViews attaches MemberGlobalFragmentV2 to the child container and then adds a header whose
 * title comes from that child, so the child must exist first. onStart fills the header's option
 * menu once and rebinds it on every start. onDestroy broadcasts the dismissal with atSeed and
 * activityIdentify, which were read from the arguments. The close icon and a cancel also log click
 * statistics.
 */
package com.alibaba.android.dingtalkim.chat.member.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.utils.DingtalkFragmentManager
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.member.MemberGlobalListener
import com.alibaba.android.dingtalkim.views.IMBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

class MemberBottomSheetDialogFragmentV2 : IMBottomSheetDialogFragment() {
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    private var header: View? = null
    private var optionMenuLayout: LinearLayout? = null
    private var menu: Menu? = null
    protected var baseActivity: DingtalkBaseActivity? = null
    private lateinit var globalFragment: MemberGlobalFragmentV2
    /**
     * Copied from the arguments in onViewCreated. They default to 0 and null if that never runs,
     * and onDestroy sends them regardless.
     */
    var atSeed: Long = 0L
    var activityIdentify: String? = null

    /**
     * Passed to the child so it can close this sheet through onFinish.
     */
    private val globalListener = object : MemberGlobalListener {
        override fun onFinish() {
            this@MemberBottomSheetDialogFragmentV2.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when newInstance got a null bundle. A missing seed reads as 0.
        this.atSeed = requireArguments().getLong("intent_key_at_seed")
        this.activityIdentify = requireArguments().getString("activity_identify")
    }

    private fun initGlobalFragment() {
        globalFragment = MemberGlobalFragmentV2()
        globalFragment.arguments = arguments
        globalFragment.setListener(globalListener)
        DingtalkFragmentManager(
            activity,
            R.id.global_member_fragment_container,
            childFragmentManager
        ).addFragment(MemberGlobalFragmentV2::class.java.name, globalFragment)
    }

    private fun initHeader(contentView: View) {
        val root = contentView.findViewById<LinearLayout>(R.id.root_view)
        header = LayoutInflater.from(context).inflate(R.layout.at_members_dialog_header, root, false)
        header?.setOnClickListener {
            dismiss()
        }
        root?.addView(header, 0)
        // This reads globalFragment, so initGlobalFragment has to run first. A null or empty title
        // falls back to the default string.
        val title = globalFragment.mFragmentArgs.getString("key_pick_member_title")
        header?.findViewById<TextView>(R.id.at_member_dialog_title)?.text =
            if (TextUtils.isEmpty(title)) getString(R.string.conversation_title_at) else title
        optionMenuLayout = header?.findViewById(R.id.option_menu)
        // The close icon both dismisses and records a close click. A tap elsewhere on the header
        // only dismisses.
        header?.findViewById<IconFontTextView>(R.id.tv_close)?.setOnClickListener {
            dismiss()
            DoraemonTools
                .getStatistics().ctrlClicked("Button-chat_member_close_clicked")
        }
    }

    private fun initMenu() {
        menu = CustomNavigationMenu(context)
        // Only menu items with an action view are shown, added in order to the header layout.
        globalFragment.setupMenu(menu!!)

        for (i in 0 until menu!!.size()) {
            val item = menu!!.getItem(i)
            if (item.actionView != null) {
                optionMenuLayout?.addView(item.actionView)
            }
        }
    }

    private fun bindMenu() {
        globalFragment.updateMenuItems(menu)
    }

    /**
     * Lets the child run its check and then always returns false, so this method does not itself
     * claim the back press.
     */
    override fun handleBackPress(): Boolean {
        globalFragment.checkCooperationHelper()
        return false
    }

    /**
     * Cancel comes from a back press or an outside tap, not from dismiss(), so only those paths
     * log the cancel statistic.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        DoraemonTools
            .getStatistics().ctrlClicked("Button-chat_member_cancel_clicked")
    }

    override fun onStart() {
        super.onStart()
        // Built once while the option layout is empty. bindMenu refreshes item states on every
        // start.
        optionMenuLayout?.takeIf { layout -> layout.childCount <= 0 }?.let {
            initMenu()
        }
        bindMenu()
    }

    override fun getLayoutId(): Int = R.layout.fragment_chat_member

    override fun initViews(rootView: View) {
        // Order matters, because initHeader reads the child fragment created here.
        initGlobalFragment()
        initHeader(rootView)
    }

    // Tells the chat page that the member picker has been closed.
    override fun onDestroy() {
        // Carries the seed and identify so the receiving chat page can tell which picker closed.
        val intent = Intent("action_at_page_dismiss")
        intent.putExtra("intent_key_at_seed", this.atSeed)
        intent.putExtra("activity_identify", this.activityIdentify)
        (LocalBroadcastManager.getInstance(DingtalkBase.getInstance().application)).sendBroadcast(intent)
        super.onDestroy()
    }

    companion object {
        fun newInstance(
            activity: DingtalkBaseActivity?,
            bundle: Bundle?
        ): MemberBottomSheetDialogFragmentV2 {
            val v = MemberBottomSheetDialogFragmentV2()
            v.arguments = bundle
            v.baseActivity = activity
            v.isCancelable = true
            return v
        }
    }
}
