/*
 * Lets the user manage the list of people picked for a record and mark one of them as the primary
 * responsible person. The list arrives in the launching intent and is shown through a
 * swipe-to-delete RecyclerView. The checkbox on each row makes that user the primary one, and the
 * add button opens UserSelectActivity to pick the list again. A single ArrayList, checkedUsers, is
 * both the adapter's data and the value sent back, so every edit changes what is returned. Back
 * and the left button both finish with result code 2, putting the list and the primary user into
 * the result intent.
 */
package com.veltedex.activities.shared;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.dialog.shared.AppAlertDialog;
import com.veltedex.model.home.User;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.ToastShow;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectResponsibleActivity extends BaseActivity {

    /**
     * 返回代码
     */
    public static int resultCode = 2;
    /**
     * Filled by ButterKnife.bind in onCreate, through SelectResponsibleActivity_ViewBinding, so
     * these views are null before that call.
     */
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Renders checkedUsers itself rather than a copy, so changing that list and calling
     * notifyDataSetChanged is enough to update the rows.
     */
    private BaseQuickAdapter<User, BaseViewHolder> mAdapter;

    /**
     * When true, the last remaining user cannot be deleted, so the list never drops to empty
     * through the delete menu.
     */
    public boolean isSelect;
    private String condition = "";//标记负责人 或报告人
    /**
     * The primary user, matched to rows by user ID. It is null only when no primary is set, and
     * deletes or picker results fill it from the first list entry.
     */
    private User userLiable;
    private ArrayList<User> checkedUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_responsible);
        ButterKnife.bind(this);
        // initView must run before initListener, because initListener registers on mAdapter, which
        // is only created in initView.
        initView();
        initListener();
    }

    /**
     * Annotated so EventBus can deliver Event posts on the main thread; the body ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }

    private void initView() {
        // This list object is kept for the activity's lifetime; later code only mutates it, so the
        // adapter's reference stays valid.
        checkedUsers = (ArrayList<User>) getIntent().getSerializableExtra("checkedUsers");
        condition = getIntent().getStringExtra("condition");
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        userLiable = (User) getIntent().getSerializableExtra("userLiable");
        // A condition of "0" selects the report-person title, and any other value selects the
        // responsible-person title.
        setTitle(getString(condition.equals("0") ? R.string.report_person : R.string.responsible_details));        //设置头部标题
        rightImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_add));
        rightImage.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // swipeMenuCreator is a field initializer, so it already exists when onCreate reaches this
        // line.
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();

                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
                int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

                // Index 0 is the only item that swipeMenuCreator adds to the right-hand menu, the
                // delete item.
                if (menuPosition == 0) {// 删除。
                    new AppAlertDialog(SelectResponsibleActivity.this).builder()
                            .setTitle(getResources().getString(R.string.hint))
                            .setMessage(getResources().getString(R.string.sure_to_delete))
                            .setPositiveButton(getResources().getString(R.string.confirm_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // adapterPosition indexes checkedUsers directly, because that
                                    // list is the adapter's data.
                                    User u = checkedUsers.get(adapterPosition);
                                    // With isSelect set and one user left, the delete is refused
                                    // with a toast asking for at least one responsible person.
                                    if (isSelect && checkedUsers.size() == 1)
                                        ToastShow.MidToast(getString(R.string.selectOne) + getString(R.string.responsible_str));
                                    else {
                                        checkedUsers.remove(u);
                                        // If the deleted user was the primary one, the first
                                        // remaining user takes over. For example, with [A, B, C]
                                        // and B as primary, deleting B leaves [A, C] with A as
                                        // primary. Deleting the only user leaves the primary as
                                        // null.
                                        if (userLiable != null && u.getUserID().equals(userLiable.getUserID())) {
                                            userLiable = checkedUsers.size() == 0 ? null : checkedUsers.get(0);

                                        }
                                        checkEmpty();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            }
        });

        // Each row shows the display name, and its checkbox is ticked only for the primary user.
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_responsibile, checkedUsers) {
            @Override
            protected void convert(final BaseViewHolder holder, User user) {

                holder.setText(R.id.tv_responsible, user.getDisplayName());

                // Routes checkbox taps to the OnItemChildClickListener set in initListener,
                // instead of letting the checkbox toggle itself.
                holder.addOnClickListener(R.id.cb_ischecked);

                // Compared by user ID rather than by object, so a primary user passed in
                // separately from the list still matches its row.
                if (userLiable != null && user.getUserID().equals(userLiable.getUserID())) {
                    holder.setChecked(R.id.cb_ischecked, true);
                    holder.getView(R.id.tv_primary_name).setVisibility(View.VISIBLE);

                } else {
                    holder.setChecked(R.id.cb_ischecked, false);
                    holder.getView(R.id.tv_primary_name).setVisibility(View.GONE);
                }
            }
        });
        checkEmpty();
        setSuccess();

    }

    /**
     * 检查 数据是否为空 空则显示空布局
     */
    public void checkEmpty() {
        // The list and the empty layout are shown or hidden as a pair, and this runs again after
        // every change to the list size.
        if (checkedUsers.size() == 0) {
            showEmpty();
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            hindEmpty();
        }
    }

    public void initListener() {

        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns the current list and primary user, even if the user made no changes.
                setResult(resultCode, new Intent().putExtra("checkedUsers", checkedUsers).putExtra("userLiable", userLiable));
                finish();
            }
        });

        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker in multi-select mode with the current list, so the people
                // already chosen start checked there.
                Intent intent = new Intent(SelectResponsibleActivity.this, UserSelectActivity.class);
                intent.putExtra("title", getResources().getText(R.string.responsible_str));
                intent.putExtra("hint", getResources().getText(R.string.select_responsible));
                intent.putExtra("isMultiselect", true);
                intent.putExtra("checkedUsers", checkedUsers);
                // operation and projectId pass straight from this activity's own intent to the
                // picker, which uses them to build its user query.
                String operation = getIntent().getStringExtra("operation");
                String projectId = getIntent().getStringExtra("projectId");
                intent.putExtra("operation", operation);
                intent.putExtra("projectId", projectId);
                intent.putExtra("isSelect", isSelect);
                // onActivityResult checks only the result code, so the request code 0 is not used
                // to tell results apart.
                startActivityForResult(intent, 0);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping any row's checkbox makes that row's user the primary one, and tapping
                // the current primary keeps it. The full redraw then clears the tick and primary
                // label from the previous row.
                userLiable = (User) adapter.getItem(position);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UserSelectActivity finishes with code 1 only from its confirm button; any other code
        // leaves the list unchanged.
        if (resultCode == 1) {
            // The list is cleared and refilled in place rather than replaced, because the adapter
            // and the result intents refer to this same object.
            checkedUsers.clear();
            checkedUsers.addAll((ArrayList<User>) data.getSerializableExtra("result"));
            // An empty result clears the primary user. A non-empty result with no primary picks
            // the first entry, and an existing primary is otherwise left as it is.
            if (checkedUsers.size() == 0)
                userLiable = null;
            else if (checkedUsers.size() > 0 && userLiable == null)
                userLiable = checkedUsers.get(0);
            checkEmpty();
            mAdapter.notifyDataSetChanged();
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            // The delete button is 70dp wide and fills the row's height.
            int width = getResources().getDimensionPixelSize(R.dimen.dp70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(SelectResponsibleActivity.this)
                    .setBackground(ContextCompat.getDrawable(context, R.color.colorRed))
                    .setText(getString(R.string.delete))
                    .setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the right-hand menu gets an item, so swiping from the other side opens nothing.
            swipeRightMenu.addMenuItem(deleteItem);


        }
    };

    @Override
    public void onBackPressed() {
        // Uses the same result code and extras as the left button in initListener.
        setResult(2, new Intent().putExtra("checkedUsers", checkedUsers).putExtra("userLiable", userLiable));
        finish();
    }

    /**
     * Nothing is loaded over the network here, so reloading has nothing to do.
     */
    @Override
    public void reload() {

    }
}
