/*
 * Binds a guide menu item when independent holders are enabled. After the inherited binding, a
 * MenuGuideObject whose pending flag is set also shows an old-style view with its own text and
 * icon, and MenuGuideManager is asked to show the guide using that view and the inherited menu
 * view. It matches the adapter's inner guide holder, but it takes the adapter explicitly and draws
 * its icon through the inherited applyIcon.
 */
package com.alibaba.android.dingtalkim.views.menu;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.menu.guide.MenuGuideManager;
import com.alibaba.android.dingtalkim.menu.guide.MenuGuideObject;

public class MenuGuideViewHolder extends MenuViewHolder {

    // 旧样式的菜单
    private final View oldMenuView;
    private final TextView oldTextView;
    private final ImageView oldIconView;

    MenuGuideViewHolder(MenuAdapter adapter, View itemView) {
        super(adapter, itemView);
        oldMenuView = itemView.findViewById(R.id.old_menu);
        oldTextView = itemView.findViewById(R.id.old_tv);
        oldIconView = itemView.findViewById(R.id.old_iv);
    }

    @Override
    protected void bind(MenuObject menu, boolean isChecked) {
        super.bind(menu, isChecked);
        if (menu instanceof MenuGuideObject) {
            MenuGuideObject guideMenu = (MenuGuideObject) menu;

            // Hidden first because holders are recycled; otherwise a holder that last showed a
            // pending guide would keep that view for a finished one.
            oldMenuView.setVisibility(View.GONE);
            if (guideMenu.pending) {
                oldMenuView.setVisibility(View.VISIBLE);
                bindText(guideMenu);
                bindIcon(guideMenu, isChecked);

                // 展示引导菜单
                MenuGuideManager.getInstance().showGuide(menu, oldMenuView, this.menu);
            }
        }
    }

    private void bindIcon(MenuGuideObject menuObject, boolean isChecked) {
        // The guide icon uses guidePayload, not the item's normal icon.
        applyIcon(menuObject, oldIconView, menuObject.guidePayload, isChecked);
    }

    private void bindText(MenuGuideObject menuObject) {
        // Built-in items show guideType and custom items show guideText; an empty result hides the
        // text view.
        if (menuObject.isBuiltIn()) {
            oldTextView.setText(menuObject.guideType);
        } else {
            oldTextView.setText(menuObject.guideText);
        }
        oldTextView.setVisibility(TextUtils.isEmpty(oldTextView.getText()) ? View.GONE : View.VISIBLE);
    }
}
