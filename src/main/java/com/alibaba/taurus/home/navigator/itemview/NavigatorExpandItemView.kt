/*
 * A ConstraintLayout item that inflates an icon, name, badge and delete view into itself, shows or
 * hides a text badge, and recolours and bolds the name when selected. The public view fields are
 * filled only by the three-argument constructor, so setBadge and setSelected depend on
 * construction having finished.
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
import com.taobao.uikit.extend.feature.view.TUrlImageView

class NavigatorExpandItemView : ConstraintLayout {
    private var badgeNum: String? = null
    /**
     * Cap shown in the overflow text; the overflow test itself compares against
     * DEFAULT_MAX_BADGE_NUM.
     */
    private var maxBadgeNum: Int = DEFAULT_MAX_BADGE_NUM

    companion object {
        const val DEFAULT_MAX_BADGE_NUM: Int = 99
    }

    /**
     * The other two constructors delegate here, so inflation happens once whichever constructor is
     * used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    lateinit var iconView: TUrlImageView
    lateinit var nameView: TextView
    lateinit var badgeView: TextView
    lateinit var deleteView: View

    /**
     * A null or empty string clears the text and hides the badge with GONE, so it takes no space;
     * any other string is shown as given.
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
     * Maps a count to badge text: null or 0 becomes an empty string and hides the badge, 42
     * becomes "42", and 150 becomes "99+"; negative counts are shown as their digits.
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


    private fun initViews(context: Context) {
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.content_navigator_expand_item_view, this)

        iconView = layout.findViewById(R.id.icon)
        nameView = layout.findViewById(R.id.name)
        badgeView = layout.findViewById(R.id.badge)
        deleteView = layout.findViewById(R.id.delete)
    }

    /**
     * Besides the framework selected state, swaps the name colour and fake-bold style.
     */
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
}
