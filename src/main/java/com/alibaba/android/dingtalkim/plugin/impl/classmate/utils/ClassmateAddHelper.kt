/*
 * Lets a class group add students through a mini-app picker. openStudentPicker reads the group's
 * class binding from the conversation and builds a StudentAddChannel whose listener waits for the
 * picker's confirm or cancel. It sends the student request on that channel, then opens the
 * mini-app page by URL. On a matching confirm, the chosen students are split into two lists.
 * Students with a uid not yet in the group go to the addMember RPC, and students with only a
 * staffId go to the processUnclaimedAccount RPC.
 */
package com.alibaba.android.dingtalkim.plugin.impl.classmate.utils

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.android.dingtalkbase.utils.UUidGenerator
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.models.AddMemberParamObject
import com.alibaba.android.dingtalkim.models.ProcessUnclaimedAccountReqObject
import com.alibaba.android.dingtalkim.models.ProcessUnclaimedAccountRspObject
import com.alibaba.android.dingtalkim.plugin.impl.classmate.models.ClassmateSceneGroupData
import com.alibaba.android.dingtalkim.rpc.RpcCenter
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.OnAddMemberListener
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.channel.StudentAddChannel
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.CancelResult
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.ConfirmResult
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.RequestParam
import com.alibaba.android.dingtalkim.setting.addmember.familyschool.models.student.Student
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.utils.ListUtils
import java.text.MessageFormat

object ClassmateAddHelper {

    private const val TAG = "ClassmateAddHelper"

    /** 目前只支持小程序选择 */
    fun openStudentPicker(activity: Activity, conversation: Conversation?, uids: MutableList<Long>?, requestId: String?) {
        // Without a conversation there is no class binding to read, so nothing opens.
        if (conversation == null) {
            IMTraceUtils.trace(TAG, "conversation is null")
            return
        }

        val sceneGroupData =
                FastJsonProxy.parseClassPlain(conversation.extension("sceneGroupData"), ClassmateSceneGroupData::class.java)
        // A null result means the conversation has no usable "sceneGroupData" binding: the user
        // sees the not-bound-to-class toast and the picker is not opened.
        if (sceneGroupData == null) {
            IMTraceUtils.trace(TAG, "sceneGroupData is null")
            DtToastTool.show(ContextUtils.getString(R.string.dt_im_not_bind_class_tips), 0)
            return
        }

        // The listener is set and events subscribed before the request is sent and the page opens,
        // so the channel is already listening when the picker answers.
        val channel = createChannel(activity, conversation, uids, requestId)
        channel.subscribeEvents()
        channel.sendRequest(
            RequestParam.createStudentParam(sceneGroupData.corpId, sceneGroupData.classId, requestId, uids)
        )

        // 跳转到小程序
        val miniAppUrl: String = buildMiniAppUrl(requestId, sceneGroupData.corpId, sceneGroupData.classId)
        // The same requestId is the lwfrom value in the URL, which ties the picker's answer back
        // to this request.
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, Bundle().also { it.putString("url", miniAppUrl) })
    }

    /**
     * The returned channel has its listener set but is not yet subscribed; the caller subscribes
     * it.
     */
    private fun createChannel(activity: Activity, conversation: Conversation, uids: MutableList<Long>?, requestId: String?): StudentAddChannel {
        val channel = StudentAddChannel()
        channel.setListener(object : OnAddMemberListener<Any> {
            override fun onConfirm(confirmResult: ConfirmResult<Any?>?) {
                // Unsubscribing comes first, so the channel is released even when the result is
                // rejected below.
                channel.unsubscribeEvents()

                // TextUtils.equals treats two nulls as equal, so a null requestId matches a result
                // with a null requestId; any other mismatch is ignored.
                if (!TextUtils.equals(requestId, confirmResult?.requestId)) {
                    IMTraceUtils.trace(TAG, "requestId not match")
                    return
                }

                val selectResult = confirmResult?.dataList
                if (ListUtils.isEmpty(selectResult)) {
                    IMTraceUtils.trace(TAG, "select contact result invalid")
                    return
                }

                // dataList is non-empty here, and its size presizes both output lists.
                val size = ConvertVoUtil.convertInteger(confirmResult?.dataList?.size)
                val staffIds: MutableList<String> = ArrayList(size)
                val needAddUids: MutableList<Long> = ArrayList(size)
                // 只有直接加人、没有未激活账号时，才展示加人结果toast
                var showToast = false
                // Entries that are not Student are skipped.
                confirmResult?.dataList?.forEach { selectStudent ->
                    (selectStudent as? Student)?.let {
                        // If uids is null, every positive uid is added; e.g. uids [5, 7] with
                        // picks uid 7, uid 9 and uid 0 yield needAddUids [9].
                        if ((uids == null || !uids.contains(it.uid)) && it.uid > 0) {
                            needAddUids.add(it.uid)
                        }
                        val staffId = it.staffId
                        // Only a student without a positive uid but with a non-empty staffId is
                        // collected for claiming; a positive-uid student already in uids lands in
                        // neither list.
                        if (it.uid > 0 || staffId.isNullOrEmpty()) {
                            return@let
                        }
                        staffIds.add(staffId)
                    }
                }

                // For example, picks uid 9 plus one staffId-only student give showToast false,
                // because the claim RPC shows its own result text.
                if (needAddUids.isNotEmpty() && staffIds.isEmpty()) {
                    showToast = true
                }

                // Each call returns at once on an empty list, so a selection can start one RPC,
                // both or neither.
                processAddMember(activity, conversation, needAddUids, showToast)

                // 调用rpc，认领未激活账号
                processUnclaimedAccount(activity, conversation, staffIds)
            }

            override fun onCancel(cancelResult: CancelResult?) {
                channel.unsubscribeEvents()
            }
        })
        return channel
    }

    /**
     * 组装小程序URL
     *
     * @param lwFrom 请求ID
     * @param corpId 班级所在组织ID
     * @param classId 需要添加的班级ID
     * @return 跳转到小程序的URL
     */
    private fun buildMiniAppUrl(lwFrom: String?, corpId: String?, classId: String?): String {
        // MessageFormat fills {0} with lwFrom, {1} with corpId and {2} with classId; a null
        // argument is written as the text "null".
        return MessageFormat.format(ClassmateConstants.MINI_APP_URL_FORMAT, lwFrom, corpId, classId)
    }

    /**
     * 调用rpc，认领未激活账号
     *
     * @param activity 当前页面
     * @param conversation 会话
     * @param staffIds staffId
     */
    private fun processUnclaimedAccount(activity: Activity, conversation: Conversation, staffIds: List<String>) {
        if (staffIds.isEmpty()) {
            return
        }

        val reqObj = ProcessUnclaimedAccountReqObject()
        reqObj.cid = conversation.conversationId()
        reqObj.staffIds = staffIds
        reqObj.rpcUuid = UUidGenerator.getInstance().nextId()
        object : ApiEventListener<ProcessUnclaimedAccountRspObject> {
            override fun onDataReceived(data: ProcessUnclaimedAccountRspObject?) {
                IMTraceUtils.trace(TAG, "processUnclaimedAccount success")
                // The success toast shows the server's displayText.
                AndTools.show(data?.displayText, 0)
            }

            override fun onException(errorCode: String?, reason: String?) {
                IMTraceUtils.trace(TAG, "processUnclaimedAccount failed, code: $errorCode, reason: $reason")
                AndTools.show(errorCode, reason)
            }

            override fun onProgress(data: Any, progress: Int) {}

        }.also {
            // The listener is wrapped by EventButlerUtil.createProxy together with the activity
            // before the claim request is sent.
            RpcCenter.getInstance().imService.processUnclaimedAccount(reqObj, EventButlerUtil.createProxy(it, ApiEventListener::class.java, activity))
        }
    }

    /**
     * 直接加人入群
     *
     * @param activity 当前页面
     * @param conversation 会话实体
     * @param uids uid
     * @param showToast 是否展示加人结果toast
     */
    private fun processAddMember(activity: Activity, conversation: Conversation, uids: List<Long>, showToast: Boolean) {
        if (uids.isEmpty()) {
            return
        }

        val param = AddMemberParamObject()
        param.cid = conversation.conversationId()
        param.uids = uids
        object : ApiEventListener<Void> {
            override fun onDataReceived(data: Void?) {
                IMTraceUtils.trace(TAG, "addMember success")
                // With showToast false, both success and failure are only traced, so the user sees
                // no add-member result.
                if (!showToast) {
                    return
                }

                AndTools.show(ContextUtils.getString(R.string.add_member_success), 0)
            }

            override fun onException(errorCode: String?, reason: String?) {
                IMTraceUtils.trace(TAG, "addMember failed, code: $errorCode, reason: $reason")
                if (!showToast) {
                    return
                }

                AndTools.show(errorCode, reason)
            }

            override fun onProgress(data: Any, progress: Int) {}

        }.also {
            RpcCenter.getInstance().imService.addMember(param, EventButlerUtil.createProxy(it, ApiEventListener::class.java, activity))
        }
    }

}
