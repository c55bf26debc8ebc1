/*
 * A fixed-height form row with the same layout, fields and click routing as
 * FormItemCommonEditItem, but written as a standalone FrameLayout subclass with its own
 * OnContentClick type. Its hint always starts with please_input. initView fills the label and
 * either the value or the hint from the property, disables the content view, and hands taps on the
 * content wrapper to the registered listener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.model.home.ActionProperty;
import com.veltedex.utils.shared.StringUtils;

public class FormItemRichTextEditItem extends FrameLayout {
    protected TextView requiredStar;
    protected TextView nameView;
    protected TextView contentView;
    protected RelativeLayout contentWrapper;

    protected Context context;
    protected ActionProperty property;

    protected OnContentClick onContentClick;

    /**
     * Private; only the property constructor is public.
     */
    private FormItemRichTextEditItem(@NonNull Context context) {
        super(context);
    }

    private FormItemRichTextEditItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private FormItemRichTextEditItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FormItemRichTextEditItem(@NonNull Context context, ActionProperty property) {
        super(context);
        this.context = context;
        this.property = property;

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The float pixel dimension is truncated to int; the width wraps and the height is fixed.
        lp.height = (int) this.context.getResources().getDimension(R.dimen.form_item_default_height);  // 默认高度
        setLayoutParams(lp);
        initView();
    }

    protected void initView() {
        View view = View.inflate(context, R.layout.form_common_eidt_item, null);
        addView(view);
        nameView = view.findViewById(R.id.form_item_name);

        contentView = view.findViewById(R.id.form_item_content);
        // Disabled so the text can't be edited in place; changes are made through the wrapper's
        // click callback.
        contentView.setEnabled(false);
        contentWrapper = view.findViewById(R.id.form_content_wrapper);
        requiredStar = view.findViewById(R.id.form_item_required_star);

        if (property != null) {
            nameView.setText(property.lable);
            String content = null;
            if (StringUtils.isNotBlank(property.value)) {
                content = property.value;
            } else {
                // There is no valueType check here: a blank value always gives the please_input
                // text followed by the label.
                String lhintStr = contentView.getResources().getString(R.string.please_input) + property.lable;
                contentView.setHint(lhintStr);
            }
            // Null when the value is blank, which clears the text so the hint appears.
            contentView.setText(content);
        }

        contentWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up on each click, so it may be registered after
                // construction.
                if (onContentClick != null) {
                    onContentClick.onClick(contentView, property);
                }
            }
        });
    }

    public TextView getContent() {
        return contentView;
    }

    public ActionProperty getProperty() {
        return property;
    }

    public String getText() {
        // Empty string when nothing was set.
        return contentView.getText().toString();
    }

    public void setOnContentClick(OnContentClick onContentClick) {
        this.onContentClick = onContentClick;
    }

    public void setProperty(ActionProperty property) {
        // Does not refresh the displayed label or text.
        this.property = property;
    }

    public void setRequired() {
        requiredStar.setVisibility(VISIBLE);
    }

    public interface OnContentClick {
        /**
         * A separate type from FormItemCommonEditItem.OnContentClick, with the same method shape.
         */
        void onClick(TextView contentView, ActionProperty property);
    }
}
