/*
 * Screen that lists the languages that can be chosen, with the current one checked. Selecting a
 * row shows a progress indicator and hands the choice to the presenter, which stores it and
 * announces the change.
 */
package com.alibaba.taurus.user.kit.language

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.widget.header.HeaderWidget
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.utils.CancelableProgressHelper
import com.alibaba.taurus.utils.language.LanguageManager

/**
 * 多语言
 */
internal class LanguageActivity : BaseActionBarActivity<LanguagePresenter>(),
        HeaderWidget.OnItemClickListener {

    private val progressHelper = CancelableProgressHelper()
    private val rvLanguageList: RecyclerView get() = findViewById(R.id.rvLanguageList)

    override fun getLayoutId(): Int {
        return R.layout.activity_language
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before initLanguageList, which reads the list from it.
        this.setPresenter(LanguagePresenter(this))
        this.setTitle(R.string.user_change_language_title)
        initLanguageList()
    }

    private fun initLanguageList() {
        rvLanguageList.layoutManager = LinearLayoutManager(this)
        // The adapter is given the current language so it can check that row. The callback runs
        // only after the user confirms in the adapter's dialog.
        val adapter = LanguageAdapter(this, LanguageManager.getCurrentLanguageModel()) { languageModel ->
            progressHelper.show(this, null)
            mPresenter?.selectLanguage(languageModel)
        }
        rvLanguageList.adapter = adapter
        adapter.setData(mPresenter?.getLanguages())

    }

    override fun onItemClick(itemView: View?, key: String?): Boolean {
        // Returns true only for the "right" key; any other key, or null, gives false.
        return key == "right"
    }

}
