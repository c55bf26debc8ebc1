/*
 * Shows a paged, pull-to-refresh list of one project's forms loaded from the server, with a local
 * title filter and a drop-down that switches the server-side search view. onCreate reads the
 * intent extras, binds views, builds the drop-down and adapter in initView, wires listeners in
 * initListener, then calls loadData(true). The request callback in loadData is where fetched pages
 * enter forms and allForms, where pageInfo is set, the sort menu is built and the empty view is
 * toggled. The text filter rebuilds forms from allForms without a request. Pull-to-refresh,
 * choosing a sort view and an Event of type 1 all go through reload(), which starts again from the
 * first page.
 */
package com.veltedex.activities.project;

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
import com.veltedex.activities.form.FormDetailActivity;
import com.veltedex.activities.form.FormEditActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.ListDropDownAdapter;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.model.form.Form;
import com.veltedex.model.form.FormItems;
import com.veltedex.model.project.Project;
import com.veltedex.model.search.SearchItem;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.PageInfo;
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

/**
 * 项目工作项（项目任务）列表
 */
public class ProjectWorkItemListActivity extends BaseActivity {

    /**
     * ButterKnife fills these through the generated binding when onCreate calls ButterKnife.bind,
     * so they are null before that call.
     */
    @BindView(R.id.common_right_image) ImageView btnOperation;
    @BindView(R.id.btn_cancel) Button cancel;
    /*列表*/
    SwipeMenuRecyclerView recyclerView;
    /**
     * The adapter is backed by the forms list itself, so changes to forms show only after
     * notifyDataSetChanged.
     */
    BaseQuickAdapter<Form, BaseViewHolder> adapter;
    /**
     * Holds the names of the server's search views in the order of searchItem.views, so a
     * drop-down position indexes both lists alike.
     */
    public List<String> sortList = new ArrayList<>();
    RefreshLayout refreshLayout;
    /*保存*/
    protected List<Form> forms;
    protected List<Form> allForms; // 所有Form，用于搜索，多搞一个list来用是因为forms会根据recyclerView的refresh和loadMore而改变
    protected FormItems formItems;
    protected PageInfo pageInfo;
    /**
     * Number of the last requested page: load-more raises it before the request and a failed
     * load-more lowers it again.
     */
    protected int currentPage = Constant.startPage;
    public SearchItem searchItem;  // 保存当前搜索之后的响应，从而保存当前view的选择项
    /**
     * Read from the "schemaId" extra with a default of 0; the value -1 selects the approvals query
     * in loadData.
     */
    protected int schemaId;  //form的模板ID
    /*搜索*/
    @BindView(R.id.et_search) EditText searchEditText;
    /*排序*/
    @BindView(R.id.layout_filter) LinearLayout linearSort;
    @BindView(R.id.text_filter) TextView tvSort;
    @BindView(R.id.image_clear) ImageView image_clear;
    @BindView(R.id.dropDownMenu) DropDownMenu mDropDownMenu;
    private View contentView;
    private ListView sortView;
    private ListDropDownAdapter sortAdapter;
    private LinearLayout linear_content;
    private LinearLayout linear_empty;
    /**
     * headViews and popupViews are parallel lists for DropDownMenu: tvSort at index 0 is the
     * header that opens sortView at index 0.
     */
    private List<View> headViews = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    /*传递参数*/
    private Project mProject;
    private String projectID;
    /**
     * Sent with every request; the drop-down replaces it with the chosen view's searchView.
     */
    public String searchType = "processing";


    /**
     * 初始化View
     */
    private void initView(){
        // Relies on onCreate having read mProject from the "project" extra before initView runs.
        setTitle(mProject.name);

        // Must exist before the adapter below is built, since the adapter keeps this same list.
        forms = new ArrayList<>();
        schemaId = getIntent().getIntExtra("schemaId", 0);

        sortView = new ListView(this);
        sortAdapter = new ListDropDownAdapter(this, sortList);
        sortView.setDividerHeight(0);
        sortView.setAdapter(sortAdapter);

        // Inflated without a parent because DropDownMenu hosts it as the content under the header
        // row, which is why the views below are looked up in contentView.
        contentView = getLayoutInflater().inflate(R.layout.activity_recyclerview, null);
        popupViews.add(sortView);
        headViews.add(tvSort);

        mDropDownMenu.setDropDownMenu(headViews, popupViews, contentView);

        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        linear_content = contentView.findViewById(R.id.linear_content);
        linear_empty = contentView.findViewById(R.id.linear_empty);

        // convert runs for each row shown; each row opens FormDetailActivity with the Form it
        // displays.
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<Form, BaseViewHolder>(R.layout.item_common_4_value, forms) {
            @Override
            protected void convert(BaseViewHolder holder, final Form form) {
                holder.setText(R.id.tv_label, form.title);
                holder.setText(R.id.tv_desc, "");
                holder.setText(R.id.tv_sub_label, form.createBy);
                holder.setText(R.id.tv_sub_label_desc, form.statusName);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProjectWorkItemListActivity.this, FormDetailActivity.class);
                        intent.putExtra("form", form);
                        startActivity(intent);
                    }
                });
            }
        });

    }


    /**
     * Requests one page: isRefresh true asks for the first page and, on success, replaces the
     * list; false asks for currentPage and appends. Example: after a refresh currentPage equals
     * startPage, a load-more raises it by one, and an error or exception on that request lowers it
     * back.
     */
    protected void loadData(final boolean isRefresh){
        Map<String, Object> params;
        // With -1 the approvals query is used and no schemaID is sent; any other value, including
        // the default 0, lists forms of that schema.
        if(schemaId == -1){
            params = Constant.queryMap(mUser, "projectApprovals");
        }else {
            params = Constant.queryMap(mUser, "projectsimpleFormList");
            params.put("schemaID", schemaId + "");
        }

        params.put("currentPage", isRefresh ? Constant.startPage : currentPage + "");
        params.put("projectID", mProject.projectID + "");
        params.put("searchType", searchType + "");
        GlobalAPIApplication.getProjectWorkItemList(params, new HttpCallback<FormItems>(){

            @Override
            public void onError(int code, FormItems items) {
                // Undoes the increment made in onLoadMore so the next load-more asks for the same
                // page again.
                if(!isRefresh) currentPage -= 1;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onException(int code, Throwable e) {
                if(!isRefresh) currentPage -= 1;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(FormItems h) {
                // Clearing here rather than before the request keeps the old rows visible when a
                // refresh fails.
                if(isRefresh) {
                    forms.clear();
                    currentPage = Constant.startPage;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                formItems = h;
                // Shows the add button only when the response allows new forms; nothing in this
                // class hides it again.
                if(formItems.functions != null && formItems.functions.canNew){
                    btnOperation.setVisibility(View.VISIBLE);
                    btnOperation.setImageResource(R.drawable.icon_add);
                }

                // On load-more the new page is appended. allForms gathers every loaded page,
                // so the text filter searches all of them.
                forms.addAll(formItems.data);
                if(isRefresh || allForms == null) allForms = new ArrayList<>();
                allForms.addAll(formItems.data);
                pageInfo = formItems.pageInfo;
                adapter.notifyDataSetChanged();

                // A response with a search menu shows the sort header; one without it hides the
                // header.
                if(formItems.searchMenu != null){
                    searchItem = formItems.searchMenu;
                    linearSort.setVisibility(View.VISIBLE);

                    // The names are built only on the first response with a menu, so later
                    // refreshes keep the label the user chose.
                    if(sortList.size() == 0) {
                        sortList.clear();
                        List<SearchItem.Views> data = searchItem.views;
                        for(int i= 0; i < data.size(); i++){
                            sortList.add(data.get(i).name);
                        }
                        if(sortList.size() > 0) {
                            tvSort.setText(sortList.get(0));
                        }
                        sortAdapter.setData(sortList);
                    }
                }else {
                    linearSort.setVisibility(View.GONE);
                }

                // Decided on forms after the append, so a load-more that brings no rows leaves
                // earlier rows showing.
                if(forms.size() == 0){
                    linear_content.setVisibility(View.GONE);
                    linear_empty.setVisibility(View.VISIBLE);
                }else {
                    linear_content.setVisibility(View.VISIBLE);
                    linear_empty.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * Must run after initView, because it uses refreshLayout and sortView created there.
     */
    public void initListener(){
        btnOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Project passed on carries only the ID from the "projectID" extra, together
                // with the current schemaId.
                Intent intent = new Intent(ProjectWorkItemListActivity.this, FormEditActivity.class);
                Project project = new Project();
                project.projectID = projectID;
                intent.putExtra("project", project);
                intent.putExtra("schemaId", schemaId);
                startActivity(intent);
            }
        });
        //搜素
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on the client over every loaded page with a case-insensitive substring
                // match on the title; an empty key matches each form and so restores the full
                // list. Example: key "AB" keeps a form titled "Lab report".
                String key = s.toString();

                // Before the first successful response there is nothing to filter.
                if (allForms == null)
                    return;

                // Clearing forms also empties the adapter's data, since both refer to one list; a
                // later load-more appends its page to this filtered list.
                forms.clear();
                for (Form form : allForms) {
                    if (form.title.toLowerCase().contains(key.toLowerCase()))
                        forms.add(form);
                }

                if (forms.size() == 0){
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                }else {
                    linear_empty.setVisibility(View.GONE);
                    linear_content.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While focused, cancel is shown and the clear icon appears only when the text is
                // not blank.
                if(hasFocus) {
                    cancel.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(searchEditText.getText().toString().trim())){
                        image_clear.setVisibility(View.VISIBLE);
                    }else {
                        image_clear.setVisibility(View.GONE);
                    }
                }else {
                    cancel.setVisibility(View.GONE);
                    image_clear.setVisibility(View.GONE);
                }

                // Any focus change closes an open sort menu.
                if(mDropDownMenu.isShowing()){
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
                // With no response yet there is nothing to page through, so only the loading
                // indicator is stopped.
                if (pageInfo == null) {
                    refreshLayout.finishLoadMore();
                } else if (pageInfo.hasMore()) {
                    // The page is advanced before the request. A failed load-more rolls it
                    // back.
                    currentPage += 1;
                    loadData(false);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        linearSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus first lets the focus listener hide cancel and the clear icon
                // before the menu toggles.
                if (searchEditText.hasFocus())
                    searchEditText.clearFocus();
                mDropDownMenu.switchMenu(sortView);
            }
        });

        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same position indexes sortList and searchItem.views, since sortList was
                // built from views in order.
                tvSort.setText(sortList.get(position));
                searchType = searchItem.views.get(position).searchView;

                sortAdapter.setSelectIdx(position);
                mDropDownMenu.closeMenu();
                // Clearing the text runs afterTextChanged, which refills forms from allForms
                // before reload replaces them.
                searchEditText.setText("");
                searchEditText.clearFocus();
                reload();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_project_work_item_list);
        mProject = (Project)getIntent().getSerializableExtra("project");
        projectID =  getIntent().getStringExtra("projectID");
        ButterKnife.bind(this);
        initView();
        initListener();
        loadData(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Only events of type 1 trigger a reload; others are ignored.
        if(event.getType() == 1) {
            reload();
        }
    }

    @Override
    public void reload() {
        loadData(true);
        // Re-enables load-more after finishLoadMoreWithNoMoreData turned it off on the last page.
        refreshLayout.setNoMoreData(false);
    }
}
