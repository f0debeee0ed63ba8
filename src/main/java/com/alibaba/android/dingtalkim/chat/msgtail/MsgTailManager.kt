/*
 * Decides which tail, if any, to show under a chat message, and handles its display, click and
 * tracking. refreshMsgTail asks the registered handlers in turn for a MsgTailObject and puts the
 * first non-null one into a TextView inflated lazily from a ViewStub in the given root view. When
 * there is no tail, or isShowView is false, that view is hidden. Clicking a RichText tail opens an
 * explanatory dialog and any other tail opens its tailUrl; both paths report a click first.
 * Handlers must be added before refreshing, and the cached view ties a manager to the first root
 * view that supplied the stub.
 */
package com.alibaba.android.dingtalkim.chat.msgtail

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.ut.exposure.ExposureExt
import com.alibaba.android.dingtalkbase.ut.exposure.ExposureListener
import com.alibaba.android.dingtalkbase.ut.exposure.ExposureManager
import com.alibaba.android.dingtalkbase.ut.exposure.ExposureObject
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsDialog
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.adapters.ChatBubbleUtils
import com.alibaba.android.dingtalkim.chat.msgtail.bean.MsgTailObject
import com.alibaba.android.dingtalkim.chat.msgtail.bean.TailTypeEnum
import com.alibaba.android.dingtalkim.chat.msgtail.handler.IMsgTailHandler
import com.alibaba.android.dingtalkim.ut.IMUtUtils
import com.alibaba.android.dingtalkim.utils.IMNavigator
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkui.dark.ThemeHelper
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.dingtalk.launcherbase.MainModuleInterface
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

class MsgTailManager {

    companion object {
        private const val TAG = "MsgTailManager"
    }

    /**
     * Kept in insertion order, which is also priority order: the first handler that builds a tail
     * wins.
     */
    private val handlers: MutableList<IMsgTailHandler> = ArrayList()
    /**
     * Stays null until a stub is inflated; once set, later rootView arguments are no longer
     * searched.
     */
    private var tailView: TextView? = null

    /**
     * 添加消息尾巴 handler，已存在则忽略
     */
    fun addHandler(handler: IMsgTailHandler) {
        // contains uses equals, so an equal handler is never asked twice for the same message.
        if (!handlers.contains(handler)) {
            handlers.add(handler)
        }
    }

    /**
     * 循环遍历 handler，返回第一个能处理该消息的尾巴
     */
    private fun findTailObject(msg: Message?): MsgTailObject? {
        for (handler in handlers) {
            // A null msg is passed on to each handler as it is; handlers decide what to do with
            // it.
            val msgTailObject = handler.buildTailObject(msg)
            if (msgTailObject != null) {
                return msgTailObject
            }
        }
        return null
    }

    /**
     * 懒加载，保证显示消息的 Tail
     */
    private fun ensureTailView(rootView: View?): View? {
        // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the
        // inflated view must be cached. If rootView or the stub is missing, this stays null and
        // the next call tries again.
        if (tailView == null) {
            val vs = rootView?.findViewById<ViewStub>(R.id.img_emotion_guide_stub)
            val tailLayout = vs?.inflate()
            tailView = tailLayout?.findViewById(R.id.img_emotion_guide)
        }
        // Background and text colour are reapplied on every call, not only at inflate, so current
        // ChatBubbleUtils values are always used.
        tailView?.setBackgroundResource(ChatBubbleUtils.getTailBackgroundRes())
        tailView?.setTextColor(ChatBubbleUtils.getTailTextColor())
        return tailView
    }


    /**
     * 处理消息尾巴展示
     */
    fun refreshMsgTail(activity: Activity, msg: Message?, rootView: View?, isShowView: Boolean) {
        // For a dead activity nothing is changed, not even hiding an earlier tail.
        if (!AndTools.isActivityAlive(activity)) return
        if (!isShowView) {
            // If the view was never inflated there is nothing to hide, so this is a no-op.
            tailView?.visibility = View.GONE
            return
        }

        val msgTailObject = findTailObject(msg)

        if (msgTailObject == null) {
            tailView?.visibility = View.GONE
        } else {
            val tail = ensureTailView(rootView)
            // When no stub could be found, the tail is silently skipped and no listener is set.
            if (tail != null) {
                tail.visibility = View.VISIBLE
                (tail as? TextView)?.text = msgTailObject.tailContent
                // 曝光埋点
                exposureStatistics(tail, msg, msgTailObject.tailTypeEnum)
                // 点击跳转或点击触发
                tail.setOnClickListener {
                    // Each refresh replaces the previous listener, so a click always uses this
                    // refresh's msg and tail object. Tracking runs before the action for every
                    // type.
                    trackTailClick(msg, msgTailObject.tailTypeEnum)

                    // 点击触发
                    if (msgTailObject.tailTypeEnum == TailTypeEnum.RichText) {
                        // RichText tails never navigate, even if they carry a tailUrl.
                        clickRichTextTail(activity, msg?.conversation())
                        return@setOnClickListener
                    }

                    // 点击跳转
                    if (TextUtils.isEmpty(msgTailObject.tailUrl)) {
                        // An empty url makes the click only record a trace.
                        IMTraceUtils.trace(TAG, "tailUrl is null when refreshMsgTail")
                    } else {
                        // The catch covers both parsing and the navigation call; failures are only
                        // traced.
                        try {
                            val uri = Uri.parse(msgTailObject.tailUrl)
                            MainModuleInterface.getInterfaceImpl()
                                .navigateFromUrlInternally(activity, uri, null)
                        } catch (e: Exception) {
                            IMTraceUtils.trace(TAG, "url parse exception: ${e.message}")
                        }
                    }
                }
            }
        }
    }

    /**
     * 创建 dialog
     */
    private fun clickRichTextTail(activity: Activity, conversation: Conversation?) {
        // A new dialog is built on every click.
        val dialog = AdsDialog(activity)
        // The image id comes from a string resource picked by the current dark-mode state.
        dialog.setImageUrl(
            ContextUtils.getString(
                if (ThemeHelper.isDarkMode()) {
                    R.string.dt_im_richtext_pop_mediaid_dark_mode_android
                } else {
                    R.string.dt_im_richtext_pop_mediaid_android
                }
            )
        )
        dialog.setTitle(ContextUtils.getString(R.string.dt_im_richtext_pop_title))
        dialog.setMessage(ContextUtils.getString(R.string.dt_im_richtext_pop_desc))
        dialog.setButtonText(ContextUtils.getString(R.string.dt_common_i_know))
        dialog.setPositiveButtonText(ContextUtils.getString(R.string.dt_common_try_it))
        // The plain button only dismisses.
        dialog.setButtonClickListener(View.OnClickListener {
            dialog.dismiss()
        })
        dialog.setPositiveClickListener(View.OnClickListener {
            dialog.dismiss()
            // conversation is null when msg was null; it is passed on unchanged.
            IMNavigator.navToMessageEditor(activity, conversation)
            IMUtUtils.trackConversationClick(conversation, "dt_im_richtext_popup_try_click")
        })
        dialog.show()
    }

    private fun trackTailClick(msg: Message?, tailTypeEnum: TailTypeEnum?) {
        // 暂时靠 tailTypeEnum 的硬编码来区分点击埋点
        var spmUrl = ""
        // Only ClockInTogether and WatermarkClockIn produce an spm id and control name. GoodNews
        // and RichText send a conversation click and return, and other types fall through with
        // empty values and stop at the spm check.
        val controlName = when (tailTypeEnum) {
            TailTypeEnum.ClockInTogether -> {
                spmUrl = IMUtUtils.buildSpmId("a2o5v.12290095", "msg_tail_clock_in_together")
                "Button-msg_tail_clock_in_together"
            }
            TailTypeEnum.WatermarkClockIn -> {
                spmUrl = IMUtUtils.buildSpmId("a2o5v.12290095", "msg_tail_watermark_clock_in")
                "Button-msg_tail_watermark_clock_in"
            }
            TailTypeEnum.GoodNews -> {
                if (msg != null) {
                    IMUtUtils.trackConversationClick(
                        msg.conversation(),
                        "im_chat_refer_url_click"
                    )
                }
                return
            }
            TailTypeEnum.RichText -> {
                if (msg != null) {
                    IMUtUtils.trackConversationClick(
                        msg.conversation(),
                        "dt_im_richtext_msg_tail_click"
                    )
                }
                return
            }
            else -> ""
        }

        // 没有 spm 不上报
        if (TextUtils.isEmpty(spmUrl)) {
            return
        }
        // A null msg yields props built from a null conversation.
        val props: MutableMap<String, String> = IMUtUtils.buildConversationProps(msg?.conversation())
        props["spm-url"] = spmUrl

        // 埋点
        if (!TextUtils.isEmpty(controlName)) {
            // For example, WatermarkClockIn reports "Button-msg_tail_watermark_clock_in" on page
            // "Chat_Detail", with spm-url set to the id built above.
            DoraemonTools.getTracker().ctrlClicked(
                "Chat_Detail",
                controlName,
                props
            )
        }
    }

    /**
     * 曝光埋点
     */
    private fun exposureStatistics(view: View, msg: Message?, tailTypeEnum: TailTypeEnum?) {
        // Without a message no exposure is scheduled and the view tag is left unchanged.
        if (msg == null) {
            return
        }
        // The tag records which message the view currently shows, so a later refresh for another
        // message overwrites it.
        view.tag = msg
        ExposureManager.getInstance().scheduleExposure(object : ExposureListener {
            override fun getTrackKey(): String? {
                if (view.visibility == View.VISIBLE) {
                    val viewMessage = view.tag
                    // A key is given only while the view is visible and still tagged with this
                    // message's id; otherwise null is returned.
                    return if (viewMessage is Message && msg.messageId() == viewMessage.messageId()) {
                        msg.messageId().toString()
                    } else {
                        null
                    }
                }
                return null
            }

            override fun createExposure(exposureExt: ExposureExt): ExposureObject {
                val properties: MutableMap<String, String>
                var spmUrl = ""
                val elementMsgTail: String
                if (tailTypeEnum == TailTypeEnum.ClockInTogether) {
                    spmUrl = IMUtUtils.buildSpmId("a2o5v.12290095", "msg_tail_clock_in_together")
                    elementMsgTail = "Expose-msg_tail_clock_in_together"
                } else if (tailTypeEnum == TailTypeEnum.WatermarkClockIn) {
                    spmUrl = IMUtUtils.buildSpmId("a2o5v.12290095", "msg_tail_watermark_clock_in")
                    elementMsgTail = "Expose-msg_tail_watermark_clock_in"
                } else {
                    // For other tail types the element name and spm-url are empty strings, but an
                    // ExposureObject is still returned.
                    elementMsgTail = ""
                }
                properties = IMUtUtils.buildConversationProps(msg?.conversation())
                properties["spm-url"] = spmUrl
                return ExposureObject(
                    "Chat_Detail",
                    elementMsgTail,
                    properties
                )
            }
        })
    }
}
