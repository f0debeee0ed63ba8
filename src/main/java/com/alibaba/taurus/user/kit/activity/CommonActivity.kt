/*
 * General settings screen. On create it sets its title, builds a CommonSettingContainer and hands
 * it to a SettingItemViewHolder that fills the ll_root layout. On destroy it detaches the holder's
 * items.
 */
package com.alibaba.taurus.user.kit.activity

import android.os.Bundle
import android.widget.LinearLayout

import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.setting.SettingItemGroupContainer
import com.alibaba.taurus.user.kit.setting.SettingItemViewHolder
import com.alibaba.taurus.user.kit.setting.common.CommonSettingContainer

class CommonActivity : BaseActionBarActivity<IPresenter>() {

    private lateinit var groupContainer: CommonSettingContainer
    private lateinit var viewHolder: SettingItemViewHolder

    companion object {
        private const val TAG = "CommonActivity"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.user_common))
        val root = findViewById<LinearLayout>(R.id.ll_root)
        groupContainer = CommonSettingContainer()
        // The holder receives this activity and the container typed as SettingItemGroupContainer.
        viewHolder = SettingItemViewHolder(this, groupContainer as SettingItemGroupContainer)
        viewHolder.populate(root)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This relies on onCreate having assigned the lateinit viewHolder; otherwise accessing it
        // here throws.
        viewHolder.detachItems()
    }

}
