/*
 * A collapsible panel that lists workflow log entries. init inflates the panel layout, adds one
 * LogItemView per WfLog to the content container, shows the entry count, and tints the title with
 * the hosting activity's base color. A click on the title row calls toggleExpandContentView, which
 * flips the expand flag and shows or hides the content while swapping the arrow image. The context
 * must be a BaseActivity, because init casts it to one.
 */
package com.veltedex.views.form;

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
import com.veltedex.model.home.WfLog;
import com.veltedex.model.shared.VelteDexType;
import com.veltedex.views.home.LogItemView;

import java.util.List;

public class FormLogView extends FrameLayout {
    private Context mContext;
    private LinearLayout mTitle;
    private LinearLayout mContent;
    /**
     * Starts false, so the first click on the title expands the panel and the second collapses it
     * again.
     */
    private boolean expand;
    private ImageView expandImage;
    private TextView logsCount;
    private List<WfLog> mLogs;

    /**
     * These constructors skip init and leave mLogs and mContext unset; only the public constructor
     * builds the panel.
     */
    private FormLogView(Context context) {
        super(context);
    }

    private FormLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private FormLogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FormLogView(Context context, List<WfLog> logs){
        super(context);
        mLogs = logs;
        mContext = context;
        init();
    }

    private void init() {
        View v = View.inflate(mContext, R.layout.wf_logs_view, null);
        addView(v);
        mTitle = (LinearLayout) v.findViewById(R.id.ll_work_flow_log_title);
        mContent = (LinearLayout) v.findViewById(R.id.ll_work_flow_log_content);
        expandImage = (ImageView) v.findViewById(R.id.iv_work_flow_log_image);
        logsCount = (TextView) v.findViewById(R.id.tv_work_flow_log_count);

        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpandContentView();
            }
        });
        // getBaseColor returns a color resource id, which ContextCompat.getColor resolves; the
        // cast throws ClassCastException when the context is not a BaseActivity.
        int color = ((BaseActivity) mContext).getBaseColor();
        TextView title = (TextView) v.findViewById(R.id.textTitle);
        title.setTextColor(ContextCompat.getColor(mContext, color));
        // With a null list, the count text and the content container are left as the layout
        // defines them; an empty list shows "0" and adds no items.
        if(mLogs != null){
            logsCount.setText(mLogs.size() + "");
            for(WfLog log : mLogs){
                LogItemView item = new LogItemView(mContext, log);
                mContent.addView(item);
            }
        }
    }

    private void toggleExpandContentView() {
        expand = !expand;
        if(expand){
            mContent.setVisibility(VISIBLE);
            // The up arrow picks its drawable by VelteDexType.veltedexType, with 4 choosing the
            // km variant. The down arrow is the same for every type.
            expandImage.setImageResource(VelteDexType.veltedexType == 4 ?
                    R.drawable.arrow_up_km :
                    R.drawable.arrow_up_ppm);
        }else {
            // GONE, unlike INVISIBLE, also gives up the space the log items took, so the panel
            // shrinks back to its title row.
            mContent.setVisibility(GONE);
            expandImage.setImageResource(R.drawable.arrow_down_gray);
        }
    }


}
