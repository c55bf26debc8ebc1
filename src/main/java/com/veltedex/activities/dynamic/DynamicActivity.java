package com.veltedex.activities.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.ImageNameValueArrowAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIDynamic;
import com.veltedex.model.dynamic.PageDynamic;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.MenusItem;
import com.veltedex.utils.shared.BadgeUtil;
import com.veltedex.utils.shared.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态: the feed hub opened from the dynamic icon of the pages. Each row leads to one feed of
 * DynamicListActivity (all, reminders, my collection) or to the bulletin list, with the unread
 * count of that feed beside it.
 */
public class DynamicActivity extends BaseActivity {

    /** The myTrends type of the reminder feed, as Constant.getJumpActivity opens it. */
    private static final int TYPE_REMIND = 3;

    private ListView mListView;
    /**
     * A row's id is the feed type DynamicListActivity sends as "type" (Constant.BULLETIN opens
     * the bulletin list instead); image names the row icon and count holds the unread number.
     */
    private List<MenusItem> menus = new ArrayList<>();
    private ImageNameValueArrowAdapter<MenusItem> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_dynamic);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        setTitle(R.string.dynamic);
        // The order here is the row order, and the click listener indexes this list by the row
        // position.
        menus.add(newMenu(Constant.ALL_USER, R.string.all_dynamic, "dynamic_work"));
        menus.add(newMenu(TYPE_REMIND, R.string.dynamic_remind, "dynamic_schedule"));
        menus.add(newMenu(Constant.BULLETIN, R.string.bulletin, "dynamic_bulletin"));
        // initData never sets a count for this row.
        menus.add(newMenu(Constant.STORE, R.string.collection, "dynamic_05"));

        mListView = (ListView) findViewById(R.id.listView);
        // true gives every count button the dynamic_show badge background.
        mAdapter = new ImageNameValueArrowAdapter<MenusItem>(this, menus, true) {
            @Override
            public void setImage(ImageView image, MenusItem value) {
                image.setImageResource(Constant.imageNameField(value.image));
            }

            @Override
            public void setName(TextView text, MenusItem value) {
                text.setText(value.name);
            }

            @Override
            public void setValue(Button value, MenusItem value2) {
                // Counts above 99 show as "99+"; no unread hides the badge.
                value.setText(value2.count > 99 ? "99+" : value2.count + "");
                value.setVisibility(value2.count > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void setArrow(ImageView image, MenusItem value) {
                image.setImageResource(R.drawable.arrow_right);
            }
        };
        mListView.setAdapter(mAdapter);
        setSuccess();
    }

    private MenusItem newMenu(int id, int nameRes, String image) {
        MenusItem item = new MenusItem(id, getString(nameRes));
        item.image = image;
        return item;
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so the position is the index in menus.
                MenusItem item = menus.get(position);
                Intent intent;
                if (item.id == Constant.BULLETIN) {
                    intent = new Intent(DynamicActivity.this, BulletinListActivity.class);
                } else {
                    intent = new Intent(DynamicActivity.this, DynamicListActivity.class);
                    intent.putExtra("type", item.id);
                    intent.putExtra("title", item.name);
                    // New messages can be posted to the feeds, not to the collection.
                    intent.putExtra("isAdd", item.id != Constant.STORE);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the unread counts. Their sum becomes the stored badge, and event 994 lets the pages
     * redraw their dynamic icon.
     */
    private void initData() {
        Map map = Constant.queryMap(mUser, "dynamicUnReadData");
        GlobalAPIDynamic.dynamicUnReadData(map, new HttpCallback<CallModel<PageDynamic>>() {
            @Override
            public void onSuccess(CallModel<PageDynamic> model) {
                PageDynamic pageDynamic = model.data;
                // Without data, the counts and the stored badge keep their previous values.
                if (pageDynamic == null) {
                    return;
                }
                for (MenusItem item : menus) {
                    switch (item.id) {
                        case Constant.ALL_USER:
                            item.count = pageDynamic.unReadAttention;
                            break;
                        case TYPE_REMIND:
                            item.count = pageDynamic.unReadRemind;
                            break;
                        case Constant.BULLETIN:
                            item.count = pageDynamic.unReadBullentin;
                            break;
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The collection is not counted, and the sum is not capped like the rows. For
                // example, 3 + 2 + 120 gives 125 while the bulletin row shows "99+".
                int badge = pageDynamic.unReadAttention + pageDynamic.unReadRemind + pageDynamic.unReadBullentin;
                savePreferences("appBadge", badge + "");
                BadgeUtil.setBadgeCount(DynamicActivity.this, badge);
                // Posted only after the badge has been stored and set.
                EventBus.getDefault().post(new Event(994));
            }

            // Failures leave the rows and the badge as they were.
            @Override
            public void onError(int code, CallModel<PageDynamic> model) {
            }

            @Override
            public void onException(int code, Throwable t) {
            }
        });
    }

    @Override
    public void reload() {
        initData();
    }

    /**
     * 996 is posted when a feed's first page has been read (DynamicListActivity) or a bulletin
     * has been marked read; 1100 when a bulletin was published. Both change the counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        switch (event.getType()) {
            // 994, which this screen posts itself, is not handled here. Reloading on it would
            // repeat the load after every reply.
            case 996:
            case 1100:
                initData();
                break;
        }
    }
}
