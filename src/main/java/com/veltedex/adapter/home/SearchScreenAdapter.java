/*
 * Shows a list of SearchItem names as tag-style rows in a RecyclerView and highlights the row
 * whose name matches the public searchItem field. A holder is inflated once in onCreateViewHolder.
 * Each bind restyles the row and sets its text. When a listener has been registered, the bind also
 * wires a click handler that passes the clicked view and its current layout position to that
 * listener. Callers who change searchItem or searchItems must notify the adapter themselves, since
 * neither field triggers a redraw.
 */
package com.veltedex.adapter.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.model.search.SearchItem;

import java.util.List;

public class SearchScreenAdapter extends RecyclerView.Adapter<SearchScreenAdapter.ViewHolder> {

    public List<SearchItem> searchItems;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Currently selected item. Matching is by name, so every row with that name is highlighted,
     * and null leaves all rows in the plain style.
     */
    public SearchItem searchItem;

    public SearchScreenAdapter(Context mContext, List<SearchItem> searchItems) {
        this.mContext = mContext;
        this.searchItems = searchItems;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getItemCount() {
        return searchItems == null ? 0 : searchItems.size();
    }
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    //Item click event
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener listener) {
        mOnRecyclerViewItemListener = listener;
    }

    //OnClick
    private void itemOnClick(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read when the click happens rather than captured at bind time, so it
                // stays right after items move without a rebind.
                int position = viewHolder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(viewHolder.itemView, position);
            }
        });
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        if (viewHolder == null) {
            return;
        }
        // The handler is attached during binding, so a listener registered after rows are bound
        // only takes effect once those rows bind again.
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(viewHolder);
        }
        // Every branch sets background and text color explicitly because holders are recycled and
        // may still carry the highlight from an earlier row.
        if (searchItem != null) {
            if (searchItems.get(i).name.equals(searchItem.name)) {
                viewHolder.searchText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_tag_click));
                viewHolder.searchText.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            } else {
                viewHolder.searchText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_tag));
                viewHolder.searchText.setTextColor(ContextCompat.getColor(mContext, R.color.colorLabel));
            }
        } else {
            viewHolder.searchText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_tag));
            viewHolder.searchText.setTextColor(ContextCompat.getColor(mContext, R.color.colorLabel));
        }
        viewHolder.searchText.setText(searchItems.get(i).name);

    }

    @Override
    public SearchScreenAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.search_screen_adapter, viewGroup, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView searchText;

        public ViewHolder(View view) {
            super(view);
            searchText = (TextView) view.findViewById(R.id.search_text);
        }
    }
}
