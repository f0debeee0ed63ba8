package com.alibaba.android.dingtalkbase.widgets.bottomsheet;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.IntDef;

public interface BottomSheetInterface {

    /**
     * Reported through onAnimationStateChanged. STATE_IDLE follows the end of every height
     * animation.
     */
    int STATE_IDLE = 0;
    int STATE_COLLAPSING = 1;
    int STATE_EXPANDING = 2;

    @IntDef({STATE_IDLE, STATE_COLLAPSING, STATE_EXPANDING})
    @interface STATE {
    }

    void expand();

    void dismiss();

    void hide();

    /**
     * True from expand() until hide(), regardless of any drag state.
     */
    boolean isExpanded();

    /**
     * set bottomSheet's height
     *
     * @param withKeyboard bottomSheet height changes accompanied with soft input keyboard
     */
    void setHeight(int height, boolean withKeyboard);

    /**
     * set bottomSheet's height ratio
     *
     * @param ratio    ratio
     * @param withKeyboard whether to adjust bottomSheet accompanied with soft input keyboard
     */
    void setHeightRatio(float ratio, boolean withKeyboard);

    void setOutsideVisible(boolean visible);

    /**
     * get bottomSheet's height
     */
    int getViewHeight();

    /**
     * whether bottomSheet is expanded to full height
     */
    boolean isFullHeight();

    boolean interceptsBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void setHideable(boolean hideable);

    /**
     * Returning true keeps a drag from moving the sheet; the sheet is held expanded.
     */
    interface OnScrollTopListener {
        boolean canScrollToTop();
    }

    interface OnDataListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface OnShowListener {
        void onShow(BottomSheetInterface dialog);
    }

    interface OnDismissListener {
        void onDismiss(BottomSheetInterface dialog);
    }

    interface OnHeightChangeListener {
        void onAnimationStateChanged(BottomSheetInterface dialog, @STATE int state);

        /**
         * animatingRatio is the animation fraction, from 0 to 1.
         */
        void onHeightAnimating(BottomSheetInterface dialog, int height, float animatingRatio);
    }
}
