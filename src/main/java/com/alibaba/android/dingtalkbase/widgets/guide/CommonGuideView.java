/*
 * Dims an activity with a full-screen overlay that leaves a rounded hole over a target view or
 * rectangle, and shows a popup next to the hole. Each guide call first asks GuideConflictManager
 * whether another guide is showing. Next, showHighlight attaches this view to the activity's decor
 * view if needed and stores the hole. A popup is then built, placed above or below the hole, and
 * reported back to the conflict manager. dispatchDraw repaints the dim area from highlightRect and
 * the current theme. Button and overlay taps dismiss the popup, detach the overlay and report
 * through the supplied listeners; dismissGuideView only hides the overlay.
 */
package com.alibaba.android.dingtalkbase.widgets.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

/**
 * A common guide view
 */
public class CommonGuideView extends RelativeLayout {

    /**
     * Margin in dp, converted with dp2px at each use; a popup's left offset is never smaller than
     * this.
     */
    private static final int DEFAULT_MARGIN = 8;
    private Paint paint;
    private Path path;
    /**
     * Hole bounds in window coordinates, padding included; while it is null, dispatchDraw draws
     * only the children.
     */
    private RectF highlightRect;
    /**
     * Last GuidePopupDialog built; isShowing, the title and description getters and
     * dismissGuideView all work through it.
     */
    private GuidePopupDialog popupDialog;
    /**
     * Replaced by any non-null theme passed to guideV4 and kept for later calls until another
     * replaces it.
     */
    private GuideTheme theme = new DefaultGuideTheme();

    public CommonGuideView(Context context) {
        this(context, null);
    }

    public CommonGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable so taps on the dim area stop at the overlay instead of reaching views beneath;
        // it stays hidden until a highlight is set.
        this.setClickable(true);
        this.setVisibility(GONE);
        init();
    }

    /**
     * 初始化，绘制黑色的背景
     */
    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(ContextUtils.getColor(R.color.ui_common_overlay_color));
        path = new Path();
        // Inverse even-odd filling paints everything outside the path, so the single rounded
        // rectangle added in dispatchDraw dims the whole view except the hole.
        path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        //禁用硬件加速，能够显示镂空View
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the dim layer also covers any child views.
        super.dispatchDraw(canvas);
        if (highlightRect == null) {
            return;
        }

        // 绘制背景，高亮区镂空
        float radius = theme.getCornerRadius();
        // A negative theme radius is clamped to square corners.
        if(radius < 0) {
            radius = 0;
        }
        // The path is rebuilt on each draw, so a new highlightRect or theme shows on the next
        // invalidate.
        path.reset();
        path.addRoundRect(highlightRect, radius, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /**
     * @param view 要高亮的view
     * @param content 弹窗内容
     * @param vertical 弹窗位置
     */
    public void guide(final View view, GuideContent content, final GuidePosition vertical, final OnClickListener listener) {
        // Passes only the raw click listener, which createDialog calls on confirm and on overlay
        // taps, never on cancel.
        showGuide(view, content, vertical, null, listener);
    }

    /**
     * @param view 要高亮的view
     * @param content 弹窗内容
     * @param vertical 弹窗位置
     */
    public void guide(final View view, GuideContent content, final GuidePosition vertical, final OnGuideClickListener listener) {
        // Passes only the guide listener: confirm gives onConfirm, while the cancel button and
        // overlay taps give onCancel.
        showGuide(view, content, vertical, listener, null);
    }

    /**
     * @param view 要高亮的view
     * @param content 弹窗内容
     * @param vertical 弹窗位置
     * @param dialogClickListener 弹窗点击回调
     * @param viewListener 点击事件
     */
    @Deprecated
    private void showGuide(final View view, GuideContent content, final GuidePosition vertical,
                           final OnGuideClickListener dialogClickListener, final OnClickListener viewListener) {
        // If another guide is showing or the highlight is refused, no popup is created and the
        // conflict manager is not updated.
        if(!GuideConflictManager.getInstance().canShowGuide()) {
            return;
        }

        if(!showHighlight(view)) {
            return;
        }
        final Activity activity = (Activity) getContext();
        int[] arrays = new int[2];
        // Window coordinates, the same frame the overlay's hole uses because the overlay fills the
        // decor view.
        locateView(view, arrays);
        GuidePopupDialog dialog = createDialog(activity, content, dialogClickListener, viewListener);

        //有一个gray在控制
        if(BaseGrayUtil.isCommonGuideDismissFixEnabled()) {
            // When the gray switch is on, a dismissal not made by the guide's buttons or overlay
            // reports onCancel to the dialog listener.
            dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(dialogClickListener != null) {
                        dialogClickListener.onCancel();
                    }
                }
            });
        }

        this.popupDialog = dialog;
        int screenWidth = AndTools.getScreenWidth(getContext());
        // 位置为上方
        if (vertical == GuidePosition.UP) {
            // A target starting in the right half anchors the popup to the right edge. Its x
            // offset is the gap from the target's right side to that edge, e.g. screen 1080, x
            // 700, width 200 gives 180. Other targets anchor left at the target's x. Either offset
            // is raised to at least the margin. For UP, bottom gravity measures y upward, so decor
            // height minus the target's top puts the popup's lower edge at the target's top.
            if (arrays[0] > screenWidth / 2) {
                int left = screenWidth - arrays[0] - view.getWidth();
                left = Math.max(AndTools.dp2px(getContext(), DEFAULT_MARGIN), left);
                // 从bottom算起
                dialog.showAtLocation(this, Gravity.BOTTOM | Gravity.RIGHT, left, activity.getWindow().getDecorView().getHeight() - arrays[1]);
                // Each of the four placements passes its own arrow style code along with the
                // position.
                dialog.setArrowStyle(vertical, 3);
            } else {
                int left = arrays[0];
                left = Math.max(AndTools.dp2px(getContext(), DEFAULT_MARGIN), left);
                // 从bottom算起
                dialog.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, left, activity.getWindow().getDecorView().getHeight() - arrays[1]);
                dialog.setArrowStyle(vertical, 2);
            }
        } else if (vertical == GuidePosition.DOWN) {
            // 位置为下方
            if (arrays[0] > screenWidth / 2) {
                // For DOWN, top gravity measures y from the window top, so the target's top plus
                // its height starts the popup at the target's lower edge.
                int left = screenWidth - arrays[0] - view.getWidth();
                left = Math.max(AndTools.dp2px(getContext(), DEFAULT_MARGIN), left);
                // 从top算起
                dialog.showAtLocation(this, Gravity.TOP | Gravity.RIGHT, left, arrays[1] + view.getHeight());
                dialog.setArrowStyle(vertical, 1);
            } else {
                int left = arrays[0];
                left = Math.max(AndTools.dp2px(getContext(), DEFAULT_MARGIN), left);
                // 从top算起
                dialog.showAtLocation(this, Gravity.TOP | Gravity.LEFT, left, arrays[1] + view.getHeight());
                dialog.setArrowStyle(vertical, 0);
            }
        }

        // 更新当前View
        GuideConflictManager.getInstance().setCurrentGuideView(this);
    }

    /**
     * @param view 要高亮的view
     * @param content 弹窗内容
     * @param vertical 弹窗位置
     * @param dialogClickListener 点击回调
     */
    public void guideV2(final View view, GuideContent content, final GuidePosition vertical, final OnGuideClickListener dialogClickListener) {
        if(!GuideConflictManager.getInstance().canShowGuide()) {
            return;
        }

        if(!showHighlight(view)) {
            return;
        }

        final Activity activity = (Activity) getContext();
        int[] arrays = new int[2];
        locateView(view, arrays);

        // Uses the V2 dialog with its own buttons instead of createDialog. It is not stored in
        // popupDialog, so isShowing, the getters and dismissGuideView keep acting on any
        // GuidePopupDialog stored earlier.
        final GuidePopupDialogV2 dialog = new GuidePopupDialogV2(getContext());
        dialog.setTitle(content.titleResId);
        dialog.setTitle(content.titleText);

        // The primary button reports onCancel, while the secondary button and overlay taps report
        // onConfirm.
        dialog.setPrimaryButton(content.primaryButtonText, new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ((ViewGroup) activity.getWindow().getDecorView()).removeView(CommonGuideView.this);
                if (dialogClickListener != null) {
                    dialogClickListener.onCancel();
                }
            }
        });

        // useAltButton only picks which secondary button the dialog gets; both report onConfirm.
        if(content.useAltButton) {
            dialog.setAltSecondaryButton(content.secondaryButtonText, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ((ViewGroup) activity.getWindow().getDecorView()).removeView(CommonGuideView.this);
                    if (dialogClickListener != null) {
                        dialogClickListener.onConfirm();
                    }
                }
            });
        }else{
            dialog.setSecondaryButton(content.secondaryButtonText, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ((ViewGroup) activity.getWindow().getDecorView()).removeView(CommonGuideView.this);
                    if (dialogClickListener != null) {
                        dialogClickListener.onConfirm();
                    }
                }
            });
        }

        // Replaces any overlay click listener set by an earlier guide call on this view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ((ViewGroup) activity.getWindow().getDecorView()).removeView(CommonGuideView.this);
                if (dialogClickListener != null) {
                    dialogClickListener.onConfirm();
                }
            }
        });

        int screenWidth = AndTools.getScreenWidth(getContext());
        // Centers the popup on the target, shifts it left until its right edge sits at the margin,
        // then keeps the left edge at least at the margin. With a 1080 px screen, 24 px margin,
        // 600 px popup and a 100 px target at x 900: 950 − 300 = 650, and 650 + 600 = 1250 passes
        // 1056, so left becomes 650 − 194 = 456.
        int left = arrays[0] + view.getWidth() / 2 - dialog.getWidth() / 2;
        if (left + dialog.getWidth() >= screenWidth - AndTools.dp2px(getContext(), DEFAULT_MARGIN)) {
            left -= left + dialog.getWidth() - (screenWidth - AndTools.dp2px(getContext(), DEFAULT_MARGIN));
        }
        left = Math.max(AndTools.dp2px(getContext(), DEFAULT_MARGIN), left);
        // Arrow offset measured from the popup's left edge: target center minus left minus 17 dp.
        // At 3x density with center 950 and left 456, that is 950 − 456 − 51 = 443.
        int relaX = arrays[0] + view.getWidth() / 2 - left - AndTools.dp2px(getContext(), 17);
        dialog.setArrowPosition(vertical, relaX);

        // 位置为上方
        if (vertical == GuidePosition.UP) {
            dialog.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, left, activity.getWindow().getDecorView().getHeight() - arrays[1]);
        } else if (vertical == GuidePosition.DOWN) {
            // 位置为下方
            dialog.showAtLocation(this, Gravity.TOP | Gravity.LEFT, left, arrays[1] + view.getHeight());
        }

        // 更新当前View
        GuideConflictManager.getInstance().setCurrentGuideView(this);
    }

    /**
     * @param view 要高亮的view
     * @param content 弹窗内容
     * @param position 弹窗位置
     * @param clickListener 点击事件(只是通知回调)
     */
    public void guideV3(final View view, GuideContent content, final GuidePosition position,
                        final OnGuideClickListener clickListener, final OnClickListener click){
        // Passes a null theme, so the stored theme stays as it is.
        guideV3(view, content, position, null, clickListener, click);
    }

    /**
     * @param view 要高亮的view
     * @param content 弹窗内容
     * @param position 弹窗位置
     * @param theme 配置
     * @param clickListener 点击事件(只是通知回调)
     */
    public void guideV3(final View view, GuideContent content, final GuidePosition position,
                        GuideTheme theme, final OnGuideClickListener clickListener, final OnClickListener click){
        // Drops guideV4's result.
        guideV4(view, content, position, theme, clickListener, click);
    }

    /**
     * @param view 要高亮的view
     * @param content 弹窗内容
     * @param position 弹窗位置
     * @param theme
     * @param clickListener 点击事件(只是通知回调)
     */
    public boolean guideV4(final View view, GuideContent content, final GuidePosition position,
                           GuideTheme theme, final OnGuideClickListener clickListener, final OnClickListener click){
        // False means another guide is showing or showHighlight refused the target; no popup is
        // created then.
        if(!GuideConflictManager.getInstance().canShowGuide()) {
            return false;
        }

        // Stored before showHighlight so that this theme's padding already widens this hole.
        if(theme != null) {
            this.theme = theme;
        }

        if(!showHighlight(view)) {
            return false;
        }
        final Activity activity = (Activity) getContext();
        int[] arrays = new int[2];
        locateView(view, arrays);

        GuidePopupDialog dialog = createDialog(activity, content, clickListener, click);
        this.popupDialog = dialog;

        int screenWidth = AndTools.getScreenWidth(getContext());
        // Same horizontal centering and clamping as guideV2.
        int left = arrays[0] + view.getWidth() / 2 - dialog.getWidth() / 2;
        if (left + dialog.getWidth() >= screenWidth - AndTools.dp2px(getContext(), DEFAULT_MARGIN)) {
            left -= left + dialog.getWidth() - (screenWidth - AndTools.dp2px(getContext(), DEFAULT_MARGIN));
        }
        left = Math.max(AndTools.dp2px(getContext(), DEFAULT_MARGIN), left);

        int relaX = 0;
        // Checks the theme argument, not the stored one. A positive offset from a
        // GuideThemeAdapter is used as given; otherwise the offset comes from the target's center
        // as in guideV2, which includes every call with a null theme.
        if (theme instanceof GuideThemeAdapter && ((GuideThemeAdapter) theme).getArrowOffset() > 0){
            relaX = ((GuideThemeAdapter) theme).getArrowOffset();
        }else {
            relaX = arrays[0] + view.getWidth() / 2 - left - AndTools.dp2px(getContext(), 17);
        }

        dialog.setArrowPosition(position, relaX);

        // 位置为上方
        if (position == GuidePosition.UP) {
            // Padding is added in both placements: with bottom gravity it lifts the popup, with
            // top gravity it lowers it, so the popup clears the padded hole rather than the bare
            // target.
            dialog.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, left, activity.getWindow().getDecorView().getHeight() - arrays[1] + this.theme.getHighlightPadding());
        } else if (position == GuidePosition.DOWN) {
            // 位置为下方
            dialog.showAtLocation(this, Gravity.TOP | Gravity.LEFT, left, arrays[1] + view.getHeight() + this.theme.getHighlightPadding());
        }

        // 更新当前View
        GuideConflictManager.getInstance().setCurrentGuideView(this);
        return true;
    }

    /**
     * The rectangle is used directly for the hole and the popup position, so it must be in the
     * overlay's window coordinates.
     */
    public void guideV3(final Rect rect, GuideContent content, final GuidePosition position,
                        GuideTheme theme, final OnGuideClickListener clickListener, final OnClickListener click){
        guideV4(rect, content, position, theme, clickListener, click);
    }

    /**
     * @param rect 要高亮的区域
     * @param content 弹窗内容
     * @param position 弹窗位置
     * @param theme
     * @param clickListener 点击事件(只是通知回调)
     */
    public boolean guideV4(final Rect rect, GuideContent content, final GuidePosition position,
                           GuideTheme theme, final OnGuideClickListener clickListener, final OnClickListener click){
        if(!GuideConflictManager.getInstance().canShowGuide()) {
            return false;
        }

        if(theme != null) {
            this.theme = theme;
        }

        if(!showHighlight(rect)) {
            return false;
        }
        final Activity activity = (Activity) getContext();

        GuidePopupDialog dialog = createDialog(activity, content, clickListener, click);
        this.popupDialog = dialog;

        int screenWidth = AndTools.getScreenWidth(getContext());
        // Same centering using the rectangle's middle; left 100 and right 300 give a center of
        // 200.
        int left = rect.left + (rect.right - rect.left) / 2 - dialog.getWidth() / 2;
        if (left + dialog.getWidth() >= screenWidth - AndTools.dp2px(getContext(), DEFAULT_MARGIN)) {
            left -= left + dialog.getWidth() - (screenWidth - AndTools.dp2px(getContext(), DEFAULT_MARGIN));
        }
        left = Math.max(AndTools.dp2px(getContext(), DEFAULT_MARGIN), left);
        int relaX = rect.left + (rect.right - rect.left) / 2 - left - AndTools.dp2px(getContext(), 17);
        dialog.setArrowPosition(position, relaX);

        // 位置为上方
        if (position == GuidePosition.UP) {
            // rect.top and rect.bottom take the place of the view variant's location and height.
            dialog.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, left, activity.getWindow().getDecorView().getHeight() - rect.top + this.theme.getHighlightPadding());
        } else if (position == GuidePosition.DOWN) {
            // 位置为下方
            dialog.showAtLocation(this, Gravity.TOP | Gravity.LEFT, left, rect.bottom + this.theme.getHighlightPadding());
        }

        // 更新当前View
        GuideConflictManager.getInstance().setCurrentGuideView(this);
        return true;
    }

    /**
     * Refuses a non-Activity context, an invalid activity, a decor view that is not a ViewGroup,
     * and a null or not VISIBLE target. Once those pass, the overlay is attached to the decor view
     * a single time, filling it.
     */
    private boolean showHighlight(View view){
        if(!(getContext() instanceof Activity)) {
            return false;
        }

        final Activity activity = (Activity) getContext();
        if(!AndTools.isActivityValid(activity)) {
            return false;
        }

        if(!(activity.getWindow().getDecorView() instanceof ViewGroup)) {
            return false;
        }

        if(view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }

        // 将本View加入Activity的root view
        if (this.getParent() == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this, params);
        }

        int[] arrays = new int[2];
        locateView(view, arrays);
        // A target whose window x and y are both zero or less is refused; the overlay is hidden
        // but stays attached. A target at x 0, y 50 still passes.
        if(arrays[0] <= 0 && arrays[1] <= 0) {
            CommonGuideView.this.setVisibility(View.GONE);
            return false;
        }

        int offset = 0;
        if(theme != null) {
            offset = theme.getHighlightPadding();
        }

        // Negative padding is clamped to zero, so the hole is never smaller than the target.
        if(offset < 0) {
            offset = 0;
        }

        // 高亮区
        this.highlightRect = new RectF();
        // A target at (40, 300), 200 × 80, with padding 8 gives a hole from (32, 292) to (248,
        // 388).
        highlightRect.left = arrays[0] - offset;
        highlightRect.top = arrays[1] - offset;
        highlightRect.right = arrays[0] + view.getWidth() + offset;
        highlightRect.bottom = arrays[1] + view.getHeight() + offset;

        // 绘制
        this.setVisibility(View.VISIBLE);
        // Moves the overlay to the end of the decor view's children, so it draws above anything
        // added there after it.
        this.bringToFront();
        invalidate();
        return true;
    }

    /**
     * Same checks and padding as the view variant, but without the visibility or position checks;
     * any non-null rectangle is used.
     */
    private boolean showHighlight(Rect rect){
        if(rect == null || !(getContext() instanceof Activity)) {
            return false;
        }

        final Activity activity = (Activity) getContext();
        if(!AndTools.isActivityValid(activity)) {
            return false;
        }

        if(!(activity.getWindow().getDecorView() instanceof ViewGroup)) {
            return false;
        }

        // 将本View加入Activity的root view
        if (this.getParent() == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this, params);
        }

        int offset = 0;
        if(theme != null) {
            offset = theme.getHighlightPadding();
        }

        if(offset < 0) {
            offset = 0;
        }

        // 高亮区
        this.highlightRect = new RectF();
        highlightRect.left = rect.left - offset;
        highlightRect.top = rect.top - offset;
        highlightRect.right = rect.right + offset;
        highlightRect.bottom = rect.bottom + offset;

        // 绘制
        this.setVisibility(View.VISIBLE);
        this.bringToFront();
        invalidate();
        return true;
    }

    /**
     * Builds the popup and wires three exits. Confirm gives onConfirm, then the raw click with the
     * button view. Cancel gives onCancel only. An overlay tap gives onCancel, then the raw click
     * with the overlay as the view.
     */
    private GuidePopupDialog createDialog(final Activity activity, GuideContent content, final OnGuideClickListener clickListener, final OnClickListener click){
        final GuidePopupDialog dialog = new GuidePopupDialog(getContext());
        dialog.setContent(content.titleText, content.messageText, content.hintText, content.secondaryButtonText);
        // A non-empty subtitle takes precedence over titleResId.
        if(!TextUtils.isEmpty(content.subtitle)){
            dialog.setTitle(content.subtitle);
        }else {
            dialog.setTitle(content.titleResId);
        }

        // 确认按钮监听
        dialog.setConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the dismiss listener first keeps the gray-switch listener set in
                // showGuide from sending onCancel on top of this handler's own callback.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                ((ViewGroup) activity.getWindow().getDecorView()).removeView(CommonGuideView.this);
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
                // 判断点击事件是否为空
                if (click != null) {
                    click.onClick(view);
                }
            }
        });

        // 取消按钮监听
        dialog.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                ((ViewGroup) activity.getWindow().getDecorView()).removeView(CommonGuideView.this);
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }
        });

        // 点击空白区域，将popmenu消失
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                ((ViewGroup) activity.getWindow().getDecorView()).removeView(CommonGuideView.this);
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                // 判断点击事件是否为空
                if (click != null) {
                    click.onClick(view);
                }
            }
        });
        return dialog;
    }

    private void locateView(View view, int[] arrays) {
        view.getLocationInWindow(arrays);
    }

    /**
     * Null until a guide call has built a GuidePopupDialog.
     */
    public TextView getTitleView(){
        return popupDialog != null ? popupDialog.getTitleView() : null;
    }

    public TextView getDesView(){
        return popupDialog != null ? popupDialog.getDesView() : null;
    }

    /**
     * Reflects only the stored popup; GuideConflictManager uses this to block new guides.
     */
    public boolean isShowing(){
        return popupDialog != null ? popupDialog.isShowing() : false;
    }

    /**
     * Hides the overlay without detaching it, so the next showHighlight reuses it without
     * re-adding. The dismiss listener is not cleared here, so with showGuide's gray listener in
     * place this dismissal reports onCancel.
     */
    public void dismissGuideView() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }

        this.setVisibility(View.GONE);
    }
}
