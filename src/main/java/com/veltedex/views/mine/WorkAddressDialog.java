/*
 * Shows a dialog that lists work addresses fetched from the server, colours the row whose name
 * matches the address passed in, and reports a tapped row through OnSelectFinished before closing.
 * Only the constructor taking a WorkAddress sets things up. It casts the context to BaseActivity,
 * stores the current selection and runs initDialog, which builds the view, wires the close icon
 * and then requests the list. A successful response refills workList, the list the adapter was
 * built on, so notifyDataSetChanged redraws the new rows. setOnSelectFinished has to be called
 * before any row is tapped, because the row click calls the listener directly.
 */
package com.veltedex.views.mine;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.model.mine.WorkAddress;
import com.veltedex.utils.shared.Constant;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择工点
 */
public class WorkAddressDialog extends Dialog {

    @BindView(R.id.common_title_tv)
    TextView title;
    @BindView(R.id.linear_empty)
    LinearLayout linearEmpty;
    @BindView(R.id.common_right_tv)
    TextView contextRight;
    @BindView(R.id.common_left)
    ImageView contextLeft;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;

    /**
     * Host activity; the WorkAddress constructor sets it, and it supplies the user for the query,
     * the status calls and the colour lookups.
     */
    private BaseActivity mContext;
    private View mContentView;
    private OnSelectFinished mOnSelectFinished;
    private BaseQuickAdapter<WorkAddress, BaseViewHolder> mAdapter;
    /**
     * Backing list handed to the adapter by reference, so it is refilled in place and never
     * reassigned.
     */
    private List<WorkAddress> workList = new ArrayList<>();
    /**
     * Address to highlight; null highlights no row. Rows match it by name only.
     */
    private WorkAddress workAddress;

    /**
     * These two constructors do not set mContext or run initDialog, so nothing is inflated or
     * loaded through them.
     */
    public WorkAddressDialog(@NonNull Context context) {
        super(context);
    }

    public WorkAddressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public WorkAddressDialog(@NonNull Context context, WorkAddress workAddress) {
        // Chains to the themed constructor with dialog_no_title. The context must be a
        // BaseActivity, or the cast below throws ClassCastException.
        this(context, R.style.dialog_no_title);
        this.mContext = (BaseActivity) context;
        this.workAddress = workAddress;
        initDialog();
    }

    public void initData() {
        // Builds the query from the current user and the "workAddress" key. Success and error
        // outcomes are reported to the host activity.
        GlobalAPIMine.getWorkAddressList(Constant.queryMap(mContext.getmUser(), "workAddress"), new HttpCallback<CallModel<List<WorkAddress>>>() {
            @Override
            public void onSuccess(CallModel<List<WorkAddress>> model) {
                mContext.setSuccess();
                // Clearing before addAll makes each response replace the list instead of appending
                // to an earlier one.
                workList.clear();
                workList.addAll(model.data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, CallModel<List<WorkAddress>> model) {
                // On error the host shows its network-error state, and the list keeps whatever it
                // held before.
                mContext.setNetworkError();
            }

            @Override
            public void onException(int code, Throwable e) {

            }
        });
    }

    public void initDialog() {
        // The order matters: initView binds contextLeft and creates mAdapter, and initListener and
        // the success callback of initData both depend on these.
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        initView();
        initListener();
        initData();
    }

    public void initListener() {
        contextLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initView() {
        // Inflates with no parent, sets the result as the dialog content, then binds the annotated
        // fields from that view so they are usable below.
        mContentView = View.inflate(mContext, R.layout.dialog_work_address_select, null);
        super.setContentView(mContentView);
        ButterKnife.bind(this, mContentView);

        title.setText(R.string.work_place);

        // Both pull-to-refresh and load-more are off, so the list loads once per dialog.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<WorkAddress, BaseViewHolder>(R.layout.item_work_place, workList) {
            @Override
            protected void convert(BaseViewHolder helper, WorkAddress item) {
                convertAddress(helper, item);
            }
        };
        mRecyclerView.setAdapter(mAdapter);

    }

    protected void convertAddress(BaseViewHolder helper, WorkAddress item) {

        helper.setText(R.id.tv_name, item.name);

        // TextUtils.equals also counts two null names as equal. With selection "A" and rows "A"
        // and "B", row A is drawn in the blue colour and B in label_color.
        if (workAddress != null && TextUtils.equals(workAddress.name, item.name)) {
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.easy_track_default_blue_color));
        } else {
            // The else branch resets the colour because view holders are reused; without it a
            // recycled row could stay blue.
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.label_color));
        }

        // The listener is set on every bind, so it captures the item currently shown in that row.
        // A tap reports the item first and then closes the dialog.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnSelectFinished.onFinished(item);
                dismiss();
            }
        });
    }

    public void setOnSelectFinished(OnSelectFinished mOnSelectFinished) {
        this.mOnSelectFinished = mOnSelectFinished;
    }

    public interface OnSelectFinished{
        void onFinished(WorkAddress item);
    }
}
