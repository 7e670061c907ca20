/*
 * Stand-in for the swipe-menu RecyclerView library's (1.0 API) SwipeMenuRecyclerView: not served by any registry
 * here (the served version lacks the members this app calls); written from this app's calls.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.List;

/**
 * A RecyclerView whose rows can be reordered by long-press drag (through ItemTouchHelper) and whose
 * rows, swiped to the left, show their right menu.
 * <p>
 * The open menu lives in an overlay added as the last child of the window's decor view: a
 * full-window FrameLayout (a tap outside the menu closes it) holding, at the swiped row's right
 * edge, a LinearLayout with one ImageView per menu item, in menu order.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener;
    private OnItemMoveListener onItemMoveListener;
    private boolean longPressDragEnabled;
    private boolean dragging;

    private final int touchSlop;
    private float downX, downY;
    private View downChild;
    // true from the move that opened a menu until the end of that gesture: its events go no further
    private boolean swiped;

    private FrameLayout menuOverlay;

    private final Closeable closeable = new Closeable() {
        @Override
        public void smoothCloseMenu() {
            closeMenu();
        }
    };

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
                return onItemMoveListener != null
                        && onItemMoveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                if (onItemMoveListener != null) {
                    onItemMoveListener.onItemDismiss(viewHolder.getAdapterPosition());
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return longPressDragEnabled;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                dragging = actionState == ItemTouchHelper.ACTION_STATE_DRAG;
            }
        }).attachToRecyclerView(this);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener swipeMenuItemClickListener) {
        this.swipeMenuItemClickListener = swipeMenuItemClickListener;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        this.onItemMoveListener = onItemMoveListener;
    }

    /**
     * Watches every gesture on the list (whether or not a row takes it): a move to the left, wider
     * than the touch slop and than its height, that starts on a row opens that row's right menu;
     * the row and the list then get a cancel and no more of the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            swiped = false;
            downX = e.getX();
            downY = e.getY();
            downChild = findChildViewUnder(downX, downY);
        } else if (swiped) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiped = false;
            }
            return true;
        } else if (action == MotionEvent.ACTION_MOVE && swipeMenuCreator != null && downChild != null
                && !dragging && getScrollState() != SCROLL_STATE_DRAGGING) {
            float dx = e.getX() - downX;
            float dy = e.getY() - downY;
            if (dx < -touchSlop && -dx > Math.abs(dy) && openMenu(downChild)) {
                swiped = true;
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Shows the right menu of the given row over the row's right edge.
     *
     * @return false when the row has no right menu or the window has no place for it
     */
    private boolean openMenu(View row) {
        final int adapterPosition = getChildAdapterPosition(row);
        View root = getRootView();
        if (adapterPosition == NO_POSITION || !(root instanceof FrameLayout)) {
            return false;
        }
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        swipeMenuCreator.onCreateMenu(leftMenu, rightMenu, getAdapter().getItemViewType(adapterPosition));
        List<SwipeMenuItem> items = rightMenu.getMenuItems();
        if (items.isEmpty()) {
            return false;
        }
        closeMenu();

        LinearLayout menuLayout = new LinearLayout(getContext());
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        int menuWidth = 0;
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            View itemView = item.createView();
            final int menuPosition = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (swipeMenuItemClickListener != null) {
                        swipeMenuItemClickListener.onItemClick(closeable, adapterPosition, menuPosition, -1);
                    }
                }
            });
            menuLayout.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
            menuWidth += item.getWidth();
        }

        FrameLayout decor = (FrameLayout) root;
        int[] rowLocation = new int[2];
        int[] decorLocation = new int[2];
        row.getLocationInWindow(rowLocation);
        decor.getLocationInWindow(decorLocation);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = rowLocation[0] - decorLocation[0] - decor.getPaddingLeft() + row.getWidth() - menuWidth;
        params.topMargin = rowLocation[1] - decorLocation[1] - decor.getPaddingTop();

        menuOverlay = new FrameLayout(getContext());
        menuOverlay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // reached only by touches outside the menu's items
                closeMenu();
                return true;
            }
        });
        menuOverlay.addView(menuLayout, params);
        decor.addView(menuOverlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    private void closeMenu() {
        if (menuOverlay != null) {
            ((ViewGroup) menuOverlay.getParent()).removeView(menuOverlay);
            menuOverlay = null;
        }
    }
}
