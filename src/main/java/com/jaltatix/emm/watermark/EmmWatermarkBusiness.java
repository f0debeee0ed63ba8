/*
 * Attaches and detaches a watermark overlay on an activity: a full-size FrameLayout whose
 * background is a NewMarkDrawable built from an EmmWatermark, marked with the tag
 * "emm_watermark_layout". Each create method first searches for that tag and returns early if it
 * finds it. Each clean method finds the tagged view the same way and removes it from whatever
 * parent holds it. One create/clean pair works under the activity's android.R.id.content view, the
 * other under a layout the caller passes in. The class holds no state, so every call acts only on
 * the views it is given.
 */
package com.jaltatix.emm.watermark;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jaltatix.emm.watermark.entity.EmmWatermark;
import com.jaltatix.emm.watermark.view.NewMarkDrawable;

/**
 * 设置水印逻辑实现类
 */
public class EmmWatermarkBusiness {

    /***
     * 清水印
     * @param currentActivity 当前页面的actvity
     */
    public void cleanWaterView(Activity currentActivity) {
        try {
            // The window's content frame holds the activity's layout and any overlay added by
            // createWatermark(Activity, EmmWatermark), so searching from here finds either.
            ViewGroup root = currentActivity.findViewById(android.R.id.content);
            // findViewWithTag matches with equals on the root itself and then its descendants and
            // returns only the first hit, so one call removes at most one watermark.
            View view_layout = root.findViewWithTag("emm_watermark_layout");
            if (view_layout != null) {
                // Removal goes through the view's own parent, because the tagged view need not be
                // a direct child of root.
                ViewGroup viewGroup = (ViewGroup) view_layout.getParent();
                if(viewGroup!=null){
                    viewGroup.removeView(view_layout);
                }
            }
        }catch (Exception e){
            // Any failure, such as a null activity or a non-ViewGroup parent cast, is printed and
            // swallowed, so the caller never sees an exception.
            e.printStackTrace();
        }
    }

    /***
     * 清除对应布局上的水印
     * @param currentActivity 当前页面的actvity
     * @param rootLayout      更新布局的根布局
     */
    public void cleanWaterView(Activity currentActivity, View rootLayout) {
        try {
            // The tagged view is removed through its actual parent, which may be a RelativeLayout
            // wrapper inside rootLayout.
            View view_layout = rootLayout.findViewWithTag("emm_watermark_layout");
            if (view_layout != null) {
                ViewGroup viewGroup = (ViewGroup) view_layout.getParent();
                if(viewGroup!=null){
                    viewGroup.removeView(view_layout);
                }
            } else {
                // Nothing is thrown when no watermark exists; the call only logs and returns.
                Log.e("watermark", "watermarkView is null");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /***
     * 页面添加水印方法-直接在对应布局上添加
     * @param currentActivity 当前页面的actvity
     * @param rootLayout      更新布局的根布局
     */
    public void createWatermark(Activity currentActivity, View rootLayout,EmmWatermark emmWatermark) {
        // The duplicate check makes a second create call on the same layout a no-op while the
        // tagged view is still inside it.
        if(rootLayout.findViewWithTag("emm_watermark_layout")!=null){
            Log.e("EmmWatermark","view watermark is created");
            return;
        }
        ViewGroup root=null;
        if(rootLayout instanceof FrameLayout){
            // A FrameLayout gets a new full-size RelativeLayout appended as its last child, and
            // the mark view is placed in that wrapper. Being added last, the wrapper draws over
            // the layout's other children.
            root=new RelativeLayout(currentActivity);
            root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((FrameLayout)rootLayout).addView(root);
        }else if (rootLayout instanceof RelativeLayout){
            // A RelativeLayout takes the mark view directly as its last child, so no wrapper is
            // created.
            root=(RelativeLayout)rootLayout;
        }else {
            // For any other layout type, the drawable becomes rootLayout's own background,
            // replacing whatever background it had, and the method returns without adding a child.
            Log.e("EmmWatermark","create watermark rootLayout no RelativeLayout or FrameLayout");
            //创建view 设置背景
            int deviceWidthPx = currentActivity.getResources().getDisplayMetrics().widthPixels;
            int deviceHeightPx = currentActivity.getResources().getDisplayMetrics().heightPixels;
            //具体水印的宽度、高度
            int waterWidth = deviceWidthPx * emmWatermark.getiWidth() / 100;
            //水印的高度
            int waterHeigh = deviceHeightPx * emmWatermark.getiHeight()  / 100;
            NewMarkDrawable mark = new NewMarkDrawable(currentActivity,emmWatermark,waterWidth,waterHeigh);
            FrameLayout markView = new FrameLayout(currentActivity);
            markView.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
            );
            markView.setBackground(mark);
            markView.setTag("emm_watermark_layout");
            rootLayout.setBackground(mark);
            return;
        }
        //创建view 设置背景
        int deviceWidthPx = currentActivity.getResources().getDisplayMetrics().widthPixels;
        // Size is a percentage of the screen in pixels with integer division. For example, a width
        // of 1080 at iWidth 50 gives 540, and 33 at 1080 gives 356. NewMarkDrawable.draw tiles
        // across its bounds, not across these values.
        int deviceHeightPx = currentActivity.getResources().getDisplayMetrics().heightPixels;
        //具体水印的宽度、高度
        int waterWidth = deviceWidthPx * emmWatermark.getiWidth() / 100;
        //水印的高度
        int waterHeigh = deviceHeightPx * emmWatermark.getiHeight()  / 100;
        NewMarkDrawable mark = new NewMarkDrawable(currentActivity,emmWatermark,waterWidth,waterHeigh);
        FrameLayout markView = new FrameLayout(currentActivity);
        markView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        // The drawable is the background, so the view needs no children and fills its parent
        // through MATCH_PARENT.
        markView.setBackground(mark);
        //设置tag方便清除
        markView.setTag("emm_watermark_layout");
        //覆盖水印
        root.addView(markView);
    }

    /**
     * 页面添加水印方法
     *
     * @param currentActivity 当前页面的actvity
     */
    public void createWatermark(Activity currentActivity, EmmWatermark emmWatermark) {
        //创建view 设置背景
        int deviceWidthPx = currentActivity.getResources().getDisplayMetrics().widthPixels;
        int deviceHeightPx = currentActivity.getResources().getDisplayMetrics().heightPixels;
        //具体水印的宽度、高度
        int waterWidth = deviceWidthPx * emmWatermark.getiWidth() / 100;
        //水印的高度
        int waterHeigh = deviceHeightPx * emmWatermark.getiHeight()  / 100;
        ViewGroup root = currentActivity.findViewById(android.R.id.content);
        // This check runs after the size arithmetic but before any view is built, so a repeated
        // call allocates nothing.
        if(root.findViewWithTag("emm_watermark_layout")!=null){
            Log.e("EmmWatermark","watermark is created");
            return;
        }
        NewMarkDrawable mark = new NewMarkDrawable(currentActivity,emmWatermark,waterWidth,waterHeigh);
        FrameLayout markView = new FrameLayout(currentActivity);
        markView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                )
        );
        markView.setBackground(mark);

        //顶部内边距减30
        int top = markView.getPaddingTop();
        // The padding is read after setBackground, so top becomes 30 less than whatever the view
        // holds at that point.
        markView.setPadding(markView.getPaddingLeft(),
                top -30,
                markView.getPaddingRight(),
                markView.getPaddingBottom());
        //设置tag方便清除
        markView.setTag("emm_watermark_layout");
        //覆盖水印
        root.addView(markView);
    }
}
