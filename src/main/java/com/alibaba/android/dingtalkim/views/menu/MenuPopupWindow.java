package com.alibaba.android.dingtalkim.views.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.base.model.MessageMenuExtraParams;
import com.alibaba.android.dingtalkim.topic.object.MenuPopupPosition;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;

import java.util.List;

/**
 * The message menu: a row of emotions to answer with on top, the menu grid under it. Expanding
 * the emotions shows the full emotion list in place of the grid.
 */
public class MenuPopupWindow extends PopupWindow {

    private static final int MENU_SPAN_COUNT = 5;

    private final Activity activity;
    private final MessageMenuExtraParams extraParams;
    private final RecyclerView headerView;
    private final RecyclerView menuView;
    private final MenuAdapter headerAdapter;
    private final MenuAdapter menuAdapter;
    private final MenuAdapter expandedAdapter;
    private ChatMsgMenuContext menuContext;
    private MenuUniqueIdListener uniqueIdListener;
    private String shownId;

    public MenuPopupWindow(Activity activity, MessageMenuExtraParams extraParams) {
        super(activity);
        this.activity = activity;
        this.extraParams = extraParams;
        headerAdapter = new MenuAdapter(activity);
        menuAdapter = new MenuAdapter(activity);
        expandedAdapter = new MenuAdapter(activity);

        headerView = new RecyclerView(activity);
        headerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        headerView.setAdapter(headerAdapter);
        headerView.setVisibility(View.GONE);

        menuView = new RecyclerView(activity);
        menuView.setLayoutManager(new GridLayoutManager(activity, MENU_SPAN_COUNT));
        menuView.setAdapter(menuAdapter);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = AndTools.dp2px(activity, 8);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.parseColor("#FF333333"));
        content.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public MessageMenuExtraParams getExtraParams() {
        return extraParams;
    }

    public void setMenuClickListener(MenuOnClickListener listener) {
        headerAdapter.setOnMenuClickListener(listener);
        menuAdapter.setOnMenuClickListener(listener);
        expandedAdapter.setOnMenuClickListener(listener);
    }

    public void setUniqueIdListener(MenuUniqueIdListener listener) {
        this.uniqueIdListener = listener;
    }

    public void setMenus(List<MenuObject> menus, ChatMsgMenuContext menuContext) {
        this.menuContext = menuContext;
        menuAdapter.updateMenus(menus, menuContext);
    }

    /** The emotions over the menu; null or none hides the row. */
    public void setHeaderEmotions(List<MenuObject> emotions) {
        headerAdapter.updateMenus(emotions, menuContext);
        headerView.setVisibility(emotions == null || emotions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The full emotion list shown while the emotions are expanded. */
    public void setExpandedEmotions(List<MenuObject> emotions) {
        expandedAdapter.updateMenus(emotions, menuContext);
    }

    public void setEmotionExpanded(boolean expanded) {
        menuView.setAdapter(expanded ? expandedAdapter : menuAdapter);
    }

    /**
     * Opens the menu over the anchor, or under it when there is no room above. A menu already
     * open on the same thing (by its unique id) stays as it is.
     */
    public void showAt(View anchor) {
        if (anchor == null || activity.isFinishing()) {
            return;
        }
        String id = uniqueIdListener != null ? uniqueIdListener.getUniqueId(anchor) : null;
        if (isShowing() && !TextUtils.isEmpty(id) && TextUtils.equals(id, shownId)) {
            return;
        }
        shownId = id;
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int height = content.getMeasuredHeight();
        int y = location[1] >= height ? location[1] - height : location[1] + anchor.getHeight();
        showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0], y);
    }

    /** Opens the menu at a place given in window coordinates. */
    public void showAtPosition(MenuPopupPosition position) {
        if (position == null || activity.isFinishing()) {
            return;
        }
        shownId = null;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, position.xoffset, position.yoffset);
    }

    /** Closes at once, without the closing animation. */
    public void dismissImmediately() {
        setAnimationStyle(0);
        dismiss();
    }
}
