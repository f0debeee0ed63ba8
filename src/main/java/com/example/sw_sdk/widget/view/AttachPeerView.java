/*
 * Makes a floating container that the user can drag with a finger and that snaps to the left or
 * right edge of its parent on release, or tucks fully past that edge. dispatchTouchEvent hands
 * each event of a gesture that began on this view to onTouchEvent before the children see it.
 * onTouchEvent feeds a GestureDetector whose callbacks move the view in onScroll, report taps
 * through PvClickCallBack and snap in onFling, and its own UP branch snaps as well. A press
 * records the finger position and the parent's size and window top, which later moves and the snap
 * rely on. Resting positions are written to static fields of Constant and reported through
 * MoveListener.
 */
package com.example.sw_sdk.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.sw_sdk.R;
import com.example.sw_sdk.init.Constant;
import com.github.guanpy.library.EventBus;

/**
 * Serves as both listener types of its own GestureDetector: taps come through OnDoubleTapListener,
 * and press, scroll and fling come through OnGestureListener.
 */
public class AttachPeerView extends ConstraintLayout implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    private final String TAG = "AttachButton";
    /**
     * Built in initAttrs with this view as both listeners; onTouchEvent skips all gesture handling
     * while it is null.
     */
    private GestureDetector gestureDetector;
    /**
     * Optional; every call to it is guarded, so a missing listener removes only the callbacks, not
     * the movement.
     */
    private MoveListener listener;
    private PvClickCallBack pvClickCallBack;

    //是否开启 执行自动停靠 子view的事件 默认开启
    private boolean customIsAttach;
    //是否开启 执行拖拽 子view的事件 默认开启
    private boolean customIsDrag;
    //按下时记录x
    private float mLastRawX;
    //按下时记录y
    private float mLastRawY;

    //是否 drug
    private boolean isDrug = false;
    //父布局宽度
    private int mRootMeasuredWidth = 0;
    //父布局高度
    private int mRootMeasuredHeight = 0;
    //父布局 顶部起始y 基于window
    private int mRootTopY = 0;
    /**
     * 是否第一次移动
     */
    private boolean isFirstMove = true;

    /**
     * Exposed through isTouching so other code can tell whether a finger is currently on the view.
     */
    private boolean mTouching = false;

    private int notHeight = 0;

    public AttachPeerView(@NonNull Context context) {
        this(context, null);
    }

    public AttachPeerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Making the view clickable lets it receive the whole touch stream; the XML flags and the
     * detector are set up before any touch can arrive.
     */
    public AttachPeerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        initAttrs(context, attrs);
    }

    public void setMoveListener(MoveListener l) {
        this.listener = l;
    }

    public void setClickListener(PvClickCallBack clickCallBack) {
        this.pvClickCallBack = clickCallBack;
    }

    /**
     * 获取xml中配置的属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // Both flags default to true when the attribute is absent or attrs is null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VVRoom_AttachButton);
        customIsAttach = typedArray.getBoolean(R.styleable.VVRoom_AttachButton_customIsAttach, true);
        customIsDrag = typedArray.getBoolean(R.styleable.VVRoom_AttachButton_customIsDrag, true);
        typedArray.recycle();


        gestureDetector = new GestureDetector(getContext(), this);
    }

    /**
     * 主动定位在某处
     */
    public void setThisViewYIndex(int index) {
        // The target is in the parent's coordinates, as with setY; e.g. index 400 glides the top
        // edge to y = 400 over 250 ms, slowing toward the end.
        animate().setInterpolator(new DecelerateInterpolator()).setDuration(250).y(index).start();
    }

    public boolean isTouching() {
        return mTouching;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dispatchTouchEvent has already run this method for the event and then set the flag, so a
        // second delivery through normal dispatch returns at once instead of moving or snapping
        // twice.
        if (mSelfHandled) {
            return true;
        }
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        if (gestureDetector != null) {
            // The detector is fed first, so onDown, onScroll and onFling run for this event before
            // the branches below; the DOWN branch repeats what onDown records.
            gestureDetector.onTouchEvent(event);
            boolean isUp = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
            // Only UP or CANCEL clears the touching flag. DOWN, MOVE and any other action set it.
            mTouching = !isUp;
            boolean isDown = event.getAction() == MotionEvent.ACTION_DOWN;
            boolean isMove = event.getAction() == MotionEvent.ACTION_MOVE;

            if (isDown) {
                // Paired with the same call passing true on UP and in onFling.
                EventBus.a("set_viewpagr_scroll", false);
                isDrug = false;
                //记录按下时的坐标
                mLastRawX = rawX;
                mLastRawY = rawY;
                //获取根布局的数据
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    int[] position = new int[2];
                    parent.getLocationInWindow(position);
                    mRootMeasuredHeight = parent.getMeasuredHeight();
                    mRootMeasuredWidth = parent.getMeasuredWidth();
                    mRootTopY = position[1];
                }

            } else if (!isMove && isUp) {
                // The side is chosen by where the finger last was, not where the view is: with a
                // parent 1080 px wide the midline is 540, so a release at raw x 300 snaps left and
                // one at 700 snaps right.
                EventBus.a("set_viewpagr_scroll", true);
                //自动贴边,只有拖拽后才去贴边,单击事件不贴边
                if (customIsAttach && isDrug) {
                    //中线X轴
                    int centralLineX = mRootMeasuredWidth / 2;
                    //移动到左边
                    if (mLastRawX <= centralLineX) {
                        if (listener != null) {
                            listener.moveUpCallBack(getY(), Constant.LEFT_DIRECTION);
                            // A view dragged past the left gap counts as tucked: the listener is
                            // told to show its shrink view, and the view jumps to x = -width,
                            // fully hidden past the left edge.
                            if (getX() < getFloatWindowLeftGap()) {
                                listener.showShrinkView(true, Constant.LEFT_DIRECTION);
                            }
                        }
                        if (getX() < getFloatWindowLeftGap()) {
                            setX(-getWidth());
                            // Constant keeps the resting position so other code can restore the
                            // small window; the y values below all take the current top edge.
                            Constant.smallWindowX = -getWidth();
                        } else {
                            // Otherwise the view glides to the left gap: 80 px when rotated 90
                            // degrees with an 80 px notch, 0 in other cases.
                            animate().setInterpolator(new DecelerateInterpolator()).setDuration(250).x(getFloatWindowLeftGap()).start();
                            Constant.smallWindowX = getFloatWindowLeftGap();
                        }
                        Constant.smallWindowY = getY();
                        Constant.arrowRightIconY = getY();
                        Constant.arrowLeftIconY = getY();
                    }
                    //移动到右边
                    else {
                        if (listener != null) {
                            listener.moveUpCallBack(getY(), Constant.RIGHT_DIRECTION);
                            // The right threshold is parent width minus view width minus right
                            // gap; e.g. 1080 - 200 - 0 = 880, so any x beyond 880 tucks the view
                            // fully off the right edge at x = 1080.
                            if (getX() > mRootMeasuredWidth - getWidth() - getFloatWindowRightGap()) {
                                listener.showShrinkView(true, Constant.RIGHT_DIRECTION);
                            }
                        }

                        if (getX() > mRootMeasuredWidth - getWidth() - getFloatWindowRightGap()) {
                            setX(mRootMeasuredWidth);
                            Constant.smallWindowX = mRootMeasuredWidth;
                        } else {
                            animate().setInterpolator(new DecelerateInterpolator()).setDuration(250).x(mRootMeasuredWidth - getWidth() - getFloatWindowRightGap()).start();
                            Constant.smallWindowX = mRootMeasuredWidth - getWidth() - getFloatWindowRightGap();
                        }
                        Constant.smallWindowY = getY();
                        Constant.arrowRightIconY = getY();
                        Constant.arrowLeftIconY = getY();
                    }
                }

            }
        }
        // Always consuming keeps ACTION_MOVE and ACTION_UP coming to this view for the rest of the
        // gesture.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        if (pvClickCallBack != null) {
            pvClickCallBack.oneClick();
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        if (pvClickCallBack != null) {
            pvClickCallBack.doubleClick();
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Runs inside the detector for every ACTION_DOWN and resets the drag flag and start point,
        // so each gesture measures its offsets from its own press.
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        EventBus.a("set_viewpagr_scroll", false);
        isDrug = false;
        //记录按下时的坐标
        mLastRawX = rawX;
        mLastRawY = rawY;
        //获取根布局的数据
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            int[] position = new int[2];
            parent.getLocationInWindow(position);
            mRootMeasuredHeight = parent.getMeasuredHeight();
            mRootMeasuredWidth = parent.getMeasuredWidth();
            mRootTopY = position[1];
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    //滑动动作的监听
    @SuppressLint("WrongConstant")
    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // motionEvent1 is the current event; offsets are taken from the last recorded raw point,
        // not the first press, so each call moves the view by the finger's step since the previous
        // call.
        float rawX = motionEvent1.getRawX();
        float rawY = motionEvent1.getRawY();
        if (!customIsDrag) {
            return false;
        }
        //拖拽过程 只处理手指在父布局范围内的移动
        if (rawX < getFloatWindowLeftGap() || rawX > mRootMeasuredWidth || rawY < mRootTopY || rawY > mRootTopY + mRootMeasuredHeight) {
            return false;
        }

        float offsetX = rawX - mLastRawX;
        float offsetY = rawY - mLastRawY;
        //改变标记 手指滑动距离不小于2像素 视为拖拽而非点击
        if (!isDrug) {
            // Once set, the drag flag stays true until the next press. A step of (1, 1) is about
            // 1.41 px and still counts as a tap; a step of (3, 4) is 5 px and starts a drag.
            if (Math.sqrt(offsetX * offsetX + offsetY * offsetY) < 2) {
                isDrug = false;
            } else {
                isDrug = true;
            }
        }

        float currentViewX = getX();
        float currentViewY = getY();
        float desX = currentViewX + offsetX;
        float desY = currentViewY + offsetY;

        //检查位置，不允许在垂直方向拖出父布局
        int viewWidth = getWidth();
        float topGap = 0;
        float bottomGap = mRootMeasuredHeight -getHeight();
        // Only y is clamped: a parent 1920 px tall and a view 300 px tall give a range of 0..1620,
        // so 1700 becomes 1620 and -20 becomes 0. X is not clamped here.
        desY = desY < topGap ? topGap : Math.min(desY, bottomGap);
        setX(desX);
        setY(desY);

        // Advancing the reference point here is what keeps the next call's offset incremental.
        mLastRawX = rawX;
        mLastRawY = rawY;
        if (listener != null) {
            // Reports the clamped y, so the listener never sees a top edge outside the parent.
            listener.movingCallBack(desY);     
        }
        return false;
    }

    /**
     * 用户长按屏幕就会调用此方法
     */
    @Override
    public void onLongPress(MotionEvent motionEvent) {
        // Long press only writes a log line.
        Log.e("=======", "222");
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // The detector calls this on an ACTION_UP fast enough to count as a fling, before
        // onTouchEvent reaches its own UP branch. After a fling both snap paths therefore run for
        // the same release, with the same last finger x.
        EventBus.a("set_viewpagr_scroll", true);
        //自动贴边,只有拖拽后才去贴边,单击事件不贴边
        if (customIsAttach && isDrug) {
            //中线X轴
            int centralLineX = mRootMeasuredWidth / 2;
            //移动到左边
            if (mLastRawX <= centralLineX) {
                if (listener != null) {
                    listener.moveUpCallBack(getY(), Constant.LEFT_DIRECTION);
                    if (getX() < getFloatWindowLeftGap()) {
                        listener.showShrinkView(true, Constant.LEFT_DIRECTION);
                    }
                }

                if (getX() < getFloatWindowLeftGap()) {
                    setX(-getWidth());
                    Constant.smallWindowX = getFloatWindowLeftGap();
                } else {
                    animate().setInterpolator(new DecelerateInterpolator()).setDuration(250).x(getFloatWindowLeftGap()).start();
                    Constant.smallWindowX = getFloatWindowLeftGap();
                }
                Constant.smallWindowY = getY();
                Constant.arrowRightIconY = getY();
                Constant.arrowLeftIconY = getY();
            }
            //移动到右边
            else {

                if (listener != null) {
                    listener.moveUpCallBack(getY(), Constant.RIGHT_DIRECTION);
                    if (getX() > mRootMeasuredWidth - getWidth()) {
                        listener.showShrinkView(true, Constant.RIGHT_DIRECTION);

                    }
                }

                if (getX() > mRootMeasuredWidth - getWidth() - getFloatWindowRightGap()) {
                    setX(mRootMeasuredWidth);
                    Constant.smallWindowX = mRootMeasuredWidth;
                } else {
                    animate().setInterpolator(new DecelerateInterpolator()).setDuration(250)
                            .x(mRootMeasuredWidth - getWidth() - getFloatWindowRightGap()).start();
                    Constant.smallWindowX = mRootMeasuredWidth - getWidth() - getFloatWindowRightGap();
                }

                Constant.smallWindowY = getY();
                Constant.arrowRightIconY = getY();
                Constant.arrowLeftIconY = getY();
            }
        }
        return false;
    }

    /**
     * Set on ACTION_DOWN; while it is true, dispatchTouchEvent hands each event to onTouchEvent
     * before the children get it.
     */
    boolean touchIsTargetView = false;

    /**
     * Stops the same event from being handled twice; onTouchEvent returns early while it is set.
     */
    private boolean mSelfHandled = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchIsTargetView = true;
        }
        if (touchIsTargetView) {
            // Calling onTouchEvent directly lets this view drag and snap even when a child
            // consumes the event during normal dispatch, which would otherwise keep the event from
            // reaching this view.
            onTouchEvent(ev);
            mSelfHandled = true;
        }
        // Children still receive every event; clearing the flag afterwards lets the next event be
        // handled again.
        boolean result = super.dispatchTouchEvent(ev);
        mSelfHandled = false;
        return result;
    }

    /**
     * movingCallBack gets the clamped top y on each drag step, and moveUpCallBack gets the y and
     * the chosen side when a drag is released. showShrinkView is only called with true, when the
     * view is past that side's threshold.
     */
    public interface MoveListener {
        void movingCallBack(float y);

        void moveUpCallBack(float y, int direction);

        void showShrinkView(boolean showTag, int currentDirection);
    }


    /**
     * oneClick follows a confirmed single tap and doubleClick a double tap; both come from the
     * detector callbacks.
     */
    public interface PvClickCallBack {
        void oneClick();

        void doubleClick();
    }


    // 悬浮窗距离左边的间隔
    int getFloatWindowLeftGap() {
        // Only a 90-degree rotation reserves room on the left, equal to Constant.notchHeight;
        // rotation 90 with a notch of 80 gives 80, and any other angle gives 0.
        return Constant.rotationAngle == 90 ? Constant.notchHeight : 0;
    }

    // 悬浮窗距离右边的间隔
    int getFloatWindowRightGap() {
        // Mirror of the left gap: only a 270-degree rotation reserves the notch height on the
        // right.
        return Constant.rotationAngle == 270 ? Constant.notchHeight : 0;
    }

}
