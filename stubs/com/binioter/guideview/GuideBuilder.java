// Stand-in for the unserved com.binioter.guideview library: configures a Guide (names as the app's callers have them)
package com.binioter.guideview;

import android.view.View;

public class GuideBuilder {

    View targetView;
    int alpha = 255;
    int corner;
    int padding;
    boolean overlayTarget;
    boolean autoDismiss = true;

    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    /** setTargetView, under the name some callers use. */
    public GuideBuilder a(View view) {
        return setTargetView(view);
    }

    /** The mask's opacity, 0 to 255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /** setAlpha, under the name some callers use. */
    public GuideBuilder a(int alpha) {
        return setAlpha(alpha);
    }

    /** setHighTargetCorner: corner radius of the highlight, in pixels. */
    public GuideBuilder c(int corner) {
        this.corner = Math.max(0, corner);
        return this;
    }

    /** setHighTargetPadding: space around the target inside the highlight, in pixels. */
    public GuideBuilder h(int padding) {
        this.padding = Math.max(0, padding);
        return this;
    }

    /** setAutoDismiss: whether a tap on the mask dismisses the guide. */
    public GuideBuilder c(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /** setOverlayTarget: whether the mask also covers the target. */
    public GuideBuilder a(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }

    /** createGuide, under the name some callers use. */
    public Guide a() {
        return createGuide();
    }
}
