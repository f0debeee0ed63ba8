/*
 * Lets the user edit the alias of a conversation. onCreate inflates the layout, finds the views
 * and then loads the conversation whose id comes in the intent. Only when that asynchronous load
 * succeeds and the conversation passes ConversationUtils.e is it stored and shown; any other
 * outcome closes the screen. The save button in the action bar calls saveAlias, which writes the
 * trimmed input through updateAlias and closes the screen. The conversation field stays null until
 * the load succeeds, so saving before then closes without updating anything.
 */
package com.alibaba.android.dingtalkim.chat.alias

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.utils.IntentUtils
import com.alibaba.android.dingtalkim.IMBaseActivity
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.imtools.CallbackWrapper
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine

/**
 * The activity is its own click listener for the save button it places in the action bar.
 */
class ConversationAliasActivity : IMBaseActivity(), View.OnClickListener {

    private var aliasInput: EditText? = null
    private var originTitleView: TextView? = null
    /**
     * Null until the load succeeds, so showAlias and saveAlias read it through safe calls.
     */
    private var conversation: Conversation? = null

    private companion object {
        private const val TAG: String = "ConversationAliasActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_conversation_alias)

        setActionBarTitle()

        initViews()

        loadConversation()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val actionButtonLayout = layoutInflater.inflate(R.layout.im_layout_actionbar_button, null)
        // Because the item uses a custom action view, taps reach this listener rather than
        // onOptionsItemSelected.
        actionButtonLayout.findViewById<View>(R.id.button).setOnClickListener(this)

        // The item id 1 is never checked; onClick identifies the save action by the button's view
        // id.
        menu?.add(0, 1, 0, R.string.and_save)?.apply {
            setActionView(actionButtonLayout)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.button) {
            saveAlias()
        }
    }

    private fun initViews() {
        aliasInput = findViewById(R.id.et_alias)
        originTitleView = findViewById(R.id.tv_input_origin_title)

        // A zero highlight color is transparent, so pressing the clickable span shows no
        // background flash.
        originTitleView?.highlightColor = 0
    }

    private fun setActionBarTitle() {
        mActionBar?.setTitle(getString(R.string.dt_im_conversation_alias))
    }

    private fun showAlias() {
        val alias: String? = conversation?.alias()

        // A missing or empty alias leaves the input as it is.
        if (!alias.isNullOrEmpty()) {
            aliasInput?.let {
                it.setText(alias)
                it.setSelection(it.length())
            }
        }

        showOriginTitle()
    }

    private fun showOriginTitle() {
        // 高亮支持点击的 "输入"
        val originTitle: String? = conversation?.originalTitle()
        // Two trailing spaces separate the formatted original title from the clickable word
        // appended after it.
        val prefixTitle: String = getString(R.string.dt_im_conversation_title_AT, originTitle) + "  "

        val alias: String = getString(R.string.dt_common_input)

        val title: SpannableStringBuilder = SpannableStringBuilder(prefixTitle)
                .append(alias)
        // Both spans cover just the appended word: a 10-character prefix followed by a 2-character
        // word gives the range 10 to 12.
        val start: Int = prefixTitle.length
        val end: Int = title.length
        title.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.ui_common_theme_text_color)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        title.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                // 去下划线
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                // Tapping the highlighted word copies the original title into the input, replacing
                // whatever was typed.
                aliasInput?.let {
                    it.setText(originTitle)
                    it.setSelection(it.length())
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        originTitleView?.let {
            it.setText(title)
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun loadConversation() {
        val cid: String? = IntentUtils.getStringExtra(intent, "conversation_id")

        // Without an id there is nothing to edit, so the screen closes after a trace entry.
        if (cid.isNullOrEmpty()) {
            IMTraceUtils.trace(TAG, "cid is null or empty")
            finish()

            return
        }

        // The object returned by DoraemonTools.wrap is cast to Callback<Conversation?> so that it
        // matches getConversation; the cast is unchecked.
        val callback = DoraemonTools.wrap(object : CallbackWrapper<Conversation>() {
            override fun onException(code: String?, reason: String?) {
                IMTraceUtils.trace(TAG, "getConversation failed, code=$code, reason=$reason")
                finish()
            }

            override fun onSuccess(conversation: Conversation?) {
                // A conversation that fails this check is never stored, so the conversation field
                // stays null and the screen closes.
                if (!ConversationUtils.e(conversation)) {
                    IMTraceUtils.trace(TAG, "not group conversation")
                    finish()

                    return // early return
                }

                this@ConversationAliasActivity.conversation = conversation

                // This runs only after the asynchronous load, so an existing alias replaces
                // anything typed before the load finished.
                showAlias()
            }
        }, Callback::class.java, this) as Callback<Conversation?>;

        IMEngine.getIMService(ConversationService::class.java)
                .getConversation(callback, cid);
    }

    private fun saveAlias() {
        var alias: String? = null;

        // Null or empty text leaves alias null; otherwise the text is trimmed, so input made only
        // of spaces becomes an empty string, not null.
        if (aliasInput?.text != null && aliasInput?.text?.length != 0) {
            alias = aliasInput?.text.toString().trim();
        }

        // No callback is passed, so the outcome of updateAlias is never observed and finish runs
        // at once.
        conversation?.updateAlias(alias, null);

        finish();
    }

}
