/*
 * Shows the logo, name and description of the app whose ID comes in the intent, fetched with
 * WebNetworkServiceImpl.fetchAppInfo. On success it shows the fetched name and description, and it
 * loads the logo from a local media path only when that media is already cached. On failure it
 * logs the error and shows a placeholder logo with the title extra as the name. The views are
 * looked up in onCreate before the request is sent, so the callbacks can use them.
 */
package com.alibaba.taurus.web.core.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.im.base.IMMediaService
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.web.core.R
import com.alibaba.taurus.web.core.request.WebNetworkServiceImpl
import com.alibaba.taurus.web.core.utils.TinyAboutMenuBeen
import com.alibaba.taurus.web.model.WebLogger
import com.taobao.uikit.extend.feature.view.TUrlImageView

class TinyAboutMenuActivity : BaseActionBarActivity<IPresenter>() {
    private lateinit var logoView: TUrlImageView
    private lateinit var nameView: TextView
    private lateinit var descriptionView: TextView
    /**
     * Intent extra keys that the caller must use for the app ID and for the fallback title.
     */
    val appIdKey = "appId"
    val titleKey = "title"

    private var appId: String = ""
    private var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.web_user_about_tiny_pop_menu)

        appId = intent?.getStringExtra(appIdKey) ?: ""
        // Missing extras default to empty strings; an empty appId is still sent to fetchAppInfo.
        title = intent?.getStringExtra(titleKey) ?: ""

        logoView = findViewById(R.id.web_app_logo)
        nameView = findViewById(R.id.web_app_name)
        descriptionView = findViewById(R.id.web_app_description)

        requestInfo()
    }

    private fun requestInfo() {
        val dataSource = WebNetworkServiceImpl()
        dataSource.fetchAppInfo(appId, object : ServiceCallBack<TinyAboutMenuBeen>() {
            override fun onSuccess(result: TinyAboutMenuBeen?) {
                // A successful but null result leaves the views as the layout set them, with no
                // fallback shown.
                result?.let {
                    showTinyInfo(it)
                }
            }

            override fun onFailure(error: BaseErrorMessage) {
                WebLogger.e("TinyAboutMenuActivity", error.errorMsg)
                showDefaultInfo()
            }
        })
    }

    private fun showTinyInfo(been: TinyAboutMenuBeen) {
        val mediaService = BundlePlatform.getService(IMMediaService::class.java)
        // The logo image is set only if the media ID is non-empty, the media service exists and
        // the file is cached locally; otherwise the view is made visible without an image being
        // set here.
        if (!TextUtils.isEmpty(been.logoMediaId) && mediaService != null && mediaService.isMediaCached(been.logoMediaId)) {
            logoView.setPlaceHoldImageResId(R.drawable.web_tiny_about_menu_empty)
            logoView.setErrorImageResId(R.drawable.web_tiny_about_menu_empty)
            logoView.setImageUrl(mediaService.getLocalMediaPath(been.logoMediaId))
        }
        logoView.visibility = View.VISIBLE
        nameView.text = been.showName
        descriptionView.text = been.description
    }

    /**
     * The description is left as it is, and the name falls back to the title extra, which may be
     * empty.
     */
    private fun showDefaultInfo() {
        logoView.visibility = View.VISIBLE
        logoView.setImageDrawable(DinggovAppContext.getApplication().getDrawable(R.drawable.web_tiny_about_menu_empty))
        nameView.text = title
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tiny_about_menu
    }
}
