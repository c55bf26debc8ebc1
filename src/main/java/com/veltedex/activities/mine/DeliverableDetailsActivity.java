/*
 * Shows a deliverable in two passes. initView reads the intent extras, and when the caller passed
 * a row it fills the header from it and marks the page loaded. initData then asks myProductDetails
 * for the full record and replaces the header, the review block and the trend list. The trends
 * list is shared with CommentAdapter, so each update goes through setData and then
 * notifyDataSetChanged. reload repeats only the request and keeps the extras read once in
 * onCreate. A failed request switches the page to the data error or the network error state.
 */
package com.veltedex.activities.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.dynamic.CommentAdapter;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.model.dynamic.DynamicDataBean;
import com.veltedex.model.mine.Deliverable;
import com.veltedex.model.mine.DeliverableDetails;
import com.veltedex.model.project.Project;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.views.mine.ReviewsView;
import com.veltedex.views.shared.VelteDexListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交付物详情: one deliverable loaded by the "deliverableID" extra, with its reviews and its
 * trends. Opened from a project ("isProject", and from ProjectDeliverableActivity also "project"
 * and the row "myproduct"), the project row is left out, and the row is shown until the details
 * arrive.
 */
public class DeliverableDetailsActivity extends BaseActivity {

    private TextView tvName;
    private TextView tvState;
    private LinearLayout rlProject;
    private TextView tvProject;
    private TextView tvMilestone;
    private TextView tvDelay;
    private TextView tvFinish;
    private LinearLayout llReviews;
    private VelteDexListView commentsListView;
    private CommentAdapter commentAdapter;
    /**
     * Starts empty so the adapter can be built before any data arrives; onSuccess swaps in another
     * list rather than filling this one.
     */
    private List<DynamicDataBean> trends = new ArrayList<>();

    /** Kept as text: callers put it as an int or an Integer. */
    private String deliverableID;
    private boolean isProject;
    /**
     * Optional; when present it sets the title and adds projectID to the request.
     */
    private Project mProject;
    /**
     * The row shown before the request returns. details.data replaces it on success, and
     * showDeliverable reads it, so it must be set before that method runs.
     */
    private Deliverable deliverable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_deliverable_details);
        // initView must run first: it sets deliverableID and mProject, which initData puts into
        // the request.
        initView();
        initData();
    }

    private void initView() {
        setTitle(R.string.deliveries);
        // get() returns the boxed value whatever its type and String.valueOf turns it into text,
        // so 12 given as an int or as an Integer both become "12".
        deliverableID = String.valueOf(getIntent().getExtras().get("deliverableID"));
        isProject = getIntent().getBooleanExtra("isProject", false);
        mProject = (Project) getIntent().getSerializableExtra("project");
        deliverable = (Deliverable) getIntent().getSerializableExtra("myproduct");

        tvName = (TextView) findViewById(R.id.tv_deliverable_name);
        tvState = (TextView) findViewById(R.id.tv_deliverable_state);
        rlProject = (LinearLayout) findViewById(R.id.rl_deliverable_project);
        tvProject = (TextView) findViewById(R.id.tv_deliverable_project);
        tvMilestone = (TextView) findViewById(R.id.tv_deliverable_milestone);
        tvDelay = (TextView) findViewById(R.id.tv_deliverable_delay);
        tvFinish = (TextView) findViewById(R.id.tv_deliverable_finish);
        llReviews = (LinearLayout) findViewById(R.id.ll_deliverable_reviews);
        commentsListView = (VelteDexListView) findViewById(R.id.lv_deliverable_comments);
        // The adapter gets the same list object as trends, which stays empty until the first
        // successful load.
        commentAdapter = new CommentAdapter(this, trends, null);
        commentsListView.setAdapter(commentAdapter);
        commentsListView.setFocusable(false);

        // Inside a project the project is already known.
        rlProject.setVisibility(isProject ? View.GONE : View.VISIBLE);
        if (mProject != null) {
            setTitle(mProject.name);
        }
        // With a row from the caller the screen shows as loaded at once, without waiting for the
        // request.
        if (deliverable != null) {
            showDeliverable();
            setSuccess();
        }
    }

    private void initData() {
        // queryMap builds the common request parameters for the myProductDetails action from
        // mUser; the ids are added on top as strings.
        Map<String, Object> map = Constant.queryMap(mUser, "myProductDetails");
        map.put("deliverableID", deliverableID);
        if (mProject != null) {
            // projectID is sent only when the caller passed a project; appending "" turns the id
            // into text.
            map.put("projectID", mProject.projectID + "");
        }
        GlobalAPIMine.myProductDetails(map, new HttpCallback<DeliverableDetails>() {
            @Override
            public void onSuccess(DeliverableDetails details) {
                // The progress dialog is dismissed in each of the three callbacks, whatever the
                // outcome.
                dimissProgressDialog();
                // A null data keeps the row the caller passed, so the header is not cleared.
                if (details.data != null) {
                    deliverable = details.data;
                    showDeliverable();
                }
                // Each load builds the review section again.
                llReviews.removeAllViews();
                if (details.reviews != null && details.reviews.size() > 0) {
                    ReviewsView reviewsView = new ReviewsView(DeliverableDetailsActivity.this);
                    reviewsView.deliveableLayout(details.reviews);
                    llReviews.addView(reviewsView);
                }
                // A null trends becomes an empty list. Because the field is reassigned, the
                // adapter must be handed the new list with setData before notifyDataSetChanged.
                trends = details.trends != null ? details.trends : new ArrayList<DynamicDataBean>();
                commentAdapter.setData(trends);
                commentAdapter.notifyDataSetChanged();
                // setSuccess is called whether or not data was present.
                setSuccess();
            }

            @Override
            public void onError(int code, DeliverableDetails details) {
                dimissProgressDialog();
                // A server error code switches to the data error state; reviews and trends already
                // shown stay in place.
                setDataError();
            }

            @Override
            public void onException(int code, Throwable t) {
                dimissProgressDialog();
                // A failed call switches to the network error state.
                setNetworkError();
            }
        });
    }

    private void showDeliverable() {
        // A blank name falls back to getTitle().
        tvName.setText(StringUtils.isNotBlank(deliverable.name) ? deliverable.name : deliverable.getTitle());
        // A non-blank date04 counts as completed, as in DeliverablesItem.
        tvState.setText(StringUtils.isNotBlank(deliverable.date04) ? R.string.completed : R.string.unfinishedtask);
        tvProject.setText(deliverable.getProjectName());
        tvMilestone.setText(deliverable.milestoneName);
        tvDelay.setText(deliverable.delayDays);
        // The delay text is red whatever its value.
        tvDelay.setTextColor(ContextCompat.getColor(context, R.color.red_text));
        // A blank actualEndTime leaves the finish field empty instead of formatting it.
        tvFinish.setText(StringUtils.isNotBlank(deliverable.actualEndTime) ? DateUtils.dateToString(deliverable.actualEndTime) : "");
    }

    @Override
    public void reload() {
        // Only the request is repeated; the extras and views set up in initView stay as they were.
        initData();
    }

    /**
     * Nothing to react to; the method is here so that the EventBus registration in BaseActivity
     * finds a subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }
}
