/*
 * Base bottom-sheet page that shows a message's original text next to its automatic translation
 * and lets the user type and submit a corrected translation. The message arrives serialized in the
 * fragment arguments. Once the activity is created, the message is checked, its texts fill the
 * views, and the page starts in a provide state where only the provide button is visible. Tapping
 * provide switches to an edit state with the text field, commit and cancel. Commit sends the text
 * through MutualTranslateBiz.makeCorrection and closes the page on success, while cancel returns
 * to the provide state. Subclasses supply the layout.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate.page

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.MutualTranslateBiz
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.Util
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

abstract class AbstractMutualTranslateLandingFragment : DtFullScreenBottomDialogFragment() {

    private lateinit var mOriginalTextView: TextView
    private lateinit var mAutoTranslationTextView: TextView
    private lateinit var mMutualTranslationEditTextParentView: View
    private lateinit var mMutualTranslationEditText: EditText
    private lateinit var mProvideMutualTranslationButton: View
    private lateinit var mCommitButton: View
    private lateinit var mCancelButton: View
    protected lateinit var mMessage: Message

    private val correctionTag = "i18n_Correction"

    /**
     * Called from the parent's createContentView to look up every view id in the subclass layout.
     * The edit text is searched only inside its card parent, so the layout must nest it there.
     * None of the lateinit view fields can be used until this has run.
     */
    override fun createChildContentView(context: Context, dialog: Dialog): View {
        val rootView = LayoutInflater.from(context).inflate(getLayoutId(), null)
        mOriginalTextView = rootView.findViewById<TextView>(R.id.tv_original)
        mAutoTranslationTextView = rootView.findViewById<TextView>(R.id.tv_auto_translation)
        mMutualTranslationEditTextParentView = rootView.findViewById(R.id.cv_mutual_translation)
        mMutualTranslationEditText = mMutualTranslationEditTextParentView.findViewById<EditText>(R.id.et_mutual_translation)
        mProvideMutualTranslationButton = rootView.findViewById<View>(R.id.bt_provide_mutual_translation)
        mCommitButton = rootView.findViewById<View>(R.id.bt_commit_mutual_translation)
        mCancelButton = rootView.findViewById<View>(R.id.bt_cancel_mutual_translate)
        return rootView
    }

    override fun getTitle(): String {
        return getString(R.string.dt_i18n_group_mutual_translate_correction_not_understand_title)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Requires an argument bundle that holds a serialized Message under this key. A missing
        // bundle or a value of the wrong type throws here instead of showing the error page.
        mMessage = arguments!!.getSerializable("intent_key_message") as Message
        // Only reply messages (1205) and text messages (1) can be corrected
        if (mMessage.messageContent().type() != 1205
            && mMessage.messageContent().type() != 1
        ) {
            showError()
            return
        }

        // Reply content supplies its reply text and plain text content supplies its text; the type
        // check above ensures one of the two casts applies.
        val originalTextContent =
            if (mMessage.messageContent().type() == 1205) {
                (mMessage.messageContent() as MessageContent.ReplyMessageContent).getReplyText()
            } else {
                (mMessage.messageContent() as MessageContent.TextContent).text()
            }

        val localExtra = mMessage.localExtras()
        // The automatic translation is read from the message's local extras under the "translate"
        // key. With no extras the value is null, and the check below then shows the error view.
        val autoTranslationContent = localExtra?.get("translate")
        // If either text is empty, the error view is shown and the method returns before click
        // listeners are bound, so the buttons stay inert.
        if (StringUtils.isEmpty(originalTextContent) || StringUtils.isEmpty(autoTranslationContent)) {
            showError()
            return
        }
        mOriginalTextView.setText(originalTextContent)
        mAutoTranslationTextView.setText(autoTranslationContent)

        showProvideState()
        bindClickListeners()
    }

    /**
     * Open so subclasses can add or replace handlers; an override that skips super leaves the
     * default buttons without listeners.
     */
    protected open fun bindClickListeners() {
        mProvideMutualTranslationButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showEditState()
            }
        })
        mCommitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val correctionText = mMutualTranslationEditText.text.toString()
                // An empty entry only shows a toast, and nothing is sent.
                if (StringUtils.isEmpty(correctionText)) {
                    DtToastTool.showToast(ContextUtils.getString(R.string.dt_i18n_translation_correction_empty_hint), 100)
                    return
                }
                MutualTranslateBiz.makeCorrection(
                    mMessage,
                    correctionText,
                    object : ApiEventListener<Void> {
                        // Success dismisses the whole dialog. On failure the page stays in the
                        // edit state with the typed text kept, and only a log entry is written.
                        override fun onDataReceived(data: Void?) {
                            dismiss()
                        }

                        override fun onException(errorCode: String?, reason: String?) {
                            Util.logError(
                                "makeCorrection.onException",
                                101,
                                "$errorCode, $reason]"
                            )
                        }

                        override fun onProgress(data: Any?, progress: Int) {}
                    })
            }
        })
        mCancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showProvideState()
            }
        })
    }

    /**
     * Both the initial layout and the layout after cancel: only the provide button shows. Cancel
     * does not clear the edit text, so opening the edit state again shows the earlier draft.
     */
    protected open fun showProvideState() {
        mMutualTranslationEditTextParentView.visibility = View.GONE
        mProvideMutualTranslationButton.visibility = View.VISIBLE
        mCommitButton.visibility = View.GONE
        mCancelButton.visibility = View.GONE
    }

    protected open fun showEditState() {
        mMutualTranslationEditTextParentView.visibility = View.VISIBLE
        mProvideMutualTranslationButton.visibility = View.GONE
        mCommitButton.visibility = View.VISIBLE
        mCancelButton.visibility = View.VISIBLE
    }

    /**
     * Layout resource inflated by createChildContentView; it must define every id looked up there.
     */
    abstract fun getLayoutId(): Int

}
