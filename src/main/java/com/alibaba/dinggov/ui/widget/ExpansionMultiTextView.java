/*
 * Shows a list of texts as stacked rows that start collapsed to one line each, and offers an
 * expand button when any row is cut off. The constructor reads the text color and size, inflates
 * the layout and wires the button so that one click expands every row. setText rebuilds the rows
 * through setTextViews, collapses them, then posts one check per row; the checks share the button
 * and leave it visible if any row's last line is ellipsized. setExpandEnable and the two-argument
 * setText choose between collapsed-with-check, fully expanded and collapsed-without-button.
 */
package com.alibaba.dinggov.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dinggov.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class ExpansionMultiTextView extends FrameLayout {

    private View expandButton;
    private LinearLayout textContainer;
    private boolean expandEnabled = true;
    private int textColor;
    private float textSize;
    /**
     * Holds only the rows made for non-empty texts, in input order, matching the children of
     * textContainer; every bulk setter and the posted checks loop over it.
     */
    private List<TextView> textViews = new ArrayList<>();

    public ExpansionMultiTextView(Context context) {
        this(context, null);
    }

    public ExpansionMultiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpansionMultiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpansionTextView, 0, 0);
        // getDimension on the next line returns pixels, so the 14 fallback means 14 px, which is
        // why rows are sized with COMPLEX_UNIT_PX.
        textColor = ta.getColor(R.styleable.ExpansionTextView_expansionTextColor, Color.BLACK);
        textSize = ta.getDimension(R.styleable.ExpansionTextView_expansionTextSize, 14f);
        ta.recycle();
        inflate(context, R.layout.widget_expansion_multi_textview, this);
        textContainer = (LinearLayout) findViewById(R.id.ll_text_list);
        expandButton = findViewById(R.id.expand);
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands every row at once; the rows stay expanded until a later setText
                // collapses them again.
                setSingleLine(false);
                expandButton.setVisibility(INVISIBLE);
            }
        });
    }

    private void setSingleLine(boolean term){
        for(TextView textView:textViews){
            textView.setSingleLine(term);
        }
    }

    /**
     * Recolors only the rows that exist now; the textColor field is left unchanged, so rows
     * rebuilt by a later setText use the attribute color again.
     */
    public void setTextColor(int color){
        for(TextView textView:textViews){
            textView.setTextColor(color);
        }
    }

    private void setTextViews(List<CharSequence> textList){
        // Both the list and the container are cleared first so old rows never remain beside new
        // ones.
        textViews.clear();
        textContainer.removeAllViews();
        for(CharSequence text:textList){
            // TextUtils.isEmpty is true for null as well as for "", so such entries get no row and
            // the row count can be smaller than textList; an all-empty list leaves no rows and the
            // button hidden.
            if(TextUtils.isEmpty(text)){
                continue ;
            }
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(textColor);
            textView.setText(text);
            // END ellipsizing makes the layout record how many characters were cut, which the
            // posted checks read to decide whether to show the button.
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textViews.add(textView);
            textContainer.addView(textView);
        }
    }

    private void setTextSize(int size){
        for(TextView textView:textViews){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setExpandEnable(boolean expandEnable) {
        expandEnabled = expandEnable;
        // Only disabling acts at once; enabling again changes nothing until the next setText.
        if (!expandEnabled) {
            setSingleLine(true);
            expandButton.setVisibility(INVISIBLE);
        }
    }

    public void setText(List<CharSequence> textList) {
        setTextViews(textList);
        // Collapse before posting, so each check measures the single-line layout and not the full
        // text.
        setSingleLine(true);
        expandButton.setVisibility(INVISIBLE);
        if (expandEnabled) {
            for(TextView textView:textViews){
                // post runs the check later on the UI thread, after the new rows have normally
                // been laid out; if a row still has no layout, its check does nothing and the
                // button keeps its current state.
                textView.post(() -> showExpandIfEllipsizedDeferred(textView));
            }
        } else { // not enabled
            expandButton.setVisibility(INVISIBLE);
        }
    }

    private void showExpandIfEllipsizedDeferred(TextView textView) {
        // Once any row has shown the button, later checks leave it alone, so one truncated row is
        // enough to keep it visible.
        if (expandButton.getVisibility() == VISIBLE) {
            return;
        }
        Layout layout = textView.getLayout();
        if (layout != null) {
            int lines = textView.getLineCount();
            // Last line index is lines - 1; collapsed rows have one line, so index 0 is read, and
            // a row whose tail is cut by 12 characters returns 12 and shows the button.
            int ellipsizedLineCount = layout.getEllipsisCount(lines - 1);
            if (ellipsizedLineCount > 0) {
                expandButton.setVisibility(VISIBLE);
            } else {
                expandButton.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by a caller also change what the bulk
     * setters loop over.
     */
    public List<TextView> getTextViews(){
        return textViews;
    }

    public void setText(List<CharSequence> textList, boolean newMessageBind) {
        setTextViews(textList);
        expandButton.setVisibility(INVISIBLE);
        if (expandEnabled) { // enabled
            // true repeats the collapsed-then-check path of setText(List).
            if (newMessageBind) { // paint step 1 : show one line only, then do step 2
                setSingleLine(true);
                for(TextView textView:textViews){
                    textView.post(() -> showExpandIfEllipsized(textView));
                }
            } else {
                // false shows every row in full, so there is nothing to expand.
                setSingleLine(false);
                expandButton.setVisibility(INVISIBLE);
            }
        } else { // not enabled
            // Expansion disabled: rows stay collapsed and the button stays hidden.
            setSingleLine(true);
            expandButton.setVisibility(INVISIBLE);
        }
    }

    private void showExpandIfEllipsized(TextView textView) {
        if (expandButton.getVisibility() == VISIBLE) {
            return;
        }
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
}
