/*
 * Holds the avatar, name and remove-icon views of one group-member row, looked up once when the
 * holder is built and left public so code outside the holder can fill them and attach listeners.
 */
package com.alibaba.android.dingtalkim.adapters.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.taurus.im.kit.R

class ModularDeleteGroupMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val avatarView: AvatarImageView = itemView.findViewById(R.id.aiv_user_avatar)

    val nameView: TextView = itemView.findViewById(R.id.tv_user_name)

    val removeIcon: IconFontImageView = itemView.findViewById(R.id.if_icon_remove)
}
