/*
 * Records a track entry for one milestone. The MilepostDetail arrives through the "detail" extra;
 * the screen shows the current user and today's date and lets the user pick the actual end date.
 * Confirming sends a saveiMilestoneTrack request with the milestone, project, reporter and chosen
 * date. On success it posts events of types 200 and 1 and closes; on failure it stays open.
 */
package com.veltedex.activities.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.model.mine.MilepostDetail;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.utils.shared.HelpDate;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MilestoneTraceActivity extends BaseActivity {


    @BindView(R.id.tv_uwp_reportName)
    TextView reporter;
    @BindView(R.id.track_PresentationTime)
    TextView reportTime;
    @BindView(R.id.tv_uwp_actualEndTime)
    TextView realEndTime;

    /**
     * Set from the intent in initView. saveMilestoneTrace reads idStr and the project id from it.
     */
    MilepostDetail milepostDetail;

    /**
     * The actual end time is read from the text view when the request is sent, so the last date
     * written there is the one saved. reportDate is today's date at that moment, and finishState1
     * is always "1".
     */
    private void saveMilestoneTrace() {
        Map<String, String> queryMap = Constant.queryMap(mUser, "saveiMilestoneTrack");
        queryMap.put("phaseID", milepostDetail.idStr);
        queryMap.put("projectID", milepostDetail.getProjectId());
        queryMap.put("reportID", mUser.getUserID());
        queryMap.put("reportDate", DateUtils.currentDate());
        queryMap.put("finishState1", "1");
        queryMap.put("actualEndTime", realEndTime.getText().toString());
        GlobalAPI.commonAPI(queryMap, new HttpCallback<CallModel>() {

            @Override
            public void onError(int code, CallModel callModel) {
                // Errors and exceptions only switch back to the content view. The screen stays
                // open, so the confirm button can be pressed again.
                setSuccess();
            }

            @Override
            public void onSuccess(CallModel callModel) {
                // MilepostDetailActivity reloads on type 200. Posting before finish lets the
                // detail screen refresh as this one closes.
                EventBus.getDefault().post(new Event(200));
                EventBus.getDefault().post(new Event(1));
                finish();
            }

            @Override
            public void onException(int code, Throwable t) {
                setSuccess();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_milestone_trace);
        ButterKnife.bind(this);
        // initView reads the detail extra and fills the defaults before the listeners can trigger
        // a save.
        initView();
        initListener();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }

    public void initListener() {
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveMilestoneTrace();
            }
        });
        realEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new HelpDate is created on every tap and given realEndTime, the view whose
                // text the save later sends.
                HelpDate helpDate = new HelpDate(realEndTime, MilestoneTraceActivity.this);
                helpDate.getTrackDate();
            }
        });
    }

    public void initView() {
        // The screen has no load step, so the content view is shown at once.
        setSuccess();
        milepostDetail = (MilepostDetail) getIntent().getSerializableExtra("detail");
        setTitle(R.string.track);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(getString(R.string.confirm));
        reporter.setText(mUser.getDisplayName());
        reportTime.setText(DateUtils.currentDate());
        realEndTime.setText(DateUtils.currentDate());
    }

    @Override
    public void reload() {
    }
}
