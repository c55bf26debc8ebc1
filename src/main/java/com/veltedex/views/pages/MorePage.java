/*
 * Shows the application menu page: a vertical list of application groups, each with a three-column
 * grid of menu buttons, loaded by a server request and reloaded by pull-to-refresh. initView
 * configures the refresh layout and installs the outer adapter over applicationEntries. initData
 * refills that list from the reply, and initListener ties refreshing to initData. Each grid button
 * opens an activity chosen by the menu item's id, switches a tab in the hosting MainActivity, or
 * shows a no-permission toast. For the two tab ids the context is cast to MainActivity, so the
 * page must be hosted there for those taps.
 */
package com.veltedex.views.pages;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.activities.more.etalm.ALMHomeActivity;
import com.veltedex.activities.more.etkm.ETKMFeedBackActivity;
import com.veltedex.activities.more.etkm.ETKMKnowledgeActivity;
import com.veltedex.activities.more.etkm.ETKMProjectDocsActivity;
import com.veltedex.activities.more.etsrm.SupplierListActivity;
import com.veltedex.activities.project.ProjectDetailsActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.fragment.BaseFragment;
import com.veltedex.model.more.ApplicationEntriesBean;
import com.veltedex.model.shared.VelteDexType;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.MenusItem;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.ToastShow;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MorePage extends BaseFragment {

    /**
     * Backing list handed to the outer adapter; onSuccess clears and refills it in place, so the
     * adapter keeps the same list instance.
     */
    List<ApplicationEntriesBean> applicationEntries = new ArrayList<ApplicationEntriesBean>();
    List<MenusItem> menus;

    @BindView(R.id.common_left)
    public ImageView contentLeft;
    @BindView(R.id.common_title_tv)
    public TextView contentTitle;
    @BindView(R.id.common_right_image)
    public ImageView contentRightImage;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    private BaseQuickAdapter<ApplicationEntriesBean, BaseViewHolder> mAdapter;
    private BaseQuickAdapter<MenusItem, BaseViewHolder> dAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.page_more;
    }

    @Override
    public void initView() {
        contentLeft.setVisibility(View.GONE);
        // 通过title 来标题希望显示的标题
        contentTitle.setText(R.string.bottom_menu_more);

        // Only pull-to-refresh is on; each refresh replaces the whole list in initData, so there
        // is no further page to load.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Every time a row is bound, it shows the group name and gets a fresh 3-column
        // GridLayoutManager and a fresh inner adapter over that group's menus, so a recycled row
        // view never shows the previous group's items.
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<ApplicationEntriesBean, BaseViewHolder>(R.layout.page_application_item, applicationEntries) {
            @Override
            protected void convert(BaseViewHolder helper, ApplicationEntriesBean item) {
                helper.setText(R.id.textName, item.getName());
                menus = item.getMenus();
                RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerView.setAdapter(dAdapter = new BaseQuickAdapter<MenusItem, BaseViewHolder>
                        (R.layout.grid_view_item_project, item.getMenus()) {
                    @Override
                    protected void convert(BaseViewHolder helper, MenusItem item) {
                        convertMenu(helper,item);
                    }

                    private void convertMenu(BaseViewHolder helper, final MenusItem item) {
                        Button text = helper.getView(R.id.btn_home_name);
                        text.setText(item.name);
                        // Icons are looked up by a name built from the id; for example, id 10
                        // gives "application10". A result of 0 means no resource, and the button
                        // then has no top icon.
                        String imageName = "application" + item.id;

                        int drawableId = Constant.imageNameField(imageName);
                        if(drawableId != 0){
                            Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
                            // Bounds come from the drawable's minimum size because
                            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws
                            // nothing without bounds.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            text.setCompoundDrawables(null, drawable, null, null);
                        }

                        // The listener captures this cell's final item, so each grid cell acts on
                        // its own id.
                        helper.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = null;
                                // Ids with no case leave intent null and show the no-permission
                                // toast. Ids 5 and 6 switch tabs in MainActivity without an intent.
                                switch (item.id){
                                    case 1:{
                                        intent = new Intent(mContext, ProjectDetailsActivity.class);
                                        intent.putExtra("queryType", 1);
                                    }break;
                                    case 2:{
                                        intent = new Intent(mContext, ETKMKnowledgeActivity.class);
                                        // The shared type is set before the activity starts: ids 2
                                        // to 4 set 4, id 10 sets 2, id 11 sets 1, and ids 1, 5 and
                                        // 6 leave it unchanged.
                                        VelteDexType.setVelteDexType(4);
                                    }break;
                                    case 3:{
                                        intent = new Intent(mContext, ETKMProjectDocsActivity.class);
                                        VelteDexType.setVelteDexType(4);
                                    }break;
                                    case 4:{
                                        intent = new Intent(mContext, ETKMFeedBackActivity.class);
                                        VelteDexType.setVelteDexType(4);
                                    }break;
                                    // Returns instead of breaking so the toast below is not shown
                                    // after the tab switch; the cast requires the fragment's
                                    // context to be a MainActivity.
                                    case 5:{
                                        ((MainActivity) mContext).setProjectClick();
                                    }return;
                                    case 6:{
                                        ((MainActivity) mContext).setTeamClick();
                                    }return;
                                    case 10:{
                                        intent = new Intent(mContext, SupplierListActivity.class);
                                        VelteDexType.setVelteDexType(2);
                                    }break;
                                    case 11:{
                                        intent = new Intent(mContext, ALMHomeActivity.class);
                                        VelteDexType.setVelteDexType(1);
                                    }break;
                                    default:{break;}
                                }


                                if(intent != null)
                                    mContext.startActivity(intent);
                                else
                                    ToastShow.MidToast(R.string.no_permission);
                            }
                        });

                    }
                });

            }
        });

    }

    @Override
    public void initData() {
        String applicationMenus = "applicationMenus";
        // The query map is built from the current user and the "applicationMenus" key. All three
        // outcomes stop both the refresh and load-more animations and close the progress dialog,
        // so the layout never stays stuck refreshing.
        GlobalAPIApplication.applicationMenus(Constant.queryMap(mContext.getmUser(),applicationMenus), new HttpCallback<CallModel<List<ApplicationEntriesBean>>>(){

            @Override
            public void onException(int code, Throwable throwable) {
                // On an exception or error the list is left untouched, so the previously loaded
                // menus stay on screen.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                mContext.dimissProgressDialog();
            }

            @Override
            public void onSuccess(CallModel<List<ApplicationEntriesBean>> callModel) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                applicationEntries.clear();
                // The reply's entries must be non-null, because addAll throws on null after the
                // list has already been cleared.
                applicationEntries.addAll(callModel.entries);
                mAdapter.notifyDataSetChanged();
                // The progress dialog is closed here and also on an exception or an error.
                mContext.dimissProgressDialog();
            }

            @Override
            public void onError(int code, CallModel<List<ApplicationEntriesBean>> listCallModel) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                mContext.dimissProgressDialog();
            }
        });
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The dialog is shown before the request, and any reply closes it.
                mContext.showProgressDialog(true);
                initData();
                // Resets the layout's no-more-data flag while the new request is in flight.
                refreshLayout.setNoMoreData(false);
            }
        });
    }

    /**
     * Receives Event posts on the main thread while the fragment is registered with EventBus; the
     * body is empty, so a posted Event changes nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }
}
