/*
 * A read-only form row that shows one ActionProperty as a label and a value. The public
 * constructor stores the context and property, sizes the row to wrap its content with a minimum
 * height taken from a dimension resource, and then calls init, which inflates the row layout and
 * fills both texts once. setProperty only replaces the stored field and does not refresh the
 * texts.
 */
package com.veltedex.views.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.model.home.ActionProperty;
import com.veltedex.utils.shared.StringUtils;

public class FormItemTextReadItem extends FrameLayout {
    private Context mContext;
    private ActionProperty mProperty;
    private TextView mName;
    private TextView mContent;

    /**
     * The three framework-style constructors leave mContext and mProperty unset and never call
     * init, so only the public constructor builds a usable row.
     */
    private FormItemTextReadItem(Context context) {
        super(context);
    }

    private FormItemTextReadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private FormItemTextReadItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FormItemTextReadItem(Context context, ActionProperty property){
        super(context);
        mContext = context;
        mProperty = property;
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight((int) context.getResources().getDimension(R.dimen.form_item_text_min_height));
        init();
    }

    private void init() {
        View v = View.inflate(mContext, R.layout.form_common_read_text_item, null);
        addView(v);
        mName = (TextView) v.findViewById(R.id.form_item_name);
        mContent = (TextView) v.findViewById(R.id.form_item_content);
        if(mProperty != null){
            mName.setText(mProperty.lable);
            // A value that StringUtils.isNotBlank rejects is shown as an empty string rather than
            // being passed through as it is.
            mContent.setText(StringUtils.isNotBlank(mProperty.value) ? mProperty.value : "");
        }
    }

    public ActionProperty getProperty(){
        return mProperty;
    }

    public void setProperty(ActionProperty property) {
        this.mProperty = property;
    }
}
