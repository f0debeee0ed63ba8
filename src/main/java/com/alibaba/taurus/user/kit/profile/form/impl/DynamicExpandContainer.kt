/*
 * Turns one profile group into a collapsible list of form rows shown in a nested FormContainer.
 * bindView installs a click listener on the shared FormAdapter, restores the expanded flag from
 * the page bundle, and hands the group to showStripList, which rebuilds the adapter's list.
 * Clicking the synthetic expand row rebuilds the list with every item and stores the flag under
 * the key "DynamicExpandContainer" so a later bind stays expanded. Any other row click is passed
 * on to formItemClickListener.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.text.TextUtils
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.Dynamics
import com.alibaba.taurus.user.kit.profile.form.IDynamic
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.widgets.FormAdapter
import com.alibaba.taurus.user.kit.profile.form.widgets.FormContainer

class DynamicExpandContainer(iAct: IFormPage) : BaseDynamic<DynamicExpandContainer.ViewHolder>(iAct) {
    /**
     * One adapter per instance, reused across binds; each showStripList call replaces its
     * components instead of creating a new adapter.
     */
    val mAdapter = FormAdapter(iAct)

    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        val groupInfo = item.groupInfo
        if (groupInfo != null) {
            val expandSize = groupInfo.expandSize
            mAdapter.setItemClickListener(object: IDynamic.FormItemClickListener<ProfileFormComponent>{
                override fun onItemClick(clickedItem: ProfileFormComponent) {
                    // The expand row is recognised only by its item code, which
                    // createDynamicSegmentation sets to the same value.
                    if(TextUtils.equals(clickedItem.itemInfo.itemCode,Dynamics.expandAction.getDynamicItemCode())) {
                        UserLogUtils.logInfo("DynamicExpandContainer", "expandAction clicked")
                        showStripList(groupInfo, true)
                        // Remember the expanded state in the page bundle
                        iAct.getBundle()?.putBoolean("DynamicExpandContainer", true)
                    } else {
                        formItemClickListener?.onItemClick(clickedItem)
                    }

                }
            })
            viewHolder.formRecycler.setAdapter(mAdapter)
            // With no bundle the default expand=false applies, so the group starts collapsed.
            if (iAct.getBundle() != null){
                showStripList(groupInfo,iAct.getBundle()!!.getBoolean("DynamicExpandContainer",false))
            }else{
                showStripList(groupInfo)
            }
        }
        formItemClickListener?.onItemClick(item)
    }

    private fun showStripList(
        groupInfo:  ProfileUserData.GroupInfoBean,
        expand: Boolean = false
    ){
        // Result order: group title segment, then the visible items, then the optional expand row.
        val list: MutableList<ProfileFormComponent> =  ArrayList()
        list.add(ProfileFormComponent.createSegmentation(groupInfo.groupTitle))
        // Every item is wrapped, but only the first expandSize are kept unless expanded.
        groupInfo.itemModels.map {
            ProfileFormComponent(it)
        }.forEachIndexed { index, profileFormComponent ->
            if (index < groupInfo.expandSize || expand) {
                list.add(profileFormComponent)
            }
        }
        // The expand row is added only when items are hidden: collapsed with 5 items and
        // expandSize 3 gives title + 3 items + expand row, while 3 or fewer items add no expand
        // row.
        if (!expand && groupInfo.itemModels.size > groupInfo.expandSize) {
            list.add(createDynamicSegmentation())
        }
        mAdapter.setComponents(list)
    }

    /**
     * Builds a row with no data besides the expand action's item code, so the click check in
     * bindView can tell it apart.
     */
    private fun createDynamicSegmentation(): ProfileFormComponent{
        val item = ProfileUserData.ItemInfoBean()
        item.itemCode = Dynamics.expandAction.getDynamicItemCode()
        return ProfileFormComponent(item)
    }

    class ViewHolder(iAct: IFormPage) :
        BaseViewHolder(iAct, R.layout.dynamic_item_expand_container) {
        val formRecycler: FormContainer = findViewById(R.id.form_recycler)
    }
}
