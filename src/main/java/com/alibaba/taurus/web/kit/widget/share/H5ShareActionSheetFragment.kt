/*
 * Shows an action sheet with share, refresh, copy, open-in-browser and cancel buttons. The first
 * four buttons only forward a fixed type string to onItemClickListener and leave the sheet open,
 * so the listener decides whether to dismiss. Cancel dismisses the sheet itself. Callers create
 * the sheet through newInstance and set the listener before it is shown; while the listener is
 * null, taps on the four items do nothing.
 */
package com.alibaba.taurus.web.kit.widget.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.alibaba.taurus.uikit.actionsheet.TaurusActionSheetFragment
import com.alibaba.taurus.web.core.R

class H5ShareActionSheetFragment : TaurusActionSheetFragment() {

    /**
     * Set by the host; it receives one of the ItemType strings for each item tap.
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_h5_share, container, false)
        view.findViewById<View>(R.id.item_share).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onItemClickListener?.onItemClick(ItemType.TYPE_SHARE)
            }
        });
        view.findViewById<View>(R.id.item_refresh).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onItemClickListener?.onItemClick(ItemType.TYPE_REFRESH)
            }
        });
        view.findViewById<View>(R.id.item_copy).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onItemClickListener?.onItemClick(ItemType.TYPE_COPY)
            }
        });
        view.findViewById<View>(R.id.rl_open_system_browser).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onItemClickListener?.onItemClick(ItemType.TYPE_BROWSER)
            }
        });
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Dismisses only when the fragment has a host activity whose lifecycle has reached
                // at least CREATED; otherwise the tap is ignored.
                activity?.let {
                    if (it.lifecycle.currentState >= Lifecycle.State.CREATED) {
                        dismiss()
                    }
                }
            }
        })


        return view
    }

    companion object {

        @JvmStatic
        fun newInstance(): H5ShareActionSheetFragment {
            return H5ShareActionSheetFragment()
        }

        /**
         * Exists only in source and groups the string constants passed to onItemClick; nothing
         * checks them at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class ItemType {
            companion object {
                const val TYPE_SHARE = "SHARE"
                const val TYPE_REFRESH = "REFRESH"
                const val TYPE_COPY = "COPY"
                const val TYPE_BROWSER = "BROWSER"
            }
        }

    }

    /**
     * Callbacks receive one of "SHARE", "REFRESH", "COPY" or "BROWSER".
     */
    interface OnItemClickListener {
        fun onItemClick(type: String)
    }


}
