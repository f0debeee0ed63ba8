/*
 * Bottom-sheet dialog base that opens fully expanded and wraps subclass content in a shared frame
 * with a title bar, a collapse button and an empty or error view. onCreateDialog forces the sheet
 * into the expanded state and sets its peek height to the screen height, so even the collapsed
 * state is as tall as the display. createContentView inflates the frame, asks the subclass for its
 * child view and title, and wires the collapse button to dismiss. showError later swaps the child
 * view for the error page.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate.page

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkui.dialog.DtBottomDialogFragment
import com.alibaba.android.dingtalkui.widget.DtEmptyView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

abstract class DtFullScreenBottomDialogFragment : DtBottomDialogFragment() {

    private lateinit var mContentContainerView: FrameLayout
    private lateinit var mContentChildView: View
    private lateinit var mCollapseButton: View
    private lateinit var mPageTitleTextView: TextView
    private lateinit var mEmptyView: DtEmptyView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // design_bottom_sheet is the Material BottomSheetDialog's sheet container. The cast and
        // the non-null assertion require the parent dialog fragment to create a BottomSheetDialog.
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        val bottomSheetBehavior2 = BottomSheetBehavior.from(bottomSheet!!)
        bottomSheetBehavior2.peekHeight = resources.displayMetrics.heightPixels
        return dialog
    }

    override fun createContentView(context: Context, dialog: Dialog): View {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout._ui_private_full_screen_bottom_dialog_fragment, null)
        mCollapseButton = rootView.findViewById<View>(R.id.if_collapse_button)
        mPageTitleTextView = rootView.findViewById<TextView>(R.id.tv_page_title)
        mContentContainerView = rootView.findViewById<FrameLayout>(R.id.fl_content_container)
        // The subclass view is built before the title is set, so getTitle() always runs after
        // createChildContentView.
        mContentChildView = createChildContentView(context, dialog)
        mContentContainerView.addView(mContentChildView)
        mEmptyView = rootView.findViewById<DtEmptyView>(R.id.empty_view)
        mPageTitleTextView.setText(getTitle())
        mCollapseButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        return rootView
    }

    /**
     * Works only after createContentView has run, because both views are lateinit. The child view
     * is hidden, not removed, so its state stays in place.
     */
    protected fun showError() {
        mContentChildView.visibility = View.GONE
        mEmptyView.showPageErrorView()
    }

    abstract fun createChildContentView(context: Context, dialog: Dialog): View

    abstract fun getTitle(): String
}
