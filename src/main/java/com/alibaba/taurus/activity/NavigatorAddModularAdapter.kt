/*
 * Backs a list where the user adds or removes navigator modules, comparing every available module
 * against the modules already placed. updateData marks placed modules (state false) and copies
 * their deletable flag, then redraws; after that each row's button toggles a module through
 * toggleItem. The adapter keeps the caller's lists themselves, so adds and removes change the
 * caller's placed list. A row's state is true when it can be added and false when it is placed.
 * The placed count is checked against maxCount to decide whether adding is allowed and whether add
 * buttons are drawn greyed.
 */
package com.alibaba.taurus.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.R
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem
import com.alibaba.taurus.navigator.bean.NavigatorAddModular
import com.alibaba.taurus.navigator.bean.toNavigatorItem
import com.alibaba.taurus.navigator.utils.NavigatorLogUtil
import com.taobao.uikit.extend.feature.view.TUrlImageView

/**
 * The context argument is stored but the shown methods read resources through DinggovAppContext
 * instead.
 */
class NavigatorAddModularAdapter(context: Context, oldData: ArrayList<NavigatorItem>, allData: ArrayList<NavigatorAddModular>) : RecyclerView.Adapter<NavigatorAddModularAdapter.AddModularHolder>() {

    private val tag = "NavigatorAddModularAdapter"

    private var context: Context = context

    private var currentItems: ArrayList<NavigatorItem> = oldData

    private var allModulars: ArrayList<NavigatorAddModular> = allData

    /**
     * Upper limit on placed modules; updateData replaces it with the configured value, falling
     * back to 15.
     */
    private var maxCount = 15

    class AddModularHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Setting a ViewStub visible inflates its layout, so the section title is built only for
         * the row that shows it.
         */
        var titleStub: ViewStub = view.findViewById<View>(R.id.title) as ViewStub
        var icon: TUrlImageView = view.findViewById<View>(R.id.icon) as TUrlImageView
        var name: TextView = view.findViewById<View>(R.id.name) as TextView
        var describe: TextView = view.findViewById<View>(R.id.describe) as TextView
        var state: TextView = view.findViewById<View>(R.id.state) as TextView
    }

    fun updateData(oldAppData: ArrayList<NavigatorItem>, allAppData: ArrayList<NavigatorAddModular>) {
        for (item in oldAppData) {
        }
        maxCount = FlavorConfigUtils.getIntConfig(R.string.navigator_max_limit, 15)
        maxCount += 0
        /*
		遍历所有app，对比已经placed app，查出已经placed app的id，并设置 state 与 enableDelete 字段。
		 */
        for (i in allAppData.indices) {
            // Linear search per module, so the cost is the product of the two list sizes; the
            // break stops at the first matching id.
            for (j in oldAppData.indices) {
                if (allAppData[i].id == oldAppData[j].id) {
                    allAppData[i].state = false
                    // A placed module takes its enableDelete from the placed item's deletable
                    // flag, which toggleItem checks before any change.
                    allAppData[i].enableDelete = oldAppData[j].deletable
                    break
                }
            }
        }
        //placed app
        currentItems = oldAppData

        //所有可添加app
        allModulars = allAppData
        // Every row's button depends on the placed count, so the whole list is redrawn rather than
        // single rows.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddModularHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.navigator_adapter_add_modular, parent, false)
        return AddModularHolder(itemView)
    }

    override fun getItemCount(): Int {
        return allModulars.size
    }

    override fun onBindViewHolder(holder: AddModularHolder, position: Int) {
        // Only the first row shows the section title.
        holder.titleStub.visibility = if (position == 0) View.VISIBLE else View.GONE
        applyImage(allModulars[position].icon, holder.icon)
        holder.name.text = allModulars[position].name
        holder.describe.text = allModulars[position].desc
        updateButton(position, holder.state)
        holder.state.setOnClickListener {
            // Worked example with maxCount 15: at 13 placed, a toggle brings the count to at most
            // 14 and only this row needs redrawing. At 14 placed, adding makes 15, so every row is
            // redrawn to grey the remaining add buttons. At 15 or more, only a placed row can be
            // toggled back.
            if (currentItems.size < maxCount - 1) {
                toggleItem(position)
                notifyItemChanged(position)
            } else if (currentItems.size == maxCount - 1) {
                toggleItem(position)
                notifyDataSetChanged()
            } else{
                // 已达上限时仅允许取消添加
                if (!allModulars[position].state){
                    toggleItem(position)
                    notifyDataSetChanged()
                }else {
                    ToastUtil.showToast(DinggovAppContext.getApplication(), 2, DinggovAppContext.getApplication().resources.getString(R.string.navigator_already_limit))
                }
            }
        }
    }

    /**
     * Placed rows read as cancel in black on grey; addable rows read as add, in blue while the
     * placed count is below maxCount and greyed once it is reached.
     */
    private fun updateButton(position: Int, btn: TextView) {
        if (allModulars[position].state) {
            btn.text = DinggovAppContext.getApplication().resources.getString(R.string.navigator_app_add)
        } else {
            btn.text = DinggovAppContext.getApplication().resources.getString(R.string.navigator_cancel_add)
        }
        if (allModulars[position].state) {
            if (currentItems.size < maxCount) {
                btn.setTextColor(DinggovAppContext.getApplication().resources.getColor(R.color.taurus_standard_color_normal_blue))
                btn.setBackgroundResource(R.drawable.navigator_btn_stroke_blue)
            } else {
                btn.setTextColor(DinggovAppContext.getApplication().resources.getColor(R.color.taurus_standard_color_black_transparent_17))
                btn.setBackgroundResource(R.drawable.navigator_btn_stroke_grey)
            }
        } else {
            btn.setTextColor(DinggovAppContext.getApplication().resources.getColor(R.color.taurus_standard_color_black))
            btn.setBackgroundResource(R.drawable.navigator_btn_stroke_grey)
        }
    }


	/*
	state 为 true 添加    false 取消添加
	 */
    private fun toggleItem(position: Int) {
        try {
            // A false enableDelete refuses the toggle in either direction, with a toast, and
            // leaves state unchanged.
            if (!(allModulars[position].enableDelete)) {
				/*
				 deletable 不设为false，都可添加			 */
                ToastUtil.showToast(DinggovAppContext.getApplication(), 2, DinggovAppContext.getApplication().resources.getString(R.string.navigator_no_delete))
                return
            }
            if (allModulars[position].state) {
				/*
				进行模块添加			 */
                currentItems.add(allModulars[position].toNavigatorItem())
                ToastUtil.showToast(DinggovAppContext.getApplication(), 1, DinggovAppContext.getApplication().resources.getString(R.string.navigator_already_add))
            } else {
                //删除 currentItems 中与该模块 id 相同的数据
                val it = currentItems.iterator()
                while (it.hasNext()) {
                    val itAddModular = it.next()
                    if (allModulars[position].id == itAddModular.id) {
                        it.remove()
                    }
                }
				/*
				进行模块取消添加				 */
                ToastUtil.showToast(DinggovAppContext.getApplication(), 1, DinggovAppContext.getApplication().resources.getString(R.string.navigator_already_remove))
            }
            // The state flips only after the list change succeeded; an exception skips it and is
            // only logged.
            allModulars[position].state = !allModulars[position].state
        } catch (e: Exception) {
            NavigatorLogUtil.logError(tag, "itemClick error: " + e.message)
        }
    }
    companion object{
        /**
         * A media id is turned into a URL first; any other string is loaded as given, with the
         * default background shown until the image arrives.
         */
        private fun applyImage(url: String, imageView: TUrlImageView) {
            val isMediaId = MediaIdUtils.isMediaId(url)
            imageView.setPlaceHoldImageResId(R.drawable.nav_default_bg)
            imageView.setImageUrl(if (isMediaId) MediaIdUtils.toUrl(url) else url)
        }
    }
}
