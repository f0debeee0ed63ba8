/*
 * Lists meeting apps as rows with a title and an icon, backed by a private list that
 * updateAppItems replaces as a whole. Tapping a row sets the session view model's activeLive to
 * false. It then hands the app's mobileUrl to the WebService obtained from BundlePlatform.
 */
package com.alibaba.taurus.avmeeting.impl.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.web.service.WebService
import com.taobao.uikit.extend.feature.view.TUrlImageView

open class MeetingAppListAdapter(val sessionViewModel: MeetingSessionViewModel?) : RecyclerView.Adapter<MeetingAppListAdapter.AppItemViewHolder>() {
    private val appItems = mutableListOf<CreateMeetingResp.MeetingAppItem>()

    class AppItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.app_title)
        val iconView: TUrlImageView = view.findViewById(R.id.app_icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_meeting_app_list, parent, false)
        return AppItemViewHolder(view)
    }

    override fun getItemCount() = appItems.size

    override fun onBindViewHolder(holder: AppItemViewHolder, position: Int) {
        appItems[position].let {
            holder.titleView.text = it.name
            holder.iconView.setImageUrl(it.icon)
        }
        holder.itemView.setOnClickListener {
            // Both steps use safe calls: a null sessionViewModel skips the flag, and a missing
            // WebService skips the URL call. The item is read again by its bound position at the
            // moment of the tap.
            sessionViewModel?.activeLive?.value = false
            BundlePlatform.getService(WebService::class.java)?.pauseUrl(appItems[position].mobileUrl,  null)
        }
    }

    /**
     * Clears and refills the list in place. Elements are copied in, so later changes to newList's
     * structure do not reach the adapter.
     */
    fun updateAppItems(newList:List<CreateMeetingResp.MeetingAppItem>) {
        appItems.clear()
        appItems.addAll(newList)
    }
}
