/*
 * A read-only, fixed-height form row that shows an ActionProperty's label and value, with empty
 * text when the value is blank, and reacts to a tap anywhere on the row. When the property's
 * actField is "referenceID" and editFlag is 0, the value is tinted with the activity's base color
 * and a tap opens the referenced project. For any other property, a tap opens FormItemDialog with
 * the label and value.
 */
package com.veltedex.views.form;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.dialog.shared.FormItemDialog;
import com.veltedex.model.home.ActionProperty;
import com.veltedex.model.project.Project;
import com.veltedex.utils.shared.StringUtils;

public class FormItemCommonReadItem extends FrameLayout {
    private TextView mName;

    private TextView mContent;

    private Context mContext;

    private ActionProperty mProperty;

    /**
     * Private; the property constructor is the only public way to create this row.
     */
    private FormItemCommonReadItem(@NonNull Context context) {
        super(context);
    }

    private FormItemCommonReadItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private FormItemCommonReadItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FormItemCommonReadItem(@NonNull Context context, ActionProperty property) {
        super(context);
        this.mContext = context;
        this.mProperty = property;

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // This row uses the same fixed height as the edit rows, with the float pixel size
        // truncated.
        lp.height = (int) this.mContext.getResources().getDimension(R.dimen.form_item_default_height); // 默认高度
        setLayoutParams(lp);
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.form_common_read_item, null);
        addView(view);
        mName = view.findViewById(R.id.form_item_name);
        mContent = view.findViewById(R.id.form_item_content);

        if (mProperty != null) {
            mName.setText(mProperty.lable);

            if (StringUtils.isNotBlank(mProperty.value)) {
                mContent.setText(mProperty.value);
            } else {
                mContent.setText("");
            }
        }

        if (StringUtils.isNotBlank(mProperty.actField) && mProperty.actField.equals("referenceID") && mProperty.editFlag == 0) {
            // The context must be a BaseActivity here for the cast, and an Activity for the click
            // below.
            mContent.setTextColor(ContextCompat.getColor(mContext, ((BaseActivity) mContext).getBaseColor()));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes selectSingleID and value from the property that is current at click
                    // time.
                    Project.clickProject((Activity) mContext, mProperty.selectSingleID, mProperty.value);
                }
            });
        } else {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads label and value at click time, so a later setProperty changes what the
                    // dialog shows but not the row's text.
                    FormItemDialog.showItemDialog(mContext, mProperty.lable, mProperty.value);
                }
            });

        }

    }

    public ActionProperty getProperty() {
        return mProperty;
    }

    public void setProperty(ActionProperty property) {
        // Does not redraw the row; only the click handlers and getProperty use the new value.
        this.mProperty = property;
    }
}
