/*
 * Shows a two-level list of expense types and lets the user pick one child type. The constructor
 * runs initView, initListener and initData in that order. The views and adapter must exist before
 * listeners are attached and before the network callback refreshes the adapter. initData loads the
 * flat type list for the current user, and getTreeData groups it into treeData, which the adapter
 * renders. eType holds the current selection: the caller seeds it, child clicks change it, and it
 * is returned through OnSelectFinished when complete is tapped.
 */
package com.veltedex.dialog.mine;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.model.mine.ExpenseType;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpenseTypeDialog extends Dialog {
    private BaseActivity mContext;

    /**
     * Flat list from the last successful request; getTreeData rebuilds treeData from it.
     */
    private List<ExpenseType> expenseTypeList = new ArrayList<>();

    /**
     * One single-entry map per parent type: the key is the parent and the value its children. Code
     * reads each entry with iterator().next(), which relies on every map holding exactly one
     * entry.
     */
    protected List<Map<ExpenseType, List<ExpenseType>>> treeData = new ArrayList<>();

    @BindView(R.id.common_right_tv)
    TextView contextRight;

    @BindView(R.id.common_left)
    ImageView contextLeft;

    @BindView(R.id.common_title_tv)
    TextView title;

    @BindView(R.id.lv_expandable_list_view)
    ExpandableListView mListView;

    private View mContentView;

    protected ExpandableAdapter adapter;

    /**
     * Current selection. getChildView compares it by id, so an ExpenseType built by the caller
     * with a matching id still shows as checked.
     */
    private ExpenseType eType;

    private OnSelectFinished mOnSelectFinished;


    public ExpenseTypeDialog(@NonNull Context context) {
        super(context);
    }

    public ExpenseTypeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The context is cast to BaseActivity, so it must be one.
     */
    public ExpenseTypeDialog(Context context,ExpenseType eType) {
        this(context, R.style.dialog_no_title);
        mContext = (BaseActivity) context;
        this.eType = eType;
        initDialog();
    }


    /**
     * Types with parentID 0 become groups in list order. Then each type joins the first group
     * whose key id equals its parentID and takes that group's name as parentName. For example,
     * A(id 1, parent 0), B(id 5, parent 1) and C(id 8, parent 3) give one group A holding B, with
     * B.parentName set to A's name. C matches no group and is not shown.
     */
    public void getTreeData() {
        // 清空原list
        treeData.clear();

        // 生成父级
        for (ExpenseType eType : expenseTypeList) {
            // 父节点
            if (eType.parentID == 0) {
                Map<ExpenseType, List<ExpenseType>> itemData1 = new HashMap<>();
                itemData1.put(eType, new ArrayList<ExpenseType>());
                treeData.add(itemData1);
            }
        }
        // 将子节点归入父级
        for (ExpenseType eType : expenseTypeList) {
            for (Map<ExpenseType, List<ExpenseType>> item : treeData) {
                if (item.keySet().iterator().next().id == eType.parentID) {
                    item.values().iterator().next().add(eType);
                    eType.parentName = item.keySet().iterator().next().name;
                    break;
                }
            }
        }
        // Must run after initView has created the adapter.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the query from the logged-in user and the expenseType key. On success the list is
     * replaced and the tree rebuilt; onException and onError change nothing, leaving the previous
     * tree.
     */
    public void initData() {
        GlobalAPIMine.getExpenseTypeList(Constant.queryMap(mContext.getmUser(), "expenseType"),
                new HttpCallback<CallModel<List<ExpenseType>>>() {

            @Override
            public void onSuccess(CallModel<List<ExpenseType>> result) {
                mContext.setSuccess();
                expenseTypeList.clear();
                expenseTypeList.addAll(result.data);

                getTreeData();
            }

            @Override
            public void onException(int code, Throwable e) {

            }

            @Override
            public void onError(int code, CallModel<List<ExpenseType>> result) {

            }
        });
    }

    public void initDialog() {
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        initView();
        initListener();
        initData();
    }

    public void initListener() {
        contextLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contextRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Completing needs a selection, either the one passed in or a clicked child.
                // Without one, a toast asks for it and the dialog stays open.
                if (eType != null) {
                    mOnSelectFinished.onFinished(eType);
                    dismiss();
                } else {
                    ToastShow.MidToast(R.string.select_expense_type);
                }
            }
        });

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Only children are selectable. The clicked child becomes eType, and the refresh
                // redraws the checkboxes so only that one is checked. Returning false leaves the
                // click unconsumed.
                List<ExpenseType> clist = treeData.get(groupPosition).values().iterator().next();
                eType = clist.get(childPosition);

                adapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    public void initView() {
        mContentView = View.inflate(mContext, R.layout.dialog_expense_type_select, null);
        super.setContentView(mContentView);

        // Binds the annotated fields through ExpenseTypeDialog_ViewBinding; those fields are null
        // before this line.
        ButterKnife.bind(this,mContentView);

        title.setText(R.string.ex_type);
        contextRight.setText(R.string.complete);
        contextRight.setVisibility(View.VISIBLE);

        adapter = new ExpandableAdapter();
        mListView.setAdapter(adapter);
    }

    public interface OnSelectFinished {
        public void onFinished(ExpenseType region);
    }

    public void setOnSelectFinished(OnSelectFinished mOnSelectFinished) {
        this.mOnSelectFinished = mOnSelectFinished;
    }

    /**
     * Reads treeData directly, so it must be refreshed with notifyDataSetChanged after treeData
     * changes. Group ids are positions, and ids are not stable.
     */
    class ExpandableAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return treeData == null ? null : treeData.get(groupPosition).values().size();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled convertView carries its ViewHolder as its tag. Children use the name and
            // checkBox fields, groups the name and imageView.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.list_item_checkbox, null);

                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_checkbox);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            List<ExpenseType> cList = treeData.get(groupPosition).values().iterator().next();
            ExpenseType child = cList.get(childPosition);

            holder.name.setText(child.name);

            // Matches by id. With no selection every box is cleared, which also resets recycled
            // rows.
            if (eType != null) {
                holder.checkBox.setChecked(eType.id == child.id);
            } else {
                holder.checkBox.setChecked(false);
            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return treeData == null ? 0 : treeData.get(groupPosition).values().iterator().next().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return treeData == null ? null : treeData.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return treeData == null ? 0 : treeData.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.list_item_expandable_group, null);

                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ExpenseType eT = treeData.get(groupPosition).keySet().iterator().next();
            holder.name.setText(eT.name);

            // The arrow points up for an expanded group and down otherwise.
            if (isExpanded) {
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.arrow_up_ppm));
            } else {
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.arrow_down_gray));
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ViewHolder {
            public TextView name;
            public CheckBox checkBox;
            public ImageView imageView;
        }
    }

}
