package com.alibaba.android.dingtalkim.views;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Initiates drags on the items of a {@link DragSortListView} when an item is touched down.
 */
public class DragSortController
        extends DragSortFloatViewManager
        implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Mode 0 starts a drag on touch down. No other mode starts a drag in this class.
     */
    private int dragMode = 0;

    private boolean dragEnabled = true;

    /**
     * No resource id is specified for any views.
     */
    public static final int NO_ID = 0;

    private static final int INVALID_POSITION = -1;

    private DragSortListView listView;

    private GestureDetector gestureDetector;

    private int[] screenLocation = new int[2];

    private int itemLeft;

    private int itemTop;

    private int dragHandleId;

    private boolean isDragging = false;

    /**
     * With NO_ID as the handle, the whole row acts as the drag handle.
     */
    public DragSortController(DragSortListView listView) {
        this(listView, NO_ID, 0, 0);
    }

    private DragSortController(DragSortListView listView, int dragHandleId, int dragInitMode, int clickRemoveId) {
        this(listView, dragHandleId, dragInitMode, clickRemoveId, 0);
    }

    private DragSortController(DragSortListView listView, int dragHandleId, int dragInitMode, int clickRemoveId, int flingRemoveId) {
        this(listView, dragHandleId, dragInitMode, clickRemoveId, flingRemoveId, 0);
    }

    public DragSortController(DragSortListView listView, int dragHandleId, int dragInitMode, int clickRemoveId, int flingRemoveId, int dragDelegateId) {
        super(listView);
        this.listView = listView;
        gestureDetector = new GestureDetector(listView.getContext(), this);
        this.dragHandleId = dragHandleId;
        setDragMode(dragInitMode);
    }

    public int getDragMode() {
        return this.dragMode;
    }

    /**
     * Set the action which initiates a drag. Mode 0 starts a drag on touch down.
     *
     * @param mode The drag init mode.
     */
    private void setDragMode(int mode) {
        this.dragMode = mode;
    }

    /**
     * Set whether or not items can be dragged.
     * @param enabled True to enable, false to disable.
     */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * Set the resource id for the View that, when touched, should start the
     * drag. If a View specified by id is not a descendant of an item in the
     * DSLV, behavior is undefined. Default is {@link #NO_ID}.
     *
     * @param id The resource id. {@link #NO_ID} when not applicable.
     */
    public void setDragHandleId(int id) {
        this.dragHandleId = id;
    }

    /**
     * Takes a list position that includes headers and subtracts the header count before passing it
     * on. x and y are the touch offset inside the item.
     */
    private boolean startDragAt(int position, int x, int y) {
        // drag flags passed to the list view; none when dragging is disabled
        int flags = dragEnabled ? 12 : 0;
        // isDragging keeps the list view's answer until ACTION_UP or ACTION_CANCEL clears it.
        isDragging = listView.startDrag(position-listView.getHeaderViewsCount(), flags, x, y);
        return isDragging;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // While the list view intercepts, the gesture detector is not fed, so no drag can start.
        // Both branches return false so the event keeps propagating.
        if (listView.listViewIntercepted()) {
            return false;
        } else {
            gestureDetector.onTouchEvent(ev);
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                // CANCEL falls through to UP; either one ends the drag state.
                case MotionEvent.ACTION_UP: {
                    isDragging = false;
                }
                break;
            }
            return false;
        }
    }

    /**
     * Returns the position of the item whose drag handle is under the event,
     * or -1 if there is none.
     *
     * @param ev The ACTION_DOWN MotionEvent.
     */
    private int getTouchPosition(MotionEvent ev) {
        return getHandlePosition(ev);
    }

    // get the position that a MotionEvent is currently hitting in the list
    // (there should only be one).
    private int getHandlePosition(MotionEvent ev) {
        return hitTestPosition(ev, dragHandleId);
    }

    // determines whether the touch event happened over the expected
    // portion of the list item
    // default behavior is that 'handling resource' can be hit over
    // the entire item, and the event will be from the item itself.
    private int hitTestPosition(MotionEvent event, int handlingResource) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int position = listView.pointToPosition(x, y);
        int head = listView.getHeaderViewsCount();
        int foot = listView.getFooterViewsCount();
        int count = listView.getCount();
        // Header and footer rows are excluded; valid positions lie in [head, count - foot).
        if (position != INVALID_POSITION && position >= head && position < (count - foot)) {
            // getChildAt indexes visible children only, hence the offset by the first visible
            // position.
            View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
            // Raw coordinates are in screen space to match getLocationOnScreen. The strict
            // comparisons below exclude the handle's edge pixels.
            int childX = (int) event.getRawX();
            int childY = (int) event.getRawY();
            // If the row has no view with the handle id, the touch misses and -1 is returned.
            View view = handlingResource == NO_ID ? child : child.findViewById(handlingResource);
            if (view != null) {
                view.getLocationOnScreen(screenLocation);
                if (childX > screenLocation[0] && childY > screenLocation[1] &&
                        childX < screenLocation[0] + view.getWidth() &&
                        childY < screenLocation[1] + view.getHeight()) {
                    // A side effect read by onDown. For example, a touch at y 250 on a row with
                    // top 200 starts the drag with offset 50.
                    itemLeft = child.getLeft();
                    itemTop = child.getTop();
                    return position;
                }
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public boolean onDown(MotionEvent ev) {
        int position = getTouchPosition(ev);
        if (position != INVALID_POSITION && dragMode == 0) {
            startDragAt(position, (int) ev.getX() - itemLeft, (int) ev.getY() - itemTop);
        }
        // Returns true on every down so the GestureDetector keeps tracking the rest of the
        // gesture.
        return true;
    }

    @Override
    public void createFloatView(View itemView, Point touchPoint, Point downPoint) {
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
