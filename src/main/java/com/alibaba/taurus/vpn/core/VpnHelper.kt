/*
 * Controls a VPN through the VpnExtensions plugin, which it looks up from PluginManager, and turns
 * the plugin's state and its asynchronous ApiCallback results into calls on two small listener
 * interfaces. connectVpn reads the current state first and calls startVpn only when the state is
 * neither ENABLE nor CONNECT. stopVpn passes every call straight to the plugin's stopVpn. When
 * there is no plugin, or the plugin has no VPN, both methods return without notifying their
 * listener.
 */
package com.alibaba.taurus.vpn.core

import android.content.Context
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.openapi.vpn.model.VpnState
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager

object VpnHelper {

    fun connectVpn(context: Context, onVpnStateChangeListener: OnVpnStateChangeListener) {
        val extensions = PluginManager.getInstance().getPlugin(VpnExtensions::class.java)
        // Only extensions is smart-cast here; getVpn() is called again on the next line.
        if (extensions?.getVpn() == null) return
        val vpnPlugin = extensions.getVpn()
        val vpnState = vpnPlugin.getVpnState(context)
        // A null state is reported to the listener as "no vpn".
        if (vpnState == null) {
            onVpnStateChangeListener.onVpnError("no vpn")
        } else when (vpnState) {
            VpnState.ENABLE -> onVpnStateChangeListener.onVpnError("vpn enable")
            VpnState.CONNECT -> onVpnStateChangeListener.onVpnConnected()
            else -> vpnPlugin.startVpn(context, object : ApiCallback<Boolean> {
                override fun onSuccess(result: Boolean) {
                    // handleResult reports connected only for a true result.
                    handleResult(result)
                }

                fun handleResult(result: Boolean) {
                    if (result)
                        onVpnStateChangeListener.onVpnConnected()
                    else
                        onVpnStateChangeListener.onVpnError("vpn start failed")
                }

                // A null errorMsg becomes an empty string because onVpnError takes a non-null
                // String; errorCode is not passed on.
                override fun onException(errorCode: String?, errorMsg: String?) {
                    if (errorMsg != null)
                        onVpnStateChangeListener.onVpnError(errorMsg)
                    else
                        onVpnStateChangeListener.onVpnError("")
                }

            })
        }
    }

    fun stopVpn(context: Context, onVpnDisConnectedListener: OnVpnDisConnectedListener) {
        val extensions = PluginManager.getInstance().getPlugin(VpnExtensions::class.java)
        if (extensions?.getVpn() == null) {
            return
        }
        extensions.getVpn().stopVpn(context, object : ApiCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                handleResult(result)
            }

            // The boolean result is ignored, so both true and false are reported as disconnected.
            fun handleResult(result: Boolean) {
                onVpnDisConnectedListener.onVpnDisconnected()
            }

            override fun onException(errorCode: String?, errorMsg: String?) {
                // If either value is null, both are replaced by the pair "-1" and "", so a message
                // that is present is dropped when the code is null.
                if (errorCode == null || errorMsg == null)
                    onVpnDisConnectedListener.onVpnDisconnectFailed("-1", "")
                else
                    onVpnDisConnectedListener.onVpnDisconnectFailed(errorCode, errorMsg)
            }
        })
    }


    /**
     * Receives the outcome of connectVpn: onVpnConnected for the CONNECT state or a true start
     * result, onVpnError with a short message otherwise.
     */
    interface OnVpnStateChangeListener {
        fun onVpnConnected()
        fun onVpnError(error: String)
    }


    /**
     * Receives the outcome of stopVpn; onVpnDisconnectFailed gets the plugin's code and message,
     * or "-1" and "" when either is null.
     */
    interface OnVpnDisConnectedListener {
        fun onVpnDisconnected()
        fun onVpnDisconnectFailed(
            errorCode: String?,
            errorMessage: String?
        )
    }


}
