/*
 * Builds the navigator header, made of an edit/finish action, a reset button, a description, an
 * expand arrow and two tips. Clicks are forwarded to onHeaderActionListener. State arrives through
 * updateData (tab lists, mode, selection, tip flags, editable) and through onDrawerStateChanged
 * from the drawer. Both paths end in refreshState or refreshHeaderTip, which derive the texts,
 * visibilities and arrow color from the stored fields, so those fields must be set before the
 * refresh runs. The header tip depends on both sources.
 */
package com.alibaba.taurus.home.navigator.itemview.header

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.taurus.R
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.home.navigator.itemview.NavigatorDrawerLayout
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorMode

class NavigatorHeaderView : RelativeLayout, NavigatorDrawerLayout.OnDrawerStateChangedListener {
    constructor(context: Context) : this(context, null) {

    }
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }
    /**
     * Property initializers run before this body, so refreshState inside initView already sees
     * mode NORMAL, empty lists and editable true.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.content_navigator_header_view, this)
        actionAreaView = findViewById<View>(R.id.action_area)
        actionView = findViewById<TextView>(R.id.action)
        resetView = findViewById(R.id.tv_reset)
        descView = findViewById(R.id.desc)
        headerTipView = findViewById(R.id.tip)
        actionTipView = findViewById(R.id.action_tip)
        // This is the same view as actionAreaView, looked up again.
        findViewById<View>(R.id.action_area).setOnClickListener {
            onActionAreaClick(it)
        }
        resetView.setOnClickListener {
            onResetClick(it)
        }
        arrow = findViewById(R.id.indicator_arrow)
        arrow.setOnClickListener {
            onArrowClick(it)
        }
        // Applies the default state, so texts and visibilities are consistent before any
        // updateData call.
        refreshState()
    }

    /**
     * In NORMAL the click asks the listener to enter edit mode, and in EDIT to leave it. Any other
     * mode ignores the click. mode itself is not changed here; it changes only when updateData
     * passes a new one.
     */
    private fun onActionAreaClick(view: View) {
        when(mode) {
            NavigatorMode.NORMAL -> {
                onHeaderActionListener?.onEnterEditMode()
            }
            NavigatorMode.EDIT -> {
                onHeaderActionListener?.onExitEditMode()
            }
            else -> {

            }
        }
    }

    private fun onResetClick(view: View) {
        onHeaderActionListener?.onResetClick()
    }

    private fun onArrowClick(view: View) {
        onHeaderActionListener?.onArrowClick()
    }

    /**
     * Only EXPAND shows the action area and the down arrow. Any other state hides the area with
     * INVISIBLE, which keeps its space, and shows the up arrow. progress is not read.
     */
    override fun onDrawerStateChanged(progress: Float, state: NavigatorDrawerLayout.State) {
        if (state == NavigatorDrawerLayout.State.EXPAND) {
            actionAreaView.visibility = View.VISIBLE
            arrow.setIconFont(
                DinggovAppContext.getApplication().resources.getString(R.string.taurus_v2_icon_smalldown_fill)
            )
        } else {
            actionAreaView.visibility = View.INVISIBLE
            arrow.setIconFont(
                DinggovAppContext.getApplication().resources.getString(R.string.taurus_v2_icon_smallup_fill)
            )
        }
        // Stored before refreshHeaderTip, which reads it. In edit mode the tip stays hidden as
        // refreshState left it.
        drawerState = state
        if (mode == NavigatorMode.NORMAL) refreshHeaderTip()
    }

    interface OnHeaderActionListener {
        fun onEnterEditMode()
        fun onExitEditMode()
        fun onResetClick()
        fun onTipClick()
        fun onArrowClick()
    }

    /**
     * When null, every click is silently dropped.
     */
    var onHeaderActionListener: OnHeaderActionListener? = null

    private var showHeaderTip = false

    /**
     * 是否显示编辑态提示
     */
    private var showActionTip = false

    /**
     * 当前选中的tab的id
     */
    private var selectedItemId: String? = null

    /**
     * 当前的固定tab列表
     */
    private var fixedItems: List<NavigatorItem> = emptyList()

    /**
     * 当前展开区的tab列表
     */
    private var expandItems: List<NavigatorItem> = emptyList()

    /**
     * 当前的页面所处的状态
     */
    private var mode: NavigatorMode = NavigatorMode.NORMAL

    /**
     * 当前抽屉组件的状态
     */
    private var drawerState: NavigatorDrawerLayout.State = NavigatorDrawerLayout.State.COLLAPSE

    /**
     * 是否需要设置可编辑的能力
     */
    private var editable: Boolean = true

    lateinit var actionAreaView: View
        private set

    lateinit var actionView: TextView

    lateinit var resetView: TextView

    private lateinit var descView: View

    lateinit var arrow: IconFontImageView
        private set

    // 头部提示视图
    private lateinit var headerTipView: View
    // 编辑态提示视图
    private lateinit var actionTipView: View


    /**
     * Each parameter defaults to the current value. So updateData(mode = NavigatorMode.EDIT)
     * switches the mode and keeps the lists, selection and flags before refreshing.
     */
    fun updateData(
        fixedData: List<NavigatorItem> = fixedItems,
        expandData: List<NavigatorItem> = expandItems,
        mode: NavigatorMode = this.mode,
        selectedItemId: String? = this.selectedItemId,
        showHeaderTip: Boolean = this.showHeaderTip,
        showActionTip: Boolean = this.showActionTip,
        editable: Boolean = this.editable
    ) {
        this.fixedItems = fixedData
        this.expandItems = expandData
        this.mode = mode
        this.selectedItemId = selectedItemId
        this.showHeaderTip = showHeaderTip
        this.showActionTip = showActionTip
        this.editable = editable
        refreshState()
    }

    private fun refreshState() {
        // --- 更新文本部分
        // 编辑按钮的文本
        actionView.setText(if (mode == NavigatorMode.NORMAL) R.string.edit else R.string.finish)
        // 重置按钮
        val configService: ConfigService? = BundlePlatform.getService(ConfigService::class.java)
        // When ConfigService is missing, or the flag is true (its default), reset is hidden in
        // NORMAL mode and shown otherwise. When the flag is false, the reset view's visibility is
        // left untouched.
        if (configService == null || configService.getBooleanConfigOrDefault("tenant_config", "tabbar_need_reset_to_default", true)) {
            resetView.visibility = if (mode == NavigatorMode.NORMAL) View.GONE else View.VISIBLE
        }
        // 说明文本
        descView.visibility = if (mode == NavigatorMode.NORMAL) View.INVISIBLE else View.VISIBLE
        // 展开按钮的颜色
        val containSelected = expandItems.any { it.id == selectedItemId }
        arrow.apply {
            setIconFontColor(if (containSelected) DinggovAppContext.getApplication().resources.getColor(R.color.navigator_line_highlight) else DinggovAppContext.getApplication().resources.getColor(R.color.navigator_arrow_color))
        }
        // Any mode other than NORMAL hides the header tip, whatever showHeaderTip or the drawer
        // state is.
        if (mode == NavigatorMode.NORMAL) {
            refreshHeaderTip()
        } else {
            headerTipView.visibility = View.GONE
        }
        actionTipView.visibility = if (showActionTip) View.VISIBLE else View.GONE
        actionView.visibility = if (editable) View.VISIBLE else View.GONE
    }

    private fun refreshHeaderTip() {
        // With showHeaderTip true and the drawer in EXPAND the tip is GONE. Collapsing the drawer
        // calls onDrawerStateChanged, which shows the tip again while in NORMAL mode.
        headerTipView.visibility = if (showHeaderTip && drawerState == NavigatorDrawerLayout.State.COLLAPSE) View.VISIBLE else View.GONE
    }
}
