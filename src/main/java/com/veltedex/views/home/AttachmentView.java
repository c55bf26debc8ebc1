/*
 * Builds a collapsible section that lists attachments: the constructor stores the list and
 * context, then init inflates the layout, colors the title from the hosting BaseActivity, writes
 * the count and adds one AttachmentItem per entry to the content container. Tapping the title row
 * calls toggleExpandContentView, which flips the expand flag and shows or hides the content with a
 * matching arrow image.
 */
package com.veltedex.views.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.model.shared.Accessory;
import com.veltedex.model.shared.VelteDexType;

import java.util.List;

public class AttachmentView extends FrameLayout {

    private LinearLayout mTitle;
    private LinearLayout mContent;

    private ImageView expandImage;
    private TextView attachmentsCount;
    private TextView textTitle;

    /**
     * Starts false, so the first tap on the title shows the content and sets the up arrow.
     */
    private boolean expand = false;
    private Context mContext;

    private List<Accessory> mAttachments;

    private AttachmentView(Context context) {
        super(context);
    }

    private AttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private AttachmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This is the only public constructor, so the view is built in code. The context must be a
     * BaseActivity, because init casts it to read the title color.
     */
    public AttachmentView(Context context, List<Accessory> attachments) {
        super(context);
        mAttachments = attachments;
        mContext = context;
        init();

    }

    private void init() {
        View view = View.inflate(mContext, R.layout.attachments_view, null);
        addView(view);

        mTitle = (LinearLayout) view.findViewById(R.id.ll_work_flow_attachment_title);
        mContent = (LinearLayout) view.findViewById(R.id.ll_work_flow_attachment_content);

        expandImage = (ImageView) view.findViewById(R.id.iv_work_flow_attachment_image);

        attachmentsCount = (TextView) view.findViewById(R.id.tv_work_flow_attachment_count);
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleExpandContentView();
            }
        });
        textTitle = (TextView) view.findViewById(R.id.textTitle);
        // getBaseColor yields a color resource id, which ContextCompat.getColor resolves to the
        // actual color value.
        int color=((BaseActivity)mContext).getBaseColor();
        textTitle.setTextColor(ContextCompat.getColor(mContext,color));

        // With a null list neither the count nor any item is set. A list of 3 shows "3" and adds
        // three items in list order.
        if (mAttachments != null) {
            attachmentsCount.setText(mAttachments.size() + "");
            for (Accessory attachment : mAttachments) {
                AttachmentItem item = new AttachmentItem(mContext,attachment);
                mContent.addView(item);
            }
        }

    }

    private void toggleExpandContentView() {
        expand = !expand;
        if (expand) {
            mContent.setVisibility(View.VISIBLE);
            // The up arrow depends on the global VelteDexType.veltedexType: type 4 gets its own
            // drawable and every other type gets the ppm one.
            expandImage.setImageResource(VelteDexType.veltedexType == 4 ? R.drawable.arrow_up_km : R.drawable.arrow_up_ppm);
        } else {
            // Collapsing uses the gray down arrow whatever the VelteDexType value is.
            mContent.setVisibility(View.GONE);
            expandImage.setImageResource(R.drawable.arrow_down_gray);
        }
    }
}
