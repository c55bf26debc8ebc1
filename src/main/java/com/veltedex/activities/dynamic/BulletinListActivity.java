/*
 * Shows the user's bulletins as a paged list with pull-to-refresh, load-more, swipe-to-delete, a
 * tap that opens the detail screen, and a title-bar button that starts creating a bulletin.
 * getBulletinList is the single loader: a refresh replaces the list from the first page, and a
 * load-more appends the page that currentPage already points to. bulletinList is the adapter's own
 * backing list, so every callback edits it in place and then calls notifyDataSetChanged. pageInfo
 * and topRange are kept from the last successful load: pageInfo decides whether load-more fetches
 * anything, and topRange is passed on to the detail screen. onCreate must bind views before
 * initView and initListener use them, and only then request the first page.
 */
package com.veltedex.activities.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIDynamic;
import com.veltedex.dialog.shared.AppAlertDialog;
import com.veltedex.model.dynamic.Bulletin;
import com.veltedex.model.dynamic.BulletinListResult;
import com.veltedex.model.dynamic.TemplateResult;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.utils.shared.ToastShow;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BulletinListActivity extends BaseActivity {

    /**
     * The adapter is built on this same list object, so adding, clearing or removing here is what
     * the rows show after notifyDataSetChanged.
     */
    private List<Bulletin> bulletinList = new ArrayList<>();
    private BaseQuickAdapter<Bulletin, BaseViewHolder> mAdapter;
    private SwipeMenuCreator swipeMenuCreator;
    private SwipeMenuItemClickListener swipeMenuItemClickListener;
    private PageInfo pageInfo;
    /**
     * Page number of the last page requested. Load-more raises it before its request and the
     * failure callbacks lower it again; a successful refresh resets it to Constant.startPage.
     */
    private int currentPage = Constant.startPage;
    @BindView(R.id.refreshLayout)
    com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.linear_content)
    LinearLayout linear_content;
    @BindView(R.id.linear_empty)
    LinearLayout linear_empty;
    /**
     * Copied from the last successful list response and attached to the intent when a row is
     * tapped.
     */
    private int[] topRange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bulletin_list);
        // Binding has to run before initView and initListener, because both read refreshLayout and
        // mRecyclerView.
        ButterKnife.bind(this);
        initView();
        initListener();
        getBulletinList(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once this field is null, a success callback that arrives after destruction returns
        // before it touches the list.
        bulletinList.clear();
        bulletinList = null;
    }

    /**
     * 刷新公告列表
     *
     * @param refresh
     */
    private void getBulletinList(final Boolean refresh) {
        Map map = Constant.queryMap(getmUser(), "bulletinList");
        // For a refresh the first page is requested whatever currentPage holds. For a load-more
        // currentPage has already been raised by the listener, so with startPage 1 and two pages
        // loaded this asks for page 3.
        map.put("currentPage", refresh ? Constant.startPage : (currentPage + ""));
        map.put("isNew", "false");

        GlobalAPIDynamic.getBulletinList(map, new HttpCallback<BulletinListResult>() {
            @Override
            public void onError(int code, BulletinListResult callModel) {
                // Only a load-more raised currentPage, so only a load-more is undone here. Undoing
                // it after a refresh would push the counter below the page that is actually shown.
                if (!refresh) {
                    currentPage--;
                }
                // Both indicators are stopped because this callback does not track whether a
                // refresh or a load-more started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onException(int code, Throwable t) {
                if (!refresh) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onSuccess(BulletinListResult callModel) {
                if (bulletinList == null) {
                    return;
                }
                // A refresh clears the list before the new page is appended. With pages 1 to 3
                // shown, a pull-to-refresh leaves only page 1's items.
                if (refresh) {
                    currentPage = Constant.startPage;
                    bulletinList.clear();
                }
                pageInfo = callModel.pageInfo;
                topRange = callModel.topRange;
                // The server's canNew flag shows or hides the add button on every successful load.
                rightImage.setVisibility(callModel.canNew ? View.VISIBLE : View.GONE);
                bulletinList.addAll(callModel.data);
                // The empty view depends on the whole accumulated list, not on this page. A
                // load-more that returns no items still shows the content view if earlier pages
                // had items.
                if (bulletinList.size() == 0) {
                    linear_content.setVisibility(View.GONE);
                    linear_empty.setVisibility(View.VISIBLE);
                } else {
                    linear_content.setVisibility(View.VISIBLE);
                    linear_empty.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }
        });
    }

    /**
     * Created on first call and then reused. Every row gets the same right-side menu with a single
     * red delete item, so menu index 0 always means delete.
     */
    private SwipeMenuCreator getSwipeMenuCreator() {
        if (swipeMenuCreator == null) {
            swipeMenuCreator = new SwipeMenuCreator() {
                @Override
                public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                    SwipeMenuItem delete = new SwipeMenuItem(BulletinListActivity.this);
                    delete.setBackground(R.color.colorRed);
                    delete.setWidth((int) getResources().getDimension(R.dimen.side_slip_view_width));
                    delete.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    delete.setText(R.string.delete);
                    delete.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                    rightMenu.addMenuItem(delete);
                }
            };
        }
        return swipeMenuCreator;
    }

    /**
     * Created once, like the menu creator. Closing the menu first means it does not stay open
     * behind the confirmation dialog.
     */
    private SwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        if (swipeMenuItemClickListener == null) {
            swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
                @Override
                public void onItemClick(SwipeMenuBridge menuBridge) {
                    menuBridge.closeMenu();
                    menuBridge.getDirection();
                    // The bulletin is taken before the dialog opens, so a reload in between does
                    // not change which one is confirmed.
                    final int position = menuBridge.getAdapterPosition();
                    final Bulletin tapped = bulletinList.get(position);
                    // getPosition is the index of the item inside the swipe menu, not the row.
                    // Index 0 is the delete item added by the creator.
                    switch (menuBridge.getPosition()) {
                        case 0:
                            new AppAlertDialog(BulletinListActivity.this).builder()
                                    .setTitle(getResources().getString(R.string.hint))
                                    .setMessage(getResources().getString(R.string.sure_to_delete))
                                    .setPositiveButton(getResources().getString(R.string.confirm_str), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bulletin item = tapped;
                                            // The delete permission is checked only after the user
                                            // confirms. Without permission a toast is shown and no
                                            // request is sent.
                                            if (item.isCanDelete()) {
                                                removeMessage(item);
                                            } else {
                                                ToastShow.MidToast(R.string.no_permission);
                                            }
                                        }
                                    })
                                    .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    })
                                    .show();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        return swipeMenuItemClickListener;
    }

    private void initView() {
        setTitle(R.string.bulletin);
        rightImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_add));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setSwipeMenuCreator(getSwipeMenuCreator());
        mRecyclerView.setSwipeMenuItemClickListener(getSwipeMenuItemClickListener());
        // The assignment inside the call keeps a reference to the adapter, which the callbacks
        // later notify. The adapter reads bulletinList directly rather than a copy of it.
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<Bulletin, BaseViewHolder>(R.layout.item_bullet, bulletinList) {
            @Override
            protected void convert(BaseViewHolder holder, final Bulletin bulletin) {
                // Title and publisher pass through MyUtils.htmlToString before display. The
                // publish time is shown as received.
                holder.setText(R.id.tv_item_title, MyUtils.htmlToString(bulletin.getTitle()));
                holder.setText(R.id.tv_item_sender, MyUtils.htmlToString(bulletin.getPublisher()));
                holder.setText(R.id.tv_item_date, bulletin.getPublishTime());

                // Only isTop equal to 1 shows the pinned label. Any other value hides it, so a
                // recycled row never keeps the label from an earlier item.
                if (bulletin.isTop == 1) {
                    holder.getView(R.id.tv_isTop).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_isTop).setVisibility(View.GONE);
                }
                // A readStatus of 0 shows the image_stop marker. Every other value hides it.
                if (bulletin.getReadStatus() == 0) {
                    holder.getView(R.id.image_stop).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.image_stop).setVisibility(View.GONE);
                }
                // The avatar address is built from the publisher id, so bulletins from the same
                // publisher load the same image.
                Glide.with(BulletinListActivity.this).load(mUser.getImageWithUrl(getmUser(), bulletin.getPublisherId() + "", URL_PATH)).apply(options).into((ImageView) holder.getView(R.id.bulletin_photo));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BulletinListActivity.this, BulletinDetailActivity.class);
                        // The id is sent as a string. topRange is read from the field when the row
                        // is tapped, so it holds the value from the latest successful load.
                        intent.putExtra("bulletinID", bulletin.getId() + "");
                        intent.putExtra("topRange", topRange);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    public void initListener() {
        // The add button first fetches templates. templateData then picks which screen to open.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh runs the same path as reload, which also clears the
                // no-more-data state.
                reload();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageInfo is set only by a successful load, so a load-more attempt before the
                // first success finds a null pageInfo and loads nothing.
                if (pageInfo != null && pageInfo.hasMore()) {
                    // Incremented before the request and rolled back if it fails, so the next
                    // load-more asks for the same page again.
                    currentPage++;
                    getBulletinList(false);
                } else {
                    // With no further page, the footer is stopped at once so its spinner does not
                    // keep running.
                    refreshlayout.finishLoadMore();
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Only events of type 1100 cause a reload. Every other type is ignored.
        switch (event.getType()) {
            case 1100:
                reload();
                break;
        }
    }

    @Override
    public void reload() {
        // The list is fetched again from the first page, and setNoMoreData(false) lets load-more
        // fire again after an earlier end-of-data state.
        getBulletinList(true);
        refreshLayout.setNoMoreData(false);
    }

    /**
     * 移除公告
     *
     * @param item 公告item类
     */
    public void removeMessage(final Bulletin item) {

        // The delete request carries only the bulletin id, as a string, together with the common
        // query fields from Constant.queryMap.
        Map map = Constant.queryMap(getmUser(), "deleteBulletin");
        map.put("id", item.getId() + "");
        GlobalAPIDynamic.deleteBulletin(map, new HttpCallback<CallModel>() {
            @Override
            public void onError(int code, CallModel callModel) {
                // On error or exception only setSuccess runs, so the row stays in the list.
                setSuccess();
            }

            @Override
            public void onException(int code, Throwable t) {
                setSuccess();
            }

            @Override
            public void onSuccess(CallModel callModel) {
                if (bulletinList == null) {
                    return;
                }
                // List.remove(Object) removes the first element equal to item. currentPage and
                // pageInfo are not changed and no reload follows.
                bulletinList.remove(item);
                if (bulletinList.size() == 0) {
                    linear_content.setVisibility(View.GONE);
                    linear_empty.setVisibility(View.VISIBLE);
                } else {
                    linear_content.setVisibility(View.VISIBLE);
                    linear_empty.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    public void templateData() {
        // The templates request sends only the common query fields, with no paging.
        Map map = Constant.queryMap(getmUser(), "bulletinTemplates");
        GlobalAPIDynamic.getBulletinTemplates(map, new HttpCallback<CallModel<List<TemplateResult.Template>>>() {
            @Override
            public void onError(int code, CallModel<List<TemplateResult.Template>> callModel) {
                setSuccess();
            }

            @Override
            public void onException(int code, Throwable t) {
                setSuccess();
            }

            @Override
            public void onSuccess(CallModel<List<TemplateResult.Template>> callModel) {
                List<TemplateResult.Template> templates = callModel.data;
                // This local topRange comes from the templates response and hides the field of the
                // same name. The screens opened here get this value, not the one from the list
                // load.
                int[] topRange = callModel.topRange;
                // If any templates exist, the picker screen opens with the list and topRange. With
                // an empty list the add screen opens directly, with topRange in a bundle and no
                // template text.
                if (templates.size() > 0) {
                    Intent intent = new Intent(BulletinListActivity.this, BulletinTemplateActivity.class);
                    intent.putExtra("templateList", (Serializable) templates);
                    intent.putExtra("topRange", topRange);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BulletinListActivity.this, BulletinAddActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("topRange", topRange);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }
}
