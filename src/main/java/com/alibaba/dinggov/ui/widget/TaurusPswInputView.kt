package com.alibaba.dinggov.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.dinggov.uikit.R

class TaurusPswInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val pswInput: EditText
    private val eyeIcon: ImageView
    private val clearIcon: ImageView
    private var pswVisible = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_taurus_psw_input, this, true)
        pswInput = findViewById<View>(R.id.tv_psw) as EditText
        eyeIcon = findViewById<View>(R.id.iv_eye) as ImageView
        clearIcon = findViewById<View>(R.id.iv_clear) as ImageView

        // 初始化为隐藏密码状态
        eyeIcon.setImageResource(R.drawable.ic_icon_eye_close_line)
        // The field starts masked, which matches pswVisible = false. The toggle relies on the two
        // agreeing.
        pswInput.transformationMethod = PasswordTransformationMethod.getInstance()

        eyeIcon.setOnClickListener {
            togglePswVisibility()
        }
        clearIcon.setImageResource(R.drawable.icon_close)
        // Stays hidden until the field is focused and holds at least one character.
        clearIcon.visibility = View.GONE

        clearIcon.setOnClickListener {
            // 点击清空输入
            pswInput.setText("")
        }

        pswInput.addTextChangedListener(object : android.text.TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: android.text.Editable?) {
                // Visibility is recomputed only on text edits, not when focus changes alone.
                s?.let {
                    // 输入时只有在聚焦且不为空时显示叉号
                    updateClearVisibility()
                }
            }
        })
    }

    /**
     * 添加文本改变监听器
     */
    fun addTextChangedListener(watcher: android.text.TextWatcher?) {
        // Outside watchers are added next to the internal one, so both run on every edit.
        pswInput.addTextChangedListener(watcher)
    }

    /**
     * 设置密码输入框是否可聚焦
     */
    fun setPswFocusable(focusable: Boolean) {
        pswInput.isFocusable = focusable
    }

    /**
     * 设置密码输入框在触摸模式下是否可聚焦
     */
    fun setPswFocusableInTouchMode(focusableInTouchMode: Boolean) {
        pswInput.isFocusableInTouchMode = focusableInTouchMode
    }

    /**
     * 请求密码输入框获取焦点
     */
    fun requestPswFocus() {
        pswInput.requestFocus()
    }

    /**
     * 获取密码文本
     */
    fun getPsw(): android.text.Editable {
        // Returns the field's live Editable, so changes to it show up in the input.
        return pswInput.text
    }

    /**
     * 设置密码文本
     */
    fun setPsw(text: CharSequence?) {
        pswInput.setText(text)
    }

    /**
     * 设置密码输入框提示文本
     */
    fun setHint(hint: CharSequence?) {
        pswInput.hint = hint
    }

    /**
     * 设置密码输入框的Drawable
     */
    fun setCompoundDrawablesWithIntrinsicBounds(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        pswInput.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    // 根据焦点和内容更新清空图标显示
    private fun updateClearVisibility() {
        // Example: focused with "ab" gives VISIBLE. Unfocused, or focused but empty, gives GONE.
        if (pswInput.isFocused && (pswInput.text?.toString()?.length ?: 0) > 0) {
            clearIcon.visibility = View.VISIBLE
        } else {
            clearIcon.visibility = View.GONE
        }
    }

    // 切换密码显隐：默认隐藏，点击后切换为显示；再次点击恢复隐藏
    private fun togglePswVisibility() {
        if (!pswVisible) {
            pswInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Puts the cursor at the end after switching the transformation. An empty field gives
            // position 0.
            pswInput.setSelection(pswInput.text?.length ?: 0)
            eyeIcon.setImageResource(R.drawable.icon_eye)
            pswVisible = true
        } else {
            pswInput.transformationMethod = PasswordTransformationMethod.getInstance()
            eyeIcon.setImageResource(R.drawable.ic_icon_eye_close_line)
            pswInput.setSelection(pswInput.text?.length ?: 0)
            pswVisible = false
        }
    }
}
