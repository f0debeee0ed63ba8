package com.obravex.patternlock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The title bar of the pattern lock screen. createView is called first; the screen then sets the
 * title text and the left button's visibility and click through the two getters.
 */
public interface TitleBarView {
    View createView(LayoutInflater inflater, ViewGroup parent);

    TextView getTitleView();

    View getLeftView();
}
