/*
 * A screen that lists the languages translation supports and lets the user pick one. onCreate
 * builds the adapter, seeded with the last saved language, and then asks the first registered
 * translator for its supported languages. The result arrives through a callback and is added to
 * the adapter. A missing translator, an empty result or an exception is only logged, which leaves
 * the list with no rows.
 */
package com.alibaba.android.dingtalk.translation.kit.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.openapi.translation.extensionpoint.EpTranslate
import com.alibaba.android.dingtalk.openapi.translation.extensionpoint.TranslateLanguage
import com.alibaba.android.dingtalk.translation.TranslationContainer
import com.alibaba.android.dingtalk.translation.kit.R
import com.alibaba.android.dingtalk.translation.util.TranslateUtil
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.util.GDLogUtil

class TranslateLanguageActivity: BaseActionBarActivity<IPresenter?>() {


    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: TranslateLanguageAdapter
    private val TAG = "TranslateItemPrototype"

    override fun getLayoutId(): Int {
        return R.layout.activity_select_translate_language
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.translation_setting_title)
        recyclerView = findViewById(R.id.translate_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter must exist before loadSupportedLanguages runs, because the success callback
        // writes into it.
        adapter = TranslateLanguageAdapter(this, createCurrentLanguage())
        recyclerView.adapter = adapter


        loadSupportedLanguages()
    }

    /**
     * Only value is filled. The adapter compares entries by value alone, so the title is never
     * needed here.
     */
    private fun createCurrentLanguage(): TranslateLanguage {
        val currentLanguage = TranslateLanguage()
        currentLanguage.value = TranslateUtil.getLastSelectLanguage()
        return currentLanguage
    }

    private fun loadSupportedLanguages() {
        val epTranslates = TranslationContainer().getTranslators()

        // Without a translator, no request is made and the screen stays empty apart from the log
        // entry.
        if (epTranslates == null || epTranslates.isEmpty()) {
            GDLogUtil.error(TAG, TAG, "epTranslates is Empty")
            return
        }
        // Only the first translator is asked, even when several are registered.
        epTranslates[0].supportTranslateLanguage(object : ApiCallback<ArrayList<TranslateLanguage>> {
            override fun onSuccess(list: ArrayList<TranslateLanguage>?) {
                if (list == null || list.isEmpty()) {
                    GDLogUtil.error(
                        TAG,
                        TAG,
                        "supportTranslateLanguage is Empty"
                    )
                    return
                }
                // Rows appear only now; until the callback succeeds the adapter holds no items.
                adapter.addAll(list)
            }

            override fun onException(code: String?, msg: String?) {
                GDLogUtil.error(
                    TAG,
                    TAG,
                    "supportTranslateLanguage onException: $msg"
                )
            }
        })
    }
}
