/*
 * Lists supplier approvals under a status filter drop-down and opens an approval's detail screen
 * when a row is tapped. initView builds the drop-down around a recycler-view layout, and
 * initListener ties the filter to new requests. initData fetches the list for the current
 * searchType and refills the shared list the adapter shows. The filter's labels and values come
 * from the first response that carries them and are kept for later requests, and the empty panel
 * replaces the list whenever a response has no items.
 */
package com.veltedex.fragment.supplier;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.more.etsrm.SupplierApprovalDetailActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.ListDropDownAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPISupplier;
import com.veltedex.fragment.BaseFragment;
import com.veltedex.model.more.etsrm.SupApprovalItem;
import com.veltedex.model.more.etsrm.SupApprovalListResult;
import com.veltedex.model.more.etsrm.SupplierItem;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.ResultExtra;
import com.veltedex.utils.shared.Constant;
import com.veltedex.views.shared.DropDownMenu;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupApprovalFragment extends BaseFragment {
    private SwipeMenuRecyclerView mRecyclerView;
    private BaseQuickAdapter<SupApprovalItem, BaseViewHolder> mAdapter;
    /**
     * The adapter is built over this same list object, so clearing and refilling it in initData
     * changes what the adapter shows without building a new adapter.
     */
    public List<SupApprovalItem> list = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private LinearLayout linear_content,linear_empty;

    private TextView tvState;//下拉view
    private DropDownMenu mDropDownMenu;
    private View contentView; //整体view
    private ListView stateView;
    private ListDropDownAdapter stateAdapter;
    /**
     * Stays null until a response carries extra data; after that the filter is never rebuilt.
     */
    private ResultExtra resultExtra;

    /**
     * The searchType sent to the server; it is empty until a filter entry is picked, so the first
     * request goes out with an empty search type.
     */
    private String type = "";
    private List<String> statesList = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    private List<View> headViews = new ArrayList<>();

    public static SupApprovalFragment newInstance(List<SupplierItem> list) {
        SupApprovalFragment fragment = new SupApprovalFragment();
        Bundle args  = new Bundle();
        args.putSerializable("list", (Serializable) list);
        fragment.setArguments(args );
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_supplisr_approval;
    }

    @Override
    protected void initView() {
        tvState =  getView().findViewById(R.id.text_filter);
        mDropDownMenu =  getView().findViewById(R.id.dropDownMenu);

        //初始化popwindow
        stateView = new ListView(getActivity());
        // The adapter starts over the empty statesList and is refilled once the first response
        // brings status labels.
        stateAdapter = new ListDropDownAdapter(getActivity(),statesList);
        stateView.setDividerHeight(0);
        stateView.setAdapter(stateAdapter);

        //初始化整个布局
        contentView = getActivity().getLayoutInflater().inflate(R.layout.activity_recyclerview, null);

        //把控件加载到list里
        headViews.add(tvState);
        popupViews.add(stateView);

        //初始化整个组件
        mDropDownMenu.setDropDownMenu(headViews, popupViews, contentView);

        refreshLayout =  contentView.findViewById(R.id.refreshLayout);
        mRecyclerView =  contentView.findViewById(R.id.recycler_view);
        linear_empty =  contentView.findViewById(R.id.linear_empty);
        linear_content =  contentView.findViewById(R.id.linear_content);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh and load-more are both off; the list changes only when initData runs
        // again.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        mAdapter = new BaseQuickAdapter<SupApprovalItem, BaseViewHolder>(R.layout.item_supplier_approval, list) {
            @Override
            protected void convert(BaseViewHolder helper, SupApprovalItem item) {
                bindApprovalItem(helper,item);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    protected void bindApprovalItem(BaseViewHolder helper,final SupApprovalItem item){
        helper.setText(R.id.tv_title,item.title);
        helper.setText(R.id.tv_status,item.statusName);
        // Color.parseColor throws IllegalArgumentException when statusColor is not a color string
        // it recognizes.
        helper.setTextColor(R.id.tv_status, Color.parseColor(item.statusColor));
        helper.setText(R.id.tv_name,item.responserName);
        helper.setText(R.id.tv_time,item.createTime);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SupplierApprovalDetailActivity.class);
                // The approval's id is sent under the "supplierID" key.
                intent.putExtra("supplierID",item.id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListener() {
        tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDropDownMenu.switchMenu(stateView);
            }
        });

        //对应状态下拉选择
        stateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Labels and values are parallel lists: picking position 2 shows status label 2
                // and sends values.get(2) as searchType on the next request.
                tvState.setText(statesList.get(position));
                stateAdapter.setSelectIdx(position);
                type = resultExtra.getValues().get(position);
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
                // Every pick reloads from the server, after the menu is closed if it was open.
                initData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

    /**
     * The adapter is handed the new list as well, so the field and the adapter share one object.
     */
    public void updataFragment(List<SupApprovalItem> list) {
        this.list = list;
        mAdapter.setNewData(list);
    }

    @Override
    protected void initData() {
        ((BaseActivity)getActivity()).showProgressDialog(true);
        Map params = Constant.queryMap(((BaseActivity)getActivity()).mUser, "searchSupplierApproval");
        params.put("searchType", type);
        GlobalAPISupplier.getSupApprovalList(params, new HttpCallback<CallModel<SupApprovalListResult>>() {
            @Override
            public void onSuccess(CallModel<SupApprovalListResult> model) {
                // The filter is filled only from the first response that has extra data.
                if(resultExtra==null&&model.data.extra!=null)
                {
                    resultExtra = model.data.extra;
                    statesList.clear();
                    if(resultExtra!=null)
                    {
                        for(int i=0;i< resultExtra.getStatus().size();i++)
                        {
                            statesList.add(resultExtra.getStatus().get(i));
                        }
                        stateAdapter.setData(statesList);
                        // The first label becomes the initial filter text.
                        tvState.setText(statesList.get(0));
                    }
                }
                // Items are replaced, not appended.
                list.clear();
                list.addAll(model.data.sApprovals);
                mAdapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                } else {
                    linear_content.setVisibility(View.VISIBLE);
                    linear_empty.setVisibility(View.GONE);
                }
                // Each of the three callbacks dismisses the progress dialog opened at the start of
                // initData.
                mContext.dimissProgressDialog();
            }

            @Override
            public void onError(int code, CallModel<SupApprovalListResult> result) {
                mContext.dimissProgressDialog();
            }

            @Override
            public void onException(int code, Throwable e) {
                mContext.dimissProgressDialog();
            }
        });
    }
}
