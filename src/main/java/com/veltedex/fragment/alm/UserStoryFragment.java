/*
 * Shows a paged, filterable list of board items for the host ALMHomeActivity's project, with a
 * release/iteration panel and a "more" panel (responsible users, types, states) opened from a
 * DropDownMenu. The UI callbacks write the chosen filters into shared string fields. loadData
 * sends those fields to GlobalAPIALM.getStoryArray and replaces or extends the list. The first
 * reply that carries search data also fills the filter panels and picks a default release and
 * iteration. Swipe-to-delete, EventBus events and the host activity's add button all work through
 * the same list and load path, and every cast assumes the activity is an ALMHomeActivity.
 */
package com.veltedex.fragment.alm;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.form.FormDetailActivity;
import com.veltedex.activities.form.FormEditActivity;
import com.veltedex.activities.more.etalm.ALMHomeActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIALM;
import com.veltedex.dialog.shared.AppAlertDialog;
import com.veltedex.dialog.shared.UserSelectDialog;
import com.veltedex.fragment.BaseFragment;
import com.veltedex.model.form.Form;
import com.veltedex.model.home.Action;
import com.veltedex.model.home.User;
import com.veltedex.model.more.etalm.BoardItemData;
import com.veltedex.model.more.etalm.UserStoryArrayResult;
import com.veltedex.model.more.etalm.UserStoryFilter;
import com.veltedex.model.more.etalm.UserStorySearch;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.Functions;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.ToastShow;
import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * UI callbacks, loadData and the network callbacks all read and write the fields below on the main
 * thread, so the search fields always hold whatever the user last confirmed and are sent unchanged
 * on the next load.
 */
public class UserStoryFragment extends BaseFragment {

    private TextView text_filter, text_more, responsible_value, state_reset, state_sure;
    private LinearLayout linear_content, linear_empty, linear_more_content;
    private RelativeLayout relative_responsibility;
    public com.veltedex.views.shared.DropDownMenu mDropDownMenu;
    private SwipeMenuRecyclerView mRecyclerView;
    private RecyclerView recycler_parent, recycler_child, recycler_type, recycler_state;
    private BaseQuickAdapter<BoardItemData, BaseViewHolder> mAdapter;
    private BaseQuickAdapter<UserStoryFilter, BaseViewHolder> mAdapterParent, mAdapterChild, mAdapterType, mAdapterState;
    private RefreshLayout refreshLayout;
    private PageInfo pageInfo;
    private Functions functions;
    private UserStorySearch userStorySearch;
    private View moreView, filterView, contentView;
    /**
     * Advanced before a load-more request, stepped back when that request fails, and reset to
     * Constant.startPage whenever a refresh succeeds.
     */
    protected int currentPage = Constant.startPage;
    /**
     * This same instance backs mAdapter and is read by getItemViewType and the swipe listener, so
     * it is only changed in place (clear/addAll/remove) and never reassigned.
     */
    private List<BoardItemData> list = new ArrayList<>();//一级数据
    /**
     * headViews and popupViews are paired by index in initView: text_filter goes with filterView,
     * and text_more goes with moreView.
     */
    private List<View> headViews = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    /**
     * Each list is the backing list of one filter adapter and is only changed in place; listChild
     * holds the sons of whichever release is currently selected.
     */
    private List<UserStoryFilter> listParent = new ArrayList<>(), listChild = new ArrayList<>(), listType = new ArrayList<>(), listState = new ArrayList<>();
    /**
     * Search state sent by loadData on every request. The *String fields only feed the text_filter
     * label, and typeIDSet, checkBoxStatus and responserIDs are comma-joined ID lists.
     */
    private String searchReleaseID = "", searchReleaseString = "", searchSprintID = "", searchSprintString = "", typeIDSet = "", checkBoxStatus = "", responserIDs = "";
    /**
     * Passed into UserSelectDialog each time it opens, replaced by the dialog's result, and set to
     * null by resetStates.
     */
    private List<User> responsibleList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alm_story;
    }

    @Override
    protected void initData() {
        // The first load is a refresh. On success it also fills the filter panels, because
        // userStorySearch is still null at that point.
        loadData(true);
    }

    @Override
    protected void initListener() {
        // Pull-to-refresh always reloads the first page and clears the no-more-data flag, which a
        // previous load-more may have set on the last page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(true);
                refreshlayout.setNoMoreData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Paging depends on pageInfo from the last reply. pageInfo is null until the first
                // load succeeds, so a load-more before that only ends the load-more animation.
                if (pageInfo == null) {
                    refreshlayout.finishLoadMore();
                } else if (pageInfo.hasMore()) {
                    // loadData(false) sends this advanced page number. If the call fails,
                    // onError/onException step it back, so a retry asks for the same page again.
                    currentPage++;
                    loadData(false);
                } else {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        text_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each header view switches the DropDownMenu to its own panel from popupViews.
                mDropDownMenu.switchMenu(filterView);
            }
        });
        text_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDropDownMenu.switchMenu(moreView);
            }
        });
        linear_more_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        relative_responsibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // responsibleList is handed to the dialog, and the dialog's result replaces it in
                // onFinished.
                final UserSelectDialog dialog = new UserSelectDialog(getActivity(), R.string.responsible_str, true, responsibleList, null, null);
                dialog.setOnSelectFinished(new UserSelectDialog.OnSelectFinished() {
                    @Override
                    public void onFinished(List<User> users) {
                        responsibleList = users;
                        // Only a non-empty selection rewrites the label and responserIDs. For
                        // example, users with IDs 7 and 9 give responserIDs "7,9", and the label
                        // shows their display names joined by commas.
                        if (responsibleList != null && responsibleList.size() > 0) {
                            List<String> id = new ArrayList<String>();
                            List<String> list_text = new ArrayList<String>();
                            for (User user : responsibleList) {
                                id.add(user.getUserID());
                                list_text.add(user.getDisplayName());
                            }
                            responsible_value.setText(TextUtils.join(",", list_text));
                            // The new responser filter is not sent at once; it goes out with the
                            // next loadData, for example after state_sure is tapped.
                            responserIDs = TextUtils.join(",", id);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        state_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetStates();
            }
        });
        state_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm rebuilds both ID lists from the current isSelect flags. For example,
                // type items with idStr 3 and 5 selected give typeIDSet "3,5". Then the menu
                // closes and the list reloads from the first page.
                typeIDSet = "";
                checkBoxStatus = "";
                List<String> listType_IDs = new ArrayList<String>();
                List<String> listState_IDs = new ArrayList<String>();
                for (UserStoryFilter item : listType) {
                    if (item.isSelect()) {
                        listType_IDs.add(item.getIdStr() + "");
                    }
                }
                typeIDSet = TextUtils.join(",", listType_IDs);
                for (UserStoryFilter item : listState) {
                    if (item.isSelect()) {
                        listState_IDs.add(item.getIdStr() + "");
                    }
                }
                checkBoxStatus = TextUtils.join(",", listState_IDs);
                colseMenuAndRefreshData();
            }
        });
    }

    @Override
    protected void initView() {
        // These lookups go through getView(), so initView must run after the fragment's root view
        // exists.
        text_filter = (TextView) getView().findViewById(R.id.text_filter);
        text_more = (TextView) getView().findViewById(R.id.text_more);
        mDropDownMenu = (com.veltedex.views.shared.DropDownMenu) getView().findViewById(R.id.dropDownMenu);
        // Both panels and the content layout are inflated on their own and handed to DropDownMenu.
        // That is why later views are looked up in filterView, moreView or contentView rather than
        // in getView().
        filterView = getLayoutInflater().inflate(R.layout.view_user_story_filter, null);
        recycler_parent = (RecyclerView) filterView.findViewById(R.id.recycler_parent);
        recycler_child = (RecyclerView) filterView.findViewById(R.id.recycler_child);
        moreView = getLayoutInflater().inflate(R.layout.view_user_story_more, null);
        linear_more_content = (LinearLayout) moreView.findViewById(R.id.linear_more_content);
        relative_responsibility = (RelativeLayout) moreView.findViewById(R.id.relative_responsibility);
        responsible_value = (TextView) moreView.findViewById(R.id.tv_responsible_value);
        recycler_type = (RecyclerView) moreView.findViewById(R.id.recycler_type);
        recycler_state = (RecyclerView) moreView.findViewById(R.id.recycler_state);
        state_reset = (TextView) moreView.findViewById(R.id.state_reset);
        state_sure = (TextView) moreView.findViewById(R.id.state_sure);
        contentView = getLayoutInflater().inflate(R.layout.activity_recyclerview, null);
        headViews.add(text_filter);
        headViews.add(text_more);
        popupViews.add(filterView);
        popupViews.add(moreView);
        // headViews and popupViews must both be filled, in matching order, before this call.
        mDropDownMenu.setDropDownMenu(headViews, popupViews, contentView);

        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
        mRecyclerView = (SwipeMenuRecyclerView) contentView.findViewById(R.id.recycler_view);
        linear_content = (LinearLayout) contentView.findViewById(R.id.linear_content);
        linear_empty = (LinearLayout) contentView.findViewById(R.id.linear_empty);

        // The creator builds a delete menu only for view type 1, which getItemViewType below
        // assigns to deletable items.
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mSwipeMenuItemClickListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<BoardItemData, BaseViewHolder>(R.layout.item_user_story, list) {
            protected void bindStory(BaseViewHolder helper, final BoardItemData item) {
                helper.setText(R.id.tv_title, item.name);
                helper.setText(R.id.tv_name, item.responser);
                helper.setText(R.id.tv_time, item.totalHour);
                // item.color must be a string Color.parseColor accepts, such as "#RRGGBB";
                // otherwise that call throws IllegalArgumentException while binding.
                helper.getView(R.id.tv_color).setBackgroundColor(Color.parseColor(item.color));
                helper.setVisible(R.id.image, item.last);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent;
                        // Editable items open FormEditActivity with an Action extra named with
                        // R.string.edit. Other items open FormDetailActivity without an action.
                        if (item.canEdit) {
                            intent = new Intent(getActivity(), FormEditActivity.class);
                            Action action = new Action();
                            action.id = 100001;
                            action.name = getString(R.string.edit);
                            intent.putExtra("action", action);
                        } else {
                            intent = new Intent(getActivity(), FormDetailActivity.class);
                        }
                        Form form = new Form();
                        // itemID must parse as an integer, or Integer.valueOf throws
                        // NumberFormatException on tap. Category 72 is the same value
                        // removeBoardItem sends as schemaID.
                        form.id = Integer.valueOf(item.itemID);
                        form.category = Integer.valueOf(72);
                        intent.putExtra("form", form);
                        startActivity(intent);
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder baseViewHolder, BoardItemData item) {
                bindStory(baseViewHolder, item);
            }

            // View type 1 marks deletable items, which get the swipe delete menu
            @Override
            public int getItemViewType(int position) {
                if (list.get(position).canDelete) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        recycler_parent.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider is added to the story list mRecyclerView, not to recycler_parent.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, 1, 2, getResources().getColor(R.color.black)));
        // The release list is single-select: a tap clears every other release's flag and stores
        // the tapped release's idStr and name as searchReleaseID and searchReleaseString.
        recycler_parent.setAdapter(mAdapterParent = new BaseQuickAdapter<UserStoryFilter, BaseViewHolder>(R.layout.item_user_story_release, listParent) {
            protected void bindRelease(BaseViewHolder helper, final UserStoryFilter item) {
                helper.setText(R.id.name, item.name);
                helper.getView(R.id.name).setSelected(item.isSelect);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (UserStoryFilter filter : listParent) {
                            if (filter.idStr == item.idStr) {
                                searchReleaseID = item.idStr + "";
                                searchReleaseString = item.name;
                                item.setSelect(true);
                            } else {
                                filter.setSelect(false);
                            }
                        }
                        mAdapterParent.notifyDataSetChanged();
                        // When the project's category is 1, the release alone is the filter, so
                        // the label updates and a reload starts at once. Otherwise the tapped
                        // release's sons replace listChild with nothing selected, and no reload
                        // happens until an iteration is tapped; searchSprintID keeps its old value
                        // until then.
                        if (((ALMHomeActivity) getActivity()).mProject != null && ((ALMHomeActivity) getActivity()).mProject.category == 1) {
                            text_filter.setText(searchReleaseString);
                            colseMenuAndRefreshData();
                        } else {
                            listChild.clear();
                            if (item.sons != null && item.sons.size() > 0) {
                                listChild.addAll(item.sons);
                                for (UserStoryFilter filter : listChild) {
                                    filter.isSelect = false;
                                }
                            }
                            mAdapterChild.notifyDataSetChanged();
                        }

                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder baseViewHolder, UserStoryFilter item) {
                bindRelease(baseViewHolder, item);

            }
        });
        recycler_child.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The iteration list is single-select over listChild. A tap stores searchSprintID, updates
        // the label and reloads.
        recycler_child.setAdapter(mAdapterChild = new BaseQuickAdapter<UserStoryFilter, BaseViewHolder>(R.layout.item_user_story_iteration, listChild) {
            protected void bindIteration(BaseViewHolder helper, final UserStoryFilter item) {
                helper.setText(R.id.name, item.name);
                helper.getView(R.id.name).setSelected(item.isSelect);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (UserStoryFilter filter : listChild) {
                            if (filter.idStr == item.idStr) {
                                item.setSelect(true);
                                searchSprintID = item.idStr + "";
                                searchSprintString = item.name;
                            } else {
                                filter.setSelect(false);
                            }
                        }

                        // The label combines both names. For example, release "R1" and iteration
                        // "S3" show "R1/S3".
                        text_filter.setText(searchReleaseString + "/" + searchSprintString);
                        mAdapterChild.notifyDataSetChanged();
                        colseMenuAndRefreshData();

                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder baseViewHolder, UserStoryFilter item) {
                bindIteration(baseViewHolder, item);

            }
        });
        // The type and state grids are multi-select in three columns. A tap only flips that item's
        // isSelect flag, and nothing is sent until state_sure rebuilds typeIDSet and
        // checkBoxStatus.
        recycler_type.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recycler_type.setAdapter(mAdapterType = new BaseQuickAdapter<UserStoryFilter, BaseViewHolder>(R.layout.item_user_story_filter, listType) {
            protected void bindFilter(BaseViewHolder helper, final UserStoryFilter item) {
                helper.setText(R.id.name, item.name);
                ((TextView) helper.getView(R.id.name)).setSelected(item.isSelect);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.setSelect(item.isSelect() ? false : true);
                        mAdapterType.notifyDataSetChanged();
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder baseViewHolder, UserStoryFilter item) {
                bindFilter(baseViewHolder, item);
            }
        });
        recycler_state.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Works the same way as the type grid; its flags become checkBoxStatus when state_sure is
        // tapped.
        recycler_state.setAdapter(mAdapterState = new BaseQuickAdapter<UserStoryFilter, BaseViewHolder>(R.layout.item_user_story_filter, listState) {
            protected void bindFilter(BaseViewHolder helper, final UserStoryFilter item) {
                helper.setText(R.id.name, item.name);
                ((TextView) helper.getView(R.id.name)).setSelected(item.isSelect);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.setSelect(item.isSelect() ? false : true);
                        mAdapterState.notifyDataSetChanged();
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder baseViewHolder, UserStoryFilter item) {
                bindFilter(baseViewHolder, item);
            }
        });
    }

    /**
     * Shows the progress dialog, sends the current search fields and page, then either replaces
     * the list (isRefresh) or appends to it. Each callback closes the refresh and load-more
     * spinners and the dialog.
     */
    private void loadData(final boolean isRefresh) {
        ((ALMHomeActivity) getActivity()).showProgressDialog(true);
        // The query starts from the user and method name and then gets the project, paging and
        // filter fields. The filter fields are sent as they are, even when nothing is selected.
        Map query = Constant.queryMap(((BaseActivity) getActivity()).mUser, "almBackLogArray");
        if (((ALMHomeActivity) getActivity()).mProject != null) {
            query.put("projectID", ((ALMHomeActivity) getActivity()).mProject.projectID);
        }
        // A refresh always asks for Constant.startPage, whatever currentPage holds; currentPage
        // itself is only reset in onSuccess.
        query.put("currentPage", isRefresh ? Constant.startPage : currentPage + "");
        query.put("searchReleaseID", searchReleaseID);
        query.put("searchSprintID", searchSprintID);
        query.put("typeIDSet", typeIDSet);
        query.put("responser", responserIDs);
        query.put("checkBoxStatus", checkBoxStatus);
        GlobalAPIALM.getStoryArray(query, new HttpCallback<CallModel<UserStoryArrayResult>>() {
            @Override
            public void onSuccess(CallModel<UserStoryArrayResult> data) {
                // A reply that arrives after the fragment has left its activity returns here,
                // before any view or activity cast is touched.
                if (getActivity() == null) {
                    return;
                }
                // The filter lists are filled only the first time search data arrives, so later
                // reloads keep the user's selections. updataFragment sets userStorySearch to null
                // to force another fill.
                if (userStorySearch == null && data.data.search != null) {
                    userStorySearch = data.data.search;
                    /** parent **/
                    listParent.clear();
                    listParent.addAll(userStorySearch.routs);
                    if (listParent.size() > 0) {
                        // The defaults are the first release and that release's first son. For
                        // example, routs [R1{sons S1,S2}, R2] selects R1 and S1 and labels the
                        // header "R1/S1".
                        searchReleaseID = listParent.get(0).idStr + "";
                        searchReleaseString = listParent.get(0).name;
                        listParent.get(0).setSelect(true);
                        listChild.clear();
                        if (listParent.get(0).sons != null && listParent.get(0).sons.size() > 0) {
                            listChild.addAll(listParent.get(0).sons);
                            searchSprintID = listChild.get(0).idStr + "";
                            searchSprintString = listChild.get(0).name;
                            listChild.get(0).setSelect(true);
                        }
                        // For category 1 projects the iteration column is hidden and the label
                        // shows only the release name.
                        if (((ALMHomeActivity) getActivity()).mProject != null && ((ALMHomeActivity) getActivity()).mProject.category == 1) {
                            recycler_child.setVisibility(View.GONE);
                            text_filter.setText(searchReleaseString);
                        } else {
                            recycler_child.setVisibility(View.VISIBLE);
                            text_filter.setText(searchReleaseString + "/" + searchSprintString);
                        }
                        text_filter.setVisibility(View.VISIBLE);
                    } else {
                        // With no releases the header label is cleared and hidden, and the
                        // iteration list is emptied.
                        listChild.clear();
                        text_filter.setText("");
                        text_filter.setVisibility(View.GONE);
                    }
                    mAdapterParent.notifyDataSetChanged();
                    mAdapterChild.notifyDataSetChanged();
                    /** parent end **/
                    /** type **/
                    listType.clear();
                    listType.addAll(userStorySearch.types);
                    mAdapterType.notifyDataSetChanged();
                    /** type end**/
                    /** state **/
                    listState.clear();
                    listState.addAll(userStorySearch.states);
                    mAdapterState.notifyDataSetChanged();
                    /** state end **/
                }
                // On refresh the old rows are dropped and the page is reset before appending, so
                // the reply replaces the list; on load-more the reply is appended.
                if (isRefresh) {
                    list.clear();
                    currentPage = Constant.startPage;
                }
                // pageInfo from the latest reply is what the load-more listener checks through
                // hasMore().
                pageInfo = data.pageInfo;
                functions = data.funs;
                ((ALMHomeActivity) getActivity()).isShowAdd_Story = functions.canNew;
                ((ALMHomeActivity) getActivity()).setAddImageState(functions.canNew);
                list.addAll(data.data.logs);
                mAdapter.notifyDataSetChanged();
                // The empty view is shown only when the whole list, not just the latest page, has
                // no rows.
                if (list.size() == 0) {
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                } else {
                    linear_content.setVisibility(View.VISIBLE);
                    linear_empty.setVisibility(View.GONE);
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ((ALMHomeActivity) getActivity()).dimissProgressDialog();
            }

            @Override
            public void onError(int ErrorCode, CallModel<UserStoryArrayResult> data) {
                // The progress dialog shown in loadData is dismissed on this path, with the
                // refresh and load-more spinners.
                if (!isRefresh) {
                    // A failed load-more gives back the page advanced in onLoadMore; a failed
                    // refresh leaves currentPage unchanged.
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                mContext.dimissProgressDialog();
            }

            @Override
            public void onException(int ErrorCode, Throwable ex) {
                if (!isRefresh) {
                    // Same rollback as onError, so both failure paths leave paging in the same
                    // state.
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                mContext.dimissProgressDialog();
            }
        });
    }


    /**
     * The delete item is 70dp wide (R.dimen.dp70), has a red background and white text, and spans
     * the row height.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp70);
            SwipeMenuItem mCloseItem = new SwipeMenuItem(getActivity())
                    .setBackground(new ColorDrawable(Color.RED))
                    .setText(getString(R.string.delete))
                    .setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite))
                    .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Only deletable items (view type 1) get the delete menu
            if (viewType == 1) {
                rightMenu.addMenuItem(mCloseItem);
            }

        }
    };
    /**
     * The menu is closed first, then canDelete on the row at that adapter position decides whether
     * to show the confirm dialog or a no-permission toast.
     */
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            final int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            // adapterPosition indexes list directly and is captured now, so removeBoardItem later
            // acts on this same position.
            final BoardItemData item = list.get(adapterPosition);
            if (item.canDelete) {
                new AppAlertDialog(getActivity()).builder()
                        .setTitle(getResources().getString(R.string.hint))
                        .setMessage(getResources().getString(R.string.sure_to_delete))
                        .setPositiveButton(getResources().getString(R.string.confirm_str), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The delete request is sent only after the user confirms; cancel
                                // just closes the dialog.
                                removeBoardItem(item.itemID, adapterPosition);
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
            } else {
                ToastShow.MidToast(R.string.no_permission);
            }

        }
    };

    /**
     * Deletes one form by ID with schemaID 72 through the shared API. On success it removes the
     * row at the position captured when the item was swiped.
     */
    private void removeBoardItem(String formID, final int adapterPosition) {
        Map query = Constant.queryMap(mUser, "deleteSimpleForm");
        query.put("formID", formID);
        query.put("schemaID", 72);
        GlobalAPI.commonAPI(query, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel data) {
                // mAdapter.remove changes the shared list, so list and the adapter stay in step
                // without a reload.
                mAdapter.remove(adapterPosition);
            }

            @Override
            public void onError(int ErrorCode, CallModel data) {

            }

            @Override
            public void onException(int ErrorCode, Throwable ex) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Event type 1 reloads page one and keeps the filters. Type 2000 resets all search state
        // and repopulates the filter panels.
        switch (event.getType()) {
            case 1:
                refreshLayout.setNoMoreData(false);
                loadData(true);
                break;
            case 2000:
                updataFragment();
                break;
        }
    }

    /**
     * Clears the more panel's search fields and its type and state selections. The release and
     * iteration filter is kept.
     */
    private void resetStates() {
        // Nothing is reloaded here; the cleared values are only sent on the next loadData, for
        // example after state_sure is tapped.
        typeIDSet = "";
        checkBoxStatus = "";
        responserIDs = "";
        responsible_value.setText("");
        responsibleList = null;
        for (UserStoryFilter item : listType) {
            item.setSelect(false);
        }
        mAdapterType.notifyDataSetChanged();
        for (UserStoryFilter item : listState) {
            item.setSelect(false);
        }
        mAdapterState.notifyDataSetChanged();
    }

    /**
     * Closes the panel if it is open, then reloads from page one with the current filters;
     * load-more is re-enabled first, because the old paging no longer applies.
     */
    public void colseMenuAndRefreshData() {
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        }
        ((ALMHomeActivity) getActivity()).showProgressDialog(true);
        refreshLayout.setNoMoreData(false);
        loadData(true);
    }

    /**
     * Dropping userStorySearch and the release and iteration filter makes the next successful load
     * repopulate all filter lists and pick the default release and iteration again.
     */
    public void updataFragment() {
        // Together with resetStates, this returns every search field to its starting value before
        // the refresh.
        userStorySearch = null;
        searchReleaseID = "";
        searchReleaseString = "";
        searchSprintID = "";
        searchSprintString = "";
        resetStates();
        refreshLayout.setNoMoreData(false);
        loadData(true);
    }
}
