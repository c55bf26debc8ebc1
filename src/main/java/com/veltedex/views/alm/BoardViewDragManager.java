/*
 * Binds one BoardItemData to a board item row: its name, responser and totalHour go into three
 * text views, and its color string sets the background of a fourth.
 */
package com.veltedex.views.alm;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.model.more.etalm.BoardItemData;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;

public class BoardViewDragManager extends BaseViewHolderManager<BoardItemData> {

    @Override
    protected int a() {
        // Returns the item_board layout id.
        return R.layout.item_board;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull BoardItemData itemData) {
        TextView titleTextView = (TextView) a(holder, R.id.tv_title);
        TextView nameTextView = (TextView) a(holder, R.id.tv_name);
        TextView timeTextView = (TextView) a(holder, R.id.tv_time);
        TextView colorTextView = (TextView) a(holder, R.id.tv_color);
        titleTextView.setText(itemData.name);
        nameTextView.setText(itemData.responser);
        timeTextView.setText(itemData.totalHour);
        // Color.parseColor throws IllegalArgumentException unless color is in a format it accepts,
        // such as "#RRGGBB" or "#AARRGGBB"; a null color also fails here.
        int color = Color.parseColor(itemData.color);
        colorTextView.setBackgroundColor(color);
    }

}
