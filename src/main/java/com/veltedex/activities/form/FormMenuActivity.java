/*
 * Lists form schemas, each with a count, fetched with the simpleFormMenu query, and opens
 * FormListActivity for the tapped schema, passing its schemaID as schemaId and its name as title.
 * onCreate binds views, builds the adapter over jobWaitItems, then loads. An Event of type 1 and
 * reload both load again, reload calling setStartLoading first. Pull-to-refresh and load-more are
 * switched off, so these are the only ways the list is fetched again.
 */
package com.veltedex.activities.form;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIHome;
import com.veltedex.model.home.JobWaitItem;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FormMenuActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private List<JobWaitItem> jobWaitItems = new ArrayList<>();
    private BaseQuickAdapter<JobWaitItem,BaseViewHolder> mAdapter;

    public void initData() {
        Map<String,Object> map = Constant.queryMap(mUser,"simpleFormMenu");
        GlobalAPIHome.simpleFormMenu(map, new HttpCallback<CallModel<List<JobWaitItem>>>() {
            @Override
            public void onSuccess(CallModel<List<JobWaitItem>> model) {
                // The list is replaced, not appended; a null data field leaves it empty and shows
                // the empty view.
                jobWaitItems.clear();
                if(model.data!=null)
                    jobWaitItems.addAll(model.data);
                mAdapter.notifyDataSetChanged();
                if(model.data==null||model.data.size()==0)
                    showEmpty();
                else
                    hindEmpty();
                dimissProgressDialog();
            }

            @Override
            public void onError(int code, CallModel<List<JobWaitItem>> model) {
                // A server error goes to setDataError, while a thrown exception below goes to
                // setNetworkError.
                setDataError();
            }

            @Override
            public void onException(int code, Throwable exception) {
                setNetworkError();
            }
        });
    }

    public void initListener() {
    }

    public void initView() {
        setTitle(R.string.work_item);
        // Both gestures are disabled because the whole menu arrives in one response; refetching
        // happens only through events and reload.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter(R.layout.list_item_name_value_arrow,jobWaitItems) {
            protected void convertItem(BaseViewHolder holder, final JobWaitItem item) {
                holder.setText(R.id.tv_name,item.name);
                holder.setText(R.id.tv_value,String.valueOf(item.count));
                // The count text is hidden when it is zero, so only schemas with items show a
                // number.
                holder.setVisible(R.id.tv_value,item.count!=0);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(FormMenuActivity.this,FormListActivity.class);
                        // schemaId is the key FormListActivity reads and sends to the server as
                        // schemaID.
                        intent.putExtra("schemaId",item.schemaID);
                        intent.putExtra("title",item.name);
                        startActivity(intent);
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                convertItem(helper, (JobWaitItem) item);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_form_menu);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        if(event.getType()== 1){
            initData();
        }
    }

    @Override
    public void reload() {
        setStartLoading();
        initData();
    }
}
