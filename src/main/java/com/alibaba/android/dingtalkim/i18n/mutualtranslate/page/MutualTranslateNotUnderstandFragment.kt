/*
 * Offers a button that asks for a correction of the current message's translation. Clicking it
 * sends the request through MutualTranslateBiz. On success the user sees a toast and the dialog
 * closes; on failure the error is only logged. The button is visible in the provide state and
 * hidden in the edit state.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate.page

import android.app.Dialog
import android.content.Context
import android.view.View
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.MutualTranslateBiz
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.Util
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool

open class MutualTranslateNotUnderstandFragment : AbstractMutualTranslateLandingFragment() {
  private val correctionBizKey = "i18n_Correction"
  /**
   * Because it is lateinit, touching it before createContentView2 has run throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var notUnderstandButton: View

  override fun createContentView2(context: Context, dialog: Dialog): View {
    val contentView = super.createContentView2(context, dialog)!!
    notUnderstandButton = contentView.findViewById(R.id.bt_request_mutual_translation)
    return contentView
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_group_mutual_translate_not_understand_landing
  }

  override fun getTitle(): String {
    return getString(R.string.dt_i18n_group_mutual_translate_correction_not_understand_title)
  }

  /**
   * The handler is added here and reads notUnderstandButton, so it needs the content view to have
   * been created first.
   */
  override fun bindClickListeners() {
    super.bindClickListeners()
    notUnderstandButton.setOnClickListener {
      MutualTranslateBiz.makeCorrectionRequest(mMessage, object :
        ApiEventListener<Void> {
        override fun onDataReceived(v: Void?) {
          onRequestSent(v)
        }

        override fun onException(code: String, reason: String) {
          // The dialog stays open after a failure, so the user can press the button again.
          Util.logError("makeCorrectionRequest.onException", 101, "$code, $reason]")
        }

        override fun onProgress(data: Any?, progress: Int) {}

        // The request carries no payload, so `v` is not read; success alone triggers the toast and
        // dismiss.
        private fun onRequestSent(v: Void?) {
          DtToastTool.showToast(
            ContextUtils.getString(R.string.dt_i18n_translation_request_sent),
            100
          )
          dismiss()
        }
      })
    }
  }

  override fun showProvideState() {
    super.showProvideState()
    notUnderstandButton.visibility = View.VISIBLE
  }

  override fun showEditState() {
    super.showEditState()
    notUnderstandButton.visibility = View.GONE
  }
}
