/*
 * A read-only form row whose value is rendered as rich text. The label is set at once, while the
 * value is handed to SmiliesEditText.handleRichText, and the resulting Spanned is placed in the
 * content view when that call reports back. The row uses a minimum height rather than a fixed one
 * and sets no click listener.
 */
package com.veltedex.views.form;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.model.home.ActionProperty;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.views.home.SmiliesEditText;

public class FormItemRichTextReadItem extends FrameLayout {
    private TextView mName;

    private TextView mContent;

    private Context mContext;

    private ActionProperty mProperty;

    private FormItemRichTextReadItem(@NonNull Context context) {
        super(context);
    }

    private FormItemRichTextReadItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private FormItemRichTextReadItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FormItemRichTextReadItem(@NonNull Context context, ActionProperty property) {
        super(context);
        this.mContext = context;
        this.mProperty = property;

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A minimum height, so the row can grow with longer content.
        setMinimumHeight((int) mContext.getResources().getDimension(R.dimen.form_item_text_min_height));
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.form_common_read_text_item, null);
        addView(view);
        mName = view.findViewById(R.id.form_item_name);
        mContent = view.findViewById(R.id.form_item_content);
        if (mProperty != null) {
            mName.setText(mProperty.lable);
            if (StringUtils.isNotBlank(mProperty.value)) {
                // The two 400 arguments are passed through as given; the text is filled only when
                // handleOver is called, and until then the content shows whatever the layout
                // holds.
                SmiliesEditText.handleRichText(mContext, mProperty.value, new SmiliesEditText.OnContentHandleOver() {
                    @Override
                    public void handleOver(final Spanned spanned) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mContent.setText(spanned);
                            }
                        });
                    }
                }, 400, 400);
            } else {
                // For a blank value, the content is cleared and no rich-text handling runs.
                mContent.setText("");
            }
        }
    }

    public ActionProperty getProperty() {
        return mProperty;
    }

    public void setProperty(ActionProperty property) {
        // Does not re-render; the text already set stays.
        this.mProperty = property;
    }
}
