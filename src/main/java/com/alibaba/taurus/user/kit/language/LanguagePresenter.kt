/*
 * Gives the language screen its list of languages and applies a choice. The choice is stored
 * through LanguageManager by id, then announced with an in-process local broadcast that asks for
 * an app restart.
 */
package com.alibaba.taurus.user.kit.language

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.utils.language.LanguageManager
import com.alibaba.taurus.utils.language.LanguageModel

/**
 * 多语言页面的Presenter
 */
internal class LanguagePresenter(val context: Context): IPresenter {
    fun getLanguages(): List<LanguageModel> {
        return LanguageManager.getShowLanguageModels()
    }

    fun selectLanguage(languageModel: LanguageModel) {
        LanguageManager.setLanguageById(languageModel.id)
        // The language is stored before the broadcast, so receivers see the new setting.
        sendLanguageChangedBroadcast()
    }

    private fun sendLanguageChangedBroadcast() {
        val intent = Intent("change_language")
        intent.putExtra("isRestartApp", true)
        // A local broadcast reaches only receivers registered in this app process for
        // "change_language".
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Both lifecycle hooks do nothing, since the presenter holds no resources to set up or
     * release.
     */
    override fun observeLifecycle() {
    }

    override fun destroy() {
    }

}
