/*
 * A square rich-editor toolbar button that shows an icon-font glyph, an optional second glyph or
 * an image, plus a red dot. Construction inflates a shared layout and asks overridable hooks for
 * icon, color, background, image and description, while subclasses must supply the type and icon.
 * Selection changes notify a listener and then redraw the glyph, either from getIcon, which may
 * depend on the selected state, or from an icon fixed by setIcon.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput.button

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.alibaba.android.dingtalkbase.R
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.widgets.views.richinput.RichEditButtonTypeEnum
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView
import com.alibaba.android.dingtalkui.utils.ContextUtils

abstract class BaseRichEditButton : RelativeLayout {
    private lateinit var mIconFont: DtIconFontTextView
    private lateinit var mIconFontPart: DtIconFontTextView
    private lateinit var mImage: ImageView
    private lateinit var mRedDot: View
    private var iconOverride: Int? = null
    private var selectedListener: OnRichEditButtonSelectedListener? = null

    companion object {
        /**
         * Builds square LinearLayout params sized by the button dimension, with 12dp left and
         * right and 8dp top and bottom margins; at a density of 2 these become 24px and 16px.
         */
        fun createLayoutParams(context: Context): ViewGroup.LayoutParams {
            val size = ContextUtils.getDimensionPixelSize(R.dimen.dt_rich_edit_button_size)
            val params = LinearLayout.LayoutParams(size, size)
            val margin = AndTools.dp2px(context, 8.0f)
            val hMargin = AndTools.dp2px(context, 12.0f)
            params.setMargins(hMargin, margin, hMargin, margin)
            return params
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?) : super(context) {
        init()
    }

    /**
     * Every constructor runs this, so each hook it calls runs before the subclass's own
     * constructor body and property initializers; overrides must not depend on that state.
     */
    fun init() {
        setBackgroundResource(R.drawable.dt_bg_rich_edit_button)

        contentDescription = getDescription()
        LayoutInflater.from(context).inflate(R.layout.dt_rich_edit_button, this)

        mIconFont = findViewById(R.id.iconfont)
        mIconFontPart = findViewById(R.id.iconfont_part)
        mRedDot = findViewById(R.id.red_dot)

        getIcon()?.let { mIconFont.setText(it) }
        // The secondary glyph is made visible only when a subclass supplies one.
        getIconPart()?.let {
            mIconFontPart.setText(it)
            mIconFontPart.visibility = View.VISIBLE
        }
        mIconFont.setTextColor(getIconColor())
        mIconFont.setBackgroundResource(getIconBackground())

        mImage = findViewById(R.id.button_image)
        // An image takes priority: a non-null getImage hides the main glyph and shows the image in
        // its place.
        getImage()?.let {
            mIconFont.visibility = View.GONE
            mImage.setImageResource(it)
            mImage.visibility = View.VISIBLE
        }

        onInitViews()
    }



    protected open fun onInitViews() {
        // for subclass to override
    }

    /**
     * Passing 0 to setBackgroundResource in init leaves the glyph with no background.
     */
    open fun getIconBackground(): Int {
        return 0
    }

    open fun getIconColor(): Int {
        return ContextUtils.getColor(R.color.ui_common_level1_base_color)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        // The listener runs before the glyph is redrawn, so it sees the new isSelected but the old
        // icon.
        selectedListener?.onSelectedChanged(this, selected)

        // Once setIcon has stored an override, selection no longer switches the glyph; otherwise
        // getIcon is asked again so selection-dependent icons update.
        if (iconOverride == null) {
            getIcon()?.let {
                mIconFont.setText(it)
            }
        } else {
            iconOverride?.let {
                mIconFont.setText(it)
            }
        }
    }

    abstract fun getType(): RichEditButtonTypeEnum

    abstract fun getIcon(): Int?

    open fun getIconPart(): Int? {
        return null
    }

    open fun getImage(): Int? {
        return null
    }

    fun setTextSize(size: Int) {
        // The size is in dip, not sp, so it does not follow the system font scale.
        mIconFont.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
    }

    fun setTextColor(color: Int) {
        mIconFont.setTextColor(color)
    }

    fun setRedDotVisible(visible: Boolean) {
        mRedDot.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The override is reapplied on every later setSelected call, and the class never clears it.
     */
    fun setIcon(iconRes: Int) {
        mIconFont.setText(iconRes)
        iconOverride = iconRes
    }

    override fun setEnabled(enabled: Boolean) {
        // A disabled button is dimmed to 30% opacity and returns to full opacity when enabled
        // again.
        alpha = if (enabled) 1f else 0.3f
        super.setEnabled(enabled)
    }

    open fun getDescription(): CharSequence? {
        return null
    }

    /**
     * The base version returns true for any input; subclasses may override it.
     */
    open fun setCanSelected(isChecked: Boolean) : Boolean {
        return true
    }

    fun setOnRichEditButtonSelectedListener(listener: OnRichEditButtonSelectedListener?) {
        this.selectedListener = listener
    }
}
