/*
 * Binds picked media to a grid, loading each item from its path with Glide, and adds an add cell
 * at position list.size() while fewer than selectMax items are held. Callers set the list, the
 * maximum and the item listener, and notify the adapter after changing the list. The add cell
 * calls the listener given to the constructor.
 */
package com.veltedex.adapter.shared;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.veltedex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked media, each shown from its path, followed by an add cell while fewer than
 * selectMax are picked. The add cell calls onAddPicClickListener, a picked cell calls
 * OnItemClickListener with its position.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * The add cell is the one at position list.size(); every earlier position is a picture.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to 9; when the list reaches the maximum, the add cell is no longer counted.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = onAddPicClickListener;
    }

    /** Keeps the caller's list, so later changes to it show after a notify or a new setAdapter. */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With 3 of 9 picked there are 4 cells, the fourth being the add cell; with 9 of 9 there
        // are 9 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use the same layout; only the binding differs.
        return new ViewHolder(mInflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Cancels any load left on a recycled picture cell, so it cannot replace the add icon.
            Glide.with(mContext).clear(holder.image);
            holder.image.setImageResource(R.drawable.icon_function_add);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
        } else {
            Glide.with(mContext).load(list.get(position).getPath()).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays correct after items move
                    // without a rebind.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_grid_image);
        }
    }
}
