/*
 * Lazily inflates a toolbar footer panel from a ViewStub and toggles it for one button type. All
 * footers share inputFooterMap, which registers each inflated footer by type. show makes this
 * panel visible and resets the button of every other registered type, while toolbar listeners are
 * told about inflation, press and release.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput.footer

import android.view.View
import android.view.ViewStub
import com.alibaba.android.dingtalkbase.widgets.views.richinput.RichEditButtonTypeEnum
import com.alibaba.android.dingtalkbase.widgets.views.richinput.toolbar.RichEditToolbar

abstract class BaseInputFooter(private val toolbar: RichEditToolbar, private val type: RichEditButtonTypeEnum, private val inputFooterMap: MutableMap<RichEditButtonTypeEnum, BaseInputFooter>) {
    private var footerView: View? = null

    open fun getToolbar(): RichEditToolbar = toolbar

    fun getType(): RichEditButtonTypeEnum = type

    protected abstract fun getViewStubId(): Int

    protected fun inflateView() {
        // Returns early when any footer already registered for this type has a view, so each
        // type's ViewStub is inflated at most once.
        if (inputFooterMap[type]?.footerView != null) {
            return
        }

        val footerView = getToolbar().findViewById<ViewStub>(getViewStubId())?.inflate()
        if (footerView != null) {
            this.footerView = footerView
            onViewInflated(footerView)
            inputFooterMap[type] = this
            getToolbar().getInputFooterListeners().forEach {
                it.onButtonClicked(footerView, type)
            }
        }
    }

    open fun onViewInflated(view: View?) {
    }

    fun isShowing(): Boolean {
        return footerView?.visibility == View.VISIBLE
    }

    open fun show() {
        getToolbar().showInputFooterView()

        // This is read before inflating: on the first show the view is still null, so the value is
        // false and the panel is made visible and announced.
        val isShowing = isShowing()

        inflateView()
        inputFooterMap.forEach {
            val footer = it.value
            val view = footer?.footerView
            if (it.key == type) {
                if (!isShowing) {
                    view?.visibility = View.VISIBLE
                    getToolbar().getInputFooterListeners().forEach {
                        it.onButtonPressed(type)
                    }
                }
            } else {
                getToolbar().resetButtonState(it.key)
            }
        }

    }

    open fun hide() {
        // This runs, and notifies listeners, even when the panel was never inflated.
        footerView?.visibility = View.GONE
        getToolbar().getInputFooterListeners().forEach {
            it.onButtonReleased(type)
        }
    }
}
