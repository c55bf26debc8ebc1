/*
 * Shows the search menu as a three-column grid of entries loaded with the searchMenus request, and
 * opens SearchListActivity for the entry the user taps. onCreate's order matters: initView creates
 * the adapter while the list is still null, initListener attaches the click handler to that
 * adapter, and initData fills it later from the response. reload repeats the same request.
 */
package com.veltedex.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.home.SearchScreenAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIHome;
import com.veltedex.model.search.SearchItem;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchMenuActivity extends BaseActivity {

    @BindView(R.id.search_recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the last loaded entries; item clicks index into it by adapter position, so it must
     * stay the same list the adapter shows.
     */
    List<SearchItem> searchItems;
    SearchScreenAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_search_item);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // The error and exception callbacks are empty, so a failed load leaves the grid as it was
        // with no message.
        Map<String, Object> map = Constant.queryMap(mUser, "searchMenus");
        GlobalAPIHome.searchMenus(map, new HttpCallback<CallModel<List<SearchItem>>>() {
            @Override
            public void onSuccess(CallModel<List<SearchItem>> response) {
                searchItems = response.entries;
                // The adapter's list field is replaced directly rather than through a setter, so
                // the following notifyDataSetChanged is what redraws the grid.
                adapter.searchItems = searchItems;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int statusCode, CallModel<List<SearchItem>> callModel) {

            }

            @Override
            public void onException(int statusCode, Throwable error) {

            }
        });
    }

    private void initListener() {
        adapter.setOnRecyclerViewItemListener(new SearchScreenAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int pos) {
                //跳转到弹窗列表页，根据不同的searchItem显示不同的列表
                SearchItem searchItem = searchItems.get(pos);
                // Records the tapped entry on the adapter and redraws before opening the list
                // screen, which receives the entry under the searchItem key.
                adapter.searchItem = searchItem;
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(SearchMenuActivity.this, SearchListActivity.class);
                intent.putExtra("searchItem",searchItem);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        setTitle(R.string.search_title);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context,3));
        adapter = new SearchScreenAdapter(context, searchItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void reload() {
        // A retry simply repeats the menu request.
        initData();
    }

    /**
     * Receives any Event on the main thread but does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }
}
