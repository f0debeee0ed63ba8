/*
 * A compound view that shows an icon-font glyph with an optional title and switches between two
 * glyph and color pairs. Construction inflates the layout before reading the XML attributes, so
 * the child views exist when applyAttributes writes to them. isChangeEnable holds the current
 * state. A click inverts it and calls updateState, which redraws through updateUI and then
 * notifies the listener. updateUI alone redraws without notifying anyone.
 */
package com.alibaba.taurus.avmeeting.impl.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.taurus.avmeeting.impl.R

class AvSettingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Read from iconfont_auto_change before setupClickListener runs. Changing it later in code
     * neither adds nor removes the click listener.
     */
    var autoChange = true
    private var stateChangeListener: OnStateChangeListener? = null
    private var iconFontView: IconFontImageView? = null
    private var titleView: TextView? = null
    /**
     * Starts true, so the enable font and unmute color are shown first.
     */
    var isChangeEnable = true
    private var enableIconFont: String? = null
    private var unableIconFont: String? = null
    private var unmuteColor: ColorStateList? = null
     private var muteColor: ColorStateList? = null

    init {
        // Must come before applyAttributes, which dereferences titleView and iconFontView with !!.
        initViews(context)
        applyAttributes(attrs)
    }

    fun setOnStateChangeListener(listener: OnStateChangeListener?){
        stateChangeListener = listener
    }

    private fun applyAttributes(attrs: AttributeSet?){
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvSettingView)
        enableIconFont = typedArray.getString(R.styleable.AvSettingView_enable_iconfont)
        autoChange = typedArray.getBoolean(R.styleable.AvSettingView_iconfont_auto_change, true)
        unableIconFont = typedArray.getString(R.styleable.AvSettingView_unable_iconfont)
        // The -1 default means the attribute is unset; only a positive size resizes the icon.
        val size = typedArray.getDimension(R.styleable.AvSettingView_iconfont_size, -1f)
        val text = typedArray.getString(R.styleable.AvSettingView_title)
        titleView!!.text = text
         unmuteColor = typedArray.getColorStateList(R.styleable.AvSettingView_iconfont_unmute_color)
         muteColor = typedArray.getColorStateList(R.styleable.AvSettingView_iconfont_mute_color)
        // The enable font is shown at first, in its color: the icon font draws nothing without one.
        updateUI(isChangeEnable)
        typedArray.recycle()
        // A missing or empty title hides the title view so it takes no space.
        if (TextUtils.isEmpty(text)) {
            titleView!!.visibility = View.GONE
        } else {
            titleView!!.visibility = View.VISIBLE
        }
        if (size > 0){
            val iconFonFontParams = iconFontView!!.layoutParams
            // For example, a size of 24.6 px becomes 24 px for both width and height, which keeps
            // the icon square.
            iconFonFontParams.width = size.toInt()
            iconFonFontParams.height = size.toInt()
            iconFontView!!.layoutParams = iconFonFontParams
        }

        // Runs last, after autoChange has been read from the attributes.
        setupClickListener()
    }

    private fun initViews(context: Context){
        val contentView = LayoutInflater.from(context).inflate(R.layout.avmeeting_setting_item_view, this)
        iconFontView = contentView.findViewById(R.id.aiv_main)
        titleView = contentView.findViewById(R.id.tv_av_main)
    }

    private fun setupClickListener(){
        if (autoChange){
            setOnClickListener {
                // The state is inverted first, so the listener receives the new value.
                isChangeEnable = !isChangeEnable
                updateState(isChangeEnable)
            }
        }
    }

    /**
     * Leaves isChangeEnable as it is, so the next click inverts that field, not the value passed
     * here.
     */
    fun updateState(isEnable: Boolean) {
        updateUI(isEnable)
        stateChangeListener?.onStateChanged(isEnable)
    }

    fun updateUI(isEnable: Boolean){
        if (isEnable){
            iconFontView!!.setIconFont(enableIconFont)
            iconFontView!!.setIconFontColor(unmuteColor)
        }else {
            iconFontView!!.setIconFont(unableIconFont)
            iconFontView!!.setIconFontColor(muteColor)
        }
    }

    /**
     * Lasts only until the next updateUI call, which sets the glyph back from enableIconFont or
     * unableIconFont.
     */
    fun setIconFont(iconfont: String){
        iconFontView!!.setIconFont(iconfont)
    }

    fun setIconRes(@DrawableRes iconRes: Int){
        iconFontView!!.setImageResource(iconRes)
    }

    fun setText(text: String){
        titleView!!.setText(text)
        if (TextUtils.isEmpty(text)) {
            titleView!!.visibility = View.GONE
        } else {
            titleView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Resolves the color resource through the application's resources, not this view's context.
     */
    fun setIconFontColor(@ColorRes color: Int){
        val application = DinggovAppContext.getApplication()
        iconFontView!!.setIconFontColor(application.resources.getColor(color))
    }

    /**
     * Disables this view and its icon child together; a disabled view does not fire its click
     * listener on touch.
     */
    fun setAvClickable(enable: Boolean) {
        iconFontView?.isClickable = enable
        iconFontView?.isEnabled = enable
        isEnabled = enable
    }

    /**
     * Called after each updateState, including those triggered by clicks, with the state just
     * drawn.
     */
    interface OnStateChangeListener {
        fun onStateChanged(isEnable: Boolean)
    }
}
