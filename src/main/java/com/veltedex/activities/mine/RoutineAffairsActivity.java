/*
 * Lets the user pick routine-affair time types from a list and returns the picks to the caller.
 * The starting selection comes from the "checkTime" extra, and the list of types comes from a
 * timeSheetType request. Each row's checkbox reflects whether checkedTimes contains that item, and
 * tapping a row toggles it. The right-hand button returns the selection as a "checkTime" extra
 * with result code 3 and finishes.
 */
package com.veltedex.activities.mine;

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
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.model.mine.TimeType;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoutineAffairsActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    private BaseQuickAdapter<TimeType.TimeData, BaseViewHolder> mAdapter;

    /**
     * The adapter uses this list directly. initData refills the same list rather than replacing
     * it, so the adapter keeps seeing the current data.
     */
    List<TimeType.TimeData> timeDataList = new ArrayList<>();
    /**
     * The current selection. Membership uses List.contains and remove, so matching items passed in
     * by the caller against fetched items depends on TimeData.equals.
     */
    List<TimeType.TimeData> checkedTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_routine_affairs);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }


    @Override
    public void reload() {
        initData();
    }

    public void initView() {
        setTitle(R.string.routineAffairs);
        rightTextView.setText(getString(R.string.complete));
        rightTextView.setVisibility(View.VISIBLE);
        // Unchecked cast of the caller's list. A missing extra gives an empty selection.
        checkedTimes = (List<TimeType.TimeData>) getIntent().getSerializableExtra("checkTime");
        if (checkedTimes == null)
            checkedTimes = new ArrayList<>();
        // Both pull gestures are disabled; the list loads only in onCreate and in reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<TimeType.TimeData, BaseViewHolder>(R.layout.item_time_restday, timeDataList) {
            @Override
            protected void convert(BaseViewHolder holder, TimeType.TimeData item) {
                holder.setText(R.id.time_pName, item.getName());
                // The checkbox state is worked out from checkedTimes on every bind; it is not
                // stored in the item.
                holder.setChecked(R.id.cb_add, checkedTimes.contains(item));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggle example: with selection [A], tapping A leaves [], and tapping B
                        // gives [A, B]. notifyDataSetChanged then rebinds every row so the
                        // checkboxes redraw.
                        if (checkedTimes.contains(item))
                            checkedTimes.remove(item);
                        else
                            checkedTimes.add(item);
                        notifyDataSetChanged();
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    public void initListener() {
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The selection is sent as Serializable, and the caller must match result code 3
                // to read it.
                intent.putExtra("checkTime", (Serializable) checkedTimes);
                setResult(3, intent);
                finish();
            }
        });
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

    public void initData() {
        GlobalAPIMine.getRoutine(Constant.queryMap(mUser, "timeSheetType"), new HttpCallback<TimeType>() {
            @Override
            public void onError(int code, TimeType timeTypeList) {
            }

            @Override
            public void onSuccess(TimeType timeTypeList) {
                // Clearing and refilling keeps the adapter's list reference. The selection is left
                // as it is across reloads.
                timeDataList.clear();
                timeDataList.addAll(timeTypeList.data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onException(int code, Throwable t) {
            }
        });
    }
}
