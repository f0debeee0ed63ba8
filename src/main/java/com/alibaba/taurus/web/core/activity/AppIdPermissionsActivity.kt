/*
 * Shows and edits the stored permission list for one app ID, passed in as the "appId" intent
 * extra. onCreate connects a RecyclerView to a WebAppIdPermissionAdapter and fills it from
 * UserPermissionUtils. onStop asks the adapter to write its edits back, so toggles made on screen
 * are saved each time the activity stops.
 */
package com.alibaba.taurus.web.core.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.mpaas.core.R
import com.alibaba.taurus.web.core.utils.MpaasUtils
import com.alibaba.taurus.web.core.utils.UserPermissionUtils

class AppIdPermissionsActivity : BaseActionBarActivity<IPresenter>() {
    private lateinit var titleView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: WebAppIdPermissionAdapter

    private var appId: String = ""
    private var appName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.web_user_appid_permission_manage)

        // A missing extra becomes an empty ID, which is still used as the map key below.
        appId = intent?.getStringExtra("appId") ?: ""
        appName = MpaasUtils.getAppName2(appId)

        titleView = findViewById<View>(R.id.web_appid_title) as TextView
        recyclerView = findViewById<View>(R.id.web_appid_permission) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = WebAppIdPermissionAdapter()
        recyclerView.adapter = adapter

        bindPermissions()
    }

    private fun bindPermissions() {
        titleView.text = getString(R.string.web_appid_permission_set_title, appName)
        // This is null when the app ID has no entry; the adapter then shows no rows and
        // saveChanges writes nothing.
        val list = UserPermissionUtils.loadPermissions()[appId]
        adapter.setData(appId, list)
    }

    override fun getLayoutId(): Int {
        return R.layout.web_appid_permission
    }

    override fun onStop() {
        super.onStop()
        // The adapter holds the edited objects, so saving here persists every toggle made since
        // the list was bound.
        adapter.saveChanges()
    }
}
