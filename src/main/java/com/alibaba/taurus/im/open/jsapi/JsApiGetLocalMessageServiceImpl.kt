package com.alibaba.taurus.im.open.jsapi

import android.text.TextUtils
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.encrypt.OpenEncryptModule
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageDecryptHelperV2
import com.alibaba.taurus.im.utils.ContactUtil
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.taurus.im.utils.StringUtils
import com.alibaba.taurus.user.interfaze.model.User
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import com.alibaba.taurus.web.jsapi.JsApiService
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.message.content.LinkedContentImpl
import com.alibaba.wukong.im.utils.ListUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 *
 * 获取本地消息接口
 *
 */
class JsApiGetLocalMessageServiceImpl : JsApiService {

    override fun getApiNameList(): MutableList<String> {
        return mutableListOf(API_IM2_TASK_MESSAGE, API_IM_MESSAGE)
    }

    override fun process(
        apiName: String,
        context: JsApiContext,
        callBack: JsApiCallBack
    ): Boolean {
        // Any name outside the two registered APIs returns false. Both handlers return true once
        // the request is accepted, and the answer is delivered later through callBack.
        return when (apiName) {
            API_IM2_TASK_MESSAGE -> {
                return fetchIMLocalMessage(context, callBack)
            }
            API_IM_MESSAGE -> {
                return fetchIMLocalMessageAsync(context, callBack)
            }
            else -> false
        }
    }

    /**
     * 获取消息内容及接收人、发送人名字
     */
    private fun fetchIMLocalMessage(context: JsApiContext, callBack: JsApiCallBack): Boolean {
        val cId = context.params.getString(KEY_CONVERSATION_ID)
        val mId = context.params.getString(KEY_MESSAGE_ID)

        // Only a null mId is rejected here. A blank or non-numeric mId fails in toLong inside the
        // observable and reaches the page as an error with code -1.
        if (cId.isNullOrBlank() || mId == null) {
            callBack.onSuccessString("2")
            return true
        }
        // Filled in step by step: the text is set in onNext, then userIds and realName during
        // recipient resolution, before the model is sent as the success object.
        val taskModel = TodoMessageModel()
        val createObservable = Observable.create<Message> {
            try {
                val message = IMUtils.getMessageSync(cId, mId.toLong())
                // Messages that OpenEncryptModule does not report as decrypted go through
                // MessageDecryptHelperV2 before their text is read.
                if (!OpenEncryptModule.getInstance().isTextMsgDecrypt(message)) {
                    MessageDecryptHelperV2.shouldDecrypt(message)
                }
                if (message != null) {
                    it.onNext(message)
                    return@create
                } else {
                    it.onError(Exception("message is null"))
                    return@create
                }
            } catch (e: Exception) {
                it.onError(e)
            } finally {
                it.onComplete()
            }
        }
        // Loading runs on the shared I/O pool, while onNext and onError run on the Android main
        // thread.
        createObservable.subscribeOn(Schedulers.from(ThreadPool.getInstance().ioPool))
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Message> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(message: Message) {
                    //message内容
                    taskModel.message = getMessageText(message)
                    //message接受方人数列表
                    resolveMessageRecipients(message,taskModel,callBack)
                }

                // Every load failure, including a null message, reaches the page as error code -1
                // with the exception message.
                override fun onError(e: Throwable) {
                    IMLogger.logDebug(TAG,e.message)
                    callBack.onError("-1",e.message)
                }

                override fun onComplete() {
                }
            })
        return true
    }

    private fun fetchIMLocalMessageAsync(context: JsApiContext, callBack: JsApiCallBack): Boolean {
        val cId = context.params.getString(KEY_CONVERSATION_ID)
        val mId = context.params.getString(KEY_MESSAGE_ID)
        // Unlike the task API, a blank mId is also rejected before any work starts.
        if (cId.isNullOrBlank() || mId.isNullOrBlank()) {
            callBack.onSuccessString("2")
            return true
        }
        // The callback is invoked on this worker thread, not the main thread. A missing message
        // gives error -1, while an exception such as a non-numeric mId is answered with the
        // success string 2.
        AndTools.newThread("getIMLocalMessage2").start {
            try {
                val message = IMUtils.getMessageSync(cId, mId.toLong())
                if (message != null) {
                    callBack.onSuccessObject(getMessageText(message))
                    return@start
                }
                callBack.onError("-1", "message is null")
            } catch (e: Exception) {
                IMLogger.logError(TAG, "getIMLocalMessage2: " + e.message)
                callBack.onSuccessString("2")
            }
        }
        return true
    }


    /**
     * Returns an empty string for any type not handled below, and for types 1 and 102 when the
     * content is not of the expected class. Types 6002 and 6003 return the custom content's
     * extension map serialized as JSON.
     */
    private fun getMessageText(message: Message): String {
        val content = message.messageContent()
        var text = ""
        when (content.type()) {
            1 -> {
                //文本消息，替换at标签
                if (content is MessageContent.TextContent) {
                    // If mention replacement throws, the raw text is used unchanged.
                    try {
                        val atOpenIds = message.atOpenIds()
                        text = StringUtils.replaceAtMentions(content.text(), atOpenIds).toString()
                    } catch (e: Exception) {
                        text = content.text()
                        IMLogger.logDebug(TAG, e.message)
                    }
                }
            }
            102 -> {
                //链接消息返回title，title或text为空时返回url
                if (content is LinkedContentImpl) {
                    // Example: title Report with empty text returns the url, or an empty string if
                    // the url is null. When both title and text are set, Report is returned.
                    text = if (TextUtils.isEmpty(content.title()) || TextUtils.isEmpty(content.text())) {
                        content.url() ?: ""
                    } else {
                        content.title()
                    }
                }
            }
            // The reply text is read from the extension key replyContent, not from the content
            // text. A missing value makes the whole result an empty string.
            1205 -> {
                // 回复消息，需要替换内部content 的at
                val replyContent = message.messageContent() as MessageContent.ReplyMessageContent
                // 拿到原始的回复消息内容
                val replyText = replyContent.extension()["replyContent"] as String?
                if (replyText == null) {
                    return ""
                }
                //去掉at标签
                try {
                    val atOpenIds = message.atOpenIds()
                    text = StringUtils.replaceAtMentions(replyText, atOpenIds).toString()
                } catch (e: Exception) {
                    text = replyText
                    IMLogger.logDebug(TAG, e.message)
                }
            }
            6002, 6003 -> text = JSON.toJSONString(
                (content as MessageContent.CustomMessageContent).extension()
            )
            else -> {
            }
        }
        return text
    }


    /**
     * Runs after the message text is set. Every handled branch ends in resolveSelfRecipient or
     * loadUserNamesAndAvatars, which send the callback. Type 2 conversations use the mentioned or
     * expanded members; type 1 conversations use the current user.
     */
    private fun resolveMessageRecipients(message: Message, taskModel: TodoMessageModel, callBack: JsApiCallBack) {
        //是否是群聊
        if (message.conversation().type() == 2) {
            //获取会话中at的人
            if (message.atOpenIds().isEmpty()) {
                //没有at，把自己作为用户列表
                resolveSelfRecipient(taskModel, callBack)
            } else {
                // 取at中的第一个人作为发送人、所有at的人作为用户列表
                val atMap = message.atOpenIds()
                if (!atMap.isEmpty()) {
                    if (message.isAtAll) {
                        //at_all的人大于300，则忽略，300以内则展开，若展开为空，则放自己
                        if (message.conversation().totalMembers() <= 300) {
                            // Member ids arrive asynchronously, and the first member id becomes
                            // the sender. An empty list or a lookup error both fall back to the
                            // current user.
                            ContactUtil.listOpenIds(message.conversation().conversationId())
                                .subscribe({ openIds ->
                                    if (!ListUtils.isEmpty(openIds)) {
                                        taskModel.userIds.addAll(openIds)
                                        val sender = openIds[0]
                                        loadUserNamesAndAvatars(sender, taskModel, callBack)
                                    } else {
                                        //若拿到的群成员为空
                                        resolveSelfRecipient(taskModel, callBack)
                                    }
                                }) { throwable ->
                                    resolveSelfRecipient(taskModel, callBack)
                                }
                        } else {
                            resolveSelfRecipient(taskModel, callBack)
                        }
                    } else {
                        //遍历取出第一个，这里必定有数据。
                        val entry = message.atOpenIds().entries.iterator().next()
                        val sender = entry.key
                        // Example: 5 mentions give 5 userIds, with the first map key as sender.
                        // 301 mentions are not expanded, and the current user is used instead.
                        if (message.atOpenIds().size <= 300) {
                            for (id in message.atOpenIds().keys) {
                                val openId = id.toString()
                                taskModel.userIds.add(openId)
                            }
                            loadUserNamesAndAvatars(sender.toString(), taskModel, callBack)
                        }else{
                            resolveSelfRecipient(taskModel, callBack)
                        }
                    }
                }else{
                    resolveSelfRecipient(taskModel, callBack)
                }
            }
            //如果是单聊的话，取自己
        } else if (message.conversation().type() == 1) {
            resolveSelfRecipient(taskModel, callBack)
        }
    }

    /**
     * The current user id is both added to userIds and used as sender, so the lookup list contains
     * it twice, e.g. [me, me].
     */
    private fun resolveSelfRecipient(taskModel: TodoMessageModel, call: JsApiCallBack) {
        taskModel.userIds.add(LoginManager.getInstance().userId)
        val sender = LoginManager.getInstance().userId
        loadUserNamesAndAvatars(sender, taskModel, call)
    }

    /**
     * Looks up the sender followed by all userIds in one request. Robot accounts, those with
     * accountNamespace robot, are removed from the result and, by accountId, from
     * taskModel.userIds. If nothing remains, or the lookup fails, the answer is the string 2.
     * Otherwise realName becomes the name of the first user in the returned list, and the whole
     * model is sent as the success object.
     */
    private fun loadUserNamesAndAvatars(
        sender: String,
        taskModel: TodoMessageModel,
        callback: JsApiCallBack
    ) {
        val allUserIds = ArrayList<String>()
        //把发送方的USERID 添加到ALLUSERID
        allUserIds.add(sender)
        //把其他人添加到ALLUSERID
        allUserIds.addAll(taskModel.userIds)
        //通过UserIds集合获取用户信息
        ContactUtil.listUsersByIds(allUserIds).subscribe(object : Observer<List<User>> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(userBean: List<User>) {
                // Copied into a new mutable list so robots can be removed through the iterator
                // without changing the list ContactUtil delivered.
                val users = ArrayList<User>()
                users.addAll(userBean)

                users.let {
                    val iterator = it.iterator()
                    while (iterator.hasNext()) {
                        val user = iterator.next()
                        if (TextUtils.equals(
                                user.accountNamespace,
                                ROBOT_NAMESPACE
                            )
                        ) {
                            taskModel.userIds.remove(user.accountId)
                            iterator.remove()
                        }
                    }
                }
                if (users.isEmpty()) {
                    callback.onSuccessString("2")
                    return
                }
                //取列表中第一个用户的名字作为realName
                val sendUser = users[0]
                val sendUserName = sendUser.name

                taskModel.realName = sendUserName
                callback.onSuccessObject(taskModel)

            }

            override fun onError(e: Throwable) {
                IMLogger.logDebug(TAG, e.message)
                callback.onSuccessString("2")
            }

            override fun onComplete() {

            }
        })

    }

    /**
     * The API names and parameter keys here are the strings matched against incoming API names and
     * read from the request params.
     */
    companion object {
        const val TAG = "JsApiGetLocalMessageServiceImpl"
        const val API_IM2_TASK_MESSAGE = "getIM2TaskMessage"
        const val API_IM_MESSAGE = "getIMMessage"
        const val KEY_CONVERSATION_ID = "cId"
        const val KEY_MESSAGE_ID = "mId"
        const val ROBOT_NAMESPACE = "robot"
    }
}
