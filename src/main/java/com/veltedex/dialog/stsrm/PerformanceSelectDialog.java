/*
 * Shows a list of performance score items and hands back the id of the item the user taps. The
 * constructor that takes the list inflates and binds the layout, colors the toolbar and status bar
 * with the hosting activity's base color, turns off pull-to-refresh and load-more, and attaches an
 * adapter over the given list. Tapping a row reports its id through OnSelectFinished and closes
 * the dialog.
 */
package com.veltedex.dialog.stsrm;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.model.more.etsrm.PerformanceResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class PerformanceSelectDialog extends Dialog{

    @BindView(R.id.common_title_tb)
    Toolbar toolbar;
    @BindView(R.id.common_title_tv)
    TextView contentTitle;//标题
    @BindView(R.id.common_left)
    ImageView imageBack;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;

    private View mContentView;

    private List<PerformanceResult.scoreItem> list;
    private OnSelectFinished mOnSelectFinished;
    private BaseQuickAdapter<PerformanceResult.scoreItem, BaseViewHolder> mAdapter;

    private BaseActivity dContext;

    public interface OnSelectFinished {
        void onFinished(String sPerformance);
    }

    public PerformanceSelectDialog(@NonNull Context context) {
        super(context);
    }

    public PerformanceSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The context must be a BaseActivity, since it is cast to read the base color; any other
     * Context type fails here with ClassCastException.
     */
    public PerformanceSelectDialog(Context context, List<PerformanceResult.scoreItem> list) {
        this(context, R.style.dialog_no_title);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        this.list = list;
        dContext = (BaseActivity) context;
        mContentView = View.inflate(context, R.layout.dialog_performance_select, null);
        setContentView(mContentView);
        ButterKnife.bind(this, mContentView);

        contentTitle.setText(R.string.text_performance_change);
        BaseActivity.setWindowStatusBarColor(this, dContext.getBaseColor());
        toolbar.setBackgroundResource(dContext.getBaseColor());
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter=new BaseQuickAdapter<PerformanceResult.scoreItem, BaseViewHolder>(R.layout.item_performance_select,list) {
            // Runs every time a row is bound, so a recycled row gets a fresh click listener for
            // its new item. setOnSelectFinished must have been called before any row is tapped,
            // because the click calls the listener directly.
            protected void bind(BaseViewHolder helper, PerformanceResult.scoreItem item) {
                helper.setText(R.id.tv_name, item.name);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnSelectFinished.onFinished(item.id);
                        dismiss();
                    }
                });
            }
            @Override
            protected void convert(BaseViewHolder helper, PerformanceResult.scoreItem item) {
                bind(helper,item);
            }
        });
        mAdapter.notifyDataSetChanged();

        // Back dismisses without calling the listener, so callers must treat the absence of a
        // callback as a cancel.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnSelectFinished(OnSelectFinished onSelectFinished) {
        mOnSelectFinished = onSelectFinished;
    }
}
