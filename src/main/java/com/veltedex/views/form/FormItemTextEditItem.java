/*
 * A form row for plain text with a minimum height, showing the property's label and either its
 * value or a please_input hint. Taps on the content wrapper are sent to an OnContentClick listener
 * together with the content view and the property. init runs once from the public constructor,
 * after mContext and mProperty are stored.
 */
package com.veltedex.views.form;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.model.home.ActionProperty;
import com.veltedex.utils.shared.StringUtils;

public class FormItemTextEditItem extends FrameLayout {
    private LinearLayout mWrapper;
    private TextView mRequiredStar;
    private TextView mName;

    private TextView mContent;

    private Context mContext;

    private ActionProperty mProperty;

    private OnContentClick mOnContentClick;

    /**
     * Private; rows are made only through the property constructor.
     */
    private FormItemTextEditItem(@NonNull Context context) {
        super(context);
    }

    private FormItemTextEditItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private FormItemTextEditItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FormItemTextEditItem(@NonNull Context context, ActionProperty property) {
        super(context);
        this.mContext = context;
        this.mProperty = property;

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A minimum height instead of a fixed one, so multi-line text can expand the row.
        setMinimumHeight((int) mContext.getResources().getDimension(R.dimen.form_item_text_min_height));
        init();
    }


    private void init() {
        View view = View.inflate(mContext, R.layout.form_common_edit_text_item, null);
        addView(view);
        mName = view.findViewById(R.id.form_item_name);
        mContent = view.findViewById(R.id.form_item_content);
        mRequiredStar = view.findViewById(R.id.form_item_required_star);
        // Taps are caught on this wrapper (form_item_content_wrapper), not on the content view
        // itself.
        mWrapper = view.findViewById(R.id.form_item_content_wrapper);
        view.findViewById(R.id.form_content_wrapper);
        if (mProperty != null) {
            mName.setText(mProperty.lable);
            if (StringUtils.isNotBlank(mProperty.value)) {
                mContent.setText(StringUtils.isNotBlank(mProperty.value) ? mProperty.value : "");
            } else {
                String inputOrSelect = mContent.getResources().getString(R.string.please_input);
                String lhintStr = inputOrSelect + mProperty.lable;
                // Clears any text the layout holds so the hint is visible; with label Notes, the
                // hint is the please_input text followed by Notes.
                mContent.setText(null);
                mContent.setHint(lhintStr);
            }
        }
        mWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up when tapped, so a listener set after construction still receives the
                // event.
                if (mOnContentClick != null) {
                    mOnContentClick.onClick(mContent, mProperty);
                }
            }
        });
    }

    public TextView getContent() {
        return mContent;
    }

    public ActionProperty getProperty() {
        return mProperty;
    }

    public void setOnContentClick(OnContentClick onContentClick) {
        this.mOnContentClick = onContentClick;
    }

    public void setProperty(ActionProperty property) {
        // Only replaces the stored property; the shown label and text stay, but later clicks pass
        // the new one.
        this.mProperty = property;
    }

    public void setRequired() {
        mRequiredStar.setVisibility(VISIBLE);
    }

    public interface OnContentClick {
        /**
         * Its own type, separate from the OnContentClick interfaces in the other form rows.
         */
        void onClick(TextView contentView, ActionProperty property);
    }
}
