/*
 * Lets the user choose and order a set of shortcut items. The upper grid can be dragged and shows
 * the chosen items passed in through the intent. The lower grid shows every item fetched from the
 * server, each marked by whether it is already chosen. Tapping the icon on either grid moves an
 * item into or out of the chosen list and refreshes both grids. Tapping the right-hand text saves
 * the chosen list as JSON, posts an event and closes the screen. Both adapters are built over the
 * two list fields, so every change edits those lists in place and then calls a notify method.
 */
package com.veltedex.activities.mine;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIHome;
import com.veltedex.model.search.SearchItem;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonUsedItemEditActivity extends BaseActivity {

    @BindView(R.id.recycler_my)
    RecyclerView recyclerMy;
    @BindView(R.id.recycler_all)
    RecyclerView recyclerAll;

    private BaseQuickAdapter<SearchItem, BaseViewHolder> allAdapter;

    private BaseItemDraggableAdapter<SearchItem, BaseViewHolder> myAdapter;

    /**
     * Every item returned by the server; each entry's isAdd flag tracks whether it is in
     * itemListMy.
     */
    private List<SearchItem> itemListAll = new ArrayList<>();
    /**
     * The chosen items in display order, and the list that gets saved; initView replaces it with
     * the intent's list before myAdapter is built over it.
     */
    private List<SearchItem> itemListMy = new ArrayList<>();

    public void initData() {
        // Fetches the full item list; on success the old contents are replaced and each item's add
        // flag is set from membership in itemListMy, so an item chosen earlier shows the delete
        // icon in the lower grid.
        GlobalAPIHome.searchMenus(Constant.queryMap(getmUser(), "allSearchModular"), new HttpCallback<CallModel<List<SearchItem>>>() {

            @Override
            public void onSuccess(CallModel<List<SearchItem>> result) {
                itemListAll.clear();
                itemListAll.addAll(result.entries);
                for (SearchItem item : itemListAll) {
                    item.setAdd(itemListMy.contains(item));
                }
                allAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, CallModel<List<SearchItem>> result) {

            }

            @Override
            public void onException(int code, Throwable e) {

            }
        });
    }

    @Override
    public void reload() {
        // Re-fetches only the full list; the chosen list is left as it is.
        initData();
    }

    public void initListener() {
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the chosen list in its current on-screen order under a fixed preference
                // key, then posts an Event of type 10 before closing.
                savePreferences("key_save_common_used", new Gson().toJson(itemListMy));
                EventBus.getDefault().post(new Event(10));
                finish();
            }
        });

        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Removes by position from the chosen list, then clears the add flag of the first
                // full-list entry with the same type so its tile shows the add icon again; if no
                // entry matches, the lower grid is unchanged.
                SearchItem item = itemListMy.get(i);
                itemListMy.remove(item);
                myAdapter.notifyDataSetChanged();
                for (int j = 0; j < itemListAll.size(); j++) {
                    if (item.type == itemListAll.get(j).type) {
                        itemListAll.get(j).setAdd(false);
                        allAdapter.notifyItemChanged(j);
                        break;
                    }
                }
            }
        });

        allAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Toggles the tapped item: a marked item is unmarked and removed from the chosen
                // list, otherwise it is marked and appended. For example, with three items chosen,
                // tapping an unmarked one makes it the fourth tile in the upper grid.
                SearchItem item = (SearchItem) baseQuickAdapter.getItem(i);
                if (item.isAdd) {
                    item.setAdd(false);
                    allAdapter.notifyItemChanged(i);
                    itemListMy.remove(item);
                } else {
                    item.setAdd(true);
                    allAdapter.notifyItemChanged(i);
                    itemListMy.add(item);
                }
                myAdapter.notifyDataSetChanged();
            }
        });

    }

    public void initView() {
        setTitle(R.string.edit);
        rightTextView.setText(R.string.complete);
        rightTextView.setVisibility(View.VISIBLE);

        // This must come before myAdapter is created, because the adapter displays the list object
        // it is given.
        itemListMy = (List<SearchItem>) getIntent().getSerializableExtra("ItemListMy");

        recyclerMy.setLayoutManager(new GridLayoutManager(context, 4));
        // Every chosen tile shows the delete icon; registering that icon as a child click view
        // routes its taps to the listener set in initListener.
        myAdapter = new BaseItemDraggableAdapter<SearchItem, BaseViewHolder>(R.layout.item_function, itemListMy) {
            protected void bindItem(BaseViewHolder helper, SearchItem item) {
                helper.setText(R.id.tv_name, item.name);
                helper.setImageResource(R.id.image_function, item.getImageResId());
                helper.setImageResource(R.id.image_operation, R.drawable.icon_function_delete);
                helper.addOnClickListener(R.id.image_operation);
            }

            @Override
            protected void convert(BaseViewHolder helper, SearchItem item) {
                bindItem(helper, item);
            }
        };
        // The touch helper attached to the upper grid drives dragging, and the draggable adapter
        // reorders itemListMy as tiles move.
        ItemDragAndSwipeCallback cb = new ItemDragAndSwipeCallback(myAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(cb);
        touchHelper.attachToRecyclerView(recyclerMy);
        myAdapter.enableDragItem(touchHelper);

        myAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {
                Log.d("Drag", "drag start");
                Log.d("Drag", "drag start:" + viewHolder.getAdapterPosition());
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder1, int i1) {
                Log.d("Drag", "move from: " + viewHolder.getAdapterPosition() + " to: " + viewHolder1.getAdapterPosition());
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {
                Log.d("Drag", "drag end");
                Log.d("Drag", "drag end:" + viewHolder.getAdapterPosition());
            }
        });

        recyclerMy.setAdapter(myAdapter);

        recyclerAll.setLayoutManager(new GridLayoutManager(context, 4));
        // The operation icon follows isAdd, so notifyItemChanged after flipping the flag is enough
        // to swap the add and delete icons.
        allAdapter = new BaseQuickAdapter<SearchItem, BaseViewHolder>(R.layout.item_function, itemListAll) {
            protected void bindItem(BaseViewHolder helper, SearchItem item) {
                helper.setText(R.id.tv_name, item.name);
                helper.setImageResource(R.id.image_function, item.getImageResId());
                helper.setImageResource(R.id.image_operation, item.isAdd ? R.drawable.icon_function_delete : R.drawable.icon_function_add);
                helper.addOnClickListener(R.id.image_operation);
            }

            @Override
            protected void convert(BaseViewHolder helper, SearchItem item) {
                bindItem(helper, item);
            }
        };
        recyclerAll.setAdapter(allAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_common_used_item_edit);
        ButterKnife.bind(this);

        // Order matters: listeners and the network callback use the adapters that initView
        // creates.
        initView();
        initListener();
        initData();
    }
}
