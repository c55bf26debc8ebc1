/*
 * Shows one supplier contract. onCreate installs the layout, binds the text views, reads the
 * contract id from the launching intent and requests that contract's details from the supplier
 * API. On success the callback copies nine fields of the returned ContractDetails into the bound
 * views. The id is the only state initView shares with initData, so initView has to run first.
 * Binding has to follow setContentLayout so the views exist to be found.
 */
package com.veltedex.activities.more.etsrm;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPISupplier;
import com.veltedex.model.more.etsrm.ContractDetails;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContractDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView title;

    @BindView(R.id.tv_supplier)
    TextView supplierName;

    @BindView(R.id.tv_type)
    TextView supplierType;

    @BindView(R.id.tv_price_type)
    TextView supplierPriceType;

    @BindView(R.id.tv_money)
    TextView supplierMoney;

    @BindView(R.id.tv_percent)
    TextView supplierPercent;

    @BindView(R.id.tv_person)
    TextView supplierPerson;

    @BindView(R.id.tv_start_time)
    TextView supplierStartTime;

    @BindView(R.id.tv_end_time)
    TextView supplierEndTime;

    /**
     * Set from the "contractID" intent extra in initView; ContractListActivity puts the tapped
     * row's id under this key.
     */
    private String contractID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_contract_detail);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    public void initView() {
        setTitle(R.string.text_contract_details);
        quickBackImage.setVisibility(View.VISIBLE);
        contractID = getIntent().getStringExtra("contractID");
    }

    public void initData() {
        // Starts from the base parameters Constant.queryMap builds for the current user and the
        // supplierContractDetails query, then adds the contract id under the same key name the
        // intent extra uses.
        Map map = Constant.queryMap(mUser, "supplierContractDetails");
        map.put("contractID", contractID);
        GlobalAPISupplier.getSupplierContractDetails(map, new HttpCallback<CallModel<ContractDetails>>() {
            @Override
            public void onException(int code, Throwable t) {

            }

            @Override
            public void onError(int code, CallModel<ContractDetails> model) {

            }

            @Override
            public void onSuccess(CallModel<ContractDetails> model) {
                // Each view gets one field of model.data as it is, so the amount and proportion
                // appear exactly as the server formats them, with no currency sign added, unlike
                // the list screen.
                title.setText(model.data.title);
                supplierName.setText(model.data.supplierName);
                supplierType.setText(model.data.contractType);
                supplierPriceType.setText(model.data.moneyType);
                supplierMoney.setText(model.data.money);
                supplierPercent.setText(model.data.actProportion);
                supplierPerson.setText(model.data.responser);
                supplierStartTime.setText(model.data.effectiveTime);
                supplierEndTime.setText(model.data.matureTime);
            }
        });
    }

    public void initListener() {

    }


    @Override
    public void reload() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event e) {
    }
}
