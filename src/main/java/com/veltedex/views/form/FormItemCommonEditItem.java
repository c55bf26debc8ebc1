/*
 * A fixed-height form row for one ActionProperty that shows its label and either its value or a
 * prompt hint, with the content view disabled so that a tap on the surrounding wrapper is passed
 * to an OnContentClick listener along with the property. The public constructor stores context and
 * property before calling initView, which inflates the layout, finds the views and fills them.
 * Subclasses such as FormItemNumberEditItem replace initView, and because it runs inside this
 * constructor, an override must not depend on its own class's field initializers.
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

public class FormItemCommonEditItem extends FrameLayout {
    protected TextView requiredStar;
    protected TextView nameView;
    protected TextView contentView;
    protected RelativeLayout contentWrapper;

    protected Context context;
    protected ActionProperty property;

    protected OnContentClick onContentClick;

    /**
     * Private, so rows are created only through the property constructor.
     */
    private FormItemCommonEditItem(@NonNull Context context) {
        super(context);
    }

    private FormItemCommonEditItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private FormItemCommonEditItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FormItemCommonEditItem(@NonNull Context context, ActionProperty property) {
        super(context);
        this.context = context;
        this.property = property;

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // getDimension returns pixels as a float; the cast drops the fraction, and the height is
        // fixed while the width wraps.
        lp.height = (int) this.context.getResources().getDimension(R.dimen.form_item_default_height);  // 默认高度
        setLayoutParams(lp);
        initView();
    }

    protected void initView() {
        View view = View.inflate(context, R.layout.form_common_eidt_item, null);
        addView(view);
        nameView = view.findViewById(R.id.form_item_name);

        contentView = view.findViewById(R.id.form_item_content);
        // Disabled so the view itself takes no input; changes come through the wrapper's click
        // callback.
        contentView.setEnabled(false);
        contentWrapper = view.findViewById(R.id.form_content_wrapper);
        requiredStar = view.findViewById(R.id.form_item_required_star);

        if (property != null) {
            nameView.setText(property.lable);
            String content = null;
            if (StringUtils.isNotBlank(property.value)) {
                content = property.value;
            } else {
                // valueType 1 gives the please_input prompt and any other value gives
                // please_select; with label Priority and valueType 2, the hint is the
                // please_select text followed by Priority.
                String inputOrSelect = property.valueType == 1 ? contentView.getResources().getString(R.string.please_input) :
                        contentView.getResources().getString(R.string.please_select);
                String lhintStr = inputOrSelect + property.lable;
                contentView.setHint(lhintStr);
            }
            // content is null when the value is blank, which clears the text so the hint shows.
            contentView.setText(content);
        }

        contentWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so setOnContentClick may be called after construction.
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
        // Returns an empty string, not null, when no value was set.
        return contentView.getText().toString();
    }

    public void setOnContentClick(OnContentClick onContentClick) {
        this.onContentClick = onContentClick;
    }

    public void setProperty(ActionProperty property) {
        // Replaces only the stored object; the label, text and hint drawn in initView stay as they
        // were, while the click callback and getProperty see the new one.
        this.property = property;
    }

    public void setRequired() {
        requiredStar.setVisibility(VISIBLE);
    }

    public interface OnContentClick {
        void onClick(TextView contentView, ActionProperty property);
    }
}
