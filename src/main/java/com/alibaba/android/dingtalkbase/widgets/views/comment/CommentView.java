/*
 * Shows a like button and a comment button whose labels can carry counts, laid out side by side or
 * stacked, with one of them optionally hidden. The XML attributes read in the constructor decide
 * the layout, the text color and which button is hidden. A like click flips the state at once: it
 * saves the previous count and selection, updates the label and icon, and sets processing. Liking
 * then plays a pulse animation that reports likeGoodClick when it ends; unliking reports
 * likeGoodCancelClick right away. The host later calls setProcessing or resetLike with the
 * matching key to clear the busy flag or roll back to the saved values.
 */
package com.alibaba.android.dingtalkbase.widgets.views.comment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;

/**
 * 通用评论的点赞控件
 */
public class CommentView extends RelativeLayout {
    /**
     * Values of mode, read from the mode XML attribute. MODE_COMMON keeps both buttons; the other
     * two hide the other button and the split line in initViews.
     */
    public static final int MODE_COMMON = 0;    // 点赞和评论
    public static final int MODE_JUST_LIKE = 1; // 只显示点赞
    public static final int MODE_JUST_COMMENT = 2; // 只显示评论

    private boolean directLeftRight = true; // true为直接左右显示点赞和评论, false为上下排列评论
    private boolean showSplit = false; // 评论点赞中间是否显示分隔线
    private boolean showNumber = false; // 是否显示点赞和评论数字
    private boolean likeGoodEnable = true; // 点赞是否可以使用
    private boolean likeGoodSelected = false; // 是否已经点赞
    /**
     * Selection and count saved just before the latest like click. setProcessing and resetLike
     * restore these when the host reports that the change did not take.
     */
    private boolean lastLikeGoodSelected = false;
    /**
     * Set by a like click and cleared only through setProcessing, so a second click before the
     * host answers is refused with a toast.
     */
    private boolean processing; // 是否正在点赞或取消点赞过程
    private long likeGoodCount;     /* 赞的个数 */
    private long lastLikeGoodCount;     /* 上次点击前赞的个数 */
    private long commentCount;     /* 评论的个数 */
    private RelativeLayout likeGoodContainer;
    private RelativeLayout commentContainer;

    private TextView likeGoodCountView;
    private TextView commentCountView;
    private IconFontTextView likeGoodIcon;
    private IconFontTextView commentIcon;
    private View splitView;
    private int mode = MODE_COMMON;
    /**
     * Identifies the item this view shows. setProcessing and resetLike ignore calls whose key
     * differs, so a reused view does not pick up another item's result; TextUtils.equals treats
     * two nulls as equal.
     */
    private String key;
    private ColorStateList textColor;

    private CommentViewListener listener;
    private AnimatorSet animatorSet;

    /**
     * Tension 4 makes the pulse overshoot past each keyframe before it settles.
     */
    private final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);

    public interface CommentViewListener {
        void likeGoodClick();

        void likeGoodCancelClick();

        void commentClick();
    }

    /**
     * Skips the write when the value is unchanged, so on a fresh view a first call with 0 leaves
     * the layout's text in place. Zero or negative shows only the praise label; 5 shows the label
     * followed by "(5)".
     */
    public void setLikeGoodCount(long likeGoodCount) {
        if (this.likeGoodCount == likeGoodCount) {
            return;
        }
        this.likeGoodCount = likeGoodCount;
        if (likeGoodCount <= 0) {
            likeGoodCountView.setText(getContext().getString(R.string.dt_chat_quick_message_praise));
        } else {
            likeGoodCountView.setText(StringUtils.concat(new String[]{
                    getContext().getString(R.string.dt_chat_quick_message_praise),
                    "(",
                    String.valueOf(likeGoodCount),
                    ")"}
            ));

        }
    }

    /**
     * Same rule as setLikeGoodCount: an unchanged value is skipped, zero or less shows the bare
     * comment label, and 3 shows the label plus "(3)".
     */
    public void setCommentCount(long commentCount) {
        if (this.commentCount == commentCount) {
            return;
        }
        this.commentCount = commentCount;
        if (commentCount <= 0) {
            commentCountView.setText(getContext().getString(R.string.dt_reaction_icon_comment));
        } else {
            commentCountView.setText(StringUtils.concat(new String[]{
                    getContext().getString(R.string.dt_reaction_icon_comment),
                    "(",
                    String.valueOf(commentCount),
                    ")"}
            ));

        }
    }

    /**
     * When false, like clicks are ignored with no toast and no state change.
     */
    public void setLikeGoodEnable(boolean likeGoodEnable) {
        this.likeGoodEnable = likeGoodEnable;
    }

    public boolean isLikeGoodEnable() {
        return likeGoodEnable;
    }

    public boolean isProcessing() {
        return processing;
    }

    /**
     * 设置是否在点赞过程
     *
     * @param key            对应评论的key
     * @param processing     是否点赞过程
     * @param timelineSynced 为false时恢复点击前的点赞数和点赞状态
     */
    public void setProcessing(String key, boolean processing, boolean timelineSynced) {
        //不是自己的消息
        if (!TextUtils.equals(key, this.key)) {
            return;
        }
        // When timelineSynced is true only the busy flag changes. When it is false, the count and
        // icon also return to the values saved by the last like click.
        this.processing = processing;
        if (!timelineSynced) {
            setLikeGoodCount(lastLikeGoodCount);
            setLikeGoodSelected(lastLikeGoodSelected);
        }
    }

    // 这里不更新processing的状态
    public void resetLike(String key, boolean updateLikeCount, boolean updateSelected) {
        if (!TextUtils.equals(key, this.key)) {
            return;
        }

        if (updateLikeCount) {
            setLikeGoodCount(lastLikeGoodCount);
        }
        if (updateSelected) {
            setLikeGoodSelected(lastLikeGoodSelected);
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Swaps the icon font glyph between the filled and the outline form. There is no early return,
     * so every call rewrites the text.
     */
    public void setLikeGoodSelected(boolean likeGoodSelected) {
        this.likeGoodSelected = likeGoodSelected;
        if(likeGoodSelected){
            likeGoodIcon.setText(getContext().getString(R.string.icon_likegood_fill));
        }else{
            likeGoodIcon.setText(getContext().getString(R.string.icon_likegood));
        }
    }

    public void setCommentViewListener(CommentViewListener listener) {
        this.listener = listener;
    }

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes must be read before initViews, since the layout choice, text color and button
     * hiding all depend on them. Defaults are the side-by-side layout, no split, no numbers and
     * both buttons.
     */
    public CommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CommentView);
        if (styledAttributes != null) {
            directLeftRight = styledAttributes.getBoolean(R.styleable.CommentView_directLeftRight, true);
            showSplit = styledAttributes.getBoolean(R.styleable.CommentView_showSplit, false);
            showNumber = styledAttributes.getBoolean(R.styleable.CommentView_showNumber, false);
            textColor = styledAttributes.getColorStateList(R.styleable.CommentView_textColor);
            mode = styledAttributes.getInteger(R.styleable.CommentView_mode, MODE_COMMON);
            styledAttributes.recycle();
        }

        initViews(context);
    }

    private void initViews(Context context) {
        // The root is inflated without a parent and then added with addView, so it gets default
        // layout params from this RelativeLayout.
        View rootView = LayoutInflater.from(context).inflate((directLeftRight ? R.layout.layout_comment_view : R.layout.layout_comment_direct_undown), null);
        likeGoodContainer = (RelativeLayout) rootView.findViewById(R.id.rl_like_good);
        commentContainer = (RelativeLayout) rootView.findViewById(R.id.rl_comment);
        likeGoodCountView = (TextView) rootView.findViewById(R.id.tv_like_good);
        commentCountView = (TextView) rootView.findViewById(R.id.tv_comment);
        likeGoodIcon = (IconFontTextView) rootView.findViewById(R.id.iv_like_good);
        commentIcon = (IconFontTextView) rootView.findViewById(R.id.iv_comment);
        splitView = rootView.findViewById(R.id.view_split);
        // A null textColor, meaning the attribute is missing, keeps the colors defined in the
        // layout.
        if (textColor != null) {
            commentCountView.setTextColor(textColor);
            commentIcon.setTextColor(textColor);
        }
        if (mode == MODE_JUST_LIKE) {
            commentContainer.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
        } else if (mode == MODE_JUST_COMMENT) {
            likeGoodContainer.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
        }
        addView(rootView);
        // 点赞按钮点击事件
        likeGoodContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!likeGoodEnable) {
                    return;
                }
                if (processing) {
                    AndTools.showToast(R.string.dt_base_click_too_frequently);
                    return;
                }
                // The previous values are saved before the toggle so a later rollback can restore
                // them. Example: count 5, not selected, becomes 6 and selected, with 5 and false
                // saved as the last values.
                processing = true;
                lastLikeGoodSelected = likeGoodSelected;
                lastLikeGoodCount = likeGoodCount;
                likeGoodSelected = !likeGoodSelected;
                if (likeGoodSelected) {
                    long newLikeGoodCount = likeGoodCount + 1;
                    setLikeGoodCount(newLikeGoodCount);
                    setLikeGoodSelected(true);
                    playLikeAnimation();
                } else {
                    // Unliking reports to the listener at once, while liking reports only after
                    // the animation ends.
                    long newLikeGoodCount = likeGoodCount - 1;
                    setLikeGoodCount(newLikeGoodCount);
                    setLikeGoodSelected(false);
                    if (listener != null) {
                        listener.likeGoodCancelClick();
                    }
                }
            }
        });

        // 评论按钮点击事件
        commentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.commentClick();
                }

            }
        });
    }

    private void playLikeAnimation() {
        // The animator set and its listeners are built once and reused. Both listeners read the
        // current listener field, so a listener set later still receives likeGoodClick.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            ObjectAnimator pulseScaleXAnimator = ObjectAnimator.ofFloat(likeGoodIcon, "scaleX", new float[]{1.0F, 1.8F, 1.0F});
            pulseScaleXAnimator.setDuration(300);
            pulseScaleXAnimator.setInterpolator(overshootInterpolator);
            ObjectAnimator pulseScaleYAnimator = ObjectAnimator.ofFloat(likeGoodIcon, "scaleY", new float[]{1.0F, 1.8F, 1.0F});
            pulseScaleYAnimator.setDuration(300);
            pulseScaleYAnimator.setInterpolator(overshootInterpolator);
            // Reapplies the filled icon when the pulse starts.
            pulseScaleYAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    setLikeGoodSelected(true);
                }
            });
            animatorSet.play(pulseScaleXAnimator).with(pulseScaleYAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (listener != null) {
                        listener.likeGoodClick();
                    }
                }
            });
        }
        // Setting the set's duration overrides the duration of each child animator, here with the
        // same 300 ms.
        animatorSet.setDuration(300);
        animatorSet.start();
    }
}
