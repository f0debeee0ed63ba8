package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * The guide shown once after an upgrade or on a first visit: its pages (each a Bundle with the
 * picture "resource", the "title" and the "content"), a confirm button, an optional "more" button
 * and a close button. Each button runs its listener; with none set it closes the dialog.
 */
public class DDUpgradeDialog extends Dialog {

    private final LinearLayout pagesView;
    private final Button confirmButton;
    private final Button moreButton;
    private final TextView closeButton;

    public DDUpgradeDialog(Context context) {
        super(context);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding / 2, padding, padding);
        closeButton = new TextView(context);
        closeButton.setText("×");
        closeButton.setTextSize(22);
        closeButton.setGravity(Gravity.END);
        root.addView(closeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        pagesView = new LinearLayout(context);
        pagesView.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pagesView);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        moreButton = new Button(context);
        moreButton.setVisibility(View.GONE);
        root.addView(moreButton);
        confirmButton = new Button(context);
        root.addView(confirmButton);
        View.OnClickListener close = v -> dismiss();
        closeButton.setOnClickListener(close);
        moreButton.setOnClickListener(close);
        confirmButton.setOnClickListener(close);
        setContentView(root);
    }

    public void setPages(List<Bundle> pages) {
        pagesView.removeAllViews();
        if (pages == null) {
            return;
        }
        Context context = getContext();
        for (Bundle page : pages) {
            if (page == null) {
                continue;
            }
            int resource = page.getInt("resource");
            if (resource != 0) {
                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                image.setImageResource(resource);
                pagesView.addView(image);
            }
            TextView title = new TextView(context);
            title.setText(page.getString("title"));
            title.setTextSize(18);
            title.setGravity(Gravity.CENTER);
            pagesView.addView(title);
            TextView content = new TextView(context);
            content.setText(page.getString("content"));
            content.setGravity(Gravity.CENTER);
            pagesView.addView(content);
        }
    }

    public void setConfirmButtonText(String text) {
        confirmButton.setText(text);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /** Shows the "more" button with this text; an empty text hides it. */
    public void setMoreButtonText(String text) {
        moreButton.setText(text);
        moreButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        moreButton.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
