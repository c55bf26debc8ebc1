/*
 * Generic ListView adapter that draws each element of a list into a row holding an image, a name,
 * a value button and an arrow. It leaves the content of all four to subclasses through the
 * abstract set methods. getView inflates the four views and caches them in a holder stored as the
 * row's tag. It then calls setImage, setName, setValue and setArrow, in that order, for the
 * element at that position.
 */
package com.veltedex.adapter.shared;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltedex.R;

import java.util.List;

public abstract class ImageNameValueArrowAdapter<T> extends BaseAdapter {

    private Context mContext;

    private List<T> mValues;

    //Flag for dynamic button
    private boolean isDynamicButton = false;

    public ImageNameValueArrowAdapter(Context context, List<T> values) {
        mValues = values;
        mContext = context;
    }

    public ImageNameValueArrowAdapter(Context context, List<T> values, boolean isDynamic) {
        mValues = values;
        mContext = context;
        isDynamicButton = isDynamic;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView has no positions to request from getView.
        if (mValues != null) {
            return mValues.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mValues != null) {
            return mValues.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getValues() {
        return mValues;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are recycled: only a new view is inflated and given a holder, while a reused
        // one already carries its holder in the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_i_n_v_arrow, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.value = (Button) convertView.findViewById(R.id.item_value);
            viewHolder.arrow = (ImageView) convertView.findViewById(R.id.item_arrow);
            convertView.setTag(viewHolder);
        }

        T currentValue = mValues.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        setImage(holder.image, currentValue);
        setName(holder.name, currentValue);
        setValue(holder.value, currentValue);
        setArrow(holder.arrow, currentValue);
        if(isDynamicButton) {
            holder.value.setBackgroundResource(R.drawable.dynamic_show);
        }
        return convertView;
    }

    public abstract void setImage(ImageView image, T value);

    public abstract void setName(TextView text, T value);

    public abstract void setValue(Button value, T value2);

    public abstract void setArrow(ImageView image, T value);

    /**
     * Swapping the list does not notify observers, so callers must call notifyDataSetChanged for
     * the ListView to show the new values.
     */
    public void setValues(List<T> values) {
        mValues = values;
    }

    private class ViewHolder {
        public ImageView image, arrow;
        public TextView name;
        public Button value;
    }
}
