package com.alibaba.taurus.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.dinggov.bundle.contact.model.PageBlockedModel
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.components.MyAlertDialog
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.activity.viewmodel.BlockedViewModel
import com.alibaba.taurus.user.kit.R

/**
 * 黑名单: the users whom the signed-in user blocked, as BlockedViewModel loads them; a long press on one takes him off
 * the list once confirmed.
 */
class BlockedListActivity : BaseActionBarActivity<IPresenter>() {
    lateinit var viewModel: BlockedViewModel
    private val blocked = ArrayList<PageBlockedModel.BlockedModel>()

    override fun getLayoutId(): Int {
        return R.layout.activity_blocked_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.page_title_blocked_list)
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ArrayList())
        val listView = findViewById<ListView>(R.id.blocked_list_view)
        listView.adapter = adapter
        listView.setOnItemLongClickListener { _, _, position, _ ->
            MyAlertDialog.Builder(this).setMessage(R.string.page_remove_blocked)
                .setPositiveButton(R.string.user_sure) { _, _ -> viewModel.removeBlocked(blocked[position]) }
                .setNegativeButton(R.string.user_cancel, null).show()
            true
        }

        viewModel = ViewModelProviders.of(this).get(BlockedViewModel::class.java)
        viewModel.loading.observe(this, Observer { loading ->
            findViewById<View>(R.id.progress_loading_view).visibility = if (loading == true) View.VISIBLE else View.GONE
        })
        viewModel.pageData.observe(this, Observer { page ->
            blocked.clear()
            blocked.addAll(page.blockedModels)
            adapter.clear()
            adapter.addAll(blocked.map { if (TextUtils.isEmpty(it.memoName)) it.name else it.memoName })
            findViewById<View>(R.id.blocked_list_empty).visibility = if (blocked.isEmpty()) View.VISIBLE else View.GONE
        })
        viewModel.loadBlockedList(false)
    }
}
