/*
 * Lets the user edit the remark name of one contact, whose staffId and current memo come in as
 * intent extras. The header's right item and the keyboard's done action both trim the text and
 * hand it to updateMemo, which asks ContactService to save it. Only a true result moves on to
 * broadcastMemoChange. That method looks the user up, first through UserService's getUsersByIds
 * and otherwise through listUsers on the io pool. It then writes the new memo into the unified
 * cache, sends a local INTENT_CHANGE_MEMO_ACTION broadcast and closes the screen. The edit field
 * must be bound in onCreate before any of these paths run.
 */
package com.alibaba.taurus.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.contact.ContactService
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.ui.widget.header.HeaderWidget
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.android.dingtalkui.utils.MainLooperHandler
import com.alibaba.taurus.user.core.cache.UnifyCacheManager
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition
import com.alibaba.taurus.user.interfaze.model.User
import com.alibaba.taurus.user.interfaze.service.UserService
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.utils.KeyBoardUtils
import com.alibaba.wukong.im.utils.ListUtils

class ProfileRemarkActivity : BaseActionBarActivity<IPresenter>(), HeaderWidget.OnItemClickListener {
    private var staffId: String? = null
    private var memo: String? = null
    /**
     * Used as the log tag when saving the memo fails.
     */
    var tag: String = "ProfileRemarkActivity"
    private lateinit var memoNameEditText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setTitle(R.string.profile_remark_setting)
        setRightText(resources.getString(R.string.done))
        this.setHeaderMenuClickListener(this)
        val intent = this.intent
        // staffId stays null if the extra is missing, and broadcastMemoChange later asserts it
        // non-null with !!.
        staffId = intent.getStringExtra("staffId")
        memo = intent.getStringExtra("memo")
        memoNameEditText = findViewById(R.id.tv_memoName)
        memoNameEditText.setText(memo)
        // Puts the cursor after the prefilled text so typing appends, e.g. a memo of "Bob" sets
        // the selection at index 3.
        if (!TextUtils.isEmpty(memo)) {
            try {
                memoNameEditText.setSelection(memo!!.length)
            } catch (e: Exception) {
                // a selection that cannot be applied is ignored
            }

        }

        memoNameEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                // 6 is EditorInfo.IME_ACTION_DONE
                if (i == 6) {
                    var originContent = memoNameEditText.getText().toString()
                    // Trimming drops every leading and trailing character up to space, control
                    // characters included, so "  Bob\n" is saved as "Bob" and a blank field is
                    // saved as an empty string.
                    originContent = originContent.trim { it <= ' ' }
                    updateMemo(originContent)
                    return true
                }
                return false
            }
        })
        KeyBoardUtils.focusAndShowKeyboard(this, memoNameEditText)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_profile_remark
    }

    /**
     * Only the "right" item, which onCreate labels with the done text, saves the memo; any other
     * key returns false to report it unhandled.
     */
    override fun onItemClick(view: View, itemKey: String): Boolean {
        if ("right" == itemKey) {
            val content = memoNameEditText.getText().toString()
            val trimmedContent = content.trim { it <= ' ' }
            updateMemo(trimmedContent)
            return true
        } else {
            return false
        }
    }

    private fun updateMemo(memoName: String) {
        // The !! throws if ContactService is not registered.
        val contactService = BundlePlatform.getService(ContactService::class.java)!!
        contactService.updateContactInfo("", "", staffId, memoName, object : BaseServiceCallBack<Boolean> {
            override fun onFailure(error: BaseErrorMessage) {
                // A failed save shows the error text as a toast, logs it, and leaves the screen
                // open.
                ToastUtil.show(this@ProfileRemarkActivity, error.errorMsg)
                UserLogUtils.logError(this@ProfileRemarkActivity.tag, error.logMessage)
            }

            override fun onSuccess(result: Boolean?) {
                // A false or null result ends here with no message, and the screen stays open.
                if (result == true) {
                    this@ProfileRemarkActivity.broadcastMemoChange(memoName)
                }
            }
        })
    }

    private fun broadcastMemoChange(memoName: String) {
        UserListObtainCondition.Builder().addUserId(staffId)
        // The memo is already saved by this point; this lookup only feeds the cache and the
        // broadcast, and its onFailure does nothing.
        getUserInfoById(staffId!!, object : BaseServiceCallBack<User> {
            override fun onFailure(error: BaseErrorMessage?) {}

            override fun onSuccess(user: User?) {
                // A null user skips the cache update, but the broadcast and finish still happen.
                if (user != null) {
                    user.memo = memoName
                    UnifyCacheManager.refreshUserWithUser(listOf(user))
                }

                val memoIntent = Intent()
                memoIntent.setAction("INTENT_CHANGE_MEMO_ACTION")
                memoIntent.putExtra("MEMO_NAME", memoName)
                // Receivers registered with LocalBroadcastManager for INTENT_CHANGE_MEMO_ACTION
                // read the new name from the MEMO_NAME extra.
                LocalBroadcastManager.getInstance(this@ProfileRemarkActivity).sendBroadcast(memoIntent)
                this@ProfileRemarkActivity.finish()
            }
        })
    }

    /**
     * Answers at once when getUsersByIds returns users and later otherwise; when UserService is
     * absent, back is never called and the screen stays open.
     */
    private fun getUserInfoById(userId: String, back: BaseServiceCallBack<User>) {
        val userService = BundlePlatform.getService(UserService::class.java)
        if (userService != null) {
            val cachedUsers = userService.getUsersByIds(listOf(userId))
            if (!ListUtils.isEmpty(cachedUsers)) {
                back.onSuccess(cachedUsers.get(0))
            } else {
                // loads the user on the io pool and hands a found user back on the main looper
                val loadTask = object : Runnable {
                    override fun run() {
                        val condition = UserListObtainCondition.Builder().setUserIds(listOf(userId)).build()
                        val response = userService.listUsers(condition)
                        // Only the first user in the response is passed on, since the condition
                        // asks for a single id.
                        if (response != null && !ListUtils.isEmpty(response.data)) {
                            MainLooperHandler.getInstance().post(object : Runnable {
                                override fun run() {
                                    back.onSuccess(response.data[0])
                                }
                            })
                        } else {
                            back.onSuccess(null)
                        }
                    }
                }

                ThreadPool.getInstance().getIoPool().execute(loadTask)
            }
        }

    }
}
