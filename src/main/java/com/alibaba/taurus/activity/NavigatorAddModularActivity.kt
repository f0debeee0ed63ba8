package com.alibaba.taurus.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.taurus.R
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem
import com.alibaba.taurus.home.server.service.NavigatorAppServiceImpl
import com.alibaba.taurus.navigator.bean.NavigationListResponse
import com.alibaba.taurus.navigator.bean.NavigatorAddModular
import com.alibaba.taurus.navigator.utils.NavigatorLogUtil
import com.alibaba.taurus.navigator.utils.NavigatorUtils
import java.io.Serializable

/**
 * Lists every module the navigator can hold; the user adds or removes them, and leaving the page
 * hands the resulting item list back to the home page.
 */
class NavigatorAddModularActivity : BaseActivity() {

    private lateinit var items: ArrayList<NavigatorItem>
    private lateinit var adapter: NavigatorAddModularAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.navigator_add_app)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val requested = intent.getSerializableExtra(NavigatorUtils.ADD_APP_REQUEST_DATA_KEY) as? List<NavigatorItem>
        items = ArrayList(requested ?: emptyList())
        adapter = NavigatorAddModularAdapter(this, items, ArrayList())
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        setContentView(list)
        loadModulars()
    }

    private fun loadModulars() {
        NavigatorAppServiceImpl().queryAppList(0, "", object : BaseServiceCallBack<NavigationListResponse> {
            override fun onSuccess(response: NavigationListResponse?) {
                if (isFinishing) {
                    return
                }
                adapter.updateData(items, ArrayList<NavigatorAddModular>(response?.data ?: emptyList()))
            }

            override fun onError(error: BaseErrorMessage?) {
                NavigatorLogUtil.logError(TAG, "queryAppList fail: " + error?.errorMsg)
            }
        })
    }

    override fun finish() {
        setResult(RESULT_OK, Intent().putExtra(NavigatorUtils.RETURN_ADD_MODULAR_DATE_KEY, items as Serializable))
        super.finish()
    }

    companion object {
        private const val TAG = "NavigatorAddModularActivity"
    }
}
