/*
 * Shows an online document by loading its URL into a web view inside a preview layout that has a
 * header bar and a bottom menu. `start` and `buildIntent` put an `OnlineDocInfo` into the Intent.
 * `onCreate` reads it back, binds the layout and header, and calls `showOperateResult(null)`,
 * which sets a document cookie and loads the page. The page view comes from `WebService` unless
 * the config asks for the system `WebView` or that lookup fails; in either case a configured
 * system `WebView` is used instead. Presenter callbacks such as `showPreview` rebuild the bottom
 * menu and the header's "more" item from the shared `actionItems` list and `menuContext`, and
 * `onDestroy` tears all of this down.
 */
package com.alibaba.taurus.cdocuments.ui.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem
import com.alibaba.dinggov.ui.mvp.BaseMVPActivity
import com.alibaba.dinggov.ui.widget.header.HeaderWidget
import com.alibaba.dinggov.ui.widget.header.dynamicitem.DynamicViewVO
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.UrlUtil
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager
import com.alibaba.taurus.cdocuments.api.model.OnlineDocInfo
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.cdocuments.localpreview.PreviewManager
import com.alibaba.taurus.cdocuments.menus.BottomMenuWrap
import com.alibaba.taurus.cdocuments.menus.Menu
import com.alibaba.taurus.cdocuments.menus.MenuContext
import com.alibaba.taurus.cdocuments.menus.MenuHandler
import com.alibaba.taurus.cdocuments.menus.MenuHandlerFactory
import com.alibaba.taurus.cdocuments.menus.MenuManager
import com.alibaba.taurus.cdocuments.model.DocOperateResp
import com.alibaba.taurus.cdocuments.ui.PreviewWrapper
import com.alibaba.taurus.cdocuments.ui.presenter.CDocumentsPreviewPresenter
import com.alibaba.taurus.cdocuments.ui.view.CDocumentsPreviewView
import com.alibaba.taurus.cdocuments.ui.view.DentryItemHeader
import com.alibaba.taurus.cdocuments.ui.widget.BottomMenuView
import com.alibaba.taurus.cdocuments.ui.widget.PreviewRootLayout
import com.alibaba.taurus.cdocuments.utils.Utils
import com.alibaba.taurus.disk.interfaze.model.DentryPermission
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.utils.CancelableProgressHelper
import com.alibaba.taurus.web.service.WebService

import java.io.Serializable
import java.net.HttpCookie
import java.util.ArrayList

class DocumentPreviewByUrlActivity : BaseMVPActivity<CDocumentsPreviewPresenter>()
        , CDocumentsPreviewView {

    /**
     * Both fields are nullable but start as empty strings rather than null.
     */
    class IMBizInfo : Serializable {
        var msgId: String? = ""
        var cid : String? =""
    }

    private var onlineDocInfo: OnlineDocInfo? = null

    private var pageReady = false
    private var dentryItemHeader: DentryItemHeader? = null
    var webContainer: ViewGroup? = null

    private var previewWrapper: PreviewWrapper? = null

    var bottomMenuWrap: BottomMenuWrap? = null

    var webService: WebService? = null

    /**
     * Typed as `View` because it holds either the `WebService` view or a system `WebView`; the
     * release logic acts only on the `WebView` case.
     */
    var webView: View? = null
    /**
     * Set only after the file picker activity has been started, and consumed in
     * `onActivityResult`.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    var errorView: View? = null
    private val pageName = "DocumentPreviewByUrlActivity"
    private val logTag = pageName
    /**
     * Shown in `onPreviewReady` and dismissed in `onPreviewClosed`.
     */
    private val progressHelper = CancelableProgressHelper()
    /**
     * Starts with no file; `showPreview` replaces it with one built from the previewed file, and
     * bottom-menu clicks use whichever instance is current.
     */
    var menuContext: MenuContext = MenuContext(this, null, null)
    /**
     * Shared by bottom-menu building, the header's action sheet and the right-item visibility
     * check, so it must be cleared before each rebuild.
     */
    private val actionItems = ArrayList<BaseActionItem>()
    /**
     * Matched in `onActivityResult` to route the picker result back to the page.
     */
    private val fileChooserRequestCode = 107
    //是否修改了itemclick需要忽略正常的点击退出的逻辑
    private var itemClickListener: HeaderWidget.OnItemClickListener? = null

    /**
     * `setPageName` runs before `super.onCreate`. If reading the extra throws, or `docUrl` is null
     * or empty (`TextUtils.isEmpty` treats null as empty), the activity finishes before any view
     * is bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setPageName(pageName)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cdocuments_activity_main)
        try {
            onlineDocInfo = intent.getParcelableExtra(intentKeyData)
        } catch (e: Exception) {
            CDocumentLogger.error(logTag, "previewModel intent.getParcelableExtra failed!")
            finish()
            return
        }

        if (TextUtils.isEmpty(onlineDocInfo?.docUrl)) {
            finish()
            return
        }

        initPreview()
        initActionBar()

        // Created only after `setContentView`, so the bottom menu view exists when it is looked up
        // here.
        bottomMenuWrap = BottomMenuWrap(findViewById<BottomMenuView>(R.id.bottom_menu))
        bottomMenuWrap?.setMenuContext(menuContext)
        // Passing null triggers the first cookie setup and page load immediately, without waiting
        // for the presenter.
        showOperateResult(null)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    private fun initPreview() {
        webContainer =  findViewById<ViewGroup>(R.id.web_container)
        previewWrapper = PreviewWrapper()
        // `PreviewWrapper` receives the root, web container, action bar and bottom menu so it can
        // animate the loading state and hide the bottom area.
        previewWrapper?.bind(findViewById<PreviewRootLayout>(R.id.preview_root), findViewById<View>(R.id.web_container),
                findViewById(R.id.action_bar), findViewById(R.id.bottom_menu))
    }

    private fun initActionBar() {
        findViewById<HeaderWidget>(R.id.action_bar).setOnItemClickListener(headerClickListener)
    }

    /**
     * "left" goes back, which finishes the activity. "right" opens the action sheet built from
     * `actionItems`. Any other id returns false so the header can handle it itself.
     */
    private val headerClickListener: HeaderWidget.OnItemClickListener = object : HeaderWidget.OnItemClickListener {
        override fun onItemClick(view: View?, itemId: String?): Boolean {
            // Short-circuits, so the override listener is called only when one is set.
            var handle = itemClickListener != null && itemClickListener!!.onItemClick(view, itemId)
            if (!handle) {
                when (itemId) {
                    "left" -> {
                        onBackPressed()
                        handle = true
                    }
                    "right" -> {
                        MenuManager.showActionSheet(actionItems, this@DocumentPreviewByUrlActivity, dentryItemHeader)
                        handle = true
                    }
                }
            }
            return handle
        }
    }

    /**
     * Returns early when the layout has no bottom menu. Otherwise it clears the old menus and adds
     * each id returned by `MenuManager.buildMenuIds`, with null permissions treated as an empty
     * list. If that list is empty, the view becomes GONE and `PreviewWrapper` is told to hide the
     * bottom area.
     */
    private fun updateMenus(permissions: List<DentryPermission?>?, resp: DocOperateResp?) {
        findViewById<BottomMenuView>(R.id.bottom_menu) ?: return
        findViewById<BottomMenuView>(R.id.bottom_menu).removeAllMenus()
        val menuIds = MenuManager.buildMenuIds(actionItems, menuContext, permissions.orEmpty(), resp)
        menuIds.forEach {
            findViewById<BottomMenuView>(R.id.bottom_menu).addMenu(it, menuContext)
        }
        findViewById<BottomMenuView>(R.id.bottom_menu).visibility = if (findViewById<BottomMenuView>(R.id.bottom_menu).hasMenus()) View.VISIBLE else View.GONE
        findViewById<BottomMenuView>(R.id.bottom_menu).onMenuClickListener = (object :  BottomMenuView.OnMenuClickListener {
            override fun onMenuClick(menu: Menu?) {
                // The handler is looked up by menu id at click time; when the factory returns
                // null, the click does nothing.
                val menuHandler : MenuHandler? = MenuHandlerFactory.create(menu?.menuId)
                menuHandler?.handle(menuContext, bottomMenuWrap)
            }
        })
        findViewById<BottomMenuView>(R.id.bottom_menu).invalidateMenusView()
        previewWrapper?.setBottomViewHidden(!findViewById<BottomMenuView>(R.id.bottom_menu).hasMenus())
    }

    /**
     * Old "more" items are cleared first so stale entries do not survive. `updateMenus` may then
     * refill `actionItems`, and only after that is the right header item shown or hidden.
     */
    override fun showPreview(file: DiskFile?, permissions: List<DentryPermission?>, resp: DocOperateResp?){
        MenuManager.clearOperateMoreItems(actionItems)
        menuContext = MenuContext(this, file, null)
        updateMenus(permissions, resp)
        updateRightItem(MenuManager.hasOperateMoreItems(actionItems))
    }

    /**
     * Besides toggling the wrapper animation, it pins the web container below the action bar. The
     * cast assumes the container's parent is a `RelativeLayout`.
     */
    override fun setLoading(loading: Boolean) {
        previewWrapper?.isAnimationEnabled = loading

        findViewById<FrameLayout>(R.id.web_container).
        layoutParams.apply {
            (this as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, R.id.action_bar)
        }
    }

    /**
     * Any previous view is released and dropped first, so repeated calls from `showOperateResult`
     * do not stack views. Exceptions from the `WebService` path are only logged, and control falls
     * through to the system `WebView`.
     */
    private fun loadWebView() {
        if (webView != null) {
            releaseSystemWebView()
            webView = null
        }
        if (webView == null
                && !Utils.isUseSystemWebView(CDocumentsInterfaceManager.getConfig())) {
            try {
                webService = BundlePlatform.getService( WebService::class.java )
                webView = webService?.createView(this, onlineDocInfo?.docUrl, false )
            } catch (e: Exception) {
                CDocumentLogger.logWithThrowable(logTag, "get taurus webview exception", e)
            }
        }
        if (webView == null) {
            CDocumentLogger.error(logTag, "get taurus WebView failed, use system WebView")
            webView = WebView(this)
            (webView as WebView).loadUrl(onlineDocInfo?.docUrl)
            configureWebView((webView as WebView))
        }
        // Clears the container so it only ever holds the current page view, filling it in both
        // directions.
        webContainer?.removeAllViews()
        webContainer?.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Enables JavaScript and DOM storage, a wide viewport, and pinch zoom with the on-screen zoom
     * buttons hidden.
     */
    private fun configureWebView(webView: WebView) {
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webView.webViewClient = object : WebViewClient() {
            // Every navigation is loaded in this same view instead of being handed to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // `errorCode` and `description` are read only on API 23 and above; older devices
                // reach `super` without logging.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CDocumentLogger.error(logTag, "onReceivedError = ${error?.errorCode},${error?.description}")
                }
                super.onReceivedError(view, request, error)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Hides the loading overlay once the page has finished.
                previewWrapper?.animateHide()
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // 证书校验失败时不继续加载
                handler?.cancel()
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            // 文件选择回调
            // 选择结果在 onActivityResult 中通过 WebChromeClient.FileChooserParams.parseResult 处理
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                CDocumentLogger.info(logTag, "onShowFileChooser mode = ${fileChooserParams?.mode}")
                // `createIntent` needs API 21. The callback is stored only after
                // `startActivityForResult` succeeds; on any failure the `super` implementation
                // decides the result.
                if (fileChooserParams != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val intent = fileChooserParams.createIntent()
                    try {
                        startActivityForResult(intent, fileChooserRequestCode)
                        this@DocumentPreviewByUrlActivity.filePathCallback = filePathCallback
                        return true
                    } catch (e: Exception) {
                        CDocumentLogger.logWithThrowable(logTag, "onShowFileChooser", e)
                    }
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
        }
    }

    /**
     * `parseResult` turns the result code and data into a Uri array, or null when the picker was
     * cancelled or returned no data; either value is passed back to the page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            fileChooserRequestCode -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val uris = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                    filePathCallback?.onReceiveValue(uris)
                }
            }
        }
    }

    /**
     * Finishes directly, so back never steps through the web view's history.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Releases the shared `PreviewManager` and its callbacks, destroys the system `WebView`, then
     * empties the container, the bottom menu and the "more" items.
     */
    override fun onDestroy() {
        super.onDestroy()
        PreviewManager.getInstance().release()
        PreviewManager.getInstance().clearCallbacks()

        releaseSystemWebView()
        webContainer?.removeAllViews()
        findViewById<BottomMenuView>(R.id.bottom_menu)?.removeAllMenus()
        MenuManager.clearOperateMoreItems(actionItems)
    }

    /**
     * Does nothing for the `WebView`-service view. A system `WebView` is detached from its parent
     * before being stopped and destroyed, and any exception is logged rather than thrown.
     */
    private fun releaseSystemWebView() {
        try {
            if (webView !is WebView) {
                return
            }
            val parent = webView?.parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(webView)
            }
            (webView as WebView).stopLoading()
            (webView as WebView).settings.javaScriptEnabled = false
            (webView as WebView).clearHistory()
            (webView as WebView).clearView()
            (webView as WebView).removeAllViews()
            (webView as WebView).destroy()
        } catch (e: java.lang.Exception) {
            CDocumentLogger.logWithThrowable(logTag, "release system webview", e)
        }
    }

    /**
     * Sets the header title as 18-size text.
     */
    private fun updateTitle(title: String) {
        val dynamicViewVO = DynamicViewVO.obtain()
        dynamicViewVO.style.fontSize = 18
        dynamicViewVO.attr.viewType = "text"
        dynamicViewVO.attr.viewValue = title
        findViewById<HeaderWidget>(R.id.action_bar).setTitle(dynamicViewVO)
    }

    /**
     * Puts a 24 by 24 "more" icon on the right of the header, visible only when `hasMoreItem` is
     * true.
     */
    private fun updateRightItem(hasMoreItem: Boolean) {
        val header = DynamicViewVO.obtain()
        header.attr.show = hasMoreItem
        header.style.width = 24
        header.style.height = 24
        header.attr.viewType = "iconfont"
        header.attr.viewValue = "more"
        findViewById<HeaderWidget>(R.id.action_bar).setRightItem(header)
    }

    override fun onPreviewReady() {
        // Shows the progress helper while the preview is opening; `onPreviewClosed` dismisses it.
        progressHelper?.show(this, null)
    }

    override fun onPreviewClosed() {
        progressHelper?.dismiss()
    }

    /**
     * Skips everything once the activity is no longer alive. The cookie is set before
     * `loadWebView` so the first request can carry it, and hiding `errorView` is posted to the
     * main thread.
     */
    override fun showOperateResult(resp: DocOperateResp?) {
        if (!Utils.isActivityAlive(this)) {
            CDocumentLogger.error(logTag, "onPreviewReady activity is destroy")
            return
        }
        if (!TextUtils.isEmpty(onlineDocInfo?.docUuid)) {
            setDocCookie(onlineDocInfo!!.docUuid)
        }
        loadWebView()
        pageReady = true
        ThreadPool.getMainHandler().post(object : Runnable {
            override fun run() {
                errorView?.visibility = View.GONE
            }
        })
    }

    /**
     * Runs only when `docUrl` passes `UrlUtil.isValidUrl` and has a non-empty host. It then syncs
     * one cookie named `docUuid` for that host, for example `docUuid` equal to the given uuid for
     * the host parsed from `docUrl`.
     */
    private fun setDocCookie(docUuid: String) {
        if (!TextUtils.isEmpty(onlineDocInfo?.docUrl) && UrlUtil.isValidUrl(onlineDocInfo?.docUrl)) {
            var cookies: List<HttpCookie> = ArrayList()
            val cookie = HttpCookie("docUuid", docUuid)
            cookies += cookie
            val host = Uri.parse(onlineDocInfo?.docUrl).host
            if (host != null && !TextUtils.isEmpty(host)) {
                Utils.syncCookies(this, host, cookies, false)
            }
        }
    }

    override fun showError(error: BaseErrorMessage, cancelable: Boolean?, bantBtnPos: String?, onClickListener: View.OnClickListener?) {

    }

    override fun showMessage(message: String) {
    }

    /**
     * Tells the base activity that this screen keeps a fixed orientation.
     */
    override fun isFixedOrientation(): Boolean {
        return true
    }

    companion object {

        /**
         * The same key is used by `buildIntent` to write the extra and by `onCreate` to read it.
         */
        const val intentKeyData = "intent_key_data"
        /**
         * Does nothing when the context is null.
         */
        fun start(info: OnlineDocInfo, context: Context?) {
            context ?: return
            context.startActivity(buildIntent(info, context))
        }
        /**
         * `FLAG_ACTIVITY_NEW_TASK` is added when the context is not an `Activity`, because Android
         * requires a new task when starting an activity from such a context. `info` is cast to
         * `Parcelable` so `onCreate` can read it back with `getParcelableExtra`.
         */
        private fun buildIntent(info: OnlineDocInfo?, context: Context): Intent {
            val intent = Intent(context, DocumentPreviewByUrlActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(intentKeyData, info as Parcelable)
            return intent
        }
    }
}
