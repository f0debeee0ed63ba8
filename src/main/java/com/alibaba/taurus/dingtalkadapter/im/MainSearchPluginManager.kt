package com.alibaba.taurus.dingtalkadapter.im

import android.app.Activity
import android.content.Intent
import android.view.View
import com.alibaba.taurus.activity.SearchComplexSearchActivity
import com.alibaba.taurus.widget.SearchViewWidget

/**
 * The search bar above the conversation list (as a list header, or as the sticky header once the
 * list scrolls): a tap on its field opens the app's complex search.
 */
class MainSearchPluginManager(private val activity: Activity) {

    val searchView: SearchViewWidget = SearchViewWidget(activity)

    init {
        searchView.setOnSearchEditClickListener {
            activity.startActivity(Intent(activity, SearchComplexSearchActivity::class.java))
        }
    }

    fun getRootView(): View = searchView
}
