/*
 * Shows suppliers grouped into tabs, fetched in one request. The tab bar switches between
 * fragments that are added once and then hidden or shown. initData's success stores the response
 * in listResult and calls setList, which labels the tabs with counts, builds mFragments and adds
 * the first visible fragment. Until then mFragments is null and tab changes are ignored. The
 * response's isSupplier and isApproval flags decide whether the four supplier tabs and the
 * approval tab appear, and both flags are also handed to the search screen.
 */
package com.veltedex.activities.more.etsrm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPISupplier;
import com.veltedex.fragment.supplier.SupApprovalFragment;
import com.veltedex.fragment.supplier.SupCommonFragment;
import com.veltedex.model.more.etsrm.SupplierItem;
import com.veltedex.model.more.etsrm.SupplierListResult;
import com.veltedex.model.shared.VelteDexType;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupplierListActivity extends BaseActivity {

    @BindView(R.id.rg_menu)
    RadioGroup radioGroup;

    @BindView(R.id.rb_1)
    RadioButton radioButton1;

    @BindView(R.id.rb_2)
    RadioButton radioButton2;

    @BindView(R.id.rb_3)
    RadioButton radioButton3;

    @BindView(R.id.rb_4)
    RadioButton radioButton4;

    @BindView(R.id.rb_5)
    RadioButton radioButton5;

    /**
     * Indexed 0 to 4 to match rb_1 to rb_5.
     */
    public Fragment[] mFragments;
    //Fragment
    private Fragment mFragment;
    private Fragment qualifiedFragment;
    private Fragment candidateFragment;
    private Fragment historyFragment;
    private Fragment unqualifiedFragment;
    private Fragment approvalFragment;
    //供应商列表数据
    public SupplierListResult listResult;
    /**
     * Both flags start false and are set from the response in setList. A search opened before the
     * response arrives therefore receives false for both.
     */
    private boolean isShowApproval = false;
    private boolean isShowSupplier = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_supplier_list);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    public void initView() {
        setTitle(R.string.test_supplier);
        rightImage.setVisibility(View.VISIBLE);
        // The right image serves as the search button wired in initListener.
        rightImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.project_search));
    }

    public void initListener() {
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VelteDexType is reset to 0 on every exit from this screen: here, in
                // onBackPressed and on a type-0 event.
                VelteDexType.setVelteDexType(0);
                SupplierListActivity.this.finish();
            }
        });

        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupplierListActivity.this, SupplierSearchActivity.class);
                intent.putExtra("isShowApproval", isShowApproval);
                intent.putExtra("isShowSupplier", isShowSupplier);
                startActivity(intent);
                // Fades between screens instead of using the default transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
               // Before setList has run, mFragments is null, so a tab change at that point is
               // ignored.
               if (mFragments == null) {
                   return;
               }
               switch (checkedId){
                   case R.id.rb_1:
                       switchFragment(mFragments[0]);
                       break;
                   case R.id.rb_2:
                       switchFragment(mFragments[1]);
                       break;
                   case R.id.rb_3:
                       switchFragment(mFragments[2]);
                       break;
                   case R.id.rb_4:
                       switchFragment(mFragments[3]);
                       break;
                   case R.id.rb_5:
                       switchFragment(mFragments[4]);
                       break;
               }
            }
        });
    }

    public void initData() {

        // Only the base map from queryMap is sent, and all groups and counts come back in this one
        // response.
        Map<String, Object> map = Constant.queryMap(mUser, "supplierArray");

        GlobalAPISupplier.getSupplierList(map, new HttpCallback<CallModel<SupplierListResult>>() {
            @Override
            public void onError(int errorEvent, CallModel<SupplierListResult> decode) {
                // Both a server error and an exception show the network-error state.
                setNetworkError();
            }

            @Override
            public void onException(int errorEvent, Throwable msg) {
                setNetworkError();
            }

            @Override
            public void onSuccess(CallModel<SupplierListResult> o) {
                listResult = o.data;
                setList();
            }
        });

    }

    /**
     * Reads only listResult, so it requires initData's success to have stored the response first.
     */
    public void setList() {

        //供应商
        isShowSupplier = listResult.isSupplier;
        if(isShowSupplier){
            List<SupplierItem> sAuthorizedList = listResult.sAuthorizeds;
            List<SupplierItem> sInDrafList = listResult.sInDrafs;
            List<SupplierItem> sArchivedList = listResult.sArchiveds;
            List<SupplierItem> sAuthoreFailedList = listResult.sAuthoreFaileds;

            // Each label is the tab string followed directly by the count, with no separator. For
            // example, the qualified string followed by 12.
            radioButton1.setText(getString(R.string.qualified) + listResult.countAuthorized);
            radioButton2.setText(getString(R.string.candidate) + listResult.countInDraf);
            radioButton3.setText(getString(R.string.history) + listResult.countArchived);
            radioButton4.setText(getString(R.string.unqualified) + listResult.countAuthoreFailed);

            final boolean isOpenSupplier =  listResult.isOpenSupplier;

            // In the supplier branch, fragments are built only on the first call. A later call
            // relabels the tabs but keeps the fragments made from the first lists.
            if (mFragments == null) {

                // newInstance is called on a fresh instance. Each of the four gets its own list
                // plus the shared isOpenSupplier flag.
                qualifiedFragment = new SupCommonFragment().newInstance(sAuthorizedList, isOpenSupplier);
                candidateFragment = new SupCommonFragment().newInstance(sInDrafList, isOpenSupplier);
                historyFragment = new SupCommonFragment().newInstance(sArchivedList, isOpenSupplier);
                unqualifiedFragment = new SupCommonFragment().newInstance(sAuthoreFailedList, isOpenSupplier);
                approvalFragment = new SupApprovalFragment();

                mFragments = new Fragment[]{qualifiedFragment, candidateFragment, historyFragment, unqualifiedFragment, approvalFragment};
                // commitAllowingStateLoss lets the transaction run even after the activity state
                // has been saved, at the cost of it not being restored.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, mFragments[0]).commitAllowingStateLoss();
                mFragment = mFragments[0];
            }
        } else {
            //非供应商

            radioButton1.setVisibility(View.GONE);
            radioButton2.setVisibility(View.GONE);
            radioButton3.setVisibility(View.GONE);
            radioButton4.setVisibility(View.GONE);
            // The approval button stays visible only if isApproval is set below, and here it is
            // made unclickable.
            radioButton5.setClickable(false);

            // The four SupCommonFragment entries keep indices 0 to 3 filled, since their buttons
            // are hidden. Only the approval fragment at index 4 is added and shown.
            mFragments = new Fragment[]{new SupCommonFragment(), new SupCommonFragment(), new SupCommonFragment(),
                    new SupCommonFragment(), new SupApprovalFragment()};
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, mFragments[4]).commitAllowingStateLoss();
            mFragment = mFragments[4];
        }

        //供应商审批角色
        isShowApproval = listResult.isApproval;
        if(isShowApproval){
            radioButton5.setText(getString(R.string.approval) + listResult.countApproval);
        } else {
            radioButton5.setVisibility(View.GONE);
        }

        // With neither role the whole tab bar is hidden, leaving only the fragment added above.
        if(!isShowSupplier && !isShowApproval) {
            radioGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the current fragment and shows f, adding f on first use so that each fragment is added
     * at most once. Selecting the current tab does nothing. Example: going from tab 1 to tab 3
     * hides fragment 0 and adds fragment 2, and going back hides 2 and shows 0.
     */
    private void switchFragment(Fragment f) {
        if (mFragment != f) {
            if (!f.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(mFragment).add(R.id.fragment_layout, f).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().hide(mFragment).show(f).commitAllowingStateLoss();
            }
            mFragment = f;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Event type 0 closes this screen after the same type reset used by the other exits.
        if (event.getType() == 0) {
            VelteDexType.setVelteDexType(0);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        VelteDexType.setVelteDexType(0);
        finish();
    }

    /**
     * Left empty, so a reload request does not refetch the list.
     */
    @Override
    public void reload() {
    }
}
