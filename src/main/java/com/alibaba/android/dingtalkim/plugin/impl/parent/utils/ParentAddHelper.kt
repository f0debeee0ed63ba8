/*
 * Adds a class's guardians to a parent group chat. nav2AddMember loads the conversation by cid and
 * collects its members' ids as preset uids. It then hands them, with the foreground activity, to
 * startChooseGuardians. That method reads the group's corp and class, builds a ParentAddChannel,
 * subscribes it, sends the guardian request and opens the choose-guardians mini app in a web view.
 * When the channel reports a confirm, the listener unsubscribes, matches the result against the
 * request and the group's class, drops guardians already present and calls the addMember RPC.
 */
package com.alibaba.android.dingtalkim.plugin.impl.parent.utils

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialog
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.base.model.AddParentParam
import com.alibaba.android.dingtalkim.models.AddMemberParamObject
import com.alibaba.android.dingtalkim.plugin.impl.parent.models.ParentSceneGroupData
import com.alibaba.android.dingtalkim.rpc.RpcCenter
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.OnAddMemberListener
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.channel.ParentAddChannel
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.CancelResult
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.ConfirmResult
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.RequestParam
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.guardian.ConfirmData
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.lifecycle.LifecycleMonitor
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Member
import com.alibaba.wukong.im.utils.ListUtils

object ParentAddHelper {
    private const val LOG_TAG = "ParentAddHelper"

    /**
     * Each call returns a fresh channel whose listener keeps the activity, conversation, preset
     * uids, scene data and from for handling one result.
     */
    private fun createChannel(activity: Activity, conversation: Conversation, presetUids: List<Long>?, data: ParentSceneGroupData, from: String?): ParentAddChannel {
        val channel = ParentAddChannel()
        channel.setListener(object : OnAddMemberListener<Any> {
            override fun onCancel(cancelResult: CancelResult?) {
                // Unsubscribing on cancel as well as confirm means the channel stops listening
                // after its first outcome.
                channel.unsubscribeEvents()
            }

            override fun onConfirm(result: ConfirmResult<Any?>?) {
                var confirmData: ConfirmData?
                channel.unsubscribeEvents()
                // from serves as the expected request id. TextUtils.equals counts two nulls as
                // equal, so a null from matches a null requestId, while a mismatch is only traced
                // and nothing is added.
                if (!TextUtils.equals(from, result?.requestId)) {
                    IMTraceUtils.trace(LOG_TAG, "requestId not match")
                } else if (ListUtils.isEmpty(result?.dataList)) {
                    IMTraceUtils.trace(LOG_TAG, "select contact result invalid")
                } else {
                    // first selected entry that belongs to this group's corp and class
                    var matchedData: ConfirmData? = null
                    // Takes the first entry whose corpId and classId both equal the group's. For
                    // example, entries for class A and then class B in a class-B group select the
                    // second entry. Items that are not ConfirmData are skipped.
                    result?.dataList?.let { dataList ->
                        for (item in dataList) {
                            val candidate = item as? ConfirmData
                            if (candidate != null && TextUtils.equals(candidate.corpId, data.corpId) && TextUtils.equals(candidate.classId, data.classId)) {
                                matchedData = candidate
                                break
                            }
                        }
                    }
                    confirmData = matchedData
                    if (confirmData == null) {
                        IMTraceUtils.trace(LOG_TAG, "result not match sceneGroupData")
                        // This leaves only onConfirm. The channel is already unsubscribed, so a
                        // mismatched selection ends the flow without any message to the user.
                        return
                    }
                    val uids = ArrayList<Long>(ConvertVoUtil.toInt(confirmData?.guardians?.size))
                    confirmData?.guardians?.forEach { guardian ->
                        if (presetUids == null || !presetUids.contains(guardian.uid)) {
                            uids.add(guardian.uid)
                        }
                    }
                    // When every chosen guardian is already a member, no RPC is made and the user
                    // sees nothing.
                    if (uids.isEmpty()) {
                        IMTraceUtils.trace(LOG_TAG, "uids is empty")
                    } else {
                        val param = AddMemberParamObject()
                        param.cid = conversation.conversationId()
                        param.uids = uids
                        // The listener is wrapped by EventButlerUtil together with the activity,
                        // and the success toast and error handling run from it.
                        RpcCenter.getInstance().getImService().addMember(param, EventButlerUtil.wrapListener(object : ApiEventListener<Void?> {
                            override fun onDataReceived(data: Void?) {
                                IMTraceUtils.trace(LOG_TAG, "addMember success")
                                AndTools.showToast(ContextUtils.getString(R.string.add_member_success), 0)
                            }

                            override fun onException(errorCode: String?, reason: String?) {
                                IMTraceUtils.trace(LOG_TAG, "addMember failed, code: $errorCode, reason: $reason")
                                // For these two codes the server's reason text is shown in a
                                // dialog the user must dismiss. Every other code goes to the
                                // generic error toast.
                                if (TextUtils.equals(errorCode, ParentConstants.ERROR_CODE_REASON_DIALOG_1) || TextUtils.equals(errorCode, ParentConstants.ERROR_CODE_REASON_DIALOG_2)) {
                                    DDAlertDialog.Builder(activity)
                                            .setTitle(R.string.tip)
                                            .setMessage(reason)
                                            .setPositiveButton(R.string.dt_common_i_know, null).show()
                                } else {
                                    AndTools.showErrorToast(errorCode, reason)
                                }
                            }

                            override fun onProgress(v: Any?, i2: Int) {}
                        }, ApiEventListener::class.java, activity as Activity?))
                    }
                }
            }
        })
        return channel
    }

    /**
     * A null conversation makes this a silent no-op. presetUids are both passed in the request and
     * used later to filter the confirmed guardians.
     */
    fun startChooseGuardians(activity: Activity, conversation: Conversation?, presetUids: List<Long>?, from: String?) {
        if (conversation != null) {
            // A group whose sceneGroupData is missing or unparsable is treated as not bound to a
            // class, and the user gets a toast.
            val data = FastJsonProxy.parseClassPlain(conversation.extension("sceneGroupData"), ParentSceneGroupData::class.java)
            if (data == null) {
                IMTraceUtils.trace(LOG_TAG, "sceneGroupData is null")
                DtToastTool.showToast(ContextUtils.getString(R.string.dt_im_parent_group_not_bind_class_tips), 0)
                return
            }
            val channel = createChannel(activity, conversation, presetUids, data, from)
            // Subscribing before the request is sent and before the mini app opens lets the
            // channel catch the confirm or cancel that comes back.
            channel.subscribeEvents()
            channel.sendRequest(RequestParam.createGuardianParam(data.corpId, data.classId, from, presetUids))
            // The mini app receives the same from, corpId and classId, so its selection can pass
            // the requestId and class checks in onConfirm.
            val url = ParentConstants.buildMiniAppUrl(from, data.corpId, data.classId)
            val bundle = Bundle()
            bundle.putString("url", url)
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle)
        }
    }

    /**
     * Resolves everything from the cid alone. A null param or empty cid is only traced, with no
     * user-facing message.
     */
    fun nav2AddMember(param: AddParentParam?) {
        if (param == null) {
            IMTraceUtils.trace(LOG_TAG, "param is null")
        } else if (TextUtils.isEmpty(param.cid)) {
            IMTraceUtils.trace(LOG_TAG, "cid is null")
        } else {
            IMEngine.getIMService(ConversationService::class.java).getConversation(object : Callback<Conversation?> {
                override fun onSuccess(conversation: Conversation?) {
                    // A null conversation on success ends the flow silently.
                    if (conversation != null) {
                        conversation.getMembers(object : Callback<List<Member>?> {
                            override fun onProgress(data: List<Member>?, progress: Int) {}
                            override fun onSuccess(data: List<Member>?) {
                                // The activity is looked up only after members arrive. If no
                                // activity is in the foreground at that moment, the guardian
                                // picker is never opened.
                                val topActivity = (Doraemon.getArtifact("LIFECYCLE") as LifecycleMonitor).foregroundTopActivity
                                if (topActivity != null) {
                                    val uids: ArrayList<Long>?
                                    if (data == null || ListUtils.isEmpty(data)) {
                                        uids = null
                                    } else {
                                        uids = ArrayList(data.size)
                                        for (member in data) {
                                            val user = member?.user()
                                            if (user != null) {
                                                // A member's openId is stored as its uid. These are
                                                // the values compared with guardian.uid when
                                                // filtering, and members without a user are skipped.
                                                uids.add(user.openId())
                                            }
                                        }
                                    }
                                    startChooseGuardians(topActivity, conversation, uids, param.from)
                                }
                            }

                            override fun onException(code: String?, reason: String?) {
                                IMTraceUtils.trace(ParentAddHelper.LOG_TAG, "getMembers exception, code: code: $code, reason: $reason")
                                AndTools.showErrorToast(code, reason)
                            }
                        })
                    }
                }

                override fun onProgress(conversation: Conversation?, progress: Int) {}
                override fun onException(code: String?, reason: String?) {
                    IMTraceUtils.trace(ParentAddHelper.LOG_TAG, "getConversation exception, code: $code, reason: $reason")
                    AndTools.showErrorToast(code, reason)
                }
            }, param.cid)
        }
    }
}
