/*
 * Shows the current splash plan's image as a full-screen dialog with a skip countdown.
 * onCreateView calls setupViews, which takes SplashManager.currentPlanItem, records the show,
 * decodes the bitmap, wires the skip and link clicks, and starts a handler that ticks once a
 * second. Skip, a link tap, the countdown ending, onPause, and a missing plan or bitmap all go
 * through dismissSplash. dismissSplash runs once, stops the ticks, notifies dismissCallback and
 * removes the dialog a second later.
 */
package com.alibaba.taurus.home.splash

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.R
import com.alibaba.taurus.task.util.ThreadUtil
import com.alibaba.taurus.uikit.util.AntiShakeViewHelper
import com.alibaba.taurus.web.service.WebService

class TaurusSplashFragment : DialogFragment() {
    lateinit var showImg: ImageView
    lateinit var handler: Handler
    /**
     * Seconds left; setupViews overwrites this default with the plan's period.
     */
    var countDown = 3
    /**
     * Makes dismissSplash run only once, because onPause calls it again after a skip or link tap.
     */
    var isDismissed = false
    var dismissCallback: OnDismissCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.SplashDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView: View = inflater.inflate(R.layout.layout_first_dialog, container, false)
        setupViews(rootView)
        return rootView
    }

    fun setupViews(view: View) {
        val startIntervel: TextView = view.findViewById(R.id.start_skip_count_down)
        // The handler is created before any early return below, because dismissSplash clears it.
        // Each message lowers countDown. While resumed, the handler either re-posts message 111
        // with new text or dismisses at zero. For example, with period 3 the text shows 3, then 2
        // and 1, and the third tick dismisses. When not resumed, the tick posts nothing, so the
        // countdown stops.
        handler = Handler { msg: Message ->
            countDown--
            if (isResumed) {
                if (countDown > 0) {
                    SplashLogUtils.logInfo("TaurusSplashFragment", "start interval  $countDown")
                    startIntervel.text = String.format(DinggovAppContext.getApplication().getString(R.string.splash_skip), countDown)
                    handler.sendEmptyMessageDelayed(111, 1000)
                } else {
                    SplashLogUtils.logInfo("TaurusSplashFragment", "doOnComplete")
                    dismissSplash()
                }
            }
            true
        }
        val sKip: View = view.findViewById(R.id.start_skip)
        showImg = view.findViewById(R.id.show_img)
        // With no current plan, the fragment dismisses and the countdown never starts.
        val item: SplashPlanItem = SplashManager.currentPlanItem ?: run {
            dismissSplash()
            return
        }
        if (!TextUtils.isEmpty(item.planId)) {
            // The show is recorded before decoding, so a plan counts as shown even if its bitmap
            // fails to load.
            SplashCacheManager.recordPlanShown(item.planId!!, System.currentTimeMillis())
        }
        val bitmap: Bitmap = SplashManager.decodeSplashBitmap(activity!!, item) ?: run {
            dismissSplash()
            return
        }
        showImg.setImageBitmap(bitmap)

        sKip.visibility = View.VISIBLE
        sKip.setOnClickListener {
            dismissSplash()
        }
        if (!TextUtils.isEmpty(item.link)) {
            // Passes the link to WebService.pauseUrl when that service is found, and dismisses
            // either way.
            AntiShakeViewHelper.setOnClickListener(showImg) {
                val service = BundlePlatform.getService(WebService::class.java)
                if (service != null) {
                    service.pauseUrl(item.link!!, null)
                }
                dismissSplash()
            }
        }
        // period is in seconds and is cut to Int. For example, period 5 shows 5 and then counts
        // down once per second.
        countDown = item.period.toInt()
        startIntervel.text = String.format(DinggovAppContext.getApplication().getString(R.string.splash_skip), countDown)
        SplashLogUtils.logInfo("TaurusSplashFragment", "start interval")
        handler.sendEmptyMessageDelayed(111, 1000L)
    }

    override fun onResume() {
        super.onResume()
        if (dialog == null) {
            return
        }
        val window: Window = dialog!!.window!!
        val decor: View? = dialog!!.window?.decorView
        // With these flags, MATCH_PARENT and short-edges cutout mode on API 28 and up, the image
        // fills the display behind the system bars.
        var options: Int = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decor?.systemUiVisibility = options
        decor?.setPadding(0, 0, 0, 0)
        //设置属性
        val params: WindowManager.LayoutParams = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER
        // FLAG_DIM_BEHIND is set, but a dim amount of 0 leaves the content behind undimmed.
        params.dimAmount = 0f
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.attributes = params
    }

    /**
     * Leaving the screen ends the splash instead of pausing the countdown.
     */
    override fun onPause() {
        super.onPause()
        dismissSplash()
    }

    /**
     * The callback fires at once, but the dialog is removed after 1000 ms. If fragmentManager is
     * null by then, dismissal is skipped. The removal allows state loss because this can run from
     * onPause.
     */
    fun dismissSplash() {
        if (isDismissed) {
            return
        }
        isDismissed = true
        handler.removeCallbacksAndMessages(null)
        if (dismissCallback != null) {
            dismissCallback!!.onDismiss()
        }
        ThreadUtil.postDelayed(Runnable {
            if (fragmentManager != null) {
                dismissAllowingStateLoss()
            }
        }, 1000)
    }

    /**
     * Clears any pending ticks in case the fragment is destroyed without having passed through
     * dismissSplash.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    interface OnDismissCallback {
        fun onDismiss()
    }
}
