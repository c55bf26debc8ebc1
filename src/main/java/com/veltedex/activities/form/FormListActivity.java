/*
 * Shows a paged, searchable list of forms for one schema, with a state filter and a sort menu in a
 * drop-down header. Typing in the search box, choosing a state or sort entry, pull-to-refresh and
 * an Event of type 1 all go through reload. reload asks initData for the first page and replaces
 * the list, while load-more asks for the next page and appends it. initData reads every filter
 * field at call time, and a request counter drops replies that a newer request has overtaken. The
 * state names and IDs come from the first response that carries extra data, and tapping a row
 * opens a detail screen chosen by the form's category.
 */
package com.veltedex.activities.form;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.veltedex.activities.mine.ExpenseDetailActivity;
import com.veltedex.activities.person.FeedbackDetailActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.ListDropDownAdapter;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.model.form.Form;
import com.veltedex.model.mine.WorkItemResult;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.model.shared.ResultExtra;
import com.veltedex.utils.shared.Constant;
import com.veltedex.views.shared.DropDownMenu;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FormListActivity extends BaseActivity {

    private View contentView;
    /**
     * Backed directly by forms, so changes to that list appear once notifyDataSetChanged is
     * called; rows are filled by convertItem.
     */
    private BaseQuickAdapter<Form, BaseViewHolder> mAdapter;
    private RefreshLayout refreshLayout;
    //SwipeMenuRecyclerView
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Both are looked up in contentView; initData shows exactly one of them, depending on whether
     * forms is empty.
     */
    private LinearLayout linear_empty,linear_content;

    @BindView(R.id.btn_cancel)
    Button cancel;
    @BindView(R.id.et_search)
    EditText searchEditText;
    @BindView(R.id.image_clear)
    ImageView image_clear;

    //DropDownMenu控件
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    @BindView(R.id.text_state)
    TextView tvState;
    @BindView(R.id.text_filter)
    TextView tvSort;

    private ListDropDownAdapter stateAdapter,sortAdapter;
    private ListView stateView, sortView;

    //索引，表示当前请求第几页
    protected int currentPage = Constant.startPage;
    /**
     * Counts initData calls; each callback keeps the value from its own call and compares it with
     * this field, so only the latest request may change the list or currentPage.
     */
    private int requestSeq;
    /**
     * Set only once, by the first successful response whose extra is not null; later responses
     * leave it and statesList alone. Its status names and status IDs are read by the same index.
     */
    private ResultExtra resultExtra;
    protected List<Form> forms = new ArrayList<>();
    /**
     * Null until a load succeeds; onLoadMore uses it to decide whether another page exists.
     */
    protected PageInfo pageInfo;

    /**
     * Sent as orderBy and orderType; "default" with an empty type until a sort entry is picked.
     */
    private String sortName = "default", sortType = "";
    private List<View> headViews = new ArrayList<>();
    //popup items,使用自定义的View
    private List<View> popupViews = new ArrayList<>();

    private List<String> statesList = new ArrayList<>();
    private List<String> sortList = new ArrayList<>();

    /**
     * Status ID of the chosen state entry, sent as view; empty until a state is picked.
     */
    private String type = "";

    /**
     * Loads one page of forms. When refresh is true, page startPage is requested and the list is
     * replaced on success; otherwise page currentPage is appended. Every filter is read again on
     * each call: the search text, the state (type) and the sort fields. The form type is the
     * schemaId that FormMenuActivity hands on.
     */
    private void initData(final boolean refresh) {

        Map<String, Object> map = Constant.queryMap(mUser, "mySimpleFormArray");
        // A refresh always asks for the first page whatever currentPage holds; currentPage itself
        // is reset only when that refresh succeeds.
        map.put("currentPage", refresh ? Constant.startPage : ("" + currentPage));
        map.put("keyword", searchEditText.getText().toString().trim());
        map.put("view", type);
        map.put("orderBy", sortName);
        map.put("orderType", sortType);
        // Sends 0 when the launching Intent carries no schemaId.
        map.put("schemaID", getIntent().getIntExtra("schemaId", 0));
        // Example: a load-more starts as seq 4, then the user types and a refresh starts as seq 5;
        // when the reply for 4 arrives, 4 is not 5, so it is dropped and no page from the old
        // search is appended.
        final int seq = ++requestSeq;
        GlobalAPIMine.workItemList(map, new HttpCallback<WorkItemResult>() {
            @Override
            public void onSuccess(WorkItemResult model) {
                if (seq != requestSeq) {
                    return;
                }
                // Clearing here, not before the request, keeps the old rows on screen until the
                // new page arrives.
                if(refresh){
                    currentPage = Constant.startPage;
                    forms.clear();
                }
                // hasFocus is captured by the search TextWatcher just before it calls reload; if
                // the box had focus then, focus is requested again after the list updates.
                if(hasFocus){
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                }
                forms.addAll(model.data);
                pageInfo = model.pageInfo;
                // Only the first response that has extra data fills the state menu, so later pages
                // and reloads never reset the user's state choice.
                if(resultExtra==null&&model.extra!=null){
                    resultExtra = model.extra;
                    statesList.clear();
                    if(resultExtra!=null){
                        for (int i = 0; i < resultExtra.getStatus().size(); i++) {
                            statesList.add(resultExtra.getStatus().get(i));
                        }
                        stateAdapter.setData(statesList);
                        // The state header shows the first status name until the user picks
                        // another entry.
                        tvState.setText(statesList.get(0));
                    }
                }
                // Checked against the whole list, so an empty load-more page keeps the content
                // view as long as earlier pages had rows.
                if(forms.size()==0){
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                }else{
                    linear_empty.setVisibility(View.GONE);
                    linear_content.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                // Both finish calls run on every outcome, since one callback serves
                // pull-to-refresh and load-more and either indicator may be running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onError(int code, WorkItemResult model) {
                // Only a failed load-more undoes the currentPage++ made in onLoadMore; a refresh
                // never advanced it, and a superseded request must not roll back a page a newer
                // one owns.
                if (!refresh && seq == requestSeq) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onException(int code, Throwable exception) {
                // Same rollback rule as in onError.
                if (!refresh && seq == requestSeq) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }
        });
    }

    /**
     * Must run after ButterKnife.bind, which sets tvState, tvSort and mDropDownMenu, and before
     * initListener, which attaches listeners to stateView, sortView and refreshLayout created
     * here.
     */
    private void initView() {
        setTitle(R.string.work_item);
        tvSort.setText(R.string.text_sort);
        stateView = new ListView(this);
        stateAdapter = new ListDropDownAdapter(context, statesList);
        stateView.setDividerHeight(0);
        stateView.setAdapter(stateAdapter);

        sortView = new ListView(this);
        sortAdapter = new ListDropDownAdapter(context, setSortList());
        sortView.setDividerHeight(0);
        sortView.setAdapter(sortAdapter);

        //初始化当前内容区域布局
        contentView = getLayoutInflater().inflate(R.layout.activity_recyclerview, null);

        // headViews and popupViews are paired by index: the state header opens stateView and the
        // sort header opens sortView.
        headViews.add(tvState);
        headViews.add(tvSort);
        popupViews.add(stateView);
        popupViews.add(sortView);
        //init dropdownview
        mDropDownMenu.setDropDownMenu(headViews, popupViews, contentView);

        // These views live in contentView rather than the activity layout, so they are looked up
        // there after the drop-down menu has taken contentView.
        linear_content = contentView.findViewById(R.id.linear_content);
        linear_empty = contentView.findViewById(R.id.linear_empty);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        mRecyclerView = contentView.findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Raw BaseQuickAdapter; convert casts each item to Form and hands it to convertItem.
        mAdapter = new BaseQuickAdapter(R.layout.item_work_item, forms) {
            protected void convertItem(BaseViewHolder holder, final Form form) {
                holder.setText(R.id.tv_label,form.schemaName);
                holder.setText(R.id.tv_title,form.title);
                holder.setText(R.id.tv_sub_label,form.referenceName);
                holder.setText(R.id.tv_sub_label_desc,form.statusName);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // The category selects the detail screen; any category other than the two
                        // listed opens FormDetailActivity.
                        switch (form.category){
                            case 49:
                                //人事反馈
                                intent = new Intent(FormListActivity.this, FeedbackDetailActivity.class);
                                break;
                            case 120:
                                //费用报销
                                intent = new Intent(FormListActivity.this, ExpenseDetailActivity.class);
                                break;
                            default:
                                intent = new Intent(FormListActivity.this, FormDetailActivity.class);
                                break;
                        }
                        // Every detail screen receives the whole Form under the key form.
                        intent.putExtra("form",form);
                        startActivity(intent);
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                convertItem(helper, (Form) item);
            }
        };

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Refills the field sortList and returns it, so the sort adapter and the sort click handler
     * read the same list; the order of entries must match the index cases in that handler.
     */
    private List<String> setSortList() {
        sortList.clear();
        sortList.add(getString(R.string.sort_default));
        sortList.add(getString(R.string.sort_project_name_desc));
        sortList.add(getString(R.string.sort_project_name_ase));
        sortList.add(getString(R.string.sort_workitem_name_desc));
        sortList.add(getString(R.string.sort_workitem_name_ase));
        return sortList;
    }

    public void initListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Captured before reload so initData's success callback can give focus back to the
                // search box.
                hasFocus = searchEditText.hasFocus();
                reload();
                // The clear icon is visible only while the trimmed text is not empty.
                image_clear.setVisibility(TextUtils.isEmpty(searchEditText.getText().toString().trim())?View.GONE:View.VISIBLE);
            }
        });

        // Focusing the search box shows the cancel button and closes an open drop-down; tapping a
        // header does the reverse by clearing focus before switching the menu.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                cancel.setVisibility(hasFocus?View.VISIBLE:View.GONE);
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });

        tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchEditText.hasFocus()) {
                    searchEditText.clearFocus();
                }
                mDropDownMenu.switchMenu(stateView);
            }
        });

        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchEditText.hasFocus()) {
                    searchEditText.clearFocus();
                }
                mDropDownMenu.switchMenu(sortView);
            }
        });

        // Picking a state only stores its status ID in type; the reload itself comes from clearing
        // the search text below.
        stateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tvState.setText(statesList.get(i));
                stateAdapter.setSelectIdx(i);
                // Index i also fits getStatusIDs because statesList was filled from getStatus in
                // the same order.
                type = resultExtra.getStatusIDs().get(i);
                showProgressDialog(true);
                // setText runs the TextWatcher, whose afterTextChanged calls reload, so the new
                // state and an empty keyword are fetched together.
                searchEditText.setText("");
                searchEditText.clearFocus();

                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });

        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tvSort.setText(sortList.get(i));
                sortAdapter.setSelectIdx(i);
                // Each index maps to the fields sent as orderBy/orderType. For example, index 3
                // sends title with DESC. Index 0 sends "default" with an empty order type.
                switch (i){
                    case 0:
                        sortName = "default";
                        sortType = "";
                        break;
                    case 1:
                        sortName = "referenceid";
                        sortType = "DESC";
                        break;
                    case 2:
                        sortName = "referenceid";
                        sortType = "ASC";
                        break;
                    case 3:
                        sortName = "title";
                        sortType = "DESC";
                        break;
                    case 4:
                        sortName = "title";
                        sortType = "ASC";
                        break;
                }
                // As with the state menu, the dialog is shown and clearing the search text
                // triggers the reload, which sends the new sort fields.
                showProgressDialog(true);
                searchEditText.setText("");
                searchEditText.clearFocus();

                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });

        // Pull-to-refresh takes the same path as a search change: first page, list replaced.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reload();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageInfo is set only by a successful load. currentPage is advanced before the
                // request, and a failed load rolls it back.
                if (pageInfo == null) {
                    refreshLayout.finishLoadMore();
                } else if (pageInfo.hasMore()) {
                    // Example: with currentPage at n, the request asks for page n+1; if it fails,
                    // onError or onException sets it back to n.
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
        setContentLayout(R.layout.activity_form_list);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData(true);
    }

    /**
     * Any Event of type 1 reloads the first page with the current filters; other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        if(event.getType()== 1){
            reload();
        }
    }

    @Override
    public void reload() {
        initData(true);
        // Clears the no-more-data state that finishLoadMoreWithNoMoreData may have set, so
        // load-more works again for the new results.
        refreshLayout.setNoMoreData(false);
    }
}
