/*
 * Hosts the app's home screen: it first decides whether this instance may run at all (a duplicate
 * launcher start, safe mode or a virtual-environment hit finishes it), then applies theme and
 * optional grayscale and passes the launch intent through chained IntentProcessManager stages. The
 * navigator UI is built lazily, once, by setUpNavigator when a stage lets the activity continue,
 * and the `initialized` flag guards every later use of the lateinit navigator views. Navigator
 * view callbacks, local broadcasts and activity results all forward into NavigatorManager. On
 * resume the screen reloads navigator data, manages a floating suggestion view from an idle
 * handler and may bring a meeting activity back to front.
 */
package com.alibaba.taurus.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem
import com.alibaba.dinggov.ui.actionsheet.item.WarningActionItem
import com.alibaba.dinggov.ui.preload.ViewPreRenderPool
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.R
import com.alibaba.taurus.UpgradeService
import com.alibaba.taurus.ai.agent.interfaze.AIAgentService
import com.alibaba.taurus.ai.agent.interfaze.view.IMotionEventCalculator
import com.alibaba.taurus.android.notification.core.MessageBoxServiceV2
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.config.ConfigUtils
import com.alibaba.taurus.core.utils.UpgradeUtil
import com.alibaba.taurus.crashbandage.AntiVirtualApp
import com.alibaba.taurus.home.HomeLogger
import com.alibaba.taurus.home.NavigatorManager
import com.alibaba.taurus.home.navigator.itemview.NavigatorDrawerLayout
import com.alibaba.taurus.home.navigator.itemview.NavigatorView
import com.alibaba.taurus.home.navigator.itemview.OnNavigatorActionListener
import com.alibaba.taurus.home.navigator.itemview.OnNavigatorItemActionListenerWrapper
import com.alibaba.taurus.home.navigator.itemview.OnNavigatorItemMoveListener
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemPosition
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorMode
import com.alibaba.taurus.home.processor.intent.IntentProcessManager
import com.alibaba.taurus.home.utils.LauncherLogUtils
import com.alibaba.taurus.home.utils.isLoggedIn
import com.alibaba.taurus.home.viewmodel.NavigatorItemData
import com.alibaba.taurus.home.viewmodel.NavigatorViewModel
import com.alibaba.taurus.home.viewmodel.flattenItems
import com.alibaba.taurus.launch.LaunchLogger
import com.alibaba.taurus.launch.LaunchMonitor
import com.alibaba.taurus.navigator.utils.NavigatorDataHelper
import com.alibaba.taurus.navigator.utils.NavigatorUtils
import com.alibaba.taurus.safemode.SafeModeManager
import com.alibaba.taurus.uikit.widget.dialog.TaurusAppcompatDialog
import com.alibaba.taurus.uikit.widget.floatingview.FloatingManage
import com.alibaba.taurus.user.interfaze.bean.FloatingViewPosition
import com.alibaba.taurus.user.interfaze.service.SuggestionsShowHelperService
import com.alibaba.taurus.user.interfaze.service.UserSettingsService
import com.alibaba.taurus.user.kit.service.UserSettingManager
import com.alibaba.taurus.utils.SecurityUtils
import com.alibaba.taurus.web.service.WebService
import java.io.Serializable

class HomeActivity : BaseActivity() {
    /**
     * Becomes true only after setUpNavigator has run; onBackPressed, onResume and onRestart read
     * it before touching the lateinit navigator fields.
     */
    private var initialized = false
    /**
     * Assigned at the end of onCreate's normal path, so it is not set on the early finish paths.
     */
    private lateinit var floatingManage: FloatingManage
    private var motionEventCalculator: IMotionEventCalculator? = null
    private var navigatorViewModel: NavigatorViewModel? = null
    private lateinit var navigatorView: NavigatorView
    private var navigatorManager: NavigatorManager? = null
    private lateinit var contentLayout: FrameLayout
    /**
     * Runs before onCreate, so the message layout starts pre-rendering as early as possible in the
     * activity's life.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        preRenderViews()
    }

    /**
     * The companion-level preRendered flag makes the register and preload happen once per process,
     * not once per HomeActivity instance.
     */
    private fun preRenderViews() {
        if (preRendered) {
            return
        }
        preRendered = true

        // 预渲染消息页面布局
        ViewPreRenderPool.getInstance().register2(
            "fragment_message",
            R.layout.fragment_message
        )
        // Requests one pre-rendered copy of the layout registered under the "fragment_message"
        // key.
        ViewPreRenderPool.getInstance().preload("fragment_message", 1)
    }
    /**
     * While the calculator reports it is intercepting, only ACTION_UP events are handed to it;
     * super.onTouchEvent still runs in every case, so the result is always the default one.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (motionEventCalculator?.let { it.isIntercepting() } == true) {
            // actionMasked strips the pointer index, so an UP from any single-pointer gesture
            // matches.
            if (ev != null && ev.actionMasked == MotionEvent.ACTION_UP) {
                motionEventCalculator?.handleMotionEvent(ev)
            }
        }
        return super.onTouchEvent(ev)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Logs intent flags in hex; getReferrer exists from API 22, hence the SDK_INT > 21 check.
        LaunchLogger.logDebug(
            TAG,
            "onCreate, flag: 0x" + intent?.let { it.flags }?.let { it.toString(16) } +
                    ", referrer: " + if (Build.VERSION.SDK_INT > 21) referrer else "unknown"
        )

        // 防止重复启动生成多个 HomeActivity
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && Intent.ACTION_MAIN == intent.action && fixDuplicatedHomeEnabled
        ) {
            HomeLogger.logVerbose(TAG, "duplicated home activity, finish this one!")
            // super.onCreate must still be called before finishing, or the platform throws for a
            // missing super call; the same applies to the two other early exits below.
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        // Reaching home completes this launch's safe-mode record before safe mode is queried.
        SafeModeManager.enterPhase2(DinggovAppContext.getApplication())
        if (SafeModeManager.isInSafeMode()) {
            LaunchLogger.logError(TAG, "finished by safe mode")
            super.onCreate(savedInstanceState)
            finish()
            return
        }

        // 虚拟环境检测，命中则结束页面
        if (AntiVirtualApp.checkVirtualApp()) {
            LaunchLogger.logError(TAG, "finished by AntiVirtualApp check")
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        // When the imported isLoggedIn flag is already true, the theme is set before
        // super.onCreate so the window picks it up; otherwise the flag is only raised here and the
        // theme is applied later by setUpNavigator.
        if (isLoggedIn) {
            applyTheme()
        } else {
            isLoggedIn = true
        }
        super.onCreate(savedInstanceState)
        // homeGrayEnabled is read once per process from config and defaults to false.
        if (homeGrayEnabled) {
            applyGrayscale()
        }
        // Marks the start for the cost log below, which measures until the first process call
        // returns.
        val start = SystemClock.elapsedRealtime()
        motionEventCalculator =
            BundlePlatform.getService(AIAgentService::class.java)?.createMotionEventCalculator()
        // First stage, with startup priorities: a finish result ends the activity, otherwise the
        // navigator is built once and the external stage runs, then the post stage; each stage
        // starts only from the previous stage's callback.
        IntentProcessManager.process(
            "onCreateBlock",
            IntentProcessManager.startupPriorities,
            this,
            intent
        ) { _: Boolean, isFinish: Boolean, _: Intent ->
            HomeLogger.logVerbose(
                TAG_PROCESSOR,
                "onCreate block processor, intent =$intent, finish=$isFinish"
            )
            if (!isFinish) {
                if (!initialized) {
                    // Builds the navigator only on the first pass; later passes through this
                    // callback reuse it.
                    setUpNavigator()
                    initialized = true
                }
                IntentProcessManager.process(
                    "onCreate",
                    IntentProcessManager.externalPriorities,
                    this@HomeActivity,
                    intent
                ) { _: Boolean, isFinish: Boolean, _: Intent ->
                    HomeLogger.logVerbose(
                        TAG_PROCESSOR,
                        "onCreate processor, intent =$intent, finish=$isFinish"
                    )
                    if (isFinish) {
                        // isAtLeast(INITIALIZED) is false only in the DESTROYED state, so this
                        // skips finish() on an already destroyed activity.
                        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                            this@HomeActivity.finish()
                        }
                    } else {
                        IntentProcessManager.process(
                            "onlyOnCreate",
                            IntentProcessManager.postPriorities,
                            this@HomeActivity,
                            intent
                        ) { _: Boolean, isFinish: Boolean, _: Intent ->
                            setIntent(Intent())
                            if (isFinish) {
                                if (lifecycle.getCurrentState()
                                        .isAtLeast(Lifecycle.State.INITIALIZED)
                                ) {
                                    this@HomeActivity.finish()
                                }
                            }
                        }
                    }
                }
            } else {
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                    this@HomeActivity.finish()
                }
            }
        }
        LaunchLogger.logDebug(
            TAG,
            "Home Activity onCreate cost: " + (SystemClock.elapsedRealtime() - start) + "ms"
        )


        // Created after the processor chain is started; onResume's idle handler and the
        // floating-view methods depend on it.
        floatingManage = FloatingManage(this)
    }

    /**
     * Reruns the first two stages for a new intent, but not the "onlyOnCreate" post stage, and
     * clears the intent once the external stage's callback runs, whether or not it finishes the
     * activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        IntentProcessManager.process(
            "onCreateBlock",
            IntentProcessManager.startupPriorities,
            this,
            intent
        ) { _: Boolean, isFinish: Boolean, _: Intent ->
            HomeLogger.logVerbose(
                TAG_PROCESSOR,
                "onNewIntent block processor, intent =$intent, finish=$isFinish"
            )
            if (!isFinish) {
                if (!initialized) {
                    setUpNavigator()
                    initialized = true
                }
                IntentProcessManager.process(
                    "onCreate",
                    IntentProcessManager.externalPriorities,
                    this@HomeActivity,
                    intent
                ) { _: Boolean, isFinish: Boolean, _: Intent ->
                    HomeLogger.logVerbose(
                        TAG_PROCESSOR,
                        "onNewIntent processor, intent =$intent, finish=$isFinish"
                    )
                    setIntent(Intent())
                    if (isFinish) {
                        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                            this@HomeActivity.finish()
                        }
                    }
                }
            } else {
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                    this@HomeActivity.finish()
                }
            }
        }
    }

    // 设置灰色模式
    private fun applyGrayscale() {
        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        paint.colorFilter = ColorMatrixColorFilter(cm)
        window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }

    /**
     * Called from onCreate for returning logins and again from setUpNavigator, so both paths end
     * with the same theme, transparent window, transparent status bar and white decor background.
     */
    private fun applyTheme() {
        setTheme(R.style.DGAppTheme_NoActionBar)
        window.setBackgroundDrawableResource(R.color.taurusColorTransparent)
        AndroidUtil.setTransparentStatusBar(this)
        window.decorView.setBackgroundColor(Color.WHITE)
    }

    /**
     * Must run before any access to navigatorView or contentLayout; NavigatorManager is created
     * last, so listener and receiver callbacks fired before then reach null-safe calls and do
     * nothing.
     */
    private fun setUpNavigator() {
        applyTheme()
        setContentView(R.layout.activity_home)

        // Pins this screen to the light theme whatever the system night mode is.
        delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // The model is kept in the activity's viewModelStore, so the same instance survives
        // configuration changes.
        navigatorViewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.NewInstanceFactory()
        ).get(NavigatorViewModel::class.java)
        navigatorView = findViewById(R.id.navigator)
        navigatorView.onNavigatorItemActionListenerWrapper = object :
            OnNavigatorItemActionListenerWrapper {
            override fun onItemClick(item: NavigatorItem) {
                HomeLogger.logVerbose(TAG_NAVIGATOR, "item click, item = $item")
                // Click, long click and selection all go through selectNavigatorItem and differ
                // only in the second argument: 0, 1 and 2.
                navigatorManager?.selectNavigatorItem(item, 0)
            }

            override fun onItemLongClick(item: NavigatorItem) {
                HomeLogger.logVerbose(TAG_NAVIGATOR, "item double click, item = $item")
                navigatorManager?.selectNavigatorItem(
                    item,
                    1,
                )
            }

            override fun onItemSelected(item: NavigatorItem) {
                // Collapses the drawer before the selection is forwarded.
                navigatorView.drawerLayout.scrollTo(NavigatorDrawerLayout.State.COLLAPSE)
                navigatorManager?.selectNavigatorItem(
                    item,
                    2,
                )
            }
        }
        navigatorView.onNavigatorItemMoveListener = object : OnNavigatorItemMoveListener {
            override fun onItemMove(
                item: NavigatorItem,
                fromPosition: NavigatorItemPosition,
                toPosition: NavigatorItemPosition,
                currentExpandData: List<NavigatorItem>,
                currentFixedData: List<NavigatorItem>,
                callback: (Boolean) -> Unit
            ) {
                HomeLogger.logVerbose(
                    TAG_NAVIGATOR,
                    "item move, item = " + item + ", fromPosition = " + fromPosition + ", toPosition = " + toPosition
                            + ", currentExpandData = " + currentExpandData + ", currentFixedData = " + currentFixedData
                )
                // The view's callback is handed to NavigatorManager unchanged, so that manager is
                // responsible for calling it.
                navigatorManager?.onItemMoved(
                    item,
                    fromPosition,
                    toPosition,
                    currentExpandData,
                    currentFixedData,
                    callback
                )
            }
        }
        navigatorView.onNavigatorActionListener = object : OnNavigatorActionListener {
            override fun onItemsChanged(
                fixedData: List<NavigatorItem>,
                expandData: List<NavigatorItem>
            ) {
                navigatorManager?.updateItemOrder(fixedData, expandData)
            }

            override fun onEditStart() {
                // Starting an edit asks NavigatorManager to show its reset dialog.
                navigatorManager?.showResetDialog()
            }

            override fun onEditEnd() {
                navigatorView.updateMode(NavigatorMode.EDIT)
                // Clears the header tip once and records it as dismissed, so it is not shown again
                // after the first edit.
                if (NavigatorDataHelper.shouldShowTip("navigator_edit_click_tip")) {
                    navigatorView.updateHeaderActionTip(false)
                    NavigatorDataHelper.dismissTip("navigator_edit_click_tip")
                }
            }

            override fun onItemsMoved(
                currentFixedData: List<NavigatorItem>,
                currentExpandData: List<NavigatorItem>
            ) {
                // Fixed items come first, then expanded ones; the ArrayList is what makes the list
                // Serializable for the extra.
                val data = ArrayList<NavigatorItem>()
                data.addAll(currentFixedData)
                data.addAll(currentExpandData)
                val intent = Intent(
                    this@HomeActivity,
                    NavigatorAddModularActivity::class.java
                ).apply {
                    putExtra(
                        "navigator_add_app_request_data",
                        data as Serializable?
                    )
                }
                // Request code 17 is matched in onActivityResult, which rebuilds both lists from
                // the picker's result.
                this@HomeActivity.startActivityForResult(
                    intent,
                    17
                )
            }

            override fun onItemChanged(
                deleteItem: NavigatorItem,
                currentFixedData: List<NavigatorItem>,
                currentExpandData: List<NavigatorItem>
            ) {
                // Deletion waits for confirmation; on confirm every item equal to deleteItem is
                // filtered out of both lists before the view is updated, and cancel leaves the
                // data as it was.
                AlertDialog.Builder(this@HomeActivity)
                    .setTitle(getString(R.string.navigator_confirm_delete))
                    .setMessage(getString(R.string.navigator_readd_app))
                    .setPositiveButton(
                        getString(R.string.navigator_sure)
                    ) { dialog, which ->
                        HomeLogger.logVerbose(
                            TAG_NAVIGATOR,
                            "delete item, deleteItem=$deleteItem"
                        )
                        navigatorView.updateData(
                            currentFixedData.filter { it != deleteItem },
                            currentExpandData.filter { it != deleteItem })
                        dialog.dismiss()
                    }
                    .setNegativeButton(
                        getString(R.string.navigator_cancel)
                    ) { dialog, which -> dialog.dismiss() }
                    .show()
            }
        }
        navigatorView.onDrawerStateChangedListener = object :
            NavigatorDrawerLayout.OnDrawerStateChangedListener {
            override fun onDrawerStateChanged(progress: Float, state: NavigatorDrawerLayout.State) {
                // The drag and edit tips are one-time: each is dismissed in NavigatorDataHelper as
                // soon as it is handled here. The click tip is only shown here and is dismissed in
                // onEditEnd.
                if (state == NavigatorDrawerLayout.State.EXPAND) {
                    if (NavigatorDataHelper.shouldShowTip("navigator_drag_tip")) {
                        navigatorView.updateIndicatorTip(false)
                        NavigatorDataHelper.dismissTip("navigator_drag_tip")
                    }
                    if (NavigatorDataHelper.shouldShowTip("navigator_edit_tip")) {
                        // The edit popup and its dismissal both need an editable view, so a
                        // non-editable view keeps the tip pending for a later expand.
                        if (navigatorView.editable) {
                            NavigatorUtils.showPopup(
                                this@HomeActivity,
                                navigatorView.editActionView,
                                getString(R.string.navigator_customization)
                            )
                            NavigatorDataHelper.dismissTip("navigator_edit_tip")
                        }
                    }
                    if (NavigatorDataHelper.shouldShowTip("navigator_edit_click_tip")) {
                        if (navigatorView.editable) {
                            navigatorView.updateHeaderActionTip(true)
                        }
                    }
                    // Data is reloaded on both EXPAND and COLLAPSE; other states only reach the
                    // tip checks above when they are EXPAND.
                    navigatorManager?.reloadData()
                } else if (state == NavigatorDrawerLayout.State.COLLAPSE) {
                    navigatorManager?.reloadData()
                }
            }
        }
        contentLayout = findViewById(R.id.content)
        val lp =
            contentLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Keeps the content above the fixed navigator bar. At this point the bar may not be laid
        // out yet and report height 0, so the layout listener below repeats the update; e.g. a bar
        // laid out at 56px gives a bottom margin of 56px.
        lp.bottomMargin = navigatorView.fixedLayout.height
        contentLayout.layoutParams = lp
        navigatorView.fixedLayout.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val lp =
                contentLayout.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = navigatorView.fixedLayout.height
            contentLayout.layoutParams = lp
        }

        // Registered here rather than in onCreate, so selection broadcasts are only heard once the
        // navigator exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            navigatorItemSelectReceiver, IntentFilter(
                "ACTION_NAVIGATOR_SELECT"
            )
        )
        // Any H5 badge-update broadcast triggers a full navigator reload.
        updateBadgeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                navigatorManager?.reloadData()
            }
        }
        val filter = IntentFilter()
        filter.addAction("intent_action_update_h5_badge")
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(updateBadgeReceiver!!, filter)
        navigatorManager = NavigatorManager(this@HomeActivity, navigatorView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // On RESULT_OK with request code 10010, the upgrade apk path is read and installed when
        // non-empty; the `!!` requires UpgradeService to be registered.
        if (resultCode == RESULT_OK && requestCode == 10010) {
            val upgradeService =
                BundlePlatform.getService(UpgradeService::class.java)!!
            val apkPath = upgradeService.getApkPath(this)
            if (!TextUtils.isEmpty(apkPath)) {
                UpgradeUtil.installApk(this, apkPath)
            }
        } else if (resultCode == RESULT_OK && requestCode == 17 && data != null) {
            val result =
                data.getSerializableExtra("navigator_return_add_modular_date") as List<NavigatorItem>
            // Keeps the current fixed items that are still in the result, in their current fixed
            // order; every other result item becomes expanded, in result order. E.g. fixed [A,B]
            // and result [A,C,D] give fixed [A] and expand [C,D].
            val fixed =
                navigatorView.fixedNavigatorItemList.filter {
                    return@filter result.contains(it)
                }
            val expand =
                result.filter { it -> !fixed.contains(it) }
            navigatorView.updateData(fixed, expand)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // The initialized check prevents reading the lateinit navigatorView before setup; in edit
        // mode back restores the data and is consumed.
        if (initialized && (navigatorView.mode == NavigatorMode.EDIT)) {
            navigatorManager?.restoreCurrentData()
            return
        }
        if (isTaskRoot) {
            // As task root, back sends the whole task to the background instead of destroying the
            // home screen.
            moveTaskToBack(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the flag read by onCreate, so the next HomeActivity created in this process takes
        // the path that only raises it again.
        isLoggedIn = false
        LocalBroadcastManager.getInstance(this).unregisterReceiver(navigatorItemSelectReceiver)
        if (updateBadgeReceiver != null) {
            // The badge receiver is registered only by setUpNavigator, so the null check skips its
            // unregistering when setup never ran.
            LocalBroadcastManager.getInstance(DinggovAppContext.getApplication().applicationContext)
                .unregisterReceiver(
                    (updateBadgeReceiver)!!
                )
        }
    }

    override fun onResume() {
        super.onResume()
        // Work here needs the navigator, so an instance that never ran setUpNavigator skips it;
        // checkAndRestartMeeting below still runs either way.
        if (initialized) {
            // The message cache is reset before the reload so the reload does not start from
            // cached message data.
            MessageBoxServiceV2.resetCache()
            if (LoginManager.getInstance().isLoggedIn) {
                navigatorManager?.reloadData()
            }
            // The idle handler runs once, when the main queue is idle, because it returns false.
            // When the service is missing, the view is hidden. A shown view stays, and one is
            // built otherwise.
            Looper.myQueue().addIdleHandler {
                BundlePlatform.getService(UserSettingsService::class.java)?.apply {
                    if (isFloatingEnabled) {
                        if (!floatingManage.isShowing) {
                            setUpFloatingView()
                        }
                    } else {
                        hideFloatingView()
                    }
                } ?: hideFloatingView()
                return@addIdleHandler false
            }
        }
        // Runs on every resume, including before the navigator is set up.
        checkAndRestartMeeting()
    }

    private fun checkAndRestartMeeting() {
        // The config default is true, but when ConfigService is missing the check returns false
        // and the method stops here.
        if (!isColdLaunchMeetingOptimizeEnabled()) {
            LauncherLogUtils.logInfo(TAG, "disableAVMeetingColdOptimize")
            return
        }
        try {
            // Acts only when a VideoMeetingConfirmActivity is already tracked and the meeting
            // module reports a floating meeting.
            if (AppStateTracker.getInstance().hasActivityNamed("VideoMeetingConfirmActivity")) {
                val meetingModuleInterface =
                    MeetingModuleInterface.getImpl()
                if (meetingModuleInterface != null && meetingModuleInterface.isFloating()) {
                    LauncherLogUtils.logInfo(
                        TAG,
                        "checkAndRestartCalling peek VideoMeetingConfirmActivity"
                    )
                    // The class is loaded by name; a missing class throws and is caught and logged
                    // below.
                    val intent = Intent(
                        this, Class.forName(
                            "com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingConfirmActivity"
                        )
                    )
                    // REORDER_TO_FRONT brings the existing instance forward instead of stacking a
                    // new one.
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                }
            }
        } catch (e: Exception) {
            LauncherLogUtils.logThrowable(TAG, "onResume", e)
        }
    }

    private fun isColdLaunchMeetingOptimizeEnabled(): Boolean {
        val configService =
            BundlePlatform.getService(ConfigService::class.java)
        // Missing service gives false; a present service gives its config value, defaulting to
        // true.
        return configService?.getBooleanConfig("enable_cold_launch_meeting_optimize", true) ?: false
    }

    override fun onRestart() {
        super.onRestart()
        // Retries setup when an earlier start never built the navigator, but only when
        // SecurityUtils.isTampered returns false. Only the external stage is rerun here, not the
        // startup or post stages, and the intent is cleared in its callback.
        if (!initialized && !SecurityUtils.isTampered(this)) {
            setUpNavigator()
            initialized = true
            IntentProcessManager.process(
                "onCreate",
                IntentProcessManager.externalPriorities,
                this@HomeActivity,
                intent
            ) { _: Boolean, isFinish: Boolean, _: Intent ->
                setIntent(Intent())
                if (isFinish) {
                    if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                        this@HomeActivity.finish()
                    }
                }
            }
        }
    }

    private fun setUpFloatingView() {
        // Defaults used when no valid stored position exists; the stored x becomes the ratio and y
        // the size, which are the two values the position listener below saves.
        var ratio = 2f
        var size = 220f
        val userSettingService = BundlePlatform.getService(
            UserSettingsService::class.java
        )
        if (userSettingService != null && userSettingService.floatingViewPosition.isValid()) {
            ratio = userSettingService.floatingViewPosition.x * 1.0f
            size = userSettingService.floatingViewPosition.y * 1.0f
        }

        val service = BundlePlatform.getService(SuggestionsShowHelperService::class.java)
        // Nothing is built when the suggestion service is missing or disabled, so the floating
        // view stays absent.
        if (service != null && service.isSuggestionsEnabled(this)) {
            // Null suggestion text or action becomes an empty string before it reaches the
            // builder.
            val tips = service.suggestionText ?: ""
            val action = service.suggestionAction ?: ""
            floatingManage.setWidth(FLOATING_WIDTH).setMinHeight(FLOATING_MIN_HEIGHT)
                .setPaddingHorizontal(FLOATING_PADDING).setPaddingVertical(FLOATING_PADDING)
                .setSize(size).setRatio(ratio).setContentText(tips).setActionText(action).build()
            // Positions are saved as truncated ints; e.g. x 123.7 and y 45.2 are stored as 123 and
            // 45 and read back as 123.0 and 45.0.
            floatingManage.setOnPositionChangeListener { x: Float, y: Float ->
                userSettingService?.saveFloatingViewPosition(
                    FloatingViewPosition(x.toInt(), y.toInt())
                )
            }
            floatingManage.setOnFloatingClickListener { _ -> showSuggestionMenu(service) }
        }
    }

    /**
     * Menu items are matched by their label text: the enter label (the floating title, or a
     * default string when the title is empty), the close label built as the close prefix plus that
     * same text, and cancel.
     */
    private fun showSuggestionMenu(service: SuggestionsShowHelperService?) {
        val builder =
            TaurusActionSheet.Builder("HomeActivity")
        val expand =
            if (TextUtils.isEmpty(floatingManage.title)) (getString(R.string.navigator_suggestion_enter)) else floatingManage.title
        val close = getString(R.string.home_floating_close) + expand
        builder.addItem(NormalActionItem.create(expand, expand))
        builder.addItem(
            WarningActionItem.create(
                close,
                close
            )
        )
        builder.addItem(
            NormalActionItem.create(
                getString(R.string.navigator_cancel),
                getString(R.string.navigator_cancel)
            )
        )
        val actionSheet = builder.build()
        // The listener captures actionSheet so the cancel item can dismiss it.
        builder.setItemClickListener { _: View?, item: String?, _: Int ->
            if (item == expand && service != null) {
                BundlePlatform.getService(WebService::class.java)
                    ?.finishPage(this, service.getSuggestionLabel(this))
            }
            if (item == close) {
                showCloseConfirmDialog()
            }
            if (item == getString(R.string.navigator_cancel)) {
                actionSheet.dismiss(this)
            }
        }
        actionSheet.show(this)
    }

    /**
     * Confirming turns suggestions off in user settings and removes the view; the negative
     * button's handler does nothing.
     */
    private fun showCloseConfirmDialog() {
        TaurusAppcompatDialog.Builder(this).setMessage(
            resources.getString(R.string.suggestions_close_confirm)
        ).setPositiveButton(
            resources.getString(R.string.notification_close_confirm)
        ) { dialog: DialogInterface, which: Int ->
            UserSettingManager.disableSuggestions()
            hideFloatingView()
        }.setNegativeButton(
            resources.getString(R.string.notification_close_cancel)
        ) { dialog: DialogInterface, which: Int -> }.create().show()
    }

    /**
     * Unlike hideFloatingView, which calls remove(), this hides a showing view and otherwise
     * rebuilds it through setUpFloatingView.
     */
    private fun toggleFloatingView() {
        if (floatingManage.isShowing) {
            floatingManage.hide()
        } else {
            setUpFloatingView()
        }
    }

    private fun hideFloatingView() {
        // Calls remove() only while the view is showing, so calling it repeatedly has no further
        // effect.
        if (floatingManage.isShowing) {
            floatingManage.remove()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reports launch time on every focus change, whether focus is gained or lost.
        LaunchMonitor.reportLaunchTime()
    }

    override fun finish() {
        super.finish()
        // Called right after finish() so the activity closes without an exit animation.
        overridePendingTransition(0, 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // drop the saved fragment state so no fragment is restored when the activity is recreated
        outState.remove("android:support:fragments")
        outState.remove("android:fragments")
    }

    override fun needFontScale(): Boolean {
        return true
    }

    private var updateBadgeReceiver: BroadcastReceiver? = null
    /**
     * Selects the navigator item whose id matches the NAVIGATOR_INDEX extra; a missing extra, an
     * unknown id or a null current data set all leave the selection unchanged.
     */
    private val navigatorItemSelectReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("ACTION_NAVIGATOR_SELECT" == intent.action) {
                val id = intent.getStringExtra(
                    "NAVIGATOR_INDEX"
                )
                if (id != null) {
                    // flattenItems lets the id match items at any level of the current navigator
                    // data.
                    val item: NavigatorItemData? = navigatorManager?.currentData?.data?.flattenItems()?.find { it.id == id }
                    HomeLogger.logVerbose(TAG, "onReceive ACTION_NAVIGATOR_SELECT item = $item")
                    // Selection needs at least CREATED, which rules out INITIALIZED and DESTROYED;
                    // in those states only a log line is written.
                    if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        if (item != null) {
                            navigatorManager?.selectItem(item)
                        }
                    } else {
                        HomeLogger.logVerbose(
                            TAG,
                            "lifecycle.currentState = " + lifecycle + ".currentState"
                        )
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "HomeActivity"
        const val TAG_NAVIGATOR = "navigator"
        const val TAG_PROCESSOR = "processor"

        /**
         * Same values as the literal defaults in setUpFloatingView.
         */
        const val DEFAULT_FLOATING_RATIO = 2f
        const val DEFAULT_FLOATING_SIZE = 220f
        const val FLOATING_PADDING = 8
        const val FLOATING_WIDTH = 280
        const val FLOATING_MIN_HEIGHT = 60
        /**
         * Read once when the companion is initialized, with a default of "true", so changing the
         * config takes effect only in a new process.
         */
        private val fixDuplicatedHomeEnabled: Boolean =
            ConfigUtils.getBooleanConfig("app_config", "enable_fix_duplicated_home", "true")

        // 设置App主界面的视图为灰色
        private val homeGrayEnabled: Boolean =
            ConfigUtils.getBooleanConfig("app_config", "enable_home_gray", "false")

        /**
         * Process-wide, so pre-rendering is not repeated for later HomeActivity instances.
         */
        private var preRendered = false
    }
}
