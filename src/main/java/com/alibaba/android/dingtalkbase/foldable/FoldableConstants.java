/*
 * String values for the split-screen button state that OppoSplitScreenDelegate reports through
 * ISplitScreenCallback.
 */
package com.alibaba.android.dingtalkbase.foldable;

public class FoldableConstants {

    public static final String STATE_FULLSCREEN = "fullscreen";

    public static final String STATE_MINIMIZE = "minimize";

    public static final String STATE_HIDDEN = "hidden";

}
