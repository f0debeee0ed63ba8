/*
 * Supplies the quit-group row in a group conversation's settings menu. createView inflates the row
 * once, sets its enabled state and tip, wires the click handler and registers a local broadcast
 * receiver. Tapping the button either asks for confirmation and quits, or, when the current user
 * owns a group that isPlainGroup rejects, offers a transfer that opens a member picker. The
 * picker's choice comes back as a local broadcast, which the receiver turns into an ownership
 * change. Quitting and transferring both first build a system message asynchronously and pass it
 * into the conversation call, keeping loading UI up until a callback arrives.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkbase.utils.TraceUtils
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.dingtalkim.imtools.ConversationTools
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.launcherbase.MainModuleInterface
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.eventbus.EventButler
import com.alibaba.doraemon.navigator.Navigator
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.ConversationUtil
import com.alibaba.wukong.Callback
import com.alibaba.wukong.auth.AuthService
import com.alibaba.wukong.im.Message

/**
 * 会话设置-退出群组
 */
@RegisterPlugin("im_conversationSetting_menu_quitGroup_plugin")
open class GroupConversationSettingQuitGroupPlugin : IMConversationSettingMenuPlugin() {
    /**
     * Assigned in createView and dereferenced with !! by setQuitEnabled and the quit dialog, so
     * those paths rely on createView having run first; the click listener that reaches them is
     * itself only set in createView.
     */
    private var quitButton: TextView? = null
    /**
     * Only made visible by updateQuitTip; every use is a safe call, so a layout without this view
     * simply skips the tip.
     */
    private var quitDisableTip: TextView? = null
    private var transmitting = false

    /**
     * Handles the member picker's result. It acts only when both the action and the
     * activity_identify extra match what showExternalOwnerQuitDialog put on the picker intent, so
     * other broadcasts with the same action are ignored.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(receiverContext: Context, intent: Intent) {
            if ("com.workapp.choose.people.from.group.member" == intent.action
                    && "ACTIVITY_IDENTIFY_TRANSMIT" == intent.getStringExtra("activity_identify")) {
                val userIdentityObjects = intent
                        .getParcelableArrayListExtra<UserIdentityObject>("choose_user_identities")
                // A missing or empty selection returns silently, before any loading dialog is
                // shown.
                if (userIdentityObjects == null || userIdentityObjects.isEmpty()) {
                    return
                }
                // Only the first chosen identity is used, matching the count_limit of 1 given to
                // the picker.
                val uid = userIdentityObjects[0].uid
                // Checked before showing loading, so a missing conversation never leaves a loading
                // dialog open.
                if (context == null || context.conversation == null) {
                    return
                }
                // Every outcome below must call hideLoadingDialog: the updateOwner success and
                // failure callbacks do, and so does a failed message build.
                showLoadingDialog2()
                // The transfer takes two steps: build a transmitConversation system message for
                // this conversation, then pass it into updateOwner along with the chosen uid.
                ConversationTools.getInstance().buildSystemMessageAsync(
                    context.conversation.conversationId(),
                    ConversationUtils.getTag(
                        context.conversation),
                    UserEngineInterface.getInterfaceImpl().getCurrentUid(), null,
                    ConversationTools.BuildPurpose.transmitConversation,
                    object : Callback<Message> {
                        override fun onProgress(data: Message?, progress: Int) {}
                        override fun onSuccess(data: Message?) {
                            val conversation = context.conversation
                            // The inner callback is wrapped through EventButler.newCallback
                            // together with the activity before updateOwner receives it.
                            conversation.updateOwner(uid,
                                data,
                                (Doraemon.getArtifact("EVENTBUTLER") as EventButler).newCallback(
                                    object : Callback<Void?> {
                                        override fun onSuccess(data: Void?) {
                                            AndTools.showToast(R.string.conversation_transmit_success)
                                            hideLoadingDialog()
                                            // 更新群主ID
                                            val localExtras: MutableMap<String, String> = context.conversation.localExtras()
                                            localExtras["owner_id"] = uid.toString()
                                            context.conversation.updateLocalExtras(localExtras)
                                        }

                                        override fun onProgress(
                                            data: Void?,
                                            progress: Int
                                        ) {
                                        }

                                        override fun onException(
                                            code: String,
                                            reason: String
                                        ) {
                                            // On failure only a toast is shown and loading
                                            // dismissed; local extras keep the old owner_id.
                                            AndTools.showToast(R.string.conversation_transmit_error)
                                            hideLoadingDialog()
                                        }
                                    }, Callback::class.java, context
                                        .activity) as Callback<Void?>)
                        }

                        // A failed message build dismisses loading and logs code and reason but
                        // shows no toast, unlike the quit path, which toasts.
                        override fun onException(code: String, reason: String) {
                            hideLoadingDialog()
                            TraceUtils.logTraceError(
                                "im", null, StringUtils.concat(
                                    arrayOf("OwnerManager buildSystemMessageAsync s:", code, " s1:", reason)))
                        }
                    })
            }
        }
    }

    override fun createView(): View {
        // The view is built once and cached. Later calls return it without re-inflating,
        // re-evaluating quit state or registering the receiver again.
        if (view != null) {
            return view
        }
        view = LayoutInflater.from(context.activity).inflate(R.layout.con_setting_menu_item_quit,
            null)
        quitButton = view.findViewById(R.id.conversation_setting_quit_plugin)
        quitButton!!.setText(R.string.conversation_quit)
        quitDisableTip = view.findViewById(R.id.tv_quit_disable_tip_plugin)
        // This is the only call to updateQuitState here, so the button state and tip reflect the
        // conversation as it was when the view was created.
        updateQuitState()
        quitButton!!.setOnClickListener { showQuitConfirm() }
        // Paired with the unregister in onRefresh. LocalBroadcastManager.getInstance resolves to
        // the application context, so the activity here and the application there reach the same
        // manager.
        LocalBroadcastManager.getInstance(context.activity).registerReceiver(
            receiver, IntentFilter("com.workapp.choose.people.from.group.member"))
        return view
    }

    /**
     * Enabled state and text colour change together, so a disabled row also reads as grey.
     */
    private fun setQuitEnabled(enabled: Boolean) {
        quitButton!!.setEnabled(enabled)
        quitButton!!.setTextColor(ContextUtils.getColor(
            if (enabled) R.color.text_color_black else R.color.text_color_gray))
    }

    /**
     * 更新退出按钮状态
     */
    private fun updateQuitState() {
        // Without a conversation the button keeps whatever state the inflated layout gives it.
        if (context.conversation == null) {
            return
        }

        // Both checks in this method only ever disable the button and neither re-enables it, so
        // the quit button ends up disabled if either check matches.
        if (ConversationUtils.isQuitDisabled(context.conversation)) {
            setQuitEnabled(false)
        }

        // 组织群、单位群不允许退出，并显示提示
        val ext = context.conversation.extension()
        // These two group types disable the button and also show the explanatory tip, whereas
        // isQuitDisabled alone disables it without a tip.
        if (ConversationUtil.isGroupTypeZero(ext)
            || ConversationUtil.isGroupTypeOne(ext)) {
            setQuitEnabled(false)
            updateQuitTip()
        }
    }

    /**
     * 更新组织群，单位群 stick tip显示
     */
    private fun updateQuitTip() {
        // The clickable suffix is appended only when this configured URL is non-empty; otherwise
        // the tip is plain text.
        val url = FlavorConfigUtils.getString(R.string.organization_or_unit_group_intro_url)
        quitDisableTip?.setVisibility(View.VISIBLE)
        val tipText: String = context.activity.getString(
            R.string.im_strict_group_setting_quit_tips)
        val spannableStringBuilder = SpannableStringBuilder(tipText)
        if (!url.isNullOrEmpty()) {
            val more: String = context.activity.getString(
                R.string.external_group_type_tips_more)
            spannableStringBuilder.append(more)
            // The span covers exactly the appended suffix: with a 20-character tip and a
            // 4-character suffix it runs from 20 to 24.
            spannableStringBuilder.setSpan(
                object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        // The link is drawn as blue text without an underline.
                        ds.setColor(context.activity.resources.getColor(
                            R.color.text_color_blue))
                        ds.setUnderlineText(false)
                    }

                    override fun onClick(widget: View) {
                        // The click is passed to the app-wide URL click listener together with the
                        // activity.
                        val urlClickListener = DingtalkBase.getInstance().getUrlClickListener()
                        urlClickListener.onUrlClick(context.activity, url)
                    }
                }, tipText.length, spannableStringBuilder.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        quitDisableTip?.setText(spannableStringBuilder)
        // LinkMovementMethod lets the ClickableSpan receive taps; it is set even when no span was
        // added.
        quitDisableTip?.setMovementMethod(LinkMovementMethod.getInstance())
    }

    /**
     * 显示退出提示
     */
    private fun showQuitConfirm() {
        // An owner of a group that this fully qualified ConversationUtils (not the imported one of
        // the same name) does not treat as plain is sent to the transfer dialog. Every other user,
        // including owners of plain groups, gets the normal confirmation.
        if (context.conversation.ownerId == UserEngineInterface.getInterfaceImpl().getCurrentUid()
            && !com.alibaba.android.dingtalkim.utils.ConversationUtils
                    .isPlainGroup(context.conversation)) {
            showExternalOwnerQuitDialog()
            return
        }
        val builder = DDAppCompatAlertDialog.Builder(context.activity)
        builder.setMessage(R.string.conversation_quit_tip)
            .setNegativeButton(R.string.cancel) { dialog, which -> }.setPositiveButton(
                R.string.sure) { dialog, which ->
                showProgress(R.string.conversation_quit_ing)
                // Disabled while the quit is in progress to block repeat taps; each callback below
                // turns it back on.
                quitButton!!.setEnabled(false)
                DoraemonTools.getStatistics().ctrlClicked("Quitgroup_GroupSetting_Click")
                val openId = AuthService.getInstance().getOpenId()
                val removeUserOpenIds: MutableList<Long> = ArrayList(
                    1)
                removeUserOpenIds.add(openId)
                val conversationId: String = context.conversation.conversationId()
                // Quitting also takes two steps: build a quit system message, then pass it into
                // quitSilent.
                ConversationTools.getInstance()
                    .buildSystemMessageAsync(conversationId,
                        ConversationUtils.getTag(
                            context.conversation),
                        UserEngineInterface.getInterfaceImpl().getCurrentUid(),
                        null, ConversationTools.BuildPurpose.quit,
                        object : Callback<Message> {
                            override fun onProgress(
                                data: Message?,
                                progress: Int
                            ) {

                            }

                            override fun onSuccess(data: Message?) {
                                // The callback is wrapped through EventButler.newCallback with the
                                // activity, as in the transfer path.
                                context.conversation.quitSilent(data,
                                    (Doraemon.getArtifact(
                                        "EVENTBUTLER") as EventButler)
                                        .newCallback(object : Callback<Void?> {
                                            override fun onSuccess(data: Void?) {
                                                hideProgress()
                                                if (quitButton != null) {
                                                    quitButton?.setEnabled(true)
                                                }
                                                // After a successful quit the user is sent to the
                                                // home page and this activity is finished, because
                                                // the conversation has been left.
                                                MainModuleInterface.getInterfaceImpl()
                                                    .nav2HomePage(context.activity, null)
                                                context.activity.finish()
                                            }

                                            override fun onProgress(
                                                data: Void?, progress: Int) {
                                            }

                                            override fun onException(
                                                code: String?,
                                                reason: String?) {
                                                IMTraceUtils.trace(
                                                    "IMConversationSettingMenuPlugin",
                                                    arrayOf(
                                                        "quit silent conversation exception code=",
                                                        code, ",reason=",
                                                        reason))
                                                hideProgress()
                                                if (quitButton != null) {
                                                    quitButton?.setEnabled(true)
                                                }
                                                // Code 101002 still logs, hides progress and
                                                // re-enables the button, but shows no error toast;
                                                // any other code shows its code and reason.
                                                if ("101002" != code) {
                                                    AndTools.showErrorToast(code, reason)
                                                }
                                            }
                                        }, Callback::class.java, context.activity) as Callback<Void?>)
                            }

                            // A failed message build shows a generic try-later toast instead of
                            // the returned code and reason.
                            override fun onException(code: String?, reason: String?) {
                                IMTraceUtils.trace("IMConversationSettingMenuPlugin",
                                    arrayOf(
                                        "quit conversation build system msg exception code=", code,
                                        ",reason=", reason))
                                hideProgress()
                                if (quitButton != null) {
                                    quitButton?.setEnabled(true)
                                }
                                AndTools.showToast(R.string.dt_operation_failed_try_later)
                            }
                        })
            }
        builder.setLifeCycleEnabled(true).show()
    }

    /**
     * 外部群群主退出群提示
     */
    private fun showExternalOwnerQuitDialog() {
        val builder = DDAppCompatAlertDialog.Builder(context.activity)
        // The positive button does not quit. It only opens the member picker, and the result comes
        // back later through receiver.
        builder.setMessage(R.string.im_external_group_owner_quit_tips)
            .setNegativeButton(R.string.cancel) { dialog, which -> }
            .setPositiveButton(R.string.conversation_transmit
            ) { dialog, which ->
                transmitting = true
                (Doraemon.getArtifact(
                    "NAVIGATOR") as Navigator).from(
                    context.activity).to("https://qr.dingtalk.com/group_chat_member_new.html",
                    { intent: Intent ->
                        intent.putExtra("conversation_id",
                            context.conversation.conversationId())
                        // receiver reads only index 0 of the result, which matches this limit of
                        // 1.
                        intent.putExtra("count_limit", 1)
                        intent.putExtra("filter_myself", true)
                        // This value must equal the one receiver checks, or the picker's broadcast
                        // is ignored.
                        intent.putExtra("activity_identify", "ACTIVITY_IDENTIFY_TRANSMIT")
                    })
            }
        builder.setLifeCycleEnabled(true).show()
    }

    /**
     * Loading is shown only when the activity is a DingtalkBaseActivity; otherwise nothing
     * appears, and hideLoadingDialog likewise does nothing.
     */
    private fun showLoadingDialog2() {
        val activity = context.activity
        if (activity is DingtalkBaseActivity) {
            activity.showLoadingDialog()
        }
    }

    private fun hideLoadingDialog() {
        val activity = context.activity
        if (activity is DingtalkBaseActivity) {
            activity.dismissLoadingDialog()
        }
    }

    /**
     * The row's layout id also serves as its menu id.
     */
    override fun getMenuId(): Int {
        return R.layout.con_setting_menu_item_quit
    }

    /**
     * Once this runs, picker results are no longer delivered to receiver, because the cached view
     * returned by createView does not register it again.
     */
    override fun onRefresh() {
        super.onRefresh()
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication())
            .unregisterReceiver(receiver)
    }
}
