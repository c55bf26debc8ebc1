/*
 * Lists the contracts of one supplier. The supplier id comes from the launching intent, and
 * initView sets up a RecyclerView whose adapter draws from contractItems. initData then fetches
 * the contract array and the supplier's total contract amount. On success the header and toolbar
 * title are filled, and contractItems is refilled in place before the adapter is told to redraw.
 * Tapping a row opens ContractDetailActivity only when the row allows it. One back image finishes
 * this screen alone; the other also broadcasts a type-0 Event that closes subscribed screens, this
 * one included.
 */
package com.veltedex.activities.more.etsrm;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPISupplier;
import com.veltedex.model.more.etsrm.ContractItem;
import com.veltedex.model.more.etsrm.ContractListResult;
import com.veltedex.model.shared.VelteDexType;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.AppBarStateChangeListener;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.ToastShow;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContractListActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;

    @BindView(R.id.image_left)
    ImageView imageBack;

    @BindView(R.id.image_quick_back)
    ImageView imageQuickBack;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    @BindView(R.id.collapsing_toolbar_layout)
    public CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.tv_money)
    TextView contractMoney;

    @BindView(R.id.tv_name)
    TextView supplierName;

    BaseQuickAdapter<ContractItem, BaseViewHolder> adapter;

    /**
     * Handed to the adapter in initView; onSuccess clears and refills this same instance, then
     * calls notifyDataSetChanged, instead of assigning a new list.
     */
    List<ContractItem> contractItems = new ArrayList<>();

    /**
     * Read from the "supplierID" extra and sent as the supplierID request parameter.
     */
    private String supplierID;
    private String supplierTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_contract_list);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    public void initView() {
        clearLinearTop();
        // Must be set before initData runs; onCreate calls initView first, and initData builds its
        // request from this field.
        supplierID = getIntent().getStringExtra("supplierID");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is created with raw types, so convert receives an Object and casts it; every
        // element of contractItems must therefore be a ContractItem.
        adapter = new BaseQuickAdapter(R.layout.item_supplier_contract, contractItems) {
            protected void bindItem(BaseViewHolder helper, ContractItem contract) {
                helper.setText(R.id.tv_name, contract.title);
                helper.setText(R.id.tv_percent, contract.actProportion);
                // Money is shown with a ￥ prefix: a money value of "1200" displays as ￥1200.
                helper.setText(R.id.tv_money, "￥" + contract.money);
                helper.setText(R.id.tv_state, contract.statusName);

                // A new listener is set each time a row is bound, so a recycled row view opens the
                // contract it currently shows.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows with isContract false show the no-permission toast instead of
                        // opening the detail screen.
                        if (contract.isContract) {
                            Intent intent = new Intent(ContractListActivity.this.context, ContractDetailActivity.class);
                            // ContractDetailActivity reads this same "contractID" key in its
                            // initView.
                            intent.putExtra("contractID", contract.id);
                            ContractListActivity.this.startActivity(intent);
                        } else {
                            ToastShow.MidToast(R.string.no_permission);
                        }
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder baseViewHolder, Object o) {
                bindItem(baseViewHolder, (ContractItem) o);
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    public void initData() {
        Map map = Constant.queryMap(mUser, "supplierContractArray");
        map.put("supplierID", supplierID + "");
        GlobalAPISupplier.getSupplierContractList(map, new HttpCallback<CallModel<ContractListResult>>() {
            @Override
            public void onException(int code, Throwable t) {

            }

            @Override
            public void onError(int code, CallModel<ContractListResult> model) {

            }

            @Override
            public void onSuccess(CallModel<ContractListResult> model) {
                // The toolbar title is set only once data arrives, together with the total amount,
                // which also gets the ￥ prefix.
                collapsingToolbarLayout.setTitle(getString(R.string.text_contract_amount));
                contractMoney.setText("￥" + model.data.contractMoney);
                supplierName.setText(model.data.title);

                // Replaces the rows on each load; a null contracts list throws here.
                contractItems.clear();
                contractItems.addAll(model.data.contracts);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void initListener() {

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageQuickBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 reaches every subscriber that handles it, including onEventMainThread
                // below, which resets VelteDexType and finishes; the explicit finish here closes
                // this screen either way.
                EventBus.getDefault().post(new Event(0));
                finish();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {

                } else if (state == State.COLLAPSED) {

                } else {

                }
            }
        });
    }


    @Override
    public void reload() {
        // Runs the same request again; initData replaces the rows it loaded before.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event e) {
        // Other event types are ignored; ThreadMode.MAIN delivers the event on the main thread, so
        // finish is called there.
        if (e.getType() == 0) {
            VelteDexType.setVelteDexType(0);
            finish();
        }
    }
}
