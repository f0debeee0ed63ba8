package com.alibaba.android.dingtalkui.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * The bubble of a tooltip: a rounded rectangle with a shadow and a triangular arrow on one side.
 * Orientation tells the arrow's side: 1 left, 2 top, 3 right, 4 bottom. The arrow position is its
 * start in pixels along that side (from the left for top and bottom, from the top for left and
 * right). The children sit inside the bubble, padded by the layout padding.
 */
public class DtToolTipLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF bubble = new RectF();

    private final int arrowWidth;
    private final int arrowHeight;
    private int orientation = 4;
    private int arrowPosition;
    private int layoutColor = Color.WHITE;
    private int shadowColor = 0x33000000;
    private int shadowX;
    private int shadowY;
    private int shadowRadius;
    private int layoutRadius;
    private int layoutPadding;

    public DtToolTipLayout(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        arrowWidth = (int) (12 * density);
        arrowHeight = (int) (6 * density);
        shadowRadius = (int) (4 * density);
        layoutRadius = (int) (6 * density);
        layoutPadding = (int) (8 * density);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        applyPadding();
    }

    public void setLayoutColor(int color) {
        layoutColor = color;
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public void setShadowX(int x) {
        shadowX = x;
        invalidate();
    }

    public void setShadowY(int y) {
        shadowY = y;
        invalidate();
    }

    public void setShadowRadius(int radius) {
        shadowRadius = radius;
        applyPadding();
    }

    public void setLayoutRadius(int radius) {
        layoutRadius = radius;
        invalidate();
    }

    public void setLayoutPadding(int padding) {
        layoutPadding = padding;
        applyPadding();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        applyPadding();
    }

    public void setArrowPosition(int position) {
        arrowPosition = position;
        invalidate();
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    private void applyPadding() {
        int base = layoutPadding + shadowRadius;
        setPadding(base + (orientation == 1 ? arrowHeight : 0), base + (orientation == 2 ? arrowHeight : 0),
                base + (orientation == 3 ? arrowHeight : 0), base + (orientation == 4 ? arrowHeight : 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = shadowRadius;
        bubble.set(inset + (orientation == 1 ? arrowHeight : 0), inset + (orientation == 2 ? arrowHeight : 0),
                getWidth() - inset - (orientation == 3 ? arrowHeight : 0), getHeight() - inset - (orientation == 4 ? arrowHeight : 0));
        path.reset();
        path.addRoundRect(bubble, layoutRadius, layoutRadius, Path.Direction.CW);
        float start = arrowPosition;
        switch (orientation) {
            case 1:
                path.moveTo(bubble.left, start);
                path.lineTo(bubble.left - arrowHeight, start + arrowWidth / 2f);
                path.lineTo(bubble.left, start + arrowWidth);
                break;
            case 2:
                path.moveTo(start, bubble.top);
                path.lineTo(start + arrowWidth / 2f, bubble.top - arrowHeight);
                path.lineTo(start + arrowWidth, bubble.top);
                break;
            case 3:
                path.moveTo(bubble.right, start);
                path.lineTo(bubble.right + arrowHeight, start + arrowWidth / 2f);
                path.lineTo(bubble.right, start + arrowWidth);
                break;
            default:
                path.moveTo(start, bubble.bottom);
                path.lineTo(start + arrowWidth / 2f, bubble.bottom + arrowHeight);
                path.lineTo(start + arrowWidth, bubble.bottom);
                break;
        }
        path.close();
        paint.setColor(layoutColor);
        paint.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
