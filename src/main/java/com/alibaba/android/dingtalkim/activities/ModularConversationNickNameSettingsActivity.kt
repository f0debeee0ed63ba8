/*
 * Lets the user edit their own nickname in one conversation. readIntent takes the conversation id
 * and a seed from the launching intent, and loadGroupNick fetches the current nick into the input
 * field and then focuses it. The save action trims and validates the text before sending it
 * through GroupNickService. Typing is limited by two filters, a character whitelist and a length
 * cap. A successful update refreshes the local nick copy, broadcasts the change locally with the
 * seed, and closes the screen.
 */
package com.alibaba.android.dingtalkim.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkbase.utils.TraceUtils
import com.alibaba.android.dingtalkbase.widgets.views.ClearableEditText
import com.alibaba.android.dingtalkim.IMBaseActivity
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.eventbus.EventButler
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.GroupNickObject
import com.alibaba.wukong.im.GroupNickService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.groupnick.ConvertPinyinManager

import java.util.regex.Pattern

class ModularConversationNickNameSettingsActivity : IMBaseActivity() {
    /**
     * Created in setupData; scheduleFocus dereferences it with !!, so it must exist before any
     * load callback arrives.
     */
    private var handler: Handler? = null
    private lateinit var nickEditText: ClearableEditText
    /**
     * Required: a missing value makes readIntent finish the activity.
     */
    private var conversationId: String? = null
    private lateinit var lengthFilter: InputFilter
    /**
     * Taken from the launching intent, 0 when absent, and echoed unchanged in the update
     * broadcast.
     */
    private var modifySeed = 0L


    /**
     * Enforced twice: by the LengthFilter while typing and again on the trimmed name in
     * onSaveClicked.
     */
    private val maxNickLength = 20
    private val saveMenuId = 1
    /**
     * nickFilter strips these from each inserted chunk before its character check, so they get
     * through even though the pattern would reject them. "(" and ")" are removed before "()" is
     * tried.
     */
    private val ignoredSymbols = arrayOf<CharSequence>(" ", "_", "-", "(", ")", "()", "——", "（", "）", "（）")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_conversation_nickname_setting)
        readIntent()
        // readIntent may already have called finish; returning here keeps loadGroupNick from
        // reaching conversationId!! with no id.
        if (isFinishing) {
            return
        }
        initViews()
        setupData()
    }

    private fun initViews() {
        nickEditText = findViewById<View>(R.id.et_group_chat_nickname) as ClearableEditText
        lengthFilter = InputFilter.LengthFilter(maxNickLength)
        // nickFilter runs before lengthFilter, so rejected chunks are dropped before the
        // 20-character cap is applied.
        nickEditText.filters = arrayOf(nickFilter, lengthFilter)
        mActionBar.setTitle(R.string.dt_im_conversation_settings_my_group_nick)
    }

    private val nickFilter: InputFilter = object : InputFilter {
        // Matches any character that is not an ASCII letter, digit, underscore or in the CJK
        // ideograph range.
        var pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]")
        // Returns null to accept the inserted text exactly as typed, or "" to drop the whole
        // chunk. Example: "a b" loses its space to become "ab", nothing matches, so null keeps "a
        // b" with its space; "a!" still contains "!", so "" rejects both characters.
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            var src = source.toString()
            for (symbol in getIgnoredSymbols(this@ModularConversationNickNameSettingsActivity)) {
                if (src.contains(symbol)) {
                    src = src.replace(symbol.toString(), "", true)
                }
            }
            val input: CharSequence = src
            // A chunk made only of ignored symbols, or an empty source as on deletion, is accepted
            // unchanged.
            if (TextUtils.isEmpty(input)) {
                return null
            }
            val matcher = pattern.matcher(input)
            return if (!matcher.find()) {
                null
            } else ""
        }
    }

    private fun readIntent() {
        if (null == intent) {
            finish()
            return
        }
        conversationId = intent.getStringExtra("conversation_id")
        if (TextUtils.isEmpty(conversationId)) {
            // 没有会话Id这个Activity就什么都做不了，无需存在。
            finish()
        }
        modifySeed = intent.getLongExtra("intent_key_modify_group_nick_seed", 0)
    }

    private fun setupData() {
        // Must come before loadGroupNick, whose callbacks end in scheduleFocus.
        handler = Handler()
        loadGroupNick()
    }

    private fun loadGroupNick() {
        // Looks up the current user's nick in this conversation. Both success and failure end by
        // scheduling focus on the field.
        IMEngine.getIMService(GroupNickService::class.java).getGroupNick(
                conversationId!!, UserEngineInterface.getInterfaceImpl().currentUid,
                object : Callback<GroupNickObject?> {
                    override fun onProgress(nick: GroupNickObject?, progress: Int) {}
                    override fun onSuccess(nick: GroupNickObject?) {
                        onGroupNickLoaded(nick)
                    }

                    private fun onGroupNickLoaded(nick: GroupNickObject?) {
                        // A null or empty nick leaves the field untouched. Otherwise the text is
                        // set and the cursor goes after the last character.
                        if (nick != null && !TextUtils.isEmpty(nick.groupNick)) {
                            getNickEditText(this@ModularConversationNickNameSettingsActivity).setText(nick.groupNick)
                            getNickEditText(this@ModularConversationNickNameSettingsActivity).setSelection(
                                    getNickEditText(this@ModularConversationNickNameSettingsActivity).text.length
                            )
                        }
                        requestNickFocus(this@ModularConversationNickNameSettingsActivity)
                    }

                    override fun onException(code: String?, reason: String?) {
                        // On failure the field is cleared, so the user starts from an empty nick.
                        getNickEditText(this@ModularConversationNickNameSettingsActivity).setText("")
                        requestNickFocus(this@ModularConversationNickNameSettingsActivity)
                    }
                }
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation finishes the screen through onBackPressed and reports the item as not
            // consumed.
            android.R.id.home -> {
                onBackPressed()
                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back closes the screen directly without saving.
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.actbar_textview, null)
        val menuText = view?.findViewById<View>(R.id.tv_ok) as TextView
        menuText.setText(R.string.dt_im_modify_group_nick_save)
        menuText.setTextColor(DinggovAppContext.getApplication().resources.getColor(R.color.taurus_standard_color_black))
        // The custom action view handles its own taps, so save starts from this listener rather
        // than through onOptionsItemSelected.
        menuText.setOnClickListener { onSaveClicked() }
        val item = menu.add(Menu.NONE, saveMenuId, Menu.NONE, R.string.dt_im_modify_group_nick_save)
        item.actionView = view
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Trims the text, checks the network and the length, then saves. Any failed check shows a
     * toast and returns before the loading dialog appears.
     */
    private fun onSaveClicked() {
        // 去掉首尾的空白字符
        var name = nickEditText.text.toString()
        var i = name.length - 1
        var j = 0
        var trimFirst = true
        // Two-pointer trim of characters at or below U+0020: j moves right past leading ones, then
        // i moves left past trailing ones. Example: " ab\t" gives j=1 and i=2, so the substring is
        // "ab". An all-blank field ends with j past i and an empty name.
        while (j <= i) {
            val len = if (trimFirst) j else i
            val containsChar = name[len].toInt() <= ' '.toInt()
            if (trimFirst) {
                if (!containsChar) {
                    trimFirst = false
                } else {
                    j++
                }
            } else {
                if (!containsChar) {
                    break
                } else {
                    i--
                }
            }
        }
        name = name.subSequence(j, i + 1).toString()
        // An empty name skips this block and goes on to the network check.
        if (name.isNotEmpty()) {
            var k = name.length - 1
            var l = 0
            var trimLast = true
            while (l <= k) {
                val containsChar = name[if (trimLast) l else k].toInt() <= ' '.toInt()
                if (trimLast) {
                    if (!containsChar) {
                        trimLast = false
                    } else {
                        l++
                    }
                } else {
                    if (!containsChar) {
                        break
                    } else {
                        k--
                    }
                }
            }
            val str = name.subSequence(l, k + 1).toString()
            if (str.isEmpty()) {
                // 输入全部是空格或空白字符
                Toast.makeText(this@ModularConversationNickNameSettingsActivity,
                        DinggovAppContext.getApplication().resources.getString(R.string.dt_im_group_nick_space_limit_tip),
                        Toast.LENGTH_SHORT).show()
                return
            }
        }
        // When offline, the save stops here with a network-error toast and nothing is sent.
        if (!AndTools.isNetworkAvailable(application)) {
            AndTools.showToast(R.string.network_error)
            return
        }
        // Measured on the trimmed name, so leading or trailing blanks do not count toward the
        // 20-character limit.
        if (name.length > maxNickLength) {
            Toast.makeText(this@ModularConversationNickNameSettingsActivity,
                    DinggovAppContext.getApplication().resources.getString(R.string.dt_im_group_nick_too_long_tip),
                    Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The dialog stays up until the callback's success or failure path dismisses it.
        showLoadingDialog()
        val nick = GroupNickObject()
        nick.conversationId = conversationId
        nick.openId = UserEngineInterface.getInterfaceImpl().currentUid
        nick.groupNick = name
        // The pinyin form is computed locally from the trimmed name and sent along with it.
        nick.groupNickPinyin = ConvertPinyinManager.getInstance().convert2Pinyin(name)
        val groupNickService = IMEngine.getIMService(GroupNickService::class.java)
        // The anonymous callback goes through the EVENTBUTLER artifact's newCallback, together
        // with the Callback interface and this activity. updateGroupNick receives the returned
        // object.
        val callback = (Doraemon.getArtifact("EVENTBUTLER") as EventButler).newCallback(
                object : Callback<Void?> {
                    override fun onProgress(data: Void?, progress: Int) {}
                    override fun onSuccess(data: Void?) {
                        onUpdated(data)
                    }

                    override fun onException(code: String, reason: String) {
                        dismissLoadingDialog()
                        // Logs code and reason joined by a dash, then shows the reason text to the
                        // user.
                        TraceUtils.logTraceError("im", "updategroupnick fail:", StringUtils.concat(arrayOf(code, "-", reason)))
                        AndTools.showToastMessage(reason)
                    }

                    private fun onUpdated(data: Void?) {
                        // Updates the local group nick copy first, then sends a local broadcast
                        // carrying modifySeed, and only then dismisses the dialog and closes the
                        // screen.
                        IMEngine.getIMService(GroupNickService::class.java)
                                .updateLocalGroupNicks(listOf(nick), null, true)
                        val intent = Intent("action_group_nick_updated")
                        intent.putExtra("intent_key_modify_group_nick_seed", modifySeed)
                        LocalBroadcastManager.getInstance(this@ModularConversationNickNameSettingsActivity).sendBroadcast(intent)
                        dismissLoadingDialog()
                        finish()
                    }
                }, Callback::class.java, this
        ) as Callback<Void>
        groupNickService.updateGroupNick(
                nick, callback
        )
    }

    private fun scheduleFocus() {
        // Focus and the soft keyboard are requested 300 ms later through the handler, not at once.
        handler!!.postDelayed({
            focusNickEditText(
                    this@ModularConversationNickNameSettingsActivity
            )
        }, 300)
    }

    /**
     * Helpers that reach the activity's private members through an explicit instance; the
     * anonymous filter and callbacks use them.
     */
    companion object {
        private fun focusNickEditText(activity: ModularConversationNickNameSettingsActivity) {
            activity.nickEditText.requestFocus()
            AndTools.showSoftInput(activity, activity.nickEditText)
        }

        private fun getNickEditText(activity: ModularConversationNickNameSettingsActivity): ClearableEditText {
            return activity.nickEditText
        }

        private fun requestNickFocus(activity: ModularConversationNickNameSettingsActivity) {
            activity.scheduleFocus()
        }

        private fun getIgnoredSymbols(activity: ModularConversationNickNameSettingsActivity): Array<CharSequence> {
            return activity.ignoredSymbols
        }
    }
}
