package com.example.sw_sdk.widget.ptr_refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The pull-to-refresh frame around the sign-in lists: pulling the list down asks its handler to
 * reload, and refreshComplete ends the refresh.
 */
public class PadPtrRefreshLayout extends PtrFrameLayout {

    public PadPtrRefreshLayout(Context context) {
        super(context);
    }

    public PadPtrRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
