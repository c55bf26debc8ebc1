/*
 * A form row that turns an ActionProperty's allValue list into a three-column grid of options and
 * keeps the chosen one in property.selectSingleID. Each option becomes a UserStoryFilter of name
 * and id. The adapter marks a cell selected when its id, as a string, equals selectSingleID; a tap
 * writes that id back and rebinds every cell so only the tapped one stays highlighted. Callers
 * read the choice through getProperty, since the selection lives in the property object itself.
 */
package com.veltedex.views.form;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.model.home.ActionProperty;
import com.veltedex.model.home.ValueItem;
import com.veltedex.model.more.etalm.UserStoryFilter;

import java.util.ArrayList;
import java.util.List;

public class FormItemSingleSelect extends FrameLayout {
    protected TextView requiredStar;
    protected TextView nameView;
    protected TextView contentView;
    protected RecyclerView recyclerView;

    protected Context context;
    protected ActionProperty property;

    protected FormItemCommonEditItem.OnContentClick onContentClick;

    private FormItemSingleSelect(@NonNull Context context) {
        super(context);
    }

    private FormItemSingleSelect(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private FormItemSingleSelect(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FormItemSingleSelect(@NonNull Context context, ActionProperty property) {
        super(context);
        this.context = context;
        this.property = property;

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Minimum height; the row grows with the number of grid rows.
        setMinimumHeight((int) context.getResources().getDimension(R.dimen.form_item_text_min_height));

        initView();
    }

    protected void initView() {
        View view = View.inflate(context, R.layout.form_item_single_select, null);
        addView(view);
        nameView = view.findViewById(R.id.form_item_name);

        recyclerView = view.findViewById(R.id.recycler_view);
        requiredStar = view.findViewById(R.id.form_item_required_star);
        // Three cells per row, so seven options take three rows (3, 3, 1).
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        // Options are only collected when property and its allValue are present.
        userStoryStates.clear();
        if (property != null && property.allValue != null) {
            for (ValueItem valueItem:property.allValue
                    ) {
                userStoryStates.add(new UserStoryFilter(valueItem.name,valueItem.id));
            }
        }

        if (property != null) {
            nameView.setText(property.lable);
            // The adapter is built over userStoryStates and exists only when property is non-null;
            // otherwise mAdapter stays null and the grid has no adapter.
            recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<UserStoryFilter, BaseViewHolder>(R.layout.item_user_story_state, userStoryStates) {
                @Override
                protected void convert(BaseViewHolder holder, final UserStoryFilter filter) {
                    holder.setText(R.id.state, filter.getName());
                    // selectSingleID must be non-null when cells bind. With selectSingleID "5",
                    // the option whose idStr is 5 is selected and every other option is not.
                    holder.itemView.setSelected(property.selectSingleID.equals(filter.idStr + ""));
                    holder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the choice directly in the property, then
                            // notifyDataSetChanged rebinds all cells so the previous selection
                            // loses its highlight.
                            property.selectSingleID = filter.idStr + "";
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }

    }

    /**
     * Field initializers run right after the super call and before the constructor body, so this
     * list exists when the constructor reaches initView even though it is declared below it.
     */
    private List<UserStoryFilter> userStoryStates = new ArrayList<>();
    private BaseQuickAdapter<UserStoryFilter, BaseViewHolder> mAdapter;

    public TextView getContent() {
        return contentView;
    }

    public ActionProperty getProperty() {
        return property;
    }

    public void setOnContentClick(FormItemCommonEditItem.OnContentClick onContentClick) {
        this.onContentClick = onContentClick;
    }

    public void setProperty(ActionProperty property) {
        this.property = property;
    }

    public void setRequired() {
        requiredStar.setVisibility(VISIBLE);
    }

    public interface OnContentClick {
        /**
         * A separate type from FormItemCommonEditItem.OnContentClick, which is the type
         * setOnContentClick here takes.
         */
        void onClick(TextView contentView, ActionProperty property);
    }
}
