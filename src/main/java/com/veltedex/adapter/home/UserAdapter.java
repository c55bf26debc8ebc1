/*
 * Backs a RecyclerView of selectable user rows inflated from item_user_select, whose holder looks
 * up a text view, checkbox, circular avatar, title and subtitle. Binding attaches a click handler
 * that passes the row view and its layout position to a registered listener. When the shared
 * VelteDexType.veltedexType is 4, binding also swaps the checkbox to the circular drawable. The
 * users list is a public field, so replacing or editing it needs an explicit notify on the adapter
 * before rows update.
 */
package com.veltedex.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.model.home.User;
import com.veltedex.model.shared.VelteDexType;
import com.veltedex.views.home.CircleImageView;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {

    public List<User> users;
    private Context mContext;
    private LayoutInflater inflater;

    public UserAdapter(Context mContext, List<User> users) {
        this.mContext = mContext;
        this.users = users;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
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
                // Layout position is taken at click time, so reordering without rebinding still
                // reports the row's current index.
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
        // The click handler is set only when a listener exists at bind time; rows bound earlier
        // get no handler until they are bound again.
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(viewHolder);
        }
        // Type 4 uses the round checkbox style
        if (VelteDexType.veltedexType == 4) {
            viewHolder.checkBox.setButtonDrawable(R.drawable.km_checkbox_circle);
        }
    }

    @Override
    public UserAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.item_user_select, viewGroup, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView searchText;
        CheckBox checkBox;
        CircleImageView avatar;
        TextView title;
        TextView subTitle;

        public ViewHolder(View view) {
            super(view);
            searchText = (TextView) view.findViewById(R.id.search_text);
            checkBox = (CheckBox) view.findViewById(R.id.cb_checkbox);
            avatar = (CircleImageView) view.findViewById(R.id.ci_circularImage);
            title = (TextView) view.findViewById(R.id.tv_title);
            subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        }
    }
}
