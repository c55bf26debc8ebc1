/*
 * A dialog for browsing a department tree one level at a time and picking one or several
 * departments. The constructor builds the views, wires the listeners and fetches the first level.
 * Tapping a row that has children, or a breadcrumb entry, sets mParentId, empties the list and
 * refetches through loadData. Each response replaces both the shown list and a backup copy that
 * the search box filters, and redraws the breadcrumb from the returned parent chain. Checked
 * departments are kept across levels and handed to the registered callback when the finish label
 * is tapped.
 */
package com.veltedex.dialog.shared;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIHome;
import com.veltedex.model.more.Department;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.ToastShow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 部门选择弹框
 */

public class DepartmentSelectDialog extends Dialog {

    /**
     * The constructor casts the Context to BaseActivity, so any other Context throws
     * ClassCastException. The activity supplies the user for queries, the base color, status-bar
     * tinting and keyboard hiding.
     */
    protected BaseActivity activity;
    private List<Department> mDepartments = new ArrayList<>(); // 部门列表
    /**
     * Unfiltered copy of the last fetched level. Search reads from it, so shortening the query can
     * bring back entries that mDepartments no longer holds.
     */
    private List<Department> mTempDepartments = new ArrayList<>();
    /**
     * Ordered from the top down to the current level; drawDepartmentPath treats the last element
     * as the level being shown.
     */
    private List<Department> mParentDepartments; // 当前部门的父部门链表
    private String mTitle; // 标题

    private View mContentView;
    private Button cancel;
    private TextView over;
    private ImageView backImageView;
    private EditText searchEditText;
    private LinearLayout mDepartmentPath;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout linearEmpty, linearContent, linearTop;
    private SwipeMenuRecyclerView mListView;
    /**
     * A value of 0 means the top level, and loadData then sends no parentId.
     */
    private int mParentId; // 父部门ID
    private boolean mIsMultiSelect; // 是否可多选
    /**
     * A non-null list from the caller is assigned, not copied. Checking and unchecking therefore
     * change the caller's own list, and that same list is passed to onFinished.
     */
    private List<Department> mChecked = new ArrayList<>(); // 已选部门列表
    /**
     * Operation name handed to Constant.queryMap for the department request.
     */
    private String mOperation;
    private OnSelectFinished mOnSelectFinished;
    /**
     * Backed by mDepartments itself, so every change is made to that list in place and then
     * announced with notifyDataSetChanged.
     */
    private BaseQuickAdapter<Department, BaseViewHolder> mAdapter;

    private List<Department> searchList = new ArrayList<>();

    public static interface OnSelectFinished {
        void onFinished(List<Department> selected);
    }

    /**
     * Passes a null operation, which the main constructor replaces with the default.
     */
    public DepartmentSelectDialog(Context context, boolean multiSelect, List<Department> checked) {
        this(context, multiSelect, checked, null);
    }

    public DepartmentSelectDialog(Context context, boolean multiSelect, List<Department> checked, String operation) {
        super(context, R.style.dialog_no_title);
        mTitle = context.getResources().getString(R.string.department);
        mIsMultiSelect = multiSelect;

        if (checked == null) {
            mChecked = new ArrayList<>();
        } else {
            mChecked = checked;
        }
        if (operation == null) {
            mOperation = "getDepartmentsByParentId";
        } else {
            mOperation = operation;
        }
        // The cast must happen before initView, which reads colors and inflates layouts through
        // activity.
        activity = (BaseActivity) context;
        getWindow().setWindowAnimations(R.style.dialogWindowAnim); //设置窗口弹出动画
        // initView must come first: initListener and initData use the views it looks up.
        initView();
        initListener();
        initData();
    }

    /**
     * Rebuilds the breadcrumb. The root entry leads to parent id 0, and each ancestor except the
     * last leads to its own id. The last entry is drawn in the plain color and cannot be clicked.
     * Example: parents [A(id 5), B(id 9)] gives root > A > B, where root loads 0, A loads 5, and B
     * does nothing.
     */
    private void drawDepartmentPath() {
        mDepartmentPath.removeAllViews();

        TextView tvRoot = getView(activity.getResources().getText(R.string.all_company).toString(), R.color.c2993D2, 0, true);
        mDepartmentPath.addView(tvRoot);
        if (mParentDepartments != null && mParentDepartments.size() > 0) {
            int size = mParentDepartments.size();
            for (int i = 0; i < size - 1; i++) {
                Department department = mParentDepartments.get(i);
                TextView tvTemp = getView("> " + department.getName(), R.color.c2993D2, department.getId(), true);
                mDepartmentPath.addView(tvTemp);
            }
            TextView textView = getView("> " + mParentDepartments.get(size - 1).getName(), R.color.c444544, 0, false);
            mDepartmentPath.addView(textView);
        } else {
            // At the top level there is no chain, so the root itself becomes the plain,
            // non-clickable current entry.
            tvRoot.setTextColor(ContextCompat.getColor(activity, R.color.c444544));
            tvRoot.setClickable(false);
        }
    }

    /**
     * Chooses between the empty placeholder and the list from the current mDepartments. It runs
     * after every fetch and every search.
     */
    private void getListEmpty() {
        if (mDepartments != null && mDepartments.size() != 0) {
            linearEmpty.setVisibility(View.GONE);
            linearContent.setVisibility(View.VISIBLE);
        } else {
            linearEmpty.setVisibility(View.VISIBLE);
            linearContent.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates one breadcrumb entry. When clickable, a tap reloads the given parentId.
     */
    private TextView getView(String name, int resourceId, final int parentId, boolean clickable) {
        TextView tvRoot = (TextView) View.inflate(activity, R.layout.department_path, null);
        tvRoot.setTextColor(ContextCompat.getColor(activity, resourceId));
        tvRoot.setText(name);
        if (clickable) {
            tvRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mParentId = parentId;
                    // The list is emptied before the request; onSuccess refills it and notifies
                    // the adapter.
                    mDepartments.clear();
                    loadData();
                }
            });
        }
        return tvRoot;
    }

    private void initData() {
        loadData();
    }

    private void initView() {
        mContentView = View.inflate(activity, R.layout.dialog_department_select, null);
        this.setContentView(mContentView);
        backImageView = mContentView.findViewById(R.id.common_left);
        TextView title = mContentView.findViewById(R.id.common_title_tv);
        over = mContentView.findViewById(R.id.common_right_tv);
        // Hidden until something is checked; each row bind re-evaluates this.
        over.setVisibility(View.GONE);
        searchEditText = mContentView.findViewById(R.id.et_search);
        cancel = mContentView.findViewById(R.id.btn_cancel);
        refreshLayout = (SmartRefreshLayout) mContentView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh and load-more are both off. The list changes only through navigation,
        // search or checking.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        mListView = (SwipeMenuRecyclerView) mContentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mListView.setLayoutManager(layoutManager);
        linearEmpty = (LinearLayout) mContentView.findViewById(R.id.linear_empty);
        linearContent = (LinearLayout) mContentView.findViewById(R.id.linear_content);
        mDepartmentPath = (LinearLayout) mContentView.findViewById(R.id.ll_department_path);
        mDepartmentPath.setVisibility(View.VISIBLE);

        linearTop = mContentView.findViewById(R.id.activity_top);
        linearTop.setBackgroundResource(activity.getBaseColor());
        cancel.setTextColor(activity.getBaseColor());

        BaseActivity.setWindowStatusBarColor(activity, activity.getBaseColor());

        title.setText(mTitle);
        backImageView.setVisibility(View.VISIBLE);

        mAdapter = new BaseQuickAdapter<Department, BaseViewHolder>(R.layout.list_item_department_select, mDepartments) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, Department department) {
                bindDepartment(baseViewHolder, department);
            }

            protected void bindDepartment(BaseViewHolder holder, final Department department) {
                holder.setText(R.id.tv_department_name, department.getName());
                holder.setVisible(R.id.iv_hasChildren, department.isHasChildren());
                // Registers the checkbox as a child view, so its taps go to the
                // OnItemChildClickListener below instead of the row listener.
                holder.addOnClickListener(R.id.image_checkbox);

                holder.setImageResource(R.id.image_checkbox, mChecked.contains(department) ? R.drawable.checkbox_selected : R.drawable.checkbox_normal);
                // Re-evaluated on every bind. notifyDataSetChanged after each check change keeps
                // this in step with mChecked.
                over.setVisibility(mChecked.size() > 0 ? View.VISIBLE : View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only departments with children can be opened; leaf rows show a toast,
                        // throttled by isFastClick.
                        if (!department.isHasChildren()) {
                            if (!ToastShow.isFastClick()) {
                                ToastShow.MidToast(activity.getString(R.string.no_sub_department));
                            }
                        } else {
                            mParentId = department.getId();
                            mDepartments.clear();
                            loadData();
                        }
                    }
                });
            }
        };

        mListView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Department department = (Department) adapter.getItem(position);

                // Multi-select toggles membership. Single-select replaces the whole list, so at
                // most one department stays checked.
                if (mIsMultiSelect) { // 多选
                    if (mChecked.contains(department)) {
                        mChecked.remove(department);
                    } else {
                        mChecked.add(department);
                    }
                } else { // 单选
                    mChecked.clear();
                    mChecked.add(department);
                }
                // Refreshes every row, because in single-select mode the previously checked row
                // must lose its mark.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Clears any query so the new level starts unfiltered; the TextWatcher also fires on this
        // change.
        searchEditText.setText("");
        Map<String, Object> map = Constant.queryMap(activity.getmUser(), mOperation);
        // The parentId is omitted at the top level, so the request has no parent filter there.
        if (mParentId != 0) {
            map.put("parentId", "" + mParentId);
        }

        GlobalAPIHome.departments(map, new HttpCallback<CallModel<List<Department>>>() {
            @Override
            public void onSuccess(CallModel<List<Department>> body) {
                mDepartments.clear();
                mTempDepartments.clear();
                // The displayed list and the search backup both receive the same response data.
                mDepartments.addAll(body.data);
                mTempDepartments.addAll(body.data);
                // Stored for drawDepartmentPath, which showDepartmentPath calls next.
                mParentDepartments = body.parents;
                getListEmpty();
                showDepartmentPath();
            }

            @Override
            public void onError(int code, CallModel<List<Department>> body) {
            }

            @Override
            public void onException(int code, Throwable t) {
            }
        });
    }

    private void showDepartmentPath() {
        mDepartmentPath.setVisibility(View.VISIBLE);
        drawDepartmentPath();
    }

    public void initListener() {
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DepartmentSelectDialog.this.dismiss();
            }
        });

        over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over mChecked itself. The dialog does not dismiss itself here.
                if (mOnSelectFinished != null) {
                    mOnSelectFinished.onFinished(mChecked);
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a trimmed, case-insensitive substring test: "sal" matches "Sales"
                // and "Presales".
                String search = s.toString().trim();
                // Before any level has loaded there is nothing to filter, so the list is left as
                // is.
                if (mTempDepartments == null || mTempDepartments.isEmpty()) {
                    return;
                }

                searchList.clear();

                for (Department department : mTempDepartments) {
                    String name = department.getName();
                    if (name.toLowerCase().contains(search.toLowerCase())) {
                        searchList.add(department);
                    }
                }

                // Replaced in place, because the adapter holds this list.
                mDepartments.clear();
                mDepartments.addAll(searchList);
                getListEmpty();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Clearing the text makes the watcher restore the full level. The button then hides itself
        // and the keyboard.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditText.clearFocus();
                searchEditText.setText("");
                cancel.setVisibility(View.GONE);
                activity.hideKeyboard(DepartmentSelectDialog.this);
            }
        });
    }

    /**
     * Optional; without it, tapping the finish label does nothing.
     */
    public void setOnSelectFinished(OnSelectFinished onSelectFinished) {
        mOnSelectFinished = onSelectFinished;
    }
}
