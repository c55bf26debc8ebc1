/*
 * Shows a board of status columns, where each column holds a vertical list of items that can be
 * dragged between columns. initView builds the state drop-down, the horizontal column list and the
 * shared drag and scale helpers. It also registers a touch listener so the host activity passes
 * touches to the drag helper. initData requests the board for the current project and selected
 * target, fills the drop-down on the first load and rebuilds every column. A finished drag posts
 * the item's new status, and a failed post reloads the board.
 */
package com.veltedex.fragment.alm;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.form.FormDetailActivity;
import com.veltedex.activities.form.FormEditActivity;
import com.veltedex.activities.more.etalm.ALMHomeActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.ListDropDownAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIALM;
import com.veltedex.fragment.BaseFragment;
import com.veltedex.model.form.Form;
import com.veltedex.model.home.Action;
import com.veltedex.model.more.etalm.BoardItemData;
import com.veltedex.model.more.etalm.BoardListData;
import com.veltedex.model.more.etalm.BoardResult;
import com.veltedex.model.project.Project;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.Functions;
import com.veltedex.model.shared.ResultExtra;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.views.alm.BoardViewDragManager;
import com.veltedex.views.shared.DropDownMenu;
import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.freelib.multiitem.helper.ItemDragHelper;
import com.freelib.multiitem.helper.ViewScaleHelper;
import com.freelib.multiitem.item.UniqueItemManager;
import com.freelib.multiitem.listener.OnItemClickListener;
import com.freelib.multiitem.listener.OnItemDragListener;
import com.freelib.multiitem.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoardFragment extends BaseFragment {

    private RecyclerView horizontalRecycler;
    private BaseItemAdapter adapter;
    private ItemDragHelper dragHelper;
    private ViewScaleHelper scaleHelper;
    private ListDropDownAdapter stateAdapter;
    protected View panelContent;
    public DropDownMenu mDropDownMenu;
    private LinearLayout linear_empty, linear_sort;
    private ListView stateView;
    private TextView tvState;
    /**
     * Labels for the state drop-down, taken from the response extra's values. Positions line up
     * with resultExtra.getStatus(), which supplies the ID sent as selectTargetID.
     */
    private List<String> statesList = new ArrayList<>();
    private List<View> headViews = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    private View recyclerView;
    /**
     * Null until a response with an extra arrives. While it is null, the next response refills the
     * drop-down, so clearing it forces a refill.
     */
    private ResultExtra resultExtra;
    /**
     * Empty means no selection. initData sends selectTargetID only when it is not blank, and every
     * successful response overwrites both IDs.
     */
    private String selectReleaseID = "";
    private String selectTargetID = "";
    private Functions functions;
    /**
     * Columns from the last load, kept so that a finished drag can look up a column's statusID by
     * index.
     */
    private List<BoardListData> boardList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alm_board;
    }

    @Override
    protected void initData() {
        // The host must be an ALMHomeActivity. projectID is added only when a project is set
        // there.
        Map<String, String> map = Constant.queryMap(((BaseActivity) getActivity()).mUser, "almBoardArray");
        if (((ALMHomeActivity) getActivity()).mProject != null) {
            map.put("projectID", ((ALMHomeActivity) getActivity()).mProject.projectID);
        }
        if (StringUtils.isNotBlank(selectTargetID)) {
            map.put("selectTargetID", selectTargetID);
        }
        GlobalAPIALM.getBoardArray(map, new HttpCallback<CallModel<BoardResult>>() {
            // Errors and exceptions are ignored, so a failed load leaves the board as it was.
            @Override
            public void onError(int code, CallModel<BoardResult> data) {
            }

            @Override
            public void onException(int code, Throwable t) {
            }

            @Override
            public void onSuccess(CallModel<BoardResult> data) {
                if (data.data.extra != null) {
                    // The drop-down is filled only once per reset. Later responses that carry an
                    // extra keep the existing list and selection.
                    if (resultExtra == null) {
                        linear_sort.setVisibility(View.VISIBLE);
                        resultExtra = data.data.extra;
                        statesList.clear();
                        if (resultExtra != null) {
                            for (int position = 0; position < resultExtra.getValues().size(); position++) {
                                statesList.add(resultExtra.getValues().get(position));
                            }
                            stateAdapter.setData(statesList);
                            if (statesList.size() > 0) {
                                tvState.setText(statesList.get(0));
                                // The first label is shown and highlighted by default. An empty
                                // value list hides the sort bar instead.
                                stateAdapter.setSelectIdx(0);
                            } else {
                                linear_sort.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    resultExtra = null;
                    selectReleaseID = "";
                    selectTargetID = "";
                    linear_sort.setVisibility(View.GONE);
                }

                // These run for every response and overwrite the IDs cleared above, so the
                // server's selectReleaseID, selectTargetID and selectName always win.
                functions = data.funs;
                selectReleaseID = data.data.selectReleaseID;
                selectTargetID = data.data.selectTargetID;
                tvState.setText(data.data.selectName);

                List<UniqueItemManager> itemManagers = new ArrayList<>();
                boardList = data.data.boards;
                // Each board becomes one column item. A null or empty list shows the empty view in
                // place of the columns.
                if (boardList != null && boardList.size() > 0) {
                    horizontalRecycler.setVisibility(View.VISIBLE);
                    linear_empty.setVisibility(View.GONE);
                    for (BoardListData boardListData : data.data.boards) {
                        UniqueItemManager itemManager = new UniqueItemManager(new RecyclerViewManager(boardListData));
                        itemManagers.add(itemManager);
                    }
                } else {
                    horizontalRecycler.setVisibility(View.GONE);
                    linear_empty.setVisibility(View.VISIBLE);
                }

                // Old columns are dropped before new ones are added, so each load replaces the
                // board rather than appending to it.
                adapter.clearAllData();
                adapter.notifyDataSetChanged();
                adapter.addDataItems(itemManagers);
            }
        });
    }

    @Override
    protected void initListener() {
        tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.switchMenu(stateView);
            }
        });
        // Picking a state maps its position into the status ID list, closes the menu and reloads
        // the board with that ID.
        stateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stateAdapter.setSelectIdx(position);
                if (resultExtra != null && resultExtra.getStatus() != null) {
                    selectTargetID = resultExtra.getStatus().get(position);
                }
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
                initData();
            }
        });
    }

    @Override
    protected void initView() {
        ((BaseActivity) getActivity()).setSuccess();
        // 实现类中注册
        ((ALMHomeActivity) getActivity()).registerMyTouchListener(touchListener);

        // getView() is already set here because BaseFragment calls initView from onViewCreated.
        linear_sort = getView().findViewById(R.id.linear_sort);
        tvState = getView().findViewById(R.id.text_filter);
        panelContent = getView().findViewById(R.id.panel_content);

        mDropDownMenu = getView().findViewById(R.id.dropDownMenu);
        stateView = new ListView(getActivity());
        stateAdapter = new ListDropDownAdapter(getActivity(), statesList);
        stateView.setDividerHeight(0);
        stateView.setAdapter(stateAdapter);
        recyclerView = getActivity().getLayoutInflater().inflate(R.layout.view_board_recycler, null);
        headViews.add(tvState);
        popupViews.add(stateView);
        // The filter text is the only header tab and the state list is its popup. The inflated
        // recycler layout becomes the content area under them.
        mDropDownMenu.setDropDownMenu(headViews, popupViews, recyclerView);

        horizontalRecycler = recyclerView.findViewById(R.id.recyclerView);
        linear_empty = recyclerView.findViewById(R.id.linear_empty);
        adapter = new BaseItemAdapter();
        horizontalRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        horizontalRecycler.setAdapter(adapter);
        // One drag helper serves every column, so an item can be dragged out of one column's list
        // into another's.
        dragHelper = new ItemDragHelper(horizontalRecycler);
        dragHelper.setOnItemDragListener(new OnBaseDragListener());

        // The scale helper scales panelContent, and each column view is added to it when
        // RecyclerViewManager creates that column.
        scaleHelper = new ViewScaleHelper();
        scaleHelper.setContentView(panelContent);
        scaleHelper.setHorizontalView(horizontalRecycler);
        doubleTapToggleScale();
    }

    /**
     * 为横向列表设置双击手势监听
     */
    private void doubleTapToggleScale() {
        GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }
        });
        // The touch listener returns the detector's result, which decides whether the horizontal
        // recycler still handles the touch itself.
        horizontalRecycler.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    /**
     * Runs on the main thread. Type 1 reloads with the current selection, and type 2000 clears the
     * selection first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        switch (event.getType()) {
            case 1:
                initData();
                break;
            case 2000:
                updataFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Clearing resultExtra makes the next response refill the drop-down. The empty IDs keep
     * selectTargetID out of the request.
     */
    public void updataFragment() {
        resultExtra = null;
        selectReleaseID = "";
        selectTargetID = "";
        initData();
    }

    /**
     * The host activity calls this with its touch events so the drag helper receives them. It is
     * registered in initView and removed in onDestroyView.
     */
    ALMHomeActivity.MyTouchListener touchListener = new ALMHomeActivity.MyTouchListener() {
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            return dragHelper.onTouch(ev);
        }
    };

    @Override
    public void onDestroyView() {
        // Unregistering stops the activity from calling this fragment's drag helper after its
        // views are gone.
        super.onDestroyView();
        // 实现类中取消注册
        ((ALMHomeActivity) getActivity()).unRegisterMyTouchListener(touchListener);
    }

    class OnBaseDragListener extends OnItemDragListener {
        @Override
        public float getScale() {
            // While the columns are scaled, the dragged view uses the same scale so it matches the
            // items around it.
            return scaleHelper.isInScaleMode() ? scaleHelper.getScale() : super.getScale();
        }

        @Override
        public void onDragFinish(RecyclerView recyclerView, int start, int end) {
            super.onDragFinish(recyclerView, start, end);
            if (c != start) {
                BoardItemData boardItemData = (BoardItemData) b;
                // The new status comes from the column at index start in boardList, and it is sent
                // together with the item's ID.
                String state = boardList.get(start).statusID;
                changeBoardState(boardItemData.itemID, state);
            }
        }
    }

    /*拖拽完毕  调用后台*/
    public void changeBoardState(String itemId, String state) {
        Map<String, String> map = Constant.queryMap(((BaseActivity) getActivity()).mUser, "almSpringKanDrag");
        map.put("itemID", itemId);
        map.put("statusID", state);
        GlobalAPI.commonAPI(map, new HttpCallback<CallModel>() {
            @Override
            public void onError(int code, CallModel data) {
                initData();
            }
            @Override
            public void onException(int code, Throwable t) {
                initData();
            }
            @Override
            public void onSuccess(CallModel data) {

            }
        });
    }

    /**
     * Builds and binds one status column: a header with a name and an add button, over a vertical
     * list of that column's items.
     */
    class RecyclerViewManager extends BaseViewHolderManager<UniqueItemManager> {
        private BoardListData boardListData;

        RecyclerViewManager(BoardListData boardListData) {
            this.boardListData = boardListData;
        }

        /**
         * Layout used for one column.
         */
        @Override
        protected int a() {
            return R.layout.item_board_recycler;
        }

        @Override
        protected void a(@NonNull BaseViewHolder holder) {
            super.a(holder);
            View itemView = holder.itemView;
            // Forcing MATCH_PARENT width makes each column as wide as the horizontal list.
            itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            scaleHelper.addVerticalView(itemView);
            RecyclerView recyclerView = b(itemView, R.id.item_group_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            BaseItemAdapter adapter = new BaseItemAdapter();
            // Each column has its own adapter for BoardItemData. Long presses hand the holder to
            // the shared drag helper so items can leave this column.
            adapter.register(BoardItemData.class, new BoardViewDragManager());
            adapter.setDataItems(getItemList(boardListData.items));
            recyclerView.setAdapter(adapter);

            adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                protected void a(BaseViewHolder baseViewHolder) {
                    dragHelper.startDrag(baseViewHolder);
                }
            });
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseViewHolder baseViewHolder) {
                    BoardItemData boardItemData = (BoardItemData) baseViewHolder.getItemData();
                    Intent intent;
                    // Editable items open the edit screen with an edit Action, and the rest open
                    // the detail screen. Both get a Form built from the item.
                    if (boardItemData.canEdit) {
                        intent = new Intent(getActivity(), FormEditActivity.class);
                        Action action = new Action();
                        action.id = 100001;
                        action.name = getString(R.string.edit);
                        intent.putExtra("action", action);
                    } else {
                        intent = new Intent(getActivity(), FormDetailActivity.class);
                    }
                    Form form = new Form();
                    // Integer.valueOf throws NumberFormatException if itemID is not a decimal
                    // integer.
                    form.id = Integer.valueOf(boardItemData.itemID);
                    form.category = Integer.valueOf(72);
                    intent.putExtra("form", form);
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull UniqueItemManager manager) {
            TextView text = b(holder.itemView, R.id.item_group_name);
            // The header shows the status name, two spaces and statusSize.
            text.setText(boardListData.statusName + "  " + boardListData.statusSize + "");

            ImageView imageView = b(holder.itemView, R.id.image);
            // With no functions from the server, the add button keeps its current visibility.
            // Otherwise it shows only when canNew is set.
            if (functions != null) {
                imageView.setVisibility(functions.canNew ? View.VISIBLE : View.GONE);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the edit screen preset with this column's statusID and the current
                    // release and target selections.
                    Intent intent = new Intent(getActivity(), FormEditActivity.class);
                    Project project = new Project();
                    // As in initData, projectID is set only when a project is set.
                    if (((ALMHomeActivity) getActivity()).mProject != null) {
                        project.setProjectID(((ALMHomeActivity) getActivity()).mProject.projectID);
                    }
                    intent.putExtra("project", project);
                    intent.putExtra("schemaId", 72);
                    intent.putExtra("statusID", boardListData.statusID);
                    intent.putExtra("selectReleaseID", selectReleaseID);
                    intent.putExtra("selectTargetID", selectTargetID);
                    startActivity(intent);
                }
            });
        }

        private List<Object> getItemList(List<BoardItemData> itemDataList) {
            List<Object> list = new ArrayList<>();
            // Marks each item as draggable, movable and allowed to change recycler. A null items
            // list throws NullPointerException here.
            for (BoardItemData item : itemDataList) {
                item.setCanChangeRecycler(true);
                item.setCanMove(true);
                item.setCanDrag(true);
                list.add(item);
            }
            return list;
        }
    }
}
