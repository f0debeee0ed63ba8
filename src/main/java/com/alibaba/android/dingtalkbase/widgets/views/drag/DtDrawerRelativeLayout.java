/*
 * Lets child views act as drawers that slide in and out of a RelativeLayout, with a dimming mask
 * behind them. Layout, touch interception, touch handling and computeScroll are forwarded to a
 * DtViewGroupDragHelper, which reports drag progress back through this class as its drag listener.
 * A drawer is registered either by adding a new view or by marking an existing child, and the
 * first registration also inserts the shared mask view just below that drawer. Progress callbacks
 * set the mask's visibility and darkness, and a tap on the mask closes an open drawer. The open,
 * close, show and hide methods wrap the helper's calls with a fixed 500 ms duration or a given
 * one.
 */
package com.alibaba.android.dingtalkbase.widgets.views.drag;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class DtDrawerRelativeLayout extends RelativeLayout implements DtViewGroupDragHelper.OnDragEventListenerV3 {
    /**
     * Duration used by the wrappers that take no duration and by the mask tap.
     */
    private static final int ANIM_DURATION = 500;
    private DtViewGroupDragHelper dragHelper;
    private View maskView;
    /**
     * Holders of drawers added through addBottomDrawerView or registered with saveResult. The
     * ordering-mode mask callbacks react only to drawers in this list.
     */
    private List<DtViewGroupDragHelper.DragViewHolder> dragViewHolders = new ArrayList<>();

    public DtDrawerRelativeLayout(Context context){
        this(context, null);
    }

    public DtDrawerRelativeLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public DtDrawerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.dragHelper = new DtViewGroupDragHelper(this);
        this.dragHelper.setDragEventListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.dragHelper.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper gets the first look; super decides only when the helper does not claim the
        // gesture.
        return dragHelper.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every touch reaching this view goes to the helper; super's touch handling is not used.
        return dragHelper.onTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing, and the helper uses it to advance running drawer
        // animations.
        dragHelper.computeScroll();
    }

    /**
     * 将一个子View设置为抽屉View。
     * @param drawer      设置成抽屉的view
     * @param gravity     靠哪边对齐
     */
    public void addBottomDrawerView(View drawer, final int gravity, DtViewGroupDragHelper.OnCaptureListener onCaptureListener) {
        // The mask is placed at the current end before the drawer is added, so the drawer ends up
        // just above it. The drawer is then forced to full width and wrap-content height.
        ensureMaskView(getChildCount());
        if(drawer != null){
            addView(drawer);
            LayoutParams layoutParams = (LayoutParams) drawer.getLayoutParams();
            if(layoutParams != null){
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                drawer.setLayoutParams(layoutParams);
            }
            DtViewGroupDragHelper.DragViewHolder dragViewHolder = dragHelper.addDrawer(drawer, gravity, onCaptureListener);
            dragViewHolders.add(dragViewHolder);
        }
    }

    /**
     * 将一个已经存在于这个ViewGroup中的View设置为抽屉View
     */
    public void setChildToDrawer(View drawer, int gravity, DtViewGroupDragHelper.OnCaptureListener onCaptureListener){
        setChildToDrawer(drawer, gravity, true, onCaptureListener);
    }

    public void setChildToDrawer(View drawer, int gravity, boolean saveResult, DtViewGroupDragHelper.OnCaptureListener onCaptureListener){
        if(drawer != null){
            // Only existing children are accepted; a view that is not in this layout is ignored.
            // Without saveResult, no mask is ensured and no holder is recorded.
            int childIndex = indexOfChild(drawer);
            if(childIndex >= 0){
                if(saveResult){
                    // Inserting the mask at the drawer's index pushes the drawer up one position,
                    // which puts it above the mask.
                    ensureMaskView(childIndex);
                }
                DtViewGroupDragHelper.DragViewHolder dragViewHolder = dragHelper.addDrawer(drawer, gravity, onCaptureListener);
                if(saveResult){
                    dragViewHolders.add(dragViewHolder);
                }
            }
        }
    }

    @Override
    public void onDragFinished() {

    }

    public void setChildToDrawer(View drawer, int gravity, int itemHeight, boolean saveResult,
                                 DtViewGroupDragHelper.OnCaptureListener onCaptureListener) {
        if(drawer != null){
            int childIndex = indexOfChild(drawer);
            if(childIndex >= 0){
                if(saveResult){
                    ensureMaskView(childIndex);
                }
                // This overload passes itemHeight to the helper but records no holder in
                // dragViewHolders, so the ordering-mode mask callbacks do not react to this
                // drawer.
                dragHelper.addDrawer(drawer, gravity, itemHeight, onCaptureListener);
            }
        }
    }

    private void ensureMaskView(int pos){
        // Only the first call creates the mask. Later drawers share it, and it keeps the position
        // set for the first drawer.
        if(maskView == null) {
            if(pos <= getChildCount()){

                maskView = new View(getContext());
                maskView.setContentDescription("mask");
                // In ordering mode the mask starts with DtDrawerUtils.setViewState(..., false);
                // drag callbacks change that state later.
                if(dragHelper.isOrderingEnabled()){
                    DtDrawerUtils.setViewState(maskView, false);
                }
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                addView(maskView, pos, layoutParams);

                // The mask starts hidden; drag progress above 3 shows it.
                maskView.setVisibility(View.GONE);
                maskView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dragHelper.isOrderingEnabled()){
                            for (DtViewGroupDragHelper.DragViewHolder dragViewHolder : dragViewHolders) {
                                // In ordering mode a tap closes only the first recorded drawer
                                // whose holder state is 2. Otherwise the helper closes whichever
                                // drawer it reports as open.
                                if(dragViewHolder != null && dragViewHolder.state == 2){
                                    dragHelper.closeDrawer(dragViewHolder.view, ANIM_DURATION,
                                            (DtViewGroupDragHelper.OnDragEventListenerV2) null);
                                    break;
                                }
                            }
                        }else{
                            smoothCloseOpenedDrawer();
                        }
                    }
                });
            }
        }
    }

    public void smoothCloseOpenedDrawer() {
        smoothCloseOpenedDrawer(null);
    }

    public void smoothCloseOpenedDrawer(DtViewGroupDragHelper.OnDragEventListenerV2 onDragEventListenerV2) {
        dragHelper.closeCurrentOpenedDrawer(ANIM_DURATION, onDragEventListenerV2);
    }

    @Override
    public void onDragProcess(int process) {
        if(maskView != null && !dragHelper.isOrderingEnabled()){
            // Used only when ordering is off. Progress of 3 or less hides the mask; above that,
            // the black alpha is 1.2 times the progress, so 50 gives alpha 60.
            maskView.setVisibility(process > 3 ? View.VISIBLE : View.GONE);
            maskView.setBackgroundColor(Color.argb((int)(1.2 * process), 0, 0 , 0));
        }
    }

    @Override
    public void onDragProcess(DtViewGroupDragHelper.DragViewHolder dragViewHolder, int process) {
        // Ordering-mode counterpart of the method above. It reacts only to recorded drawers, and
        // it sets the mask state together with its visibility.
        if(maskView != null &&
                dragViewHolder != null &&
                dragHelper.isOrderingEnabled() &&
                dragViewHolders.contains(dragViewHolder)){
            maskView.setVisibility(process > 3 ? View.VISIBLE : View.GONE);
            DtDrawerUtils.setViewState(maskView, process > 3);
            maskView.setBackgroundColor(Color.argb((int)(1.2 * process), 0, 0 , 0));
        }
    }

    @Override
    public void onDragFinished(DtViewGroupDragHelper.DragViewHolder dragViewHolder) {
        if(maskView != null &&
                dragViewHolder != null &&
                dragHelper.isOrderingEnabled() &&
                dragViewHolders.contains(dragViewHolder)){
            // At the end of a drag on a recorded drawer, the mask state is set back to true
            // whatever the final progress was.
            DtDrawerUtils.setViewState(maskView, true);
        }
    }

    /**
     * 弃用。
     */
    @Deprecated
    public void smoothHideDrawer(View drawer, DtViewGroupDragHelper.OnDragEventListener onDragEventListener){
        dragHelper.smoothHideDrawer(drawer, ANIM_DURATION, onDragEventListener);
    }

    /**
     * 弃用。
     */
    @Deprecated
    public void smoothShowDrawer(View drawer, DtViewGroupDragHelper.OnDragEventListener onDragEventListener){
        dragHelper.smoothShowDrawer(drawer, ANIM_DURATION, onDragEventListener);
    }

    public void smoothOpenDrawer(View drawer, final DtViewGroupDragHelper.OnDragEventListener onDragEventListener){
        // The wrapper first updates the mask, then forwards the progress to the caller's listener,
        // which may be null.
        dragHelper.smoothOpenDrawer(drawer, ANIM_DURATION, new DtViewGroupDragHelper.OnDragEventListener() {
            @Override
            public void onDragProcess(int process) {
                DtDrawerRelativeLayout.this.onDragProcess(process);
                if(onDragEventListener != null){
                    onDragEventListener.onDragProcess(process);
                }
            }
        });
    }

    public void smoothOpenDrawerV2(View drawer ,final DtViewGroupDragHelper.OnDragEventListener onDragEventListener){
        // The cast picks the helper overload that takes OnDragEventListener while passing a V3
        // object. Only the per-holder progress method does any work: it updates the mask for
        // recorded drawers and forwards the progress.
        dragHelper.smoothOpenDrawer(drawer, ANIM_DURATION,
                (DtViewGroupDragHelper.OnDragEventListener) new DtViewGroupDragHelper.OnDragEventListenerV3(){
            @Override
            public void onDragProcess(DtViewGroupDragHelper.DragViewHolder dragViewHolder, int process) {
                DtDrawerRelativeLayout.this.onDragProcess(dragViewHolder, process);
                if(onDragEventListener != null){
                    onDragEventListener.onDragProcess(process);
                }
            }

            @Override
            public void onDragProcess(int process) {

            }

            @Override
            public void onDragFinished() {

            }

            @Override
            public void onDragFinished(DtViewGroupDragHelper.DragViewHolder dragViewHolder) {

            }
        });
    }

    public void smoothCloseDrawerV2(View drawer ,final DtViewGroupDragHelper.OnDragEventListener onDragEventListener){
        // Same forwarding as smoothOpenDrawerV2, but through the helper's closeDrawer.
        dragHelper.closeDrawer(drawer, ANIM_DURATION,
                new DtViewGroupDragHelper.OnDragEventListenerV3() {
            @Override
            public void onDragProcess(DtViewGroupDragHelper.DragViewHolder dragViewHolder, int process) {
                DtDrawerRelativeLayout.this.onDragProcess(dragViewHolder, process);
                if(onDragEventListener != null){
                    onDragEventListener.onDragProcess(process);
                }
            }

            @Override
            public void onDragProcess(int process) {

            }

            @Override
            public void onDragFinished() {

            }

            @Override
            public void onDragFinished(DtViewGroupDragHelper.DragViewHolder dragViewHolder) {

            }
        });
    }

    public void fastOpenedDrawer(View drawer ,final DtViewGroupDragHelper.OnDragEventListenerV2 onDragEventListener){
        // A 1 ms duration makes the open effectively immediate while still sending progress
        // through the mask and the caller's listener.
        dragHelper.smoothOpenDrawer(drawer, 1,
                new DtViewGroupDragHelper.OnDragEventListener(){

                    @Override
                    public void onDragProcess(int process) {
                        DtDrawerRelativeLayout.this.onDragProcess(process);
                        if(onDragEventListener != null){
                            onDragEventListener.onDragProcess(process);
                        }
                    }

                });
    }

    @Deprecated
    public void smoothHideDrawer(View drawer, int duration, DtViewGroupDragHelper.OnDragEventListener onDragEventListener){
        dragHelper.smoothHideDrawer(drawer, duration, onDragEventListener);
    }

    @Deprecated
    public void smoothShowDrawer(View drawer, int duration, DtViewGroupDragHelper.OnDragEventListener onDragEventListener){
        dragHelper.smoothShowDrawer(drawer, duration, onDragEventListener);
    }

    /**
     * Returns the helper's result unchanged. These V2 variants take the duration from the caller
     * and do not wrap the listener to update the mask.
     */
    public boolean smoothHideDrawerV2(View drawer, int duration, DtViewGroupDragHelper.OnDragEventListenerV2 onDragEventListener){
        return dragHelper.smoothHideDrawer(drawer, duration, onDragEventListener);
    }

    public boolean smoothShowDrawerV2(View drawer, int duration, DtViewGroupDragHelper.OnDragEventListenerV2 onDragEventListener){
        return dragHelper.smoothShowDrawer(drawer, duration, onDragEventListener);
    }

    /**
     * 设置是否多选
     */
    public void setEnableMultiDrag(boolean enableMultiDrag){
        // Multi-drag maps to the helper's ordering mode. That mode moves mask updates to the
        // per-holder callbacks and makes a mask tap use the state-2 lookup.
        if(dragHelper != null){
            dragHelper.setOrderingEnabled(enableMultiDrag);
        }
    }

    /**
     * 中止拖动
     */
    public void abort(){
        if(dragHelper != null){
            dragHelper.cancelDrag();
        }
    }

    /**
     * 设置是否带插值器
     */
    public void setScrollDecelerate(boolean scrollDecelerate){
        if(dragHelper != null){
            dragHelper.setInterpolationEnabled(scrollDecelerate);
        }
    }
}
