package com.veltedex.views.shared;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veltedex.R;
import com.veltedex.adapter.shared.ListDropDownAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of items (shown by their toString) that marks the selected row. A tap on a row
 * goes to the listener given here; the caller selects and dismisses.
 */
public class SpinerPopWindow<T> extends PopupWindow {

    private ListDropDownAdapter mAdapter;

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
        super(context);
        List<String> names = new ArrayList<>();
        for (T item : list) {
            names.add(String.valueOf(item));
        }
        mAdapter = new ListDropDownAdapter(context, names);
        ListView listView = new ListView(context);
        listView.setDividerHeight(0);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(clickListener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
    }

    public void setSelectIdx(int idx) {
        mAdapter.setSelectIdx(idx);
    }
}
