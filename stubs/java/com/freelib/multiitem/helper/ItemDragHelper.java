/*
 * Stand-in for freelib multiitem's ItemDragHelper, written from this app's calls (BoardFragment):
 * new ItemDragHelper(horizontalRecyclerView), setOnItemDragListener, startDrag(holder) (from a
 * long press on a row) and onTouch(event) (the activity hands it every touch event first).
 *
 * The horizontal RecyclerView holds the lists (columns); each column view holds a vertical
 * RecyclerView whose adapter is a BaseItemAdapter. After startDrag(holder):
 * - onTouch returns true for the rest of the gesture (the views below get one ACTION_CANCEL);
 * - each move puts the dragged data item where the finger is: within its list (if its ItemDrag
 *   says isCanMove) at the row under the finger, or into the list under the finger (if
 *   isCanChangeRecycler) at the row under the finger, or at the end when no row is under it;
 *   the data is moved between the BaseItemAdapters' lists with notify calls;
 * - near an edge of the horizontal RecyclerView or of the current list, that view scrolls;
 * - a picture of the row follows the finger (drawn at the listener's getScale());
 * - on ACTION_UP / ACTION_CANCEL the listener's onDragFinish(list, list's horizontal position,
 *   item position) is called. The listener's b (data) and c (start column) are set at startDrag.
 */
package com.freelib.multiitem.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.item.ItemDrag;
import com.freelib.multiitem.listener.OnItemDragListener;

import java.util.List;

public class ItemDragHelper {

    /** Part of a view's width / height, at each edge, where a held finger scrolls it. */
    private static final float EDGE = 0.15f;

    private final RecyclerView horizontalRecycler;
    private OnItemDragListener listener;
    private float lastRawX;
    private float lastRawY;

    private boolean dragging;
    private boolean cancelSent;
    private Object dragData;
    private RecyclerView currentRecycler;
    private int currentColumn;
    private int currentPos;

    private View overlayRoot;
    private BitmapDrawable shadow;
    private float touchOffsetX;
    private float touchOffsetY;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (!dragging) {
                return;
            }
            boolean scrolled = scrollNearEdge(horizontalRecycler, true);
            if (currentRecycler != null && currentRecycler.isAttachedToWindow()) {
                scrolled |= scrollNearEdge(currentRecycler, false);
            }
            if (scrolled) {
                moveTo(lastRawX, lastRawY);
                horizontalRecycler.postOnAnimation(this);
            }
        }
    };

    public ItemDragHelper(RecyclerView horizontalRecycler) {
        this.horizontalRecycler = horizontalRecycler;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        this.listener = listener;
    }

    /** Starts dragging holder's row (a row of a list inside the horizontal RecyclerView). */
    public void startDrag(BaseViewHolder holder) {
        View itemView = holder.itemView;
        if (!(itemView.getParent() instanceof RecyclerView)) {
            return;
        }
        RecyclerView list = (RecyclerView) itemView.getParent();
        int column = columnOf(list);
        int pos = holder.getAdapterPosition();
        Object data = holder.getItemData();
        if (column < 0 || pos < 0 || !(list.getAdapter() instanceof BaseItemAdapter)) {
            return;
        }
        if (data instanceof ItemDrag && !((ItemDrag) data).isCanDrag()) {
            return;
        }
        dragging = true;
        cancelSent = false;
        dragData = data;
        currentRecycler = list;
        currentColumn = column;
        currentPos = pos;
        if (listener != null) {
            listener.b = data;
            listener.c = column;
        }
        showShadow(itemView);
    }

    /** Takes every touch event; returns true while a drag is going on (the event is used up). */
    public boolean onTouch(MotionEvent event) {
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        if (!dragging) {
            return false;
        }
        if (!cancelSent) {
            cancelSent = true;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            horizontalRecycler.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(lastRawX, lastRawY);
                updateShadow();
                horizontalRecycler.removeCallbacks(autoScroll);
                horizontalRecycler.postOnAnimation(autoScroll);
                break;
            case MotionEvent.ACTION_UP:
                moveTo(lastRawX, lastRawY);
                finishDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void finishDrag() {
        dragging = false;
        horizontalRecycler.removeCallbacks(autoScroll);
        removeShadow();
        if (listener != null) {
            listener.onDragFinish(currentRecycler, currentColumn, currentPos);
        }
    }

    /** Puts the dragged item where the finger (screen point) is. */
    private void moveTo(float rawX, float rawY) {
        View columnView = childUnder(horizontalRecycler, rawX, rawY);
        if (columnView == null) {
            return;
        }
        int column = horizontalRecycler.getChildAdapterPosition(columnView);
        RecyclerView target = findList(columnView);
        if (column < 0 || target == null || !(target.getAdapter() instanceof BaseItemAdapter)) {
            return;
        }
        BaseItemAdapter to = (BaseItemAdapter) target.getAdapter();
        View rowView = childUnder(target, rawX, rawY);
        int pos = rowView != null ? target.getChildAdapterPosition(rowView) : -1;
        if (target == currentRecycler) {
            if (pos < 0 || pos == currentPos || (dragData instanceof ItemDrag && !((ItemDrag) dragData).isCanMove())) {
                return;
            }
            List<Object> items = to.getDataList();
            items.add(pos, items.remove(currentPos));
            to.notifyItemMoved(currentPos, pos);
            currentPos = pos;
        } else {
            if (dragData instanceof ItemDrag && !((ItemDrag) dragData).isCanChangeRecycler()) {
                return;
            }
            if (pos < 0) {
                pos = to.getItemCount();
            }
            BaseItemAdapter from = (BaseItemAdapter) currentRecycler.getAdapter();
            from.getDataList().remove(currentPos);
            from.notifyItemRemoved(currentPos);
            to.getDataList().add(pos, dragData);
            to.notifyItemInserted(pos);
            currentRecycler = target;
            currentColumn = column;
            currentPos = pos;
        }
    }

    /** Position in the horizontal RecyclerView of the column view that holds list, or -1. */
    private int columnOf(View list) {
        View view = list;
        while (view.getParent() instanceof View && view.getParent() != horizontalRecycler) {
            view = (View) view.getParent();
        }
        return view.getParent() == horizontalRecycler ? horizontalRecycler.getChildAdapterPosition(view) : -1;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View childUnder(ViewGroup parent, float rawX, float rawY) {
        int[] loc = new int[2];
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            child.getLocationOnScreen(loc);
            if (rawX >= loc[0] && rawX < loc[0] + child.getWidth()
                    && rawY >= loc[1] && rawY < loc[1] + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    /** Scrolls view a step if the finger is near one of its edges; true if it scrolled. */
    private boolean scrollNearEdge(RecyclerView view, boolean horizontal) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int size = horizontal ? view.getWidth() : view.getHeight();
        float start = horizontal ? loc[0] : loc[1];
        float finger = horizontal ? lastRawX : lastRawY;
        float edge = size * EDGE;
        int step = Math.max(1, (int) (edge / 4));
        int direction = 0;
        if (finger < start + edge) {
            direction = -1;
        } else if (finger > start + size - edge) {
            direction = 1;
        }
        if (direction == 0) {
            return false;
        }
        if (horizontal && view.canScrollHorizontally(direction)) {
            view.scrollBy(direction * step, 0);
            return true;
        }
        if (!horizontal && view.canScrollVertically(direction)) {
            view.scrollBy(0, direction * step);
            return true;
        }
        return false;
    }

    private void showShadow(View itemView) {
        if (itemView.getWidth() <= 0 || itemView.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
        itemView.draw(new Canvas(bitmap));
        shadow = new BitmapDrawable(itemView.getResources(), bitmap);
        shadow.setAlpha(200);
        int[] loc = new int[2];
        itemView.getLocationOnScreen(loc);
        touchOffsetX = lastRawX - loc[0];
        touchOffsetY = lastRawY - loc[1];
        overlayRoot = horizontalRecycler.getRootView();
        overlayRoot.getOverlay().add(shadow);
        updateShadow();
    }

    private void updateShadow() {
        if (shadow == null) {
            return;
        }
        float scale = listener != null ? listener.getScale() : 1f;
        int[] root = new int[2];
        overlayRoot.getLocationOnScreen(root);
        int width = (int) (shadow.getBitmap().getWidth() * scale);
        int height = (int) (shadow.getBitmap().getHeight() * scale);
        int left = (int) (lastRawX - root[0] - touchOffsetX * scale);
        int top = (int) (lastRawY - root[1] - touchOffsetY * scale);
        shadow.setBounds(left, top, left + width, top + height);
        overlayRoot.invalidate();
    }

    private void removeShadow() {
        if (shadow != null) {
            overlayRoot.getOverlay().remove(shadow);
            shadow = null;
        }
    }
}
