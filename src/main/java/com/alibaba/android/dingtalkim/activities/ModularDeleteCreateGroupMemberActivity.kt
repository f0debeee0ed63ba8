/*
 * Shows the users whose ids a caller passes in, lets the user drop entries from that list, and
 * returns the ids that remain. startForResult packs uid strings into the intent, and onCreate
 * reads them back and asks UserService for the matching users. The list view is built only once
 * that load succeeds. Adapter removals call back into onGroupMemberRemoved, which keeps the
 * displayed list and the id list in step. The confirm menu item hands the remaining ids back with
 * RESULT_OK.
 */
package com.alibaba.android.dingtalkim.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalkim.IMBaseActivity
import com.alibaba.android.dingtalkim.adapters.ModularDeleteCreateGroupMemberAdapter
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition
import com.alibaba.taurus.user.interfaze.model.User
import com.alibaba.taurus.user.interfaze.service.UserService

class ModularDeleteCreateGroupMemberActivity : IMBaseActivity(),
    ModularDeleteCreateGroupMemberAdapter.GroupMemberRemovedListener {

    /**
     * Backs the adapter; it is filled from the loaded users and shrinks as rows are removed.
     */
    private val selectedUsers: ArrayList<UserIdentityObject> = ArrayList()
    /**
     * Ids returned to the caller; null until loadUsers sets it from the intent extra, or to an
     * empty list when that extra is absent.
     */
    private var userIdsToDelete: ArrayList<String>? = null

    private var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_create_group_memeber)
        setupActionBar()
        loadUsers()
    }

    private fun setupRecyclerView() {
        recyclerView = findViewById(R.id.rv_users)
        // The adapter gets this same list object, which is already filled because this method is
        // only called from onSuccess.
        val adapter = ModularDeleteCreateGroupMemberAdapter(selectedUsers)
        adapter.setGroupMemberRemovedListener(this)
        val focusLayoutManager = LinearLayoutManager(this)
        focusLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = focusLayoutManager
        recyclerView?.adapter = adapter
    }

    private fun setupActionBar() {
        setTitle(R.string.conversation_title_remove)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    private fun loadUsers() {
        userIdsToDelete = intent.getStringArrayListExtra(KEY_USERS_TO_DELETE)
        // A missing extra becomes an empty list, so both the query and the result intent always
        // have a list.
        if (userIdsToDelete == null) {
            userIdsToDelete = ArrayList()
        }

        val userService = BundlePlatform.getService(UserService::class.java)
        // Asks for at most 4096 users whose ids match the passed ids.
        val userCondition = UserListObtainCondition.Builder()
            .setUserIds(userIdsToDelete)
            .setLimit(4096)
            .build()

        // If the service cannot be obtained, the call is skipped and the list view is never set
        // up.
        userService?.loadUsers(
            userCondition,
            object : BaseServiceCallBack<MutableList<User>> {
                override fun onError(baseErrorMessage: BaseErrorMessage?) {
                    // On failure only a log line is written, and no adapter is attached.
                    IMLogger.logError("ModularDeleteCreateGroupMemberActivity", "getUser onError")
                }

                override fun onSuccess(users: MutableList<User>?) {
                    if (users != null) {
                        for (user in users) {
                            val identityObject = UserIdentityObject()
                            // The memo is preferred as the shown name; an empty or null memo falls
                            // back to the plain name.
                            identityObject.displayName = user.memo
                            if (TextUtils.isEmpty(identityObject.displayName)) {
                                identityObject.displayName = user.name
                            }
                            identityObject.mediaId = user.avatar
                            identityObject.nick = user.name
                            try {
                                // accountId must parse as a decimal number; if it does not, the
                                // error is logged and the user is still added with whatever uid
                                // the object already holds.
                                identityObject.uid = user.accountId.toLong()
                            } catch (e: Exception) {
                                IMLogger.logError("ModularDeleteCreateGroupMemberActivity", "identityObject.uid is invalid")
                                e.printStackTrace()
                            }
                            selectedUsers.add(identityObject)
                        }
                    }
                    // Runs even when users is null, so an empty list is shown.
                    setupRecyclerView()
                }
            }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, MENU_ID_SURE, 1, getString(R.string.sure))
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Confirm returns whatever ids are still left; leaving any other way sets no result, so
        // the caller sees RESULT_CANCELED.
        if (item.itemId == MENU_ID_SURE) {
            val resultIntent = Intent()
            resultIntent.putStringArrayListExtra(KEY_USERS_TO_DELETE, userIdsToDelete)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onGroupMemberRemoved(user: UserIdentityObject) {
        // Drops the row object, then its id in the same string form startForResult wrote, so uid
        // 42 removes "42".
        selectedUsers.remove(user)

        userIdsToDelete?.remove(user.uid.toString())
    }

    override fun finish() {
        super.finish()
        // Every finish, including the one after confirm, plays the bottom-out exit paired with the
        // bottom-in entry set in startForResult.
        overridePendingTransition(R.anim.no_animation, R.anim.bottom_out_animation)
    }

    companion object {
        /**
         * The caller matches this in onActivityResult; it shares the value 1001 with MENU_ID_SURE,
         * but request codes and menu ids are separate namespaces.
         */
        const val REQUEST_CODE: Int = 1001
        const val KEY_USERS_TO_DELETE: String = "key_users_to_delete"

        private const val MENU_ID_SURE = 1001

        @JvmStatic
        fun startForResult(context: Activity, users: ArrayList<UserIdentityObject>) {
            val intent = Intent(context, ModularDeleteCreateGroupMemberActivity::class.java)

            // Only uids travel in the intent; names and avatars are loaded again from UserService
            // on the other side.
            val arrayList = ArrayList(users.map { it.uid.toString() })
            intent.putStringArrayListExtra(KEY_USERS_TO_DELETE, arrayList)
            context.startActivityForResult(intent, REQUEST_CODE)
            context.overridePendingTransition(R.anim.bottom_in_animation, R.anim.anim_none)
        }
    }
}
