/*
 * Renders the chat translation settings screen as the view half of a presenter contract. The
 * presenter is created along with the activity, reads the launching intent in onCreate and
 * refreshes state in every onResume. User input flows from click and checkbox listeners into
 * presenter methods, and the presenter pushes state back through the setters, dialogs and
 * navigation methods here. Receive and send settings each have a toggle plus two rows that are
 * visible only while that toggle is on. An agreement checkbox, with a tappable link and
 * confirmation dialogs, is tied to the feature.
 */
package com.alibaba.android.dingtalkim.activities.aitranslate.setting

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.ToggleButton
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.uidic.forms.Item
import com.alibaba.android.dingtalkbase.utils.span.LinkClickableSpan
import com.alibaba.android.dingtalkim.IMBaseActivity
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkui.dialog.DtAlertDialogFragment
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.dingtalk.launcherbase.MainModuleInterface
import com.alibaba.doraemon.navigator.IntentRewriter

class AISettingActivity: IMBaseActivity(), View.OnClickListener, AISettingContract.View {


    private lateinit var aboutView: TextView

    private lateinit var agreeCheckBox: CheckBox

    private lateinit var receiveMsgTransSwitch: ToggleButton

    /**
     * Each row is a forms Item whose current value appears in its own inner tip text view.
     */
    private lateinit var receiveLanguageFromView: Item
    private lateinit var receiveLanguageFromTextView: TextView
    private lateinit var receiveLanguageShowView: Item
    private lateinit var receiveLanguageShowTextView: TextView

    private lateinit var sendMsgTransSwitch: ToggleButton

    private lateinit var sendLanguageFromView: Item
    private lateinit var sendLanguageFromTextView: TextView
    private lateinit var sendLanguageShowView: Item
    private lateinit var sendLanguageShowTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_trans_setting)
        mActionBar.setTitle(getString(R.string.dt_im_chat_translate_setting_title))

        val intent = intent
        // Runs before bindViews, so nothing the presenter does here may call the view setters;
        // their lateinit views are still unassigned and would throw.
        presenter.initFromIntent(intent)

        bindViews()
        setupUserAgreement()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, after the views exist, so the screen is
        // refreshed from the presenter each time.
        presenter.onStart()
    }

    /**
     * Initialized while the activity is being constructed, so the presenter receives this view
     * before onCreate has bound any widget.
     */
    private val presenter: AISettingContract.Presenter = AISettingPresenter(this, AISettingModel())

    private fun bindViews() {
        agreeCheckBox = findViewById(R.id.cb_agree_user_agreement)
        aboutView = findViewById(R.id.tv_auto_translate_about)

        receiveMsgTransSwitch = findViewById(R.id.ai_auto_trans_receive_setting_switch)
        receiveLanguageFromView = findViewById(R.id.ai_auto_trans_receive_language_from)
        // All four rows reuse one inner id, so each lookup is scoped to its row; an activity-wide
        // search would return the same first match for every row.
        receiveLanguageFromTextView = receiveLanguageFromView.findViewById(R.id.uidic_forms_item_tip_text)
        receiveLanguageShowView = findViewById(R.id.ai_auto_trans_receive_show)
        receiveLanguageShowTextView = receiveLanguageShowView.findViewById(R.id.uidic_forms_item_tip_text)

        sendMsgTransSwitch = findViewById(R.id.ai_auto_trans_send_setting_switch)
        sendLanguageFromView = findViewById(R.id.ai_auto_trans_send_language_from)
        sendLanguageFromTextView = sendLanguageFromView.findViewById(R.id.uidic_forms_item_tip_text)
        sendLanguageShowView = findViewById(R.id.ai_auto_trans_send_show)
        sendLanguageShowTextView = sendLanguageShowView.findViewById(R.id.uidic_forms_item_tip_text)

        // OnCheckedChangeListener also fires when setAgreementChecked changes the state in code,
        // so the presenter hears those changes too.
        agreeCheckBox.setOnCheckedChangeListener { _, isChecked -> run { presenter.onAgreementChanged(isChecked) } }
        // The toggles use click listeners, so only user taps reach the presenter; setReceiveSwitch
        // and setSendSwitch change them silently.
        receiveMsgTransSwitch.setOnClickListener(this)
        receiveLanguageFromView.setOnClickListener(this)
        receiveLanguageShowView.setOnClickListener(this)
        sendMsgTransSwitch.setOnClickListener(this)
        sendLanguageFromView.setOnClickListener(this)
        sendLanguageShowView.setOnClickListener(this)
    }

    private fun setupUserAgreement() {
        val span: LinkClickableSpan = object : LinkClickableSpan(resources.getColor(R.color.ui_common_blue1_color)) {
            override fun onClick(widget: View) {
                // Routes a tap on the link text into the same onClick branch as the about view's
                // id.
                this@AISettingActivity.onClick(aboutView)
            }
        }

        val agreeText = getString(R.string.dt_im_chat_translate_user_agreement)
        val proxyText = getString(R.string.dt_im_chat_translate_user_agreement_link_text)
        val spanStr = SpannableString(agreeText + proxyText)
        // Only the appended link text is clickable: with a 10-character agreement text and a
        // 4-character link text, the span covers indexes 10 to 14.
        spanStr.setSpan(span, agreeText.length, agreeText.length + proxyText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        aboutView.text = spanStr
        // Without LinkMovementMethod the span would be drawn but would never receive taps.
        aboutView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun isActive(): Boolean {
        return AndTools.isActivityActive(this)
    }

    override fun getContextResources(): Resources {
        return resources
    }

    override fun showMessage(content: String) {
        DtToastTool.showToast(content, 300)
    }

    override fun openUrl(url: String, args: Bundle?) {
        // Extras are added only when args is given; a null intent is passed through unchanged.
        DoraemonTools.getNavigator(this)
            .to(url, object : IntentRewriter {
                // Passes the arguments on to the target page
                override fun onIntentRewrite(intent: Intent?): Intent? {
                    if (args != null) intent?.putExtras(args)
                    return intent
                }
            })
    }

    override fun openPage(args: Bundle) {
        MainModuleInterface.getInterfaceImpl().nav2WebViewPage(this, args)
    }

    override fun setReceiveSwitch(open: Boolean) {
        // Rows are hidden with GONE, so they take no space while the toggle is off; setting
        // isChecked in code does not trigger onClick.
        if (open) {
            receiveMsgTransSwitch.isChecked = true
            receiveLanguageFromView.visibility = View.VISIBLE
            receiveLanguageShowView.visibility = View.VISIBLE
        } else {
            receiveMsgTransSwitch.isChecked = false
            receiveLanguageFromView.visibility = View.GONE
            receiveLanguageShowView.visibility = View.GONE
        }
    }

    override fun setSendSwitch(open: Boolean) {
        // Mirrors setReceiveSwitch for the send-side toggle and its two rows.
        if (open) {
            sendMsgTransSwitch.isChecked = true
            sendLanguageFromView.visibility = View.VISIBLE
            sendLanguageShowView.visibility = View.VISIBLE
        } else {
            sendMsgTransSwitch.isChecked = false
            sendLanguageFromView.visibility = View.GONE
            sendLanguageShowView.visibility = View.GONE
        }
    }

    override fun setReceiveLanguage(languageText: String) {
        receiveLanguageFromTextView.text = languageText
    }

    override fun setReceiveShowType(showTypeText: String) {
        receiveLanguageShowTextView.text = showTypeText
    }

    override fun setSendLanguage(languageText: String) {
        sendLanguageFromTextView.text = languageText
    }

    override fun setSendShowType(showTypeText: String) {
        sendLanguageShowTextView.text = showTypeText
    }

    override fun setAgreementChecked(checked: Boolean) {
        agreeCheckBox.isChecked = checked
    }

    override fun showAgreementWarning(message: String) {
        val builder = DtAlertDialogFragment.Builder(this, supportFragmentManager)
        // Back presses and outside taps cannot close this dialog, so confirming, which calls
        // onAgreementRejected, is how the user leaves it.
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.dt_common_confirm)) { dialog, which ->
            presenter.onAgreementRejected()
        }
        builder.show()
    }

    override fun showAgreementHint(message: String) {
        val builder = DtAlertDialogFragment.Builder(this, supportFragmentManager)
        // Also not cancelable: the user must pick agree, which calls onAgreementAccepted, or
        // disagree, which calls onAgreementRevoke.
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.dt_im_chat_auto_translate_setting_agreement_agree)) { dialog, which ->
            presenter.onAgreementAccepted()
        }
        builder.setNegativeButton(getString(R.string.dt_im_chat_auto_translate_setting_agreement_disagree)) { dialog, which ->
            presenter.onAgreementRevoke()
        }
        builder.show()
    }

    override fun onClick(v: View?) {
        // A ToggleButton has already flipped by the time its click listener runs, so isChecked is
        // the new state; a null view or an unknown id matches no branch.
        when (v?.id) {
            R.id.tv_auto_translate_about -> { presenter.onUserAgreementClick() }
            R.id.ai_auto_trans_receive_setting_switch -> { presenter.onReceiveSwitchChanged(receiveMsgTransSwitch.isChecked) }
            R.id.ai_auto_trans_receive_language_from -> { presenter.onReceiveLanguageClick() }
            R.id.ai_auto_trans_receive_show -> { presenter.onReceiveShowTypeClick() }
            R.id.ai_auto_trans_send_setting_switch -> { presenter.onSendSwitchChanged(sendMsgTransSwitch.isChecked) }
            R.id.ai_auto_trans_send_language_from -> { presenter.onSendLanguageClick() }
            R.id.ai_auto_trans_send_show -> { presenter.onSendShowTypeClick()  }
        }
    }
}
