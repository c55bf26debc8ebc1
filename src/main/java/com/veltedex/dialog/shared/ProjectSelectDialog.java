/*
 * Lets the user pick one or several projects from a list loaded from the server, with a keyword
 * filter and a status dropdown. The public constructors run initView, initListener and initData in
 * that order. Views are bound and the adapter is built over projectList, then listeners are
 * attached, then a request fills allList (the last full load) and projectList (what the list
 * shows). Typing filters allList into projectList locally, and choosing a status changes type and
 * reloads from the server. Selections live in mChecked and reach the caller through
 * OnSelectFinished: at once in single mode, or from the right toolbar action in multi mode.
 */
package com.veltedex.dialog.shared;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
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
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIHome;
import com.veltedex.model.project.Project;
import com.veltedex.model.project.ProjectResult;
import com.veltedex.model.shared.ResultExtra;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.shared.DropDownMenu;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProjectSelectDialog extends Dialog {

    @BindView(R.id.et_search)
    EditText searchEditText;
    @BindView(R.id.btn_cancel)
    Button cancel;//搜索栏取消按钮
    @BindView(R.id.image_clear)
    ImageView image_clear;

    @BindView(R.id.common_title_tb)
    Toolbar toolbar;
    @BindView(R.id.common_title_tv)
    TextView title;
    @BindView(R.id.common_right_tv)
    TextView contextRight;
    @BindView(R.id.common_left)
    ImageView contextLeft;

    @BindView(R.id.layout_filter)
    LinearLayout linearSort;
    @BindView(R.id.text_filter)
    TextView tvState;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    /**
     * contentView is the recycler area handed to the drop-down menu as its body; mContentView is
     * the whole dialog layout.
     */
    private View contentView,mContentView;

    /**
     * The raw list from the latest successful response; while it is null, typing in the search box
     * changes nothing.
     */
    private List<Project> mProjects;
    private SwipeMenuRecyclerView mRecyclerView;
    private List<View> popupViews = new ArrayList<>();
    private BaseQuickAdapter<Project, BaseViewHolder> mAdapter;
    private List<Project> searchList = new ArrayList<>();
    /**
     * projectList is the same instance the adapter renders, so it is only ever cleared and
     * refilled, never reassigned.
     */
    private List<Project> projectList = new ArrayList<>();
    private LinearLayout linear_content, linear_empty;
    /**
     * The last full load, which every keyword pass filters from; searchList above is scratch space
     * for one such pass.
     */
    private List<Project> allList = new ArrayList<>();
    /**
     * Selected projects, matched with List.contains and remove, so identity depends on
     * Project.equals. In the list-taking constructor this is the caller's own list, which
     * selection then edits in place.
     */
    private List<Project> mChecked = new ArrayList<>();
    private OnSelectFinished mOnSelectFinished;
    private String mTitle;
    private BaseActivity dContext;
    private RefreshLayout refreshLayout;
    /**
     * Sent as the "view" query parameter; "0" until a status is picked, then the status ID at the
     * chosen position.
     */
    private String type = "0";
    /**
     * Optional filters, put into the query only when StringUtils.isNotBlank accepts them.
     */
    private String mCombinationID = "" ;
    private String mTeamID = "" ;

    private boolean isMultiSelect;//是否多选
    private List<String> statesList = new ArrayList<>();
    private List<View> headViews = new ArrayList<>();
    private ListView stateView;
    /**
     * Status names and IDs from the first response that carries them; kept afterwards so the
     * dropdown is filled only once.
     */
    private ResultExtra extra;
    private ListDropDownAdapter stateAdapter;
    private String queryType;


    private ProjectSelectDialog(Context context) {
        super(context);
    }

    /**
     * Shared base for the public constructors: applies the theme and the default title. The
     * context must be a BaseActivity or the cast throws ClassCastException.
     */
    private ProjectSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        mTitle = context.getResources().getString(R.string.project);
        dContext = (BaseActivity) context;
    }

    public ProjectSelectDialog(Context context, Project checked, String queryType) {
        // Single-select with no portfolio or team filter; the nulls replace the empty-string
        // defaults of those two fields.
        this(context, checked, queryType, null, null);
    }

    public ProjectSelectDialog(Context context, Project checked, String queryType, String mCombinationID, String mTeamID) {
        this(context, R.style.dialog_no_title);
        if (checked != null) {
            mChecked.clear();
            mChecked.add(checked);
        }
        dContext = (BaseActivity) context;
        this.queryType = queryType;
        this.mCombinationID = mCombinationID;
        this.mTeamID = mTeamID;
        // Must stay last, because initData sends queryType and the two IDs assigned above.
        initDiaLog();
    }

    public ProjectSelectDialog(Context context, List<Project> checked, String queryType, boolean isMultiSelect) {
        this(context, R.style.dialog_no_title);
        this.isMultiSelect = isMultiSelect;
        if (checked != null) {
            // The caller's list is kept by reference, so toggling rows adds to and removes from
            // that same list.
            this.mChecked = checked;
        }
        dContext = (BaseActivity) context;
        this.queryType = queryType;

        // isMultiSelect is already set at this point, so initView can show the confirm action.
        initDiaLog();
    }

    /**
     * Hands the selection to the listener, or shows a toast when it is empty. With no listener
     * registered it does nothing, and it never dismisses the dialog itself.
     */
    private void closeArray() {
        if (mOnSelectFinished != null) {
            if (mChecked == null || mChecked.size()==0){
                ToastShow.MidToast(dContext.getString(R.string.select_project));
            }else {
                mOnSelectFinished.onFinished(mChecked);
            }
        }
    }

    /**
     * Switches between the empty-state layout and the list based on projectList, then redraws the
     * adapter, which reads that same list; runs after every reload and every filter pass.
     */
    private void getListEmpty(){
        if (projectList==null||projectList.size()==0){
            linear_empty.setVisibility(View.VISIBLE);
            linear_content.setVisibility(View.GONE);
        }else {
            linear_empty.setVisibility(View.GONE);
            linear_content.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // The base query is built from the current user's info; the status filter goes in as
        // "view", and the portfolio and team IDs are added only when present.
        Map<String, Object> queryMap = Constant.queryMap(MyUtils.get_currentUserInfo(dContext), "projects");
        queryMap.put("view", type);
        queryMap.put("queryType", queryType);
        queryMap.put("newStateValue", "1");
        if (StringUtils.isNotBlank(mCombinationID)) {
            queryMap.put("portfolioID", mCombinationID);
        }
        if (StringUtils.isNotBlank(mTeamID)) {
            queryMap.put("teamID", mTeamID);
        }
        // On an exception or error response nothing is changed, so the previous list stays on
        // screen.
        GlobalAPIHome.projects(queryMap, new HttpCallback<ProjectResult>() {
            @Override
            public void onException(int id, Throwable ex) {

            }

            @Override
            public void onError(int id, ProjectResult object) {

            }

            @Override
            public void onSuccess(ProjectResult result) {
                // entries is used when present; data is the fallback.
                mProjects = result.entries != null ? result.entries : result.data;

                // A null list leaves both lists as they were, but the empty/list state below is
                // still refreshed.
                if (null != mProjects) {
                    projectList.clear();
                    allList.clear();
                    projectList.addAll(mProjects);
                    allList.addAll(mProjects);
                }
                getListEmpty();

                // Only the first response that carries an extra fills the dropdown. Later reloads
                // keep the same names and IDs, so positions in statesList keep matching
                // getStatusIDs().
                if (extra == null&& result.extra!=null) {
                     extra = result.extra;
                    statesList.clear();
                    if (extra != null){
                        for (int i = 0; i < extra.getStatus().size(); i++) {
                            statesList.add(extra.getStatus().get(i));
                        }
                        stateAdapter.setData(statesList);
                        // The header starts on the first status name.
                        tvState.setText(statesList.get(0));
                    }
                }

            }
        });
    }

    private void initDiaLog() {
        // Order matters: the listeners need the bound views and stateView, and the initData
        // callback writes to stateAdapter and mAdapter, all created in initView.
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        // The back arrow closes without reporting any selection.
        contextLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dContext.hideKeyboard(ProjectSelectDialog.this);
                ProjectSelectDialog.this.dismiss();
            }
        });

        // Confirms the current selection; this action is visible only in multi-select.
        contextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeArray();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: with names "Alpha", "alpine" and "Beta", typing " al" trims to "al" and
                // keeps only "alpine", because String.contains is case-sensitive. An empty keyword
                // matches every name and restores the full list.
                String keyWord = charSequence.toString().trim();
                // The clear icon is only ever shown here; hiding it is left to the focus listener.
                if (keyWord.length() > 0) {
                    image_clear.setVisibility(View.VISIBLE);
                }
                // Before the first load there is nothing to filter.
                if (mProjects == null) {
                    return;
                }

                searchList.clear();
                // Filtering is local: it reads allList and never calls the server.
                for (Project project : allList) {
                    if (project.name.contains(keyWord)) {
                        searchList.add(project);
                    }
                }
                projectList.clear();
                projectList.addAll(searchList);
                getListEmpty();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus shows the cancel button, and shows the clear icon only when text
                // is present; losing focus hides both and the keyboard.
                if (hasFocus) {
                    cancel.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        image_clear.setVisibility(View.VISIBLE);
                    } else {
                        image_clear.setVisibility(View.GONE);
                    }
                } else {
                    cancel.setVisibility(View.GONE);
                    image_clear.setVisibility(View.GONE);

                    dContext.hideKeyboard(ProjectSelectDialog.this);
                }
                // Any focus change, in or out, closes an open status dropdown.
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text runs onTextChanged, which restores the full list once a load
                // has happened.
                searchEditText.setText("");
                searchEditText.clearFocus();
                cancel.setVisibility(View.GONE);

                dContext.hideKeyboard(ProjectSelectDialog.this);
            }
        });

        linearSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏搜索框状态
                if (searchEditText.hasFocus()) {
                    searchEditText.clearFocus();
                }
                // stateView is the only popup registered in initView, with tvState as its header.
                mDropDownMenu.switchMenu(stateView);

            }
        });

        stateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                tvState.setText(statesList.get(position));
                stateAdapter.setSelectIdx(position);
                // statesList and extra.getStatusIDs() share positions, so one index gives both the
                // label and the ID sent as "view".
                type = extra.getStatusIDs().get(position);
                // The search is cleared before reloading because onSuccess refills projectList
                // with the full, unfiltered result, which would otherwise disagree with a leftover
                // keyword.
                searchEditText.setText("");
                searchEditText.clearFocus();
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
                initData();

            }
        });
    }

    private void initView() {
        // The overridden setContentView methods discard their arguments, so the layout goes in
        // through super. ButterKnife must bind before any @BindView field is used.
        mContentView = View.inflate(dContext,R.layout.dialog_select_project, null);
        super.setContentView(mContentView);
        ButterKnife.bind(this,mContentView);
        // The status ListView is built in code; its adapter wraps statesList, which onSuccess
        // fills later.
        stateView = new ListView(dContext);

        stateAdapter = new ListDropDownAdapter(dContext, statesList);
        stateView.setDividerHeight(0);
        stateView.setAdapter(stateAdapter);
        contentView = getLayoutInflater().inflate(R.layout.activity_recyclerview, null);
        popupViews.add(stateView);

        headViews.add(tvState);
        // headViews and popupViews each hold one view, and contentView, which holds the recycler
        // list, becomes the menu's body.
        mDropDownMenu.setDropDownMenu(headViews, popupViews, contentView);

        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(dContext));

        linear_content = contentView.findViewById(R.id.linear_content);
        linear_empty = contentView.findViewById(R.id.linear_empty);

        // Pull-to-refresh and load-more are off; the whole list arrives in one request.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        title.setText(mTitle);
        // getBaseColor() is used as a resource ID here and, in bindItem, as the color resource for
        // selected titles.
        toolbar.setBackgroundResource(dContext.getBaseColor());
        dContext.setWindowStatusBarColor(this, dContext.getBaseColor());


        // The confirm action only matters in multi-select, where tapping a row does not finish the
        // choice.
        contextRight.setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);
        // The adapter gets projectList itself, which is why other code mutates that list and then
        // calls notifyDataSetChanged.
        mAdapter = new BaseQuickAdapter<Project, BaseViewHolder>(R.layout.dialog_item_single, projectList) {
            @Override
            protected void convert(BaseViewHolder helper, Project item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, final Project project) {
                // 给item进行布局
                holder.setText(R.id.tv_title, project.name);
                // The row's checkbox is hidden; a selection shows only as the title color.
                View cb_checkbox = holder.getView(R.id.cb_checkbox);
                cb_checkbox.setVisibility(View.GONE);
                holder.setTextColor(R.id.tv_title, ContextCompat.getColor(dContext, mChecked.contains(project) ? dContext.getBaseColor() : R.color.c3a3a3a));


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Multi-select toggles membership and waits for the confirm action.
                        // Single-select replaces the selection with this project and reports it at
                        // once.
                        if (isMultiSelect) {
                            if (mChecked.contains(project)) {
                                mChecked.remove(project);
                            } else {
                                mChecked.add(project);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mChecked.clear();
                            mChecked.add(project);
                            mAdapter.notifyDataSetChanged();
                            closeArray();
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * All three setContentView overrides discard their arguments, so outside calls cannot replace
     * the layout installed in initView.
     */
    @Override
    public void setContentView(View view) {

    }

    @Override
    public void setContentView(int layoutResID) {
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
    }

    /**
     * Register this before the user can select; without a listener closeArray does nothing.
     */
    public void setOnSelectFinished(OnSelectFinished onSelectFinished) {
        mOnSelectFinished = onSelectFinished;
    }

    /**
     * Receives mChecked itself, not a copy.
     */
    public interface OnSelectFinished {
        void onFinished(List<Project> selected);
    }
}
