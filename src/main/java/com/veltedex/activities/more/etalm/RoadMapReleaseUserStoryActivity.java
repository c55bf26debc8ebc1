/*
 * Shows the user stories of one release as a paged, pull-to-refresh list and opens a story's form
 * detail when a row is tapped. onCreate binds the views, then reads the release, project and name
 * from the launching intent. It builds the adapter over the shared list, wires refresh and
 * load-more, and requests the first page. initData sends the page request; on success it appends
 * rows, records the paging info that later load-more calls read, and switches between the empty
 * and content views. Refresh and reload clear the list only when the response arrives, so old rows
 * stay visible until then.
 */
package com.veltedex.activities.more.etalm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.form.FormDetailActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIALM;
import com.veltedex.model.form.Form;
import com.veltedex.model.more.etalm.BoardItemData;
import com.veltedex.model.more.etalm.UserStoryArrayResult;
import com.veltedex.model.shared.VelteDexType;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.utils.shared.Constant;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoadMapReleaseUserStoryActivity extends BaseActivity {
    @BindView(R.id.linear_content)
    public LinearLayout linear_content;
    @BindView(R.id.linear_empty)
    public LinearLayout linear_empty;
    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    public SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.name)
    public TextView tName;

    /**
     * Paging info from the latest successful response; load-more reads hasMore() from it to decide
     * whether another page exists.
     */
    private PageInfo pageInfo;

    private BaseQuickAdapter<BoardItemData, BaseViewHolder> mAdapter;

    /**
     * Holds the page last requested; it is incremented before a load-more call, stepped back if
     * that call fails, and reset to the start page after a successful refresh.
     */
    protected int currentPage = Constant.startPage;

    /**
     * Backing list handed to the adapter by reference, so it is changed in place and each change
     * is followed by notifyDataSetChanged rather than replacing the list.
     */
    private List<BoardItemData> list = new ArrayList<>();

    /**
     * These start as empty strings and are overwritten in initView with the intent extras, which
     * are null if the caller left them out.
     */
    public String releaseID = "";
    public String projectID = "";

    /**
     * Requests one page of the release backlog: a refresh sends the start page, otherwise the
     * already-incremented currentPage. Both failure callbacks undo a load-more increment so the
     * same page is retried, and all three callbacks stop both spinners because either one may be
     * running.
     */
    public void initData(final boolean isRefresh) {

        Map<String, Object> params = Constant.queryMap(mUser, "almRelBacklogList");
        // For example, with a start page of 1 and two successful load-mores, the request carries
        // "3".
        params.put("currentPage", isRefresh ? Constant.startPage : (currentPage + ""));
        params.put("releaseID", releaseID);
        params.put("projectID", projectID);

        GlobalAPIALM.getStoryArray(params, new HttpCallback<CallModel<UserStoryArrayResult>>() {
            @Override
            public void onError(int resultCode, CallModel<UserStoryArrayResult> callModel) {
                if (!isRefresh) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onException(int code, Throwable e) {
                if (!isRefresh) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(CallModel<UserStoryArrayResult> data) {
                // Old rows are cleared only here, on success, so a failed refresh leaves the
                // previous list on screen.
                if (isRefresh) {
                    list.clear();
                    currentPage = Constant.startPage;
                }

                // pageInfo is first set here; before that, load-more only stops its spinner.
                pageInfo = data.pageInfo;
                list.addAll(data.data.logs);
                mAdapter.notifyDataSetChanged();
                // The check runs on the whole accumulated list, so an empty later page never hides
                // rows already loaded.
                if (list.size() == 0) {
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                } else {
                    linear_content.setVisibility(View.VISIBLE);
                    linear_empty.setVisibility(View.GONE);
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }
        });
    }

    public void initListener() {
        // Pull-to-refresh reloads from the first page and clears any earlier no-more-data state so
        // load-more works again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(true);
                refreshLayout.setNoMoreData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Before any page has loaded there is no paging info, so the gesture is simply
                // ended; once a response reports no more pages, the footer stays in its
                // no-more-data state until the next refresh.
                if (pageInfo == null) {
                    refreshLayout.finishLoadMore();
                } else if (pageInfo.hasMore()) {
                    // Advanced before the request so initData sends the next page; the error paths
                    // decrement it again.
                    currentPage++;
                    initData(false);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    public void reload() {
        initData(true);
        refreshLayout.setNoMoreData(false);
    }

    public void initView() {
        setTitle(R.string.alm_story);
        quickBackImage.setVisibility(View.VISIBLE);
        tName.setText(getIntent().getStringExtra("name"));
        releaseID = getIntent().getStringExtra("releaseID");
        projectID = getIntent().getStringExtra("projectID");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the item's name, responser and totalHour, plus a swatch colored from the
        // item's color string; the image is visible only when item.last is true.
        mAdapter = new BaseQuickAdapter<BoardItemData, BaseViewHolder>(R.layout.item_user_story, list) {

            @Override
            protected void convert(BaseViewHolder helper, BoardItemData item) {
                bindUserStory(helper, item);
            }

            protected void bindUserStory(BaseViewHolder helper, final BoardItemData item) {
                helper.setText(R.id.tv_title, item.name);
                helper.setText(R.id.tv_name, item.responser);
                helper.setText(R.id.tv_time, item.totalHour);
                helper.getView(R.id.tv_color).setBackgroundColor(Color.parseColor(item.color));
                helper.setVisible(R.id.image, item.last);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the form detail screen with a Form holding the item's itemID
                        // as an integer and the fixed category 72.
                        Intent intent = new Intent(RoadMapReleaseUserStoryActivity.this, FormDetailActivity.class);
                        Form mForm = new Form();
                        mForm.id = Integer.valueOf(item.itemID);
                        mForm.category = Integer.valueOf(72);
                        intent.putExtra("form", mForm);
                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views must be bound before initView uses them, and the adapter and
        // listeners must exist before initData's callback calls notifyDataSetChanged and the
        // spinner methods.
        setContentLayout(R.layout.activity_road_map_release_user_story);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Only event type 0 is handled: it sets the global type back to 0 and closes this screen.
        // Other types are ignored.
        switch (event.getType()) {
            case 0:
                VelteDexType.setVelteDexType(0);
                finish();
                break;
        }
    }
}
