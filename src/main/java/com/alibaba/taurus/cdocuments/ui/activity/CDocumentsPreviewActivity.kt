/*
 * Hosts a cloud-document preview screen. It reads a PreviewModel from the launching intent, hands
 * it to CDocumentsPreviewPresenter, and reacts to the presenter's view callbacks. showPreview
 * rebuilds the menu context, the bottom menu and the header "more" items from the loaded file and
 * its permissions. showOperateResult takes the returned document URL, writes auth cookies for its
 * host and loads it into either a WebService view or a system WebView, while showError inflates an
 * error page instead. The shared menuContext is replaced on each showPreview and read by menu
 * handlers, and previewReady decides whether leaving the page reports edit info.
 */
package com.alibaba.taurus.cdocuments.ui.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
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
import android.view.ViewStub
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener
import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem
import com.alibaba.dinggov.ui.components.MyAlertDialog
import com.alibaba.dinggov.ui.mvp.BaseMVPActivity
import com.alibaba.dinggov.ui.widget.header.HeaderWidget
import com.alibaba.dinggov.ui.widget.header.dynamicitem.DynamicViewVO
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.dinggov.util.UrlUtil
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager
import com.alibaba.taurus.cdocuments.api.model.PreviewModel
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.cdocuments.localpreview.PreviewManager
import com.alibaba.taurus.cdocuments.menus.BottomMenuWrap
import com.alibaba.taurus.cdocuments.menus.Menu
import com.alibaba.taurus.cdocuments.menus.MenuContext
import com.alibaba.taurus.cdocuments.menus.MenuHandlerFactory
import com.alibaba.taurus.cdocuments.menus.MenuManager
import com.alibaba.taurus.cdocuments.model.DocOperateResp
import com.alibaba.taurus.cdocuments.ui.PreviewWrapper
import com.alibaba.taurus.cdocuments.ui.presenter.CDocumentsPreviewPresenter
import com.alibaba.taurus.cdocuments.ui.view.CDocumentsPreviewView
import com.alibaba.taurus.cdocuments.ui.view.DentryItemHeader
import com.alibaba.taurus.cdocuments.ui.widget.BottomMenuView
import com.alibaba.taurus.cdocuments.ui.widget.PreviewRootLayout
import com.alibaba.taurus.cdocuments.ui.widget.RenameFileDialog
import com.alibaba.taurus.cdocuments.utils.DownloadUtils
import com.alibaba.taurus.cdocuments.utils.Utils
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.disk.interfaze.model.DentryPermission
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.utils.CancelableProgressHelper
import com.alibaba.taurus.web.service.WebService
import java.io.Serializable
import java.net.HttpCookie
import java.util.ArrayList

/**
 * 预览页面入口
 */
class CDocumentsPreviewActivity : BaseMVPActivity<CDocumentsPreviewPresenter>(), CDocumentsPreviewView {

    /**
     * 预览参数
     */
    private var previewModel: PreviewModel?=null
    /**
     * 文件数据
     */
    private var spaceFile:SpaceFileDo?=null
    /**
     * Bound in initPreviewWrapper to the root, web container, header and bottom menu views; it
     * runs the loading animation and hides the bottom area when no menus exist.
     */
    private var previewWrapper:PreviewWrapper?=null
    /**
     * Becomes true only after showOperateResult loads a document URL; while false, onBackPressed
     * just finishes without checking for edits or sending edit info.
     */
    private var previewReady=false

    // 更多菜单的头部信息
    private var dentryHeader: DentryItemHeader?=null
    // 预览View容器
    private var webContainer: ViewGroup?=null
    /**
     * Filled only when loadWebView takes the WebService path; it stays null when the system
     * WebView is used.
     */
    var webService: WebService?=null
    // WebView
    var webView:View?=null
    // 底部菜单
    var bottomMenu: BottomMenuWrap?=null
    // 当前预览地址
    private var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        pageName = "CDocumentsPreviewActivity"
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cdocuments_activity_main)
        try {
            // The key must match the one buildIntent writes; a failed read ends the activity
            // before anything else is set up.
            previewModel = intent.getParcelableExtra("cdocuments_key_preivew")
        } catch (ex: Exception) {
            CDocumentLogger.error(TAG, "previewModel intent.getParcelableExtra failed!")
            finish()
            return
        }
        // A null model or one with an empty bizType closes the page; validatePreviewModel has
        // already shown the toast.
        if (!validatePreviewModel(previewModel)) {
            finish()
            return
        }
        CDocumentLogger.warn(TAG, "bizType = " + previewModel?.bizType)
        spaceFile = previewModel?.spaceFileDo
        // Replaces the placeholder context built during construction, when previewModel was still
        // null, so menu handlers see the real model; showPreview replaces it again once a DiskFile
        // is known.
        menuContext = MenuContext(this, null, previewModel)
        mPresenter = CDocumentsPreviewPresenter(this);
        // validatePreviewModel has already rejected a null model, so the non-null assertion holds
        // here.
        mPresenter?.setPreviewModel(previewModel!!)
        initPreviewWrapper()
        initHeader()
        // The bottom menu wrapper gets the same context; showPreview pushes the newer context into
        // it later.
        bottomMenu = BottomMenuWrap(findViewById<View>(R.id.bottom_menu) as BottomMenuView)
        bottomMenu!!.setMenuContext(menuContext)
        // Offline path: the error page is shown, then showPreview runs with no file and no
        // permissions so the header and bottom menu are still built from spaceFile data; returning
        // skips both presenter requests.
        if (mPresenter?.isNetworkAvailable() != true) {
            showError(
                BaseErrorMessage(
                    "-7",
                    DinggovAppContext.getApplication().getString(R.string.cdocument_check_network_tip)
                )
            )
            showPreview(null, ArrayList<DentryPermission>(), null)
            return
        }
        // Starts the file-info load and the open request on the presenter, only when the network
        // check passed.
        mPresenter?.loadDiskFileInfo(spaceFile)
        mPresenter?.openFile(spaceFile, menuContext, bottomMenu)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

    }

    /**
     * Renders the text as a size-18 text item in the header's title slot; initHeader uses it for
     * the file name.
     */
    override fun showMessage(title: String) {
        val dynamicItem: DynamicViewVO = DynamicViewVO.obtain()
        dynamicItem.style.fontSize = 18
        dynamicItem.attr.viewType = "text"
        dynamicItem.attr.viewValue = title
        findViewById<HeaderWidget>(R.id.action_bar).setTitle(dynamicItem)
    }

    private fun initPreviewWrapper() {
        // Kept as a field so loadWebView, onDestroy and the webContainerView property can reach
        // it.
        webContainer = findViewById<View>(R.id.web_container) as ViewGroup?
        previewWrapper = PreviewWrapper()
        previewWrapper?.bind(
            findViewById<View>(R.id.preview_root) as PreviewRootLayout,
            findViewById<View>(R.id.web_container) as FrameLayout,
            findViewById<View>(R.id.action_bar) as HeaderWidget,
            findViewById<View>(R.id.bottom_menu) as BottomMenuView
        )
    }

    /**
     * 头部
     */
    private fun initHeader() {
        // headerClickListener is created during construction, so it already exists when onCreate
        // calls this.
        findViewById<HeaderWidget>(R.id.action_bar).setOnItemClickListener(headerClickListener)
        // An unknown name shows an empty title rather than null.
        val fileName = spaceFile?.fileName ?: ""
        showMessage(fileName)
    }


    /**
     * Lets outside code swap the container that loadWebView adds the web view to; a new container
     * only takes effect on the next load.
     */
    var webContainerView: ViewGroup?
        get() = webContainer
        set(parent) {
            webContainer = parent
        }
    /**
     * 底部菜单
     */
    private fun updateBottomMenu(permissions: List<DentryPermission?>?, resp: DocOperateResp?) {
        // Returns quietly when the layout has no bottom menu view.
        if (findViewById<View>(R.id.bottom_menu) == null) {
            return
        }
        // The menu is rebuilt from scratch on every call, so ids from a previous permission set do
        // not linger.
        findViewById<BottomMenuView>(R.id.bottom_menu).removeAllMenus()
        // MenuManager picks the ids from the header items, the current context, the permissions
        // (null becomes an empty list) and the operation response.
        val menusIds = MenuManager.buildMenuIds(menuItems, menuContext, permissions.orEmpty(), resp)
        for (menuId in menusIds) {
            findViewById<BottomMenuView>(R.id.bottom_menu).addMenu(menuId, menuContext)
        }
        // The whole bar is hidden when no id was added.
        findViewById<BottomMenuView>(R.id.bottom_menu).visibility =
            if (findViewById<BottomMenuView>(R.id.bottom_menu).hasMenus()) View.VISIBLE else View.GONE
        // Each click creates a handler from the menu id; a null or unknown id gives no handler and
        // the click does nothing.
        findViewById<BottomMenuView>(R.id.bottom_menu).onMenuClickListener = (object :BottomMenuView.OnMenuClickListener{
            override fun onMenuClick(menu: Menu?) {
                val handler = MenuHandlerFactory.create(menu?.menuId)
                handler?.handle(menuContext, bottomMenu)
            }
        })

        findViewById<BottomMenuView>(R.id.bottom_menu).invalidateMenusView()
        // The preview wrapper lays out without the bottom area whenever the menu is empty.
        previewWrapper?.setBottomViewHidden(!findViewById<BottomMenuView>(R.id.bottom_menu).hasMenus())
    }

    // 菜单扩展
    fun addMenuItem(mMenuName: String, menu: Menu) {
        // Removes any header item whose tag equals mMenuName, then appends a new item named and
        // tagged with menu.menuName; a click runs the handler for menu.menuId with the current
        // menuContext.
        var old: BaseActionItem? = null
        // If several items share the tag, only the last match is removed.
        for (item in menuItems) {
            if (TextUtils.equals(item.tag as CharSequence?, mMenuName)) {
                old = item
            }
        }
        if (old is BaseActionItem) {
            menuItems.remove(old)
        }
        menuItems.add(NormalActionItem.create(menu.menuName, menu.menuName)
                .setOnItemClickListener(object : OnItemClickListener {
                    override fun onClick(view: View, tag: String?, position: Int) {
                        val handler = MenuHandlerFactory.create(menu.menuId)
                        handler?.handle(menuContext)
                    }
                }))
    }

    /**
     * 显示文件预览，和底部按钮
     * @param file
     * @param permissions
     * @param resp
     */
    override fun showPreview(file: DiskFile?, permissions: List<DentryPermission?>, resp: DocOperateResp?) {
        // Drops the "more" items added by earlier calls so the header list is rebuilt for this
        // file.
        MenuManager.clearOperateMoreItems(menuItems)
        // 菜单上下文
        menuContext = MenuContext(this, file, previewModel);
        updateBottomMenu(permissions, resp)
        // The header's right icon appears only when MenuManager reports "more" items.
        setRightMoreIcon(MenuManager.hasOperateMoreItems(menuItems))
        // Each value prefers the loaded DiskFile and falls back to spaceFile; for example a null
        // file with a spaceFile size of 2048 gives fileSize 2048, and with no data at all it is 0.
        val fileName = file?.name  ?: spaceFile?.fileName ?: ""
        val fileSize = file?.size  ?: spaceFile?.fileSize?.toLong() ?: 0
        // -1 when no file is loaded; otherwise modifiedTime if positive, else createTime, so
        // modifiedTime 0 with createTime 1000 gives 1000.
        val modifyTime =
            if (file == null) -1
            else if (file.modifiedTime > 0) file.modifiedTime  else file.createTime
        val extension = file?.extension ?: spaceFile?.extension
        // This header is what the action sheet shows when the right icon is tapped.
        dentryHeader = DentryItemHeader(fileName, fileSize, modifyTime, extension)
        // Uses the loaded file's mediaId unless it is empty, in which case spaceFile's mediaId is
        // used.
        val mediaId = if (TextUtils.isEmpty(menuContext.diskFile?.mediaId)) spaceFile?.mediaId else menuContext.diskFile?.mediaId
        bottomMenu?.setMenuContext(menuContext)
        // 3：文件已在本地，-1：尚未下载
        var state = if (DownloadUtils.hasDownloaded(mediaId)) 3 else -1
        // A second lookup checks for the file on disk by spaceFile and the disk file's mediaId, so
        // either check alone marks it as local.
        if (state != 3 && DownloadUtils.isLocalFileExist(spaceFile, menuContext.diskFile?.mediaId) ) {
            state = 3
        }
        // The bottom menu gets the download state only after its context was updated above.
        bottomMenu?.onStateChanged(state)
    }

    /**
     * 设置loading
     * @param isLoading
     */
    override fun setLoading(isLoading: Boolean) {
        // The loading animation runs while isLoading is true.
        previewWrapper?.isAnimationEnabled = isLoading
        val webContainer = findViewById<FrameLayout>(R.id.web_container)
        val lp = webContainer.layoutParams as RelativeLayout.LayoutParams
        // Keeps the web container placed below the action bar in the RelativeLayout.
        lp.addRule(RelativeLayout.BELOW, R.id.action_bar)
    }

    /**
     * 加载WebView
     */
    private fun loadWebView() {
        // Any earlier view is released first, so a repeated call starts from a fresh view.
        if (webView != null) {
            releaseWebView()
            webView = null
        }
        if (webView == null) {
            // WebService is tried unless the interface config asks for the system WebView. When
            // isUseSystemWebViewForUser() is true, WebService is skipped as well.
            if (!Utils.isUseSystemWebView(CDocumentsInterfaceManager.getConfig()) && !Utils.isUseSystemWebViewForUser()) {
                try {
                    // A failure to get the service or create its view is logged and leaves webView
                    // null, which leads to the system WebView below.
                    webService = BundlePlatform.getService(WebService::class.java)
                    webView = webService?.createView(this, url, false)
                } catch (e: Exception) {
                    CDocumentLogger.logWithThrowable(TAG, "get taurus webview exception", e)
                }
            }
        }
        if (webView == null) {
            CDocumentLogger.error(TAG, "get taurus WebView failed, use system WebView")
            // Also reached when the config asks for the system WebView, since webView is still
            // null then.
            val wv = WebView(this)
            webView = wv
            wv.loadUrl(url)
            configureWebView(wv)
        }
        // The container is cleared so only the new view is shown, and the view fills it; with no
        // container nothing is attached.
        webContainer?.let {
            it.removeAllViews()
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.addView(webView, params)
        }
    }

    private fun configureWebView(theWebView: WebView) {
        val settings = theWebView.settings
        // JavaScript, DOM storage, wide viewport and pinch zoom are enabled; the on-screen zoom
        // buttons are hidden while zoom gestures stay on.
        settings.setJavaScriptEnabled(true)
        settings.setDomStorageEnabled(true)
        settings.setUseWideViewPort(true)
        settings.setSupportZoom(true)
        settings.setBuiltInZoomControls(true)
        settings.setDisplayZoomControls(false)
        theWebView.setWebViewClient(object : WebViewClient() {
            // Every navigation is loaded in this same WebView instead of being handed to an
            // outside browser.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }

            // Any SSL error cancels the load, so a page with a certificate problem is not shown.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()
            }

            // The loading animation is hidden once a page finishes loading.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                previewWrapper?.animateHide()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // errorCode and description are only available from API 23, so older versions skip
                // the log.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CDocumentLogger.error(TAG, "onReceivedError = " + error?.errorCode +
                            "," + error?.description.toString())
                }
                super.onReceivedError(view, request, error)
            }
        })
        theWebView.setWebChromeClient(object : WebChromeClient() {
            // Starts the system picker from the page's params. The callback is stored only after
            // the start succeeds, and returning true tells the WebView that onActivityResult will
            // deliver the result. Without params, or when the start throws, the default handling
            // is used.
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                                           fileChooserParams: FileChooserParams?): Boolean {
                CDocumentLogger.info(TAG, "onShowFileChooser mode = " + fileChooserParams?.mode)
                if (fileChooserParams != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val intent = fileChooserParams.createIntent()
                    try {
                        startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE)
                        this@CDocumentsPreviewActivity.filePathCallback = filePathCallback
                        return true
                    } catch (e: Exception) {
                        CDocumentLogger.logWithThrowable(TAG, "onShowFileChooser", e)
                    }

                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
        })
    }

    /**
     * Held between onShowFileChooser and onActivityResult; it is the WebView's callback for the
     * picked file URIs.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // parseResult turns the result into URIs and gives null when the picker was
                // cancelled; the WebView needs either value to finish its request.
                val results = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                if (filePathCallback != null) {
                    filePathCallback!!.onReceiveValue(results)
                }
            }
        }
    }

    override fun onBackPressed() {
        val type = previewModel?.type
        // Read-only types, or a document not yet loaded, close at once with no edit info sent.
        if (!previewReady || "preview" == type || "previewHistory" == type) {
            finish()
        } else {
            // For IM-originated documents the page is asked whether it was edited; "false" or
            // "null" sends edit info and closes, and any other value asks whether to notify
            // others.
            if ("im_chat_detail" == previewModel?.bizType
                || "im_chat_merge" == previewModel?.bizType
                || "im_group_file" == previewModel?.bizType) {
                Utils.checkFileEdit(webView, object : ValueCallback<String> {
                    override fun onReceiveValue(value: String?) {
                        if ("false" == value || "null" == value) {
                            mPresenter?.sendEditInfo()
                            finish()
                        } else {
                            CDocumentLogger.error(TAG, "showImNotificationDialog")
                            showUpdateDialog()
                        }
                    }
                })
            } else {
                // Every other business type reports edit info before closing.
                mPresenter?.sendEditInfo()
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // PreviewManager is a single shared instance, so its state and callbacks are cleared when
        // this page goes away.
        PreviewManager.getInstance().release()
        PreviewManager.getInstance().clearCallbacks()
        releaseWebView()
        webContainer?.removeAllViews()
        // 移除底部菜单
        (findViewById<View>(R.id.bottom_menu) as BottomMenuView?)?.removeAllMenus()
        // Header items and cached menu handlers are cleared too; MenuManager and
        // MenuHandlerFactory are reached through static calls and are not tied to this activity.
        MenuManager.clearOperateMoreItems(menuItems)
        MenuHandlerFactory.clearCache()
    }

    private fun releaseWebView() {
        try {
            (webView as? WebView)?.let {
                val parent = it.parent
                if (parent is ViewGroup) {
                    parent.removeView(it)
                }
                it.stopLoading()
                val ws = it.settings
                ws.javaScriptEnabled = false
                it.clearHistory()
                it.clearView()
                it.removeAllViews()
                it.destroy()
            }
        } catch (e: Exception) {
            CDocumentLogger.logWithThrowable(TAG, "release system webview", e)
        }
    }

    /**
     * Both buttons close the page: "notify" reports preview info and "not notify" reports edit
     * info to the presenter.
     */
    private fun showUpdateDialog() {
        MyAlertDialog.Builder(this)
                .setTitle(getString(R.string.cdocument_doc_has_update))
                .setMessage(getString(R.string.cdocument_notify_others_by_msg))
                .setPositiveButton(getString(R.string.cdocument_notify),
                        DialogInterface.OnClickListener { _, _ ->
                            if (mPresenter != null) {
                                mPresenter!!.sendPreviewInfo()
                            }
                            finish()
                        })
                .setNegativeButton(getString(R.string.cdocument_not_notify),
                        DialogInterface.OnClickListener { _, _ ->
                            if (mPresenter != null) {
                                mPresenter!!.sendEditInfo()
                            }
                            finish()
                        })
                .create().show()
    }

    /**
     * Puts a 24x24 "more" icon in the header's right slot, shown or hidden by showMoreIcon.
     */
    private fun setRightMoreIcon(showMoreIcon: Boolean) {
        val dynamicItem: DynamicViewVO = DynamicViewVO.obtain()
        dynamicItem.attr.show = showMoreIcon
        dynamicItem.style.width = 24
        dynamicItem.style.height = 24
        dynamicItem.attr.viewType = "iconfont"
        dynamicItem.attr.viewValue = "more"
        findViewById<HeaderWidget>(R.id.action_bar).setRightItem(dynamicItem)
    }

    /**
     * 重命名
     */
    private fun showRenameDialog() {
        // The hint shows the current name without its extension, taken from the presenter's file
        // or else from spaceFile.
        val builder: RenameFileDialog.Builder = RenameFileDialog.Builder(this)
        builder.setTitle(DinggovAppContext.getApplication().getString(R.string.cdocument_rename_file))
        val name = mPresenter?.getDiskFile()?.name  ?: spaceFile?.fileName
        builder.setHint(stripExtension(name ?: ""))
        // Confirm passes the presenter's current name (empty if unknown) and the typed text to
        // renameFile; the dialog can only be closed with its buttons, not by an outside touch or
        // back.
        builder.setRightButton(DinggovAppContext.getApplication().getString(R.string.confirm),
            { dialog, which ->
                mPresenter?.renameFile(mPresenter?.getDiskFile()?.name  ?: "", (dialog as RenameFileDialog).getInputText())
                dialog.dismiss()
            })
        builder.setLeftButton(DinggovAppContext.getApplication().getString(R.string.cancel),
                { dialog, which -> dialog.dismiss() })
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * 校验参数
     * @param previewModel
     * @return
     */
    private fun validatePreviewModel(previewModel: PreviewModel?): Boolean {
        // A null model also records a trace event besides the toast and log; an empty bizType only
        // toasts and logs.
        return if (previewModel == null) {
            ToastUtil.showToast(DinggovAppContext.getApplication(), getString(R.string.cdocument_preview_data_error))
            CDocumentLogger.error(TAG, "previewModel is null")
            TraceUtils.logEventWithSubType("CloudDocuments", "cspace_preview_data", "-1", "model is null")
            false
        } else if (TextUtils.isEmpty(previewModel.bizType)) {
            ToastUtil.showToast(DinggovAppContext.getApplication(), "bizType must not be null")
            CDocumentLogger.error(TAG, "bizType is null")
            false
        } else true
    }

    override fun showOperateResult(resp: DocOperateResp?) {
        // Needs both a response and a spaceFile; a destroyed activity is skipped so no WebView is
        // created for it.
        if (resp != null && spaceFile != null) {
            if (!Utils.isActivityAlive(this)) {
                CDocumentLogger.error(TAG, "onPreviewReady activity is destroy")
                return
            }
            // url must be set first because syncCookies and loadWebView both read this field.
            url = resp.docUrl
            // Cookies are written before loading so the first request already carries them.
            syncCookies(resp)
            loadWebView()
            previewReady = true
            // Hides any error page shown earlier, posted to the main thread's handler.
            ThreadPool.getMainHandler().post(Runnable { errorView?.setVisibility(View.GONE)})
        } else {
            CDocumentLogger.error(TAG, "onPreviewReady error,$resp,$spaceFile")
        }
    }

    /**
     * 设置Cookie
     * @param resp
     */
    private fun syncCookies(resp: DocOperateResp?) {
        // Only a non-empty URL that UrlUtil accepts as HTTP gets cookies, and they are set for the
        // URL's host; a URL without a host gets none.
        if (!TextUtils.isEmpty(url)) {
            if (UrlUtil.isHttpUrl(url)) {
                val cookies = ArrayList<HttpCookie>()
                val cookie0 = HttpCookie("docAuthSign", resp?.docAuthSign)
                val cookie1 = HttpCookie("operationType", previewModel?.type)
                val cookie2 = HttpCookie("docUuid", resp?.docUuid)
                cookies.add(cookie0)
                cookies.add(cookie1)
                cookies.add(cookie2)
                val uri = Uri.parse(url)
                val domain = uri.host
                if (domain != null && !TextUtils.isEmpty(domain)) {
                    Utils.syncCookies(this, domain, cookies)
                }
            }
        }
    }

    /**
     * Cuts at the last dot: "report.pdf" gives "report", "a.b.c" gives "a.b", and ".bashrc" or a
     * name with no dot is returned unchanged.
     */
    private fun stripExtension(name: String): String {
        if (name.isEmpty()) {
            return ""
        }
        val extensionIdx = name.lastIndexOf(".")
        return if (extensionIdx == -1 || extensionIdx == 0) name else name.substring(0, extensionIdx)
    }

    /**
     * 显示异常
     * @param error
     * @param showLocalPreview
     * @param localPreviewText
     * @param localPreviewClickListener
     */
    override fun showError(
        error: BaseErrorMessage,
        showLocalPreview: Boolean?,
        localPreviewText: String?,
        localPreviewClickListener: View.OnClickListener?
    ) {
        // Nothing is drawn for a destroyed activity.
        if (!Utils.isActivityAlive(this)) {
            CDocumentLogger.error(TAG, "onError activity is destroy")
            return
        }
        val errorPage = findViewById<ViewStub>(R.id.view_error)
        if (errorPage == null) {
            CDocumentLogger.error(TAG, "errorPage is null")
            return
        }
        // A ViewStub inflates only once and then leaves the hierarchy, so a later showError finds
        // null above and returns, keeping the first error page.
        errorView = errorPage.inflate()
        if (errorView == null) {
            CDocumentLogger.error(TAG, "errorView is null")
            return
        }
        val tvFileName = errorView!!.findViewById<TextView>(R.id.file_name)
        val ivFileIcon = errorView!!.findViewById<ImageView>(R.id.file_icon)
        val tvFileDes = errorView!!.findViewById<TextView>(R.id.file_des)
        tvFileName.text = spaceFile?.fileName
        ivFileIcon.setImageResource(MimeUtils.getFileIcon(spaceFile?.fileName, ""))
        tvFileDes.text = error?.errorMsg
        val preview_btn = errorView!!.findViewById<TextView>(R.id.local_preview_btn)
        // The button forwards clicks to the given listener. It is visible only when
        // showLocalPreview is true and a listener exists, and a non-empty localPreviewText
        // replaces its label.
        preview_btn.setOnClickListener { v -> localPreviewClickListener?.onClick(v) }
        if (showLocalPreview == true && localPreviewClickListener != null) {
            if (!TextUtils.isEmpty(localPreviewText)) {
                preview_btn.text = localPreviewText
            }
            preview_btn.visibility = View.VISIBLE
        } else {
            preview_btn.visibility = View.GONE
        }
        // The bottom menu is pointed at the error page, and the loading animation is stopped.
        bottomMenu?.setRootView(errorView!!)
        setLoading(false)
    }

    // 菜单上下文
    var menuContext:MenuContext= MenuContext(this, null, previewModel)
    /**
     * Header "more" action-sheet items, filled by MenuManager and addMenuItem and cleared on each
     * showPreview and in onDestroy.
     */
    private val menuItems = ArrayList<BaseActionItem>()
    private var itemClickListener: HeaderWidget.OnItemClickListener?=null
    // 标题栏点击事件
    private val headerClickListener: HeaderWidget.OnItemClickListener = object : HeaderWidget.OnItemClickListener{
        // A listener in itemClickListener gets first try. "right" opens the action sheet with
        // dentryHeader, "left" acts like the back key, and "title" offers rename only for the
        // "edit" type with the tenant rename flag on, which defaults to off.
        override fun onItemClick(view: View?, id: String?): Boolean {
            // 客户端自行定义点击
            if (itemClickListener != null && itemClickListener!!.onItemClick(view, id)) {
                return true
            }
            if (id != null) {
                when (id) {
                    "right" -> {
                        MenuManager.showActionSheet(menuItems, this@CDocumentsPreviewActivity as FragmentActivity, dentryHeader)
                        return true
                    }
                    "title" -> if ("edit" == previewModel?.type) {
                        // Without a ConfigService or with the flag off, nothing opens, but the tap
                        // is still consumed in edit mode.
                        val configService = BundlePlatform.getService(ConfigService::class.java)
                        if (configService != null && configService.getBooleanConfigOrDefault(
                                "tenant_config",
                                RENAME_ENABLE_KEY,
                                false
                            )
                        ) {
                            showRenameDialog()
                        }
                        return true
                    }
                    "left" -> {
                        onBackPressed()
                        return true
                    }
                }
            }
            // Unknown ids, null ids and title taps outside edit mode are not consumed.
            return false
        }
    }

    companion object{
        private val TAG = "CDocumentsPreviewActivity"
        private val RENAME_ENABLE_KEY = "chat.space.dentry.rename.enable"
        /**
         * Request code shared by onShowFileChooser and onActivityResult.
         */
        private val FILE_CHOOSER_REQUEST_CODE = 107

        fun start(previewModel: PreviewModel, context: Context?) {
            // A null context does nothing.
            if (context != null) {
                context.startActivity(buildIntent(previewModel, context))
            }
        }

        private fun buildIntent(previewModel: PreviewModel?, context: Context): Intent {
            val intent = Intent(context, CDocumentsPreviewActivity::class.java)
            // Starting from a non-activity context needs the new-task flag.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The cast picks the Parcelable putExtra overload, matching getParcelableExtra in
            // onCreate.
            intent.putExtra("cdocuments_key_preivew", previewModel as Parcelable)
            return intent
        }
    }

    // IM 相关信息
    class IMBizInfo : Serializable {
        var msgId = "" //当前消息msgId
        var cid = "" //当前模块的cid
    }

    /**
     * Set by showError from the inflated stub; showOperateResult hides it.
     */
    var errorView: View?=null

    /**
     * onPreviewReady shows this progress indicator and onPreviewClosed dismisses it.
     */
    private var progressHelper: CancelableProgressHelper? = CancelableProgressHelper()

    /**
     * Reports this page as fixed-orientation to the base activity.
     */
    override fun isFixedOrientation(): Boolean {
        return true
    }

    override fun onPreviewClosed() {
        if (progressHelper != null) {
            progressHelper!!.dismiss()
        }
    }

    override fun onPreviewReady() {
        if (progressHelper != null) {
            progressHelper!!.show(this, null)
        }
    }
}
