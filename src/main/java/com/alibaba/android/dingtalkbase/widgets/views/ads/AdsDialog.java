package com.alibaba.android.dingtalkbase.widgets.views.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.MediaIdUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

/**
 * A one-time guide dialog: a picture, a title, a message and a button that closes it, with an
 * optional second button and a close mark in the corner. Parts left unset stay hidden.
 */
public class AdsDialog extends Dialog {

    private final TextView closeView;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView buttonView;
    private final TextView positiveButtonView;
    private View.OnClickListener buttonClickListener;
    private View.OnClickListener positiveClickListener;

    public AdsDialog(Context context) {
        super(context);
        int padding = AndTools.dp2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding / 2, padding, padding);

        closeView = new TextView(context);
        closeView.setText("\u00D7");
        closeView.setTextSize(20);
        closeView.setGravity(Gravity.END);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(closeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setVisibility(View.GONE);
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = newText(context, 17, R.color.text_color_black);
        titleView.setPadding(0, padding, 0, padding / 2);
        root.addView(titleView);
        messageView = newText(context, 14, R.color.text_color_gray);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, padding, 0, 0);
        buttonView = newText(context, 16, R.color.text_color_blue);
        positiveButtonView = newText(context, 16, R.color.text_color_blue);
        buttons.addView(buttonView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButtonView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button just closes the dialog.
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        positiveButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveClickListener != null) {
                    positiveClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static TextView newText(Context context, int sizeSp, int colorRes) {
        TextView textView = new TextView(context);
        textView.setTextSize(sizeSp);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(colorRes));
        textView.setVisibility(View.GONE);
        return textView;
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** A local picture. */
    public void setImage(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
    }

    /** A picture by URL or media id. */
    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageMagician imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
        if (imageLoader != null) {
            imageLoader.setImageDrawable(imageView, MediaIdUtils.resolveMediaIdUrl(url), null);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        setText(titleView, title);
    }

    public void setMessage(CharSequence message) {
        setText(messageView, message);
    }

    public void setButtonText(CharSequence text) {
        setText(buttonView, text);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setPositiveButtonText(CharSequence text) {
        setText(positiveButtonView, text);
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        this.positiveClickListener = listener;
    }

    public void setShowCloseButton(boolean show) {
        closeView.setVisibility(show ? View.VISIBLE : View.GONE);
        setCancelable(show);
    }
}
