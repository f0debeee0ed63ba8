/*
 * Fallback watermark implementation whose method bodies are all empty, except
 * getSettingPageHeight, which returns 0, so callers can invoke any entry point whether or not a
 * real implementation exists. Both companion accessors ask InterfaceFactory for a
 * WatermarkInterface and fall back to a fresh instance of this base class.
 */
package com.alibaba.dingtalk.watermark

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory
import com.alibaba.dingtalk.watermark.model.WatermarkOpenRequest

open class WatermarkInterface: BaseInterface() {

    companion object {

        @JvmStatic
        fun getInterfaceImpl(): WatermarkInterface {
            return getOrCreateInterface()
        }

        @JvmStatic
        fun getOrCreateInterface(): WatermarkInterface {
            // The as? cast yields null when the factory returns nothing or another type, and the
            // Elvis branch then builds a new no-op instance on every such call, not a shared one.
            return InterfaceFactory.getInstance().getInterface(WatermarkInterface::class.java) as? WatermarkInterface ?: let{
                WatermarkInterface()
            }
        }
    }

    override fun init(context: Application?) {

    }

    open fun openWaterMark(activity: Activity?, cid: String?) {

    }

    open fun initChannel() {

    }

    open fun openWaterMark(activity: Activity?, request: WatermarkOpenRequest?) {

    }

    open fun onConfirm(data: Intent?) {

    }

    open fun onCapture() {

    }

    open fun setSwitchWatermarkLayout(dragLayout: ViewGroup?) {

    }

    open fun setSwitchGuideTextView(textView: TextView?) {

    }

    open fun setWatermarkLayout(dragLayout: ViewGroup?) {

    }

    open fun setGuideTextView(textView: TextView?) {

    }

    open fun setWaterContainer(waterContainer: FrameLayout?) {

    }

    open fun loadWatermark() {

    }

    open fun setMaxWatermarkWidth(width: Int) {

    }

    open fun showWatermarkSettingPage() {

    }

    open fun onResume() {

    }

    open fun onPause() {

    }

    open fun onConfirmBack() {

    }

    open fun onDestroy() {

    }

    open fun destroyChannel() {

    }

    /**
     * Callers without an overriding implementation get 0 here.
     */
    open fun getSettingPageHeight() : Int {
        return 0
    }

}
