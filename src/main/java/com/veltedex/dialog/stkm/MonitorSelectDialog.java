/*
 * Lets the user walk a server-side tree of entries one level at a time, tick one or several of
 * them, and pass the ticked list to OnSelectFinished. Every load goes through loadData. It sends
 * parentID, a one-time currentID, queryType and the search text, then replaces the contents of
 * beanList, which is the list the adapter displays. Tapping a row that has children, or the ".."
 * row, changes parentID and reloads. Tapping a checkbox edits mChecked, and any edit to the search
 * box reloads the current level with the new keyword. The right toolbar text reports mChecked when
 * it is not empty.
 */
package com.veltedex.dialog.stkm;

import android.app.Dialog;
import android.content.Context;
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
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.model.more.AppSwitchTreeResult;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.utils.shared.ToastShow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MonitorSelectDialog extends Dialog {

    private View mContentView;
    private SmartRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView mListView;
    private ImageView backImageView;
    TextView titleView;
    private TextView over;
    private EditText searchEditText;
    /**
     * Ticked entries, matched with the bean's equals. Seeded from the caller's list, and this same
     * object is passed to the listener.
     */
    private List<AppSwitchTreeResult.EntriesBean> mChecked = new ArrayList<>();
    private BaseActivity dContext;
    private MonitorSelectDialog.OnSelectFinished mOnSelectFinished;
    private BaseQuickAdapter<AppSwitchTreeResult.EntriesBean, BaseViewHolder> mAdapter;
    private boolean mIsMultiSelect;
    private String mTitle;
    /**
     * Level whose children are requested. It starts at 0 and is replaced by the id of a tapped row
     * that has children or is "..".
     */
    private int parentID;
    /**
     * Id of the first preselected entry. It is sent only with the first request and then set to 0.
     */
    private int currentID;
    private int mQueryType;
    private ImageView image_clear;
    private Button cancel;
    /**
     * Whether the search box had focus at its last text change, so a reload can hand focus back
     * after the list refreshes.
     */
    private boolean hasFocus = false;
    private LinearLayout linear_empty, linear_content;

    public interface OnSelectFinished {
        void onFinished(List<AppSwitchTreeResult.EntriesBean> result);
    }

    /**
     * @param context     Context
     * @param mChecked    默认选中
     * @param queryType   查询类型
     * @see #MonitorSelectDialog(Context, boolean, List, int)
     */
    public MonitorSelectDialog(Context context, List<AppSwitchTreeResult.EntriesBean> mChecked, int queryType) {
        // Single-select form.
        this(context, false, mChecked, queryType);
    }

    /**
     * @param context        Context
     * @param isMultiSelect  是否多选
     * @param mChecked       默认选中
     * @param queryType      查询类型
     */
    public MonitorSelectDialog(Context context, boolean isMultiSelect, List<AppSwitchTreeResult.EntriesBean> mChecked, int queryType) {
        super(context, R.style.dialog_no_title);
        // Picks the title from queryType. Type 5 shows the department title but is queried as type
        // 3, and any other value leaves mTitle unset.
        switch (queryType) {
            case 2:
                mTitle = context.getResources().getString(R.string.application_combination);
                break;
            case 3:
                mTitle = context.getResources().getString(R.string.team);
                break;
            case 4:
                mTitle = context.getResources().getString(R.string.department);
                break;
            case 5:
                mTitle = context.getResources().getString(R.string.department);
                queryType = 3;
                break;
        }
        mIsMultiSelect = isMultiSelect;
        // Copies the caller's entries instead of keeping their list, so ticking does not alter the
        // caller's list. A null or empty argument leaves nothing ticked and currentID at 0.
        if (mChecked != null && mChecked.size() > 0) {
            this.mChecked.clear();
            this.mChecked.addAll(mChecked);
            currentID = this.mChecked.get(0).getId();
        }
        mQueryType = queryType;
        // The context must be a BaseActivity, or this cast throws.
        dContext = (BaseActivity) context;
        this.getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        // The order matters. initView reads mTitle and hands beanList to the adapter; its field
        // initializer has already run before this constructor body. loadData reads searchEditText,
        // so it must come after initView.
        initView();
        initListener();
        initData();
    }

    /**
     * Shows the empty panel when the loaded level has no rows and the list panel otherwise, then
     * refreshes the rows.
     */
    private void getListEmpty() {
        if (beanList == null || beanList.size() == 0) {
            linear_empty.setVisibility(View.VISIBLE);
            linear_content.setVisibility(View.GONE);
        } else {
            linear_empty.setVisibility(View.GONE);
            linear_content.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }


    private void initData() {
        loadData();
    }

    private void initView() {
        mContentView = View.inflate(dContext, R.layout.dialog_department_select, null);
        super.setContentView(mContentView);

        backImageView = mContentView.findViewById(R.id.common_left);
        titleView = mContentView.findViewById(R.id.common_title_tv);
        over = mContentView.findViewById(R.id.common_right_tv);
        searchEditText = mContentView.findViewById(R.id.et_search);
        image_clear = mContentView.findViewById(R.id.image_clear);
        cancel = mContentView.findViewById(R.id.btn_cancel);
        refreshLayout = mContentView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh and load-more are both off, so reloads come only from navigation and
        // search.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        mListView = (SwipeMenuRecyclerView) mContentView.findViewById(R.id.recycler_view);
        mListView.setLayoutManager(new LinearLayoutManager(dContext));
        linear_empty = mContentView.findViewById(R.id.linear_empty);
        linear_content = mContentView.findViewById(R.id.linear_content);


        titleView.setText(mTitle);

        over.setVisibility(View.VISIBLE);
        backImageView.setVisibility(View.VISIBLE);

        // The adapter keeps a reference to beanList, so loadData refills that same list rather
        // than assigning a new one.
        mListView.setAdapter(mAdapter = new BaseQuickAdapter<AppSwitchTreeResult.EntriesBean, BaseViewHolder>(R.layout.list_item_department_select, beanList) {

            @Override
            protected void convert(BaseViewHolder holder, AppSwitchTreeResult.EntriesBean entriesBean) {
                bindEntryItem(holder, entriesBean);
            }

            protected void bindEntryItem(final BaseViewHolder holder, final AppSwitchTreeResult.EntriesBean entry) {

                // The arrow marks rows that can be opened; the ".." row never shows it, even when
                // it reports children.
                if (entry.isHashChild() && !entry.getName().equals("..")) {
                    holder.getView(R.id.iv_hasChildren).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_hasChildren).setVisibility(View.GONE);
                }

                // The right toolbar text is shown or hidden on every row bind, depending on
                // whether anything is ticked.
                over.setVisibility(mChecked.size() > 0 ? View.VISIBLE : View.GONE);
                holder.setText(R.id.tv_department_name, entry.getName());
                // ".." rows, and rows the server marks as not selectable, get the disabled
                // checkbox image.
                if (entry.getName().equals("..") || !entry.isCanSelect()) {
                    holder.setImageResource(R.id.image_checkbox, R.drawable.checkbox_select_cannot);
                    holder.getView(R.id.image_checkbox).setClickable(false);
                } else {
                    holder.setImageResource(R.id.image_checkbox, mChecked.contains(entry) ? R.drawable.checkbox_selected : R.drawable.checkbox_normal);
                    holder.getView(R.id.image_checkbox).setClickable(true);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows with children, and "..", navigate: their id becomes parentID and
                        // the level reloads with the current search text as keyword. Leaf rows
                        // only show a "no sub-level" toast, which is suppressed on rapid repeat
                        // taps.
                        if (entry.getName().equals("..") || entry.isHashChild()) {
                            parentID = entry.getId();
                            loadData();
                        } else if (!entry.isHashChild()) {
                            int msgType = mQueryType == 2 ? R.string.no_sub_combination : R.string.no_sub_department;
                            if (!ToastShow.isFastClick()) {
                                ToastShow.MidToast(dContext.getString(msgType));
                            }
                        }
                    }
                });
                // Sends taps on the checkbox to the adapter's child-click listener below, not to
                // the row's navigation listener.
                holder.addOnClickListener(R.id.image_checkbox);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                AppSwitchTreeResult.EntriesBean entry = (AppSwitchTreeResult.EntriesBean) adapter.getItem(position);
                // Multi-select adds or removes the entry. Single-select removes it if already
                // ticked, otherwise replaces any previous tick. Example in single mode: with A
                // ticked, tapping B leaves [B], and tapping B again leaves []. Entries that cannot
                // be selected only show the permission toast.
                if (entry.isCanSelect()) {
                    if (mIsMultiSelect) {
                        if (!mChecked.contains(entry)) {
                            mChecked.add(entry);
                        } else {
                            mChecked.remove(entry);
                        }
                    } else {
                        if (mChecked.contains(entry)) {
                            mChecked.remove(entry);
                        } else {
                            mChecked.clear();
                            mChecked.add(entry);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastShow.MidToast(R.string.permission);
                }
            }
        });

    }

    private List<AppSwitchTreeResult.EntriesBean> beanList = new ArrayList<>();

    private void loadData() {
        // All parameters are sent as strings. keyword is the raw search text, so an empty box
        // sends an empty keyword.
        Map params = Constant.queryMap(MyUtils.get_currentUserInfo(dContext), "treeBeans");
        params.put("parentID", "" + parentID);
        params.put("currentID", "" + currentID);
        params.put("queryType", "" + mQueryType);
        params.put("keyword", "" + searchEditText.getText().toString());

        // Set to 0 right after being copied into params, so only the constructor's first request
        // carries the preselected id.
        currentID = 0;
        GlobalAPIApplication.getTreeBeans(params, new HttpCallback<AppSwitchTreeResult>() {

            @Override
            public void onSuccess(AppSwitchTreeResult result) {
                // Restores focus to the search box when hasFocus, recorded at the last text
                // change, is true.
                if (hasFocus) {
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                }
                // Replaces the level's rows in place, then switches between the empty and list
                // panels.
                beanList.clear();
                beanList.addAll(result.getEntries());
                getListEmpty();
            }

            @Override
            public void onException(int code, Throwable error) {
            }

            @Override
            public void onError(int code, AppSwitchTreeResult content) {

            }
        });
    }

    public void initListener() {
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the live mChecked list. With no listener or nothing ticked, a toast asks
                // the user to pick, suppressed on rapid repeat taps. The dialog is not dismissed
                // here.
                if (mOnSelectFinished != null && mChecked.size() > 0) {
                    mOnSelectFinished.onFinished(mChecked);
                } else {
                    int msgType = mQueryType == 2 ? R.string.no_select_combination : R.string.no_select_department;
                    if (!ToastShow.isFastClick())
                        ToastShow.MidToast(dContext.getString(msgType));
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change records focus and reloads the current level with the new
                // keyword, so every edit sends one request.
                hasFocus = searchEditText.hasFocus();
                initData();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared before the text, so the reload fired by setText records
                // hasFocus as false and does not pull focus back.
                searchEditText.clearFocus();
                searchEditText.setText("");
                cancel.setVisibility(View.GONE);
                dContext.hideKeyboard(MonitorSelectDialog.this);
            }
        });
    }

    /**
     * The right toolbar text can report a selection only after this is set.
     */
    public void setOnSelectFinished(MonitorSelectDialog.OnSelectFinished onSelectFinished) {
        mOnSelectFinished = onSelectFinished;
    }

}
