/*
 * Bottom sheet that lists MultiSelectItem rows as checkboxes under a cancel/confirm toolbar. The
 * items travel as a serialized array in the arguments from newInstance, become dataList in
 * onCreate, and are written back in onSaveInstanceState so check states survive recreation. The
 * adapter receives the same list and flips checked on the items in place, so confirm hands the
 * caller the current selection. Each toggle is also forwarded through itemCheckedChangeListener.
 */
package com.alibaba.taurus.uikit.widget.selector

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.dinggov.uikit.R
import com.alibaba.taurus.uikit.actionsheet.TaurusActionSheetFragment
import com.alibaba.taurus.uikit.datepicker.TaurusActionSheetToolbar
import com.alibaba.taurus.uikit.widget.TaurusDividerItemDecoration
import java.io.Serializable

private const val DATAS_KEY = "datas"

class MultiSelectActionSheetFragment : TaurusActionSheetFragment() {

    /**
     * Set in onCreate from saved state or arguments; without either it stays unset and
     * onCreateView fails on first access, so instances come from newInstance.
     */
    lateinit var dataList: List<MultiSelectItem>
    private lateinit var toolBar: TaurusActionSheetToolbar
    var itemCheckedChangeListener: OnItemCheckedChangeListener? = null
    var confirmListener: OnConfirmListener? = null

    companion object {
        @JvmStatic
        fun newInstance(data: Array<MultiSelectItem>): MultiSelectActionSheetFragment {
            return MultiSelectActionSheetFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(DATAS_KEY, data as Serializable)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the arguments because it holds the check flags as last changed,
        // while the arguments keep the original ones.
        if (savedInstanceState != null) {
            dataList = (savedInstanceState.getSerializable(DATAS_KEY) as Array<MultiSelectItem>).toList()
        } else {
            arguments?.run {
                dataList = (getSerializable(DATAS_KEY) as Array<MultiSelectItem>).toList()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the live items, including checked values changed through the checkboxes.
        outState.putSerializable(DATAS_KEY, dataList.toTypedArray() as Serializable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_multi_select_actionsheet, container, false)

        // data list
        val recyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView
        val dividerItemDecoration = TaurusDividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(requireContext().getDrawable(R.drawable.taurus_divider)!!)
        dividerItemDecoration.setDrawable(requireContext().getDrawable(R.drawable.taurus_divider)!!)
        dividerItemDecoration.setInset(16)
        recyclerView.addItemDecoration(dividerItemDecoration)

        val adapter = MultiSelectAdapter(dataList)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()

        // The fragment's listener is looked up on each toggle, so a listener set after the view is
        // built still receives changes.
        adapter.itemCheckedChangeListener = object : OnItemCheckedChangeListener {
            override fun onItemCheckedChanged(dataList: List<MultiSelectItem>) {
                itemCheckedChangeListener?.onItemCheckedChanged(dataList)
            }
        }

        // tool bar
        toolBar = view.findViewById<View>(R.id.tool_bar) as TaurusActionSheetToolbar
        toolBar.actionListener = object : TaurusActionSheetToolbar.OnActionListener {
            override fun onCancel() {
                cancelListener?.onCancel()
                dismiss()
            }

            override fun onConfirm() {
                // dataList is the list the adapter mutates, so this carries every item with its
                // current checked flag, not only the selected ones.
                confirmListener?.onConfirm(dataList)
                dismiss()
            }
        }
        return view
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Also reports cancellation when the dialog is cancelled without the toolbar.
        cancelListener?.onCancel()
    }

    interface OnConfirmListener {
        fun onConfirm(dataList: List<MultiSelectItem>)
    }
}
