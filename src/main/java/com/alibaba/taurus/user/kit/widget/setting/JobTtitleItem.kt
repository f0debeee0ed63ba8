/*
 * A setting row that puts its title in the job_title_setting_item_title layout and shows a
 * main-job indicator only while isMainJob is true. The indicator view is looked up once in init
 * and toggled by the isMainJob setter.
 */
package com.alibaba.taurus.user.kit.widget.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem
import com.alibaba.taurus.user.kit.R

class JobTtitleItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : CommonSettingItem(context, attrs, defStyle, defStyleRes) {

    private lateinit var mainJobIndicator: IconFontImageView

    /**
     * Only true shows the indicator; false and null both hide it. The initializer writes the
     * backing field without running the setter, so the indicator need not exist yet.
     */
    var isMainJob: Boolean? = false
        set(mainJob) {
            field = mainJob
            if (true == mainJob) {
                mainJobIndicator.visibility = View.VISIBLE
            } else {
                mainJobIndicator.visibility = View.GONE
            }
        }

    /**
     * Runs after the CommonSettingItem constructor, so views built by the parent already exist
     * when main_job_flag is looked up.
     */
    init {
        initMainJobFlag()
    }

    override fun initViewStubParams() {
        super.initViewStubParams()

        mTitleViewStub.setLayoutResource(R.layout.job_title_setting_item_title);

    }

    private fun initMainJobFlag() {
        mainJobIndicator = findViewById(R.id.main_job_flag)
    }
}
