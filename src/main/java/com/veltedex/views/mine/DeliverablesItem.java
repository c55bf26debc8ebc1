/*
 * Builds one clickable row for a deliverable. The row shows the title and a completed or
 * unfinished label, and a tap opens the deliverable's details screen.
 */
package com.veltedex.views.mine;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.mine.DeliverableDetailsActivity;
import com.veltedex.model.mine.Deliverable;
import com.veltedex.utils.shared.StringUtils;

public class DeliverablesItem extends FrameLayout {
    private Context mContext;
    private TextView tv_name, tv_time;

    private Deliverable deliverable;

    private DeliverablesItem(Context context) {
        super(context);
    }

    private DeliverablesItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private DeliverablesItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor stores the context and deliverable and inflates the row. The private
     * constructors leave both fields null and add no children.
     */
    public DeliverablesItem(Context context, Deliverable deliverable) {
        super(context);
        this.mContext = context;
        this.deliverable = deliverable;
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.deliverables_view_item, null);
        addView(view);

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_time = (TextView) view.findViewById(R.id.tv_time);

        tv_name.setText(deliverable.getTitle());
        try {
            // A non-blank date04 marks the deliverable as completed; a null or blank one shows the
            // unfinished text. Any exception while choosing the label is printed, and the label
            // keeps its layout default.
            String timeSe = StringUtils.isNotBlank(deliverable.date04) ? mContext.getString(R.string.completed)
                    : mContext.getString(R.string.unfinishedtask);
            tv_time.setText(timeSe);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DeliverableDetailsActivity.class);
                // From this row isProject is always sent as true, alongside the id that the
                // details screen receives.
                intent.putExtra("deliverableID", deliverable.getId());
                intent.putExtra("isProject", true);
                mContext.startActivity(intent);
            }
        });
    }

}
