/*
 * Shows a bottom sheet with a four-column grid of meeting app items. The items are parsed from a
 * JSON string that the caller puts in the arguments under the key returned by getAppListKey(). Any
 * exception while building the adapter or parsing is logged, and the grid is then left without an
 * attached adapter. onCreateDialog makes the window full-screen, transparent and bottom-aligned,
 * with a 0.7 dim and the input-method slide animation.
 */
package com.alibaba.taurus.avmeeting.impl.ui.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.ui.adapter.MeetingAppListAdapter
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.uikit.widget.fragment.BaseFullBottomSheetFragment

class MeetingAppListFragment : BaseFullBottomSheetFragment() {

    /**
     * Set in onCreateView before parsing, so if parsing throws it still holds an adapter that was
     * never attached to the list.
     */
    var adapter: MeetingAppListAdapter? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.avmeeting_fragment_app_list, container, false)

        val mAppsListView: RecyclerView = view.findViewById(R.id.app_list)
        // Four columns per row; for example, six items lay out as one row of four and a row of
        // two.
        mAppsListView.layoutManager = GridLayoutManager(context, 4)

        val viewModel = ViewModelProviders.of(requireActivity())
                .get(MeetingSessionViewModel::class.java)
        // Null when no arguments were supplied or the key is absent.
        val appListStr = arguments?.getString(KEY_APP_LIST)
        // Building the adapter, parsing and attaching share one try block, so a failure at any
        // step skips attaching and leaves the grid empty.
        try {
            adapter =
                    MeetingAppListAdapter(
                            viewModel
                    )
            adapter!!.updateAppItems(
                    JSON.parseArray(
                            appListStr,
                            CreateMeetingResp.MeetingAppItem::class.java
                    )
            )
            mAppsListView.adapter = adapter
        } catch (e: Exception) {
            MeetingLogger.logException(TAG, "onCreateView", e)
        }
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The safe call skips all window tweaks when the dialog has no window.
        dialog.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wlp = attributes
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            wlp.height = ViewGroup.LayoutParams.MATCH_PARENT
            wlp.gravity = Gravity.BOTTOM
            // 0.7 darkens the activity behind the sheet, unlike the zero-dim approval sheet.
            wlp.dimAmount = 0.7f
            wlp.windowAnimations = android.R.style.Animation_InputMethod
            attributes = wlp
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private var KEY_APP_LIST = "MeetingAppList"
        private var TAG = "MeetingAppListFragment"
        /**
         * Callers use this key to fill the arguments Bundle before showing the fragment, because
         * KEY_APP_LIST itself is private.
         */
        fun getAppListKey(): String {
            return KEY_APP_LIST
        }
    }
}
