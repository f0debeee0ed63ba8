/*
 * Connects native code to a light-app page over a namespaced unique channel. A request is
 * published as JSON on the option event. Replies on the onOk and onCancel events become a
 * ConfirmResult or a CancelResult and go to the single registered listener. Subclasses pick the
 * namespace and decide how confirm payloads are typed. A reply handled while no listener is set is
 * discarded, so set the listener early; unsubscribeEvents detaches both subscribers.
 */
package com.alibaba.android.dingtalkim.setting.addmember.familyschool.channel

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.OnAddMemberListener
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.CancelResult
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.ConfirmResult
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.RequestParam
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.lightapp.runtime.miniapp.channel.IUniSubscriber
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel

abstract class AbsAddChannel {

    private var listener: OnAddMemberListener<Any>? = null

    private val channel: IUniqueChannel

    init {
        // getNamespace is an abstract call made from the base-class initializer, so an override
        // must not rely on subclass properties, which are not yet initialized at that point.
        channel = LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel(getNamespace())
    }

    private val okSubscriber: IUniSubscriber = object : IUniSubscriber {
        override fun handleEvent(
            namespace: String?,
            eventName: String?,
            isSticky: Boolean,
            eventType: String?,
            data: JSONObject?
        ) {
            val result = parseResult<Any>(data)
            listener?.onConfirm(result)
        }
    }

    private val cancelSubscriber: IUniSubscriber = object : IUniSubscriber {
        override fun handleEvent(
            namespace: String?,
            eventName: String?,
            isSticky: Boolean,
            eventType: String?,
            data: JSONObject?
        ) {
            val result: CancelResult? =
                    FastJsonProxy.toJavaObject(data, CancelResult::class.java)
            listener?.onCancel(result)
        }
    }

    fun subscribeEvents() {
        // Both events are subscribed with the sticky flag true, and unsubscribe must receive these
        // same subscriber instances to detach them.
        channel.subscribe(OK_EVENT, true, okSubscriber)
        channel.subscribe(CANCEL_EVENT, true, cancelSubscriber)
    }

    fun unsubscribeEvents() {
        channel.unsubscribe(OK_EVENT, okSubscriber)
        channel.unsubscribe(CANCEL_EVENT, cancelSubscriber)
    }

    fun sendRequest(param: RequestParam?) {
        // The whole RequestParam, including requestId and the nested option, becomes one JSON
        // object published on the option event.
        val data = FastJsonProxy.toJsonObject(param) as JSONObject?
        channel.publish(OPTION_EVENT, true, data)
    }

    fun setListener(onAddMemberListener: OnAddMemberListener<Any>) {
        this.listener = onAddMemberListener
    }

    abstract fun <T> parseResult(json: JSON?): ConfirmResult<T?>?

    abstract fun getNamespace(): String?

    companion object {

        private const val OPTION_EVENT = "option"
        private const val OK_EVENT = "onOk"
        private const val CANCEL_EVENT = "onCancel"

        const val STUDENTS_NAMESPACE = "edu.chooseStudents"
        const val GUARDIANS_NAMESPACE = "edu.chooseGuardians"
    }
}
