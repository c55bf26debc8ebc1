/*
 * Shows a fixed list of suppliers passed in through the fragment arguments, with no refresh or
 * paging. initView reads the list and the isOpenSupplier flag and picks between the content and
 * empty panels. initData builds the adapter over that list. Tapping a row opens the supplier's
 * detail only when isOpenSupplier is true; otherwise a no-permission toast is shown.
 */
package com.veltedex.fragment.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.more.etsrm.SupplierDetailActivity;
import com.veltedex.fragment.BaseFragment;
import com.veltedex.model.more.etsrm.SupplierItem;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.ToastShow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupCommonFragment extends BaseFragment {
    private SwipeMenuRecyclerView mRecyclerView;
    private BaseQuickAdapter<SupplierItem, BaseViewHolder> mAdapter;

    public List<SupplierItem> list;
    public boolean isOpenSupplier;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout linearContent,linearEmpty;


    /**
     * The list is stored as a Serializable argument, so the caller's list object must be
     * serializable for the cast to hold.
     */
    public SupCommonFragment newInstance(List<SupplierItem> list,boolean isOpen) {
        SupCommonFragment fragment = new SupCommonFragment();
        Bundle args  = new Bundle();
        args.putSerializable("list", (Serializable) list);
        args.putBoolean("isOpenSupplier", isOpen);
        fragment.setArguments(args );
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_supplisr_common;
    }

    @Override
    protected void initView() {
        list = (List<SupplierItem>) getArguments().getSerializable("list");
        // A missing flag reads as false, so every row would show the no-permission toast.
        isOpenSupplier = getArguments().getBoolean("isOpenSupplier",false);

        refreshLayout =  getView().findViewById(R.id.refreshLayout);
        mRecyclerView =  getView().findViewById(R.id.recycler_view);
        linearContent = getView().findViewById(R.id.linear_content);
        linearEmpty = getView().findViewById(R.id.linear_empty);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The content panel shows only for a non-null list with at least one item, so an empty or
        // null list shows the empty panel; updataFragment does not revisit this choice.
        if(list!=null&&list.size()>0)
        {
            linearContent.setVisibility(View.VISIBLE);
            linearEmpty.setVisibility(View.GONE);
        }else {
            linearContent.setVisibility(View.GONE);
            linearEmpty.setVisibility(View.VISIBLE);
        }
    }

    protected void bindSupplierItem(BaseViewHolder helper,final SupplierItem item){
        // title must not be null, since it is trimmed before display.
        helper.setText(R.id.tv_item_title, item.title.trim());
        //列表点击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isOpenSupplier){
                    Intent intent = new Intent(getActivity(), SupplierDetailActivity.class);
                    intent.putExtra("supplierID",item.id);
                    startActivity(intent);
                }else{
                    ToastShow.MidToast(R.string.no_permission);
                }
            }
        });
    }

    @Override
    protected void initListener() {


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

    /**
     * The new list is handed to the adapter so that it is shown.
     */
    public void updataFragment(List<SupplierItem> list) {
        this.list = list;
        mAdapter.setNewData(list);
    }

    @Override
    protected void initData() {
        // Depends on list and mRecyclerView, which initView sets; the adapter starts over the list
        // read from the arguments.
        mAdapter = new BaseQuickAdapter<SupplierItem, BaseViewHolder>(R.layout.item_app_helper, list) {
            @Override
            protected void convert(BaseViewHolder helper, SupplierItem item) {
                bindSupplierItem(helper,item);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
}
