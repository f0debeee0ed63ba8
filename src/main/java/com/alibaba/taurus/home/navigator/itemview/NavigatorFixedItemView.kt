/*
 * A ConstraintLayout item for fixed navigator entries that inflates content, icon, name, badge and
 * delete views into itself and fills them from an InnerCombineNavigatorItem. Badge and selection
 * handling match the expand item view: a count becomes text or hides the badge, and selection
 * recolours and bolds the name. bindData sets the name, loads the icon, hides the delete view,
 * applies the badge and sets the name colour.
 */
package com.alibaba.taurus.home.navigator.itemview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.taurus.R
import com.alibaba.taurus.home.navigator.viewmodel.InnerCombineNavigatorItem
import com.alibaba.taurus.home.processor.tab.utils.TabNameUtil
import com.taobao.uikit.extend.feature.view.TUrlImageView

class NavigatorFixedItemView : ConstraintLayout {
    private var badgeNum: String? = null
    /**
     * Overflow text uses this value while the overflow test uses the constant.
     */
    private var maxBadgeNum: Int = DEFAULT_MAX_BADGE_NUM

    companion object {
        const val DEFAULT_MAX_BADGE_NUM: Int = 99
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    lateinit var content: View
    lateinit var iconView: TUrlImageView
    lateinit var nameView: TextView
    lateinit var badgeView: TextView
    lateinit var deleteView: View

    /**
     * Null or empty hides the badge with GONE and clears its text.
     */
    private fun setBadgeNum(badgeNum: String?) {
        this.badgeNum = badgeNum

        if (this.badgeNum != null && !TextUtils.isEmpty(this.badgeNum)) {
            badgeView.visibility = View.VISIBLE
            badgeView.text = this.badgeNum
        } else {
            badgeView.text = null
            badgeView.visibility = View.GONE
        }
    }

    /**
     * Null or 0 hides the badge; 7 shows "7"; 100 shows "99+".
     */
    fun setBadge(badge: Int?) {
        val item = badge?.let {
            if (it == 0) {
                ""
            } else {
                if (it > DEFAULT_MAX_BADGE_NUM) {
                    "${maxBadgeNum}+"
                } else {
                    it.toString()
                }
            }
        } ?: ""
        setBadgeNum(item)
    }

    fun setBadge(text: String) {
        setBadgeNum(text)
    }


    /**
     * Inflating with this as root makes the layout's views children of this item before the
     * lookups run.
     */
    private fun initViews(context: Context) {
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.content_navigator_fixed_item_view, this)

        content = layout.findViewById(R.id.content)
        iconView = layout.findViewById(R.id.icon)
        nameView = layout.findViewById(R.id.name)
        badgeView = layout.findViewById(R.id.badge)
        deleteView = layout.findViewById(R.id.delete)
    }

    override fun setSelected(isSelected: Boolean) {
        super.setSelected(isSelected)

        if (isSelected) {
            nameView.setTextColor(resources.getColor(R.color.navigator_item_selected_name_color))
            nameView.paint.setFakeBoldText(true)
        } else {
            nameView.setTextColor(resources.getColor(R.color.taurusColorDark))
            nameView.paint.setFakeBoldText(false)
        }
    }

    /**
     * Fills every child from one item; the name comes from TabNameUtil using both the item id and
     * name.
     */
    fun bindData(data: InnerCombineNavigatorItem) {
        nameView.text =
            TabNameUtil.resolveTabName(data.item.id, data.item.name)
        // With a URL, the item's drawable, or the default background when it is null, serves as
        // placeholder and error image while the URL loads; any exception from this setup is caught
        // and ignored.
        if (data.item.iconUrl != null) {
            try {
                if (data.iconDrawable != null) {
                    iconView.setPlaceHoldForeground(data.iconDrawable)
                    iconView.setErrorDrawable(data.iconDrawable)
                } else {
                    iconView.setPlaceHoldImageResId(R.drawable.nav_default_bg)
                    iconView.setErrorImageResId(R.drawable.nav_default_bg)
                }
                iconView.setImageUrl(data.item.iconUrl)

            } catch (e: Exception) {
            }
        } else {
            // Without a URL the drawable, or the default background, is set directly.
            if (data.iconDrawable != null) {
                iconView.setImageDrawable(data.iconDrawable)
            } else {
                iconView.setImageResource(R.drawable.nav_default_bg)
            }
        }

        // The delete control is always hidden on bind.
        deleteView.visibility = View.GONE
        setBadge(data.badgeNum)

        // Only the name colour follows data.selected here; fake bold is changed only by
        // setSelected, and the icon animation is cleared either way.
        if (data.selected) {
            nameView.setTextColor(resources.getColor(R.color.navigator_item_selected_name_color))
            iconView.clearAnimation()
        } else {
            iconView.clearAnimation()
            nameView.setTextColor(resources.getColor(R.color.taurusColorDark))
        }
    }

}
