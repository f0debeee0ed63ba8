/*
 * A panel that shows frequently used apps in a four-column grid and slides between hidden and
 * shown by scrolling its own content. The vertical scroll offset is the position: getHeight()
 * means EXITED, 0 means ENTERED, and anything between means INTERMEDIATE. updateScrollPosition
 * turns an offset into progress, state, clickability and a listener callback. Drags come in
 * through scrollDistance, settling moves through scrollTo(String, boolean) and computeScroll, and
 * fade-outs through setState. initFrequentApps loads the data and switches between the grid and an
 * empty or error view.
 */
package com.alibaba.taurus.web.kit.work.workpanel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.StringDef;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.android.web.kit.R;
import com.alibaba.taurus.web.kit.work.WorkServiceImpl;
import com.alibaba.taurus.web.model.WebLogger;
import com.alibaba.taurus.web.service.WebService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class WorkPanelView extends LinearLayout {
    private static final int DISTANCE_THRESHOLD_DP = 150;
    private static final float PROGRESS_MIN = 0;
    private static final float PROGRESS_MAX = 1;
    private static final String TAG = "WorkPanelView";
    private RecyclerView recyclerView;

    private TextView backText;
    private LinearLayout emptyView;
    private TextView errorDesc;
    private TextView errorRetry;
    /**
     * Starts as EXITED, so layout changes and the posted collapseToBottom keep the content one
     * full height away.
     */
    private String state = State.EXITED;
    /**
     * Shown fraction of the panel: 0 when EXITED and 1 when ENTERED. It is also the starting alpha
     * of the fade in setState.
     */
    private float progress = PROGRESS_MIN;
    private Scroller scroller;

    private OnStateChangeListener stateChangeListener;

    @StringDef({State.ENTERED, State.EXITED, State.INTERMEDIATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        String ENTERED = "ENTERED";
        String EXITED = "EXITED";
        String INTERMEDIATE = "INTERMEDIATE";
    }

    public WorkPanelView(Context context) {
        this(context, null);
    }

    public WorkPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        initViews();
        scroller = new Scroller(context, null, true);

        addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        });
        // Posted rather than run here, because during construction getHeight() is still 0 and the
        // offset would stay 0.
        post(() -> {
            collapseToBottom();
        });
    }

    /**
     * Re-pins the offset when the size changes. ENTERED stays at 0, EXITED moves to the new height
     * (a hidden panel growing from 800 to 1000 px goes from offset 800 to 1000), and INTERMEDIATE
     * is left alone. This uses View.scrollTo(int, int) directly, so progress and the listener are
     * not updated.
     */
    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Log.d(TAG, "height =" + getHeight());
        if (state.equals(State.ENTERED)) {
            scrollTo(getScrollX(), 0);
        } else if (state.equals(State.EXITED)) {
            scrollTo(getScrollX(), getHeight());
        }
    }

    private void collapseToBottom() {
        Log.d(TAG, "height =" + getHeight());
        scrollTo(getScrollX(), getHeight());
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_work_panel_view, this);
        recyclerView = findViewById(R.id.recent_recycleview);
        backText = findViewById(R.id.tv_back);
        backText.setText(" " + getResources().getString(R.string.work_back_to_work) + " ");
        emptyView = findViewById(R.id.work_panel_empty);
        // Tapping the empty or error view reloads the data.
        emptyView.setOnClickListener(v -> {
            onEmptyClick(v);
        });
        errorDesc = findViewById(R.id.tv_error_desc);
        errorRetry = findViewById(R.id.tv_error_retry);
        backText.setOnClickListener(v -> {
            onBackClick(v);
        });

    }

    private void onEmptyClick(View view) {
        initFrequentApps();
    }

    private void onBackClick(View view) {
        setState(State.EXITED, true);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    /**
     * Builds a fresh layout manager and adapter on every successful load, so each call replaces
     * both the grid contents and the click handling.
     */
    private void setWorkPanelData(List<WorkPanelItem> items) {
        // 4列的网格管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        WorkPanelLittleAdapter adapter = new WorkPanelLittleAdapter(getContext(), items);
        adapter.setItemClickListener(new WorkPanelLittleAdapter.ItemClickListener() {

            @Override
            public void onItemClick(WorkPanelItem item) {
                // Records the open and starts closing the panel before any check. An item with no
                // properties, or a missing WebService, is therefore still logged and still hides
                // the panel.
                WorkServiceImpl.saveOpenEvent(item);
                setState(State.EXITED, true);
                AppTypePropertiesBean properties = item.getAppTypeProperties();
                if (properties == null) {
                    WebLogger.e("onItemClick", "appTypeProperties == null");
                    return;
                }
                WebService webService = BundlePlatform.getService(WebService.class);
                if (webService == null) {
                    WebLogger.e("onItemClick", "webService == null");
                    return;
                }
                // A non-empty schema wins. Otherwise "miniApp" (in any case) uses the appId and
                // "h5" uses the url, each only when non-empty; any other app type opens nothing.
                String schema = properties.getSchema();
                if (!TextUtils.isEmpty(schema)) {
                    webService.pausePageLegacy(getContext(), schema, null);
                } else {
                    String appType = item.getAppType();
                    if ("miniApp".equalsIgnoreCase(appType)) {
                        String appId = properties.getAppId();
                        if (!TextUtils.isEmpty(appId)) {
                            webService.startPageLegacy(getContext(), appId);
                        }
                    } else if ("h5".equalsIgnoreCase(appType)) {
                        String url = properties.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            webService.resumePageLegacy(getContext(), url, null);
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Loads the grid data asynchronously, and both outcomes update the view. It is called from
     * outside and again on each tap of the empty view.
     */
    public void initFrequentApps() {
        WorkServiceImpl.queryFrequentApps(new BaseServiceCallBack<List<WorkPanelItem>>() {

            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                handleError(baseErrorMessage);
            }

            @Override
            public void onSuccess(List<WorkPanelItem> portals) {
                handleList(portals);
            }

            public void handleError(BaseErrorMessage baseErrorMessage) {
                recyclerView.setVisibility(View.GONE);
                showEmptyView(getContext().getString(R.string.work_getportallist_fail), getContext().getString(R.string.work_try_again));
            }

            public void handleList(List<WorkPanelItem> portals) {
                if (getContext() != null) {
                    if (portals == null || portals.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        // A null or empty list shows the no-data message with blank retry text. A
                        // tap on the empty view still reloads.
                        showEmptyView(getContext().getString(R.string.work_panel_nodata), "");
                        return;
                    }

                    // 设置数据
                    setWorkPanelData(portals);
                    hideEmptyView();
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    private void showEmptyView(String desc, String retry) {
        errorDesc.setText(desc);
        errorRetry.setText(retry);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Picks where a released drag settles. A drag of more than 150 dp, converted to pixels by
     * AndroidUtil.dpToPx, means ENTERED; otherwise the result is EXITED.
     */
    @State
    public String getTargetStateByDistance(int scrollPosition) {
        // 判断是否达到阈值
        if (scrollPosition > AndroidUtil.dpToPx(getContext(), DISTANCE_THRESHOLD_DP)) {
            return State.ENTERED;
        }
        return State.EXITED;
    }

    /**
     * Measures the drag from the hidden position. With a height of 1000, a distance of 300 gives
     * offset 700 and progress 0.3, and out-of-range values are clamped later.
     */
    public void scrollDistance(int distance) {
        int currentY = getHeight() - distance;
        updateScrollPosition(currentY);
    }
    
    /**
     * Cancels any running Scroller so two moves never compete. A smooth move takes time in
     * proportion to the remaining distance, with a full height taking 300 ms. For example, with
     * height 1000 and offset 400, going EXITED scrolls 600 px over 180 ms. A move that is not
     * smooth jumps straight through updateScrollPosition.
     */
    public void scrollTo(@State String state, boolean isSmooth) {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        if (isSmooth) {
            int scrollDistance = 0;
            int scrollDuration = 0;

            if (State.ENTERED.equals(state)) {
                // 原来EXITED 恢复
                scrollDistance = -getScrollY();
                scrollDuration = Math.abs(scrollDistance) * 300 / getHeight();
                scroller.startScroll(getScrollX(), getScrollY(), 0, scrollDistance, scrollDuration);
            } else if (State.EXITED.equals(state)) {
                // 原来ENTERED 退出
                scrollDistance = getHeight() - getScrollY();
                scrollDuration = Math.abs(scrollDistance) * 300 / getHeight();
            }

            scroller.startScroll(getScrollX(), getScrollY(), 0, scrollDistance, scrollDuration);
            invalidate();
        } else {
            if (State.ENTERED.equals(state)) {
                updateScrollPosition(0);
            } else if (State.EXITED.equals(state)) {
                updateScrollPosition(getHeight());
            }
        }
    }

    private static final int ANIMATION_DURATION_MS = 400;
    private static final int SCROLL_DURATION_MS = 100;

    /**
     * 设置根视图的状态, 是否需要执行动画
     * Entering makes the WorkPanel clickable; exiting makes it non clickable again.
     *
     * @param state    the target state
     * @param animated whether we should animate the state change
     */
    private void setState(@State final String state, boolean animated) {
        // Only the two end positions can be a target; INTERMEDIATE is ignored.
        if (!State.EXITED.equals(state) && !State.ENTERED.equals(state)) {
            return;
        }
        // 直接跳到目标位置
        if (!animated) {
            scrollTo(state, false);
        } else {
            float endAlpha;
            // The AlphaAnimation only changes drawing, fading from the current progress toward 0
            // or 1. The real jump to the end position happens in onAnimationEnd.
            float startAlpha = progress * PROGRESS_MAX;
            if (!State.ENTERED.equals(state)) {
                endAlpha = PROGRESS_MIN;
            } else {
                endAlpha = PROGRESS_MAX;
            }
            Animation animation = new AlphaAnimation(startAlpha, endAlpha);
            animation.setDuration(ANIMATION_DURATION_MS);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clearAnimation();
                    scrollTo(state, false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            startAnimation(animation);
        }
    }

    /**
     * The only place where state changes. It clamps the offset to the range 0 to height, then
     * derives progress as (height - offset) / height. For example, height 800 and offset 200 give
     * 0.75 and INTERMEDIATE. Only a fully shown panel is clickable, and the listener is told on
     * every call, even when nothing changed.
     */
    private void updateScrollPosition(int currentY) {
        currentY = Math.min(Math.max(0, currentY), getHeight());
        scrollTo(getScrollX(), currentY);

        progress = (PROGRESS_MIN + (getHeight() - currentY)) / getHeight();
        if (progress == PROGRESS_MIN) {
            state = State.EXITED;
            setClickable(false);
        } else if (progress == PROGRESS_MAX) {
            state = State.ENTERED;
            setClickable(true);
        } else {
            setClickable(false);
            state = State.INTERMEDIATE;
        }
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(progress, state);
        }
    }

    @Override
    public void computeScroll() {
        // Runs once per frame while a Scroller move is active. Each step goes through
        // updateScrollPosition so the listener sees progress, and invalidate requests the next
        // frame.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            updateScrollPosition(scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Receives progress from 0 to 1 and the matching state after every position update.
     */
    public interface OnStateChangeListener {
        void onStateChanged(float progress, @State String state);
    }
}
