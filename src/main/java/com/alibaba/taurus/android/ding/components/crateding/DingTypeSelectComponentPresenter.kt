/*
 * Prepares the data for the ding-type selector and hands it to the view. It reads the source type
 * from the start bundle and picks the initial stage. For a JS API launch the stage comes from the
 * passed JsApiDingModel, and for a resend it comes from the DingModel. It then loads the type list
 * under a source-specific key and asks UserService for quota permissions. Success shows the types
 * with a permission map, while failure logs the error and shows them without one.
 */
package com.alibaba.taurus.android.ding.components.crateding

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.ui.components.BaseComponentPresenter
import com.alibaba.taurus.android.ding.tools.DingKitUtils
import com.alibaba.taurus.ding.model.createding.DingTypeSelectVO
import com.alibaba.taurus.ding.model.jsapi.JsApiDingModel
import com.alibaba.taurus.ding.utils.DingLogger
import com.alibaba.taurus.im.base.model.ding.DingModel
import com.alibaba.taurus.user.interfaze.model.UserPermissionResult
import com.alibaba.taurus.user.interfaze.service.UserService
import java.util.HashMap

class DingTypeSelectComponentPresenter : BaseComponentPresenter<DingTypeSelectComponentView?>() {
    override fun onStart(params: Bundle) {
        // An absent key yields "chat", which keeps the default stage "app" and the "ding_type"
        // list.
        val sourceType = params.getString("DingSourceType", "chat")
        var stage: String? = "app"
        val dingTypeKey: String
        //jsApi
        if (TextUtils.equals("JsApi", sourceType)) {
            // A missing model leaves the stage null rather than falling back to "app".
            val jsApiDingModel = params.getSerializable("JsApiDingModel") as JsApiDingModel?
            stage = jsApiDingModel?.dingType
            dingTypeKey = "isv_ding_type"
        } else {
            //重发钉
            if (TextUtils.equals("modify_ding", sourceType)) {
                val dingInfo = params.getSerializable("DingDetailInfo") as DingModel?
                stage = dingInfo?.notifyType
            }
            // Resends and every other non-JsApi source share this key.
            dingTypeKey = "ding_type"
        }
        val dingTypes = DingKitUtils.filterDingTypes(dingTypeKey)
        val userService = BundlePlatform.getService(UserService::class.java)
        val finalStage = stage
        // If UserService is not available, neither callback runs and the view is never given any
        // types.
        userService?.loadUserPermissions(DingTypeSelectVO.allTypes, object : BaseServiceCallBack<List<UserPermissionResult>> {
            override fun onSuccess(results: List<UserPermissionResult>) {
                val map = HashMap<String, UserPermissionResult>()
                // When two results share a permission key, the later one replaces the earlier in
                // the map.
                for (userPermissionResult in results) {
                    map[userPermissionResult.code] = userPermissionResult
                }
                val dingTypeSelectVO = DingTypeSelectVO(finalStage, dingTypes, map)
                dingTypeSelectVO.selectedType = sourceType
                // The view may already be detached, in which case nothing is shown.
                val mView: DingTypeSelectComponentView? = getView()
                mView?.bindData(dingTypeSelectVO)
            }

            override fun onError(errorMessage: BaseErrorMessage) {
                val errorMsg = errorMessage.errorMsg
                DingLogger.logError(TAG, errorMsg)
                // The fallback object carries no permission map, and its sourceType is left unset.
                val dingTypeSelectVO = DingTypeSelectVO(finalStage, dingTypes)
                val mView: DingTypeSelectComponentView? = getView()
                mView?.bindData(dingTypeSelectVO)
            }
        })
    }

    companion object {
        const val TAG = "DingTypeSelectComponentPresenter"
    }
}
