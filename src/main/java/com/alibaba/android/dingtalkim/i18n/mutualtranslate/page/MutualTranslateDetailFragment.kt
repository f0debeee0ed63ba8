/*
 * Shows the corrections made to one message's translation in a list inside the landing dialog. The
 * adapter wraps the `corrections` list. Each load clears and refills that list, then notifies the
 * adapter. The first load runs in onActivityCreated, and later loads run when the extension change
 * manager reports a new correction version. The fragment registers with that manager once its
 * activity is created and unregisters in onDestroy, so no callbacks reach it after that.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate.page

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.Util
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionModel
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.TranslateMutualCorrectRpc
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.versionchange.MutualTranslateExtensionChangeManager
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.versionchange.MutualTranslateExtensionChangeManager.DataUpdatedListener
import com.alibaba.wukong.im.Message

class MutualTranslateDetailFragment : AbstractMutualTranslateLandingFragment(),
  DataUpdatedListener {
  private val correctionBizKey = "i18n_Correction"
  /**
   * Sent as the page size of the single request each load makes, so at most this many corrections
   * are asked for.
   */
  private val pageSize = 100L
  /**
   * The adapter is built on this same list instance, so the list is only changed in place and then
   * followed by notifyDataSetChanged.
   */
  private val corrections: MutableList<CorrectionModel>
  private val correctionAdapter: MutualTranslateDetailCorrectionListAdapter
  private lateinit var listView: ListView

  init {
    corrections = ArrayList()
    correctionAdapter = MutualTranslateDetailCorrectionListAdapter(corrections)
  }

  override fun createContentView2(context: Context, dialog: Dialog): View {
    val contentView = super.createContentView2(context, dialog)!!
    listView = contentView.findViewById<View>(R.id.lv_mutual_translation_list) as ListView
    listView.setOnTouchListener(object : View.OnTouchListener{
      override fun onTouch(view: View, event: MotionEvent): Boolean {
        // canScrollVertically(-1) is false when the list is at its top. The parent is then allowed
        // to take the gesture, for example to drag the dialog. Otherwise the list keeps the
        // gesture so it can scroll.
        if (!listView.canScrollVertically(-1)) {
          // 允许parent拦截事件
          listView.requestDisallowInterceptTouchEvent(false);
        } else {
          // 禁止parent拦截事件,从而listview可以响应滑动事件
          listView.requestDisallowInterceptTouchEvent(true);
        }

        // Returning false leaves the event to the ListView's own handling; this listener only
        // changes who may intercept it.
        return false
      }
    })
    return contentView
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_group_mutual_translate_detail
  }

  override fun getTitle(): String {
    return getString(R.string.dt_i18n_group_mutual_translate_correction_detail_title)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // The adapter is attached before loading starts, so the notifyDataSetChanged in the callback
    // refreshes a list that is already bound.
    listView.adapter = correctionAdapter
    loadCorrectionDetails(mMessage)
    MutualTranslateExtensionChangeManager.addDataUpdatedListener(this)
  }

  override fun showProvideState() {
    super.showProvideState()
    listView.visibility = View.VISIBLE
  }

  override fun showEditState() {
    super.showEditState()
    listView.visibility = View.GONE
  }

  override fun onDestroy() {
    // The listener is removed before the fragment is torn down, so no correction reload targets a
    // destroyed view.
    MutualTranslateExtensionChangeManager.removeDataUpdatedListener(this)
    super.onDestroy()
  }

  private fun loadCorrectionDetails(message: Message) {
    // Each load requests with correction id 0 and pageSize, so it fetches one page and never
    // appends further pages.
    val correctionId = 0L
    TranslateMutualCorrectRpc.getCorrectionDetails(message.conversation().conversationId(), message.messageId(), correctionId, pageSize,
      object :
        ApiEventListener<List<CorrectionModel>> {
        override fun onDataReceived(list: List<CorrectionModel>?) {
          handleCorrections(list)
        }

        override fun onException(code: String, reason: String) {
          // On failure the error is only logged, and the list keeps whatever it showed before.
          Util.logError("getCorrectionDetails.onException", 101, "$code, $reason]")
        }

        override fun onProgress(data: Any?, progress: Int) {}

        // A null result leaves the list empty, because the old items are cleared first.
        private fun handleCorrections(list: List<CorrectionModel>?) {
          corrections.clear()
          if (list != null) {
            corrections.addAll(list)
          }
          correctionAdapter.notifyDataSetChanged()
        }
      })
  }

  /**
   * Request version changes need no action on this page.
   */
  override fun onRequestVersionChanged(message: Message) {}
  /**
   * The manager calls this on the main looper and passes the message whose extension changed; that
   * message is the one reloaded.
   */
  override fun onCorrectionVersionChanged(message: Message) {
    loadCorrectionDetails(message)
  }
}
