/*
 * Shows a collapsible section listing deliverables: a header with a count and an arrow, and a
 * content area holding one DeliverablesItem per deliverable. Tapping the header flips the expand
 * flag and shows or hides the content. deliveableLayout swaps in a new list by discarding every
 * child view and building the section again.
 */
package com.veltedex.views.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.model.mine.Deliverable;

import java.util.List;

public class DeliverablesView extends FrameLayout {

    private Context mContext;
    private LinearLayout mTitle, mContent;
    private ImageView expandImage;
    /**
     * Starts false, so the first header tap shows the content and switches to the up arrow. Before
     * any tap, the content's visibility comes from the layout.
     */
    private boolean expand;
    private List<Deliverable> deliverables;
    private TextView attachmentsCount;

    private DeliverablesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private DeliverablesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public DeliverablesView(Context context, List<Deliverable> deliverables) {
        super(context);
        this.mContext = context;
        this.deliverables = deliverables;
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.deliverables_view, null);
        addView(view);
        mTitle = (LinearLayout) view.findViewById(R.id.ll_work_flow_attachment_title);
        mContent = (LinearLayout) view.findViewById(R.id.ll_work_flow_attachment_content);
        expandImage = (ImageView) view.findViewById(R.id.iv_work_flow_attachment_image);
        attachmentsCount = (TextView) view.findViewById(R.id.tv_work_flow_attachment_count);

        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpandContentView();
            }
        });

        // A null list shows a count of 0 and adds no rows. An empty list also shows 0 through
        // size().
        if (deliverables != null) {
            attachmentsCount.setText(deliverables.size() + "");
            for (Deliverable deliverable : deliverables) {
                DeliverablesItem item = new DeliverablesItem(mContext, deliverable);
                mContent.addView(item);
            }
        } else {
            attachmentsCount.setText("0");
        }
    }

    private void toggleExpandContentView() {
        expand = !expand;
        if (expand) {
            mContent.setVisibility(VISIBLE);
            expandImage.setImageResource(R.drawable.arrow_up_ppm);
        } else {
            mContent.setVisibility(GONE);
            expandImage.setImageResource(R.drawable.arrow_down_gray);
        }
    }

    /**
     * Calling this after construction replaces the layout with one for the new deliverables.
     */
    public void deliveableLayout(List<Deliverable> deliverables) {
        this.deliverables = deliverables;
        // Removing the old children first keeps a single copy of the section. Without it, a second
        // inflated layout would be stacked in the FrameLayout.
        removeAllViews();
        init();
    }
}
