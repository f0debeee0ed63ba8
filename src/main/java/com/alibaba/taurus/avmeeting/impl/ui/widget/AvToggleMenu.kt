/*
 * An icon-font button that shows one of three glyph and color pairs: enabled, disabled, and
 * disabled but can apply. Both constructors read the attributes once. Missing fonts default to an
 * empty string, the enabled color defaults to white and both disabled colors to red. The view
 * starts enabled. btnEnable records only whether the last update was enabled; it does not keep
 * which disabled variant is showing.
 */
package com.alibaba.taurus.avmeeting.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.taurus.avmeeting.impl.R

class AvToggleMenu : IconFontImageView {

    private lateinit var enableFont: String
    private lateinit var unableFont: String
    /**
     * Nullable, but applyAttrs sets it from both constructors, so the !! reads below find a value.
     */
    private var enableColor: Int? = null
    private var unableColor: Int? = null
    private lateinit var unableCanApplyFont: String
    private var unableCanApplyColor: Int? = null

    private var btnEnable = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttrs(attrs)
    }
    private fun applyAttrs(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.AvToggleMenu)
        enableFont = ta.getString(R.styleable.AvToggleMenu_enable_font) ?: ""
        unableFont = ta.getString(R.styleable.AvToggleMenu_unable_font) ?: ""
        // Each lateinit font field gets a value here, falling back to an empty string, so later
        // reads cannot hit an uninitialised field.
        unableCanApplyFont = ta.getString(R.styleable.AvToggleMenu_unable_font_can_apply) ?: ""

        enableColor = ta.getColor(R.styleable.AvToggleMenu_enable_color, resources.getColor(R.color.taurusColorWhite))
        unableColor = ta.getColor(R.styleable.AvToggleMenu_unable_color, resources.getColor(R.color.taurusColorRed))
        unableCanApplyColor = ta.getColor(R.styleable.AvToggleMenu_unable_color_can_apply, resources.getColor(R.color.taurusColorRed))

        setIconFont(enableFont)
        ta.recycle()
        // Draws the enabled pair at construction, since btnEnable starts true.
        updateState(btnEnable)
    }

    /**
     * Reflects the most recent updateState call of either kind; it is true after construction.
     */
    fun isBtnEnable(): Boolean{
        return btnEnable
    }

    fun updateState(isEnable: Boolean){
        if (isEnable){
            setIconFont(enableFont)
            setIconFontColor(enableColor!!)
        }else {
            setIconFont(unableFont)
            setIconFontColor(unableColor!!)
        }
        btnEnable = isEnable
    }

    /**
     * When isEnable is true, btnState is ignored. Otherwise UN_ENABLE_CAN_APPLY selects the
     * can-apply pair, and any other value, UN_ENABLE_FORBID included, selects the plain disabled
     * pair.
     */
    fun updateState(isEnable: Boolean, @BtnState btnState : Int){
        if (isEnable){
            setIconFont(enableFont)
            setIconFontColor(enableColor!!)
        }else {

            when(btnState){
                BtnState.UN_ENABLE_CAN_APPLY ->{
                    setIconFont(unableCanApplyFont)
                    setIconFontColor(unableCanApplyColor!!)
                }
                else ->{
                    setIconFont(unableFont)
                    setIconFontColor(unableColor!!)
                }
            }
        }
        btnEnable = isEnable
    }
}
