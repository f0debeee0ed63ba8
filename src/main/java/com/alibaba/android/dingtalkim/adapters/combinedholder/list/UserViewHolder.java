/*
 * Draws one user entry: a name with an avatar for ordinary items, or a name with a trailing arrow
 * and no avatar for a MoreItem. bindItem stores the bound item as the item view's tag and makes
 * the holder its click listener. onClick reads the tag back and opens the item's url through
 * MainModuleInterface, but only when the host activity is a ChatMsgActivity.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder.list;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.adapters.combinedholder.bean.MoreItem;
import com.alibaba.android.dingtalkim.adapters.combinedholder.bean.UserItem;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

import java.util.List;

public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private String tag = "UserViewHolder";
    private Activity activity;
    private AvatarImageView avatarView; // 头像
    private TextView userNameView;      // 用户名字

    UserViewHolder(Activity ac, View view) {
        super(view);
        activity = ac;
        avatarView = (AvatarImageView) view.findViewById(R.id.avatar);
        userNameView = (TextView) view.findViewById(R.id.tv_user_name);
    }

    /**
     * Bad input (a null list, a position outside 0..size-1 or a null element) returns before any
     * view is touched, so a recycled holder keeps showing its previous item.
     */
    public void bindItem(List<UserItem> itemList, int position) {
        if (itemList == null) {
            return;
        }
        if (position < 0 || position >= itemList.size()) {
            return;
        }

        UserItem item = itemList.get(position);
        if (item == null) {
            return;
        }

        userNameView.setText(item.name);
        if (item instanceof MoreItem) {
            avatarView.setVisibility(View.GONE);

            DtIconFontDrawable drawable = new DtIconFontDrawable(
                    ContextUtils.getString(R.string.icon_next_arrow),
                    ContextUtils.getColor(R.color.ui_common_level2_base_color));
            // setCompoundDrawables uses the drawable's own bounds, so they are set here to a 12dp
            // square; without them the arrow would have zero size.
            drawable.setBounds(0, 0, DimenConsts.dp12, DimenConsts.dp12);
            userNameView.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Both the arrow and the avatar visibility are reset because this recycled holder may
            // last have shown a MoreItem.
            userNameView.setCompoundDrawables(null, null, null, null);
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setAvatar(item.name, item.avatarMediaId);
        }

        itemView.setTag(item);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks in any other host activity are ignored.
        if (activity instanceof ChatMsgActivity) {
            UserItem item = (UserItem) v.getTag();
            if (item != null) {
                String url = item.url;
                // A null or empty url is traced and the click does nothing.
                if (TextUtils.isEmpty(url)) {
                    IMTraceUtils.trace(tag, "url invalid when click, return");
                    return;
                }
                MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(url), null);
            }
        }
    }
}
