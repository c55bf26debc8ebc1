/*
 * Builds a collapsible section listing workflow schema activities and passes the new, edit and
 * process flags to every ActivityItem it creates. init inflates the layout and colors the title
 * from the hosting BaseActivity. It opens the section at once when any flag is set, wires the
 * title tap to toggleExpandContentView, then adds the count and one item per activity. The toggle
 * flips the expand flag and shows or hides the content, with an arrow chosen from the global
 * VelteDexType.veltedexType.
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
import com.veltedex.model.home.WFSchemaActivity;
import com.veltedex.model.shared.VelteDexType;

import java.util.List;

public class SchemaActivityView extends FrameLayout {

    private LinearLayout mTitle;
    private LinearLayout mContent;

    private ImageView expandImage;
    private TextView activityCount;
    TextView textTitle;
    private boolean expand = false;
    private Context mContext;

    private boolean mIsEdit;
    private boolean mIsNew;
    private boolean mIsProcess;

    private List<WFSchemaActivity> mActivities;

    private SchemaActivityView(Context context) {
        super(context);
    }

    private SchemaActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SchemaActivityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This is the only public constructor. The context must be a BaseActivity, since init casts it
     * to get the title color.
     */
    public SchemaActivityView(Context context, List<WFSchemaActivity> activities, boolean isNew, boolean isEdit, boolean isProcess) {
        super(context);
        mContext = context;
        mActivities = activities;
        mIsEdit = isEdit;
        mIsNew = isNew;
        mIsProcess = isProcess;
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.schema_activity_view, null);
        addView(view);

        mTitle = (LinearLayout) view.findViewById(R.id.ll_work_flow_title);
        mContent = (LinearLayout) view.findViewById(R.id.ll_work_flow_content);

        expandImage = (ImageView) view.findViewById(R.id.iv_work_flow_image);
        activityCount = (TextView) view.findViewById(R.id.tv_work_flow_activity_count);
        textTitle = (TextView) view.findViewById(R.id.textTitle);
        int color=((BaseActivity)mContext).getBaseColor();
        textTitle.setTextColor(ContextCompat.getColor(mContext,color));
        // Resetting expand to false before toggling makes the single toggle end expanded, so new,
        // edited or in-process flows open with their activities visible. Items added afterward
        // still show, because visibility is set on the container.
        if (mIsNew || mIsEdit || mIsProcess) {
           expand = false;
            toggleExpandContentView();
        }

        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleExpandContentView();
            }
        });

        // A null list adds no items and leaves the count text as the layout sets it.
        if (mActivities != null) {
            activityCount.setText(mActivities.size() + "");
            for (WFSchemaActivity activity : mActivities) {
                ActivityItem item = new ActivityItem(mContext, activity, mIsNew, mIsEdit, mIsProcess);
                mContent.addView(item);
            }
        }

    }

    private void toggleExpandContentView() {
        expand = !expand;
        if (expand) {
            mContent.setVisibility(View.VISIBLE);
            // Type 1 gets the alm arrow, 4 the km arrow, and 0, 2, 3 and 5 the ppm arrow. Any
            // other value leaves the previous arrow in place while the content still expands.
            switch (VelteDexType.veltedexType) {
                case 1:

                    expandImage.setImageResource(R.drawable.arrow_up_alm);

                    break;
                case 4:
                    expandImage.setImageResource(R.drawable.arrow_up_km);
                    break;
                case 0:
                case 2:
                case 3:
                case 5:
                    expandImage.setImageResource(R.drawable.arrow_up_ppm);
                    break;

                default:
                    break;
            }
        } else {
            mContent.setVisibility(View.GONE);
            expandImage.setImageResource(R.drawable.arrow_down_ppm);
        }
    }
}
