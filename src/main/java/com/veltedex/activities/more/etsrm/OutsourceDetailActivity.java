/*
 * Shows the profile of one outsourced person. The person id comes from the intent, initData sends
 * it to the supplier API, and a successful reply fills seven bound text views. Unlike the contract
 * screens, both failure callbacks hand control to setNetworkError from the base class. onCreate
 * runs initView before initData, so the id is set when the request is built.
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
import com.veltedex.model.more.etsrm.OutsourcePeisonDetails;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OutsourceDetailActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView userName;

    @BindView(R.id.tv_department_name)
    TextView departmentName;

    @BindView(R.id.tv_type)
    TextView resourceType;

    @BindView(R.id.tv_email)
    TextView email;

    @BindView(R.id.tv_mobilePhone)
    TextView mobilePhone;

    @BindView(R.id.tv_officPehone)
    TextView officPehone;

    @BindView(R.id.tv_supplier)
    TextView supplierName;

    /**
     * Read from the "OutsourcePersonId" extra, but sent to the server under the objectID key.
     */
    private String OutsourcePersonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_outsource_detail);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    public void initView() {
        setTitle(R.string.person_info);
        quickBackImage.setVisibility(View.VISIBLE);
        OutsourcePersonId = getIntent().getStringExtra("OutsourcePersonId");
    }

    public void initData() {
        // The request parameters start from Constant.queryMap for the current user and the
        // supplierUserDetails query.
        Map map = Constant.queryMap(mUser, "supplierUserDetails");
        map.put("objectID", OutsourcePersonId + "");
        GlobalAPISupplier.getSupplierOutsourceDetails(map, new HttpCallback<CallModel<OutsourcePeisonDetails>>() {
            @Override
            public void onException(int code, Throwable t) {
                // Exceptions and error replies take the same path.
                setNetworkError();
            }

            @Override
            public void onError(int code, CallModel<OutsourcePeisonDetails> model) {
                setNetworkError();
            }

            @Override
            public void onSuccess(CallModel<OutsourcePeisonDetails> model) {
                // Each field is copied as it is from model.data, with no formatting.
                userName.setText(model.data.userName);
                departmentName.setText(model.data.departmentName);
                resourceType.setText(model.data.resourceType);
                email.setText(model.data.email);
                // The server's field names differ from the views': cellphone fills the mobile view
                // and telephone fills the office view.
                mobilePhone.setText(model.data.cellphone);
                officPehone.setText(model.data.telephone);
                supplierName.setText(model.data.supplierName);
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
