/*
 * Shows a popup list with an arrow pointing at an anchor view, placed above or below it. The
 * Builder fills a private instance with items and options. show inflates the list layout, sends
 * item clicks to the listener with the item's content, position and the PopupWindow, and creates
 * the PopupWindow. It then places the window through positionPopup and can dim the activity window
 * until dismissal. positionPopup centres the popup on the anchor, moves it to stay within the
 * screen width, and shifts the arrow to stay under the anchor.
 */
package com.alibaba.dinggov.ui.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.alibaba.dinggov.ui.popupwindow.item.BasePopupItem;
import com.alibaba.dinggov.uikit.R;
import com.alibaba.dinggov.util.AndroidUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class BubbleWindow {
    private PopupWindow popupWindow;
    /**
     * 箭头高度，单位dp
     */
    private int arrowSize = 10;
    /**
     * 出现在左右最小边距，单位dp
     */
    private int horizontalMargin = 10;
    /**
     * 是否暗背景
     */
    private boolean dimBackground = true;
    /**
     * 点外部是否消失
     */
    private boolean outsideTouchable = true;
    /**
     * 默认向上
     */
    @BubbleWindow.DIRECTION
    private int direction = BubbleWindow.DIRECTION.TOP;
    /**
     * item点击事件
     */
    private OnItemClickListener itemClickListener;
    /**
     * 弹出项数据 {@link BasePopupItem}
     */
    private List<BasePopupItem> items = new ArrayList<>();

    @IntDef({DIRECTION.TOP, DIRECTION.BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DIRECTION {
        int TOP = 0;
        int BOTTOM = 1;
    }

    public static class Builder {
        /**
         * build returns this same instance, so later builder calls still change a window that was
         * already built.
         */
        private BubbleWindow target;

        public Builder() {
            target = new BubbleWindow();
        }


        public Builder addItem(BasePopupItem item) {
            target.items.add(item);
            return this;
        }

        public Builder setArrowSize(int arrowSize) {
            target.arrowSize = arrowSize;
            return this;
        }

        /**
         * 可选项，设置在页面上方还是下方
         * {@link DIRECTION#TOP} {@link DIRECTION#BOTTOM}
         *
         * @param direction 向上、向下
         */
        public Builder setDirection(@BubbleWindow.DIRECTION int direction) {
            target.direction = direction;
            return this;
        }

        public Builder setDimBackground(boolean dimBackground) {
            target.dimBackground = dimBackground;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            target.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener clickListener) {
            target.itemClickListener = clickListener;
            return this;
        }

        public BubbleWindow build() {
            return target;
        }
    }

    private BubbleWindow() {
    }

    public void show(View anchor) {
        // The anchor's context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) anchor.getContext();
        LinearLayout mPopView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.popupwindow_list, null);
        AdaptWidthListView lv_content = mPopView.findViewById(R.id.popupwindow_listview);
        final PopupAdapter mAdapter = new PopupAdapter(activity, items);
        lv_content.setAdapter(mAdapter);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    // popupWindow is read when the click happens, so the listener receives the
                    // window created below and can dismiss it.
                    itemClickListener.onClick(view, items.get(position).getContent(), position, popupWindow);
                }
            }
        });
        // 参数为1.View 2.宽度 3.高度
        popupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置点返回键或外部事件可以收起弹框
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setContentView(mPopView);
        // 设置PopupWindow弹出和退出时候的背景
        ColorDrawable dw = new ColorDrawable();
        // On older Android releases, a PopupWindow needs a background drawable before outside
        // touches can dismiss it.
        popupWindow.setBackgroundDrawable(dw);

        //设置窗口位置
        positionPopup(anchor, activity, lv_content, mPopView);

        // positionPopup has already shown the window by this point. Dimming sets the whole
        // activity window to 70% alpha, and the dismiss listener restores it to 1.
        if (dimBackground) {
            //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
            setWindowAlpha(activity, 0.7f);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(activity, 1f);
                }
            });
        }
    }


    /**
     * Changes the alpha of the activity's own window, which fades everything behind the popup.
     */
    private void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Does nothing if show was never called or the window is already closed.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    private void positionPopup(View anchor, Activity activity, AdaptWidthListView lv_content, LinearLayout mPopView) {
        ImageView iv_top = null;
        ImageView iv_bottom = null;
        int x = 0;
        int y = 0;
        int[] location = new int[2];
        // Only the x coordinate in window space is used; the vertical offset is taken relative to
        // the anchor.
        anchor.getLocationInWindow(location);
        int location_x = location[0];
        int content_width = lv_content.getMaxWidth();
        int anchor_width = anchor.getWidth();
        int anchor_height = anchor.getHeight();
        int margin = AndroidUtil.dpToPx(activity, horizontalMargin);
        if (direction == BubbleWindow.DIRECTION.BOTTOM) {
            // 箭头在上，弹框显示在锚点下方
            popupWindow.setAnimationStyle(R.style.AnimationPreviewBottom);
            ViewStub stub_top = mPopView.findViewById(R.id.popup_include_top);
            stub_top.inflate();
            iv_top = mPopView.findViewById(R.id.bubble_angle);

            // This is the offset from the anchor's left edge that centres the popup on the anchor.
            // For example, content 300 and anchor 100 give x = -(150 - 50) = -100.
            x = -(content_width / 2 - anchor_width / 2);
            // showAsDropDown already places the window under the anchor, so y only adds the arrow
            // height.
            y = AndroidUtil.dpToPx(activity, arrowSize);
        } else if (direction == BubbleWindow.DIRECTION.TOP) {
            // 箭头在下，弹框显示在锚点上方
            popupWindow.setAnimationStyle(R.style.AnimationPreviewTop);
            ViewStub stub_bottom = mPopView.findViewById(R.id.popup_include_bottom);
            stub_bottom.inflate();
            iv_bottom = mPopView.findViewById(R.id.bubble_angle);
            // The bottom stub's arrow image is rotated 270 degrees, while the top one is left as
            // is.
            iv_bottom.setRotation(270);

            x = -(content_width / 2 - anchor_width / 2);
            // This moves up by the anchor's height to reach its top edge, then by the popup's own
            // height and the arrow size.
            mPopView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // For example, a 20 px arrow, a 48 px anchor and a 200 px popup give y = -268.
            y = -AndroidUtil.dpToPx(activity, arrowSize) - anchor_height - mPopView.getMeasuredHeight();
        }

        // The default display's full pixel width is the right boundary.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int appWidth = dm.widthPixels;
        // The centred popup's right edge is location_x + anchor_width/2 + content_width/2. For
        // example, with 900 + 50 + 150 = 1100 on a 1080 px screen and a 30 px margin, x becomes
        // 1080 - 300 - 30 - 900 = -150, and the right edge lands at 1050.
        if (location_x + content_width / 2 + anchor_width / 2 > appWidth) {
            // 超出水平边界
            x = appWidth - content_width - margin - location_x;
            if (iv_top != null) {
                // The arrow shift is the anchor's centre minus the popup's centre, both measured
                // from the popup's left edge. In the example above this is 50 - 150 + 150 = 50.
                setArrowOffset(iv_top, anchor_width / 2 - content_width / 2 - x);
            } else if (iv_bottom != null) {
                setArrowOffset(iv_bottom, anchor_width / 2 - content_width / 2 - x);
            }
        }
        // This test is true when the centred popup would start left of the window. For example,
        // location_x 20, content 300 and anchor 100 give x = -20 + 30 = 10, and the arrow shift is
        // 50 - 150 - 10 = -110. If both tests hold, this one sets the final x.
        if (location_x < (content_width / 2 - anchor_width / 2)) {
            x = -location_x + margin;
            if (iv_top != null) {
                setArrowOffset(iv_top, anchor_width / 2 - content_width / 2 - x);
            } else if (iv_bottom != null) {
                setArrowOffset(iv_bottom, anchor_width / 2 - content_width / 2 - x);
            }
        }
        // x and y are offsets from the anchor's bottom-left corner.
        popupWindow.showAsDropDown(anchor, x, y);
    }

    private void setArrowOffset(@NonNull ImageView arrow, int offset) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        // The new left margin is the arrow's current left position plus the shift.
        params.leftMargin = offset + arrow.getLeft();
        arrow.setLayoutParams(params);
    }

    /**
     * 重新计算ListView的高度
     *
     * @param listView
     */
    public int setListViewHeight(ListView listView, ListAdapter mAdapter) {

        // Returns 0 and leaves the view unchanged when there is no adapter.
        if (mAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A new view is built for each row (null convertView) and measured with no limit.
            View listItem = mAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Only the gaps between rows get a divider, and the list's padding is not added. For
        // example, 3 rows of 40 px with a 2 px divider give 120 + 4 = 124.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, mAdapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
        return params.height;
    }
}
