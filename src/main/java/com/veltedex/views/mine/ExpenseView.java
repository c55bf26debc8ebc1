/*
 * Displays a list of expense entries with their summed total. The adapter, the total calculation
 * and the dialog callbacks all share one expense list, and each change to it is followed by
 * refreshRMB. refreshRMB recomputes the total and rebinds every row. In edit mode, rows can be
 * swiped to delete after a confirmation, tapped to edit in ExpenseDetailedDialog, or added with a
 * button. Ids of deleted entries are collected for the caller through getExpenseId.
 */
package com.veltedex.views.mine;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.dialog.mine.ExpenseDetailedDialog;
import com.veltedex.dialog.shared.AppAlertDialog;
import com.veltedex.model.home.ActionExpense;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.utils.shared.DensityUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExpenseView extends FrameLayout {
    private Context mContext;
    private TextView expense_rmb;
    private SwipeMenuRecyclerView recyclerView;
    /**
     * Position of the row being edited in the dialog, or -1 when the dialog adds a new entry. The
     * row click and the add button set it just before calling showDialog.
     */
    private int index = -1;
    /**
     * Row number printed before each name. refreshRMB resets it to 1 before rebinding, and each
     * bind uses it and then increments it, so rows bound in order read 1., 2., 3.
     */
    private int count = 1;
    double totalAmount = 0;
    List<ActionExpense> expenseList;
    /**
     * Ids of entries deleted through the swipe menu; the list stays null until the first deletion.
     */
    private List<String> expenseId;
    private Button addDetailed;
    private BaseQuickAdapter<ActionExpense, BaseViewHolder> mAdapter;
    private boolean isEditExpense = false;
    /**
     * Adds a single red delete item, sized by the dp70 dimension, to the right-side swipe menu.
     * init installs this creator only in edit mode, so read-only lists have no swipe menu.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackground(ContextCompat.getDrawable(mContext, R.color.colorRed))
                    .setText(mContext.getString(R.string.delete))
                    .setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
    public boolean showAddress;

    public ExpenseView(Context context, List<ActionExpense> expenseModelList, boolean isEditExpense, boolean showAddress) {
        super(context);
        this.mContext = context;
        // The caller's list is kept, not copied, so additions, edits and deletions here change
        // that list directly.
        this.expenseList = expenseModelList;
        this.isEditExpense = isEditExpense;
        this.showAddress = showAddress;
        // amountFormat must be set before init, because init calls refreshRMB, which formats the
        // total.
        amountFormat = new DecimalFormat("#0.00");
        init();
    }


    DecimalFormat amountFormat;

    /**
     * Sums the parsed amounts and skips null or empty ones: amounts "12.5", "" and "3" give 15.5,
     * shown as "￥ 15.50". A non-numeric amount makes parseDouble throw NumberFormatException. The
     * list's minimum height is set to 100dp per entry.
     */
    private void refreshRMB() {
        totalAmount = 0;
        for (ActionExpense expense : expenseList) {
            if (null != expense.amount && expense.amount.length() > 0)
                totalAmount += Double.parseDouble(expense.amount);

        }
        expense_rmb.setText("￥ " + amountFormat.format(totalAmount));
        recyclerView.setMinimumHeight(DensityUtil.dip2px(mContext, 100) * expenseList.size());
        count = 1;
        mAdapter.notifyDataSetChanged();
    }

    private void showDialog(ActionExpense model) {
        ExpenseDetailedDialog dialog = new ExpenseDetailedDialog(mContext, model, isEditExpense, showAddress);
        dialog.setOnSelectFinished(new ExpenseDetailedDialog.OnSelectFinished() {
            @Override
            public void onFinished(ActionExpense expense) {
                // When index is set, the entry at that position is removed and the dialog's result
                // is inserted in its place. When index is -1, the result is appended.
                if (index > -1) {
                    expenseList.remove(index);
                    expenseList.add(index, expense);
                } else {
                    expenseList.add(expense);
                }
                refreshRMB();
            }
        });
        dialog.show();
    }

    /**
     * Returns the same list the adapter shows, including every edit made in this view.
     */
    public List<ActionExpense> getActionExpenses() {
        return expenseList;
    }

    /**
     * Returns null when nothing has been deleted.
     */
    public List<String> getExpenseId() {
        return expenseId;
    }

    /**
     * 初始化布局
     */
    public void init() {
        View view = View.inflate(mContext, R.layout.expense_view, null);
        addView(view);
        expense_rmb = (TextView) view.findViewById(R.id.expense_rmb);

        // A null list from the constructor is replaced here with an empty one, which
        // getActionExpenses then returns.
        if (null == expenseList) {
            expenseList = new ArrayList<>();
        }
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (isEditExpense) {
            recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        }
        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                menuBridge.getDirection();
                // Captured when the menu item is tapped. The confirm handler later uses it to pick
                // the entry to delete.
                final int adapterPosition = menuBridge.getAdapterPosition();
                // The right menu holds only the delete item, so position 0 is that item.
                if (menuBridge.getPosition() == 0) {// 点击删除按钮。
                    new AppAlertDialog(mContext).builder()
                            .setTitle(getResources().getString(R.string.hint))
                            .setMessage(getResources().getString(R.string.sure_to_delete))
                            .setPositiveButton(getResources().getString(R.string.confirm_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActionExpense expense = expenseList.get(adapterPosition);
                                    if (expenseId == null) {
                                        expenseId = new ArrayList<>();
                                    }
                                    // The id is recorded before the entry leaves the list, so the
                                    // caller can still learn which entries were removed.
                                    expenseId.add(expense.id);
                                    expenseList.remove(adapterPosition);
                                    refreshRMB();
                                }
                            }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            }
        });

        mAdapter = new BaseQuickAdapter<ActionExpense, BaseViewHolder>(R.layout.item_expense_detail, expenseList) {
            @Override
            protected void convert(BaseViewHolder helper, ActionExpense item) {
                convertItem(helper, item);
            }

            protected void convertItem(final BaseViewHolder holder, final ActionExpense expense) {
                holder.setText(R.id.tv_name, (count++) + ".  " + expense.name);
                // An empty amount shows ￥0.00. Otherwise the amount is parsed and formatted to two
                // decimals: "7.5" shows ￥7.50.
                holder.setText(R.id.tv_money, (!TextUtils.isEmpty(expense.amount) ? ("￥" + amountFormat.format(Double.parseDouble(expense.amount))) : "￥0.00"));
                if (!isEditExpense) {
                    TextView tv_money = holder.getView(R.id.tv_money);
                    // In read-only mode the money text loses its compound drawables.
                    tv_money.setCompoundDrawables(null, null, null, null);
                }
                holder.setText(R.id.tv_type, expense.expenseTypeName);
                // With showAddress on and an address present, the description is the address, two
                // spaces, then the end date; otherwise it is only the date.
                String timeStr = (showAddress ? (TextUtils.isEmpty(expense.address) ? "" : (expense.address + "  ")) : "") + DateUtils.dateToString(expense.endTime);
                holder.setText(R.id.tv_des, timeStr);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEditExpense) {
                            // The position is read from the holder at tap time and kept in index,
                            // so the dialog result replaces this entry.
                            index = holder.getAdapterPosition();
                            showDialog(expense);
                        }
                    }
                });
            }
        };

        recyclerView.setAdapter(mAdapter);

        // Computes the first total and binds the rows; this needs mAdapter, which is assigned just
        // above.
        refreshRMB();

        if (isEditExpense) {
            LinearLayout linearAdd = (LinearLayout) view.findViewById(R.id.linear_Add);
            linearAdd.setVisibility(VISIBLE);
            addDetailed = (Button) view.findViewById(R.id.addDetailed);
            addDetailed.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting index to -1 makes the dialog result an addition, not a replacement
                    // of the last edited row.
                    index = -1;
                    showDialog(null);
                }
            });
        }
    }
}
