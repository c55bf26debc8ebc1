/*
 * Shows a collapsible section of reviews, reusing the deliverables section layout with a review
 * title. Construction only stores the activity. The layout is inflated when deliveableLayout
 * supplies the list, and after that a header tap shows or hides the ReviewItem rows.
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
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.model.mine.DeliverableDetails;

import java.util.List;

public class ReviewsView extends FrameLayout {

    private BaseActivity mContext;
    private LinearLayout mTitle, mContent;
    private ImageView expandImage;
    private boolean expand;
    private List<DeliverableDetails.Review> reviews;
    private TextView attachmentsCount;

    private ReviewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ReviewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Adds no child views; the view stays empty until deliveableLayout runs.
     */
    public ReviewsView(BaseActivity context) {
        super(context);
        this.mContext = context;
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.deliverables_view, null);
        addView(view);
        mTitle = (LinearLayout) view.findViewById(R.id.ll_work_flow_attachment_title);
        mContent = (LinearLayout) view.findViewById(R.id.ll_work_flow_attachment_content);
        expandImage = (ImageView) view.findViewById(R.id.iv_work_flow_attachment_image);
        attachmentsCount = (TextView) view.findViewById(R.id.tv_work_flow_attachment_count);

        TextView textView = (TextView) view.findViewById(R.id.text_title);
        textView.setText(R.string.review);
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpandContentView();
            }
        });

        // With a null list, the count text keeps its layout default and no rows are added.
        if (reviews != null) {
            attachmentsCount.setText(reviews.size() + "");
            for (DeliverableDetails.Review review : reviews) {
                ReviewItem item = new ReviewItem(mContext, review);
                mContent.addView(item);
            }
        }
    }

    private void toggleExpandContentView() {
        // Starts false, so the first header tap shows the rows and switches to the up arrow.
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
     * Only this method builds the layout. Each call inflates and adds a full section, and children
     * from earlier calls are not removed first.
     */
    public void deliveableLayout(List<DeliverableDetails.Review> reviews) {
        this.reviews = reviews;
        init();
    }


}
