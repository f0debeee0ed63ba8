/*
 * Makes face login available only when a cached face model with a non-empty faceId exists, the
 * flavor enables face login and the app config does not disable it. When it is, the router points
 * to FaceLoginActivity.
 */
package com.alibaba.taurus.account.kit.login.face

import android.app.Activity

import com.alibaba.dinggov.bundle.account.face.FaceCacheManager
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.account.interfaze.flavor.AccountFlavorExt
import com.alibaba.taurus.account.kit.login.model.LoginType
import com.alibaba.taurus.account.kit.login.route.LoginActivityRouter
import com.alibaba.taurus.config.ConfigService

class FaceLoginRouter: LoginActivityRouter(LoginType.FACE) {
    companion object {
        private const val KEY_DISABLE_FACE_LOGIN = "disable_face_login"
    }

    override fun isReady(): Boolean {
        val model = FaceCacheManager.getFaceModel()
        val configService = BundlePlatform.getService(ConfigService::class.java)
        // A missing ConfigService or key defaults to false, so only an explicit true in app_config
        // disables face login.
        val isDisableFaceLogin = configService?.getBooleanConfigOrDefault("app_config",
                KEY_DISABLE_FACE_LOGIN, false) ?: false
        // Any one failed condition makes this router report not ready.
        return (model != null) && !model.faceId.isNullOrEmpty() && AccountFlavorExt.isFaceLoginEnabled() && !isDisableFaceLogin
    }

    override fun getActivityClass(): Class<out Activity> {
        return FaceLoginActivity::class.java
    }
}
