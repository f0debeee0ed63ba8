/*
 * Shows one text collapsed to a single line, with an expand button that appears only when that
 * line is ellipsized. The constructor applies the color and size attributes to the inflated
 * TextView and wires the button so that a click turns off single-line mode and hides the button.
 * setText collapses the text and posts a check of the laid-out last line, while the two-argument
 * setText can also show the text fully expanded. setExpandEnable stores the flag that both setText
 * overloads read.
 */
package com.alibaba.dinggov.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.dinggov.uikit.R;

public class ExpansionTextView extends FrameLayout {

    private boolean         expandEnabled = true;
    private TextView        textView;
    private View            expandButton;

    public ExpansionTextView(Context context) {
        this(context, null);
    }

    public ExpansionTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpansionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpansionTextView, 0, 0);
        int textColor = ta.getColor(R.styleable.ExpansionTextView_expansionTextColor, Color.BLACK);
        // getDimension returns pixels, so a missing attribute gives 14 px and the size is applied
        // with COMPLEX_UNIT_PX.
        float textSize = ta.getDimension(R.styleable.ExpansionTextView_expansionTextSize, 14f);
        ta.recycle();

        inflate(context, R.layout.widget_expansion_textview_new, this);
        textView = (TextView) findViewById(R.id.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        expandButton = findViewById(R.id.expand);
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expansion is one-way; only a later setText or setExpandEnable(false) collapses
                // the text again.
                textView.setSingleLine(false);
                expandButton.setVisibility(INVISIBLE);
            }
        });
    }

    public void setExpandEnable(boolean expandEnable) {
        expandEnabled = expandEnable;
        // Turning the feature back on only takes effect at the next setText call.
        if (!expandEnabled) {
            textView.setSingleLine(true);
            expandButton.setVisibility(INVISIBLE);
        }
    }

    public void setText(CharSequence text) {
        // Single-line mode is set before the text so the posted check measures the collapsed
        // layout.
        textView.setSingleLine(true);
        textView.setText(text);
        if (expandEnabled) { // enabled
            // The check waits for a later pass of the UI thread's queue, when a layout normally
            // exists; with no layout it does nothing and the button keeps its previous visibility.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = textView.getLayout();
                    if (layout != null) {
                        int lines = textView.getLineCount();
                        // One line when collapsed, so getEllipsisCount(0) is read; any cut
                        // characters, say 5, make the button visible.
                        int ellipsizedLineCount = layout.getEllipsisCount(lines - 1);
                        if (ellipsizedLineCount > 0) {
                            expandButton.setVisibility(VISIBLE);
                        } else {
                            expandButton.setVisibility(INVISIBLE);
                        }
                    }
                }
            });
        } else { // not enabled
            // Here the text is not set to single line again; setExpandEnable(false) did that when
            // it turned the feature off.
            expandButton.setVisibility(INVISIBLE);
        }
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text, boolean newMessageBind) {
        if (expandEnabled) { // enabled
            // Unlike the false branch, the button is not hidden first; it keeps its old state
            // until the posted check runs.
            if (newMessageBind) { // paint step 1 : show one line only, then do step 2
                textView.setSingleLine(true);
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        Layout layout = textView.getLayout();
                        if (layout != null) {
                            int lines = textView.getLineCount();
                            int ellipsizedLineCount = layout.getEllipsisCount(lines - 1);
                            if (ellipsizedLineCount > 0) {
                                expandButton.setVisibility(VISIBLE);
                            } else {
                                expandButton.setVisibility(INVISIBLE);
                            }
                        }
                    }
                });
            } else {
                // Shown fully expanded with no button, for text that needs no collapse step.
                textView.setSingleLine(false);
                expandButton.setVisibility(INVISIBLE);
            }
        } else { // not enabled
            textView.setSingleLine(true);
            expandButton.setVisibility(INVISIBLE);
        }
        // Set last so the text is laid out in the mode chosen above.
        textView.setText(text);
    }
}
