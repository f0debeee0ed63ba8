/*
 * Measures text height for a fast-text widget node, and measures text-view nodes, using an
 * offscreen DXMeasuredTextView styled from the node. measureTextHeight first tries that view and
 * falls back to measuring a stripped clone of the node when the view path throws. The styling
 * helpers map the node's integer style and line-break codes onto TextView typeface and ellipsize
 * settings. They also lift the line limit so the full height is measured.
 */
package com.taobao.android.dinamicx.widget;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontUtils;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.view.DXMeasuredTextView;

public class DDRichTextUtils {
    /**
     * Only ever passed with UNSPECIFIED mode, where the size part puts no limit on the height.
     */
    public final static int UNSPECIFIED_SIZE = 1073741823;

    public static int measureTextHeight(DXFastTextWidgetNode hostNode, int widthMeasureSpec, CharSequence text) {
        int result = DDRichTextUtils.measureWithMeasuredTextView(hostNode, widthMeasureSpec, text);
        // The view path returns -1 only when it throws; any non-negative height, including 0, is
        // kept.
        if (result >= 0) {
            return result;
        }
        return DDRichTextUtils.measureByNode(hostNode, widthMeasureSpec, text);
    }

    private static int measureByNode(DXFastTextWidgetNode hostNode, int widthMeasureSpec, CharSequence text) {

        DXFastTextWidgetNode mDXFastTextWidgetNode = new DXFastTextWidgetNode();
        // The clone takes the host's style; text, line limit and padding are then overwritten so
        // only the text's own height is measured.
        mDXFastTextWidgetNode.onClone(hostNode, false);

        mDXFastTextWidgetNode.setText(text);
        mDXFastTextWidgetNode.setMaxLines(-1);
        mDXFastTextWidgetNode.setPaddingLeft(0);
        mDXFastTextWidgetNode.setPaddingRight(0);
        mDXFastTextWidgetNode.setPaddingTop(0);
        mDXFastTextWidgetNode.setPaddingBottom(0);

        // The incoming value is taken as a pixel width and wrapped in an EXACTLY spec, so lines
        // wrap at exactly that width.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(UNSPECIFIED_SIZE, View.MeasureSpec.UNSPECIFIED);
        mDXFastTextWidgetNode.onMeasure(widthMeasureSpec, heightMeasureSpec);

        return mDXFastTextWidgetNode.getMeasuredHeight();
    }

    /**
     * Measures with a DXMeasuredTextView; returns -1 if that fails.
     */
    private static int measureWithMeasuredTextView(DXFastTextWidgetNode hostNode, int widthMeasureSpec, CharSequence text) {
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(UNSPECIFIED_SIZE, View.MeasureSpec.UNSPECIFIED);

        // Any failure, from view creation through measuring, becomes -1 so the caller falls back
        // to measureByNode.
        try {
            DXMeasuredTextView textView = new DXMeasuredTextView(DinamicXEngine.getApplicationContext());
            applyNodeStyle(textView, hostNode);
            applyText(textView, text);
            textView.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return DXWidgetNode.DXMeasureSpec.b(textView.getMeasuredHeightAndState());
        } catch (Throwable e) {
            return -1;
        }
    }

    public static void applyNodeStyle(TextView view, DXFastTextWidgetNode hostNode) {
        // Kept so that a node with no textFlags falls back to the view's own paint flags.
        int defaultFlags = view.getPaintFlags();

        DXFastTextWidgetNode textWidgetNode = hostNode;
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textWidgetNode.getTextSize());
        applyTextStyle(view, textWidgetNode.getTextStyle());
        // -1 maps to Integer.MAX_VALUE lines, so the measured height covers every line.
        applyMaxLines(view, -1);
        applyLineBreakMode(view, textWidgetNode.getLineBreakMode());
        applyPaintFlags(view, textWidgetNode.textFlags != 0 ? textWidgetNode.textFlags : defaultFlags);
    }

    private static void applyPaintFlags(TextView view, int defaultFlags) {
        // Zero or negative flags leave the paint unchanged.
        if (defaultFlags > 0) {
            view.getPaint().setFlags(defaultFlags);
        }
    }

    private static void applyText(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setText("");
        } else {
            view.setText(text);
        }
    }

    private static void applyTextStyle(TextView textView, int textStyle) {
        // Codes 0 to 3 map to normal, bold, italic and bold italic; any other code keeps the
        // current typeface.
        switch (textStyle) {
            case 0:
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2:
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                break;
            case 3:
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                break;
        }
    }

    private static void applyMaxLines(TextView textView, int maxLines) {
        if (maxLines > 0) {
            textView.setMaxLines(maxLines);
        } else {
            textView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    private static void applyLineBreakMode(TextView view, int linebreakMode) {
        // Codes 0 to 3 map to no ellipsis, start, middle and end; any other code keeps the current
        // setting.
        switch (linebreakMode) {
            case 0:
                view.setEllipsize(null);
                break;
            case 1:
                view.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 2:
                view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 3:
                view.setEllipsize(TextUtils.TruncateAt.END);
                break;
        }
    }

    public static void measureTextViewNode(DXTextViewWidgetNode node, int widthMeasureSpec, int heightMeasureSpec) {

        // When both dimensions are fixed no text layout is needed, and the specs are stored as the
        // measured size.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY && View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            node.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        DXMeasuredTextView mMeasuredTextView = new DXMeasuredTextView(DinamicXEngine.getApplicationContext());

        node.onBeforeMeasure(mMeasuredTextView);
        //计算时也要加字体
        mMeasuredTextView.setTypeface(IconFontUtils.getDefaultTypeface());
        mMeasuredTextView.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // an empty wrap-content text takes no height
        if (TextUtils.isEmpty(node.getText()) && node.layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            node.setMeasuredDimension(mMeasuredTextView.getMeasuredWidthAndState(), 0);
        } else {
            node.setMeasuredDimension(mMeasuredTextView.getMeasuredWidthAndState(), mMeasuredTextView.getMeasuredHeightAndState());
        }

    }
}
