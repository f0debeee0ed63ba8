package com.alibaba.taurus.im.notification.bannerv2.presenter

import com.alibaba.android.dingtalk.openapi.home.extensionpoint.EpHomeTopBar
import com.alibaba.android.dingtalk.openapi.home.extensionpoint.HomeTopBarContainers
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype
import com.alibaba.taurus.im.notification.banner.MessageWindowContract
import com.alibaba.taurus.im.notification.banner.model.MessageBoxVO
import com.alibaba.taurus.im.notification.banner.view.MessageBoxView
import com.alibaba.taurus.im.notification.bannerv2.model.TopBarModel
import com.alibaba.taurus.im.utils.IMLogger

/**
 * Fills the top bar of the session list from the top-bar plugins configured for the IM home
 * (EpHomeTopBar under HomeTopBarContainers): each visible plugin's view object becomes one message
 * box, and a tap on a box runs that plugin's click listener.
 */
class TopBarPresenter(private val view: MessageWindowContract.View) {

    private val models = ArrayList<TopBarModel>()

    /** Reads the plugins again and shows their boxes; a box's key is its plugin's extension id. */
    fun start() {
        models.clear()
        val topBars = try {
            HomeTopBarContainers().topBars
        } catch (e: Exception) {
            IMLogger.logException(TAG, "load top bars:", e)
            null
        }
        topBars?.forEach { bar ->
            val topViewObject = (bar as? EpHomeTopBar)?.onCreate()
            if (topViewObject != null && topViewObject.visible) {
                val box = MessageBoxVO()
                box.messageBoxKey = (bar as? ExtensionPrototype)?.getExtensionId()
                box.showName = topViewObject.title
                box.icon = topViewObject.icon
                box.reminder = MessageBoxVO.Reminder()
                val model = TopBarModel()
                model.topViewObject = topViewObject
                model.messageBox = box
                models.add(model)
            }
        }
        view.onRefresh(models.mapNotNull { it.messageBox })
    }

    /** A tap on a box is handed to the click listener of the plugin it came from. */
    fun onItemClick(itemView: MessageBoxView?, vo: MessageBoxVO?) {
        val model = models.firstOrNull { it.messageBox === vo } ?: return
        model.topViewObject?.clickListener?.onClick(itemView)
    }

    companion object {
        private const val TAG = "TopBarPresenter"
    }
}
