/*
 * A full-screen rating dialog with a star bar, a comment field and an anonymous checkbox. Tapping
 * the backdrop or the close icon dismisses it. Submit hands the rating, the text and the anonymous
 * flag to a RatingDelegate together with a callback. A successful callback closes the dialog, and
 * a failed one shows a toast and keeps the dialog open. Both constructors cast the context to
 * Activity, so a non-Activity context fails with a ClassCastException.
 */
package com.alibaba.android.dingtalkbase.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDDialog;
import com.alibaba.wukong.Callback;

public class RatingDialog extends DDDialog implements View.OnClickListener {

    private View rootView;
    private View contentView;
    private ImageView closeButton;
    private TextView submitButton;
    private RatingBar ratingBar;
    private EditText evaluateInput;
    private CheckBox anonymousCheckBox;

    /**
     * The initial star value. It reaches the RatingBar only in show(), so it must be set through
     * setRating before the dialog is shown.
     */
    private float rating;
    private RatingDelegate delegate;

    public RatingDialog(Context context) {
        this(context, R.style.SelectDateDialog);
        // The two-argument constructor has already set the owner activity, so this call sets the
        // same value again.
        this.setOwnerActivity((Activity) context);
    }

    public RatingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.setOwnerActivity((Activity) context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_rating);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().setWindowAnimations(R.style.SelectDateDialogAnimation);
        }
        this.setCanceledOnTouchOutside(true);

        bindViews();
        setListeners();
    }

    @Override
    public void onClick(View view) {
        // The root view fills the window outside the content card, so a tap here acts as a tap
        // outside the dialog.
        if (view.getId() == R.id.view_root) {
            this.dismiss();
        } else if (view.getId() == R.id.rl_content) {
            // clicks inside the content area are consumed without closing
            ;
        } else if (view.getId() == R.id.iv_close) {
            this.dismiss();
        } else if (view.getId() == R.id.tv_submit) {
            submitRating();
        }
    }

    @Override
    public void show() {
        super.show();
        // The RatingBar is bound in onCreate, which runs during the first super.show(), so the
        // rating can only be pushed after that call returns; doing it earlier would dereference a
        // null view.
        ratingBar.setRating(rating);
    }

    /**
     * set rating to dialog
     */
    public void setRating(float rating) {
        this.rating = rating;
    }

    /**
     * set rating delegate to dialog
     */
    public void setDelegate(RatingDelegate delegate) {
        this.delegate = delegate;
    }

    private void bindViews() {
        this.rootView = this.findViewById(R.id.view_root);
        this.contentView = this.findViewById(R.id.rl_content);
        this.closeButton = (ImageView) this.findViewById(R.id.iv_close);
        this.submitButton = (TextView) this.findViewById(R.id.tv_submit);
        this.ratingBar = (RatingBar) this.findViewById(R.id.rating_bar);
        this.evaluateInput = (EditText) this.findViewById(R.id.et_evaluate);
        this.anonymousCheckBox = (CheckBox) this.findViewById(R.id.cb_anonymous);
    }

    private void setListeners() {
        this.rootView.setOnClickListener(this);
        this.contentView.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    private void submitRating() {
        // Without a delegate there is nowhere to send the result, so submit simply closes the
        // dialog.
        if (delegate == null) {
            dismiss();
            return;
        }

        String content = evaluateInput.getText() == null ? null : evaluateInput.getText().toString();
        // The live bar value is sent, not the rating field, so any change the user made to the
        // stars is included.
        delegate.submit(ratingBar.getRating(), content, anonymousCheckBox.isChecked(), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Any success closes the dialog, whatever the Boolean value is, including false.
                dismissDialog(aBoolean);
            }

            @Override
            public void onException(String code, String reason) {
                // The dialog stays open on failure so the user can retry without retyping the
                // comment.
                AndTools.showToast(reason);
            }

            @Override
            public void onProgress(Boolean aBoolean, int i) {
                onProgressUpdate(aBoolean, i);
            }

            public void onProgressUpdate(Boolean b, int i) {}

            public void dismissDialog(Boolean result) {
                RatingDialog.this.dismiss();
            }
        });
    }

    public interface RatingDelegate {

        void submit(float rating, String content, boolean anonymous, Callback<Boolean> callback);

    }
}
