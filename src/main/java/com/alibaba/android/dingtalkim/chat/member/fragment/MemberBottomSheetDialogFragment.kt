/*
 * Shows the member picker as a Material bottom sheet that fills the screen below the status bar.
 * onCreateView inflates the layout and attaches MemberGlobalFragmentV2 to the child container. It
 * then builds the header, which reads its title from that child, so the child must exist first.
 * onStart sizes and expands the sheet, hooks the hide callback, fills the header's option menu
 * once and rebinds it on each start. onDestroy's broadcast carries atSeed and activityIdentify,
 * which onViewCreated copied from the arguments.
 */
package com.alibaba.android.dingtalkim.chat.member.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.DingtalkFragmentManager
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.member.MemberGlobalListener
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet that hosts MemberGlobalFragmentV2 as a child and puts a header with title and menu
 * above it. Closing it in any way ends in onDestroy, which broadcasts the dismissal.
 */
class MemberBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onStart only when the design_bottom_sheet view is found, and
     * initBottomSheetCallback reads it, so that call stays inside the same branch.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    private var header: View? = null
    private var optionMenuLayout: LinearLayout? = null
    private var menu: Menu? = null
    protected var baseActivity: DingtalkBaseActivity? = null
    private lateinit var globalFragment: MemberGlobalFragmentV2
    /**
     * Read from the arguments in onViewCreated. They stay 0 and null if the view is never created,
     * and onDestroy sends them either way.
     */
    var atSeed: Long = 0L
    var activityIdentify: String? = null

    /**
     * Handed to the child fragment so it can close this sheet by calling onFinish.
     */
    private val globalListener = object : MemberGlobalListener {
        override fun onFinish() {
            this@MemberBottomSheetDialogFragment.dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.im_activity_chat_member_v2, container, false)
        // The child must be created before initHeader, which reads the title from globalFragment.
        // Swapping the calls would touch an uninitialized lateinit property.
        initGlobalFragment()
        initHeader(view, dialog)
        // Reacts only to the first down event of a back press, ignoring the up event and
        // auto-repeats. handleBackPress returns false, so the dialog still gets the key and, being
        // cancelable, closes.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) handleBackPress() else false
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when newInstance was given a null bundle. A missing seed reads
        // as 0 and a missing identify as null.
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

    private fun initHeader(contentView: View, dialog: Dialog?) {
        val root = contentView.findViewById<LinearLayout>(R.id.root_view)
        header = LayoutInflater.from(context).inflate(R.layout.at_members_dialog_header, root, false)
        // A tap on the header area itself closes the sheet.
        header?.setOnClickListener {
            dismiss()
        }
        root?.addView(header, 0)
        val title = globalFragment.mFragmentArgs.getString("key_pick_member_title")
        // A null or empty title falls back to the default at-member title string.
        header?.findViewById<TextView>(R.id.at_member_dialog_title)?.text =
            if (TextUtils.isEmpty(title)) getString(R.string.conversation_title_at) else title
        optionMenuLayout = header?.findViewById(R.id.option_menu)
    }

    private fun initBottomSheetCallback() {
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging the sheet fully down hides it. Dismissing here removes the fragment, so
                // the dismissal broadcast still goes out.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    this@MemberBottomSheetDialogFragment.dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    private fun initMenu() {
        // The child fragment fills the menu. Only items that carry an action view are shown, added
        // in menu order to the header's option layout.
        menu = CustomNavigationMenu(context)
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

    fun handleBackPress(): Boolean {
        globalFragment.checkCooperationHelper()
        return false
    }

    override fun onStart() {
        super.onStart()
        // Returns early if the dialog is absent or is not a BottomSheetDialog.
        val dialog: BottomSheetDialog? = dialog as? BottomSheetDialog ?: return
        // A transparent window background leaves only the sheet's own drawable visible behind the
        // content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.delegate?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.also { sheet ->
            sheet.layoutParams?.height = this.computeSheetHeight()
            ViewCompat.setBackground(sheet, ContextUtils.getDrawable(R.drawable.bg_unread_msg_bottom_fragment))
            bottomSheetBehavior = BottomSheetBehavior.from(sheet)
            // Opens fully expanded at the computed height instead of at the peek height.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            this.initBottomSheetCallback()
        }
        // The menu is built only while the option layout is empty, so later onStart calls do not
        // add the action views a second time. If no item had an action view, the layout stays
        // empty and a new menu is built on the next start.
        optionMenuLayout?.takeIf { layout -> layout.childCount <= 0 }?.let {
            initMenu()
        }
        // Item states are refreshed on every start, even when the menu was not rebuilt.
        bindMenu()
    }

    /**
     * Screen height minus the status bar, for example 2340 - 80 = 2260 pixels.
     */
    private fun computeSheetHeight(): Int = AndTools.getScreenHeight(
        this.getContext()
    ) - AndTools.getStatusBarHeight(this.getActivity())

    // Tells the chat page that the member picker has been closed.
    override fun onDestroy() {
        val intent = Intent("action_at_page_dismiss")
        intent.putExtra("intent_key_at_seed", this.atSeed)
        intent.putExtra("activity_identify", this.activityIdentify)
        // Sent through LocalBroadcastManager, so only receivers registered inside this app process
        // get it.
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().application)
            .sendBroadcast(intent)
        super.onDestroy()
    }

    companion object {
        fun newInstance(activity: DingtalkBaseActivity?, bundle: Bundle?): MemberBottomSheetDialogFragment {
            val fragment = MemberBottomSheetDialogFragment()
            fragment.arguments = bundle
            fragment.baseActivity = activity
            // Cancelable, so back presses and outside taps cancel the dialog.
            fragment.isCancelable = true
            return fragment
        }
    }
}
