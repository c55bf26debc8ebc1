/*
 * Shows one workflow log entry as a row. init inflates the row layout and fills its sequence,
 * operator, action, time and remark text from the WfLog. Tapping the row opens WfLogDetailActivity
 * for that entry.
 */
package com.veltedex.views.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.mine.WfLogDetailActivity;
import com.veltedex.model.home.WfLog;

public class LogItemView extends FrameLayout {

    private TextView operator;
    private TextView operation;
    private TextView time;
    private TextView remark;
    private TextView seq;

    private Context mContext;
    private WfLog mLog;

    private LogItemView(Context context) {
        super(context);
    }

    private LogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private LogItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This is the only public constructor, and init reads mLog directly, so the log must be
     * non-null.
     */
    public LogItemView(Context context, WfLog log) {
        super(context);
        mContext = context;
        mLog = log;
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.wf_log_view_item, null);
        addView(view);

        operator = (TextView) view.findViewById(R.id.tv_log_operator);
        operation = (TextView) view.findViewById(R.id.tv_log_operation);
        time = (TextView) view.findViewById(R.id.tv_log_time);
        remark = (TextView) view.findViewById(R.id.tv_log_remark);
        seq = (TextView) view.findViewById(R.id.tv_log_seqno);

        seq.setText(mLog.seqNo);
        operator.setText(mLog.actionUser);
        operation.setText(mLog.actionDesc);
        time.setText(mLog.actionTime);
        remark.setText(mLog.actionRemark);

        // The listener sits on the root frame, so a tap anywhere in the row opens the details.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WfLogDetailActivity.class);
                // The entry travels under the key "log". Starting an activity this way expects
                // mContext to be an Activity, since other contexts need FLAG_ACTIVITY_NEW_TASK.
                intent.putExtra("log",mLog);
                mContext.startActivity(intent);
            }
        });
    }
}
