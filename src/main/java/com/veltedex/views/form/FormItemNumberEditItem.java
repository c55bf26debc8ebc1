/*
 * A FormItemCommonEditItem variant built from the form_number_eidt_item layout, whose initView
 * runs from the parent constructor after context and property are set.
 */
package com.veltedex.views.form;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.veltedex.R;
import com.veltedex.model.home.ActionProperty;
import com.veltedex.utils.shared.StringUtils;

public class FormItemNumberEditItem extends FormItemCommonEditItem {

    public FormItemNumberEditItem(@NonNull Context context, ActionProperty property) {
        super(context, property);
    }

    @Override
    protected void initView() {
        // Unlike the parent, the content view is left enabled and no click listener is set on
        // contentWrapper, so a listener given to setOnContentClick is not called from here.
        View view = View.inflate(context, R.layout.form_number_eidt_item, null);
        addView(view);
        nameView = view.findViewById(R.id.form_item_name);

        contentView = view.findViewById(R.id.form_item_content);
        contentWrapper = view.findViewById(R.id.form_content_wrapper);
        requiredStar = view.findViewById(R.id.form_item_required_star);

        if (property != null) {
            nameView.setText(property.lable);
            String content = null;
            if (StringUtils.isNotBlank(property.value)) {
                content = property.value;
            } else {
                // The hint always uses please_input, whatever valueType is.
                String lhintStr = contentView.getResources().getString(R.string.please_input) + property.lable;
                contentView.setHint(lhintStr);
            }
            contentView.setText(content);
        }

    }

}
