/*
 * Sends requests to an OAuth gateway for face-based binding and login and for certificate
 * operations: state check, apply, apply confirmation, random number, revocation and
 * certificate-signed login. Every method builds a NetworkRequest on the same gateway base URL and
 * adds client_id, the device's utdid and device_type "android". It then adds its own parameters
 * and passes the request to NetworkService.sendSync with a response class, which fixes the type
 * inside BaseServiceResponse. The only shared state is the gateway URL, resolved once per
 * instance. The expression-bodied methods send every argument unconditionally, while the
 * block-bodied ones leave out optional values that are blank.
 */
package com.alibaba.taurus.account.core.service

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.account.model.BooleanResponse
import com.alibaba.dinggov.bundle.account.model.LoginResponse
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.DeviceInfo
import com.alibaba.taurus.account.core.service.model.AdminPinResponse
import com.alibaba.taurus.account.core.service.model.CertApplyConfirmResponse
import com.alibaba.taurus.account.core.service.model.CertApplyResponse
import com.alibaba.taurus.account.core.service.model.CertDeleteResponse
import com.alibaba.taurus.account.core.service.model.CertRandomNumberResponse
import com.alibaba.taurus.account.core.service.model.CertStateCheckResponse
import com.alibaba.taurus.account.core.service.model.FaceAuthBindResponse
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.network.NetworkService

/**
 * Constructing an instance reads ConfigService at once to fill gatewayUrl, so the `!!` throws
 * NullPointerException during construction if that service is not registered with BundlePlatform.
 */
class AccountCoreService {

    // 网关地址（2 为网关类型）
    private val gatewayUrl = BundlePlatform.getService(ConfigService::class.java)!!
        .envConfig
        .getUrlByType(2)

    /**
     * 人脸绑定
     */
    fun faceAuthBind(
        bitmap: String,
        faceEnabled: Boolean,
        identityCode: String?
    ): BaseServiceResponse<FaceAuthBindResponse> {
        // The application's package name is sent as bundle_id. requestCertAccessToken, by
        // contrast, takes bundle_id from its caller.
        val bundleId = DinggovAppContext.getApplication().packageName
        // The builder is kept in a val rather than sent at the end of the chain, because
        // identity_code may still be appended below. face_keep_status is the Boolean rendered as
        // "true" or "false".
        val requestBuilder = NetworkRequest.Builder()
            .setBaseUrl(gatewayUrl)
            .setPath("/rpc/oauth/face_auth_bind.json")
            .addParam("client_id", "zwdd-mobile-android")
            .addParam("device_id", DeviceInfo.getInstance().getUtdid())
            .addParam("device_type", "android")
            .addParam("image", bitmap)
            .addParam("namespace", "local")
            .addParam("bundle_id", bundleId)
            .addParam("type", "open")
            .addParam("entity_id", "han-face-oauth")
            .addParam("face_keep_status", faceEnabled.toString())
        // Null, empty and whitespace-only codes are all skipped, so a value such as "  " never
        // reaches the server as an empty parameter. Inside the branch identityCode is smart-cast
        // to String.
        if (!identityCode.isNullOrBlank()) requestBuilder.addParam("identity_code", identityCode)
        // The parsed FaceAuthBindResponse is returned directly to the caller. The `!!` throws
        // NullPointerException if NetworkService is not registered.
        return BundlePlatform.getService(NetworkService::class.java)!!
            .sendSync(requestBuilder.build(), FaceAuthBindResponse::class.java)
    }

    /**
     * 关闭刷脸开关
     */
    fun faceAuthClose(): BaseServiceResponse<BooleanResponse> {
        // This method uses the same face_auth_bind.json path as faceAuthBind. It differs by
        // sending type "close" and by omitting image, namespace and face_keep_status.
        val bundleId = DinggovAppContext.getApplication().packageName
        // No parameter here is optional, yet the builder is still held in a val before building.
        val requestBuilder = NetworkRequest.Builder()
            .setBaseUrl(gatewayUrl)
            .setPath("/rpc/oauth/face_auth_bind.json")
            .addParam("client_id", "zwdd-mobile-android")
            .addParam("device_id", DeviceInfo.getInstance().getUtdid())
            .addParam("device_type", "android")
            .addParam("bundle_id", bundleId)
            .addParam("type", "close")
            .addParam("entity_id", "han-face-oauth")
        // Unlike faceAuthBind, the result is typed as the shared BooleanResponse model rather than
        // a face-specific one.
        return BundlePlatform.getService(NetworkService::class.java)!!
            .sendSync(requestBuilder.build(), BooleanResponse::class.java)
    }

    /**
     * 根据人脸信息换取登录令牌
     * @param faceId 人脸标识
     * @param bitmap 图片数据
     * @param identityCode 身份标识
     * @param name 姓名
     * @return [LoginResponse]
     */
    fun faceAccessToken(
        faceId: String,
        bitmap: String,
        identityCode: String?,
        name: String?
    ): BaseServiceResponse<LoginResponse> {
        // This is the same bundle_id source as in faceAuthBind. The request goes to
        // face_access_token.json and its result is parsed as a LoginResponse.
        val bundleId = DinggovAppContext.getApplication().packageName
        // face_uid and image are always sent, while the identity code and name are appended only
        // when present.
        val requestBuilder = NetworkRequest.Builder()
            .setBaseUrl(gatewayUrl)
            .setPath("/rpc/oauth/face_access_token.json")
            .addParam("face_uid", faceId)
            .addParam("client_id", "zwdd-mobile-android")
            .addParam("device_id", DeviceInfo.getInstance().getUtdid())
            .addParam("device_type", "android")
            .addParam("image", bitmap)
            .addParam("bundle_id", bundleId)
            .addParam("entity_id", "han-face-oauth")
        // The two optional checks are independent, so a request can carry neither, one or both of
        // identity_code and name. For example, a null identityCode with name "A" sends only name.
        if (!identityCode.isNullOrBlank()) requestBuilder.addParam("identity_code", identityCode)
        // A blank name is dropped in the same way as a blank identity code.
        if (!name.isNullOrBlank()) requestBuilder.addParam("name", name)
        // The response body is parsed into LoginResponse, the same type returned by
        // requestCertAccessToken.
        return BundlePlatform.getService(NetworkService::class.java)!!
            .sendSync(requestBuilder.build(), LoginResponse::class.java)
    }

    /**
     * 请求证书管理员 PIN
     */
    fun requestAdminPin(
        identityCode: String,
        type: String,
        entityId: String,
        subject: String,
        image: String
    ): BaseServiceResponse<AdminPinResponse> = NetworkRequest.Builder()
        .setBaseUrl(gatewayUrl)
        .setPath("/rpc/oauth/certAdminPin.json")
        .addParam("client_id", "zwdd-mobile-android")
        .addParam("device_id", DeviceInfo.getInstance().getUtdid())
        .addParam("device_type", "android")
        .addParam("identity_code", identityCode)
        .addParam("type", type)
        .addParam("entity_id", entityId)
        .addParam("subject", subject)
        .addParam("image", image)
        .build()
        .let { request ->
            BundlePlatform.getService(NetworkService::class.java)!!
                .sendSync(request, AdminPinResponse::class.java) }

    /**
     * 检查证书状态
     */
    fun certStateCheck(
        certSn: String?,
        entityId: String
    ): BaseServiceResponse<CertStateCheckResponse> {
        // entity_id is required, but the certificate serial number is optional, so a check can be
        // made with or without a specific certificate.
        val requestBuilder = NetworkRequest.Builder()
            .setBaseUrl(gatewayUrl)
            .setPath("/rpc/oauth/certStateCheck.json")
            .addParam("client_id", "zwdd-mobile-android")
            .addParam("device_id", DeviceInfo.getInstance().getUtdid())
            .addParam("device_type", "android")
            .addParam("entity_id", entityId)
        // cert_sn is added only when certSn is neither null nor blank. Otherwise the request
        // carries just the common parameters and entity_id.
        if(!certSn.isNullOrBlank()) requestBuilder.addParam("cert_sn", certSn)
        // The result is parsed as CertStateCheckResponse and returned unchanged.
        return BundlePlatform.getService(NetworkService::class.java)!!
            .sendSync(requestBuilder.build(), CertStateCheckResponse::class.java)
    }

    /**
     * 证书申请
     */
    fun certApply(
        identityCode: String,
        name: String,
        entityId: String,
        userImage: String?,
        p10: String,
        doubleP10: String,
        subject: String,
        phone: String
    ): BaseServiceResponse<CertApplyResponse> {
        // All of identity_code, name, entity_id, p10, doubleP10 and subject are sent
        // unconditionally. phone and image are appended below only when non-blank.
        val requestBuilder = NetworkRequest.Builder()
            .setBaseUrl(gatewayUrl)
            .setPath("/rpc/oauth/certApply.json")
            .addParam("client_id", "zwdd-mobile-android")
            .addParam("device_id", DeviceInfo.getInstance().getUtdid())
            .addParam("device_type", "android")
            .addParam("identity_code", identityCode)
            .addParam("name", name)
            .addParam("entity_id", entityId)
            .addParam("p10", p10)
            .addParam("doubleP10", doubleP10)
            .addParam("subject", subject)
        // phone is non-nullable, so only blankness is tested. An empty string or spaces leaves the
        // parameter out.
        if (phone.isNotBlank()) requestBuilder.addParam("phone", phone)
        // userImage is nullable and is sent under the parameter name "image". Both null and blank
        // values omit it.
        if (!userImage.isNullOrBlank()) requestBuilder.addParam("image", userImage)
        // The built request is parsed into CertApplyResponse. A `!!` failure here means
        // NetworkService is missing from BundlePlatform.
        return BundlePlatform.getService(NetworkService::class.java)!!
            .sendSync(requestBuilder.build(), CertApplyResponse::class.java)
    }

    /**
     * 证书申请确认
     */
    fun certApplyConfirm(
        certApplyKey: String,
        confirmStatus: Boolean,
        entityId: String,
        certSn: String
    ): BaseServiceResponse<CertApplyConfirmResponse> = NetworkRequest.Builder()
        .setBaseUrl(gatewayUrl)
        .setPath("/rpc/oauth/certApplyConfirm.json")
        .addParam("client_id", "zwdd-mobile-android")
        .addParam("device_id", DeviceInfo.getInstance().getUtdid())
        .addParam("device_type", "android")
        .addParam("key", certApplyKey)
        .addParam("confirm_status", confirmStatus.toString())
        .addParam("entity_id", entityId)
        .addParam("cert_sn", certSn)
        .build()
        .let { request -> BundlePlatform.getService(NetworkService::class.java)!!
            .sendSync(request, CertApplyConfirmResponse::class.java) }

    /**
     * 请求证书随机数
     */
    fun requestCertOriginal(
        caUid: String,
        entityId: String
    ): BaseServiceResponse<CertRandomNumberResponse> = NetworkRequest.Builder()
        .setBaseUrl(gatewayUrl)
        .setPath("/rpc/oauth/certOriginal.json")
        .addParam("client_id", "zwdd-mobile-android")
        .addParam("device_id", DeviceInfo.getInstance().getUtdid())
        .addParam("device_type", "android")
        .addParam("ca_uid", caUid)
        .addParam("entity_id", entityId)
        .build()
        .let { request ->
            BundlePlatform.getService(NetworkService::class.java)!!
                .sendSync(request, CertRandomNumberResponse::class.java)}

    /**
     * 证书作废
     */
    fun revokeCert(
        certSn: String,
        entityId: String,
        image: String,
        ca_uid: String,
        identityCode: String
    ): BaseServiceResponse<CertDeleteResponse> = NetworkRequest.Builder()
        .setBaseUrl(gatewayUrl)
        .setPath("/rpc/oauth/certRevoke.json")
        .addParam("client_id", "zwdd-mobile-android")
        .addParam("device_id", DeviceInfo.getInstance().getUtdid())
        .addParam("device_type", "android")
        .addParam("cert_sn", certSn)
        .addParam("ca_uid", ca_uid)
        .addParam("entity_id", entityId)
        .addParam("image", image)
        .addParam("identity_code", identityCode)
        .build()
        .let { request ->
            BundlePlatform.getService(NetworkService::class.java)!!
                .sendSync(request, CertDeleteResponse::class.java)}

    /**
     * 根据证书签名数据换取登录令牌
     */
    fun requestCertAccessToken(
        caUid: String,
        sign: String,
        entityId: String,
        original: String,
        bundleId: String
    ): BaseServiceResponse<LoginResponse> = NetworkRequest.Builder()
        .setBaseUrl(gatewayUrl)
        .setPath("/rpc/oauth/certAccessToken.json")
        .addParam("client_id", "zwdd-mobile-android")
        .addParam("device_id", DeviceInfo.getInstance().getUtdid())
        .addParam("device_type", "android")
        .addParam("ca_uid", caUid)
        .addParam("entity_id", entityId)
        .addParam("sign", sign)
        .addParam("original", original)
        .addParam("bundle_id", bundleId)
        .build()
        .let { request ->
            BundlePlatform.getService(NetworkService::class.java)!!
                .sendSync(request, LoginResponse::class.java)}
}
