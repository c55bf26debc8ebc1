package com.veltedex.activities.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.model.home.WfLog;
import com.veltedex.model.shared.Event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 流程日志详情: the full text of one workflow log row, passed by LogItemView as the "log" extra;
 * nothing is loaded.
 */
public class WfLogDetailActivity extends BaseActivity {

    @BindView(R.id.tv_log_operator)
    TextView operator;
    @BindView(R.id.tv_log_operation)
    TextView operation;
    @BindView(R.id.tv_log_time)
    TextView time;
    @BindView(R.id.tv_log_remark)
    TextView remark;
    @BindView(R.id.tv_log_seqno)
    TextView seq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_wf_log_detail);
        // Binding comes after the layout is set, so the annotated views exist when they are looked
        // up.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTitle(R.string.log_detail);
        ((TextView) findViewById(R.id.tv_log_seqno_label)).setText(R.string.log_seqno);
        ((TextView) findViewById(R.id.tv_log_operator_label)).setText(R.string.log_operator);
        ((TextView) findViewById(R.id.tv_log_operation_label)).setText(R.string.log_operation);
        ((TextView) findViewById(R.id.tv_log_time_label)).setText(R.string.log_time);
        ((TextView) findViewById(R.id.tv_log_remark_label)).setText(R.string.log_remark);

        // Everything shown comes from this extra; no request is made.
        WfLog log = (WfLog) getIntent().getSerializableExtra("log");
        // seqNo is a String; an int here would be taken as a string resource id.
        seq.setText(log.seqNo);
        // These values are shown exactly as they arrive in the extra, with no formatting.
        operator.setText(log.actionUser);
        operation.setText(log.actionDesc);
        time.setText(log.actionTime);
        remark.setText(log.actionRemark);
        setSuccess();
    }

    @Override
    public void reload() {
        // With nothing to load, reload only marks the screen shown again.
        setSuccess();
    }

    /**
     * Nothing to react to; the method is here so that the EventBus registration in BaseActivity
     * finds a subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }
}
