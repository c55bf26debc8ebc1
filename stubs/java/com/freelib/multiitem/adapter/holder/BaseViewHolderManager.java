/*
 * Stand-in for freelib multiitem's BaseViewHolderManager, written from this app's calls
 * (BoardViewDragManager, BoardFragment.RecyclerViewManager). The app uses the short member names,
 * which are kept:
 *   int a()                     the row's layout id (overridden),
 *   void a(holder)              called once after the row's view was created (overridden, calls super),
 *   View a(holder, id)          finds a view in the row,
 *   <V extends View> V b(view, id)  findViewById with the type of the target,
 *   onBindViewHolder(holder, data)  binds a row (overridden).
 * BaseItemAdapter creates rows through onCreateViewHolder(parent).
 */
package com.freelib.multiitem.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolderManager<T> {

    /** Layout id of a row. */
    protected abstract int a();

    /** The row's view was just created. */
    protected void a(BaseViewHolder holder) {
    }

    /** Binds data to the row. */
    public abstract void onBindViewHolder(BaseViewHolder holder, T data);

    /** The view with this id in the row. */
    protected View a(BaseViewHolder holder, int viewId) {
        return holder.itemView.findViewById(viewId);
    }

    /** The view with this id under view. */
    @SuppressWarnings("unchecked")
    protected <V extends View> V b(View view, int viewId) {
        return (V) view.findViewById(viewId);
    }

    /** Inflates a row from a() and calls a(holder). Used by BaseItemAdapter. */
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(a(), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        a(holder);
        return holder;
    }
}
