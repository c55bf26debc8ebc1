/*
 * Drop-down list adapter that shows strings as single-line rows and marks one selected index with
 * a right-side check drawable and a colored label. The color and check drawable depend on the
 * shared VelteDexType.veltedexType, read again on every getView call. Every other row is reset to
 * no drawable and the colorLabel color. setData and setSelectIdx both replace state and call
 * notifyDataSetChanged so the list redraws.
 */
package com.veltedex.adapter.shared;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.model.shared.VelteDexType;

import java.util.List;

public class ListDropDownAdapter extends BaseAdapter {

    private Context context;

    private List<String> list;
    /**
     * Starts at 0, so the first row shows as selected until setSelectIdx is called; an index
     * outside the list marks no row.
     */
    private int selectIdx = 0;

    private LayoutInflater inflater;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.spiner_item_layout, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry sets no text, leaving whatever label this recycled view showed before.
        if (getItem(position) != null) {
            holder.tvName.setText(getItem(position).toString());
        }
        if (selectIdx == position) {
            int type = VelteDexType.veltedexType;
            // colorPPM with checkbox_selected is the default for any type other than 1 to 5. For
            // example, type 3 keeps checkbox_selected but colors the row colorCRM, while types 1
            // and 4 also swap the check drawable.
            int color = R.color.colorPPM;
            int enableDrawable = R.drawable.checkbox_selected;
            // Color and check mark depend on the current module type
            switch (type) {
                case 1: {
                    enableDrawable = R.drawable.checkbox_selected_alm;
                    color = R.color.colorALM;
                    break;
                }
                case 2: {
                    color = R.color.colorSRM;
                    break;
                }
                case 3: {
                    color = R.color.colorCRM;
                    break;
                }
                case 4: {
                    enableDrawable = R.drawable.checkbox_selected_km;
                    color = R.color.colorKM;
                    break;
                }
                case 5: {
                    color = R.color.colorADMIN;
                    break;
                }
                default: {
                    break;
                }
            }

            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(context, enableDrawable), null);
            holder.tvName.setTextColor(ContextCompat.getColor(context, color));
        } else {
            // Unselected rows clear both drawable and color explicitly, since a recycled view may
            // have been the selected row.
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.colorLabel));
        }
        return convertView;
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelectIdx(int selectIdx) {
        this.selectIdx = selectIdx;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView tvName;
    }
}
