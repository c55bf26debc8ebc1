/*
 * Lets the user choose a bulletin template before writing a new bulletin. The template list and
 * topRange come in as intent extras from the list screen. A row built from R.string.nulltemplate
 * is placed before the received templates. Tapping a row opens the add screen with that template's
 * content and the same topRange, then closes this screen. The list is static: refresh and
 * load-more are turned off, and reload, initListener and the event handler do nothing.
 */
package com.veltedex.activities.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.model.dynamic.TemplateResult;
import com.veltedex.model.shared.Event;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BulletinTemplateActivity extends BaseActivity {
    private BaseQuickAdapter<TemplateResult.Template, BaseViewHolder> mAdapter;
    private List<TemplateResult.Template> templateList = new ArrayList<>();
    int[] topRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bulletin_template);
        ButterKnife.bind(this);
        initView();
        initListener();
    }


    public void initView() {
        setTitle(R.string.select_template);
        setSuccess();
        // Both gestures are turned off because this screen never requests data and shows only what
        // the intent carried.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        List<TemplateResult.Template> templates = (List<TemplateResult.Template>) getIntent().getSerializableExtra("templateList");
        topRange = getIntent().getIntArrayExtra("topRange");
        // The extra first row moves every received template down one position. With 2 templates
        // received there are 3 rows, and row 1 is received template 0.
        templateList.add(new TemplateResult.Template(getString(R.string.nulltemplate)));
        templateList.addAll(templates);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<TemplateResult.Template, BaseViewHolder>(R.layout.item_bullet_template, templateList) {
            @Override
            protected void convert(final BaseViewHolder holder, TemplateResult.Template item) {
                holder.setText(R.id.name, item.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CheckBox) holder.getView(R.id.cb_ischecked)).setChecked(true);
                        Intent intent = new Intent(BulletinTemplateActivity.this, BulletinAddActivity.class);
                        // The content is read from templateList at the holder's current adapter
                        // position when tapped, which includes the shifted first row, rather than
                        // from the item captured during binding.
                        intent.putExtra("templateStr", templateList.get(holder.getAdapterPosition()).getContent());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("topRange", topRange);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Closing the picker removes it from the back stack, so going back from
                        // the add screen returns to the bulletin list.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void reload() {

    }

    public void initListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }

    @BindView(R.id.refreshLayout)
    com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.linear_empty)
    LinearLayout linear_empty;
}
