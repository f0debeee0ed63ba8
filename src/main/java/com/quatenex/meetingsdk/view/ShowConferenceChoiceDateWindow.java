/*
 * Drop-down popup offering three date ranges, reported to the listener as index 0, 1 or 2. The
 * constructor inflates the layout, wires press effects and clicks, and configures the PopupWindow;
 * callers may call setCurrentIndex to highlight the active option, then show to anchor it below a
 * view. An option click notifies the listener, recolors the options and dismisses the popup, which
 * fires the dismiss listener given to the constructor.
 */
package com.quatenex.meetingsdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quatenex.meetingsdk.R;
import com.quatenex.meetingsdk.lisenter.OnPressEffectTouchListener;

public class ShowConferenceChoiceDateWindow {
    public final Activity mActivity;
    public final PopupWindow mPopupWindow;
    /**
     * The three option views, in index order 0, 1 and 2.
     */
    public TextView tv_conference_choice_one_week, tv_conference_choice_one_month, tv_conference_choice_three_month;

    public interface OnPopClickListener {
        void onClick(int index);
    }

    public final OnPopClickListener mOnPopClickListener;

    public ShowConferenceChoiceDateWindow(Activity context, OnPopClickListener onPopClickListener, PopupWindow.OnDismissListener onDismissListener) {
        this.mActivity = context;
        this.mOnPopClickListener = onPopClickListener;
        // Inflates with the application context; the Activity is kept for resource lookups in the
        // coloring code.
        final Context mContext = mActivity.getApplicationContext();
        View mContentView = View.inflate(mContext, R.layout.vision_conference_choice_date_pop, null);
        tv_conference_choice_one_week = (TextView) mContentView.findViewById(R.id.tv_conference_choice_one_week);
        tv_conference_choice_one_week.setOnTouchListener(new OnPressEffectTouchListener());
        tv_conference_choice_one_week.setOnClickListener(v -> onOneWeekClick(v));

        tv_conference_choice_one_month = (TextView) mContentView.findViewById(R.id.tv_conference_choice_one_month);
        tv_conference_choice_one_month.setOnTouchListener(new OnPressEffectTouchListener());
        tv_conference_choice_one_month.setOnClickListener(v ->onOneMonthClick(v));

        tv_conference_choice_three_month = (TextView) mContentView.findViewById(R.id.tv_conference_choice_three_month);
        tv_conference_choice_three_month.setOnTouchListener(new OnPressEffectTouchListener());
        tv_conference_choice_three_month.setOnClickListener(v ->onThreeMonthClick(v));


        // The final true makes the popup focusable, so it takes key input and the back key
        // dismisses it.
        mPopupWindow = new PopupWindow(mContentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setSplitTouchEnabled(true);
        // A background drawable, even a transparent one, is what lets outside touches dismiss the
        // popup on older Android versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Returning false leaves every touch to the popup's normal handling.
        mPopupWindow.setTouchInterceptor((v, event) -> {
            return false;
        });
        mPopupWindow.setOnDismissListener(onDismissListener);
    }
    /**
     * Only setCurrentIndex writes this; option clicks recolor the views without updating it.
     */
    public int currentIndex=0;

    public void dismiss() {
        mPopupWindow.dismiss();
    }
    /**
     * Colors the chosen option theme blue and the others the default text color; an index other
     * than 0, 1 or 2 is stored but leaves colors unchanged. Returns this so it can be chained
     * before show.
     */
    public ShowConferenceChoiceDateWindow setCurrentIndex(int index){
        this.currentIndex=index;
        if (currentIndex==0){//一周
            setTextViewColor(mActivity.getResources().getColor(R.color.colorThemeBlue),
                    mActivity.getResources().getColor(R.color.color_373E5E),
                    mActivity.getResources().getColor(R.color.color_373E5E));
        }else if (currentIndex==1){//一个月
            setTextViewColor(mActivity.getResources().getColor(R.color.color_373E5E),
                    mActivity.getResources().getColor(R.color.colorThemeBlue),
                    mActivity.getResources().getColor(R.color.color_373E5E));
        }else if(currentIndex==2){//三个月
            setTextViewColor(mActivity.getResources().getColor(R.color.color_373E5E),
                    mActivity.getResources().getColor(R.color.color_373E5E),
                    mActivity.getResources().getColor(R.color.colorThemeBlue));
        }
        return this;
    }
    /**
     * Arguments are resolved color ints, not resource ids.
     */
    public void setTextViewColor(int oneWeek,int oneMonth,int threeMonth){
        tv_conference_choice_one_week.setTextColor(oneWeek);
        tv_conference_choice_one_month.setTextColor(oneMonth);
        tv_conference_choice_three_month.setTextColor(threeMonth);
    }


    /**
     * Anchors below the view, shifted by the offsets in pixels.
     */
    public void show(View anchor, int offsetX, int offsetY) {
        mPopupWindow.showAsDropDown(anchor, offsetX, offsetY);
    }
    public void show(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }


    /**
     * The listener runs before recoloring; with no listener the popup is dismissed without
     * recoloring, and the same holds for the other two options.
     */
    private void onOneWeekClick(View v) {
        if (null != mOnPopClickListener) {
            mOnPopClickListener.onClick(0);
            setTextViewColor(mActivity.getResources().getColor(R.color.colorThemeBlue),
                    mActivity.getResources().getColor(R.color.color_373E5E),
                    mActivity.getResources().getColor(R.color.color_373E5E));
        }
        dismiss();
    }

    private void onOneMonthClick(View v) {
        if (null != mOnPopClickListener) {
            mOnPopClickListener.onClick(1);
            setTextViewColor(mActivity.getResources().getColor(R.color.color_373E5E),
                    mActivity.getResources().getColor(R.color.colorThemeBlue),
                    mActivity.getResources().getColor(R.color.color_373E5E));
        }
        dismiss();
    }

    private void onThreeMonthClick(View v) {
        if (null != mOnPopClickListener) {
            mOnPopClickListener.onClick(2);
            setTextViewColor(mActivity.getResources().getColor(R.color.color_373E5E),
                    mActivity.getResources().getColor(R.color.color_373E5E),
                    mActivity.getResources().getColor(R.color.colorThemeBlue));
        }
        dismiss();
    }


}
