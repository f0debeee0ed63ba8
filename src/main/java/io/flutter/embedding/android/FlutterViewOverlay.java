/*
 * Keeps at most one overlay View in a static field, added on top of a host view within the host's
 * FrameLayout parent, and hands its drawing to FlutterFPS. attach replaces any earlier overlay,
 * invalidateOverlay asks for a redraw, and detach removes it; all touch views, so they belong on
 * the UI thread.
 */
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

class FlutterViewOverlay extends View {

    private static FlutterViewOverlay overlay;

    static void attach(View hoster, String bundleName) {
        if (!FlutterFPS.a) return;
        // Drop the old overlay first so two never stack.
        detach();
        ViewParent parent = hoster.getParent();
        // Hosts without a FrameLayout parent get no overlay, yet FlutterFPS.a(bundleName) below
        // still runs.
        if (parent != null && parent instanceof FrameLayout) {
            overlay = new FlutterViewOverlay(hoster.getContext());
            ((FrameLayout) parent).addView(overlay);
        }
        FlutterFPS.a(bundleName);
    }

    static void detach() {
        if (overlay != null) {
            ViewParent parent = overlay.getParent();
            if (parent != null && parent instanceof FrameLayout) {
                ((FrameLayout) parent).removeView(overlay);
            }
            // Clearing the field makes later invalidateOverlay calls no-ops.
            overlay = null;
        }
    }

    static void invalidateOverlay() {
        if (overlay != null && FlutterFPS.a()) {
            overlay.invalidate();
        }
    }

    private FlutterViewOverlay(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        FlutterFPS.a(canvas, this, false);
    }
}
