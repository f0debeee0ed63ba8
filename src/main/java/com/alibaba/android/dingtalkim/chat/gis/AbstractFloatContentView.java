/*
 * Base for the content shown inside a floating window. The constructor inflates the subclass's
 * layout and wires its minimize and close buttons to a FloatCallback that the owning session sets
 * later. Subclasses supply the layout id, the show and hide hooks and the window style. They also
 * receive drag events, because the class is registered as the float view's DragListener.
 */
package com.alibaba.android.dingtalkim.chat.gis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.dingtalkim.R;

public abstract class AbstractFloatContentView implements GisFloatView.DragListener {
    protected View contentView;
    protected View layout;
    FloatCallback callback;

    public AbstractFloatContentView(Context context) {
        // This runs during construction, before subclass fields are initialised, so getLayoutId
        // and initViews must not rely on them.
        this.contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        initViews();
    }

    public void setLocationListener(LocationListener listener) {}

    protected void initViews() {
        layout = contentView.findViewById(R.id.gis_layout);
        // The layout must contain both action views, or setting their listeners throws. The
        // callback is read at click time, so clicks before setCallback are ignored.
        contentView.findViewById(R.id.v_action_min).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onMinimize();
                }
            }
        });
        contentView.findViewById(R.id.v_action_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
    }

    /* package */ void setCallback(FloatCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the content view displayed by the [GisFloatView].
     */
    public View getView() {
        return contentView;
    }

    /**
     * Returns the resId of Layout.
     */
    public abstract int getLayoutId();
    public abstract void onShow();
    public abstract void onHide();
    public abstract FloatWindowStyle getWindowStyle();
    public void onRelease() {

    }

    public interface FloatCallback {
        void onRestore();

        void onExpand();

        /**
         * hide(reservable)
         */
        void onMinimize();

        void onShown();

        /**
         * close (irreversible)
         */
        void onClose();
    }
}
