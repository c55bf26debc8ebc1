/*
 * Builds the "mine" tab: a grid of pending-work shortcuts with counts, a grid of frequently used
 * search modules, bill counts, time-sheet and expense entries, the avatar and a badge icon.
 * initView creates two adapters over the list fields mJobWaitItems and itemListMy, and later code
 * refills those lists in place and calls notifyDataSetChanged. initData fetches the home menus,
 * sets visibility and counts, then either loads the common modules through getCommonUsedItem or
 * hides that section. A pull to refresh and the EventBus handler rerun parts of this flow.
 * avatarImage, swipeRecycler and commonLayout are looked up only in initView, so the listeners and
 * callbacks that use them depend on it having run.
 */
package com.veltedex.views.pages;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.dynamic.DynamicActivity;
import com.veltedex.activities.mine.CommonUsedItemEditActivity;
import com.veltedex.activities.mine.ExpenseListActivity;
import com.veltedex.activities.mine.SearchListActivity;
import com.veltedex.activities.mine.SearchMenuActivity;
import com.veltedex.activities.mine.TimeSheetActivity;
import com.veltedex.activities.mine.TimeSheetWaitingApprovalActivity;
import com.veltedex.activities.person.PersonalInfoActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIHome;
import com.veltedex.fragment.BaseFragment;
import com.veltedex.model.home.JobWaitItem;
import com.veltedex.model.home.PageMine;
import com.veltedex.model.search.SearchItem;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.views.home.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MinePage extends BaseFragment {

    @BindView(R.id.recycler_common)
  RecyclerView recyclerCommon;
  @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    CircleImageView avatarImage;
    ConstraintLayout commonLayout;
    SwipeMenuRecyclerView swipeRecycler;
    /**
     * Reads mJobWaitItems by reference, so that list must be changed in place rather than
     * replaced.
     */
    public BaseQuickAdapter<JobWaitItem, BaseViewHolder> mAdapter;
    public BaseQuickAdapter<SearchItem,BaseViewHolder> commonAdapter;

    public List<JobWaitItem> mJobWaitItems = new ArrayList<>();
    @BindView(R.id.common_title_tv)
    public TextView contentTitle;
    @BindView(R.id.main_bills)
    public TextView billsText;
    @BindView(R.id.main_pendingBills)
    public TextView pendingBillsText;
    @BindView(R.id.button_edit)
    public Button buttonEdit;
    @BindView(R.id.right_image_first)
    public ImageView contentRightImageFirst;
    @BindView(R.id.right_image_second)
    public ImageView contentRightImageSecond;
    @BindView(R.id.ll_mine_time_sheet)
    public LinearLayout ll_mine_time_sheet;
    @BindView(R.id.tv_line_first)
    public TextView tv_line_first;
    @BindView(R.id.ll_wait_approve_time_sheet)
    public LinearLayout ll_wait_approve_time_sheet;
    @BindView(R.id.ll_main_expense_ist)
    public LinearLayout ll_main_expense_ist;
    @BindView(R.id.ll_wait_expense_ist)
    public LinearLayout ll_wait_expense_ist;
    @BindView(R.id.tv_line_second)
    public TextView tv_line_second;
    /**
     * Backs commonAdapter and is handed whole to the edit screen, so it too is only cleared and
     * refilled, never reassigned.
     */
    private List<SearchItem> itemListMy =new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.page_mine;
    }

    @Override
    public void initView() {
        // Every initData callback dismisses this dialog, whether the request succeeds, throws or
        // returns an error.
        mContext.showProgressDialog(true);
        contentTitle.setText(R.string.bottom_menu_mine);
        avatarImage = (CircleImageView) rootView.findViewById(R.id.common_left_icon);
        swipeRecycler = (SwipeMenuRecyclerView) rootView.findViewById(R.id.recycler_view);
        commonLayout = (ConstraintLayout) rootView.findViewById(R.id.constraintLayout);

            // contentRightImageFirst is already bound through @BindView, so the badge icon can be
            // set before the grids are built.
            checkAppBadge();

        getImage();

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        // Four columns is only the starting layout; initData swaps in a span count sized to the
        // items it receives.
        swipeRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Raw adapter type, so convert receives Object and casts it; the list must hold only
        // JobWaitItem.
        mAdapter = new BaseQuickAdapter(R.layout.grid_view_item_home,mJobWaitItems) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindItem(helper, (JobWaitItem) item);
            }

            protected void bindItem(BaseViewHolder holder, final JobWaitItem item) {
                holder.setText(R.id.btn_home_name, item.name);
                int count = item.count;
                // Count label: 150 shows "99+", 7 shows "7", and 0 or a negative count hides the
                // label.
                if (count > 99) {
                    holder.getView(R.id.btn_value).setVisibility(View.VISIBLE);
                    holder.setText(R.id.btn_value,"99+");
                } else if(count <= 0){
                    holder.getView(R.id.btn_value).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.btn_value).setVisibility(View.VISIBLE);
                    holder.setText(R.id.btn_value,""+count);
                }
                Drawable drawable = ContextCompat.getDrawable(mContext, item.getImageResId());
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                Button valueView = (Button) holder.getView(R.id.btn_home_name);
                valueView.setCompoundDrawables(null, drawable, null, null);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JobWaitItem.openItem((BaseActivity) mContext, item);
                    }
                });
            }
        };
        swipeRecycler.setAdapter(mAdapter);

        recyclerCommon.setLayoutManager(new GridLayoutManager(mContext,4));
        commonAdapter=new BaseQuickAdapter(R.layout.item_function,itemListMy) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindItem(helper, (SearchItem) item);
            }

            protected void bindItem(BaseViewHolder holder, final SearchItem item) {
                // Each cell shows the module name and icon; the operation icon used elsewhere in
                // this layout is hidden here.
                holder.setBackgroundRes(R.id.constraintLayout,R.drawable.white_gray_select);
                holder.setText(R.id.tv_name, item.name);
                holder.setImageResource(R.id.image_function, item.getImageResId());
                holder.getView(R.id.image_operation).setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, SearchListActivity.class);
                        // The tapped module is passed to SearchListActivity under the key
                        // "searchItem".
                        intent.putExtra("searchItem",item);
                        startActivity(intent);

                    }
                });
            }
        };
        recyclerCommon.setAdapter(commonAdapter);
    }

    @Override
    public void initData() {
        GlobalAPIHome.homeMenus(Constant.queryMap(mContext.getmUser(), "homeMenus"),
                new HttpCallback<PageMine>() {
                    @Override
                    public void onSuccess(PageMine model) {
                        mJobWaitItems.clear();
                        mJobWaitItems.addAll(model.data);
                        // Column choice: 5 items keep 4 columns (two rows); 3 items give 3
                        // columns, so each cell takes a third of the width; an empty list falls
                        // back to 1.
                        if (mJobWaitItems.size() > 3) {
                            swipeRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
                        } else {
                            // a grid needs at least one span
                            swipeRecycler.setLayoutManager(new GridLayoutManager(mContext, Math.max(1, mJobWaitItems.size())));
                        }
                        mAdapter.notifyDataSetChanged();

                        // The menu rows change only when both flags are present; if either is
                        // null, they keep their current visibility. Boolean.valueOf(String) is
                        // true only for "true", ignoring case.
                        if(model.hasTimeMenu!=null&&model.hasExpenseMenu!=null){
                            boolean hasTimeMenu    = Boolean.valueOf(model.hasTimeMenu);
                            boolean hasExpenseMenu = Boolean.valueOf(model.hasExpenseMenu);

                            ll_mine_time_sheet.setVisibility(hasTimeMenu? View.VISIBLE:View.GONE);
                            tv_line_first.setVisibility(hasTimeMenu? View.VISIBLE:View.GONE);
                            ll_wait_approve_time_sheet.setVisibility(hasTimeMenu? View.VISIBLE:View.GONE);

                            ll_main_expense_ist.setVisibility(hasExpenseMenu?View.VISIBLE:View.GONE);
                            ll_wait_expense_ist.setVisibility(hasExpenseMenu?View.VISIBLE:View.GONE);
                            tv_line_second.setVisibility(hasExpenseMenu?View.VISIBLE:View.GONE);
                        }

                        // Each format string is filled with its count, but text is shown only when
                        // that count is above zero; otherwise the label is cleared.
                        String tvMyText=String.format(mContext.getString(R.string.approve_not),model.bills);
                        String tvShenpiText=String.format(mContext.getString(R.string.approve_stay),model.pendingBills);

                        billsText.setText(model.bills>0?tvMyText:"");
                        pendingBillsText.setText(model.pendingBills>0?tvShenpiText:"");

                        // Boolean.valueOf yields false for a missing preference, so without this
                        // flag the common-module section is loaded; with it, the section is
                        // hidden.
                        boolean isProjectManage= Boolean.valueOf(mContext.getPreferences("canPPMEX"));
                        if(!isProjectManage){
                            getCommonUsedItem();
                        }else {
                            commonLayout.setVisibility(View.GONE);
                        }

                        // Each of the three callbacks ends the pull-to-refresh animation, so a
                        // manual refresh never stays spinning.
                        refreshLayout.finishRefresh();
                        mContext.dimissProgressDialog();
                    }

                    @Override
                    public void onException(int flag, Throwable tx) {
                        refreshLayout.finishRefresh();
                        mContext.setNetworkError();
                        mContext.dimissProgressDialog();
                    }

                    @Override
                    public void onError(int flag, PageMine model) {
                        refreshLayout.finishRefresh();
                        mContext.setDataError();
                        mContext.dimissProgressDialog();
                    }
                });
    }

    @Override
    public void initListener() {
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                mContext.startActivity(intent);
            }
        });

        contentRightImageFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DynamicActivity.class);
                startActivity(intent);
            }
        });
        contentRightImageSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, SearchMenuActivity.class);
                mContext.startActivity(i);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reruns the whole initData flow, including the common-module request
                // when it applies.
                initData();
                refreshLayout.setNoMoreData(false);
            }
        });

        buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, CommonUsedItemEditActivity.class);
                // The list is passed as a single Serializable extra under "ItemListMy".
                i.putExtra("ItemListMy", (Serializable) itemListMy);
                mContext.startActivity(i);
            }
        });
    }

    /**
     * Both memory and disk caching are disabled, so each call fetches the avatar again and a
     * changed picture shows up. The logo serves as placeholder and as error image. Nothing is
     * loaded when mUser is null.
     */
    private void getImage() {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.app_logo_round)
                .centerCrop()
                .dontAnimate()
                .error(R.mipmap.app_logo_round)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        if (mUser != null) {
            Glide.with(mContext).load(mUser.getImageUrl(mContext)).apply(options).into(avatarImage);
        }
    }

    /**
     * A missing or non-numeric "appBadge" preference makes Integer.valueOf throw; the empty catch
     * leaves count at 0, which means no dot.
     */
    public void checkAppBadge(){
        int count=0;
        try {
            count= Integer.valueOf(mContext.getPreferences("appBadge"));
        }catch (Exception e){

        }
        // The plain icon is set first, so a dot shown earlier goes away once the count drops to
        // zero.
        contentRightImageFirst.setImageResource(R.drawable.icon_dynamic_normal);
        if(count > 0){
            contentRightImageFirst.setImageResource(R.drawable.icon_dynamic_dot);
        }
    }

    /**
     * Loads every search module from the server. On the first run (flag not "1"), it picks the
     * modules of types 300, 1016, 1017 and 1018 as defaults, saves them as JSON and sets the flag.
     * On later runs, it keeps only the server modules that are in the saved list, in server order,
     * so saved modules the server no longer returns are dropped. Matching relies on SearchItem's
     * equals.
     */
    public void getCommonUsedItem(){
        GlobalAPIHome.searchMenus(Constant.queryMap(mContext.getmUser(), "allSearchModular"), new HttpCallback<CallModel<List<SearchItem>>>() {
            @Override
            public void onSuccess(CallModel<List<SearchItem>> model) {
                commonLayout.setVisibility(View.VISIBLE);
                List<SearchItem> itemList = new ArrayList<>();
                itemList.addAll(model.entries);
                if (mContext.getPreferences("key_save_common_used_first").equals("1")) {
                    itemListMy.clear();
                    Gson gson = new Gson();
                    String json = mContext.getPreferences("key_save_common_used");
                    // The anonymous TypeToken subclass captures the generic List<SearchItem> type
                    // that Gson needs to build typed elements.
                    java.lang.reflect.Type type = new TypeToken<List<SearchItem>>() {
                    }.getType();
                    List<SearchItem> listMySaved = gson.fromJson(json, type);
                    for (SearchItem searchItem : itemList) {
                        if (listMySaved.contains(searchItem)) {
                            itemListMy.add(searchItem);
                        }
                    }
                    commonAdapter.notifyDataSetChanged();
                } else {
                    itemListMy.clear();
                    for (SearchItem searchItem : itemList) {

                        // Any other type is skipped, so a response without these types leaves the
                        // default section empty.
                        switch (searchItem.type) {
                            case 300:
                            case 1016:
                            case 1017:
                            case 1018:
                                itemListMy.add(searchItem);
                                break;
                        }

                    }

                    commonAdapter.notifyDataSetChanged();
                    // The defaults are saved before the flag is set, so later runs read them
                    // through the other branch.
                    mContext.savePreferences("key_save_common_used", new Gson().toJson(itemListMy));
                    mContext.savePreferences("key_save_common_used_first", "1");
                }
            }

            @Override
            public void onException(int flag, Throwable tx) {
                // A thrown request hides the section; an error response only calls setSuccess and
                // leaves the section's visibility as it was.
                mContext.setSuccess();
                commonLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(int flag, CallModel<List<SearchItem>> model) {
                mContext.setSuccess();

            }
        });
    }

    /**
     * Runs on the main thread because each case touches views: 1200 reloads the avatar, 10 reloads
     * the common modules from preferences, 1 reruns initData and 994 rechecks the badge. Other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        switch (event.getType()){
            case 1200:
                getImage();
                break;
            case 10:
                refreshCommonUsed();
                break;
            case 1:
                initData();
                break;
            case 994:
                checkAppBadge();
                break;
        }
    }

    @OnClick(R.id.ll_wait_approve_time_sheet)
    public void waitApproveTimeSheetClicked(View v) {
        Intent i = new Intent(mContext, TimeSheetWaitingApprovalActivity.class);
        mContext.startActivity(i);
    }

    @OnClick(R.id.ll_mine_time_sheet)
    public void timeSheetClicked(View v) {
        Intent i = new Intent(mContext, TimeSheetActivity.class);
        mContext.startActivity(i);
    }

    /**
     * Unlike getCommonUsedItem, this takes the saved list as is, without checking it against the
     * server's modules.
     */
    public void refreshCommonUsed(){
        itemListMy.clear();
        Gson gson=new Gson();
        String json=mContext.getPreferences("key_save_common_used");
        java.lang.reflect.Type type=new TypeToken<List<SearchItem>>(){}.getType();
        List<SearchItem> listMySaved=gson.fromJson(json,type);
        itemListMy.addAll(listMySaved);
        commonAdapter.notifyDataSetChanged();
    }

  @OnClick(R.id.ll_main_expense_ist)
  public void mainExpenseList(View view) {
    // Both expense entries open the same activity; only the "operation" extra differs,
    // "listExpenses" here and "myExpenses" below.
    Intent intent = new Intent(mContext, ExpenseListActivity.class).putExtra("operation","listExpenses");
    mContext.startActivity(intent);
  }

  @OnClick(R.id.ll_wait_expense_ist)
  public void waitExpenseList(View view) {
    Intent intent = new Intent(mContext, ExpenseListActivity.class).putExtra("operation","myExpenses");
    mContext.startActivity(intent);
  }


}
