/*
 * Shows a drop-down popup with two sort choices below an anchor view and reports the chosen index
 * to a listener. The constructor inflates the content, wires the two item clicks and creates the
 * popup with the anchor's current width. Each click notifies the listener if one is set and then
 * dismisses the popup, which fires the dismiss listener given at construction. A separate pair of
 * methods can put a translucent mask window over the screen and take it away.
 */
package com.example.sw_sdk.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.sw_sdk.R;

public class PopChangeSort {

    private Activity mactivity;

    private TextView tvsortdefault, tvsortweight;

    private PopupWindow mPopupWindow;

    private OnClickItemListener onClickItemListener;

    public interface OnClickItemListener {

        /**
         * Receives 0 for the default sort item and 1 for the weight sort item.
         */
        public abstract void onItemClick(int index);
    }

    public PopChangeSort(Activity activity, View anchorView, PopupWindow.OnDismissListener onDimissListener) {
        mactivity = activity;
        View contentView = mactivity.getLayoutInflater().inflate(R.layout.pop_change_sort, null);
        tvsortdefault = (TextView) contentView.findViewById(R.id.tvsortdefault);
        tvsortweight = (TextView) contentView.findViewById(R.id.tvsortweight);
        setClickListener();
        // The popup width is the anchor's width at construction time, which is 0 if the anchor has
        // not been laid out yet.
        mPopupWindow = new PopupWindow(contentView, anchorView.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Being focusable and touchable outside lets a tap outside the popup close it, which then
        // calls the dismiss listener.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOnDismissListener(onDimissListener);

    }

    private void setClickListener() {
        tvsortdefault.setOnClickListener(v -> {
        if (onClickItemListener != null) {
            onClickItemListener.onItemClick(0);
        }
        // The listener runs before dismissal, so it sees the popup still showing.
        dismiss();
        });
        tvsortweight.setOnClickListener(v -> {
        if (onClickItemListener != null) {
            onClickItemListener.onItemClick(1);
        }
        dismiss();
        });
    }

    public PopupWindow getmPopupWindow() {
        return mPopupWindow;
    }

    public boolean isShowing(){
        return mPopupWindow.isShowing();
    }

    /**
     * Set only by addMask; removeMask relies on maskView being non-null only after this has been
     * assigned.
     */
    private WindowManager windowManager;

    public void show(View anchor,int off_x,int off_y) {
        if (mPopupWindow!=null) {
            // Opens below the anchor, shifted by the given pixel offsets; nothing happens if the
            // popup is null.
            mPopupWindow.showAsDropDown(anchor,off_x,off_y);
        }
    }

    private View maskView;   //此类中为半透明层

    // 添加半透明层
    private void addMask(IBinder token) {
        windowManager = (WindowManager) mactivity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // The mask is a panel window, so it needs the token of an existing window to attach to.
        params.token = token;
        maskView = new View(mactivity);
        // Black at about half opacity, from the alpha byte 0x7f.
        maskView.setBackgroundColor(0x7f000000);
        maskView.setFitsSystemWindows(false);
        windowManager.addView(maskView, params);
    }

    public void removeMask() {
        if (maskView != null) {
            windowManager.removeViewImmediate(maskView);
            // Clearing the reference makes repeated calls harmless, since the null check then
            // skips the removal.
            maskView = null;
        }
    }

    public void dismiss(){
        // Checking isShowing first avoids dismissing a popup that is already closed, so the
        // dismiss listener is not triggered again.
        if(mPopupWindow!=null&&mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

}
