// Stand-in for the app's Flutter build's frame-rate overlay: switched off (a is false), so nothing is measured or drawn
package io.flutter.embedding.android;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

final class FlutterFPS {

    /** Whether the overlay is on. */
    static boolean a;

    private static String bundleName;
    private static Paint paint;

    private FlutterFPS() {
    }

    /** Starts showing for the given bundle. */
    static void a(String name) {
        bundleName = name;
    }

    /** Whether the overlay should be redrawn. */
    static boolean a() {
        return a && bundleName != null;
    }

    /** Draws the bundle's name on the overlay. */
    static void a(Canvas canvas, View view, boolean unused) {
        if (!a()) {
            return;
        }
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            paint.setTextSize(32);
        }
        canvas.drawText(bundleName, 16, 48, paint);
    }
}
