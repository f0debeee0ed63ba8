/*
 * Shows a title and value row that can open a link from the item's itemsExt JSON. The holder sets
 * the texts, and for enabled items shows an arrow and attaches a click handler that reads "url"
 * and navigates through the platform NavService. Disabled items only hide the arrow and get no
 * handler here.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.navigation.NavService
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil

class DynamicLinkAction(iAct: IFormPage) : BaseDynamic<DynamicLinkAction.ViewHolder>(iAct) {
    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
    }

    class ViewHolder(iAct: IFormPage) : BaseViewHolder(iAct, R.layout.dynamic_item_detail_text) {
        var titleView: TextView = findViewById(R.id.title)
        var descView: TextView = findViewById(R.id.desc)
        var iconArrowView: IconFontImageView = findViewById(R.id.iconArrow)

        fun bind(item: ProfileFormComponent) {
            val itemInfo = item.itemInfo
            titleView.text = itemInfo.itemTitle
            descView.text = itemInfo.itemValue
            if (itemInfo.enable) {
                iconArrowView.visibility = View.VISIBLE
                // If itemsExt does not parse, bind stops here: the arrow is visible but this bind
                // attaches no click handler.
                val jsonObject = JsonUtil.parseJsonObject(itemInfo.itemsExt) ?: return
                val url = jsonObject.getString("url")
                rootView.setOnClickListener {
                    try {
                        val service =
                            BundlePlatform.getService(NavService::class.java)
                        // Without a registered NavService the click does nothing.
                        if (service != null) {
                            val uri = Uri.parse(url)
                            val keys = uri.queryParameterNames
                            // Each query key is copied as a string extra holding its first value,
                            // so a query of a=1&b=2 becomes extras a="1" and b="2"; a link without
                            // a query uses the plain navigate call.
                            if (keys.isNotEmpty()) {
                                // Forward the link's query parameters as navigation extras
                                val bundle = Bundle()
                                keys.forEach { key ->
                                    bundle.putString(key, uri.getQueryParameter(key))
                                }
                                service.navigateWithBundle(page.getContext(), uri, bundle)
                            } else {
                                service.navigate(page.getContext(), uri)
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions from parsing or navigation are logged and swallowed, so a
                        // failed click leaves the page unchanged.
                        GDLogUtil.e("User", "DynamicLinkAction", e.message)
                    }
                }
            } else {
                iconArrowView.visibility = View.GONE
            }
        }
    }
}
