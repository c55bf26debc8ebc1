/*
 * Shows one attachment's name and human-readable size in a row, and tapping the row opens
 * AttachmentDetailActivity with the Accessory passed as the "attachment" extra.
 */
package com.veltedex.views.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.more.etkm.AttachmentDetailActivity;
import com.veltedex.model.shared.Accessory;

public class AttachmentItem extends FrameLayout {

    private Context mContext;

    private TextView name;

    private TextView size;

    private Accessory mAccessory;

    private AttachmentItem(Context context) {
        super(context);
    }

    private AttachmentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private AttachmentItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The only usable constructor; the private ones skip init and leave the accessory unset.
     */
    public AttachmentItem(Context context, Accessory accessory) {
        super(context);
        this.mContext = context;
        this.mAccessory = accessory;
        init();
    }

    private void init() {
        View attachmentItem = View.inflate(mContext, R.layout.attachement_view_item, null);
        this.addView(attachmentItem);

        name = attachmentItem.findViewById(R.id.tv_attachment_name);
        size = attachmentItem.findViewById(R.id.tv_attachment_size);

        name.setText(mAccessory.getName());
        size.setText(mAccessory.getReadableSize());

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AttachmentDetailActivity.class);

                // putExtra accepts the Accessory only because it is Parcelable or Serializable, so
                // the detail screen receives a copy rebuilt from the intent, not this object.
                intent.putExtra("attachment",mAccessory);
                // NEW_TASK lets the activity start even when the row's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                mContext.startActivity(intent);
            }
        });
    }
}
