/*
 * Hosts one MemberGlobalFragmentV2 and forwards back presses, window focus, options-menu creation,
 * preparation and selection to it, calling the fragment first and then the default activity
 * handling. The fragment receives the launching intent's extras as its arguments and a listener
 * whose onFinish closes this activity. Page-tracking arguments are built from the fragment's
 * current conversation.
 */
package com.alibaba.android.dingtalkim.chat.member.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.alibaba.android.dingtalkbase.utils.DingtalkFragmentManager
import com.alibaba.android.dingtalkbase.utils.IntentUtils
import com.alibaba.android.dingtalkim.IMBaseActivity
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.member.MemberGlobalListener
import com.alibaba.android.dingtalkim.chat.member.fragment.MemberGlobalFragmentV2
import com.alibaba.android.dingtalkim.ut.IMUtUtils

/**
 * 群聊成员页面
 */
class MemberActivityV2 : IMBaseActivity() {
    /**
     * Assigned in initFragment during onCreate; every override below reads it, so any of them
     * running before onCreate would throw UninitializedPropertyAccessException.
     */
    private lateinit var memberFragment: MemberGlobalFragmentV2

    /**
     * The fragment calls onFinish when the member page should close, which finishes this activity.
     */
    private var memberListener: MemberGlobalListener = object : MemberGlobalListener {
        override fun onFinish() {
            finish()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.im_activity_chat_member_v2)

        // Runs after setContentView so the container view id used by the fragment manager already
        // exists in the layout.
        initFragment()
    }

    private fun initFragment() {
        memberFragment = MemberGlobalFragmentV2()
        // The fragment reads the same extras the activity was launched with.
        memberFragment.arguments = IntentUtils.getExtras(intent)
        memberFragment.setListener(memberListener)

        val fragmentManager = DingtalkFragmentManager(this, R.id.global_member_fragment_container)
        fragmentManager.showFragment(MemberGlobalFragmentV2::class.java.name, memberFragment)
    }

    public override fun onBackPressed() {
        // The fragment's handling has no return value here, so the default back behaviour always
        // follows.
        memberFragment.onBackPressed()
        super.onBackPressed()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Passes the fragment's root view, which is null until the fragment has created its view.
        memberFragment.onFocusChange(memberFragment.view, hasFocus)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The fragment adds its items first; the result of the default implementation is returned
        // unchanged.
        memberFragment.setupMenu(menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        memberFragment.updateMenuItems(menu)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        memberFragment.onOptionsItemSelected(item)
        return super.onOptionsItemSelected(item)
    }

    override fun getPageArgs(): Map<String, String>? {
        // Depends on the fragment already holding a conversation when tracking asks for page
        // arguments.
        return IMUtUtils.buildConversationProps(memberFragment.getConversation())
    }

    override fun getPageName(): String? {
        return "Chat_DetailSet_GroupChatMember"
    }

    override fun getPageSpmCnt(): String? {
        return "a2o5v.12420017"
    }

    companion object {
        private const val TAG = "MemberActivityV2"
    }


}
