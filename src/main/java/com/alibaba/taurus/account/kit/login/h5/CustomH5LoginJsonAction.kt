/*
 * Plugin base registered as "prototype_login_h5" that builds an H5 login model from prototype
 * payloads. getLoginModel reads the protocol and entityId payloads through a lazily created
 * PrototypeParser. The protocol picks a SAML2 or OAuth2 model, and each model carries the
 * entityId.
 */
package com.alibaba.taurus.account.kit.login.h5

import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpH5Login
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype
import com.alibaba.taurus.extension.dynamic.PrototypeParser

@RegisterPlugin("prototype_login_h5")
abstract class CustomH5LoginJsonAction : EpH5Login(), ExtensionPrototype {

    override fun getLoginModel(): EpH5Login.H5LoginModel {
        val protocol = prototypeParser.getPayload(PROTOCOL_KEY)
        val entityId = prototypeParser.getPayload(ENTITY_ID_KEY)
        // The match is exact, so for example "SAML2" or a missing protocol produces an
        // Oauth2LoginModel.
        return if (protocol == SAML2_PROTOCOL) {
            val model = EpH5Login.Saml2LoginModel()
            model.entityId = entityId
            model
        } else {
            val model = EpH5Login.Oauth2LoginModel()
            model.entityId = entityId
            model
        }
    }

    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * Created once on first use and reused, with this instance passed as the ExtensionPrototype to
     * read from.
     */
    private val prototypeParser: PrototypeParser by lazy { PrototypeParser(this) }

    companion object {
        private const val PROTOCOL_KEY: String = "protocol"
        private const val ENTITY_ID_KEY: String = "entityId"
        private const val SAML2_PROTOCOL: String = "saml2"
        private const val OAUTH2_PROTOCOL: String = "oauth2"
    }

}
