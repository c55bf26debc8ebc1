/*
 * Shows a paged milestone list that the user can search and sort. onCreate binds the views, then
 * runs initView, which builds the sort dropdown, the recycler and an adapter over milepostList.
 * initListener runs next, because it wires sortView and refreshLayout, which initView creates.
 * Search edits, sort picks, pull-to-refresh and type-200 events all call reload, which fetches the
 * first page again. Load-more appends the next page. Each request gets a sequence number, so a
 * response that has been overtaken is ignored. Rows flagged showTrack get a swipe "complete"
 * button that opens the edit, detail or trace screen, depending on approval state.
 */
package com.veltedex.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.ListDropDownAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.model.form.Form;
import com.veltedex.model.mine.MilepostDetail;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.StringUtils;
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

public class MilepostActivity extends BaseActivity{

    @BindView(R.id.btn_cancel)
    Button cancel;
    @BindView(R.id.et_search)
    EditText searchEditText;
    @BindView(R.id.image_clear)
    ImageView image_clear;
    @BindView(R.id.layout_filter)
    LinearLayout linearSort;
    @BindView(R.id.text_filter)
    TextView tvSort;

    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    private LinearLayout linear_content;
    private LinearLayout linear_empty;
    private List<MilepostDetail> milepostList;
    private SwipeMenuRecyclerView mRecyclerView;
    private BaseQuickAdapter<MilepostDetail, BaseViewHolder> mAdapter;
    private RefreshLayout refreshLayout;

    private List<String> sortList;
    private ListView sortView;
    private ListDropDownAdapter sortAdapter;

    /**
     * The page asked for when appending. load-more raises it before the request, a failed append
     * lowers it again, and a successful reset sets it back to Constant.startPage.
     */
    int currentPage = 1;
    /**
     * Raised on each initData call. Callbacks compare their own copy with it to tell whether they
     * still belong to the latest request.
     */
    private int requestSeq;
    private PageInfo pageInfo;

    /**
     * sortName and sortType are sent as orderBy and orderType. The defaults are "default" and an
     * empty type.
     */
    private int sortIdx = 0;
    private String sortName = "default";
    private String sortType = "";
    private List<View> headViews = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();

    /**
     * Row view types from getItemViewType. swipeMenuCreator adds the complete button only for
     * VIEWTYPE_HAVE.
     */
    private static final int VIEWTYPE_NONE = 0;
    //按钮：完成
    private static final  int VIEWTYPE_HAVE = 1;

    private View contentView;
    /**
     * Records whether the search box had focus when the text changed, so a successful load can
     * give focus back.
     */
    private boolean hasFocus = false;

    /**
     * clearOld=true fetches from the start page and replaces the list. false appends the page in
     * currentPage, which the caller has already moved forward and a failed load moves back.
     */
    private void initData(final boolean clearOld) {
        // Example: two quick reloads make seq 1 and then 2. If response 1 arrives last, its
        // onSuccess sees requestSeq 2 and returns.
        final int seq = ++requestSeq;
        Map map = Constant.queryMap(mUser, "milestone");
        map.put("currentPage", clearOld? Integer.valueOf(Constant.startPage):currentPage+"");
        map.put("keyword", searchEditText.getText().toString().trim());
        map.put("orderBy", sortName);
        map.put("orderType", sortType);
        GlobalAPIMine.milestone(map, new HttpCallback<CallModel<List<MilepostDetail>>>() {
            @Override
            public void onError(int pageID, CallModel<List<MilepostDetail>> rs) {
                // Only the latest failed append lowers the page, for example from 3 back to 2.
                // Older failures leave currentPage alone.
                if (!clearOld && seq == requestSeq) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onSuccess(CallModel<List<MilepostDetail>> rs) {
                if (seq != requestSeq) {
                    return;
                }
                // The old list is cleared only once new data has arrived, so it stays on screen
                // while loading and after a failed reset.
                if (clearOld) {
                    currentPage = Constant.startPage;
                    milepostList.clear();
                }
                if(hasFocus){
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                }
                // pageInfo is set only after the first successful load. Before that, load-more
                // only ends the load-more state.
                pageInfo = rs.pageInfo;
                milepostList.addAll(rs.data);
                // An empty result after the merge shows the empty layout in place of the list.
                if (milepostList.size() == 0) {
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                } else {
                    linear_empty.setVisibility(View.GONE);
                    linear_content.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onException(int pageID, Throwable ex) {
                if (!clearOld && seq == requestSeq) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }
        });
    }

    private void initView() {
        setTitle(R.string.milestone);
        tvSort.setText(R.string.text_sort);
        sortView = new ListView(this);
        sortAdapter = new ListDropDownAdapter(this, setSortList());
        sortView.setDividerHeight(0);
        sortView.setAdapter(sortAdapter);

        // The list layout is inflated and handed to the dropdown menu. That is why the refresh,
        // recycler and empty views below are looked up in contentView.
        contentView = getLayoutInflater().inflate(R.layout.activity_recyclerview, null);

        popupViews.add(sortView);
        headViews.add(tvSort);
        // The two lists pair by index, so tapping tvSort toggles sortView.
        mDropDownMenu.setDropDownMenu(headViews, popupViews, contentView);

        // The adapter below holds this same list object. initData changes it in place and calls
        // notifyDataSetChanged.
        milepostList = new ArrayList<>();

        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        linear_content = contentView.findViewById(R.id.linear_content);
        linear_empty = contentView.findViewById(R.id.linear_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                menuBridge.getDirection();
                int position = menuBridge.getAdapterPosition();
                int menuPosition = menuBridge.getPosition();
                // Index 0 is the only swipe item, the complete button, which only VIEWTYPE_HAVE
                // rows have.
                if (menuPosition == 0) {
                    MilepostDetail detail = milepostList.get(position);
                    Intent intent ;
                    // Routing: a row needing approval opens the detail screen if it has a reviewer
                    // name, and the edit form if not. A row without approval opens the trace
                    // screen with the whole detail.
                    if(detail.isNeedApproval)
                    {
                        if(StringUtils.isNotBlank(detail.reviewName))
                            intent = new Intent(MilepostActivity.this, MilepostActionDetail.class);
                        else
                            intent = new Intent(MilepostActivity.this, MilepostActionEdit.class);
                        Form form = new Form();
                        // The form id comes from formID, or from idStr when formID is null. The
                        // "form", "projectID" and "milepostID" extras are the keys
                        // MilepostActionEdit reads.
                        String s = detail.formID == null?detail.idStr:detail.formID;
                        form.id = Integer.valueOf(s);
                        form.category = Integer.valueOf(detail.schemaID);
                        intent.putExtra("form", form);
                        intent.putExtra("projectID", detail.projectId );
                        intent.putExtra("milepostID", detail.idStr);
                    }
                    else {
                        intent = new Intent(MilepostActivity.this, MilestoneTraceActivity.class);
                        intent.putExtra("detail", detail);
                    }
                    startActivity(intent);
                }
            }
        });

        mAdapter = new BaseQuickAdapter<MilepostDetail, BaseViewHolder>(R.layout.item_common_4_value, milepostList) {
            @Override
            protected void convert(BaseViewHolder holder, final MilepostDetail detail) {
                holder.setText(R.id.tv_label, detail.getName());
                // The delay-days value is shown in red text.
                holder.setText(R.id.tv_desc, detail.delayDays);
                holder.setTextColor(R.id.tv_desc, ContextCompat.getColor(context, R.color.red_text));
                holder.setText(R.id.tv_sub_label, detail.getProjectName());
                holder.setText(R.id.tv_sub_label_desc, detail.getPlanEndTime());
                // Tapping a row, rather than its swipe menu, opens the milestone detail using the
                // "phaseID" and "projectId" extras.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MilepostActivity.this, MilepostDetailActivity.class);
                        intent.putExtra("phaseID", detail.idStr);
                        intent.putExtra("projectId", detail.getProjectId());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemViewType(int position) {
                // The per-row type decided here is what the swipe menu creator receives as
                // viewType.
                MilepostDetail detail = milepostList.get(position);
                if ( detail.showTrack) {
                    return VIEWTYPE_HAVE;
                }
                return VIEWTYPE_NONE;
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }
    private  SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            // Width of the swipe button, taken from the dp70 dimension.
            int width = getResources().getDimensionPixelSize(R.dimen.dp70);

            if (viewType == VIEWTYPE_HAVE) {
                rightMenu.addMenuItem(new SwipeMenuItem(MilepostActivity.this)
                        .setBackground(
                                ContextCompat.getDrawable(context, R.color.colorBlueDark))
                        .setText(getString(R.string.complete))
                        .setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    };

    /**
     * The label order must match the indexes 0 to 4 in the sort switch of initListener.
     */
    private List<String> setSortList() {
        sortList = new ArrayList<>();
        sortList.add(getString(R.string.sort_default));
        sortList.add(getString(R.string.sort_date_desc));
        sortList.add(getString(R.string.sort_date_ase));
        sortList.add(getString(R.string.sort_project_name_desc));
        sortList.add(getString(R.string.sort_project_name_ase));
        return sortList;
    }

    public void initListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Every text change reloads from the first page. This includes the setText("")
                // done after a sort pick.
                hasFocus = searchEditText.hasFocus();
                reload();
                if(!TextUtils.isEmpty(searchEditText.getText().toString().trim())){
                    image_clear.setVisibility(View.VISIBLE);
                }else{
                    image_clear.setVisibility(View.GONE);
                }
            }
        });
        linearSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared before the menu opens. The focus listener closes the menu on
                // any focus change, so clearing focus afterwards would close the menu at once.
                if(searchEditText.hasFocus()){
                    searchEditText.clearFocus();
                }
                mDropDownMenu.switchMenu(sortView);
            }
        });

        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortIdx = position;
                tvSort.setText(sortList.get(sortIdx));
                // Labels and parameters are paired by index. Index 1 is the "desc" label and sends
                // DESC, and index 2 sends ASC.
                switch (sortIdx) {
                    case 0:
                        sortName = "default";
                        sortType = "";
                        break;
                    case 1:
                        sortName = "planEndTime";
                        sortType = "DESC";
                        break;
                    case 2:
                        sortName = "planEndTime";
                        sortType = "ASC";
                        break;
                    case 3:
                        sortName = "projectID";
                        sortType = "DESC";
                        break;
                    case 4:
                        sortName = "projectID";
                        sortType = "ASC";
                        break;
                    default:
                        break;
                }
                sortAdapter.setSelectIdx(sortIdx);
                mDropDownMenu.closeMenu();
                // Clearing the text goes through the text watcher, which reloads the list with the
                // new sort.
                searchEditText.setText("");
                searchEditText.clearFocus();
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                // The cancel button is visible only while the search box has focus.
                if (isFocus) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reload();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Before the first successful load pageInfo is null, so load-more only stops. With
                // more pages it moves to the next page and appends. Otherwise it marks that there
                // is no more data.
                if (pageInfo == null) {
                    refreshLayout.finishLoadMore();
                } else if (pageInfo.hasMore()) {
                    currentPage++;
                    initData(false);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_milepost);
        // Binding must run before initView, which uses tvSort, mDropDownMenu and the other bound
        // fields.
        ButterKnife.bind(this);

        initView();
        initListener();
        initData( true);
    }


    @Override
    public void reload() {
        showProgressDialog(true);
        initData(true);
        refreshLayout.setNoMoreData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Type 200 is posted by MilepostActionEdit after a successful save, which makes the list
        // refresh.
        if (event.getType() == 200) {
            reload();
        }
    }
}
