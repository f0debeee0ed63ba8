package com.alibaba.android.dingtalkim.views.textview;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Turns a tap on a TextView's compound drawable into an OnCompoundClickListener call. A tap is a
 * down and an up on the same drawable; a touch elsewhere is left to the view.
 */
public class OnCompoundTouchListener implements View.OnTouchListener {

    private final OnCompoundClickListener listener;

    private Compound downCompound;

    public OnCompoundTouchListener(OnCompoundClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!(view instanceof TextView)) {
            return false;
        }
        Compound hit = findCompound((TextView) view, (int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downCompound = hit;
                return hit != null;
            case MotionEvent.ACTION_UP:
                Compound down = downCompound;
                downCompound = null;
                if (down != null && down == hit) {
                    if (listener != null) {
                        listener.onCompoundClick(view, hit);
                    }
                    return true;
                }
                return down != null;
            case MotionEvent.ACTION_CANCEL:
                downCompound = null;
                return false;
            default:
                return downCompound != null;
        }
    }

    /** The drawable under the point, each one counted over its strip along the view's edge. */
    private static Compound findCompound(TextView view, int x, int y) {
        Drawable[] drawables = view.getCompoundDrawables();
        if (drawables[0] != null && x <= view.getPaddingLeft() + drawables[0].getBounds().width()) {
            return Compound.LEFT;
        }
        if (drawables[2] != null && x >= view.getWidth() - view.getPaddingRight() - drawables[2].getBounds().width()) {
            return Compound.RIGHT;
        }
        if (drawables[1] != null && y <= view.getPaddingTop() + drawables[1].getBounds().height()) {
            return Compound.TOP;
        }
        if (drawables[3] != null && y >= view.getHeight() - view.getPaddingBottom() - drawables[3].getBounds().height()) {
            return Compound.BOTTOM;
        }
        return null;
    }
}
