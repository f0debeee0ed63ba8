/*
 * Opens a one-to-one burn-after-reading chat with another user. navToBurnChat first confirms that
 * the current user belongs to an organization or has friends, then derives a session ID from the
 * two user IDs and looks up that conversation. An existing conversation is opened through the
 * navigator by its ID, and a missing one is handed to BurnChatModel to be created. Every step runs
 * through asynchronous callbacks, so each stage starts only inside the success callback of the
 * stage before it, and failures are only traced or shown as a toast.
 */
package com.alibaba.android.dingtalkim.chat.member.util

import android.app.Activity
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.base.CreateBurnChatContext
import com.alibaba.android.dingtalkim.models.BurnChatModel
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine

/**
 * 阅后即焚数据工具类
 * 主要用于通过会话ID获取会话,以及进入会话等操作
 */
class BurnChatUtils {

    companion object {
        /**
         * Used as the trace tag by every failure log in this class; because it is a var,
         * reassigning it changes that tag everywhere.
         */
        var tag = "BurnChatUtils"

        /**
         * 构建阅后即焚的会话ID
         * 格式为：uid大的:uid小的
         */
        fun buildSessionId(uid: Long, otherUid: Long): String {
            // Ordering the two IDs by value gives the same ID whichever user opens the chat:
            // buildSessionId(5, 9) and buildSessionId(9, 5) both give "9:5". When the two IDs are
            // equal, the else branch gives "uid:uid".
            return if (uid < otherUid) {
                otherUid.toString() + ":" + uid
            } else {
                uid.toString() + ":" + otherUid
            }
        }

        /**
         * 打开阅后即焚聊天界面
         * @param activity 页面
         * @param uid uid
         */
        fun navToBurnChat(activity: Activity, uid: Long) {
            checkHasOrgOrFriend(object : ApiEventListener<Boolean> {
                override fun onDataReceived(hasOrg: Boolean?) {
                    // hasOrg may arrive as null, so it goes through ConvertVoUtil.toBoolean before
                    // the check; a false result stops here with the add-friends tip, and no
                    // conversation lookup is made.
                    if (!ConvertVoUtil.toBoolean(hasOrg)) {
                        AndTools.showToast(R.string.dt_im_secret_chat_add_friends_tips)
                        return
                    }

                    val currentUid = UserEngineInterface.getInterfaceImpl().currentUid
                    // Building the ID from the current user and the target finds the same
                    // conversation whichever of the two users started it.
                    val burnSessionId = buildSessionId(currentUid, uid)
                    //按burnSessionId查询会话，不存在时创建
                    IMEngine.getIMService(ConversationService::class.java)
                        .getConversation(object : Callback<Conversation> {
                            override fun onSuccess(conversation: Conversation?) {
                                // A null result means no conversation exists with that ID yet, so
                                // one is created instead of navigating.
                                if (conversation == null) {
                                    createBurnChat(activity, uid)
                                } else {
                                    navToConversation(activity, conversation)
                                }
                            }

                            override fun onProgress(conversation: Conversation?, i: Int) {
                                // unused callback
                            }

                            // A lookup failure is only traced; the user sees no message and no
                            // page is opened.
                            override fun onException(code: String?, reason: String?) {
                                IMTraceUtils.trace(tag, "getConversation error, code:", code, ", reason:", reason)
                            }
                        }, burnSessionId)

                }

                // checkHasOrgOrFriend in this class reports even its failures through
                // onDataReceived(true), so this branch is not reached from it.
                override fun onException(code: String?, reason: String?) {
                    IMTraceUtils.trace(tag, "checkHasOrgOrFriend error, code:", code, ", reason:", reason)
                }

                override fun onProgress(`object`: Any?, progress: Int) {
                    // unused callback
                }

            })
        }

        /**
         * 打开阅后即焚会话界面
         */
        fun navToConversation(activity: Activity, conversation: Conversation) {
            DoraemonTools.getNavigator(activity)
                .to("https://qr.chat.example/page/conversation", activity.packageName) {
                    it.putExtra("conversationId", conversation.conversationId())
                    // needShowStart is true only for a conversation with no messages yet: a
                    // messageCount of 0 gives true, and 3 gives false.
                    it.putExtra("needShowStart", conversation.messageCount() == 0L)
                }
        }

        /**
         * 创建阅后即焚
         */
        fun createBurnChat(activity: Activity, uid: Long) {
            // Creation goes through the BurnChatModel singleton; on success this callback only
            // traces the uid and does not itself call navToConversation.
            BurnChatModel.getInstance().createBurnChat(activity, uid, "boss_create", object : CreateBurnChatContext.Listener {

                override fun onSuccess() {
                    IMTraceUtils.trace(tag, "createBurnChat success, uid:", uid)
                }

                override fun onException(code: String?, reason: String?) {
                    // A creation failure is shown to the user with its code and reason.
                    AndTools.showErrorToast(code, reason)
                }
            }, false)
        }

        /**
         * 检测是否有企业关系或者好友
         */
        private fun checkHasOrgOrFriend(listener: ApiEventListener<Boolean>?) {
            val userIdentityInterface = ContactInterface.getInterfaceImpl()
            val orgIdList = userIdentityInterface.currentUserOrgIdList
            // A non-empty organization list is enough, so the friend query is skipped; a null or
            // empty list falls through to the asynchronous friend check.
            if (orgIdList != null && orgIdList.size > 0) {
                listener?.onDataReceived(true)
            } else {
                ContactInterface.getInterfaceImpl().isCurrentUserHasFriends(object : ApiEventListener<Boolean> {
                    override fun onDataReceived(hasFriend: Boolean?) {
                        // The friend result is passed through unchanged, including null, and the
                        // check in navToBurnChat decides what that means.
                        listener?.onDataReceived(hasFriend)
                    }

                    // 查询失败时按有好友处理
                    override fun onException(code: String?, reason: String?) {
                        listener?.onDataReceived(true)
                    }

                    override fun onProgress(o: Any, progress: Int) {

                    }
                })
            }
        }

    }
}
