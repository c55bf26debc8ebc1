/*
 * Shows a paged, filterable list of ALM defects in a fragment hosted by ALMHomeActivity. initView
 * builds a drop-down status filter over a swipe-enabled recycler list. initListener wires
 * pull-to-refresh, load-more and filter picks to loadData, which fetches one page for the current
 * project, page number and searchType and adds the results to the list the adapter shares. The
 * first response carrying extra fills the filter labels and values, and each response's funs
 * decide whether rows open and whether the host shows its add button. Deletable rows get a swipe
 * delete action that asks for confirmation before calling removeDefect, and events of type 1 or
 * 2000 reset the filter and reload.
 */
package com.veltedex.fragment.alm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.form.FormDetailActivity;
import com.veltedex.activities.more.etalm.ALMHomeActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.ListDropDownAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIALM;
import com.veltedex.dialog.shared.AppAlertDialog;
import com.veltedex.fragment.BaseFragment;
import com.veltedex.model.form.Form;
import com.veltedex.model.more.etalm.DefectArrayResult;
import com.veltedex.model.more.etalm.DefectItem;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.Functions;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.model.shared.ResultExtra;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.shared.DropDownMenu;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DefectFragment extends BaseFragment {
    public Context context;

    private BaseQuickAdapter<DefectItem, BaseViewHolder> mAdapter;

    /**
     * Backing list handed to the adapter in initView, so it is cleared or appended in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    public List<DefectItem> list = new ArrayList<>();

    public DropDownMenu mDropDownMenu;
    private View contentView;
    private RefreshLayout refreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private LinearLayout linear_empty, linear_content;

    private TextView tvState;

    /**
     * searchType sent with every list request; empty until a status is picked, then taken from
     * resultExtra values at the picked index, and reset to empty by updataFragment.
     */
    private String type = "";

    private List<String> statesList = new ArrayList<>();
    /**
     * headViews and popupViews are paired by index for DropDownMenu, so tvState is the header that
     * opens stateView.
     */
    private List<View> headViews = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    private ListView stateView;
    private ListDropDownAdapter stateAdapter;

    /**
     * Filter data from the first response that carried extra; while it is null, status picks are
     * ignored and the next response with extra rebuilds the labels.
     */
    private ResultExtra resultExtra;
    /**
     * Paging info from the latest successful response, read by load-more to decide whether another
     * page exists.
     */
    private PageInfo pageInfo;
    /**
     * Permissions from the latest successful response; a row tap opens a defect only when this is
     * set and canView is true.
     */
    private Functions functions;

    /**
     * Page last asked for by load-more; raised before the request, lowered on failure, and set
     * back to the start page when a refresh succeeds.
     */
    protected int currentPage = Constant.startPage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alm_defect;
    }

    @Override
    protected void initView() {
        context = getActivity();

        tvState = (TextView) getView().findViewById(R.id.text_filter);
        mDropDownMenu = getView().findViewById(R.id.dropDownMenu);

        stateView = new ListView(getActivity());
        stateAdapter = new ListDropDownAdapter(getActivity(), statesList);

        stateView.setDividerHeight(0);
        stateView.setAdapter(stateAdapter);

        // The inflated list layout becomes the DropDownMenu content, so the refresh layout,
        // recycler and empty/content containers are looked up inside it after setDropDownMenu.
        contentView = getActivity().getLayoutInflater().inflate(R.layout.activity_recyclerview, null);
        headViews.add(tvState);
        popupViews.add(stateView);
        mDropDownMenu.setDropDownMenu(headViews, popupViews, contentView);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        mRecyclerView = (SwipeMenuRecyclerView) contentView.findViewById(R.id.recycler_view);
        linear_empty = contentView.findViewById(R.id.linear_empty);
        linear_content = contentView.findViewById(R.id.linear_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能

        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<DefectItem, BaseViewHolder>(R.layout.item_defect, list) {
            protected void convertItem(BaseViewHolder helper, final DefectItem item) {

                helper.setText(R.id.tv_title, item.title);
                helper.setText(R.id.tv_name, item.referenceName);
                helper.setText(R.id.tv_state, item.statusName);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item's string ids are parsed into the Form that the detail screen
                        // receives; before any response has set permissions, a tap only shows a
                        // toast.
                        if (functions != null && functions.canView) {
                            Intent intent = new Intent(getActivity(), FormDetailActivity.class);
                            Form form = new Form();
                            form.id = Integer.valueOf(item.formID);
                            form.category = Integer.valueOf(item.schemaID);
                            intent.putExtra("form", form);
                            startActivity(intent);
                        } else ToastShow.MidToast(R.string.no_permission);
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder baseViewHolder, DefectItem item) {
                convertItem(baseViewHolder, item);
            }

            // Items with canDelete get view type 1 and all others 0; the swipe menu creator adds
            // its delete button only when its third argument is 1.
            @Override
            public int getItemViewType(int position) {
                if (list.get(position).canDelete) {
                    return 1;
                }
                return 0;
            }
        });
    }

    @Override
    protected void initData() {
        // Always loads the first page; status picks and updataFragment also reload through here.
        loadData(true);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
                // Clears the no-more-data flag left by an earlier last page so load-more works
                // again after the refresh.
                refreshLayout.setNoMoreData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageInfo is set only by a successful response; before that a load-more only
                // ends the load-more animation.
                if (pageInfo == null) {
                    refreshLayout.finishLoadMore();
                } else if (pageInfo.hasMore()) {
                    // The page number is raised before the request is sent, and lowered again if
                    // the request fails.
                    currentPage = currentPage + 1;
                    loadData(false);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.switchMenu(stateView);
            }
        });

        stateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (resultExtra == null) {
                    return;
                }
                // Label, highlighted row and searchType all come from the same index, because
                // statesList was copied from getStatus in order; picking index 2 shows
                // statesList[2] and sends values[2].
                tvState.setText(statesList.get(position));
                stateAdapter.setSelectIdx(position);

                type = resultExtra.getValues().get(position);
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }

                // The end-of-list flag is reset first, then the list reloads from the first page
                // with the new searchType.
                refreshLayout.setNoMoreData(false);
                initData();
            }
        });
    }

    /**
     * Sends one page request and settles the UI in every callback by ending both refresh and
     * load-more animations and closing the progress dialog. With isRefresh it asks for the start
     * page and replaces the list on success; otherwise it asks for currentPage and appends. The
     * host activity must be an ALMHomeActivity.
     */
    private void loadData(final boolean isRefresh) {
        ((ALMHomeActivity) getActivity()).showProgressDialog(true);
        Map queryMap = Constant.queryMap(((BaseActivity) getActivity()).mUser, "almDefectArray");

        // projectID is added only when the host has a selected project.
        if (((ALMHomeActivity) getActivity()).mProject != null) {
            queryMap.put("projectID", ((ALMHomeActivity) getActivity()).mProject.projectID);
        }
        queryMap.put("currentPage", isRefresh ? Constant.startPage : "" + currentPage);
        queryMap.put("searchType", type);
        GlobalAPIALM.getDefectArray(queryMap, new HttpCallback<CallModel<DefectArrayResult>>() {
            @Override
            public void onException(int flag, Throwable e) {
                // Undoes the increment made by load-more so a retry asks for the same page; a
                // failed refresh leaves currentPage as it was.
                if (!isRefresh) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                mContext.dimissProgressDialog();
            }

            @Override
            public void onError(int flag, CallModel<DefectArrayResult> callModel) {
                if (!isRefresh) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                mContext.dimissProgressDialog();
            }

            @Override
            public void onSuccess(CallModel<DefectArrayResult> callModel) {
                // Returns early once the fragment has no activity or has been detached, leaving
                // the list and the refresh animations untouched.
                if (getActivity() == null || context == null) {
                    return;
                }
                // A refresh replaces the list rather than appending to it, and brings the page
                // counter back to the start.
                if (isRefresh) {
                    list.clear();
                    currentPage = Constant.startPage;
                }
                if (resultExtra == null && callModel.data.extra != null) {              //使用第一次返回的extra
                    resultExtra = callModel.data.extra;
                    statesList.clear();
                    if (resultExtra != null) {
                        for (int i = 0; i < resultExtra.getStatus().size(); i++) {       //转换为Dropdownmenu使用的格式
                            statesList.add(resultExtra.getStatus().get(i));
                        }
                        stateAdapter.setData(statesList);
                        // When at least one status exists, the first one is shown and highlighted
                        // as the default pick.
                        if (statesList.size() > 0) {
                            tvState.setText(statesList.get(0));
                            stateAdapter.setSelectIdx(0);
                        }
                    }
                }

                pageInfo = callModel.pageInfo;
                functions = callModel.funs;
                ((ALMHomeActivity) getActivity()).isShowAdd_Defect = functions.canNew;
                ((ALMHomeActivity) getActivity()).setAddImageState(functions.canNew);

                list.addAll(callModel.data.defects);
                mAdapter.notifyDataSetChanged();

                // The empty state is judged on the whole list, so an empty later page keeps the
                // earlier rows showing.
                if (list.size() == 0) {
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                } else {
                    linear_content.setVisibility(View.VISIBLE);
                    linear_empty.setVisibility(View.GONE);
                }

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ((ALMHomeActivity) context).dimissProgressDialog();
            }
        });
    }

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu,  //设置left_right menu
                                 int position) {
            // Builds a red, full-height delete button whose width comes from the dp70 dimension
            // resource.
            int width = getResources().getDimensionPixelSize(R.dimen.dp70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(new ColorDrawable(Color.RED))
                    .setText(getString(R.string.delete))
                    .setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite))
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // The button is added only when the third argument equals 1, the value getItemViewType
            // gives deletable items, so other rows have no swipe action.
            if (position == 1)
                swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the swipe menu first, then captures the item and its adapter position for the
            // delete call made after confirmation.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            final int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();

            final DefectItem defectItem = list.get(adapterPosition);
            new AppAlertDialog(getActivity()).builder().setTitle(getResources().getString(R.string.hint))
                    .setMessage(getResources().getString(R.string.sure_to_delete))
                    .setPositiveButton(getResources().getString(R.string.confirm_str), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeDefect(defectItem.formID, adapterPosition);
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).show();
        }
    };

    public void removeDefect(String formId, final int position) {
        // Asks the server to delete the defect's form by formID; success removes the row at the
        // position captured when the swipe button was tapped, and the failure callbacks leave the
        // row in place.
        Map queryMap = Constant.queryMap(mUser, "deleteSimpleForm");
        queryMap.put("formID", formId);
        queryMap.put("schemaID", 6);

        GlobalAPI.commonAPI(queryMap, new HttpCallback<CallModel>() {
            @Override
            public void onException(int flag, Throwable e) {

            }

            @Override
            public void onError(int flag, CallModel commonModel) {

            }

            @Override
            public void onSuccess(CallModel callModel) {
                mAdapter.remove(position);
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so loadData's success callback can tell whether the fragment is still attached.
        this.context = context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The context is cleared on detach; the list callback checks it and returns early once
        // the fragment is gone.
        context = null;
    }

    /**
     * Runs on the main thread; event types 1 and 2000 reset the filter and reload, and all other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        int eventTag = event.getType();
        switch (eventTag) {
            case 1:
            case 2000:
                updataFragment();
                break;
        }
    }

    public void updataFragment() {
        // Dropping resultExtra makes the next response rebuild the status labels, and the cleared
        // type is sent as an empty searchType.
        resultExtra = null;
        type = "";
        refreshLayout.setNoMoreData(false);
        initData();
    }
}
