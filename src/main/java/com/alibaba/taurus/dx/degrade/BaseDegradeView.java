/*
 * Renders a fallback card. A subclass supplies the layout, which must contain the title, content
 * and action-container ids looked up here. refresh fills these views from a CardDegradeObject and
 * builds one button per action; clicking a button hands its url to DXRouter. Touch handling runs
 * alongside: a 500 ms long-press timer is armed on down and cancelled on up, cancel or a move past
 * the touch slop. Once the timer fires, the rest of that gesture is consumed here.
 */
package com.alibaba.taurus.dx.degrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.taurus.dx.DXRouter;
import com.alibaba.taurus.im.kit.R;

import java.util.List;

public abstract class BaseDegradeView extends LinearLayout {
    private TextView titleView;
    private TextView contentView;
    private LinearLayout actionsContainer;

    private float touchDownX;
    private float touchDownY;
    /**
     * Runs on the main looper after the press delay. The flag it sets makes both touch methods
     * swallow the rest of the gesture, so no click follows the long click.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressTriggered = true;
            if (!suppressLongClick) {
                performLongClick();
            }
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean longPressTriggered = false;
    private boolean suppressLongClick = false;
    private boolean disallowParentIntercept = false;
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() is already set
     * here.
     */
    private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public BaseDegradeView(Context context) {
        this(context, null);
    }

    public BaseDegradeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDegradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is attached to this view itself, so the three ids are found among its own
        // children; refresh expects all three to exist.
        LayoutInflater.from(getContext()).inflate(getLayout(), this);
        titleView = findViewById(R.id.chatting_title);
        contentView = findViewById(R.id.chatting_unknow_content);
        actionsContainer = findViewById(R.id.degrade_actions);
    }

    protected abstract int getLayout();

    public void refresh(CardDegradeObject degradeObject) {
        if (degradeObject == null) {
            titleView.setText("");
            contentView.setText("");
            contentView.setVisibility(GONE);
            actionsContainer.removeAllViews();
            return;
        }
        titleView.setText(degradeObject.title);
        contentView.setText(degradeObject.desc);
        if (TextUtils.isEmpty(degradeObject.desc)) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(VISIBLE);
        }

        // Old buttons are cleared before the list is checked, so a card with a null or empty list
        // keeps no buttons from the previous card.
        actionsContainer.removeAllViews();
        if (degradeObject.actionBtnList == null || degradeObject.actionBtnList.isEmpty()) {
            return;
        }
        // Exactly two actions sit side by side; one action, or three and more, stack vertically,
        // so a list of 3 gives three rows.
        if (degradeObject.actionBtnList.size() == 2) {
            addActionButtons(degradeObject.actionBtnList, LinearLayout.HORIZONTAL);
        } else {
            addActionButtons(degradeObject.actionBtnList, LinearLayout.VERTICAL);
        }
    }

    private void addActionButtons(List<CardDegradeObject.ActionBtn> actionBtnList, int orient) {
        actionsContainer.setOrientation(orient);
        for (CardDegradeObject.ActionBtn actionBtn : actionBtnList) {
            // Inflated with a null root, so the button's size comes only from lp below, with
            // weight 1 each.
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_dx_degrade_btn, null);
            textView.setText(actionBtn.name);
            textView.setOnClickListener(v -> onActionButtonClick(actionBtn, v));
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            actionsContainer.addView(textView, lp);
        }
    }

    private static void onActionButtonClick(CardDegradeObject.ActionBtn actionBtn, View view) {
        DXRouter.processUrl(actionBtn.url);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            longPressTriggered = false;
            // Each down re-arms the timer and resets the flag, so a long press from the last
            // gesture does not carry over.
            handler.postDelayed(longPressRunnable, 500);
            touchDownX = event.getX();
            touchDownY = event.getY();
            if (disallowParentIntercept) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(longPressRunnable);
            if (disallowParentIntercept) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float moveX = Math.abs(event.getX() - touchDownX);
            float moveY = Math.abs(event.getY() - touchDownY);
            // With a slop of 8, a drift of 5 px across and 9 px down still cancels the long press,
            // since one axis reaching the slop is enough.
            if (moveX >= touchSlop || moveY >= touchSlop) {
                handler.removeCallbacks(longPressRunnable);
                if (disallowParentIntercept && moveX < moveY) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }//处理长按点击
        // After the long press fires, events end here and return true, so children and
        // onTouchEvent miss the rest of the gesture.
        return longPressTriggered ? true : super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming the down makes this view receive the following move and up even when no
            // child takes them.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP && !longPressTriggered) {
            // An up gets here only when no long press fired, so it becomes one click.
            performClick();
            return true;
        }
        return longPressTriggered ? true : super.onTouchEvent(event);
    }
}
