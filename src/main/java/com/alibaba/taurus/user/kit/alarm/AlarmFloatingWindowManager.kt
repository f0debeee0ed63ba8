/*
 * Shows one draggable alarm badge over whichever activity is in the foreground, and keeps it in a
 * single shared manager. showAlarm stores the config, builds the view, registers an activity
 * lifecycle listener and attaches the view to the given activity's content layout. As activities
 * start and stop, the listener moves the view between their content layouts, which are held only
 * through a weak reference. release undoes all of this, and the next showAlarm builds a fresh
 * view. Drag positions are saved in dp to preferences and read back when the manager is created.
 */
package com.alibaba.taurus.user.kit.alarm

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.uikit.widget.floatingview.FloatRootView
import com.alibaba.taurus.uikit.widget.floatingview.listener.FloatClickListener
import com.alibaba.taurus.uikit.widget.floatingview.listener.FloatMoveListener
import java.lang.ref.WeakReference

/**
 * 告警文案展示浮层视图,统一管理浮层展示的地方
 */
class AlarmFloatingWindowManager private constructor(){

    companion object{

        //告警入口右边距：转换为dp留存
        const val startRightKey = "ALARM_START_RIGHT_KEY"

        //告警入口下边距：转换为dp留存
        const val startBottomKey = "ALARM_START_BOTTOM_KEY"

        //告警入口关闭版本的存储键
        const val viewCloseVersion = "ALARM_VIEW_CLOSE_VERSION"

        private const val TAG = "AlarmFloatingWindowManager"

        //静态变量 AlarmFloatingWindowManager的单例
        private var instance: AlarmFloatingWindowManager? = null

        //得到单实例
        fun getInstance(): AlarmFloatingWindowManager{
            // The instance is created lazily on first call and then reused for every later call.
            return instance ?: AlarmFloatingWindowManager()
                    .also { instance = it }
        }

    }

    //悬浮窗控件
    var floatView: FloatRootView? = null

    //告警配置数据
    var config: AlarmConfigBean? = null
        /**
         * Set only by showAlarm and cleared by release, so a non-null value means an alarm is
         * currently shown.
         */
        private set

    //当前置于的Activity
    private var containerRef: WeakReference<FrameLayout?>? = null

    /**
     * Null once the referenced layout has been collected, or when no container has been recorded.
     */
    private val container: FrameLayout?
        get() = containerRef?.get()

    //右边距(dp)
    private var rightOffset = 10

    //下边距(dp)
    private var bottomOffset = 135

    /**
     * Keeps the lifecycle listener from being added twice or removed when it was never added.
     */
    private var listenerRegistered = false

    /**
     * Saved values replace the defaults of 10 and 135 dp; with nothing stored, the defaults stay.
     */
    init {
        //初始化下边距(动态设置)
        bottomOffset = PreferenceUtils.getInt(
            DinggovAppContext.getApplication(),
            startBottomKey,
            bottomOffset
        )

        //初始化右边距(动态设置)
        rightOffset = PreferenceUtils.getInt(
            DinggovAppContext.getApplication(),
            startRightKey,
            rightOffset
        )

    }

    //显示告警文案展示浮层
    fun showAlarm(activity: Activity?, alarmConfigBean: AlarmConfigBean) {
        //如果已经显示,先释放资源
        if (config != null){
            // The view's title is fixed when the view is built, so a new config needs the old view
            // dropped; after release, floatView is null and ensureFloatingView builds again.
            release()
        }
        //保存浮动配置资源
        config = alarmConfigBean
        //创建浮层控件
        ensureFloatingView(activity)
        //注册生命周期管理
        registerLifecycle()
        //设置浮层容器
        setContainer(findContentLayout(activity))
    }

    //删除浮层告警
    fun release() {
        //注销生命周期
        if (listenerRegistered) {
            // The listener is removed before detaching, so a later activity start cannot re-attach
            // a view that is being discarded.
            AppStateTracker.getInstance().removeActivityLifecycleListener(lifecycleListener)
            listenerRegistered = false
        }
        //从父容器中移除
        detachFromContainer(containerRef?.get())
        //清空浮层布局
        floatView = null
        //清空浮层资源配置
        config = null
        //清空
        containerRef = null
    }

    //创建浮层控件
    private fun ensureFloatingView(activity: Activity?){
        // Returns early while a view exists, which makes repeated calls harmless; config is
        // non-null here because showAlarm sets it just before.
        synchronized(this){
            //如果窗口已经展示无需重复创建或者没有持有展示的Activity
            if (floatView != null || activity == null){
                return
            }
            //创建悬浮窗控件
            floatView = AlarmFloatingView(activity.applicationContext, config!!.title).apply {
                //添加点击事件处理
                setFloatClickListener(object : FloatClickListener{
                    override fun onClick(view: FloatRootView?) {
                        // The dialog is shown on the current top activity rather than the one that
                        // created the view, since the view moves between activities.
                        AlarmCustomBottomDialog(TAG).show(AppStateTracker.getInstance().getTopActivity()?.get() as FragmentActivity?)

                    }
                })
                //添加移动底部边距处理
                setFloatMoveListener(object : FloatMoveListener{
                    // The released coordinates are converted from px to dp and stored under the
                    // bottom and right keys, so init picks them up the next time the manager is
                    // created.
                    override fun onMoveUp(x: Float, y: Float) {
                        //缓存用户设置的窗口坐标
                        PreferenceUtils.putInt(DinggovAppContext.getApplication(), startBottomKey, AndroidUtil.pxToDp(
                            DinggovAppContext.getApplication(),y.toInt()).toInt())
                        PreferenceUtils.putInt(DinggovAppContext.getApplication(),startRightKey, AndroidUtil.pxToDp(
                            DinggovAppContext.getApplication(),x.toInt()).toInt())
                    }
                })
                //设置父窗体布局参数
                layoutParams = buildLayoutParams(activity)
            }
            //设置浮层阴影
            floatView!!.elevation = 2f
            //添加view容器中
            addToContainer(floatView)
        }
    }

    //创建父窗体布局参数
    private fun buildLayoutParams(activity: Activity) =
        FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Margins are counted from the bottom-right corner, so the offsets move the badge up
            // and left. At a density of 2, the default 135 dp bottom offset gives a 270 px margin.
            gravity = Gravity.BOTTOM or Gravity.RIGHT
            bottomMargin = AndroidUtil.dpToPx(activity, bottomOffset.toFloat())
            rightMargin = AndroidUtil.dpToPx(activity, rightOffset.toFloat())
        }

    //注册生命周期
    private fun registerLifecycle() {
        if (!listenerRegistered) {
            AppStateTracker.getInstance().addActivityLifecycleListener(lifecycleListener)
            listenerRegistered = true
        }
    }

    //生命周期监听
    private val lifecycleListener = object : AppStateTracker.ActivityLifecycleListener() {
        // Android starts the next activity before it stops the previous one, so the view has
        // already moved here before the old activity's stop arrives.
        override fun onActivityStarted(activity: Activity) = setContainer(findContentLayout(activity))

        // For the activity being left, this only clears the reference if it still points at that
        // activity's layout; a newer container set by onActivityStarted is kept.
        override fun onActivityStopped(activity: Activity) =
            detachFromContainer(findContentLayout(activity))
    }

    //添加view容器中
    private fun addToContainer(view: View?){
        //容器不存在直接返回
        if (container == null){
            // On the first showAlarm, release has cleared the reference, so nothing is added here
            // and setContainer attaches the view instead.
            return
        }
        container!!.addView(view)
    }

    //设置浮层容器
    fun setContainer(newContainer: FrameLayout?) {
        val view = floatView
        if (newContainer != null && view != null) {
            // A view can have only one parent, so it is removed from any other parent before being
            // added; the same parent means there is nothing to do.
            when (view.parent) {
                newContainer -> return
                null -> Unit
                else -> (view.parent as ViewGroup).removeView(view)
            }
            containerRef = WeakReference(newContainer)
            newContainer.addView(view)
        } else {
            // With no view yet, the container is still recorded so a view built later can be added
            // by addToContainer.
            containerRef = WeakReference(newContainer)
        }
    }

    private fun findContentLayout(activity: Activity?): FrameLayout? {
        if (activity == null) {
            return null
        } else {
            var contentLayout: FrameLayout?  = null;
            try {
                // A missing view or a content view that is not a FrameLayout throws here, and the
                // method then returns null.
                contentLayout = activity.window.decorView.findViewById<View>(Window.ID_ANDROID_CONTENT) as FrameLayout
            }catch (e: Exception){
                e.printStackTrace()
            }
            return contentLayout
        }
    }

    fun detachFromContainer(oldContainer: FrameLayout?){
        val view = floatView
        // Removal happens only while the view is attached to a window.
        if (view != null && oldContainer != null && ViewCompat.isAttachedToWindow(view)) {
            oldContainer.removeView(view)
        }
        // The reference is cleared only when the detached layout is the current one.
        if (container == oldContainer) {
            containerRef = null
        }
    }
}
