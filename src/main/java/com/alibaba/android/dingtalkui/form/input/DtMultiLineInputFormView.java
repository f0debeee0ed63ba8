/*
 * Multi-line input row with a floating label that shrinks while the field is active. initAnimator
 * runs from every constructor through validateText. It derives a target scale for the label and a
 * vertical offset for the must-fill asterisk from three dimension resources. It also builds two
 * 100 ms animators that drive setAnimateFraction from 0 to 1 to expand and from 1 to 0 to
 * collapse. startInputting expands the label and colors it as focused. endInputting collapses it
 * only when the field is empty; otherwise the label stays small with the filled color.
 */
package com.alibaba.android.dingtalkui.form.input;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.form.privatewidget.FormAdjustableEditText;
import com.alibaba.android.dingtalkui.form.privatewidget.FormAlertTextView;
import com.alibaba.android.dingtalkui.form.privatewidget.FormLabelTextView;
import com.alibaba.android.dingtalkui.widget.base.AbstractEditText;
import com.alibaba.android.dingtalkui.widget.base.AbstractImageView;
import com.alibaba.android.dingtalkui.widget.base.AbstractTextView;
import com.alibaba.android.dingtalkui.widget.image.DtRedAsteriskView;

public class DtMultiLineInputFormView extends AbstractInputFormView {
    private static final String logTag = "MultiLineInputFormView";

    /**
     * Label colors for three states: empty and idle, filled and idle, and focused.
     */
    private final int colorHint = getResources().getColor(R.color.ui_common_content_fg_color_alpha_88);
    private final int colorFilled = getResources().getColor(R.color.ui_common_level2_base_color);
    private final int colorFocused = getResources().getColor(R.color.ui_common_blue1_color);
    private ValueAnimator collapseAnimator;
    private ValueAnimator expandAnimator;
    private final int animationDuration = 100;

    private float scaleStart;
    private float scaleEnd;
    private float translationStart;
    private float translationEnd;
    /**
     * Set as soon as expand or collapse starts, not when its animation ends; it stops repeated
     * calls from restarting an animator.
     */
    private boolean expanded = false;

    public DtMultiLineInputFormView(Context context) {
        super(context);
        // The animators exist only after this call, so expand or collapse must not be reached
        // before the constructor ends.
        validateText();
    }

    public DtMultiLineInputFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        validateText();
    }

    public DtMultiLineInputFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        validateText();
    }

    protected void initAnimator() {
        final FormLabelTextView mLabel = getLabel();
        final DtRedAsteriskView asteriskView = getMustFillIndicator();


        //初始化
        float fontSizeSmall = getResources().getDimensionPixelOffset(R.dimen.ui_common_text_label_float_collapsed_height);
        float fontSizeBig = getResources().getDimensionPixelOffset(R.dimen.ui_common_text_label_float_collapsed_text_size);
        float fontSizeExpanded = getResources().getDimensionPixelOffset(R.dimen.ui_common_text_label_float_expanded_text_size);

        scaleStart = 1F;
        // Worked example with 40, 16 and 12 px for the small, big and expanded sizes: scaleEnd =
        // 12 / 16 = 0.75, heightAfterFontChanged = 40 * 0.75 = 30, and translationEnd = -(40 - 30)
        // / 2 = -5. At full expansion the asterisk therefore moves up 5 px.
        scaleEnd = fontSizeExpanded / fontSizeBig;

        final float heightAfterFontChanged = fontSizeSmall * scaleEnd;

        // A top-left pivot keeps the label anchored at that corner while it scales, instead of
        // shrinking toward its center.
        mLabel.setPivotX(0);
        mLabel.setPivotY(0);

        translationStart = 0;
        translationEnd = -(fontSizeSmall - heightAfterFontChanged) / 2;


        // Both animators drive the same setAnimateFraction, only in opposite directions.
        collapseAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("fraction", 1, 0));
        collapseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        collapseAnimator.setDuration(animationDuration);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue("fraction");
                setAnimateFraction(value);
            }
        });


        expandAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("fraction", 0, 1));
        expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        expandAnimator.setDuration(animationDuration);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue("fraction");
                setAnimateFraction(value);
            }
        });
    }

    private void validateText() {
        initAnimator();
    }

    @Override
    public int getLayoutId() {
        return R.layout._ui_private_form_input_multi_line_layout;
    }

    @Override
    public AbstractTextView getLabelViewInParent() {
        return (AbstractTextView) findViewById(R.id.label_float);
    }

    @Override
    public AbstractImageView getMustFillIndicatorViewInParent() {
        return (AbstractImageView) findViewById(R.id.rav_must_fill);
    }

    @Override
    protected AbstractEditText getEditTextInParent() {
        return (AbstractEditText) findViewById(R.id.input);
    }

    @Override
    protected AbstractTextView getAlertViewInParent() {
        return (AbstractTextView) findViewById(R.id.atv_alert);
    }

    @Override
    protected void startInputting(boolean withAnim) {
        super.startInputting(withAnim);
        expand(withAnim);
        mLabel.setTextColor(colorFocused);
    }

    @Override
    protected void endInputting(boolean withAnim) {
        super.endInputting(withAnim);
        // Empty text scales the label back to full size; otherwise the label stays scaled and only
        // its color changes.
        if (getEditText().getText().length() == 0) {
            //缩小高度，变色
            collapse(withAnim);
            mLabel.setTextColor(colorHint);
        } else {
            //不用缩小，直接变色
            mLabel.setTextColor(colorFilled);
        }
    }

    @Override
    protected void expand(boolean withAnim) {
        // Skipped when already expanded, so focusing again does not restart the animation; without
        // animation the end state is applied at once.
        if (!expanded) {
            if (withAnim) {
                expandAnimator.start();
            } else {
                setAnimateFraction(1);
            }
            expanded = true;
        }
    }

    @Override
    protected void collapse(boolean withAnim) {
        if (expanded) {
            if (withAnim) {
                collapseAnimator.start();

            } else {
                setAnimateFraction(0);
            }
            expanded = false;
        }
    }

    private void setAnimateFraction(float fraction) {
        // Out-of-range fractions are ignored rather than clamped.
        if (fraction > 1 || fraction < 0) return;

        FormLabelTextView mLabel = getLabel();
        DtRedAsteriskView asteriskView = getMustFillIndicator();

        //控制文字缩小: 缩小的比例，关联了偏移的比例//直接scale view
        float scale = ((scaleEnd - scaleStart) * fraction + scaleStart);

        // Scale runs linearly from scaleStart to scaleEnd; with scaleEnd 0.75, fraction 0.5 gives
        // 1 + (0.75 - 1) * 0.5 = 0.875.
        mLabel.setScaleX(scale);
        mLabel.setScaleY(scale);

        // The asterisk is moved by the same fraction, not scaled; with translationEnd -5, fraction
        // 0.5 shifts it up 2.5 px.
        asteriskView.setTranslationY(fraction * (translationEnd - translationStart));
    }

    protected FormAdjustableEditText getEditText() {
        return (FormAdjustableEditText) mAbstractEditText;
    }

    protected FormAlertTextView getAlert() {
        return (FormAlertTextView) mAlert;
    }

    @Override
    protected void resetAnimation() {
        // A running animator is cancelled and the views are set to that animator's starting
        // fraction; expanded is left unchanged.
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            collapseAnimator.cancel();
            setAnimateFraction(1);
        }
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
            setAnimateFraction(0);
        }
    }
}
