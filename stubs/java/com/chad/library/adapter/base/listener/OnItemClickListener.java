// Stands in for BaseRecyclerViewAdapterHelper 2.x: com.chad.library.adapter.base.listener.OnItemClickListener
// (own code written from the app's callers; the library is not served here).
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Added with RecyclerView.addOnItemTouchListener: detects taps and long presses on the rows of a
 * BaseQuickAdapter. A tap on a child registered with BaseViewHolder.addOnClickListener goes to
 * onItemChildClick, any other tap to onSimpleItemClick. Positions exclude the header row; the
 * header and load-more rows are not reported. The touch is never consumed.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (recyclerView != rv || gestureDetector == null) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent event) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    dispatch(event, false);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    dispatch(event, true);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(MotionEvent e, boolean longPress) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        int type = holder.getItemViewType();
        // This stub leaves out only header and load-more rows, while the library's
        // SimpleClickListener also leaves out footer and empty-view rows.
        if (!(holder instanceof BaseViewHolder) || type == BaseQuickAdapter.HEADER_VIEW
                || type == BaseQuickAdapter.LOADING_VIEW) {
            return;
        }
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (position < 0) {
            return;
        }
        // Every long press goes to onItemLongClick here. The library instead sends a long press on
        // a child registered with addOnLongClickListener to onItemChildLongClick, which this stub
        // does not have.
        if (longPress) {
            onItemLongClick(adapter, child, position);
            return;
        }
        for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
            View target = child.findViewById(id);
            if (target != null && target.isShown() && target.isEnabled() && contains(target, e)) {
                onItemChildClick(adapter, target, position);
                return;
            }
        }
        onSimpleItemClick(adapter, child, position);
    }

    private boolean contains(View target, MotionEvent e) {
        Rect bounds = new Rect(0, 0, target.getWidth(), target.getHeight());
        recyclerView.offsetDescendantRectToMyCoords(target, bounds);
        return bounds.contains((int) e.getX(), (int) e.getY());
    }
}
