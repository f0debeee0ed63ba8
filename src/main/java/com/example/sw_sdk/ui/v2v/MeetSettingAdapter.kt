/*
 * Shows a list of meeting settings keyed by their title strings, with hashMap holding the on/off
 * value of each switch title. Three titles, 分辨率, 上行带宽 and 视频帧率, render as selection rows that show
 * the current Constant value and pass taps to the OnItemSelectDataClick listener. Every other
 * title renders as a switch that writes the flipped value into hashMap and reports it to
 * ItemClickOnClick. The adapter never calls notify itself, so a switch row shows a new value only
 * after the caller rebinds it.
 */
package com.example.sw_sdk.ui.v2v

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.sw_sdk.R
import com.example.sw_sdk.databinding.ItemMeetSettingBinding
import com.example.sw_sdk.init.Constant
import com.example.sw_sdk.ui.utils.TextUtils

class MeetSettingAdapter(
    val context: Context?,
    val arrayList: ArrayList<String>,
    val hashMap: HashMap<String, Boolean>
) : RecyclerView.Adapter<MeetSettingAdapter.MeetSettingViewHolder>() {

    // 条目点击
    private var itemClickOnClick: ItemClickOnClick? = null

    // 选择数据
    private var selectDataClick: OnItemSelectDataClick? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeetSettingViewHolder {
        // The context is dereferenced with !!, so rows can only be created when the adapter was
        // given a non-null context.
        val view = LayoutInflater.from(context!!).inflate(R.layout.item_meet_setting, parent, false)
        return MeetSettingViewHolder(view)
    }

    override fun onBindViewHolder(holder: MeetSettingViewHolder, position: Int) {
        // A position past the end of arrayList returns early and leaves the row as it was last
        // bound.
        if (arrayList.size <= position) {
            return
        }
        val name = arrayList[position]
        // A title with no entry in hashMap is treated as off.
        val booleanValue = hashMap[name] ?: false
        // The divider is only changed when the map contains the join-mute entry; otherwise it
        // keeps whatever a recycled row left.
        if (hashMap.containsKey("成员入会时静音")) {
            if (name == "显示共享人") {
                holder.binding.viewLien.visibility = View.GONE
            } else {
                holder.binding.viewLien.visibility = View.VISIBLE
            }
            if (name == "成员入会时静音") {
                holder.binding.viewRole.visibility = View.VISIBLE
            } else {
                holder.binding.viewRole.visibility = View.GONE
            }
        }
        if (name == "会议水印设置") {

        }
        // 实时带宽 always shows viewRole. When the map has no join-mute entry, every other row hides
        // it; when it does, the block above has already decided, so a map with the join-mute key
        // shows viewRole on both the join-mute row and 实时带宽.
        if (name == "实时带宽") {
            holder.binding.viewRole.visibility = View.VISIBLE
        } else if (!hashMap.containsKey("成员入会时静音")) {
            holder.binding.viewRole.visibility = View.GONE
        }
        holder.binding.tvTitle.text = name


        // Every title other than the three selection titles becomes a switch row.
        if (!TextUtils.equals(name, "分辨率") && !TextUtils.equals(name, "上行带宽") && !TextUtils.equals(
                name,
                "视频帧率"
            )
        ) {
            holder.binding.tvTitle.visibility = View.VISIBLE
            holder.binding.imgRight.visibility = View.VISIBLE
            holder.binding.tvItem.visibility = View.VISIBLE
            // Clears text that a recycled selection row may have left in tvItem.
            holder.binding.tvItem.text = ""
            holder.binding.vSwitchClick.visibility = View.VISIBLE
            holder.binding.switchState.visibility = View.VISIBLE
            holder.binding.tvGroup.visibility = View.GONE
            holder.binding.vSwitchClick.setOnClickListener {
                // The new value is computed from booleanValue read at bind time, not from the
                // current map entry, so the switch and later taps follow the change only after the
                // row is rebound.
                hashMap[name] = !booleanValue
                itemClickOnClick?.onCheckedState(position, name, !booleanValue)
            }
            holder.itemView.setOnClickListener {
                hashMap[name] = !booleanValue
                itemClickOnClick?.onCheckedState(position, name, !booleanValue)
            }
            // The checked state is set from hashMap on every bind, so a recycled row never keeps
            // another setting's switch position.
            holder.binding.switchState.isChecked = booleanValue

        } else {
            holder.binding.tvTitle.visibility = View.VISIBLE
            holder.binding.imgRight.visibility = View.VISIBLE
            // tvVersionName is hidden only on this branch; switch rows leave it as the layout or a
            // previous bind set it.
            holder.binding.tvVersionName.visibility = View.GONE
            holder.binding.tvItem.visibility = View.VISIBLE
            holder.binding.vSwitchClick.visibility = View.GONE
            holder.binding.switchState.visibility = View.GONE
            holder.binding.tvGroup.visibility = View.VISIBLE
            holder.itemView.setOnClickListener {
                selectDataClick?.onSelectData(name, position)
            }
            // Each selection title shows the title of its current value held in Constant.
            if (TextUtils.equals(name, "视频帧率")) {
                holder.binding.tvItem.text = Constant.CUR_FPS.title
            }
            if (TextUtils.equals(name, "分辨率")) {
                holder.binding.tvItem.text = Constant.CUR_VIDEO_DIMENSIONS.title
            }
            if (TextUtils.equals(name, "上行带宽")) {
                holder.binding.tvItem.text = Constant.CUR_BITRATE.title
            }

            // Replaces any toggle listener left on vSwitchClick by a recycled switch row.
            holder.binding.vSwitchClick.setOnClickListener {
            }

        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    fun setOnItemSelectDataClick(onItemSelectDataClick: OnItemSelectDataClick) {
        this.selectDataClick = onItemSelectDataClick
    }

    fun setOnItemClick(itemClickOnClick: ItemClickOnClick) {
        this.itemClickOnClick = itemClickOnClick
    }

    class MeetSettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var binding: ItemMeetSettingBinding = ItemMeetSettingBinding.bind(itemView)
    }


    interface OnItemSelectDataClick {
        fun onSelectData(title: String, position: Int)
    }

    interface ItemClickOnClick {
        fun onCheckedState(position: Int, title: String, state: Boolean)
    }
}
